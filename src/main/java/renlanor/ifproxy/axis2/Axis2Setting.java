package renlanor.ifproxy.axis2;

import renlanor.ifproxy.core.TechnicalSetting;

public class Axis2Setting implements TechnicalSetting {

    /**
     * Java version handed to the Axis2 WSDL generator. Starts as the specification version of the
     * running Java, e.g. "17", in the form the generator's own default "1.6" uses.
     */
    private String javaVersion = System.getProperty("java.specification.version");

    public Axis2Setting() {
    }

    public String getJavaVersion() {
        return javaVersion;
    }

    public void setJavaVersion(String javaVersion) {
        this.javaVersion = javaVersion;
    }
}

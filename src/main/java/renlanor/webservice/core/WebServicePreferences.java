/*
 * Holds one boolean preference, loadOnStartup, which starts as false and has a plain getter and
 * setter.
 */
package renlanor.webservice.core;

public class WebServicePreferences{

	private boolean loadOnStartup = false;

	public boolean isLoadOnStartup() {
		return loadOnStartup;
	}

	public void setLoadOnStartup(boolean loadOnStartup) {
		this.loadOnStartup = loadOnStartup;
	}
	
}

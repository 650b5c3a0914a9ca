/*
 * Holds one Properties object of default restful settings, which starts empty; Lombok's @Data
 * generates its getter, setter, equals, hashCode and toString.
 */
package renlanor.ifproxy.restful;

import java.util.Properties;

import lombok.Data;
import renlanor.ifproxy.core.TechnicalSetting;

@Data
public class RestfulSetting implements TechnicalSetting {
	
	private Properties defaultRestfulProperties = new Properties();
}

/*
 * Hook that receives a GsonBuilder so implementers can apply settings to it.
 */
package renlanor.ifproxy.core.entity.normalize.json.gson;

import com.google.gson.GsonBuilder;

public interface GsonBuilderInitializer {
	void initialize(GsonBuilder gsonBuilder);
}

/*
 * Supplies the JCo-specific normalizer and denormalizer for function data, and forwards
 * templating, generation, migration and string conversion to a core JsonNormalizeProvider.
 * createDenormalizer needs the target JCoFunction as its argument because the denormalizer writes
 * into that function; any other object makes the cast fail.
 */
package renlanor.ifproxy.sapjco3.entity.normailize.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.sap.conn.jco.JCoFunction;

import renlanor.ifproxy.core.entity.Node;
import renlanor.ifproxy.core.entity.normalize.Denormalizer;
import renlanor.ifproxy.core.entity.normalize.NormalizeProvider;
import renlanor.ifproxy.core.entity.normalize.NormalizedElement;
import renlanor.ifproxy.core.entity.normalize.NormalizedElementMigrator;
import renlanor.ifproxy.core.entity.normalize.Normalizer;
import renlanor.ifproxy.core.entity.normalize.json.JsonNormalizeProvider;

public class FunctionJsonNormalizeProvider implements NormalizeProvider<JsonElement>{


	JsonNormalizeProvider normalizeProvider = new  JsonNormalizeProvider();

	@SuppressWarnings("unchecked")
	@Override
	public <T> Normalizer<T, JsonElement> createNormalizer(Object type) {
		// The type argument is not used; each call returns a new FunctionNormalizer.
		return (Normalizer<T, JsonElement>) new FunctionNormalizer();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Denormalizer<T, JsonElement> createDenormalizer(Object type) {
		return (Denormalizer<T, JsonElement>) new FunctionDenormalizer((JCoFunction) type);
	}

	/**
	 * Only the delegate receives this Gson; FunctionNormalizer and FunctionDenormalizer each
	 * create their own Gson and are not affected.
	 */
	public void setGson(Gson gson) {
		normalizeProvider.setGson(gson);
	}

	@Override
	public NormalizedElementMigrator<JsonElement> createMigrator() {
		return normalizeProvider.createMigrator();
	}

	@Override
	public NormalizedElement<JsonElement> template(Node node) {
		return normalizeProvider.template(node);
	}

	@Override
	public NormalizedElement<JsonElement> generate(Node node){
		return normalizeProvider.generate(node);
	}

	@Override
	public NormalizedElement<JsonElement> deserialize(String value){
		return normalizeProvider.deserialize(value);
	}

	@Override
	public String serialize(NormalizedElement<JsonElement> value) {
		return normalizeProvider.serialize(value);
	}

	private interface ExcludeNormalizeProvider {
		public abstract <T> Normalizer<T, JsonElement> createNormalizer(Object type);

		public abstract <T> Denormalizer<T, JsonElement> createDenormalizer(Object type);
	}


}

package renlanor.ifproxy.sapjco3.entity.normailize.json.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.codec.binary.Base64;

import renlanor.ifproxy.core.entity.normalize.json.gson.GsonBuilderInitializer;

/**
 * Registers Gson adapters that make Java-side JSON match what the JCo normalizer and denormalizer
 * exchange: Date is written as "yyyy-MM-dd'T'HH:mm:ss" (the first pattern FunctionDenormalizer
 * reads), and byte[] is written and read as Base64 text (as FunctionNormalizer writes BYTE and
 * XSTRING fields and FunctionDenormalizer decodes them).
 */
public class SapJcoTypeAdapterGsonBuilderInitializer implements GsonBuilderInitializer {

	private static class DateSerializer implements JsonSerializer<Date> {

		@Override
		public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
			// A new formatter per call, since SimpleDateFormat keeps mutable state. The default
			// time zone is used, as in FunctionDenormalizer.readDate.
			return new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date));
		}

	}

	private static class ByteArraySerializer implements JsonSerializer<byte[]> {

		@Override
		public JsonElement serialize(byte[] bytes, Type type, JsonSerializationContext jsonSerializationContext) {
			return new JsonPrimitive(Base64.encodeBase64String(bytes));
		}

	}

	private static class ByteArrayDeserializer implements JsonDeserializer<byte[]> {

		@Override
		public byte[] deserialize(JsonElement jsonElement, Type type,
				JsonDeserializationContext jsonDeserializationContext) {
			return Base64.decodeBase64(jsonElement.getAsString());
		}

	}

	@Override
	public void initialize(GsonBuilder gsonBuilder) {
		// Date gets only a serializer: reading stays with Gson's default, which parses the Gson
		// default format that FunctionNormalizer writes dates in.
		gsonBuilder.registerTypeAdapter(Date.class, new DateSerializer());
		gsonBuilder.registerTypeAdapter(byte[].class, new ByteArraySerializer());
		gsonBuilder.registerTypeAdapter(byte[].class, new ByteArrayDeserializer());
	}

}

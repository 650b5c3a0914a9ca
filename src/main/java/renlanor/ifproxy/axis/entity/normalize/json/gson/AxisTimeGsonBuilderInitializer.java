/*
 * Registers a Gson serializer and deserializer for Axis Time values. Each value is written as a
 * six-digit hour-minute-second string in GMT, and strings in that form are read back. initialize
 * must run on the builder before it creates its Gson instance, or neither adapter takes effect.
 */
package renlanor.ifproxy.axis.entity.normalize.json.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.axis.types.Time;

import renlanor.ifproxy.core.entity.normalize.json.gson.GsonBuilderInitializer;

public class AxisTimeGsonBuilderInitializer implements GsonBuilderInitializer {

	private static class Serializer implements JsonSerializer<Time> {

		/**
		 * SimpleDateFormat keeps mutable state, so each adapter instance holds its own formatter and
		 * uses it under its own lock, as one Gson serves every thread.
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

		public Serializer() {
			// Fixing the zone to GMT makes the output the same whatever the server's default zone
			// is.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		@Override
		public synchronized JsonElement serialize(Time t, Type type, JsonSerializationContext jsonSerializationContext) {
			// The calendar's instant is formatted in GMT, so 13:05:09 GMT becomes "130509".
			return new JsonPrimitive(sdf.format(t.getAsCalendar().getTime()));
		}

	}

	private static class Deserializer implements JsonDeserializer<Time> {

		SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

		public Deserializer() {
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		@Override
		public synchronized Time deserialize(JsonElement jsonElement, Type type,
				JsonDeserializationContext jsonDeserializationContext) {
			try {
				Date date = sdf.parse(jsonElement.getAsString());

				// The parsed date carries the instant only; the new calendar takes the default
				// zone and locale, but the instant is unchanged.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				return new Time(calendar);
			} catch (Exception e) {
				return null;
			}
		}

	}

	@Override
	public void initialize(GsonBuilder gsonBuilder) {
		// The serializer and the deserializer are registered separately for Time; Gson uses the
		// first for writing and the second for reading.
		gsonBuilder.registerTypeAdapter(Time.class, new Serializer());
		gsonBuilder.registerTypeAdapter(Time.class, new Deserializer());
	}

}

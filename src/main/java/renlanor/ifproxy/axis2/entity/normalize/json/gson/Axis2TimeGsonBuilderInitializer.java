/*
 * Gson adapters that write Axis2 Time values as six-digit "HHmmss" strings and read them back,
 * both formatting in GMT so a time written and then read keeps its clock value. Each adapter owns
 * its own SimpleDateFormat, and its method is synchronized because one format object is shared by
 * every call made through that adapter. Reading yields only a time of day, so 09:05:30 GMT is
 * written as "090530" and parsed back as that time on 1970-01-01 GMT. Input that cannot be parsed
 * gives null instead of an exception.
 */
package renlanor.ifproxy.axis2.entity.normalize.json.gson;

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

import org.apache.axis2.databinding.types.Time;

import renlanor.ifproxy.core.entity.normalize.json.gson.GsonBuilderInitializer;

public class Axis2TimeGsonBuilderInitializer implements GsonBuilderInitializer {

    private static class Serializer implements JsonSerializer<Time> {

        /**
         * Without the GMT zone set in the constructor, the digits written would shift with the
         * server's default zone.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

        public Serializer() {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        @Override
        public synchronized JsonElement serialize(Time t, Type type, JsonSerializationContext jsonSerializationContext) {
            // The calendar's date part is dropped; only hours, minutes and seconds reach the
            // string.
            return new JsonPrimitive(sdf.format(t.getAsCalendar().getTime()));
        }
    }

    private static class Deserializer implements JsonDeserializer<Time> {

        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

        public Deserializer() {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        @Override
        public synchronized Time deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            try {
                // A non-primitive element makes getAsString throw, and that is caught below like
                // any parse error.
                Date date = sdf.parse(jsonElement.getAsString());
                // The parsed Date is converted into a Calendar here because the Time constructor
                // takes a Calendar.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                return new Time(calendar);
            } catch (Exception e) {
                // Every failure, including a malformed string such as "9:05", turns into a null
                // field value rather than aborting the whole Gson read.
                return null;
            }
        }
    }

    @Override
    public void initialize(GsonBuilder gsonBuilder) {
        // Each registration supplies only one direction for Time, one for writing and one for
        // reading.
        gsonBuilder.registerTypeAdapter(Time.class, new Serializer());
        gsonBuilder.registerTypeAdapter(Time.class, new Deserializer());
    }
}

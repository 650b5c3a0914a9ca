package renlanor.ifproxy.restful.entity.converter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.support.AllEncompassingFormHttpMessageConverter;
import org.springframework.util.MultiValueMap;

/**
 * First converter of HttpRequestProxy's RestTemplate. Reads every response body as a String and
 * writes String bodies as they are, both in UTF-8 unless the content type names a charset. It also
 * writes the MultiValueMap that HttpRequestProxy makes of a form body (url-encoded or multipart),
 * for which the RestTemplate has no other converter. Other bodies are left to the next converter.
 */
public class RenlanorStringConverter implements HttpMessageConverter<Object> {

    private final StringHttpMessageConverter stringConverter = new StringHttpMessageConverter(StandardCharsets.UTF_8);

    private final FormHttpMessageConverter formConverter = new AllEncompassingFormHttpMessageConverter();

    public RenlanorStringConverter() {
        formConverter.setCharset(StandardCharsets.UTF_8);
    }

    @Override
    public boolean canRead(Class<?> clazz, MediaType mediaType) {
        return stringConverter.canRead(clazz, mediaType);
    }

    @Override
    public boolean canWrite(Class<?> clazz, MediaType mediaType) {
        return stringConverter.canWrite(clazz, mediaType) || formConverter.canWrite(clazz, mediaType);
    }

    @Override
    public List<MediaType> getSupportedMediaTypes() {
        List<MediaType> mediaTypes = new ArrayList<MediaType>(stringConverter.getSupportedMediaTypes());
        mediaTypes.addAll(formConverter.getSupportedMediaTypes());
        return mediaTypes;
    }

    @Override
    public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {
        return stringConverter.read(String.class, inputMessage);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(Object body, MediaType contentType, HttpOutputMessage outputMessage)
            throws IOException, HttpMessageNotWritableException {
        if (body instanceof String) {
            stringConverter.write((String) body, contentType, outputMessage);
        } else {
            formConverter.write((MultiValueMap<String, ?>) body, contentType, outputMessage);
        }
    }
}

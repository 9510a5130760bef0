/*
 * Turns the raw byte body of a Micronaut HttpResponse into a typed List by building a Jackson
 * collection type for the requested element class and reading the bytes with the caller's
 * ObjectMapper.
 */
package jalrofen.micronaut.nats.message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import io.micronaut.http.HttpResponse;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

public class MessageUtils {
    public static <T> List<T> deSerializeAsList(ObjectMapper objectMapper, HttpResponse httpResponse, Class<T> type) {
        try {
            Optional<byte[]> body = httpResponse.getBody(byte[].class);
            // An absent body raises an unchecked exception instead of producing an empty list.
            if (!body.isPresent())
                throw new RuntimeException("Http response body not found ");
            CollectionType typeReference =
                    TypeFactory.defaultInstance().constructCollectionType(List.class, type);
            return objectMapper.readValue(body.get(),typeReference);
        } catch (IOException e) {
            // Jackson parse failures are rethrown unchecked, so callers need not declare
            // IOException.
            throw new RuntimeException(e);
        }
    }
}

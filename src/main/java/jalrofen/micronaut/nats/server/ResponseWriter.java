/*
 * Contract for sending a finished HTTP response back to the requester.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.http.MutableHttpResponse;

public interface ResponseWriter {
    void write(MutableHttpResponse<?> response);
}

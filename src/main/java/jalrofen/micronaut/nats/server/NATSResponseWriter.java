/*
 * Turns a finished Micronaut HTTP response into a NATS reply and publishes it on the reply subject
 * fixed at construction. Each writer is tied to one request, whose connection, reply subject,
 * start time, path, id and subject it keeps only for publishing and logging. The serializer first
 * builds a response message and then its JSON bytes. If any step throws, a generic 500 message is
 * published and flushed instead.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.http.MutableHttpResponse;
import io.nats.client.Connection;

import java.time.Duration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalrofen.micronaut.nats.message.NATSMessageResponse;

public class NATSResponseWriter implements ResponseWriter {
    private static final Logger LOG = LoggerFactory.getLogger(NATSResponseWriter.class);

    private final NATSSerializer natsSerializer;
    private final Connection connection;
    private final String replyTo;
    /**
     * Must be a System.nanoTime reading, because write subtracts it from a later nanoTime to get
     * the elapsed time.
     */
    private final long startTime;
    private final String path;
    private final String requestId;
    private final String subject;

    public NATSResponseWriter(Connection connection,
                              String replyTo,
                              NATSSerializer natsSerializer,
                              long startTime,
                              String path,
                              String requestId,
                              String subject) {
        this.natsSerializer = natsSerializer;
        this.connection = connection;
        this.replyTo = replyTo;
        this.startTime = startTime;
        this.path = path;
        this.requestId = requestId;
        this.subject = subject;
    }

    @Override
    public void write(MutableHttpResponse<?> response) {
        try {
            NATSMessageResponse natsMessageResponse = natsSerializer.httpResponseToNatsMessage(response);
            byte[] bytes = natsSerializer.messageToBytes(natsMessageResponse);
            LOG.debug("Send data back at id={}, subject={}, length={}, status={}, {}",
                    requestId, subject, bytes.length, response.status().getCode(), path);
            connection.publish(replyTo, bytes);
            long endTime = System.nanoTime();
            // Integer division by 1,000,000 turns nanoseconds into whole milliseconds, so
            // 2,700,000 ns is logged as 2.
            LOG.debug("Time for request id={}, subject={},  {} in {} milliseconds:",
                    requestId, subject, path, (endTime - startTime) / 1000000L);
        } catch (Throwable ex) {
            LOG.error("Reply exception ", ex);
            // Throwable is caught, so a failure in serializing or publishing still leads to an
            // attempt to send an error reply.
            sendErrorBack();
        }
    }

    /**
     * Publishes a bare 500 message to the same reply subject and flushes it. A failure here is
     * only logged, and nothing is retried.
     */
    private void sendErrorBack() {
        try {
            byte[] bytes = natsSerializer.messageToBytes(NATSMessageResponse.error(500));
            connection.publish(replyTo, bytes);
            connection.flush(Duration.ZERO);
        } catch (Throwable ex) {
            LOG.error("Send error back exception ", ex);
        }
    }
}

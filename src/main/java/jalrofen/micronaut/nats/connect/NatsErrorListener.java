/*
 * Receives the NATS client's error callbacks for connections the factory builds and only logs
 * them, all at info level: server error messages, exceptions with their stack trace, and
 * slow-consumer notices. None of the handlers changes connection state.
 */
package jalrofen.micronaut.nats.connect;

import io.nats.client.Connection;
import io.nats.client.Consumer;
import io.nats.client.ErrorListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NatsErrorListener implements ErrorListener {
	private static final Logger logger = LoggerFactory.getLogger(NATSConnectionFactory.class);

	@Override
	public void errorOccurred(Connection conn, String error) {
		logger.info("The server notified the client with: {}", error);
	}

	@Override
	public void exceptionOccurred(Connection conn, Exception exp) {
		// Passing exp as the last argument with no placeholder makes SLF4J log its stack trace.
		logger.info("The connection handled an exception: ", exp);
	}

	@Override
	public void slowConsumerDetected(Connection conn, Consumer consumer) {
		logger.info("A slow consumer was detected.");
	}
}

/*
 * Logs at info level each connection state change the NATS client reports, through the logger
 * named after NATSConnectionFactory. The factory attaches a new instance to each connection it
 * builds.
 */
package jalrofen.micronaut.nats.connect;

import io.nats.client.Connection;
import io.nats.client.ConnectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NatsConnectionListener implements ConnectionListener {
	private static final Logger logger = LoggerFactory.getLogger(NATSConnectionFactory.class);

	@Override
	public void connectionEvent(Connection conn, Events type) {
		logger.info("Nats Connection event - " + type );
	}
}

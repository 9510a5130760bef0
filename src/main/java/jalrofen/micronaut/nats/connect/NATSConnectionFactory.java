/*
 * Opens the NATS connections the application uses, as two singleton beans built from the same
 * NATSConnectionConfig. Each method splits the configured address list and builds client Options
 * with unlimited reconnects, a timeout, a name and fresh logging listeners, then connects. The
 * second method wraps its connection in ClientConnection. Both declare close as the pre-destroy
 * method, and connect failures become BeanInstantiationException, so bean creation fails instead
 * of yielding no connection.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.annotation.Bean;
import io.micronaut.context.annotation.Factory;
import io.micronaut.context.exceptions.BeanInstantiationException;
import io.nats.client.Connection;
import io.nats.client.Nats;
import io.nats.client.Options;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalrofen.micronaut.nats.client.ClientConnection;

@Factory
public class NATSConnectionFactory {
    private static final Logger logger = LoggerFactory.getLogger(NATSConnectionFactory.class);

    /**
     * Create the connection to the NATS server
     *
     * @return the connection to the NATS server
     */
    @Singleton
    @Bean(preDestroy = "close")
    public Connection connection(NATSConnectionConfig natsConnectionConfig) {
        try {
            String[] addresses = parseAddress(natsConnectionConfig.getAddresses());

            Options.Builder builder = new Options.Builder()
                    .maxReconnects(-1) // Unlimited reconnect attempts
                    .connectionTimeout(Duration.ofSeconds(natsConnectionConfig.getConnectionTimeOutInSeconds()))
                    .connectionName(natsConnectionConfig.getSubject())
                    .servers(addresses)
                    .errorListener(new NatsErrorListener())
                    .connectionListener(new NatsConnectionListener());

            // Any IOException or InterruptedException from this connect call is rethrown below as
            // a bean creation failure with the cause attached.
            return Nats.connect(builder.build());
        } catch (IOException | InterruptedException e) {
            throw new BeanInstantiationException("Error creating connection to nats", e);
        }
    }

    /**
     * Create the client connection to the NATS server
     *
     * @return the client connection to the NATS server
     */
    @Singleton
    @Bean(preDestroy = "close")
    public ClientConnection clientConnection(NATSConnectionConfig natsConnectionConfig) {
        try {
            String[] addresses = parseAddress(natsConnectionConfig.getAddresses());
            Options.Builder builder = new Options.Builder()
                    .maxReconnects(-1) // Unlimited reconnect attempts
                    .connectionTimeout(Duration.ofSeconds(natsConnectionConfig.getConnectionTimeOutInSeconds() + 2))
                    .connectionName(natsConnectionConfig.getSubject()+"_client")
                    .servers(addresses)
                    .errorListener(new NatsErrorListener())
                    .connectionListener(new NatsConnectionListener());

            return new ClientConnection(Nats.connect(builder.build()));
        } catch (IOException | InterruptedException e) {
            throw new BeanInstantiationException("Error creating connection to nats", e);
        }
    }

    /**
     * Splits on semicolons, trims each entry and drops blanks, so "a;;b ;" gives [a, b]. Input
     * made only of separators gives an empty array.
     */
    private static String[] parseAddress(String addresses) {
        return Arrays.stream(addresses.split(";")).map(String::trim).filter(t -> !t.isEmpty()).toArray(String[]::new);
    }
}

/*
 * Wraps a NATS Connection and forwards every Connection method to it unchanged. Holding it as its
 * own type lets the client side be injected apart from the service's connection, while behaving
 * exactly as the wrapped connection. The wrapper keeps no state besides the wrapped connection:
 * status, statistics, options and errors are all read from it.
 */
package jalrofen.micronaut.nats.client;

import io.nats.client.Connection;
import io.nats.client.Dispatcher;
import io.nats.client.Message;
import io.nats.client.MessageHandler;
import io.nats.client.Options;
import io.nats.client.Statistics;
import io.nats.client.Subscription;

import java.time.Duration;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeoutException;

/**
 * The connection that NATS clients send their requests on, apart from the connection that the
 * service subscribes with. Every call goes to the wrapped connection.
 */
public class ClientConnection implements Connection {
    /**
     * Set once in the constructor. Every call, including close, acts on this connection, so it is
     * shared with anyone else who holds it.
     */
    private final Connection connection;

    public ClientConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void publish(String subject, byte[] body) {
        connection.publish(subject, body);
    }

    @Override
    public void publish(String subject, String replyTo, byte[] body) {
        connection.publish(subject, replyTo, body);
    }

    /**
     * Returns the wrapped connection's future untouched, with no timeout of its own;
     * NATSClientService bounds it with orTimeout using the configured seconds.
     */
    @Override
    public CompletableFuture<Message> request(String subject, byte[] data) {
        return connection.request(subject, data);
    }

    /**
     * Blocks the calling thread for up to the given timeout, unlike the future-returning request
     * above.
     */
    @Override
    public Message request(String subject, byte[] data, Duration timeout) throws InterruptedException {
        return connection.request(subject, data, timeout);
    }

    @Override
    public Subscription subscribe(String subject) {
        return connection.subscribe(subject);
    }

    @Override
    public Subscription subscribe(String subject, String queueName) {
        return connection.subscribe(subject, queueName);
    }

    @Override
    public Dispatcher createDispatcher(MessageHandler handler) {
        return connection.createDispatcher(handler);
    }

    @Override
    public void closeDispatcher(Dispatcher dispatcher) {
        connection.closeDispatcher(dispatcher);
    }

    @Override
    public void flush(Duration timeout) throws TimeoutException, InterruptedException {
        connection.flush(timeout);
    }

    @Override
    public CompletableFuture<Boolean> drain(Duration timeout) throws TimeoutException, InterruptedException {
        return connection.drain(timeout);
    }

    /**
     * Closes the wrapped connection itself, not just this wrapper, so the connection ends for
     * every holder.
     */
    @Override
    public void close() throws InterruptedException {
        connection.close();
    }

    @Override
    public Status getStatus() {
        return connection.getStatus();
    }

    @Override
    public long getMaxPayload() {
        return connection.getMaxPayload();
    }

    @Override
    public Collection<String> getServers() {
        return connection.getServers();
    }

    @Override
    public Statistics getStatistics() {
        return connection.getStatistics();
    }

    @Override
    public Options getOptions() {
        return connection.getOptions();
    }

    @Override
    public String getConnectedUrl() {
        return connection.getConnectedUrl();
    }

    @Override
    public String getLastError() {
        return connection.getLastError();
    }

    @Override
    public String createInbox() {
        return connection.createInbox();
    }
}

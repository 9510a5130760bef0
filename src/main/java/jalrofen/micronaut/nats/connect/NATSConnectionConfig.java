/*
 * Holds the settings bound from the nats configuration prefix, which NATSConnectionFactory reads
 * when it opens its connections.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.annotation.ConfigurationProperties;
import io.nats.client.Options;

import javax.annotation.Nullable;

@ConfigurationProperties("nats")
public class NATSConnectionConfig {

    /**
     * Semicolon-separated server list; it starts as the NATS client's default URL.
     */
    private String addresses = Options.DEFAULT_URL;

    /**
     * Also used as the connection name; the client connection appends _client to it.
     */
    private String subject;

    private String queue;

    /**
     * Seconds. The client connection waits this value plus 2.
     */
    private long connectionTimeOutInSeconds = 15;

    public String getAddresses() {
        return addresses;
    }

    /**
     * Null or empty input resets the field to Options.DEFAULT_URL, so getAddresses never returns
     * null and the factory can split it without a null check.
     */
    public void setAddresses(@Nullable String addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            this.addresses = addresses;
        } else
            this.addresses = Options.DEFAULT_URL;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public long getConnectionTimeOutInSeconds() {
        return connectionTimeOutInSeconds;
    }

    public void setConnectionTimeOutInSeconds(long timeout) {
        connectionTimeOutInSeconds = timeout;
    }
}

/*
 * Provides Micronaut's primary EmbeddedServer when a nats property exists and
 * nats.embedded-server-disabled is absent. Starting publishes a ServerStartupEvent; when an
 * application name is configured, it also creates a NATSEmbeddedServerInstance and announces it
 * with a ServiceStartedEvent. Stopping publishes the matching shutdown events, stops the
 * application context and closes the injected NATS connection. The running flag and synchronized
 * start and stop make repeated calls harmless.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.ApplicationContext;
import io.micronaut.context.annotation.Primary;
import io.micronaut.context.annotation.Requirements;
import io.micronaut.context.annotation.Requires;
import io.micronaut.discovery.event.ServiceShutdownEvent;
import io.micronaut.discovery.event.ServiceStartedEvent;
import io.micronaut.http.server.exceptions.ServerStartupException;
import io.micronaut.runtime.ApplicationConfiguration;
import io.micronaut.runtime.server.EmbeddedServer;
import io.micronaut.runtime.server.EmbeddedServerInstance;
import io.micronaut.runtime.server.event.ServerShutdownEvent;
import io.micronaut.runtime.server.event.ServerStartupEvent;
import io.nats.client.Connection;
import io.nats.client.Options;

import java.net.URI;
import java.net.URL;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;

@Singleton
@Primary
@Requirements({
    @Requires(property = "nats"),
    @Requires(missingProperty = "nats.embedded-server-disabled")
})
public class NATSEmbeddedServer implements EmbeddedServer {
    private static final Logger LOG = LoggerFactory.getLogger(NATSEmbeddedServer.class);
    private final ApplicationContext applicationContext;
    // Set only after bindServerToHost returns, so a failed start leaves it false.
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final Connection connection;
    private final ApplicationConfiguration applicationConfiguration;
    private final NATSConnectionConfig natsConnectionConfig;
    private EmbeddedServerInstance serviceInstance;
    private final String natsAddresses;

    @Inject
    public NATSEmbeddedServer(ApplicationConfiguration applicationConfiguration, ApplicationContext applicationContext,
            NATSConnectionConfig natsConnectionConfig,
            Connection connection) {
        this.applicationConfiguration = applicationConfiguration;
        this.applicationContext = applicationContext;
        this.natsConnectionConfig = natsConnectionConfig;
        this.connection = connection;
        this.natsAddresses = String.join(",", this.natsConnectionConfig.getAddresses());
    }

    @Override
    public boolean isKeepAlive() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return running.get();
    }

    // Shares a lock with stop, so concurrent calls cannot both bind. A call while already running
    // returns without doing anything.
    @Override
    public synchronized EmbeddedServer start() {
        if (!isRunning()) {
            LOG.info("NATS Embedded Server starting...");
            LOG.info("Config address='{}', subject='{}', queue='{}'",
                    natsAddresses,
                    natsConnectionConfig.getSubject(),
                    natsConnectionConfig.getQueue());

            this.bindServerToHost();
            this.running.set(true);
        }
        return this;
    }

    @Override
    public synchronized EmbeddedServer stop() {
        if (isRunning()) {
            // Inside the synchronized block this succeeds whenever isRunning was true, so
            // stopInternal runs once for each successful start.
            if (this.running.compareAndSet(true, false)) {
                stopInternal();
            }
        }
        return this;
    }

    @Override
    public int getPort() {
        // Reports the NATS client's default port, whatever ports the configured addresses actually
        // use.
        return Options.DEFAULT_PORT;
    }
    @Override
    public String getHost() {
        return natsAddresses;
    }
    @Override
    public String getScheme() {
        return "nats";
    }
    // Returns null, as does getURI, so callers that expect a server URL get none.
    @Override
    public URL getURL() {
        return null;
    }
    @Override
    public URI getURI() {
        return null;
    }
    @Override
    public ApplicationContext getApplicationContext() {
        return this.applicationContext;
    }
    @Override
    public ApplicationConfiguration getApplicationConfiguration() {
        return this.applicationConfiguration;
    }

    private void bindServerToHost() {
        Optional<String> applicationName = applicationConfiguration.getName();
        if (applicationName.isPresent()) {
            LOG.info("Binding {} NATS server to {}", applicationName.get(), natsAddresses);
        } else {
            LOG.info("Binding NATS server to {}", natsAddresses);
        }
        try {
            applicationContext.publishEvent(new ServerStartupEvent(this));
            // Without an application name no service instance is created, so stopInternal later
            // publishes no ServiceShutdownEvent.
            if (applicationName.isPresent()) {
                serviceInstance = applicationContext.createBean(NATSEmbeddedServerInstance.class, applicationName.get(), this);
                applicationContext.publishEvent(new ServiceStartedEvent(serviceInstance));
            }
        } catch (Throwable e) {
            LOG.error("Error starting NATS server: " + e.getMessage(), e);
            stopInternal();
            throw new ServerStartupException("Unable to start NATS server on port: " + natsAddresses, e);
        }
    }

    // Publishes the shutdown events and then stops the context if it is still running. The
    // connection is closed in finally even if those steps throw, and an interrupt while closing
    // restores the thread's interrupt flag.
    private void stopInternal() {
        try {
            applicationContext.publishEvent(new ServerShutdownEvent(this));
            if (serviceInstance != null) {
                applicationContext.publishEvent(new ServiceShutdownEvent(serviceInstance));
            }

            if (applicationContext.isRunning()) {
                applicationContext.stop();
            }
        } catch (Throwable e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("Error stopping NATS server: " + e.getMessage(), e);
            }
        } finally {
            try {
                connection.close();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
		}
	}
}

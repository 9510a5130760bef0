/*
 * Holds start(), the helper every test class uses to run a context serving one NATS subject
 * against the shared nats-server, and tests of the embedded server itself. Those tests cover the
 * start event, the two separate connections, shutdown, the health and monitoring subjects, running
 * with the server disabled, and queue groups. Each test starts its own context on its own subject
 * and closes it when done.
 */
package jalrofen.micronaut.nats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.ApplicationContext;
import io.micronaut.context.event.ApplicationEventListener;
import io.micronaut.discovery.event.ServiceStartedEvent;
import io.micronaut.runtime.server.EmbeddedServer;
import io.nats.client.Connection;
import io.nats.client.Nats;
import io.nats.client.Subscription;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import org.junit.jupiter.api.Test;

import jalrofen.micronaut.nats.client.ClientConnection;
import jalrofen.micronaut.nats.message.NATSMessageRequest;
import jalrofen.micronaut.nats.server.NATSEmbeddedServer;
import jalrofen.micronaut.nats.server.NATSEmbeddedServerInstance;

class ServiceTest {
    static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * The health-check subject includes the host name with spaces replaced by underscores; if the
     * lookup fails, the subject ends up as just "health_check_".
     */
    static final String HEALTH_CHECK = "health_check_" + hostName();

    static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName().replaceAll(" ", "_");
        } catch (Exception e) {
            return "";
        }
    }

    @Singleton
    static class StartedListener implements ApplicationEventListener<ServiceStartedEvent> {
        ServiceStartedEvent event;

        @Override
        public void onApplicationEvent(ServiceStartedEvent event) {
            this.event = event;
        }
    }

    /**
     * properties holds alternating keys and values, so an odd number of them throws
     * ArrayIndexOutOfBoundsException.
     */
    static ApplicationContext start(String subject, String... properties) throws Exception {
        String url = NatsServer.url();
        // The settings are copied into a HashMap because Map.of is immutable and the put calls
        // below would throw. The one URL is listed twice, separated by " ; ", and the test below
        // expects this to give two servers.
        Map<String, Object> settings = new HashMap<>(Map.of(
                "nats.addresses", url + " ; " + url,
                "nats.subject", subject,
                "nats.connection-time-out-in-seconds", "3",
                "micronaut.application.name", "svc"));
        for (int i = 0; i < properties.length; i += 2) {
            settings.put(properties[i], properties[i + 1]);
        }
        ApplicationContext context = ApplicationContext.run(settings);
        // findBean is used because the server may be disabled. When it exists, it is started
        // explicitly.
        context.findBean(EmbeddedServer.class).ifPresent(EmbeddedServer::start);
        return context;
    }

    /**
     * Waits up to five seconds for a reply and requires code 200. The body is base64 text in the
     * JSON, as Jackson writes byte arrays, so it is decoded and parsed again. A timeout makes
     * nextMessage return null and fails with a NullPointerException.
     */
    static JsonNode replyBody(Subscription subscription) throws Exception {
        JsonNode reply = MAPPER.readTree(subscription.nextMessage(Duration.ofSeconds(5)).getData());
        assertEquals(200, reply.get("code").asInt());
        return MAPPER.readTree(Base64.getDecoder().decode(reply.get("body").asText()));
    }

    @Test
    void startsAServiceAndStopsIt() throws Exception {
        ApplicationContext context = start("svc.start");
        EmbeddedServer server = context.getBean(EmbeddedServer.class);
        assertTrue(server instanceof NATSEmbeddedServer && server.isRunning());
        ServiceStartedEvent event = context.getBean(StartedListener.class).event;
        assertTrue(event.getSource() instanceof NATSEmbeddedServerInstance);
        // The instance id comes from micronaut.application.name, "svc".
        assertEquals("svc", event.getSource().getId());
        assertSame(server, ((NATSEmbeddedServerInstance) event.getSource()).getEmbeddedServer());

        Connection connection = context.getBean(Connection.class);
        ClientConnection clientConnection = context.getBean(ClientConnection.class);
        // Two separate connections are expected: the server's, named after the subject with a
        // timeout of 3 seconds, and the client's, named with "_client" appended and a timeout of 5
        // seconds instead of the configured 3.
        assertFalse(connection instanceof ClientConnection);
        assertEquals("svc.start", connection.getOptions().getConnectionName());
        assertEquals(Duration.ofSeconds(3), connection.getOptions().getConnectionTimeout());
        assertEquals(2, connection.getOptions().getServers().size());
        assertEquals("svc.start_client", clientConnection.getOptions().getConnectionName());
        assertEquals(Duration.ofSeconds(5), clientConnection.getOptions().getConnectionTimeout());

        // Stopping the server is expected to stop the context and close the server connection too.
        server.stop();
        assertFalse(context.isRunning());
        assertEquals(Connection.Status.CLOSED, connection.getStatus());
    }

    @Test
    void answersHealthChecks() throws Exception {
        try (ApplicationContext ignored = start("svc.health"); Connection nats = Nats.connect(NatsServer.url())) {
            Subscription health = nats.subscribe("health_check_reply");
            // An empty publish on the host-specific subject is answered on "health_check_reply"
            // with status UP and the subject served.
            nats.publish(HEALTH_CHECK, new byte[0]);
            JsonNode body = replyBody(health);
            assertEquals("UP", body.get("status").asText());
            assertEquals("svc.health", body.get("subject").asText());
        }
    }

    @Test
    void answersMonitoringChecks() throws Exception {
        try (ApplicationContext ignored = start("svc.monitoring"); Connection nats = Nats.connect(NatsServer.url())) {
            Subscription monitoring = nats.subscribe("monitoring_check_reply");
            // The monitoring reply reports the language, the subject and the pid of this JVM,
            // because the service runs in-process.
            nats.publish("monitoring_check", new byte[0]);
            JsonNode body = replyBody(monitoring);
            assertEquals("Java", body.get("lang").asText());
            assertEquals("svc.monitoring", body.get("subject").asText());
            assertEquals(ProcessHandle.current().pid(), body.get("pid").asLong());
        }
    }

    @Test
    void subscribesNothingWithoutSubject() throws Exception {
        // An empty subject with the server disabled creates no EmbeddedServer bean, so no health
        // reply arrives within a second.
        try (ApplicationContext context = start("", "nats.embedded-server-disabled", "true");
             Connection nats = Nats.connect(NatsServer.url())) {
            assertFalse(context.findBean(EmbeddedServer.class).isPresent());
            Subscription health = nats.subscribe("health_check_reply");
            nats.publish(HEALTH_CHECK, new byte[0]);
            assertNull(health.nextMessage(Duration.ofSeconds(1)));
        }
    }

    @Test
    void answersOnceFromAQueueGroup() throws Exception {
        // Both contexts join queue "workers" on the same subject, so NATS delivers the published
        // request to only one of them: one reply arrives and no second one follows within a
        // second.
        try (ApplicationContext first = start("svc.queue", "nats.queue", "workers");
             ApplicationContext second = start("svc.queue", "nats.queue", "workers");
             Connection nats = Nats.connect(NatsServer.url())) {
            Subscription replies = nats.subscribe("svc.queue.replies");
            byte[] request = MAPPER.writeValueAsBytes(new NATSMessageRequest().setMethod("GET").setUrl("/health"));
            nats.publish("svc.queue", "svc.queue.replies", request);
            assertNotNull(replies.nextMessage(Duration.ofSeconds(5)));
            assertNull(replies.nextMessage(Duration.ofSeconds(1)));
        }
    }
}

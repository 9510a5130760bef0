package jalrofen.micronaut.nats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.ApplicationContext;
import io.micronaut.context.event.ApplicationEventListener;
import io.micronaut.discovery.event.ServiceStartedEvent;
import io.micronaut.runtime.server.EmbeddedServer;
import io.nats.client.Connection;
import io.nats.client.Message;
import io.nats.client.Nats;
import io.nats.client.Subscription;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;

import javax.inject.Singleton;

import org.junit.jupiter.api.Test;

import jalrofen.micronaut.nats.client.ClientConnection;
import jalrofen.micronaut.nats.server.NATSEmbeddedServer;
import jalrofen.micronaut.nats.server.NATSEmbeddedServerInstance;

class ServiceTest {

    @Singleton
    static class StartedListener implements ApplicationEventListener<ServiceStartedEvent> {
        ServiceStartedEvent event;

        @Override
        public void onApplicationEvent(ServiceStartedEvent event) {
            this.event = event;
        }
    }

    static ApplicationContext start(String subject) throws Exception {
        String url = NatsServer.url();
        return ApplicationContext.run(EmbeddedServer.class, Map.of(
                "nats.addresses", url + " ; " + url,
                "nats.subject", subject,
                "nats.connection-time-out-in-seconds", "3",
                "micronaut.application.name", "svc")).getApplicationContext();
    }

    @Test
    void startsAServiceAndStopsIt() throws Exception {
        ApplicationContext context = start("svc.start");
        EmbeddedServer server = context.getBean(EmbeddedServer.class);
        assertTrue(server instanceof NATSEmbeddedServer && server.isRunning());
        ServiceStartedEvent event = context.getBean(StartedListener.class).event;
        assertTrue(event.getSource() instanceof NATSEmbeddedServerInstance);
        assertEquals("svc", event.getSource().getId());
        assertSame(server, ((NATSEmbeddedServerInstance) event.getSource()).getEmbeddedServer());

        Connection connection = context.getBean(Connection.class);
        ClientConnection clientConnection = context.getBean(ClientConnection.class);
        assertFalse(connection instanceof ClientConnection);
        assertEquals("svc.start", connection.getOptions().getConnectionName());
        assertEquals(Duration.ofSeconds(3), connection.getOptions().getConnectionTimeout());
        assertEquals(2, connection.getOptions().getServers().size());
        assertEquals("svc.start_client", clientConnection.getOptions().getConnectionName());
        assertEquals(Duration.ofSeconds(5), clientConnection.getOptions().getConnectionTimeout());

        server.stop();
        assertFalse(context.isRunning());
        assertEquals(Connection.Status.CLOSED, connection.getStatus());
    }

    @Test
    void answersHealthAndMonitoringChecks() throws Exception {
        try (ApplicationContext context = start("svc.health")) {
            Connection nats = Nats.connect(NatsServer.url());
            ObjectMapper mapper = new ObjectMapper();

            Subscription health = nats.subscribe("health_check_reply");
            nats.publish("health_check_" + InetAddress.getLocalHost().getHostName().replaceAll(" ", "_"), new byte[0]);
            JsonNode reply = mapper.readTree(health.nextMessage(Duration.ofSeconds(5)).getData());
            assertEquals(200, reply.get("code").asInt());
            JsonNode body = mapper.readTree(Base64.getDecoder().decode(reply.get("body").asText()));
            assertEquals("UP", body.get("status").asText());
            assertEquals("svc.health", body.get("subject").asText());

            Subscription monitoring = nats.subscribe("monitoring_check_reply");
            nats.publish("monitoring_check", new byte[0]);
            Message message = monitoring.nextMessage(Duration.ofSeconds(5));
            reply = mapper.readTree(message.getData());
            assertEquals(200, reply.get("code").asInt());
            body = mapper.readTree(Base64.getDecoder().decode(reply.get("body").asText()));
            assertEquals("Java", body.get("lang").asText());
            assertEquals(ProcessHandle.current().pid(), body.get("pid").asLong());
            assertNotNull(body.get("cpu"));
            nats.close();
        }
    }
}

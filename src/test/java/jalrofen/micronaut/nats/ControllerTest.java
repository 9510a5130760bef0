/*
 * Drives the NATS embedded server directly, without the declarative client. Each request is a
 * NATSMessageRequest serialized to JSON with a plain Jackson mapper and sent as a NATS request on
 * SUBJECT; the reply is decoded as a NATSMessageResponse. The context and the raw connection are
 * shared static state, opened before all tests and closed after, with the connection closed first.
 * The tests cover routing, header passing, body binding, reactive results and the mapping of
 * failures to status codes.
 */
package jalrofen.micronaut.nats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.ApplicationContext;
import io.nats.client.Connection;
import io.nats.client.Message;
import io.nats.client.Nats;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrofen.micronaut.nats.message.NATSMessageRequest;
import jalrofen.micronaut.nats.message.NATSMessageResponse;

class ControllerTest {
    static final String SUBJECT = "svc.controllers";
    static ApplicationContext context;
    static Connection nats;
    /**
     * A plain ObjectMapper, not the context's, so the tests pin the wire format as ordinary
     * Jackson JSON.
     */
    static final ObjectMapper MAPPER = new ObjectMapper();

    @BeforeAll
    static void start() throws Exception {
        context = ServiceTest.start(SUBJECT);
        nats = Nats.connect(NatsServer.url());
    }

    @AfterAll
    static void stop() throws Exception {
        nats.close();
        context.close();
    }

    /**
     * Sets Content-Type and body only when a body is given, so GET requests carry neither. The
     * 5-second request returns null when nothing answers, and this method then returns null
     * instead of decoding.
     */
    static NATSMessageResponse call(String method, String url, String body) throws Exception {
        NATSMessageRequest request = new NATSMessageRequest().setMethod(method).setUrl(url);
        if (body != null) {
            request.setHeader("Content-Type", "application/json").setBody(body.getBytes(StandardCharsets.UTF_8));
        }
        Message reply = nats.request(SUBJECT, MAPPER.writeValueAsBytes(request), Duration.ofSeconds(5));
        return reply == null ? null : MAPPER.readValue(reply.getData(), NATSMessageResponse.class);
    }

    /**
     * Decodes the body as UTF-8 and assumes the response has a body.
     */
    static String text(NATSMessageResponse response) {
        return new String(response.getBody(), StandardCharsets.UTF_8);
    }

    @Test
    void servesControllers() throws Exception {
        // setHeader followed by addHeader sends two X-Tag values, and the single-valued @Header
        // parameter is expected to receive the first one, "t1".
        NATSMessageRequest get = new NATSMessageRequest().setMethod("GET").setUrl("/greet/Ada?lang=en").setHeader("X-Tag", "t1").addHeader("X-Tag", "t2");
        NATSMessageResponse response = MAPPER.readValue(nats.request(SUBJECT, MAPPER.writeValueAsBytes(get), Duration.ofSeconds(5)).getData(), NATSMessageResponse.class);
        assertEquals(200, response.getCode());
        assertEquals("Hello Ada en t1", text(response));

        response = call("POST", "/greet/echo", "{\"name\":\"Ada\",\"text\":\"hi\"}");
        assertEquals(200, response.getCode());
        // echo appends "!" to the text, and the reply carries a JSON content type.
        assertEquals("{\"name\":\"Ada\",\"text\":\"hi!\"}", text(response));
        assertTrue(response.getHeaders().get("Content-Type").startsWith("application/json"));

        assertEquals("{\"name\":\"Bo\",\"text\":\"single\"}", text(call("GET", "/greet/single/Bo", null)));
        assertEquals("[{\"name\":\"a\",\"text\":\"1\"},{\"name\":\"b\",\"text\":\"2\"}]", text(call("GET", "/greet/many", null)));
        // PathController maps only "/health", so the server is expected to accept a URL prefixed
        // with the subject written with slashes in place of dots.
        assertEquals("healthy", text(call("GET", "/svc/controllers/health", null)));
    }

    @Test
    void answersErrorsWithTheirStatus() throws Exception {
        // 404 for an unknown path, 405 for a known path with the wrong method, 400 when n cannot
        // be converted or is missing, 400 for truncated JSON, and 409 from HttpStatusException.
        assertEquals(404, call("GET", "/nowhere", null).getCode());
        assertEquals(405, call("POST", "/greet/Ada", "{}").getCode());
        assertEquals(400, call("GET", "/greet/count?n=many", null).getCode());
        assertEquals(400, call("GET", "/greet/count", null).getCode());
        assertEquals(400, call("POST", "/greet/echo", "{\"name\":").getCode());
        assertEquals(409, call("GET", "/greet/taken", null).getCode());
        // An ordinary exception becomes a 500 whose body includes the exception message.
        NATSMessageResponse boom = call("GET", "/greet/boom", null);
        assertEquals(500, boom.getCode());
        assertTrue(text(boom).contains("boom"));
    }

    @Test
    void ignoresARequestWithoutMethod() throws Exception {
        // A request with no method gets no reply within a second; the call that follows shows the
        // server still serves normal requests.
        assertNull(nats.request(SUBJECT, MAPPER.writeValueAsBytes(new NATSMessageRequest().setUrl("/greet/Ada")), Duration.ofSeconds(1)));
        assertEquals(200, call("GET", "/greet/Ada", null).getCode());
    }
}

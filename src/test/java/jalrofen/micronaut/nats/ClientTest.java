/*
 * Tests the declarative NATS client end to end. The context is started on subject "svc.client",
 * and GreetClient and GoClient use that same id, so every client call goes over NATS and back into
 * this context's own controllers in Greeting.java. SilentClient targets a subject that nothing
 * subscribes to. The context is shared by all tests: it is created once before any of them run and
 * closed after the last one.
 */
package jalrofen.micronaut.nats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.micronaut.context.ApplicationContext;
import io.micronaut.http.HttpResponse;
import io.micronaut.http.annotation.Body;
import io.micronaut.http.annotation.Get;
import io.micronaut.http.annotation.Post;
import io.micronaut.http.annotation.QueryValue;
import io.micronaut.http.client.exceptions.HttpClientException;
import io.micronaut.http.client.exceptions.HttpClientResponseException;
import io.reactivex.Single;

import java.util.List;

import javax.annotation.Nullable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrofen.micronaut.nats.annotations.NATSClient;

class ClientTest {
    /**
     * Set in start() and closed in stop(), so every test depends on start() having run first.
     */
    static ApplicationContext context;

    /**
     * The id matches the subject given to ServiceTest.start, and each path includes the "/greet"
     * prefix because no path is set on the annotation.
     */
    @NATSClient(id = "svc.client")
    interface GreetClient {
        /**
         * lang may be null, and the controller then concatenates it as the text "null".
         */
        @Get("/greet/{name}")
        String greet(String name, @Nullable @QueryValue String lang);

        @Get("/greet/{name}")
        HttpResponse<String> greetResponse(String name);

        @Post("/greet/echo")
        Greeting echo(@Body Greeting greeting);

        @Get("/greet/many")
        List<Greeting> many();

        @Get("/greet/single/{name}")
        Single<Greeting> single(String name);

        /**
         * No route exists for this path, so the server is expected to answer 404.
         */
        @Get("/nowhere")
        String missing();

        /**
         * This path matches ElsewhereFilter, which fails the call before any request is sent.
         */
        @Get("/elsewhere/Ada")
        String elsewhere();
    }

    /**
     * The test expects the server to see "/svc/client/greet/{name}": with useGoDomain, the id
     * written with slashes in place of dots comes ahead of the "/greet" path.
     */
    @NATSClient(id = "svc.client", path = "/greet", useGoDomain = true)
    interface GoClient {
        @Get("/{name}")
        String path(String name);
    }

    /**
     * No context subscribes to "svc.nobody", so calls are expected to fail without a reply.
     */
    @NATSClient(id = "svc.nobody")
    interface SilentClient {
        @Get("/greet/Ada")
        String greet();
    }

    @BeforeAll
    static void start() throws Exception {
        context = ServiceTest.start("svc.client");
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void callsAServiceThroughItsInterface() {
        GreetClient client = context.getBean(GreetClient.class);
        assertTrue(client.greet("Ada", "en").startsWith("Hello Ada en"));
        HttpResponse<String> response = client.greetResponse("Bo");
        assertEquals(200, response.getStatus().getCode());
        // No lang is sent, so the body reads "Hello <name> null" followed by the tag.
        assertTrue(response.body().startsWith("Hello Bo null"));
        assertEquals("hi!", client.echo(new Greeting("Ada", "hi")).getText());
        List<Greeting> many = client.many();
        // The controller returns a Flowable of two items, and it arrives here as a JSON array
        // decoded into a List.
        assertEquals("b", many.get(1).getName());
        assertEquals("single", client.single("Cy").blockingGet().getText());
        assertEquals("/svc/client/greet/Dee", context.getBean(GoClient.class).path("Dee"));
    }

    @Test
    void runsTheClientFiltersWhosePatternMatches() {
        GreetClient client = context.getBean(GreetClient.class);
        // An exact match proves TagFilter ran: the greeting with "en" ends in " tagged".
        assertEquals("Hello Ada en tagged", client.greet("Ada", "en"));
        // The filter's own exception reaches the caller unwrapped, with its message kept.
        assertEquals("elsewhere", assertThrows(IllegalStateException.class, client::elsewhere).getMessage());
    }

    @Test
    void surfacesErrorsAsExceptions() {
        // An error status from the server surfaces as HttpClientResponseException, and the status
        // is kept.
        HttpClientResponseException notFound = assertThrows(HttpClientResponseException.class, () -> context.getBean(GreetClient.class).missing());
        assertEquals(404, notFound.getStatus().getCode());
        // A call that gets no reply is expected to raise HttpClientException whose message names
        // the subject.
        HttpClientException silent = assertThrows(HttpClientException.class, () -> context.getBean(SilentClient.class).greet());
        assertTrue(silent.getMessage().contains("svc.nobody"));
    }
}

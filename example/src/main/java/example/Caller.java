/*
 * Reads an optional name and message from the arguments and starts a short-lived application
 * context. It makes one GET and one POST call through the client, and the try block then closes
 * the context.
 */
package example;

import io.micronaut.context.ApplicationContext;

import java.util.Map;

/**
 * Calls the running greeter through {@link GreetClient} with a name and a message, prints the
 * answers and exits. It subscribes a subject of its own, so that only the service answers.
 */
public class Caller {
    public static void main(String[] args) {
        // With no arguments the name is Ada and the message Hello, so the POST prints Hello, Ada!
        // once GreetController has appended the name.
        String name = args.length > 0 ? args[0] : "Ada";
        String message = args.length > 1 ? args[1] : "Hello";
        // try-with-resources closes the context, and with it its connections, after both calls,
        // and also when one of them throws.
        try (ApplicationContext context = ApplicationContext.run(Map.of("nats.subject", "example.caller"))) {
            GreetClient client = context.getBean(GreetClient.class);
            System.out.println("GET  /greet/" + name + " -> " + client.hello(name));
            Greeting greeting = new Greeting();
            greeting.setName(name);
            greeting.setMessage(message);
            System.out.println("POST /greet -> " + client.greet(greeting).getMessage());
        }
    }
}

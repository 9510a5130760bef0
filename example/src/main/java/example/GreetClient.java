/*
 * Declares the greeter's two routes with no implementation of its own;
 * NATSClientIntroductionAdvice turns them into GET /greet/{name} and POST /greet requests and
 * sends them on the id's subject.
 */
package example;

import io.micronaut.http.annotation.Body;
import io.micronaut.http.annotation.Get;
import io.micronaut.http.annotation.Post;

import jalrofen.micronaut.nats.annotations.NATSClient;

/**
 * Calls the greeter service over NATS: the id is its subject.
 */
@NATSClient(id = "example.greeter")
public interface GreetClient {

    @Get("/greet/{name}")
    String hello(String name);

    @Post("/greet")
    Greeting greet(@Body Greeting greeting);
}

/*
 * Answers GET /greet/{name} with plain text, and answers POST /greet by completing the posted
 * Greeting's message in place and returning that same object.
 */
package example;

import io.micronaut.http.annotation.Body;
import io.micronaut.http.annotation.Controller;
import io.micronaut.http.annotation.Get;
import io.micronaut.http.annotation.Post;

@Controller("/greet")
public class GreetController {

    @Get("/{name}")
    public String hello(String name) {
        return "Hello " + name;
    }

    @Post
    public Greeting greet(@Body Greeting greeting) {
        // For name Ada and message Hello the message becomes Hello, Ada!; a missing message gives
        // null, Ada!.
        greeting.setMessage(greeting.getMessage() + ", " + greeting.getName() + "!");
        return greeting;
    }
}

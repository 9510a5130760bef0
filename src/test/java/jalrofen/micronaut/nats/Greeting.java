/*
 * Defines the service under test. Greeting is the JSON payload, bound through its no-argument
 * constructor and setters. GreetController under "/greet" covers path variables, query values,
 * headers, bodies, reactive results, conversion failures and thrown exceptions. PathController
 * answers at the root. The two client filters act only on client calls whose path matches their
 * pattern.
 */
package jalrofen.micronaut.nats;

import io.micronaut.http.HttpRequest;
import io.micronaut.http.HttpStatus;
import io.micronaut.http.MutableHttpRequest;
import io.micronaut.http.annotation.Body;
import io.micronaut.http.annotation.Controller;
import io.micronaut.http.annotation.Filter;
import io.micronaut.http.annotation.Get;
import io.micronaut.http.annotation.Header;
import io.micronaut.http.annotation.Post;
import io.micronaut.http.annotation.QueryValue;
import io.micronaut.http.exceptions.HttpStatusException;
import io.micronaut.http.filter.ClientFilterChain;
import io.micronaut.http.filter.HttpClientFilter;
import io.reactivex.Flowable;
import io.reactivex.Single;

import javax.annotation.Nullable;

import org.reactivestreams.Publisher;

/**
 * The test service: its payload, its controllers and two client filters.
 */
public class Greeting {
    private String name;
    private String text;

    /**
     * Required so JSON binding can create an instance and then fill it through the setters.
     */
    public Greeting() {
    }

    public Greeting(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

@Controller("/greet")
class GreetController {
    @Get("/{name}")
    String greet(String name, @Nullable @QueryValue String lang, @Nullable @Header("X-Tag") String tag) {
        return "Hello " + name + " " + lang + " " + tag;
    }

    @Post("/echo")
    Greeting echo(@Body Greeting greeting) {
        // A null text becomes "null!" rather than failing.
        return new Greeting(greeting.getName(), greeting.getText() + "!");
    }

    @Get("/single/{name}")
    Single<Greeting> single(String name) {
        return Single.just(new Greeting(name, "single"));
    }

    @Get("/many")
    Flowable<Greeting> many() {
        return Flowable.just(new Greeting("a", "1"), new Greeting("b", "2"));
    }

    @Get("/count")
    int count(@QueryValue int n) {
        return n;
    }

    @Get("/taken")
    String taken() {
        // The status carried by HttpStatusException becomes the reply code, 409.
        throw new HttpStatusException(HttpStatus.CONFLICT, "taken");
    }

    @Get("/boom")
    String boom() {
        // An exception without a status is expected to become a 500 reply.
        throw new IllegalStateException("boom");
    }
}

/**
 * No path is set on this controller, so its routes sit at the root.
 */
@Controller
class PathController {
    @Get("/health")
    String health() {
        return "healthy";
    }

    /**
     * Returns the path exactly as the server received it, which lets the GoClient test see what
     * path the client built.
     */
    @Get("/svc/client/greet/{name}")
    String path(String name, HttpRequest<?> request) {
        return request.getPath();
    }
}

@Filter("/greet/**")
class TagFilter implements HttpClientFilter {
    @Override
    public Publisher<? extends io.micronaut.http.HttpResponse<?>> doFilter(MutableHttpRequest<?> request, ClientFilterChain chain) {
        // Sets X-Tag to "tagged" on every matching client request before passing it on down the
        // chain.
        return chain.proceed(request.header("X-Tag", "tagged"));
    }
}

/**
 * Fails every call it runs around: its pattern matches none of the calls that must succeed.
 */
@Filter("/elsewhere/**")
class ElsewhereFilter implements HttpClientFilter {
    @Override
    public Publisher<? extends io.micronaut.http.HttpResponse<?>> doFilter(MutableHttpRequest<?> request, ClientFilterChain chain) {
        // Returns an error without calling chain.proceed, so no request is ever sent.
        return Flowable.error(new IllegalStateException("elsewhere"));
    }
}

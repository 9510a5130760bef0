/*
 * Carries an HTTP request decoded from a NATS message into Micronaut's routing. The constructor
 * parses the method and URL and copies the URL's query values into the parameters. The headers and
 * the body start empty until the dispatcher fills them, and setUri can later point the request at
 * another path.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.http.HttpMethod;
import io.micronaut.http.MutableHttpHeaders;
import io.micronaut.http.netty.NettyHttpHeaders;
import io.micronaut.http.simple.SimpleHttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.net.URI;
import java.util.ArrayList;

/**
 * The HTTP request that a NATS message carries. The query values of its URL are its parameters,
 * and its body holds the message's bytes until the route's codec decodes them.
 */
public class NATSHttpRequest extends SimpleHttpRequest<Object> {
    /**
     * A separate header store that getHeaders returns each time, so headers set through it stay on
     * this request.
     */
    private final MutableHttpHeaders headers = new NettyHttpHeaders();

    public NATSHttpRequest(String method, String url) {
        super(HttpMethod.parse(method), url, null);
        // For /greet?a=1&a=2 the parameter a holds [1, 2]; the decoder also resolves percent
        // escapes.
        new QueryStringDecoder(url).parameters().forEach((name, values) -> getParameters().add(name, new ArrayList<>(values)));
    }

    /**
     * Its headers keep every value of a name, as the message carries them.
     */
    @Override
    public MutableHttpHeaders getHeaders() {
        return headers;
    }

    /**
     * Points the request at another path, as the dispatcher does for the /info and /health routes.
     */
    public void setUri(String uri) {
        uri(URI.create(uri));
    }
}

/*
 * Serves one NATS request through Micronaut's router. channelRead0 finds the route, decodes the
 * body, binds the arguments and runs the controller. It then sends a plain result at once, or
 * waits for a reactive or future result through sendPublished. Any failure ends in sendError,
 * which looks for an ExceptionHandler bean. Every response passes through send, which encodes the
 * body into a ByteBuf and sets the content type before the ResponseWriter gets it.
 */
package jalrofen.micronaut.nats.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.BeanLocator;
import io.micronaut.context.annotation.Value;
import io.micronaut.core.async.publisher.Publishers;
import io.micronaut.http.HttpAttributes;
import io.micronaut.http.HttpResponse;
import io.micronaut.http.MediaType;
import io.micronaut.http.MutableHttpResponse;
import io.micronaut.http.codec.CodecException;
import io.micronaut.http.codec.MediaTypeCodec;
import io.micronaut.http.codec.MediaTypeCodecRegistry;
import io.micronaut.http.hateoas.JsonError;
import io.micronaut.http.server.binding.RequestArgumentSatisfier;
import io.micronaut.http.server.exceptions.ExceptionHandler;
import io.micronaut.inject.qualifiers.Qualifiers;
import io.micronaut.jackson.codec.JsonMediaTypeCodec;
import io.micronaut.web.router.RouteMatch;
import io.micronaut.web.router.Router;
import io.micronaut.web.router.UriRouteMatch;
import io.micronaut.web.router.exceptions.UnsatisfiedRouteException;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.reactivex.Flowable;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes a request that came over NATS to the application's controllers and writes exactly one
 * response for it.
 */
@ChannelHandler.Sharable
public class RoutingInBoundHandler {
    private static final Logger LOG = LoggerFactory.getLogger(RoutingInBoundHandler.class);

    private final Router router;
    private final MediaTypeCodecRegistry mediaTypeCodecRegistry;
    private final RequestArgumentSatisfier requestArgumentSatisfier;
    private final ObjectMapper mapper;
    private final BeanLocator beanLocator;
    private final String appName;

    @Inject
    public RoutingInBoundHandler(Router router, MediaTypeCodecRegistry mediaTypeCodecRegistry,
                                 RequestArgumentSatisfier requestArgumentSatisfier, ObjectMapper mapper,
                                 BeanLocator beanLocator, @Value("${micronaut.application.name}") String appName) {
        this.router = router;
        this.mediaTypeCodecRegistry = mediaTypeCodecRegistry;
        this.requestArgumentSatisfier = requestArgumentSatisfier;
        this.mapper = mapper;
        this.beanLocator = beanLocator;
        this.appName = appName;
    }

    /**
     * The route stays null until a match is found, so a failure before that reaches sendError with
     * no route.
     */
    public void channelRead0(NATSHttpRequest request, ResponseWriter writer) {
        LOG.debug("{} matching route {} - {}", appName, request.getMethod(), request.getPath());
        RouteMatch<?> route = null;
        try {
            // When several routes match, only the first is used.
            Optional<UriRouteMatch<Object, Object>> match = router.find(request.getMethod(), request.getPath(), request).findFirst();
            if (!match.isPresent()) {
                // A path that exists for other methods only is 405, any other path 404.
                Set<String> methods = router.findAny(request.getPath(), request)
                        .map(m -> m.getRoute().getHttpMethodName()).collect(Collectors.toSet());
                if (methods.isEmpty()) {
                    send(HttpResponse.notFound(new JsonError("Page Not Found")), null, writer);
                } else {
                    // A GET on /greet, where only POST /greet exists, answers 405 with Allowed
                    // methods: [POST].
                    send(HttpResponse.notAllowedGeneric(methods).body(new JsonError("Method [" + request.getMethodName() + "] not allowed for URI [" + request.getPath() + "]. Allowed methods: " + methods)), null, writer);
                }
                return;
            }
            route = match.get();
            // Stored on the request before the body is decoded and the arguments are bound.
            request.setAttribute(HttpAttributes.ROUTE_MATCH, route);
            // Must run before binding, because the binders convert from the decoded body, not from
            // the raw bytes.
            decodeBody(request);
            route = requestArgumentSatisfier.fulfillArgumentRequirements(route, request, true);
            Object result = route.execute();
            // A plain value is sent at once: hello returns Hello Ada, which becomes a 200 with
            // that text as UTF-8.
            if (result != null && (Publishers.isConvertibleToPublisher(result) || result instanceof CompletableFuture)) {
                sendPublished(request, route, result, writer);
            } else {
                send(toResponse(result), route, writer);
            }
        } catch (Throwable t) {
            sendError(request, route, t, writer);
        }
    }

    /**
     * Replaces the message's bytes by what the codec of the request's content type (JSON when it has
     * none) reads from them: a JSON tree, from which the binders convert, or else text.
     */
    private void decodeBody(NATSHttpRequest request) {
        Optional<Object> body = request.getBody();
        // Only a raw byte[] is decoded, so a body that is already decoded is left as it is.
        // Without a codec for the type the bytes stay, and a decoding failure is a CodecException
        // that sendError answers with 400.
        if (body.isPresent() && body.get() instanceof byte[]) {
            MediaType type = request.getContentType().orElse(MediaType.APPLICATION_JSON_TYPE);
            Optional<MediaTypeCodec> codec = mediaTypeCodecRegistry.findCodec(type);
            if (codec.isPresent()) {
                Class<?> target = codec.get() instanceof JsonMediaTypeCodec ? JsonNode.class : String.class;
                request.body(codec.get().decode(target, (byte[]) body.get()));
            }
        }
    }

    /**
     * Waits for a reactive result without blocking: a single value is sent as it is, a stream of
     * values as one list.
     */
    private void sendPublished(NATSHttpRequest request, RouteMatch<?> route, Object result, ResponseWriter writer) {
        // A Flowable emitting 1, 2, 3 is sent as one body [1,2,3]; a CompletableFuture or a
        // single-value type sends its one value.
        boolean single = result instanceof CompletableFuture || Publishers.isSingle(result.getClass());
        Publisher<?> publisher = Publishers.convertPublisher(result, Publisher.class);
        if (!single) {
            publisher = Flowable.fromPublisher(publisher).toList().toFlowable();
        }
        publisher.subscribe(new ContextCompletionAwareSubscriber<Object>() {
            @Override
            protected void onComplete(Object value) {
                try {
                    // A null completion value answers 404. A failure while sending is answered by
                    // sendError instead, so a response still goes out.
                    send(value == null ? HttpResponse.notFound() : toResponse(value), route, writer);
                } catch (Throwable t) {
                    sendError(request, route, t, writer);
                }
            }

            @Override
            protected void doOnError(Throwable t) {
                // The parent's handling runs first, then the error response is sent.
                super.doOnError(t);
                sendError(request, route, t, writer);
            }
        });
    }

    /**
     * The response of the ExceptionHandler bean for the exception's type, else 400 for a request
     * that cannot be bound or whose body cannot be decoded, and 500 for anything else.
     */
    private void sendError(NATSHttpRequest request, RouteMatch<?> route, Throwable t, ResponseWriter writer) {
        try {
            // Picks the handler whose type argument is closest to the exception's class.
            Optional<ExceptionHandler> handler = beanLocator.findBean(ExceptionHandler.class, Qualifiers.byTypeArgumentsClosest(t.getClass(), Object.class));
            if (handler.isPresent()) {
                Object result = handler.get().handle(request, t);
                // A handler returning MutableHttpResponse is sent as it is; any other returned
                // object becomes the body of a 500.
                send(result instanceof MutableHttpResponse ? toResponse(result) : HttpResponse.serverError(result), null, writer);
            } else if (t instanceof UnsatisfiedRouteException || t instanceof CodecException) {
                send(HttpResponse.badRequest(new JsonError(t.getMessage())), null, writer);
            } else {
                LOG.error("Unexpected error occurred: " + t.getMessage(), t);
                send(HttpResponse.serverError(new JsonError("Internal Server Error: " + t.getMessage())), null, writer);
            }
        } catch (Throwable e) {
            LOG.error("Exception handler failed for " + route, e);
            // If the handler or the encoding throws, a bare 500 with no body is written directly,
            // without passing through send again.
            writer.write(HttpResponse.serverError());
        }
    }

    private MutableHttpResponse<?> toResponse(Object result) {
        if (result instanceof MutableHttpResponse) {
            return (MutableHttpResponse<?>) result;
        }
        // A null result is a 200 with no body; any other value is a 200 with that value as its
        // body.
        return result == null ? HttpResponse.ok() : HttpResponse.ok(result);
    }

    /**
     * Encodes the body into the ByteBuf that the serializer reads: bytes as they are, text as UTF-8,
     * other objects with the codec of the route's produced type, JSON by default.
     */
    @SuppressWarnings("unchecked")
    private void send(MutableHttpResponse<?> response, RouteMatch<?> route, ResponseWriter writer) throws Exception {
        Object body = response.getBody().orElse(null);
        // Empty bodies and bodies that are already a ByteBuf are written unchanged, so encoding
        // happens at most once per response.
        if (body != null && !(body instanceof ByteBuf)) {
            // The response's own content type wins, then the route's first produced type. Error
            // responses pass no route, so they fall back to JSON.
            MediaType type = response.getContentType().orElseGet(() -> route == null || route.getProduces().isEmpty()
                    ? MediaType.APPLICATION_JSON_TYPE : route.getProduces().get(0));
            byte[] bytes;
            if (body instanceof byte[]) {
                bytes = (byte[]) body;
            } else if (body instanceof CharSequence) {
                bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                Optional<MediaTypeCodec> codec = mediaTypeCodecRegistry.findCodec(type, body.getClass());
                // Uses the codec that handles this type and class, and otherwise Jackson.
                bytes = codec.isPresent() ? codec.get().encode(body) : mapper.writeValueAsBytes(body);
            }
            ((MutableHttpResponse<Object>) response).body(Unpooled.wrappedBuffer(bytes));
            // Only fills the content type when the response set none, so a type chosen by the
            // controller is kept.
            if (!response.getContentType().isPresent()) {
                response.contentType(type);
            }
        }
        writer.write(response);
    }
}

/*
 * Converts between Micronaut HTTP requests and responses and the NATS message envelope, and
 * between envelopes and JSON bytes using the injected Jackson mapper. On the serving side,
 * bytesToMessage decodes incoming bytes, natsMessageToHttpRequest rebuilds the HTTP request, and
 * httpResponseToNatsMessage followed by messageToBytes encodes the reply. On the calling side,
 * httpRequestToNatsRequest and natsResponseToHttpResponse map the other way. Header conversions
 * carry every value of a name across, so headers with several values survive.
 */
package jalrofen.micronaut.nats.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.core.convert.ConversionService;
import io.micronaut.http.HttpStatus;
import io.micronaut.http.MutableHttpHeaders;
import io.micronaut.http.MutableHttpRequest;
import io.micronaut.http.MutableHttpResponse;
import io.micronaut.http.netty.NettyMutableHttpResponse;
import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import jalrofen.micronaut.nats.message.NATSMessageHeaders;
import jalrofen.micronaut.nats.message.NATSMessageRequest;
import jalrofen.micronaut.nats.message.NATSMessageResponse;

@Singleton
public class NATSSerializer {
    /**
     * Shared Jackson mapper used for both envelope encoding and request body encoding.
     */
    ObjectMapper mapper;

    @Inject
    public NATSSerializer(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Adds each value of every header name one at a time and copies the body only when the message
     * reports one.
     */
    public NATSHttpRequest natsMessageToHttpRequest(NATSMessageRequest message) throws IOException {
        NATSMessageHeaders messageHeaders = message.getHeaders();
        NATSHttpRequest httpRequest = new NATSHttpRequest(message.getMethod(), message.getUrl());

        MutableHttpHeaders httpHeaders = httpRequest.getHeaders();

        for (String name : messageHeaders.getNames()) {
            for (String value : messageHeaders.getAll(name)) {
                httpHeaders.add(name, value);
            }
        }

        if (message.hasBody()) {
            httpRequest.body(message.getBody());
        }
        return httpRequest;
    }

    /**
     * Copies the status code and reason, then replaces each header name with its full list of
     * values. A body is accepted only as a Netty ByteBuf.
     */
    public NATSMessageResponse httpResponseToNatsMessage(MutableHttpResponse<?> httpResponse) {
        NATSMessageResponse natsResponse = new NATSMessageResponse();
        NATSMessageHeaders natsHeaders = natsResponse.getHeaders();
        natsResponse.setCode(httpResponse.getStatus().getCode())
                .setReason(httpResponse.getStatus().getReason());

        MutableHttpHeaders httpHeaders = httpResponse.getHeaders();
        for (String name : httpHeaders.names()) {
            natsHeaders.set(name, httpHeaders.getAll(name));
        }

        Optional<?> bodyOptional = httpResponse.getBody();
        if (bodyOptional.isPresent()) {
            Object body = bodyOptional.get();
            if (body instanceof ByteBuf) {
                ByteBuf buf = (ByteBuf) body;
                // Copies exactly the readable region, so a buffer with 12 readable bytes yields a
                // 12-byte array. Reading advances the reader index. Releasing afterwards drops
                // this reference to the reference-counted buffer once its bytes are copied.
                byte[] bytes = new byte[buf.readableBytes()];
                buf.readBytes(bytes);
                natsResponse.setBody(bytes);
                buf.release();
            } else {
                // Any other body type aborts the conversion. In NATSResponseWriter this results in
                // a 500 reply.
                throw new RuntimeException("Unknown body response type " + body.getClass().getCanonicalName());
            }
        }

        return natsResponse;
    }


    /**
     * Builds an envelope from the request URI and the upper-cased method name. A present body is
     * JSON-encoded with the mapper.
     */
    public NATSMessageRequest httpRequestToNatsRequest(MutableHttpRequest<?> httpRequest) {
        NATSMessageRequest natsRequest = new NATSMessageRequest();
        NATSMessageHeaders natsRequestHeaders = natsRequest.getHeaders();
        natsRequest.setUrl(httpRequest.getUri().toString())
                .setMethod(httpRequest.getMethod().toString().toUpperCase());

        if (httpRequest.getBody().isPresent() &&
                !natsRequestHeaders.containsKey("content-type")) {
            natsRequestHeaders.set("content-type", "application/json");
        }

        Optional<?> body = httpRequest.getBody();
        if (body.isPresent()) {
            try {
                natsRequest.setBody(mapper.writeValueAsBytes(body.get()));
            } catch (JsonProcessingException e) {
                // Jackson's checked exception is wrapped so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }

        // Header copying runs after the default content type is set and uses set, so a
        // content-type header on the HTTP request replaces the default application/json.
        MutableHttpHeaders httpRequestHeaders = httpRequest.getHeaders();
        for (String name : httpRequestHeaders.names()) {
            natsRequestHeaders.set(name, httpRequestHeaders.getAll(name));
        }
        return natsRequest;
    }

    /**
     * Builds a Netty response using the shared conversion service and maps the numeric code
     * through HttpStatus.valueOf. Every header value is added, and the body is set only if
     * present.
     */
    public NettyMutableHttpResponse natsResponseToHttpResponse(NATSMessageResponse natsResponse) {
        NATSMessageHeaders natsResponseHeaders = natsResponse.getHeaders();
        NettyMutableHttpResponse httpResponse = new NettyMutableHttpResponse(ConversionService.SHARED);
        MutableHttpHeaders httpResponseHeaders = httpResponse.getHeaders();

        httpResponse.status(HttpStatus.valueOf(natsResponse.getCode()));

        for (String name : natsResponseHeaders.getNames()) {
            for (String value : natsResponseHeaders.getAll(name)) {
                httpResponseHeaders.add(name, value);
            }
        }

        if (natsResponse.hasBody()) {
            httpResponse.body(natsResponse.getBody());
        }
        return httpResponse;
    }


    /**
     * Encodes the whole response envelope (code, reason, headers and body) as JSON bytes.
     */
    public byte[] messageToBytes(NATSMessageResponse messageResponse) throws JsonProcessingException {
        return mapper.writeValueAsBytes(messageResponse);
    }

    /**
     * Parses JSON bytes into a request envelope and lets Jackson's IOException propagate.
     */
    public NATSMessageRequest bytesToMessage(byte[] bytes) throws IOException {
        return mapper.readValue(bytes, NATSMessageRequest.class);
    }
}

/*
 * Turns one HTTP request into one NATS request-reply. exchange builds the chain of client filters
 * resolved for the subject, ends it with send, and starts it on the first entry. send serializes
 * the request through NATSSerializer and Jackson, requests on the ClientConnection with the
 * configured timeout, and maps the reply back to an HttpResponse. The request itself goes out only
 * when the returned Flowable is subscribed, once per subscription.
 */
package jalrofen.micronaut.nats.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.core.annotation.AnnotationMetadataResolver;
import io.micronaut.core.async.publisher.Publishers;
import io.micronaut.core.order.OrderUtil;
import io.micronaut.http.HttpRequest;
import io.micronaut.http.HttpResponse;
import io.micronaut.http.MutableHttpRequest;
import io.micronaut.http.client.exceptions.HttpClientException;
import io.micronaut.http.client.exceptions.HttpClientResponseException;
import io.micronaut.http.client.filter.HttpClientFilterResolver;
import io.micronaut.http.filter.ClientFilterChain;
import io.micronaut.http.filter.HttpClientFilter;
import io.micronaut.validation.Validated;
import io.nats.client.Message;
import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;
import javax.validation.constraints.NotNull;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;
import jalrofen.micronaut.nats.message.NATSMessageResponse;
import jalrofen.micronaut.nats.server.NATSSerializer;

/**
 * Sends HTTP requests as NATS requests through the client filters that match them, the way
 * Micronaut's HTTP client runs its filters.
 */
@Singleton
public class NATSClientService {
    private static final Logger LOG = LoggerFactory.getLogger(NATSClientService.class);

    private final AnnotationMetadataResolver annotationMetadataResolver;
    private final List<HttpClientFilter> filters;
    private final ClientConnection connection;
    private final ObjectMapper objectMapper;
    private final NATSSerializer natsSerializer;
    private final NATSConnectionConfig natsConnectionConfig;

    @Inject
    public NATSClientService(@Nullable AnnotationMetadataResolver annotationMetadataResolver, List<HttpClientFilter> filters,
                             ClientConnection connection, ObjectMapper objectMapper, NATSSerializer natsSerializer,
                             NATSConnectionConfig natsConnectionConfig) {
        this.annotationMetadataResolver = annotationMetadataResolver;
        this.filters = filters;
        this.connection = connection;
        this.objectMapper = objectMapper;
        this.natsSerializer = natsSerializer;
        this.natsConnectionConfig = natsConnectionConfig;
    }

    /**
     * Sends the request on the subject clientIdentifier. A reply with an error status is emitted as
     * an HttpClientResponseException; no reply within the timeout as an HttpClientException that
     * names the subject, the calling method and its interface.
     */
    @Validated
    @SuppressWarnings("unchecked")
    public <T, B> Flowable<HttpResponse<T>> exchange(HttpRequest<B> request, @NotNull String clientIdentifier, @NotNull String method, @NotNull String claz) {
        // The subject is the only service id offered for filter matching, so filters bound to that
        // id and those matching the request apply.
        List<HttpClientFilter> chain = new HttpClientFilterResolver(Collections.singleton(clientIdentifier), null, annotationMetadataResolver, filters)
                .resolveFilters(request);
        OrderUtil.reverseSort(chain);
        // Appended after sorting so that send is always the last entry; it ignores next and ends
        // the chain.
        chain.add((filteredRequest, next) -> send(filteredRequest, clientIdentifier, method, claz));
        // Counts calls within this one exchange. With filters A and B: A runs at index 0, its
        // proceed runs B at 1, and B's proceed runs send at 2. With no filters, send runs at index
        // 0.
        AtomicInteger position = new AtomicInteger();
        ClientFilterChain filterChain = new ClientFilterChain() {
            @Override
            public Publisher<? extends HttpResponse<?>> proceed(MutableHttpRequest<?> filteredRequest) {
                return chain.get(position.incrementAndGet()).doFilter(filteredRequest, this);
            }
        };
        // The cast holds for requests built by HttpRequest.create, as NATSClientIntroductionAdvice
        // builds them.
        return Flowable.fromPublisher((Publisher<HttpResponse<T>>) chain.get(0).doFilter((MutableHttpRequest<?>) request, filterChain));
    }

    private Flowable<HttpResponse<?>> send(MutableHttpRequest<?> request, String subject, String method, String claz) {
        // Read from NATSConnectionConfig in seconds and used for both the orTimeout limit and the
        // timeout message.
        long timeout = natsConnectionConfig.getConnectionTimeOutInSeconds();
        // Deferred so that serializing and sending happen at subscription time; a serialization
        // failure becomes an error signal rather than an exception from exchange.
        return Flowable.defer(() -> {
            LOG.debug("NATS client request subject={} {} {} from {}.{}", subject, request.getMethod(), request.getUri(), claz, method);
            byte[] bytes = objectMapper.writeValueAsBytes(natsSerializer.httpRequestToNatsRequest(request));
            return Flowable.fromPublisher(Publishers.fromCompletableFuture(connection.request(subject, bytes).orTimeout(timeout, TimeUnit.SECONDS)));
        }).onErrorResumeNext((Throwable error) -> {
            if (error instanceof TimeoutException) {
                LOG.debug("No reply on subject {} for {}.{} within {} s", subject, claz, method, timeout);
                return Flowable.error(new HttpClientException("No reply on NATS subject [" + subject + "] for " + claz + "." + method + " within " + timeout + " seconds"));
            }
            // Errors other than the timeout, such as serialization or connection failures, pass
            // through unchanged.
            return Flowable.error(error);
        }).map((Message reply) -> {
            HttpResponse<?> response = natsSerializer.natsResponseToHttpResponse(objectMapper.readValue(reply.getData(), NATSMessageResponse.class));
            // Any status from 400 upwards is an error; for example, a 404 reply arrives as
            // HttpClientResponseException carrying the reason and the response.
            if (response.getStatus().getCode() >= 400) {
                throw new HttpClientResponseException(response.getStatus().getReason(), response);
            }
            return response;
        });
    }
}

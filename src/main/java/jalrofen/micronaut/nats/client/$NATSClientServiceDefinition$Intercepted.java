/*
 * Extends NATSClientService so that every exchange call first passes through the around
 * interceptors before it reaches the inherited exchange. The constructor hands the service's
 * dependencies to the parent, builds the proxy method for this instance and keeps the interceptors
 * resolved for that method. exchange wraps its four arguments in a MethodInterceptorChain. When
 * the chain reaches its end, the proxy method calls $$access0, which reaches the parent's exchange
 * through superExchange.
 */
package jalrofen.micronaut.nats.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.aop.Intercepted;
import io.micronaut.aop.Interceptor;
import io.micronaut.aop.chain.InterceptorChain;
import io.micronaut.aop.chain.MethodInterceptorChain;
import io.micronaut.context.BeanContext;
import io.micronaut.context.Qualifier;
import io.micronaut.core.annotation.AnnotationMetadataResolver;
import io.micronaut.http.HttpRequest;
import io.micronaut.http.filter.HttpClientFilter;
import io.micronaut.inject.ExecutableMethod;
import io.reactivex.Flowable;

import java.util.List;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;
import jalrofen.micronaut.nats.server.NATSSerializer;

/**
 * AOP proxy of {@link NATSClientService}: exchange runs the around interceptors resolved for it
 * before the real exchange.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class $NATSClientServiceDefinition$Intercepted extends NATSClientService implements Intercepted {
    private final ExecutableMethod proxyMethod;
    private final Interceptor[] interceptors;

    $NATSClientServiceDefinition$Intercepted(AnnotationMetadataResolver annotationMetadataResolver, List<HttpClientFilter> filters,
                                            ClientConnection connection, ObjectMapper objectMapper, NATSSerializer natsSerializer,
                                            NATSConnectionConfig natsConnectionConfig, BeanContext beanContext, Qualifier qualifier,
                                            Interceptor[] interceptors) {
        super(annotationMetadataResolver, filters, connection, objectMapper, natsSerializer, natsConnectionConfig);
        // The proxy method has to exist before the interceptors are resolved, because
        // resolveAroundInterceptors selects them for that method.
        this.proxyMethod = new $NATSClientServiceDefinition$Intercepted$$proxy0(this);
        this.interceptors = InterceptorChain.resolveAroundInterceptors(beanContext, proxyMethod, interceptors);
    }

    @Override
    public Flowable exchange(HttpRequest request, String clientIdentifier, String method, String claz) {
        // The arguments go to the chain in the order that exchange declares them, so the proxy
        // method receives them in that same order.
        return (Flowable) new MethodInterceptorChain(interceptors, this, proxyMethod, request, clientIdentifier, method, claz).proceed();
    }

    /**
     * The real exchange, which the proxy method calls at the end of the chain.
     */
    static Flowable $$access0($NATSClientServiceDefinition$Intercepted target, HttpRequest request, String clientIdentifier, String method, String claz) {
        return target.superExchange(request, clientIdentifier, method, claz);
    }

    // A static method cannot call super, and calling exchange here would re-enter the override and
    // start the chain again, so this private bridge calls the parent's method directly.
    private Flowable superExchange(HttpRequest request, String clientIdentifier, String method, String claz) {
        return super.exchange(request, clientIdentifier, method, claz);
    }
}

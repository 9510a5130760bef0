/*
 * Describes how the container produces a ClientConnection through the clientConnection factory
 * method of NATSConnectionFactory and how it tears the connection down. build looks up the factory
 * bean and resolves the NATSConnectionConfig bean as constructor argument 0. It calls the factory
 * method and passes the result through the base injection pass. On shutdown, dispose runs the
 * registered pre-destroy handling, calls close, and rethrows any failure without wrapping it.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.DefaultBeanContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.type.Argument;
import io.micronaut.core.util.CollectionUtils;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.DisposableBeanDefinition;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

import jalrofen.micronaut.nats.client.ClientConnection;

/**
 * Bean definition for {@link ClientConnection}.
 *
 * @see NATSConnectionConfig
 * @see ClientConnection
 */
class $NATSConnectionFactory$ClientConnection1Definition extends AbstractBeanDefinition<ClientConnection> implements BeanFactory<ClientConnection>, DisposableBeanDefinition<ClientConnection> {
    public ClientConnection build(BeanResolutionContext beanResolutionContext, BeanContext beanContext, BeanDefinition beanDefinition) {
        // The context is cast to DefaultBeanContext to use its getBean overload that takes the
        // resolution context, so any other BeanContext implementation fails here with a
        // ClassCastException.
        NATSConnectionFactory factory = ((DefaultBeanContext)beanContext).getBean(beanResolutionContext, NATSConnectionFactory.class);
        // Index 0 is the single argument "natsConnectionConfig" declared in the public
        // constructor, so this resolves the configuration bean built by the config definition.
        Object config = super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 0);
        // The object returned by the factory method, not a new instance, is what gets injected and
        // returned.
        return (ClientConnection)this.injectBean(beanResolutionContext, beanContext, factory.clientConnection((NATSConnectionConfig)config));
    }

    @Override
    protected Object injectBean(BeanResolutionContext beanResolutionContext, BeanContext beanContext, Object object) {
        // No injection points are registered for this bean, so this only delegates to the base
        // class.
        return super.injectBean(beanResolutionContext, beanContext, object);
    }

    public $NATSConnectionFactory$ClientConnection1Definition() {
        // The metadata declares Bean with preDestroy "close" and Singleton; reflection is not
        // required, and the argument array lists the one configuration parameter.
        this(ClientConnection.class, NATSConnectionFactory.class, "clientConnection", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf(new Object[]{"preDestroy", "close"}), "javax.inject.Singleton", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Scope", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Scope", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf(new Object[]{"preDestroy", "close"}), "javax.inject.Singleton", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{"javax.inject.Singleton"})})), false, new Argument[]{Argument.of(NATSConnectionConfig.class, "natsConnectionConfig", null, null)});
    }

    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSConnectionFactory$ClientConnection1DefinitionClass.$ANNOTATION_METADATA;
    }

    @Override
    public Map getTypeArgumentsMap() {
        // Keys name the supertypes io.nats.client.Connection and AutoCloseable; the null values
        // record no type arguments for them.
        return CollectionUtils.mapOf(new Object[]{"io.nats.client.Connection", null, "java.lang.AutoCloseable", null});
    }

    protected $NATSConnectionFactory$ClientConnection1Definition(Class producedType, Class declaringType, String methodName, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        super(producedType, declaringType, methodName, annotationMetadata, requiresReflection, arguments);
        // Registers close on ClientConnection as a pre-destroy method with no arguments, together
        // with metadata that also carries Factory.
        super.addPreDestroy(ClientConnection.class, "close", null, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf(new Object[]{"preDestroy", "close"}), "javax.inject.Singleton", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Scope", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf(new Object[]{"preDestroy", "close"}), "javax.inject.Singleton", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Factory"}), "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{"javax.inject.Singleton", "io.micronaut.context.annotation.Factory"})})), false);
    }

    @Override
    public ClientConnection dispose(BeanResolutionContext beanResolutionContext, BeanContext beanContext, ClientConnection object) {
        // Runs the pre-destroy methods registered at construction first, then calls close directly
        // on the same object.
        try {
            super.preDestroy(beanResolutionContext, beanContext, object);
            object.close();
            // Returns the same object that was just disposed.
            return object;
        }
        catch (Throwable throwable) {
            // Any Throwable, including checked ones from close, propagates unchanged; rethrow
            // never returns normally, and the throw keyword only satisfies the compiler.
            throw $NATSConnectionFactory$ClientConnection1Definition.rethrow(throwable);
        }
    }

    // Rethrows checked exceptions from close() without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. Because T
        // is inferred as RuntimeException at the call site, no throws clause is needed.
        throw (T) throwable;
    }
}

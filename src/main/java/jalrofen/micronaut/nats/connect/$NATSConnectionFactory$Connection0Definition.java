/*
 * Tells the Micronaut bean context how to produce and tear down the singleton NATS Connection. The
 * reference class loads this definition, and its no-argument constructor records the factory
 * method and that method's single NATSConnectionConfig argument. build then fetches the
 * NATSConnectionFactory bean, resolves that argument and calls the factory's connection method.
 * dispose runs the registered pre-destroy hooks and then closes the connection.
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
import io.nats.client.Connection;

import java.util.Collections;
import java.util.Map;

class $NATSConnectionFactory$Connection0Definition extends AbstractBeanDefinition<Connection> implements BeanFactory<Connection>, DisposableBeanDefinition<Connection> {

    /**
     * Produces the connection. The factory bean must be fetched first because connection is an
     * instance method. Argument index 0 matches the single entry in the constructorArguments array
     * set by the no-arg constructor, so it resolves to the NATSConnectionConfig bean.
     */
    public Connection build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition definition) {
        NATSConnectionFactory factory = ((DefaultBeanContext)context).getBean(resolutionContext, NATSConnectionFactory.class);
        Connection target = factory.connection((NATSConnectionConfig) super.getBeanForConstructorArgument(resolutionContext, context, 0));
        // Passes the new connection through injection processing before the context receives it;
        // the override below adds nothing of its own to inject.
        return (Connection) injectBean(resolutionContext, context, target);
    }

    protected $NATSConnectionFactory$Connection0Definition(Class beanType, Class declaringType, String methodName, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] constructorArguments) {
        super(beanType, declaringType, methodName, annotationMetadata, requiresReflection, constructorArguments);
        super.addPreDestroy(Connection.class, "close", null, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf("preDestroy", "close"), "javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf("preDestroy", "close"), "javax.inject.Singleton", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", AnnotationUtil.internListOf("io.micronaut.context.annotation.Factory"), "javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton", "io.micronaut.context.annotation.Factory"))), false);
    }

    public $NATSConnectionFactory$Connection0Definition() {
        // Describes the bean as the result of NATSConnectionFactory.connection taking one
        // NATSConnectionConfig named natsConnectionConfig, with requiresReflection false.
        this(Connection.class, NATSConnectionFactory.class, "connection", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf("preDestroy", "close"), "javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf("preDestroy", "close"), "javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton"))), false, new Argument[]{Argument.of(NATSConnectionConfig.class, "natsConnectionConfig", null, null)});
    }

    @Override
    protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
        return super.injectBean(resolutionContext, context, bean);
    }

    /**
     * Called by the context at shutdown. Hooks registered through addPreDestroy run first via
     * super.preDestroy, then close is called directly, and the same bean is returned.
     */
    public Connection dispose(BeanResolutionContext resolutionContext, BeanContext context, Connection bean) {
        super.preDestroy(resolutionContext, context, bean);

        // close can throw InterruptedException; restoring the interrupt flag lets callers further
        // up still see the interruption.
        try { bean.close(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }

        return bean;
    }

    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        // Annotation metadata is shared from the static constant on the reference class.
        return $NATSConnectionFactory$Connection0DefinitionClass.$ANNOTATION_METADATA;
    }

    @Override
    public Map getTypeArgumentsMap() {
        // Maps java.lang.AutoCloseable to null, so no generic arguments are recorded for that
        // supertype.
        return CollectionUtils.mapOf("java.lang.AutoCloseable", null);
    }
}

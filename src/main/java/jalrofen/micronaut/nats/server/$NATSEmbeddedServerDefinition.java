/*
 * Tells the Micronaut bean context how to create the NATSEmbeddedServer singleton. It sets which
 * annotations the bean carries, which four constructor arguments to resolve, and which supertypes
 * and type arguments the bean exposes. The no-argument constructor fixes the metadata and the
 * argument list. build then resolves each argument by its index in that list, constructs the
 * server and passes it through injectBean. resolveAnnotationMetadata returns the shared constant
 * held in $NATSEmbeddedServerDefinitionClass.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.ApplicationContext;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.type.Argument;
import io.micronaut.core.util.CollectionUtils;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.micronaut.runtime.ApplicationConfiguration;
import io.nats.client.Connection;

import java.util.Collections;
import java.util.Map;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;

/**
 * Bean definition for {@link NATSEmbeddedServer}.
 */
class $NATSEmbeddedServerDefinition extends AbstractBeanDefinition<NATSEmbeddedServer> implements BeanFactory<NATSEmbeddedServer> {
    /**
     * Takes the bean type, its annotation metadata, whether its constructor requires
     * reflection, and the constructor arguments in the order build resolves them.
     */
    protected $NATSEmbeddedServerDefinition(Class type, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        // Forwards everything unchanged to AbstractBeanDefinition; the order of the Argument array
        // given here is the order that the index-based lookups in build rely on.
        super(type, annotationMetadata, requiresReflection, arguments);
    }

    /**
     * Used when the bean reference loads this definition. The combined metadata carries Primary
     * and Singleton and two Requires entries: the bean is a candidate only when a nats property is
     * present and nats.embedded-server-disabled is absent. requiresReflection is false.
     */
    public $NATSEmbeddedServerDefinition() {
        // The Argument array order must match positions 0 to 3 read in build; reordering it
        // without changing build would pass the wrong bean to each constructor parameter and fail
        // at the casts there.
        this(
            NATSEmbeddedServer.class,
            new DefaultAnnotationMetadata(
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Inject", Collections.emptyMap()),
                null,
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Qualifier", Collections.emptyMap(),
                    "javax.inject.Scope", Collections.emptyMap()),
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Inject", Collections.emptyMap(),
                    "io.micronaut.context.annotation.Primary", Collections.emptyMap(),
                    "javax.inject.Singleton", Collections.emptyMap(),
                    "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(
                        "value", new AnnotationValue[] {
                            new AnnotationValue(
                                "io.micronaut.context.annotation.Requires",
                                AnnotationUtil.internMapOf(
                                    "property", "nats")),
                            new AnnotationValue(
                                "io.micronaut.context.annotation.Requires",
                                AnnotationUtil.internMapOf(
                                    "missingProperty", "nats.embedded-server-disabled"))
                        })),
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Qualifier", AnnotationUtil.internListOf(
                        "io.micronaut.context.annotation.Primary"),
                    "javax.inject.Scope", AnnotationUtil.internListOf(
                        "javax.inject.Singleton"))), false,
            new Argument[] {
                Argument.of(ApplicationConfiguration.class, "applicationConfiguration", null, null),
                Argument.of(ApplicationContext.class, "applicationContext", null, null),
                Argument.of(NATSConnectionConfig.class, "natsConnectionConfig", null, null),
                Argument.of(Connection.class, "connection", null, null)
            });
    }

    /**
     * Build the bean.
     *
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public NATSEmbeddedServer build(final BeanResolutionContext resolutionContext, final BeanContext context, final BeanDefinition<NATSEmbeddedServer> definition) {
        // Resolves the constructor arguments by index: 0 is the application configuration, 1 the
        // application context, 2 the NATS connection config and 3 the Connection. Java evaluates
        // them left to right before the constructor runs, so an exception from any lookup leaves
        // no partly built server. The definition parameter is not used.
        return (NATSEmbeddedServer) injectBean(resolutionContext, context, new NATSEmbeddedServer(
            (ApplicationConfiguration) getBeanForConstructorArgument(resolutionContext, context, 0),
            (ApplicationContext) getBeanForConstructorArgument(resolutionContext, context, 1),
            (NATSConnectionConfig) getBeanForConstructorArgument(resolutionContext, context, 2),
            (Connection) getBeanForConstructorArgument(resolutionContext, context, 3)
        )
        );
    }

    /**
     * Inject the bean.
     *
     */
    @Override
    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    protected Object injectBean(final BeanResolutionContext resolutionContext, final BeanContext context, final Object bean) {
        // Delegates unchanged to AbstractBeanDefinition, so the bean gets no injection steps
        // beyond those of the superclass.
        return super.injectBean(resolutionContext, context, bean);
    }

    /**
     * Returns the one shared metadata instance from the reference class, so the definition and its
     * reference report identical annotations.
     */
    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSEmbeddedServerDefinitionClass.$ANNOTATION_METADATA;
    }

    @Override
    public Map getTypeArgumentsMap() {
        // Maps each of the seven supertype names to its type arguments: EmbeddedApplication and
        // ApplicationContextLifeCycle are bound to EmbeddedServer as T, and the other five map to
        // null because they take no type arguments here.
        return CollectionUtils.mapOf("io.micronaut.runtime.server.EmbeddedServer", null, "java.io.Closeable", null, "io.micronaut.context.ApplicationContextLifeCycle", new Argument[]{Argument.of(io.micronaut.runtime.server.EmbeddedServer.class, "T")}, "io.micronaut.context.ApplicationContextProvider", null, "io.micronaut.context.LifeCycle", null, "java.lang.AutoCloseable", null, "io.micronaut.runtime.EmbeddedApplication", new Argument[]{Argument.of(io.micronaut.runtime.server.EmbeddedServer.class, "T")});
    }
}

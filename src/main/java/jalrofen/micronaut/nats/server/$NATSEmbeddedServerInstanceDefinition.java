/*
 * Tells the Micronaut bean context how to create NATSEmbeddedServerInstance objects in Prototype
 * scope, a new object per request. The first two of its five constructor arguments, id and
 * natsEmbeddedServer, are marked Parameter and are taken from the map the caller supplies. The
 * other three are resolved from the context by index: the Environment, an optional
 * ComputeInstanceMetadataResolver and a list of ServiceInstanceMetadataContributor beans. doBuild
 * assembles the instance and passes it through injectBean, and resolveAnnotationMetadata returns
 * the shared constant of $NATSEmbeddedServerInstanceDefinitionClass.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractParametrizedBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.env.Environment;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.type.Argument;
import io.micronaut.core.util.CollectionUtils;
import io.micronaut.discovery.cloud.ComputeInstanceMetadataResolver;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Bean definition for {@link NATSEmbeddedServerInstance}, built with the "id" and
 * "natsEmbeddedServer" parameters supplied by the caller.
 */
class $NATSEmbeddedServerInstanceDefinition extends AbstractParametrizedBeanDefinition<NATSEmbeddedServerInstance> implements BeanFactory<NATSEmbeddedServerInstance> {
    /**
     * Takes the bean type, its annotation metadata, whether its constructor requires
     * reflection, and the constructor arguments in declaration order.
     */
    protected $NATSEmbeddedServerInstanceDefinition(Class type, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        // Forwards unchanged to AbstractParametrizedBeanDefinition; the Argument array given here
        // fixes the names and indexes that doBuild relies on.
        super(type, annotationMetadata, requiresReflection, arguments);
    }

    /**
     * The bean metadata records Prototype as its scope, reached through the Bean and Scope
     * stereotypes; unlike the server bean it has no Requires entry, so it carries no property
     * conditions of its own.
     */
    public $NATSEmbeddedServerInstanceDefinition() {
        // id and natsEmbeddedServer carry Parameter metadata, with Qualifier and Bindable as
        // stereotypes; this marks them as caller-supplied, matching how doBuild reads them from
        // constructorArgs. The resolver is marked Nullable, so the context may pass null when no
        // such bean exists. The list records ServiceInstanceMetadataContributor as its element
        // type E.
        this(
            NATSEmbeddedServerInstance.class,
            new DefaultAnnotationMetadata(
                null,
                null,
                (Map) AnnotationUtil.internMapOf(
                    "io.micronaut.context.annotation.Bean", Collections.emptyMap(),
                    "javax.inject.Scope", Collections.emptyMap()),
                (Map) AnnotationUtil.internMapOf(
                    "io.micronaut.context.annotation.Prototype", Collections.emptyMap()),
                (Map) AnnotationUtil.internMapOf(
                    "io.micronaut.context.annotation.Bean", AnnotationUtil.internListOf(
                        "io.micronaut.context.annotation.Prototype"),
                    "javax.inject.Scope", AnnotationUtil.internListOf(
                        "io.micronaut.context.annotation.Prototype"))), false,
            new Argument[] {
                Argument.of(
                    String.class,
                    "id",
                    new DefaultAnnotationMetadata(
                        (Map) AnnotationUtil.internMapOf(
                            "io.micronaut.context.annotation.Parameter", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "javax.inject.Qualifier", Collections.emptyMap(),
                            "io.micronaut.core.bind.annotation.Bindable", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "javax.inject.Qualifier", Collections.emptyMap(),
                            "io.micronaut.core.bind.annotation.Bindable", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "io.micronaut.context.annotation.Parameter", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "javax.inject.Qualifier", AnnotationUtil.internListOf(
                                "io.micronaut.context.annotation.Parameter"),
                            "io.micronaut.core.bind.annotation.Bindable", AnnotationUtil.internListOf(
                                "io.micronaut.context.annotation.Parameter"))),
                null),
                Argument.of(
                    NATSEmbeddedServer.class,
                    "natsEmbeddedServer",
                    new DefaultAnnotationMetadata(
                        (Map) AnnotationUtil.internMapOf(
                            "io.micronaut.context.annotation.Parameter", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "javax.inject.Qualifier", Collections.emptyMap(),
                            "io.micronaut.core.bind.annotation.Bindable", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "javax.inject.Qualifier", Collections.emptyMap(),
                            "io.micronaut.core.bind.annotation.Bindable", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "io.micronaut.context.annotation.Parameter", Collections.emptyMap()),
                        (Map) AnnotationUtil.internMapOf(
                            "javax.inject.Qualifier", AnnotationUtil.internListOf(
                                "io.micronaut.context.annotation.Parameter"),
                            "io.micronaut.core.bind.annotation.Bindable", AnnotationUtil.internListOf(
                                "io.micronaut.context.annotation.Parameter"))),
                    null),
                Argument.of(Environment.class, "environment", null, null),
                Argument.of(
                    ComputeInstanceMetadataResolver.class,
                    "computeInstanceMetadataResolver",
                    new DefaultAnnotationMetadata(
                        (Map) AnnotationUtil.internMapOf(
                            "javax.annotation.Nullable", Collections.emptyMap()),
                        null,
                        null,
                        (Map) AnnotationUtil.internMapOf(
                            "javax.annotation.Nullable", Collections.emptyMap()),
                        null),
                    null),
                Argument.of(
                    List.class,
                    "metadataContributors",
                    null,
                    new Argument[] {
                        Argument.of(io.micronaut.discovery.metadata.ServiceInstanceMetadataContributor.class, "E")
                    })
            });
    }

    /**
     * Perform build.
     *
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public NATSEmbeddedServerInstance doBuild(final BeanResolutionContext resolutionContext, final BeanContext context, final BeanDefinition<NATSEmbeddedServerInstance> definition, final Map<String, Object> constructorArgs) {
        // "id" and "natsEmbeddedServer" are read from constructorArgs by the argument names declared
        // in the constructor, so the caller must supply both under exactly those keys. A value of
        // the wrong type fails on the cast with ClassCastException. The remaining indexes must
        // stay in step with the argument array.
        return (NATSEmbeddedServerInstance) injectBean(resolutionContext, context, new NATSEmbeddedServerInstance(
            ((String) constructorArgs.get("id")),
            ((NATSEmbeddedServer) constructorArgs.get("natsEmbeddedServer")),
            (Environment) getBeanForConstructorArgument(resolutionContext, context, 2),
            (ComputeInstanceMetadataResolver) getBeanForConstructorArgument(resolutionContext, context, 3),
            (List) getBeanForConstructorArgument(resolutionContext, context, 4)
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
        // Delegates unchanged to the superclass, so injection beyond the constructor is whatever
        // the parametrized base definition performs.
        return super.injectBean(resolutionContext, context, bean);
    }

    /**
     * Returns the shared metadata constant, so this definition and its reference report the same
     * Prototype and Bean annotations.
     */
    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSEmbeddedServerInstanceDefinitionClass.$ANNOTATION_METADATA;
    }

    /**
     * Lists the two supertypes, EmbeddedServerInstance and ServiceInstance, each mapped to null
     * because neither is bound to type arguments here.
     */
    @Override
    public Map getTypeArgumentsMap() {
        return CollectionUtils.mapOf("io.micronaut.runtime.server.EmbeddedServerInstance", null, "io.micronaut.discovery.ServiceInstance", null);
    }
}

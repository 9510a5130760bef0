/*
 * Tells the Micronaut bean context how to create the NATSSerializer singleton, whose one
 * constructor argument is a Jackson ObjectMapper resolved from the context. build looks the mapper
 * up at index 0, creates the serializer and passes it through injectBean. The metadata it reports
 * comes from the shared constant of $NATSSerializerDefinitionClass.
 */
package jalrofen.micronaut.nats.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Bean definition for {@link NATSSerializer}.
 */
class $NATSSerializerDefinition extends AbstractBeanDefinition<NATSSerializer> implements BeanFactory<NATSSerializer> {
    protected $NATSSerializerDefinition(Class type, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        // Forwards unchanged to AbstractBeanDefinition; the Argument array fixes the index build
        // reads.
        super(type, annotationMetadata, requiresReflection, arguments);
    }

    /**
     * The metadata marks the bean Singleton with no Requires condition, so it has no property
     * conditions; the single Argument, mapper, is index 0 for build.
     */
    public $NATSSerializerDefinition() {
        this(
            NATSSerializer.class,
            new DefaultAnnotationMetadata(
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Inject", Collections.emptyMap()),
                null,
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Scope", Collections.emptyMap()),
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Inject", Collections.emptyMap(),
                    "javax.inject.Singleton", Collections.emptyMap()),
                (Map) AnnotationUtil.internMapOf(
                    "javax.inject.Scope", AnnotationUtil.internListOf(
                        "javax.inject.Singleton"))), false,
            new Argument[] {
                Argument.of(ObjectMapper.class, "mapper", null, null)
            });
    }

    /**
     * Build the bean.
     *
     */
    @Override
    @SuppressWarnings({"unchecked"})
    public NATSSerializer build(final BeanResolutionContext resolutionContext, final BeanContext context, final BeanDefinition<NATSSerializer> definition) {
        // Resolves the ObjectMapper at index 0; if entries are ever added before it in the
        // Argument array, this index must move with them, or the cast fails.
        return (NATSSerializer) injectBean(resolutionContext, context, new NATSSerializer(
            (ObjectMapper) getBeanForConstructorArgument(resolutionContext, context, 0)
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
        // Adds no steps of its own to the superclass injection.
        return super.injectBean(resolutionContext, context, bean);
    }

    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        // Returns the same shared instance that the reference class exposes.
        return $NATSSerializerDefinitionClass.$ANNOTATION_METADATA;
    }
}

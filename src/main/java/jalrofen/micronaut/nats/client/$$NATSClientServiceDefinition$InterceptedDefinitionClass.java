package jalrofen.micronaut.nats.client;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

public class $$NATSClientServiceDefinition$InterceptedDefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * Information about this bean definition
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $$NATSClientServiceDefinition$InterceptedDefinitionClass$$AnnotationMetadata();

    /**
     * Main constructor
     */
    public $$NATSClientServiceDefinition$InterceptedDefinitionClass() {
        // The names are given as strings, so the reference can be listed without loading either
        // class.
        super("jalrofen.micronaut.nats.client.$NATSClientServiceDefinition$Intercepted", "jalrofen.micronaut.nats.client.$$NATSClientServiceDefinition$InterceptedDefinition");
    }

    /**
     * Loads a new {@link $$NATSClientServiceDefinition$InterceptedDefinition }
     *
     * @return A $$NATSClientServiceDefinition$InterceptedDefinition object (service definition for proxy)
     */
    public BeanDefinition load() {
        // Each call creates a new definition object, and how often it is called is up to the
        // context.
        return new $$NATSClientServiceDefinition$InterceptedDefinition();
    }

    /**
     * Type of the referenced definition
     *
     * @return The {@link $$NATSClientServiceDefinition$InterceptedDefinition } class
     */
    @Override
    public Class getBeanDefinitionType() {
        return $$NATSClientServiceDefinition$InterceptedDefinition.class;
    }

    /**
     * Bean type
     *
     * @return A bean type
     */
    public Class getBeanType() {
        return $NATSClientServiceDefinition$Intercepted.class;
    }

    /**
     * Annotation metadata for this bean
     *
     * @return Annotation metadata
     */
    public AnnotationMetadata getAnnotationMetadata() {
        // Returns the shared static instance, the same one the definition resolves in
        // resolveAnnotationMetadata.
        return $ANNOTATION_METADATA;
    }
}

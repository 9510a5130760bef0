/*
 * Lightweight reference that names the NATSSerializer bean and its definition by string and
 * exposes the bean's metadata. It creates $NATSSerializerDefinition only when load is called, and
 * a new one on each call.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * Bean definition reference for {@link NATSSerializer}.
 */
public class $NATSSerializerDefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * The one metadata instance for this bean, also returned by the definition.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new NATSSerializerDefinitionClassAnnotationMetadata();

    public $NATSSerializerDefinitionClass() {
        // Both names are strings, so they must be kept in step with the class names.
        super("jalrofen.micronaut.nats.server.NATSSerializer", "jalrofen.micronaut.nats.server.$NATSSerializerDefinition");
    }

    @Override
    public BeanDefinition load() {
        return new $NATSSerializerDefinition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSSerializerDefinition.class;
    }

    @Override
    public Class getBeanType() {
        return NATSSerializer.class;
    }

    @Override
    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

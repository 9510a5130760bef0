/*
 * Advertises the NATSConnectionFactory bean by type and definition class name, so the context can
 * find it before loading the definition. load makes a new definition on each call. The static
 * $ANNOTATION_METADATA is shared with that definition's resolveAnnotationMetadata.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

public class $NATSConnectionFactoryDefinitionClass extends AbstractBeanDefinitionReference {
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $NATSConnectionFactoryDefinitionClass$$AnnotationMetadata();

    public $NATSConnectionFactoryDefinitionClass() {
        super("jalrofen.micronaut.nats.connect.NATSConnectionFactory", "jalrofen.micronaut.nats.connect.$NATSConnectionFactoryDefinition");
    }

    public BeanDefinition load() {
        return new $NATSConnectionFactoryDefinition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSConnectionFactoryDefinition.class;
    }

    public Class getBeanType() {
        return NATSConnectionFactory.class;
    }

    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

/*
 * Gives a lightweight handle for the configuration bean. It names the bean type and its definition
 * class and exposes the shared metadata. The full definition is created only when load is called,
 * so the container can inspect the type and annotations first.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * Bean definition reference for {@link NATSConnectionConfig}.
 *
 * @see NATSConnectionConfig
 */
public class $NATSConnectionConfigDefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * The annotation metadata of the bean.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $NATSConnectionConfigDefinitionClass$$AnnotationMetadata();

    /**
     * Creates the bean definition reference.
     */
    public $NATSConnectionConfigDefinitionClass() {
        // Fully qualified names of the bean type and of its definition class; they must match
        // those class names exactly.
        super("jalrofen.micronaut.nats.connect.NATSConnectionConfig", "jalrofen.micronaut.nats.connect.$NATSConnectionConfigDefinition");
    }

    @Override
    public BeanDefinition load() {
        // Creates a new definition on each call.
        return new $NATSConnectionConfigDefinition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSConnectionConfigDefinition.class;
    }

    @Override
    public Class getBeanType() {
        return NATSConnectionConfig.class;
    }

    @Override
    public AnnotationMetadata getAnnotationMetadata() {
        // The same static instance that the definition's resolveAnnotationMetadata returns.
        return $ANNOTATION_METADATA;
    }
}

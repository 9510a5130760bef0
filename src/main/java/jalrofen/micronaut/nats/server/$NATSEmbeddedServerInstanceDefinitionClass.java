/*
 * Lightweight reference through which the bean context finds the NATSEmbeddedServerInstance
 * prototype by class name and reads its metadata. It defers creating
 * $NATSEmbeddedServerInstanceDefinition until load is called, and load returns a new definition
 * each time.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * Bean definition reference for {@link NATSEmbeddedServerInstance}.
 */
public class $NATSEmbeddedServerInstanceDefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * Shared with the definition's resolveAnnotationMetadata, so this bean has a single metadata
     * object.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new NATSEmbeddedServerInstanceDefinitionClassAnnotationMetadata();

    public $NATSEmbeddedServerInstanceDefinitionClass() {
        // The bean and its definition are named by string, so these names must follow any rename
        // or move.
        super("jalrofen.micronaut.nats.server.NATSEmbeddedServerInstance", "jalrofen.micronaut.nats.server.$NATSEmbeddedServerInstanceDefinition");
    }

    @Override
    public BeanDefinition load() {
        return new $NATSEmbeddedServerInstanceDefinition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSEmbeddedServerInstanceDefinition.class;
    }

    @Override
    public Class getBeanType() {
        return NATSEmbeddedServerInstance.class;
    }

    @Override
    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

/*
 * Advertises the Connection bean to the context by type name and definition class name, so the
 * full definition is only built when load is called. The static $ANNOTATION_METADATA is created
 * when this class initialises. It is read back both by getAnnotationMetadata and by the
 * definition's resolveAnnotationMetadata.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;
import io.nats.client.Connection;

public class $NATSConnectionFactory$Connection0DefinitionClass extends AbstractBeanDefinitionReference {
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $NATSConnectionFactory$Connection0DefinitionClass$$AnnotationMetadata();

    public $NATSConnectionFactory$Connection0DefinitionClass() {
        super("io.nats.client.Connection", "jalrofen.micronaut.nats.connect.$NATSConnectionFactory$Connection0Definition");
    }

    /**
     * Each call returns a new definition object.
     */
    public BeanDefinition load() {
        return new $NATSConnectionFactory$Connection0Definition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSConnectionFactory$Connection0Definition.class;
    }

    public Class getBeanType() {
        return Connection.class;
    }

    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

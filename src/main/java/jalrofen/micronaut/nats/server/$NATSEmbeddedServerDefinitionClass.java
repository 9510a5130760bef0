/*
 * Lightweight reference that lets the bean context know the NATSEmbeddedServer bean and read its
 * annotation metadata by class name. It creates the full $NATSEmbeddedServerDefinition only when
 * load is called, and a new one on each call. Its metadata constant is also what that definition
 * returns.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * Bean definition reference for {@link NATSEmbeddedServer}.
 */
public class $NATSEmbeddedServerDefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * Created once when this class initializes; holds the Singleton, Primary and Requires data
     * checked for this bean.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new NATSEmbeddedServerDefinitionClassAnnotationMetadata();

    public $NATSEmbeddedServerDefinitionClass() {
        // Both classes are named by plain strings, so renaming or moving either class requires
        // updating them here.
        super("jalrofen.micronaut.nats.server.NATSEmbeddedServer", "jalrofen.micronaut.nats.server.$NATSEmbeddedServerDefinition");
    }

    @Override
    public BeanDefinition load() {
        return new $NATSEmbeddedServerDefinition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSEmbeddedServerDefinition.class;
    }

    @Override
    public Class getBeanType() {
        return NATSEmbeddedServer.class;
    }

    @Override
    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

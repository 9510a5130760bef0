/*
 * Gives a lightweight handle for the ClientConnection bean produced by the factory. It names the
 * bean type and its definition class and exposes the shared metadata. The definition itself is
 * created only on load.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

import jalrofen.micronaut.nats.client.ClientConnection;

/**
 * Bean definition reference for {@link ClientConnection}.
 *
 * @see NATSConnectionConfig
 * @see ClientConnection
 */
public class $NATSConnectionFactory$ClientConnection1DefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * The annotation metadata of the bean.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $NATSConnectionFactory$ClientConnection1DefinitionClass$$AnnotationMetadata();

    /**
     * Creates the bean definition reference.
     */
    public $NATSConnectionFactory$ClientConnection1DefinitionClass() {
        // The bean type lives in the client package while its definition class lives in the
        // connect package; both strings must match those fully qualified class names exactly.
        super("jalrofen.micronaut.nats.client.ClientConnection", "jalrofen.micronaut.nats.connect.$NATSConnectionFactory$ClientConnection1Definition");
    }

    @Override
    public BeanDefinition load() {
        // Creates a new definition on each call.
        return new $NATSConnectionFactory$ClientConnection1Definition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSConnectionFactory$ClientConnection1Definition.class;
    }

    @Override
    public Class getBeanType() {
        // Reports ClientConnection as the bean type, which is the type the factory method returns.
        return ClientConnection.class;
    }

    @Override
    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * Definitions for {@link RoutingInBoundHandler}.
 *
 */
public class $RoutingInBoundHandlerDefinitionClass extends AbstractBeanDefinitionReference {

    /**
     * Constructor for definition class.
     */
    public $RoutingInBoundHandlerDefinitionClass() {
        // These two strings must match the fully qualified names of the bean and its definition.
        // The definition itself is created only when load() is called.
        super("jalrofen.micronaut.nats.server.RoutingInBoundHandler", "jalrofen.micronaut.nats.server.$RoutingInBoundHandlerDefinition");
    }

    /**
     * Initialize bean definition.
     *
     * @return The bean definition
     */                 
    @Override
    public BeanDefinition load() {
        // Every call builds a new definition object; nothing is cached here.
        return new $RoutingInBoundHandlerDefinition();
    }

    /**
     * Annotation meta data.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $RoutingInBoundHandlerDefinitionClass$$AnnotationMetadata();

	/**
     * Get the bean definition type.
     *
     * @return The bean definition type
     */                 
    @Override
    public Class getBeanDefinitionType() {
        return $RoutingInBoundHandlerDefinition.class;
    }

    /**
     * Get the bean type.
     *
     * @return The bean type
     */                 
    @Override
    public Class getBeanType() {
        return RoutingInBoundHandler.class;
    }

    /**
     * Get the bean annotation meta data.
     *
     * @return The annotation meta data
     */                 
    public AnnotationMetadata getAnnotationMetadata() {
        // This is the same static instance the definition returns from resolveAnnotationMetadata,
        // so both views agree.
        return $ANNOTATION_METADATA;
    }
}

/*
 * Lightweight reference to the NATSDispatcher bean definition that Micronaut can inspect before
 * loading it. It names both classes, exposes the shared metadata, reports context scope, and
 * creates a $NATSDispatcherDefinition only when load is called.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * @see NATSDispatcher
 */
public class $NATSDispatcherDefinitionClass extends AbstractBeanDefinitionReference {
    public static final AnnotationMetadata $ANNOTATION_METADATA = new $NATSDispatcherDefinitionClass$$AnnotationMetadata();

    public $NATSDispatcherDefinitionClass() {
        super("jalrofen.micronaut.nats.server.NATSDispatcher", "jalrofen.micronaut.nats.server.$NATSDispatcherDefinition");
    }

    public BeanDefinition load() {
        return new $NATSDispatcherDefinition();
    }

    /**
     * True marks the bean as context scoped, matching its Context annotation, so Micronaut creates
     * it eagerly at startup.
     */
    public boolean isContextScope() {
        return true;
    }

    public Class getBeanDefinitionType() {
        return $NATSDispatcherDefinition.class;
    }

    public Class getBeanType() {
        return NATSDispatcher.class;
    }

    public AnnotationMetadata getAnnotationMetadata() {
        return $ANNOTATION_METADATA;
    }
}

/*
 * Gives Micronaut a light reference to the NATSClientService bean. It names the bean type and its
 * definition class, carries the bean's singleton scope as annotation metadata, and builds the
 * definition itself only when load is called.
 */
package jalrofen.micronaut.nats.client;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Bean definition reference for {@link NATSClientService}. Its intercepted proxy's definition
 * replaces it in lookups.
 */
public class $NATSClientServiceDefinitionClass extends AbstractBeanDefinitionReference {
    /**
     * Singleton is declared on the class, with Scope as its stereotype.
     */
    public static final AnnotationMetadata $ANNOTATION_METADATA = new DefaultAnnotationMetadata(
        (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP),
        (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP),
        (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP),
        (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP),
        (Map) AnnotationUtil.internMapOf("javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton")));

    public $NATSClientServiceDefinitionClass() {
        // Both names are given as strings, so the reference is described without the definition
        // class being loaded.
        super("jalrofen.micronaut.nats.client.NATSClientService", "jalrofen.micronaut.nats.client.$NATSClientServiceDefinition");
    }

    @Override
    public BeanDefinition load() {
        // Each call builds a new definition object; the reference keeps none.
        return new $NATSClientServiceDefinition();
    }

    @Override
    public Class getBeanDefinitionType() {
        return $NATSClientServiceDefinition.class;
    }

    @Override
    public Class getBeanType() {
        return NATSClientService.class;
    }

    @Override
    public AnnotationMetadata getAnnotationMetadata() {
        // Returns the same static instance on every call, so scope checks need no definition to be
        // loaded.
        return $ANNOTATION_METADATA;
    }
}

/*
 * Fixed annotation metadata for the NATSConnectionFactory bean, created once through the reference
 * class's static constant. It records the @Factory declared on the class and the @Singleton and
 * Scope stereotypes that @Factory carries. Lists tie each stereotype back to the annotation it
 * came from.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

class $NATSConnectionFactoryDefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {

    public $NATSConnectionFactoryDefinitionClass$$AnnotationMetadata() {
        super((Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", AnnotationUtil.internListOf("io.micronaut.context.annotation.Factory"), "javax.inject.Scope", AnnotationUtil.internListOf("io.micronaut.context.annotation.Factory", "javax.inject.Singleton")));
    }
}

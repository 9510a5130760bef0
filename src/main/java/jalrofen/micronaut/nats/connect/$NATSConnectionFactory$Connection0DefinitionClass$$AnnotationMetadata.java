/*
 * Holds the annotation metadata for the Connection bean as one fixed DefaultAnnotationMetadata,
 * created once through the static constant on the reference class. Its maps record
 * @Bean(preDestroy = "close") and @Singleton on the factory method, the Scope stereotype they
 * imply, and the @Factory and @Singleton coming from NATSConnectionFactory. Lists name the
 * annotation each stereotype came from.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

class $NATSConnectionFactory$Connection0DefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {

    public $NATSConnectionFactory$Connection0DefinitionClass$$AnnotationMetadata() {
        super((Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf("preDestroy", "close"), "javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf("preDestroy", "close"), "javax.inject.Singleton", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", AnnotationUtil.internListOf("io.micronaut.context.annotation.Factory"), "javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton", "io.micronaut.context.annotation.Factory")));
    }
}

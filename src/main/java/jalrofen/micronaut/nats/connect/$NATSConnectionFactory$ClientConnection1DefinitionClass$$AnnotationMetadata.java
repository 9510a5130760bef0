/*
 * Holds the annotation metadata for the ClientConnection bean. It is created once as the static
 * constant of its reference class and is returned by the definition's resolveAnnotationMetadata.
 * It records the singleton scope and the "close" pre-destroy method declared through Bean.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

class $NATSConnectionFactory$ClientConnection1DefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {
    public $NATSConnectionFactory$ClientConnection1DefinitionClass$$AnnotationMetadata() {
        // The maps are, in order: declared annotations, declared stereotypes, all stereotypes, all
        // annotations, and the annotations through which each stereotype is reached. Factory
        // appears only among all annotations. Singleton is reached through Factory, and Scope
        // through both Singleton and Factory.
        super(
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf(new Object[]{"preDestroy", "close"}),
                "javax.inject.Singleton", Collections.EMPTY_MAP
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "javax.inject.Scope", Collections.EMPTY_MAP
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "javax.inject.Singleton", Collections.EMPTY_MAP,
                "javax.inject.Scope", Collections.EMPTY_MAP
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "io.micronaut.context.annotation.Bean", AnnotationUtil.internMapOf(new Object[]{"preDestroy", "close"}),
                "javax.inject.Singleton", Collections.EMPTY_MAP,
                "io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{
                    "io.micronaut.context.annotation.Factory"
                }),
                "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{
                    "javax.inject.Singleton",
                            "io.micronaut.context.annotation.Factory"
                })
        })    );
    }
}

/*
 * Holds the annotation metadata for the configuration bean. It is created once, as the static
 * constant of the reference class, and the definition also returns it. It records
 * ConfigurationProperties and ConfigurationReader, both naming "nats", together with the Scope and
 * Singleton stereotypes that flow from them.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

class $NATSConnectionConfigDefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {
    public $NATSConnectionConfigDefinitionClass$$AnnotationMetadata() {
        // The maps are, in order: declared annotations, declared stereotypes, all stereotypes, all
        // annotations, and the annotations through which each stereotype is reached. Here Scope
        // comes through ConfigurationProperties and Singleton, and ConfigurationReader and
        // Singleton come through ConfigurationProperties. ConfigurationReader carries "prefix" in
        // the annotation maps and "value" in the stereotype maps.
        super(
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "io.micronaut.context.annotation.ConfigurationProperties", AnnotationUtil.internMapOf(new Object[]{"value", "nats"}),
                "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internMapOf(new Object[]{"prefix", "nats"})
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "javax.inject.Scope", Collections.EMPTY_MAP,
                "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internMapOf(new Object[]{"value", "nats"}),
                "javax.inject.Singleton", Collections.EMPTY_MAP
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "javax.inject.Scope", Collections.EMPTY_MAP,
                "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internMapOf(new Object[]{"value", "nats"}),
                "javax.inject.Singleton", Collections.EMPTY_MAP
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "io.micronaut.context.annotation.ConfigurationProperties", AnnotationUtil.internMapOf(new Object[]{"value", "nats"}),
                "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internMapOf(new Object[]{"prefix", "nats"})
                }),
            (Map) AnnotationUtil.internMapOf(new Object[]{
                "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{
                    "io.micronaut.context.annotation.ConfigurationProperties",
                            "javax.inject.Singleton"
                }),
                "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internListOf(new Object[]{
                    "io.micronaut.context.annotation.ConfigurationProperties"
                }),
                "javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{
                    "io.micronaut.context.annotation.ConfigurationProperties"
                })
        })    );
    }
}

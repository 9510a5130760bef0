/*
 * Fixed annotation metadata for the NATSEmbeddedServer bean, passed to DefaultAnnotationMetadata
 * as five maps: declared annotations, declared stereotypes, all stereotypes, all annotations, and
 * annotations grouped by stereotype. It records the bean as Singleton and Primary and carries two
 * Requires conditions, so the server is a candidate only when a nats property is set and
 * nats.embedded-server-disabled is absent. One instance exists, as the constant in
 * $NATSEmbeddedServerDefinitionClass.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Annotation metadata of the {@link NATSEmbeddedServer} bean.
 */
class NATSEmbeddedServerDefinitionClassAnnotationMetadata extends DefaultAnnotationMetadata {
    /**
     * The declared and the all-annotations maps repeat the same entries, including both Requires
     * values, so a change to a condition has to be made in both or the two views disagree.
     */
    public NATSEmbeddedServerDefinitionClassAnnotationMetadata() {
        // In the last map, Qualifier is reached through Primary and Scope through Singleton, which
        // is how lookups by stereotype find those annotations.
        super(
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Singleton", Collections.emptyMap(),
                "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(
                    "value", new AnnotationValue[] {
                        new AnnotationValue(
                            "io.micronaut.context.annotation.Requires",
                            AnnotationUtil.internMapOf(
                                "property", "nats")),
                        new AnnotationValue(
                            "io.micronaut.context.annotation.Requires",
                            AnnotationUtil.internMapOf(
                                "missingProperty", "nats.embedded-server-disabled"))
                    }),
                "io.micronaut.context.annotation.Primary", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Qualifier", Collections.emptyMap(),
                "javax.inject.Scope", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Qualifier", Collections.emptyMap(),
                "javax.inject.Scope", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Singleton", Collections.emptyMap(),
                "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(
                    "value", new AnnotationValue[] {
                        new AnnotationValue(
                            "io.micronaut.context.annotation.Requires",
                            AnnotationUtil.internMapOf(
                                "property", "nats")),
                        new AnnotationValue(
                            "io.micronaut.context.annotation.Requires",
                            AnnotationUtil.internMapOf(
                                "missingProperty", "nats.embedded-server-disabled"))
                    }),
                "io.micronaut.context.annotation.Primary", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Qualifier", AnnotationUtil.internListOf(
                    "io.micronaut.context.annotation.Primary"),
                "javax.inject.Scope", AnnotationUtil.internListOf(
                    "javax.inject.Singleton")));
    }
}

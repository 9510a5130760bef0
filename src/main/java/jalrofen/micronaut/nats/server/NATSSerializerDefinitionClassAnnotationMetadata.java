/*
 * Fixed annotation metadata for the NATSSerializer bean: it declares only Singleton, which is
 * listed under the Scope stereotype, with no qualifiers or conditions.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Annotation metadata of the {@link NATSSerializer} bean.
 */
class NATSSerializerDefinitionClassAnnotationMetadata extends DefaultAnnotationMetadata {
    public NATSSerializerDefinitionClassAnnotationMetadata() {
        // The maps follow DefaultAnnotationMetadata's order: declared annotations, declared
        // stereotypes, all stereotypes, all annotations, then annotations grouped by stereotype.
        super(
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Singleton", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Scope", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Scope", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Singleton", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "javax.inject.Scope", AnnotationUtil.internListOf(
                    "javax.inject.Singleton")));
    }
}

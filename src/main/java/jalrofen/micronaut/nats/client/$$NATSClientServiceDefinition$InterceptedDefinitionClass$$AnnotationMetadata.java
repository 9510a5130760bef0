/*
 * Holds the class-level annotation metadata of the proxy's definition reference. It is built once
 * into the static $ANNOTATION_METADATA of
 * $$NATSClientServiceDefinition$InterceptedDefinitionClass.
 */
package jalrofen.micronaut.nats.client;

import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Annotation metadata for the definition reference
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class $$NATSClientServiceDefinition$InterceptedDefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {
    public $$NATSClientServiceDefinition$InterceptedDefinitionClass$$AnnotationMetadata() {
        // Records Singleton as the declared annotation and Scope as its stereotype, and maps Scope
        // to the Singleton annotation that carries it.
        super((Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton")));
    }
}

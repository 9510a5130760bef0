/*
 * Fixed annotation metadata for the NATSEmbeddedServerInstance bean, declaring Prototype with Bean
 * and Scope as its stereotypes. When the class initializes it also makes sure the Bindable
 * annotation type is registered with DefaultAnnotationMetadata. It loads Bindable by class where
 * possible and otherwise by name. Bindable is the stereotype under the Parameter arguments of the
 * instance definition.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.bind.annotation.Bindable;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Annotation metadata of the {@link NATSEmbeddedServerInstance} bean.
 */
class NATSEmbeddedServerInstanceDefinitionClassAnnotationMetadata extends DefaultAnnotationMetadata {
    public NATSEmbeddedServerInstanceDefinitionClassAnnotationMetadata() {
        // The last map records that both Bean and Scope are reached through Prototype.
        super(
            (Map) AnnotationUtil.internMapOf(
                "io.micronaut.context.annotation.Prototype", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "io.micronaut.context.annotation.Bean", Collections.emptyMap(),
                "javax.inject.Scope", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "io.micronaut.context.annotation.Bean", Collections.emptyMap(),
                "javax.inject.Scope", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "io.micronaut.context.annotation.Prototype", Collections.emptyMap()),
            (Map) AnnotationUtil.internMapOf(
                "io.micronaut.context.annotation.Bean", AnnotationUtil.internListOf(
                    "io.micronaut.context.annotation.Prototype"),
                "javax.inject.Scope", AnnotationUtil.internListOf(
                    "io.micronaut.context.annotation.Prototype")));
    }

    static {
        // Runs once per class load and is skipped when defaults for Bindable are already
        // registered, so several metadata classes can share the step without registering twice.
        if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("io.micronaut.core.bind.annotation.Bindable")) {
            DefaultAnnotationMetadata.registerAnnotationType(loadBindableClassValue());
        }
    }

    // Falls back to the class name when Bindable cannot be loaded
    static AnnotationClassValue loadBindableClassValue() {
        // Catches Throwable rather than only exceptions, so a linkage error raised when Bindable
        // cannot be loaded is also turned into the name-only form.
        try {
            return new AnnotationClassValue<>(Bindable.class);
        } catch (Throwable e) {
            // The name-only value lets registration go ahead without the class being loadable.
            return new AnnotationClassValue<>("io.micronaut.core.bind.annotation.Bindable");
        }
    }
}

/*
 * Annotation metadata for the NATSDispatcher bean, built from interned maps. The class carries
 * Context and NATSRequired directly, and through them gains Singleton, Scope and a Requirements
 * entry that asks for the io.nats.client.Connection class and a "nats" property. A static block
 * registers the NATSRequired annotation type when this class loads, and
 * $NATSDispatcherDefinitionClass keeps one instance of it in a static field.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.nats.client.Connection;

import java.util.Collections;

import jalrofen.micronaut.nats.annotations.NATSRequired;
import java.util.Map;

/**
 * @see NATSDispatcher
 */
class $NATSDispatcherDefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {
    static {
        // Registers NATSRequired only when no defaults are yet recorded under that name, so the
        // same annotation type is not registered twice.
        if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("jalrofen.micronaut.nats.annotations.NATSRequired")) {
            DefaultAnnotationMetadata.registerAnnotationType($micronaut_load_class_value_1());
        }
    }

    public $NATSDispatcherDefinitionClass$$AnnotationMetadata() {
        // The five maps are, in order, declared annotations, declared stereotypes, all
        // stereotypes, all annotations, and each stereotype mapped to the annotations that bring
        // it in. Under that last map, Singleton comes from Context, Requirements from
        // NATSRequired, and Scope from both Context and Singleton.
        super((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Context", Collections.EMPTY_MAP, "jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"classes", new AnnotationClassValue[]{$micronaut_load_class_value_0()}})), new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"property", "nats"}))}})}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"classes", new AnnotationClassValue[]{$micronaut_load_class_value_0()}})), new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"property", "nats"}))}})}), (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Context", Collections.EMPTY_MAP, "jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Context"}), "io.micronaut.context.annotation.Requirements", AnnotationUtil.internListOf(new Object[]{"jalrofen.micronaut.nats.annotations.NATSRequired"}), "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Context", "javax.inject.Singleton"})}));
    }

    /**
     * Gives a class reference when Connection loads, otherwise its fully qualified name, so the
     * Requires entry can still be built.
     */
    static AnnotationClassValue $micronaut_load_class_value_0() {
        try {
            return new AnnotationClassValue(Connection.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.nats.client.Connection");
        }
    }

    /**
     * Supplies the NATSRequired annotation class for the static registration above, falling back
     * to its name if loading throws.
     */
    static AnnotationClassValue $micronaut_load_class_value_1() {
        try {
            return new AnnotationClassValue(NATSRequired.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("jalrofen.micronaut.nats.annotations.NATSRequired");
        }
    }
}

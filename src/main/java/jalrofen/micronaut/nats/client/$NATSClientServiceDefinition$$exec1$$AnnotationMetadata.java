/*
 * Holds the annotation data for the exchange method of NATSClientService. The method itself is
 * marked Validated, while singleton scope comes from its class. The static block registers the
 * validation annotation types that the parameter metadata refers to.
 */
package jalrofen.micronaut.nats.client;

import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;

import javax.validation.Constraint;
import javax.validation.constraints.NotNull;
import java.util.Map;

/**
 * Compile-time annotation metadata of {@code NATSClientService#exchange}.
 */
@SuppressWarnings("unchecked")
class $NATSClientServiceDefinition$$exec1$$AnnotationMetadata extends DefaultAnnotationMetadata {
  static {
    if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("javax.validation.Constraint")) {
      DefaultAnnotationMetadata.registerAnnotationType(loadConstraintClassValue());
    }
    if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("javax.validation.constraints.NotNull")) {
      // NotNull is registered with its default members: a message key, plus empty groups and
      // payload arrays. A NotNull read from metadata without explicit values therefore still
      // reports these defaults.
      DefaultAnnotationMetadata.registerAnnotationDefaults(loadNotNullClassValue(), AnnotationUtil.internMapOf(
        "message",  "{javax.validation.constraints.NotNull.message}",
        "groups",  new Object[0],
        "payload",  new Object[0]
      ));
    }
  }

  public $NATSClientServiceDefinition$$exec1$$AnnotationMetadata() {
    // The null second argument means no stereotypes are declared directly on the method; Scope
    // appears only among all stereotypes, with Singleton listed as the annotation that supplies
    // it.
    super((Map) AnnotationUtil.internMapOf(
      "io.micronaut.validation.Validated", Collections.EMPTY_MAP
    ), null, (Map) AnnotationUtil.internMapOf(
      "javax.inject.Scope", Collections.EMPTY_MAP
    ), (Map) AnnotationUtil.internMapOf(
      "javax.inject.Singleton", Collections.EMPTY_MAP,
"io.micronaut.validation.Validated", Collections.EMPTY_MAP
    ), (Map) AnnotationUtil.internMapOf(
      "javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton")
    ));
  }

  static AnnotationClassValue loadConstraintClassValue() {
    try {
        return new AnnotationClassValue(Constraint.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("javax.validation.Constraint");
    }
  }  

  static AnnotationClassValue loadNotNullClassValue() {
    try {
        return new AnnotationClassValue(NotNull.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("javax.validation.constraints.NotNull");
    }
  }
}

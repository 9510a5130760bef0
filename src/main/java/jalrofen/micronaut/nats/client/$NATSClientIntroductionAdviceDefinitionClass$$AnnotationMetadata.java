/*
 * Describes NATSClientIntroductionAdvice as annotation data that can be read at runtime. The type
 * is a singleton marked with NATSRequired and BootstrapContextCompatible. Its NATSRequired
 * stereotype carries two requirements: the NATS Connection class must be on the classpath, and a
 * "nats" property must be set. The static block first makes sure the three annotation types used
 * here are registered with DefaultAnnotationMetadata, and each instance then hands five maps to
 * the superclass. The load helpers build class references that fall back to the class name when
 * the class cannot be resolved.
 */
package jalrofen.micronaut.nats.client;

import io.micronaut.aop.Interceptor;
import io.micronaut.context.annotation.BootstrapContextCompatible;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Indexed;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.nats.client.Connection;

import java.util.Collections;

import jalrofen.micronaut.nats.annotations.NATSRequired;
import java.util.Map;

/**
 * Compile-time annotation metadata of {@code NATSClientIntroductionAdvice}.
 */
class $NATSClientIntroductionAdviceDefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {
  static {
    // Each check skips any annotation type that is already registered, so loading this class does
    // not overwrite defaults registered earlier under the same name.
    if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("jalrofen.micronaut.nats.annotations.NATSRequired")) {
      DefaultAnnotationMetadata.registerAnnotationType(loadNATSRequiredClassValue());
    }
    if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("io.micronaut.context.annotation.BootstrapContextCompatible")) {
      DefaultAnnotationMetadata.registerAnnotationType(loadBootstrapContextCompatibleClassValue());
    }
    if (!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("io.micronaut.core.annotation.Indexed")) {
      DefaultAnnotationMetadata.registerAnnotationType(loadIndexedClassValue());
    }
  }

  public $NATSClientIntroductionAdviceDefinitionClass$$AnnotationMetadata() {
    // The five maps follow DefaultAnnotationMetadata's constructor order: annotations declared on
    // the type, stereotypes declared on the type, all stereotypes, all annotations, and the
    // annotations each stereotype contributes. Requirements appears only among stereotypes because
    // it arrives through NATSRequired rather than being written on the type, and the last map
    // records that link along with Singleton supplying Scope. The Indexes entry records an Indexed
    // value of Interceptor for the type.
    super((Map) AnnotationUtil.internMapOf(
      "javax.inject.Singleton", Collections.EMPTY_MAP,
"jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP,
"io.micronaut.context.annotation.BootstrapContextCompatible", Collections.EMPTY_MAP
    ), (Map) AnnotationUtil.internMapOf(
      "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(
        "value",  new AnnotationValue[] {new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(
        "classes",  new AnnotationClassValue[] {loadConnectionClassValue()}
      )),new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(
        "property",  "nats"
      ))}
      ),
"javax.inject.Scope", Collections.EMPTY_MAP
    ), (Map) AnnotationUtil.internMapOf(
      "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(
        "value",  new AnnotationValue[] {new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(
        "classes",  new AnnotationClassValue[] {loadConnectionClassValue()}
      )),new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(
        "property",  "nats"
      ))}
      ),
"javax.inject.Scope", Collections.EMPTY_MAP
    ), (Map) AnnotationUtil.internMapOf(
      "javax.inject.Singleton", Collections.EMPTY_MAP,
"jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP,
"io.micronaut.core.annotation.Indexes", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("io.micronaut.core.annotation.Indexed", AnnotationUtil.internMapOf(
        "value", loadInterceptorClassValue()
      ))}
      ),
"io.micronaut.context.annotation.BootstrapContextCompatible", Collections.EMPTY_MAP
    ), (Map) AnnotationUtil.internMapOf(
      "javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton"),
"io.micronaut.context.annotation.Requirements", AnnotationUtil.internListOf("jalrofen.micronaut.nats.annotations.NATSRequired")
    ));
  }
  
  /**
   * Each load helper wraps a class literal in AnnotationClassValue. If resolving the class throws,
   * for example because the library is absent at runtime, it returns a value holding only the
   * fully qualified name, so the helper itself does not throw.
   */
  static AnnotationClassValue loadConnectionClassValue() {
    try {
        return new AnnotationClassValue(Connection.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("io.nats.client.Connection");
    }
  }
  static AnnotationClassValue loadInterceptorClassValue() {
    try {
        return new AnnotationClassValue(Interceptor.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("io.micronaut.aop.Interceptor");
    }
  }
  static AnnotationClassValue loadNATSRequiredClassValue() {
    try {
        return new AnnotationClassValue(NATSRequired.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("jalrofen.micronaut.nats.annotations.NATSRequired");
    }
  }
  static AnnotationClassValue loadBootstrapContextCompatibleClassValue() {
    try {
        return new AnnotationClassValue(BootstrapContextCompatible.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("io.micronaut.context.annotation.BootstrapContextCompatible");
    }
  }
  static AnnotationClassValue loadIndexedClassValue() {
    try {
        return new AnnotationClassValue(Indexed.class);
    } catch (Throwable e) {
    return new AnnotationClassValue("io.micronaut.core.annotation.Indexed");
    }
  }
}

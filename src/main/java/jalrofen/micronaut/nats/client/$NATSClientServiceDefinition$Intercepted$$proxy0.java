/*
 * Describes the exchange method in the same way as the direct handle, but routes calls through a
 * $NATSClientServiceDefinition$Intercepted object fixed at construction. Its argument descriptions
 * repeat those of the direct handle, and its method annotations are that handle's shared metadata,
 * so both report the same signature. The only difference is invokeInternal, which ignores the
 * instance it is given and calls the static $$access0 helper on the stored parent.
 */
package jalrofen.micronaut.nats.client;

import io.micronaut.context.AbstractExecutableMethod;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.reflect.ReflectionUtils;
import io.micronaut.core.type.Argument;
import io.micronaut.http.HttpRequest;
import io.micronaut.http.HttpResponse;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.reactivex.Flowable;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Executable method handle that invokes {@code exchange} on the intercepted proxy, bypassing the interceptors.
 */
@SuppressWarnings("unchecked")
class $NATSClientServiceDefinition$Intercepted$$proxy0 extends AbstractExecutableMethod {
   /**
    * The proxy this handle belongs to; every invocation goes to it, whatever instance the caller
    * supplies.
    */
   private final  $NATSClientServiceDefinition$Intercepted parent;

  @Override
  protected AnnotationMetadata resolveAnnotationMetadata() {
    // Reuses the metadata of $NATSClientServiceDefinition$$exec1, so both handles report identical
    // annotations for exchange.
    return $NATSClientServiceDefinition$$exec1.$ANNOTATION_METADATA;
  }

  public $NATSClientServiceDefinition$Intercepted$$proxy0(
          $NATSClientServiceDefinition$Intercepted parent) {
    // The declaring type is NATSClientService rather than the proxy class, so this handle reports
    // the same owner as the direct handle. The four parameter descriptions must stay in step with
    // that handle and with the casts in invokeInternal.
    super(NATSClientService.class,
      "exchange",
      // return type
      Argument.of(Flowable.class,"exchange", new Argument[]{Argument.of(HttpResponse.class,"T")}),
      
      // arguments
      Argument.of(HttpRequest.class,"request",null, new Argument[]{Argument.of(Object.class, "B")}),Argument.of(String.class,"clientIdentifier", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(
        "javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")}
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internMapOf(
        "validatedBy", new Object[0]
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internMapOf(
        "validatedBy", new Object[0]
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")}
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internListOf("javax.validation.constraints.NotNull")
      )),null),Argument.of(String.class,"method", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(
        "javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")}
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internMapOf(
        "validatedBy", new Object[0]
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internMapOf(
        "validatedBy", new Object[0]
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")}
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internListOf("javax.validation.constraints.NotNull")
      )),null),Argument.of(String.class,"claz", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(
        "javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")}
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internMapOf(
        "validatedBy", new Object[0]
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internMapOf(
        "validatedBy", new Object[0]
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf(
        "value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")}
      )),(Map) AnnotationUtil.internMapOf(
        "javax.validation.Constraint", AnnotationUtil.internListOf("javax.validation.constraints.NotNull")
      )),null)
    );
    // Assigned after super because Java runs the superclass constructor first; parent is final, so
    // a handle stays bound to one proxy for its whole life.
    this.parent = parent;
  }

  @Override
  public  final boolean isAbstract() {
    return false;
  }

  @Override
  public  Object invokeInternal(Object instance, Object[] args) {
    // The instance argument is unused. args are cast by position as request, clientIdentifier,
    // method and claz, so fewer than four elements or a wrong type throws before the call is
    // forwarded.
    return $NATSClientServiceDefinition$Intercepted.$$access0(parent, (HttpRequest) args[0], (String) args[1], (String) args[2], (String) args[3]);
  }

  @Override
  public  final Method resolveTargetMethod() {
    // Looks up exchange on NATSClientService, not on the proxy class, so the reflective Method
    // matches the one the direct handle resolves.
    return ReflectionUtils.getRequiredMethod(NATSClientService.class, "exchange", HttpRequest.class, String.class, String.class, String.class);
  }
}

/*
 * Describes NATSClientService.exchange and invokes it without reflection. The constructor records
 * the owning type, method name, generic return type and the four parameters with their annotation
 * metadata. invokeInternal calls the method on a given instance, unpacking the argument array by
 * position, and resolveTargetMethod looks up the java.lang.reflect.Method when one is needed.
 * Method-level annotations come from a static metadata instance that is shared with the other
 * handle for the same method.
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
 * Executable method handle that invokes {@code NATSClientService#exchange} directly.
 */
@SuppressWarnings("unchecked")
class $NATSClientServiceDefinition$$exec1 extends AbstractExecutableMethod {

  /**
   * Shared statically; the proxy handle for exchange returns this same object rather than building
   * its own.
   */
  public static final AnnotationMetadata $ANNOTATION_METADATA = new $NATSClientServiceDefinition$$exec1$$AnnotationMetadata();
  
  @Override
  protected AnnotationMetadata resolveAnnotationMetadata() {
    return $ANNOTATION_METADATA;
  }

  public $NATSClientServiceDefinition$$exec1() {
    // The return type is Flowable of HttpResponse with type variable T. The request parameter is
    // an HttpRequest with body type variable B and no annotations. clientIdentifier, method and
    // claz each carry NotNull metadata, listed both directly and among all annotations, with
    // Constraint as the stereotype NotNull brings in; each ends with a null type-parameter array.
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
  }

  @Override
  public  final boolean isAbstract() {
    // Reports a concrete method, so callers may invoke it on an instance rather than treating it
    // as a declaration only.
    return false;
  }

  @Override
  public  Object invokeInternal(Object instance, Object[] args) {
    // Arguments must arrive in declaration order: args[0] is the request, then clientIdentifier,
    // method and claz. An array shorter than four throws ArrayIndexOutOfBoundsException, and a
    // wrong element type throws ClassCastException; both happen before exchange runs.
    return ((NATSClientService) instance).exchange((HttpRequest) args[0], (String) args[1], (String) args[2], (String) args[3]);
  }

  @Override
  public  final Method resolveTargetMethod() {
    // The parameter types listed must match exchange's signature exactly; getRequiredMethod throws
    // rather than returning null when no such method exists.
    return ReflectionUtils.getRequiredMethod(NATSClientService.class, "exchange", HttpRequest.class, String.class, String.class, String.class);
  }
}

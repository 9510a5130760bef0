/*
 * Describes the exchange method of NATSClientService so the framework can call it on the
 * intercepted proxy. The constructor records the declaring type, name, return type and four
 * arguments, resolveAnnotationMetadata reuses the method's metadata, invokeInternal forwards a
 * call to the proxy, and resolveTargetMethod finds the matching reflective Method. The argument
 * order must stay the same in all three places: request, clientIdentifier, method, claz. A change
 * to exchange's signature in one place without the others breaks the casts or the reflective
 * lookup.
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
 * Executable method describing {@code NATSClientService.exchange} on the intercepted proxy
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class $$NATSClientServiceDefinition$InterceptedDefinition$$exec1 extends AbstractExecutableMethod {
    /**
     * Annotation metadata of the exchange method
     *
     * @return Method annotation metadata
     */
    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        // Returns the static $ANNOTATION_METADATA field of $NATSClientServiceDefinition$$exec1, so
        // this description and that one hand out the same metadata object.
        return $NATSClientServiceDefinition$$exec1.$ANNOTATION_METADATA;
    }

    /**
     * Describes the exchange method, its return type and its arguments
     */
    public $$NATSClientServiceDefinition$InterceptedDefinition$$exec1() {
        // Declares the return type as Flowable of HttpResponse with type variable T. The request
        // argument carries no annotation metadata, and its body type variable B is Object. Each of
        // the three String arguments carries NotNull, recorded through NotNull$List and the
        // Constraint stereotype, so code that reads argument metadata can see that
        // clientIdentifier, method and claz must not be null.
        super(NATSClientService.class, "exchange", Argument.of(Flowable.class, "exchange", new Argument[]{Argument.of(HttpResponse.class, "T")}), new Argument[]{Argument.of(HttpRequest.class, "request", null, new Argument[]{Argument.of(Object.class, "B")}), Argument.of(String.class, "clientIdentifier", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")})), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internMapOf("validatedBy", new Object[0])), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internMapOf("validatedBy", new Object[0])), (Map) AnnotationUtil.internMapOf("javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")})), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internListOf("javax.validation.constraints.NotNull"))), null), Argument.of(String.class, "method", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")})), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internMapOf("validatedBy", new Object[0])), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internMapOf("validatedBy", new Object[0])), (Map) AnnotationUtil.internMapOf("javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")})), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internListOf("javax.validation.constraints.NotNull"))), null), Argument.of(String.class, "claz", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")})), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internMapOf("validatedBy", new Object[0])), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internMapOf("validatedBy", new Object[0])), (Map) AnnotationUtil.internMapOf("javax.validation.constraints.NotNull$List", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("javax.validation.constraints.NotNull")})), (Map) AnnotationUtil.internMapOf("javax.validation.Constraint", AnnotationUtil.internListOf("javax.validation.constraints.NotNull"))), null)});
    }

    /**
     * The method is not abstract
     *
     * @return False
     */
    public final boolean isAbstract() {
        // Reports the method as concrete, so calls go through invokeInternal on the proxy.
        return false;
    }

    /**
     * Invokes exchange on the intercepted proxy
     *
     * @param target    Intercepted proxy
     * @param arguments Request, client identifier, method and class name
     * @return Result of the exchange
     */
    public Object invokeInternal(Object target, Object[] arguments) {
        // The target must be the intercepted proxy, and the arguments must come in declared order.
        // For example, {req, "c1", "GET", "Foo"} becomes exchange(req, "c1", "GET", "Foo"). A
        // shorter array or a non-String in slots 1 to 3 throws at the index or the cast.
        return (($NATSClientServiceDefinition$Intercepted) target).exchange((HttpRequest) arguments[0], ((String) (arguments[1])), ((String) (arguments[2])), ((String) (arguments[3])));
    }

    /**
     * Get the exchange method of the NATS client service
     *
     * @return Exchange method
     */
    public final Method resolveTargetMethod() {
        // Looks the method up on NATSClientService rather than on the proxy class, using the same
        // four parameter types as invokeInternal. The "required" lookup fails instead of returning
        // nothing when no such method exists.
        return ReflectionUtils.getRequiredMethod(NATSClientService.class, "exchange", new Class[]{HttpRequest.class, String.class, String.class, String.class});
    }
}

package jalrofen.micronaut.nats.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.aop.Interceptor;
import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.type.Argument;
import io.micronaut.core.util.CollectionUtils;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.nats.client.Connection;

import java.util.Collections;
import java.util.Map;

/**
 * Bean definition of {@link NATSClientIntroductionAdvice}
 */
class $NATSClientIntroductionAdviceDefinition extends AbstractBeanDefinition<NATSClientIntroductionAdvice> implements BeanFactory<NATSClientIntroductionAdvice> {
    /**
     * Definition itself
     *
     * @param beanType           Injection type
     * @param annotationMetadata Constructor metadata
     * @param requiresReflection Whether the constructor requires reflection
     * @param arguments          Arguments
     */
    protected $NATSClientIntroductionAdviceDefinition(Class beanType, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        super(beanType, annotationMetadata, requiresReflection, arguments);
    }

    /**
     * Default constructor
     */
    public $NATSClientIntroductionAdviceDefinition() {
        // Requires the Connection class and the nats property, matching NATSRequired, so the
        // advice is only built when both are present. Constructor arguments are objectMapper then
        // natsClientService, which build reads as indexes 0 and 1.
        this(NATSClientIntroductionAdvice.class, new DefaultAnnotationMetadata(null, null, (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf("classes", new AnnotationClassValue[]{$micronaut_load_class_value_0()})), new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf("property", "nats"))}), "javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP, "jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP, "io.micronaut.core.annotation.Indexes", AnnotationUtil.internMapOf("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.core.annotation.Indexed", AnnotationUtil.internMapOf("value", $micronaut_load_class_value_1()))}), "io.micronaut.context.annotation.BootstrapContextCompatible", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton"), "io.micronaut.context.annotation.Requirements", AnnotationUtil.internListOf("jalrofen.micronaut.nats.annotations.NATSRequired"))), false, new Argument[]{Argument.of(ObjectMapper.class, "objectMapper", null, null), Argument.of(NATSClientService.class, "natsClientService", null, null)});
    }

    /**
     * Class value of the NATS connection, by name if the class can't be loaded
     *
     * @return Connection class value
     */
    static AnnotationClassValue $micronaut_load_class_value_0() {
        // Falls back to the class name when Connection can't be loaded. Reading the metadata then
        // doesn't fail, and the Requires check can report the class as missing.
        try {
            return new AnnotationClassValue(Connection.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.nats.client.Connection");
        }
    }

    /**
     * Class value of the interceptor, by name if the class can't be loaded
     *
     * @return Interceptor class value
     */
    static AnnotationClassValue $micronaut_load_class_value_1() {
        // Uses the same by-name fallback for Interceptor, the type this bean is indexed under.
        try {
            return new AnnotationClassValue(Interceptor.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.micronaut.aop.Interceptor");
        }
    }

    /**
     * Building method
     *
     * @param beanResolutionContext    Bean resolution context
     * @param beanContext              Bean context
     * @param beanDefinition           Definition
     * @return The injected advice
     */
    public NATSClientIntroductionAdvice build(BeanResolutionContext beanResolutionContext, BeanContext beanContext, BeanDefinition beanDefinition) {
        // The index order must match the Argument array in the default constructor. A swap gives a
        // ClassCastException at creation.
        NATSClientIntroductionAdvice natsClientIntroductionAdviceBean = new NATSClientIntroductionAdvice((ObjectMapper) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 0), (NATSClientService) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 1));
        return ((NATSClientIntroductionAdvice) this.injectBean(beanResolutionContext, beanContext, natsClientIntroductionAdviceBean));
    }

    /**
     * Injects the bean through the parent definition
     *
     * @param beanResolutionContext    Bean resolution context
     * @param beanContext              Bean context
     * @param bean                     Bean
     * @return The injected bean
     */
    @Override
    protected Object injectBean(BeanResolutionContext beanResolutionContext, BeanContext beanContext, Object bean) {
        return super.injectBean(beanResolutionContext, beanContext, bean);
    }

    /**
     * Bean hold by a definition
     *
     * @return Bean metadata
     */
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSClientIntroductionAdviceDefinitionClass.$ANNOTATION_METADATA;
    }

    /**
     * Getting an argument map by injection annotation
     *
     * @return Arguments map for a definition
     */
    public Map getTypeArgumentsMap() {
        // Interceptor and MethodInterceptor each take two type arguments, T and R, both bound to
        // Object. Ordered has none, hence null.
        return CollectionUtils.mapOf("io.micronaut.aop.Interceptor", new Argument[]{Argument.of(Object.class, "T"), Argument.of(Object.class, "R")}, "io.micronaut.aop.MethodInterceptor", new Argument[]{Argument.of(Object.class, "T"), Argument.of(Object.class, "R")}, "io.micronaut.core.order.Ordered", null);
    }
}

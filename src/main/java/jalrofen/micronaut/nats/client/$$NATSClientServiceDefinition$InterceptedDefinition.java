/*
 * Defines the bean for the intercepted proxy of NATSClientService. It extends
 * $NATSClientServiceDefinition, so it inherits that definition's injection. On construction it
 * registers the exchange method description. The no-argument constructor lists the proxy's nine
 * constructor arguments, and build resolves them by position, creates
 * $NATSClientServiceDefinition$Intercepted and runs injection on it. getTargetDefinitionType and
 * getTargetType link the proxy back to the service it wraps. The argument list and build's indexes
 * must stay in step.
 */
package jalrofen.micronaut.nats.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.aop.Interceptor;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.Qualifier;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationMetadataResolver;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.type.Argument;
import io.micronaut.http.filter.HttpClientFilter;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.ProxyBeanDefinition;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.List;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;
import jalrofen.micronaut.nats.server.NATSSerializer;
import java.util.Map;

/**
 * Bean definition of the intercepted proxy for {@link NATSClientService}
 */
@SuppressWarnings({"unchecked", "rawtypes"})
class $$NATSClientServiceDefinition$InterceptedDefinition extends $NATSClientServiceDefinition implements BeanFactory<NATSClientService>, ProxyBeanDefinition<NATSClientService> {
    /**
     * Definition init
     *
     * @param beanType           Injected class type
     * @param annotationMetadata Constructor metadata
     * @param requiresReflection Whether the constructor requires reflection
     * @param arguments          Constructor arguments
     */
    protected $$NATSClientServiceDefinition$InterceptedDefinition(Class beanType, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        // Passes the bean type, constructor metadata and argument list to the parent first, so
        // they are recorded before the executable method is added.
        super(beanType, annotationMetadata, requiresReflection, arguments);
        // Registers exchange once for each definition instance, so the context can look it up and
        // call it on the proxy through the exec1 description.
        super.addExecutableMethod(new $$NATSClientServiceDefinition$InterceptedDefinition$$exec1());
    }

    /**
     * Default constructor
     */
    public $$NATSClientServiceDefinition$InterceptedDefinition() {
        // The bean type is the proxy class, and the constructor metadata is marked Inject with
        // Singleton scope. requiresReflection is false, so the constructor is called directly. The
        // argument order sets the indexes build uses, from 0 to 8: annotationMetadataResolver
        // (Nullable), filters as a List of HttpClientFilter, connection, objectMapper,
        // natsSerializer, natsConnectionConfig, beanContext, qualifier (Nullable), and
        // interceptors, tagged with an empty Type value.
        this($NATSClientServiceDefinition$Intercepted.class, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("javax.inject.Inject", Collections.EMPTY_MAP), null, (Map) AnnotationUtil.internMapOf("javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Inject", Collections.EMPTY_MAP, "javax.inject.Singleton", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton"))), false, new Argument[]{Argument.of(AnnotationMetadataResolver.class, "annotationMetadataResolver", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("javax.annotation.Nullable", Collections.EMPTY_MAP), null, null, (Map) AnnotationUtil.internMapOf("javax.annotation.Nullable", Collections.EMPTY_MAP), null), null), Argument.of(List.class, "filters", null, new Argument[]{Argument.of(HttpClientFilter.class, "E")}), Argument.of(ClientConnection.class, "connection", null, null), Argument.of(ObjectMapper.class, "objectMapper", null, null), Argument.of(NATSSerializer.class, "natsSerializer", null, null), Argument.of(NATSConnectionConfig.class, "natsConnectionConfig", null, null), Argument.of(BeanContext.class, "beanContext", null, null), Argument.of(Qualifier.class, "qualifier", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("javax.annotation.Nullable", Collections.EMPTY_MAP), null, null, (Map) AnnotationUtil.internMapOf("javax.annotation.Nullable", Collections.EMPTY_MAP), null), null), Argument.of(Interceptor[].class, "interceptors", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Type", AnnotationUtil.internMapOf("value", new Object[0])), null, null, (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Type", AnnotationUtil.internMapOf("value", new Object[0])), null), null)});
    }

    /**
     * Builds the intercepted proxy from its constructor arguments
     *
     * @param beanResolutionContext Bean resolution context
     * @param beanContext           Bean context
     * @param beanDefinition        Bean definition
     * @return The injected proxy
     */
    @Override
    public NATSClientService build(BeanResolutionContext beanResolutionContext, BeanContext beanContext, BeanDefinition beanDefinition) {
        // Each getBeanForConstructorArgument call with index i resolves the argument at position i
        // of the list in the no-argument constructor. For example, index 2 yields the
        // ClientConnection and index 8 yields the Interceptor array. If one list is reordered
        // without the other, a cast fails. The new proxy goes through injectBean before it is
        // returned.
        return (($NATSClientServiceDefinition$Intercepted) this.injectBean(beanResolutionContext, beanContext, new $NATSClientServiceDefinition$Intercepted((AnnotationMetadataResolver) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 0), (List) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 1), (ClientConnection) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 2), (ObjectMapper) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 3), (NATSSerializer) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 4), (NATSConnectionConfig) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 5), (BeanContext) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 6), (Qualifier) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 7), (Interceptor[]) super.getBeanForConstructorArgument(beanResolutionContext, beanContext, 8))));
    }

    /**
     * Injects the bean through the parent definition
     *
     * @param beanResolutionContext Bean resolution context
     * @param beanContext           Bean context
     * @param bean                  Bean
     * @return The injected bean
     */
    @Override
    protected Object injectBean(BeanResolutionContext beanResolutionContext, BeanContext beanContext, Object bean) {
        // Delegates to the parent definition's injection, so the proxy gets the same member
        // injection as the service definition.
        return super.injectBean(beanResolutionContext, beanContext, bean);
    }

    /**
     * Definition type of the proxied target
     *
     * @return Target definition type
     */
    public Class getTargetDefinitionType() {
        // Points to $NATSClientServiceDefinition as the definition of the bean this proxy wraps.
        return $NATSClientServiceDefinition.class;
    }

    /**
     * Type of the proxied target
     *
     * @return Target type
     */
    public Class getTargetType() {
        // Names NATSClientService as the proxied type, while the bean type stays the proxy class.
        return NATSClientService.class;
    }

    /**
     * Annotation metadata of this definition
     *
     * @return Annotation metadata
     */
    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        // Returns the shared class-level metadata, Singleton with the Scope stereotype, held by
        // the reference class. The metadata passed at construction describes the constructor.
        return $$NATSClientServiceDefinition$InterceptedDefinitionClass.$ANNOTATION_METADATA;
    }
}

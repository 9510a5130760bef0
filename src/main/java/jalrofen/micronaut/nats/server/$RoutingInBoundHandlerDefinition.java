/*
 * Gives the dependency-injection container a factory for RoutingInBoundHandler. The no-arg
 * constructor describes the type's annotations and its six constructor arguments. build resolves
 * each argument by its position, calls the handler's constructor directly and passes the result
 * through injectBean. The first five arguments are looked up as beans by type. The sixth is a
 * String read from configuration. Annotation metadata is served from the static constant held by
 * $RoutingInBoundHandlerDefinitionClass.
 */
package jalrofen.micronaut.nats.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanLocator;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.type.Argument;
import io.micronaut.http.codec.MediaTypeCodecRegistry;
import io.micronaut.http.server.binding.RequestArgumentSatisfier;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.micronaut.web.router.Router;
import java.util.Map;

/**
 * Definitions for {@link RoutingInBoundHandler}.
 *
 */
class $RoutingInBoundHandlerDefinition extends AbstractBeanDefinition<RoutingInBoundHandler> implements BeanFactory<RoutingInBoundHandler> {

    @Override
    public RoutingInBoundHandler build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition definition) {
        // Indices 0 to 5 must follow the order of the Argument array built in the no-arg
        // constructor; if the two disagree, a resolved object is cast to the wrong type and a
        // ClassCastException follows. Index 5 goes through getValueForConstructorArgument because
        // that argument is annotated with Value rather than being a bean.
        return (RoutingInBoundHandler) injectBean(resolutionContext,context,new RoutingInBoundHandler(
            (Router) super.getBeanForConstructorArgument(resolutionContext,context,0),
            
            (MediaTypeCodecRegistry) super.getBeanForConstructorArgument(resolutionContext,context,1),
            
            (RequestArgumentSatisfier) super.getBeanForConstructorArgument(resolutionContext,context,2),
            
            (ObjectMapper) super.getBeanForConstructorArgument(resolutionContext,context,3),
            
            (BeanLocator) super.getBeanForConstructorArgument(resolutionContext,context,4),
            
            (String) super.getValueForConstructorArgument(resolutionContext,context,5)
            
        ));
    }

    /**
     * Adds no field or method injection of its own, so whatever the superclass does after
     * construction is all that happens to the new handler.
     */
    @Override
    protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
        return super.injectBean(resolutionContext, context, bean);
    }

    /**
     * Every definition instance returns the same static object, which records the Netty
     * ChannelHandler.Sharable marker for the handler type.
     */
    @Override
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $RoutingInBoundHandlerDefinitionClass.$ANNOTATION_METADATA;
    }

	public $RoutingInBoundHandlerDefinition() {
	// The type metadata lists javax.inject.Inject as declared, and Inject plus
	// ChannelHandler$Sharable among all annotations. Passing false for requiresReflection matches
	// build, which calls the constructor directly. The appName argument carries Value with the
	// placeholder ${micronaut.application.name}, marked as a Qualifier, so index 5 is filled from
	// that configuration key.
	this(RoutingInBoundHandler.class,new DefaultAnnotationMetadata((Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("javax.inject.Inject",java.util.Collections.EMPTY_MAP),null,null,(Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("javax.inject.Inject",java.util.Collections.EMPTY_MAP,"io.netty.channel.ChannelHandler$Sharable",java.util.Collections.EMPTY_MAP),null),false,new Argument[]{Argument.of(Router.class,"router",null,null),Argument.of(MediaTypeCodecRegistry.class,"mediaTypeCodecRegistry",null,null),Argument.of(RequestArgumentSatisfier.class,"requestArgumentSatisfier",null,null),Argument.of(ObjectMapper.class,"mapper",null,null),Argument.of(BeanLocator.class,"beanLocator",null,null),Argument.of(String.class,"appName",new DefaultAnnotationMetadata((Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("io.micronaut.context.annotation.Value",io.micronaut.core.annotation.AnnotationUtil.internMapOf("value","${micronaut.application.name}")),(Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("javax.inject.Qualifier",java.util.Collections.EMPTY_MAP),(Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("javax.inject.Qualifier",java.util.Collections.EMPTY_MAP),(Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("io.micronaut.context.annotation.Value",io.micronaut.core.annotation.AnnotationUtil.internMapOf("value","${micronaut.application.name}")),(Map) io.micronaut.core.annotation.AnnotationUtil.internMapOf("javax.inject.Qualifier",io.micronaut.core.annotation.AnnotationUtil.internListOf("io.micronaut.context.annotation.Value"))),null)});
	}

	/**
     * Constructor for bean definition.
     * @param beanType The bean type
	 * @param annotationMetadata The annotation metadata
	 * @param requiresReflection Whether the constructor requires reflection
	 * @param constructorArguments The constructor arguments
     */
     protected $RoutingInBoundHandlerDefinition(Class beanType, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] constructorArguments) {
        // Hands everything to the superclass unchanged; the public no-arg constructor is the
        // caller shown here.
        super(beanType, annotationMetadata, requiresReflection, constructorArguments);
     }
}

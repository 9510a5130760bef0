/*
 * Creates NATSClientService instances for the bean context. The no-argument constructor records
 * the bean's annotations and its six constructor parameters. build asks the context for a bean for
 * each parameter by index, constructs the service, and then runs the superclass injection step.
 * The exchange method is registered as executable when the definition is constructed.
 */
package jalrofen.micronaut.nats.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationMetadataResolver;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.type.Argument;
import io.micronaut.http.filter.HttpClientFilter;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.List;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;
import jalrofen.micronaut.nats.server.NATSSerializer;
import java.util.Map;

/**
 * Bean definition that builds and injects {@code NATSClientService}.
 */
@SuppressWarnings("unchecked")
class $NATSClientServiceDefinition extends AbstractBeanDefinition<NATSClientService> implements BeanFactory<NATSClientService> {


  protected $NATSClientServiceDefinition(Class beanType, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] constructorArgumentTypes) {
    super(beanType, annotationMetadata, requiresReflection, constructorArgumentTypes);
    // Because registration happens in the constructor, every definition instance exposes exchange
    // through the direct handle.
    super.addExecutableMethod(new $NATSClientServiceDefinition$$exec1());
  }

   public $NATSClientServiceDefinition() {
    // The metadata records Inject and gives the bean singleton scope; requiresReflection is false
    // because build calls the constructor directly. The argument order is
    // annotationMetadataResolver, filters, connection, objectMapper, natsSerializer and
    // natsConnectionConfig, and build relies on that index order. annotationMetadataResolver is
    // Nullable, and filters is a List whose element type is HttpClientFilter.
    this(NATSClientService.class,new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(
      "javax.inject.Inject", Collections.EMPTY_MAP
    ),null,(Map) AnnotationUtil.internMapOf(
      "javax.inject.Scope", Collections.EMPTY_MAP
    ),(Map) AnnotationUtil.internMapOf(
      "javax.inject.Inject", Collections.EMPTY_MAP,
"javax.inject.Singleton", Collections.EMPTY_MAP
    ),(Map) AnnotationUtil.internMapOf(
      "javax.inject.Scope", AnnotationUtil.internListOf("javax.inject.Singleton")
    )),false,new Argument[]{Argument.of(AnnotationMetadataResolver.class,"annotationMetadataResolver", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(
        "javax.annotation.Nullable", Collections.EMPTY_MAP
      ),null,null,(Map) AnnotationUtil.internMapOf(
        "javax.annotation.Nullable", Collections.EMPTY_MAP
      ),null),null),Argument.of(List.class,"filters",null, new Argument[]{Argument.of(HttpClientFilter.class, "E")}),Argument.of(ClientConnection.class,"connection",null,null),Argument.of(ObjectMapper.class,"objectMapper",null,null),Argument.of(NATSSerializer.class,"natsSerializer",null,null),Argument.of(NATSConnectionConfig.class,"natsConnectionConfig",null,null)});
  }


  @Override
  public NATSClientService build(BeanResolutionContext resolutionContext,BeanContext context, BeanDefinition definition) {
    // Index i fetches the bean for the i-th declared argument, so reordering either the Argument
    // array or this call breaks the casts.
    final NATSClientService instance = new NATSClientService((AnnotationMetadataResolver) super.getBeanForConstructorArgument(resolutionContext, context, 0),
    							(List) super.getBeanForConstructorArgument(resolutionContext, context, 1),
    							(ClientConnection) super.getBeanForConstructorArgument(resolutionContext, context, 2),
    							(ObjectMapper) super.getBeanForConstructorArgument(resolutionContext, context, 3),
    							(NATSSerializer) super.getBeanForConstructorArgument(resolutionContext, context, 4),
    							(NATSConnectionConfig) super.getBeanForConstructorArgument(resolutionContext, context, 5));
    // Injection runs only after construction, so anything injected at this step is not yet
    // available inside the constructor.
    return (NATSClientService) injectBean(resolutionContext, context, instance);
  }

  @Override
  protected  Object injectBean(BeanResolutionContext resolutionContext,BeanContext context, Object beanInstance) {
    return super.injectBean(resolutionContext, context, beanInstance);
  }

  @Override
  protected AnnotationMetadata resolveAnnotationMetadata() {
    // Annotation metadata for the bean type comes from the static instance in
    // $NATSClientServiceDefinitionClass. It is separate from the constructor metadata passed to
    // super.
    return $NATSClientServiceDefinitionClass.$ANNOTATION_METADATA;
  }
}

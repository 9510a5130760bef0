/*
 * Lets the bean context learn the type and annotations of NATSClientIntroductionAdvice without
 * building its full definition; load() creates that definition only when it is asked for.
 */
package jalrofen.micronaut.nats.client;

import io.micronaut.context.AbstractBeanDefinitionReference;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.inject.BeanDefinition;

/**
 * Bean definition reference that lazily loads the definition of {@code NATSClientIntroductionAdvice}.
 */
public class $NATSClientIntroductionAdviceDefinitionClass extends AbstractBeanDefinitionReference {
  /**
   * Built once when the class initializes and shared by every reference instance, so requirement
   * checks all read the same metadata object.
   */
  public static final AnnotationMetadata $ANNOTATION_METADATA  = new $NATSClientIntroductionAdviceDefinitionClass$$AnnotationMetadata();

  public $NATSClientIntroductionAdviceDefinitionClass() {
    // Passes the bean class name and the definition class name as plain strings.
    super("jalrofen.micronaut.nats.client.NATSClientIntroductionAdvice","jalrofen.micronaut.nats.client.$NATSClientIntroductionAdviceDefinition");
  }

  @Override
  public BeanDefinition load() {
    return new $NATSClientIntroductionAdviceDefinition();
  }

  @Override
  public Class getBeanDefinitionType() {
    return $NATSClientIntroductionAdviceDefinition.class;
  }

  @Override
  public Class getBeanType() {
    return NATSClientIntroductionAdvice.class;
  }

  @Override
  public AnnotationMetadata getAnnotationMetadata() {
    return $ANNOTATION_METADATA;
  }
}

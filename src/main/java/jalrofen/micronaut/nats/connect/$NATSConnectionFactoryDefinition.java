/*
 * Tells the bean context how to create NATSConnectionFactory itself, the bean that the Connection
 * definition fetches before calling its connection method. build calls the no-argument constructor
 * and passes the instance through injection. No constructor arguments are declared, so nothing has
 * to be resolved first.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

class $NATSConnectionFactoryDefinition extends AbstractBeanDefinition<NATSConnectionFactory> implements BeanFactory<NATSConnectionFactory> {

    protected $NATSConnectionFactoryDefinition(Class beanType, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] constructorArguments) {
        // Unlike the Connection definition, this one names no declaring type or method, because
        // the bean comes from its own constructor rather than from a factory method.
        super(beanType, annotationMetadata, requiresReflection, constructorArguments);
    }

    public $NATSConnectionFactoryDefinition() {
        // A null constructorArguments array means the context resolves no arguments before build;
        // requiresReflection is false.
        this(NATSConnectionFactory.class, new DefaultAnnotationMetadata(null, null, (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("io.micronaut.context.annotation.Factory", Collections.EMPTY_MAP), (Map) AnnotationUtil.internMapOf("javax.inject.Singleton", AnnotationUtil.internListOf("io.micronaut.context.annotation.Factory"), "javax.inject.Scope", AnnotationUtil.internListOf("io.micronaut.context.annotation.Factory", "javax.inject.Singleton"))), false, null);
    }

    public NATSConnectionFactory build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition definition) {
        NATSConnectionFactory target = new NATSConnectionFactory();
        return (NATSConnectionFactory) injectBean(resolutionContext, context, target);
    }

    @Override
    protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
        return super.injectBean(resolutionContext, context, bean);
    }

    /**
     * Metadata comes from the static constant shared with the reference class.
     */
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSConnectionFactoryDefinitionClass.$ANNOTATION_METADATA;
    }
}

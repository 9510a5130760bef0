/*
 * Micronaut bean definition that builds the NATSDispatcher. It resolves five constructor arguments
 * from the bean context by index (NATS connection, connection config, serializer, inbound routing
 * handler and Jackson mapper), then constructs the dispatcher and runs injection. Last, it
 * initialises the bean by running post-construct handling and calling start. Its annotation
 * metadata marks the bean as a context-scoped singleton that requires the NATS Connection class
 * and a "nats" property. It is reached through $NATSDispatcherDefinitionClass, whose shared
 * metadata instance resolveAnnotationMetadata returns.
 */
package jalrofen.micronaut.nats.server;

import com.fasterxml.jackson.databind.ObjectMapper;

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
import io.micronaut.inject.InitializingBeanDefinition;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.nats.client.Connection;

import java.util.Collections;
import java.util.Map;

import jalrofen.micronaut.nats.connect.NATSConnectionConfig;

class $NATSDispatcherDefinition extends AbstractBeanDefinition<NATSDispatcher> implements InitializingBeanDefinition<NATSDispatcher>, BeanFactory<NATSDispatcher> {
    /**
     * Hands the bean class, metadata, reflection flag and constructor arguments to the Micronaut
     * base class, then records start as a post-construct method.
     */
    protected $NATSDispatcherDefinition(Class beanClass, AnnotationMetadata metadata, boolean requiresReflection, Argument[] arguments) {
        super(beanClass, metadata, requiresReflection, arguments);
        // Records NATSDispatcher.start as a post-construct method taking no arguments (the null
        // argument list). The attached metadata repeats the class-level Context, NATSRequired,
        // Singleton and Requirements entries, and the final false tells the base class no
        // reflection is needed to invoke it.
        super.addPostConstruct(NATSDispatcher.class, "start", null, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Context", Collections.EMPTY_MAP, "jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"classes", new AnnotationClassValue[]{$micronaut_load_class_value_0()}})), new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"property", "nats"}))}})}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"classes", new AnnotationClassValue[]{$micronaut_load_class_value_0()}})), new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"property", "nats"}))}})}), (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.Context", Collections.EMPTY_MAP, "jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Context"}), "io.micronaut.context.annotation.Requirements", AnnotationUtil.internListOf(new Object[]{"jalrofen.micronaut.nats.annotations.NATSRequired"}), "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Context", "javax.inject.Singleton"})})), false);
    }

    /**
     * Public no-argument constructor used by $NATSDispatcherDefinitionClass.load. It marks the
     * constructor with Inject and declares the five arguments in the order build reads them.
     */
    public $NATSDispatcherDefinition() {
        // The Argument array order (connection, natsConnectionConfig, natsSerializer,
        // boundHandler, mapper) must line up with indexes 0 to 4 in build and with the
        // NATSDispatcher constructor's parameter order.
        this(NATSDispatcher.class, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Inject", Collections.EMPTY_MAP}), null, (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Requirements", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"classes", new AnnotationClassValue[]{$micronaut_load_class_value_0()}})), new AnnotationValue("io.micronaut.context.annotation.Requires", AnnotationUtil.internMapOf(new Object[]{"property", "nats"}))}})}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Inject", Collections.EMPTY_MAP, "io.micronaut.context.annotation.Context", Collections.EMPTY_MAP, "jalrofen.micronaut.nats.annotations.NATSRequired", Collections.EMPTY_MAP}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Context"}), "io.micronaut.context.annotation.Requirements", AnnotationUtil.internListOf(new Object[]{"jalrofen.micronaut.nats.annotations.NATSRequired"}), "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.Context", "javax.inject.Singleton"})})), false, new Argument[]{Argument.of(Connection.class, "connection", null, null), Argument.of(NATSConnectionConfig.class, "natsConnectionConfig", null, null), Argument.of(NATSSerializer.class, "natsSerializer", null, null), Argument.of(RoutingInBoundHandler.class, "boundHandler", null, null), Argument.of(ObjectMapper.class, "mapper", null, null)});
    }

    /**
     * Returns a class reference for io.nats.client.Connection, or only its name if loading the
     * class throws. Building the metadata therefore does not itself fail when that class cannot be
     * loaded.
     */
    static AnnotationClassValue $micronaut_load_class_value_0() {
        try {
            return new AnnotationClassValue(Connection.class);
        } catch (Throwable e) {
            return new AnnotationClassValue("io.nats.client.Connection");
        }
    }

    /**
     * Creates the bean in a fixed order: resolve each argument by index, construct, inject, then
     * initialize. Because initialize calls start, the dispatcher is already started when build
     * returns.
     */
    public NATSDispatcher build(BeanResolutionContext resolutionContext, BeanContext context, BeanDefinition definition) {
        // Each getBeanForConstructorArgument index refers to the Argument array declared in the
        // public constructor. Reordering either side alone would feed the wrong bean into these
        // casts.
        NATSDispatcher bean = (NATSDispatcher)this.injectBean(resolutionContext, context, new NATSDispatcher((Connection)super.getBeanForConstructorArgument(resolutionContext, context, 0), (NATSConnectionConfig)super.getBeanForConstructorArgument(resolutionContext, context, 1), (NATSSerializer)super.getBeanForConstructorArgument(resolutionContext, context, 2), (RoutingInBoundHandler)super.getBeanForConstructorArgument(resolutionContext, context, 3), (ObjectMapper)super.getBeanForConstructorArgument(resolutionContext, context, 4)));
        this.initialize(resolutionContext, context, bean);
        return bean;
    }

    /**
     * Delegates straight to the base class and adds no injection of its own.
     */
    protected Object injectBean(BeanResolutionContext resolutionContext, BeanContext context, Object bean) {
        return super.injectBean(resolutionContext, context, bean);
    }

    /**
     * Lets the base class finish its post-construct handling first, then calls start on the bean
     * itself, so start runs on a bean whose injection is complete.
     */
    public NATSDispatcher initialize(BeanResolutionContext resolutionContext, BeanContext context, NATSDispatcher bean) {
        super.postConstruct(resolutionContext, context, bean);
        bean.start();
        return bean;
    }

    /**
     * Returns the single static metadata instance held by $NATSDispatcherDefinitionClass, so the
     * reference and this definition share one object.
     */
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSDispatcherDefinitionClass.$ANNOTATION_METADATA;
    }

    /**
     * Lists java.lang.AutoCloseable with null type arguments, since that interface takes no type
     * parameters.
     */
    public Map getTypeArgumentsMap() {
        return CollectionUtils.mapOf(new Object[]{"java.lang.AutoCloseable", null});
    }
}

/*
 * Describes to the container how to build the NATSConnectionConfig bean. build creates an instance
 * with the no-argument constructor and passes it to injectBean. injectBean pushes up to four
 * configuration values into its setters and then hands the object to the base class. The protected
 * constructor registers those four setters as injection points, and their order fixes the indexes
 * that injectBean reads. The annotation metadata marks the bean as a singleton read from
 * configuration under the "nats" prefix, and resolveAnnotationMetadata returns the static copy
 * held by the reference class.
 */
package jalrofen.micronaut.nats.connect;

import io.micronaut.context.AbstractBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.BeanDefinition;
import io.micronaut.inject.BeanFactory;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.Collections;
import java.util.Map;

/**
 * Bean definition for {@link NATSConnectionConfig}.
 *
 * @see NATSConnectionConfig
 */
class $NATSConnectionConfigDefinition extends AbstractBeanDefinition<NATSConnectionConfig> implements BeanFactory<NATSConnectionConfig> {
    /**
     * Builds a fresh object on every call and ignores the beanDefinition parameter; reuse comes
     * from the singleton scope in the metadata.
     */
    public NATSConnectionConfig build(BeanResolutionContext beanResolutionContext, BeanContext beanContext, BeanDefinition beanDefinition) {
        return (NATSConnectionConfig)this.injectBean(beanResolutionContext, beanContext, new NATSConnectionConfig());
    }

    @Override
    protected Object injectBean(BeanResolutionContext beanResolutionContext, BeanContext beanContext, Object object) {
        // When no properties are available for this bean, the setters are skipped and the object
        // keeps whatever its constructor set.
        if (!this.containsProperties(beanResolutionContext, beanContext)) {
            return super.injectBean(beanResolutionContext, beanContext, object);
        }
        NATSConnectionConfig config = (NATSConnectionConfig)object;
        Object value = null;
        // The first index is the position of the injection point in registration order (0 is
        // setAddresses), and the second is the argument position within that setter, always 0
        // because each setter takes one argument.
        boolean hasValue = this.containsValueForMethodArgument(beanResolutionContext, beanContext, 0, 0);
        // The setter is called only when a value exists, so a missing property leaves the existing
        // field value untouched.
        if (hasValue) {
            value = this.getValueForMethodArgument(beanResolutionContext, beanContext, 0, 0);
            config.setAddresses((String)value);
        }
        hasValue = this.containsValueForMethodArgument(beanResolutionContext, beanContext, 1, 0);
        if (hasValue) {
            value = this.getValueForMethodArgument(beanResolutionContext, beanContext, 1, 0);
            config.setSubject((String)value);
        }
        hasValue = this.containsValueForMethodArgument(beanResolutionContext, beanContext, 2, 0);
        if (hasValue) {
            value = this.getValueForMethodArgument(beanResolutionContext, beanContext, 2, 0);
            config.setQueue((String)value);
        }
        hasValue = this.containsValueForMethodArgument(beanResolutionContext, beanContext, 3, 0);
        if (hasValue) {
            value = this.getValueForMethodArgument(beanResolutionContext, beanContext, 3, 0);
            // The injection point declares a primitive long, so the resolved value arrives boxed
            // and is cast to Long before the call.
            config.setConnectionTimeOutInSeconds((Long)value);
        }
        // The base class still runs its own injection pass on the same object after the setters,
        // whether or not any values were applied.
        return super.injectBean(beanResolutionContext, beanContext, object);
    }

    /**
     * Metadata passed here: Singleton and Scope, a ConfigurationReader with value "nats", and a
     * declared ConfigurationProperties "nats"; reflection is not required and there are no
     * constructor arguments.
     */
    public $NATSConnectionConfigDefinition() {
        this(NATSConnectionConfig.class, new DefaultAnnotationMetadata(null, null, (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", Collections.EMPTY_MAP, "javax.inject.Scope", Collections.EMPTY_MAP, "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internMapOf(new Object[]{"value", "nats"})}), (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.ConfigurationProperties", AnnotationUtil.internMapOf(new Object[]{"value", "nats"})}), (Map) AnnotationUtil.internMapOf(new Object[]{"javax.inject.Singleton", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.ConfigurationProperties"}), "javax.inject.Scope", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.ConfigurationProperties", "javax.inject.Singleton"}), "io.micronaut.context.annotation.ConfigurationReader", AnnotationUtil.internListOf(new Object[]{"io.micronaut.context.annotation.ConfigurationProperties"})})), false, null);
    }

    /**
     * Returns the static instance shared with the reference class, so the definition and its
     * reference report the same metadata.
     */
    protected AnnotationMetadata resolveAnnotationMetadata() {
        return $NATSConnectionConfigDefinitionClass.$ANNOTATION_METADATA;
    }

    /**
     * Call order matters: the four addInjectionPoint calls below become indexes 0 to 3 in
     * injectBean, and reordering them would send values to the wrong setter or fail a cast.
     */
    protected $NATSConnectionConfigDefinition(Class type, AnnotationMetadata annotationMetadata, boolean requiresReflection, Argument[] arguments) {
        super(type, annotationMetadata, requiresReflection, arguments);
        // Only the addresses argument is marked Nullable; its PropertySource binds it to the
        // property "nats.addresses".
        super.addInjectionPoint(NATSConnectionConfig.class, "setAddresses", new Argument[]{Argument.of(String.class, "addresses", new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"javax.annotation.Nullable", Collections.EMPTY_MAP}), null, null, (Map) AnnotationUtil.internMapOf(new Object[]{"javax.annotation.Nullable", Collections.EMPTY_MAP}), null), null)}, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.addresses"}))}})}), null, null, (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.addresses"}))}})}), null), false);
        super.addInjectionPoint(NATSConnectionConfig.class, "setSubject", new Argument[]{Argument.of(String.class, "subject", null, null)}, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.subject"}))}})}), null, null, (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.subject"}))}})}), null), false);
        super.addInjectionPoint(NATSConnectionConfig.class, "setQueue", new Argument[]{Argument.of(String.class, "queue", null, null)}, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.queue"}))}})}), null, null, (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.queue"}))}})}), null), false);
        // The property name uses the hyphenated form "nats.connection-time-out-in-seconds", and
        // the argument type is the primitive long.
        super.addInjectionPoint(NATSConnectionConfig.class, "setConnectionTimeOutInSeconds", new Argument[]{Argument.of(Long.TYPE, "connectionTimeOutInSeconds", null, null)}, new DefaultAnnotationMetadata((Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.connection-time-out-in-seconds"}))}})}), null, null, (Map) AnnotationUtil.internMapOf(new Object[]{"io.micronaut.context.annotation.PropertySource", AnnotationUtil.internMapOf(new Object[]{"value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Property", AnnotationUtil.internMapOf(new Object[]{"name", "nats.connection-time-out-in-seconds"}))}})}), null), false);
    }
}

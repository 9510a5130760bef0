package jalrofen.micronaut.nats.annotations;

import io.micronaut.context.annotation.Requirements;
import io.micronaut.context.annotation.Requires;
import io.nats.client.Connection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Requires the NATS client classes on the classpath and the {@code nats} property to be set.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PACKAGE, ElementType.TYPE})
@Requirements({
        // Both requirements must hold. The bean is skipped when the NATS Connection class is
        // absent or no nats property is configured.
        @Requires(classes = Connection.class),
        @Requires(property = "nats")
})
public @interface NATSRequired {
}

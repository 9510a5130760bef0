package jalrofen.micronaut.nats.annotations;

import io.micronaut.aop.Introduction;
import io.micronaut.context.annotation.AliasFor;
import io.micronaut.context.annotation.Type;
import io.micronaut.retry.annotation.Recoverable;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;
import javax.inject.Singleton;

import jalrofen.micronaut.nats.client.NATSClientIntroductionAdvice;

/**
 * Marks an interface as a NATS client. Its abstract methods are implemented at runtime by an introduction proxy
 * backed by {@link NATSClientIntroductionAdvice}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Scope
@Introduction
@Type(NATSClientIntroductionAdvice.class)
@Recoverable
@Singleton
public @interface NATSClient {
    /**
     * The client identifier.
     *
     * @return The client identifier
     */
    @AliasFor(member = "value")
    String id() default "";

    /**
     * Path to HTTP call
     *
     * @return Path of the HTTP call
     */
    String path() default "";

    /**
     * Whether the Go domain is used.
     *
     * @return True to use the Go domain
     */
    boolean useGoDomain() default false;
}

/*
 * Holds the annotation metadata for RoutingInBoundHandler: only Netty's ChannelHandler.Sharable,
 * placed in both the declared and the all-annotations maps. A static block registers that
 * annotation type with DefaultAnnotationMetadata before any instance is built.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.core.annotation.AnnotationClassValue;
import io.micronaut.core.annotation.AnnotationUtil;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;
import io.netty.channel.ChannelHandler;

import java.util.Collections;
import java.util.Map;

/**
 * Meta Data Annotation Hierarchy Definition for {@link RoutingInBoundHandler}.
 *
 */
class $RoutingInBoundHandlerDefinitionClass$$AnnotationMetadata extends DefaultAnnotationMetadata {

    static {
        // Registration is skipped when defaults for Sharable are already registered, so repeated
        // initialisation does not register the type twice.
        if(!DefaultAnnotationMetadata.areAnnotationDefaultsRegistered("io.netty.channel.ChannelHandler$Sharable")) {
      		DefaultAnnotationMetadata.registerAnnotationType($micronaut_load_class_value_0());
      	}
    }

    public $RoutingInBoundHandlerDefinitionClass$$AnnotationMetadata() {
        	super(
                (Map) AnnotationUtil.internMapOf(
                        "io.netty.channel.ChannelHandler$Sharable", Collections.EMPTY_MAP),
                null,
                null,
                (Map) AnnotationUtil.internMapOf(
            "io.netty.channel.ChannelHandler$Sharable", Collections.EMPTY_MAP),null);

        }

	static AnnotationClassValue $micronaut_load_class_value_0() {
		try {
			// If loading the Sharable class throws, the fallback on the next path keeps the class
			// name as a string, so static initialisation still completes.
			return new AnnotationClassValue(ChannelHandler.Sharable.class);
		} catch (Throwable e) {
			return new AnnotationClassValue("io.netty.channel.ChannelHandler$Sharable");
		}
	}
}

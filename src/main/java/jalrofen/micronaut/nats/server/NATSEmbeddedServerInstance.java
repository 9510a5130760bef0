/*
 * Describes the running NATS server to service discovery. It is a prototype, so each creation
 * receives its id and server as parameters, while the context injects the environment, the
 * optional cloud resolver and the metadata contributors. getURI and getEmbeddedServer read from
 * the server, and getMetadata merges three sources once and keeps the result.
 */
package jalrofen.micronaut.nats.server;

import io.micronaut.context.annotation.Parameter;
import io.micronaut.context.annotation.Prototype;
import io.micronaut.context.env.Environment;
import io.micronaut.core.convert.value.ConvertibleValues;
import io.micronaut.core.util.CollectionUtils;
import io.micronaut.discovery.cloud.ComputeInstanceMetadata;
import io.micronaut.discovery.cloud.ComputeInstanceMetadataResolver;
import io.micronaut.discovery.metadata.ServiceInstanceMetadataContributor;
import io.micronaut.runtime.server.EmbeddedServer;
import io.micronaut.runtime.server.EmbeddedServerInstance;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

/**
 * The service instance that {@link NATSEmbeddedServer} creates and announces with the application name.
 */
@Prototype
public class NATSEmbeddedServerInstance implements EmbeddedServerInstance {
    private final String id;
    private final NATSEmbeddedServer natsEmbeddedServer;
    private final Environment environment;
    private final ComputeInstanceMetadataResolver computeInstanceMetadataResolver;
    private final List<ServiceInstanceMetadataContributor> metadataContributors;
    /**
     * Null until the first getMetadata call, then reused as it is; later changes to any source are
     * not seen.
     */
    private ConvertibleValues<String> instanceMetadata;

    /**
     * id and the server come from whoever creates the instance, not from the context; the other
     * arguments are injected.
     */
    public NATSEmbeddedServerInstance(@Parameter String id,
                                      @Parameter NATSEmbeddedServer natsEmbeddedServer,
                                      Environment environment,
                                      @Nullable ComputeInstanceMetadataResolver computeInstanceMetadataResolver,
                                      List<ServiceInstanceMetadataContributor> metadataContributors) {
        this.id = id;
        this.natsEmbeddedServer = natsEmbeddedServer;
        this.environment = environment;
        this.computeInstanceMetadataResolver = computeInstanceMetadataResolver;
        this.metadataContributors = metadataContributors;
    }

    @Override
    public EmbeddedServer getEmbeddedServer() {
        return natsEmbeddedServer;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public URI getURI() {
        // Asked of the server on each call, so it reflects the server's current URI.
        return natsEmbeddedServer.getURI();
    }

    /**
     * The cloud metadata of the compute instance, if any, completed by the contributors and the
     * application's instance metadata. Built on the first call.
     */
    @Override
    public ConvertibleValues<String> getMetadata() {
        if (instanceMetadata == null) {
            Map<String, String> metadata = new HashMap<>();
            if (computeInstanceMetadataResolver != null) {
                // The resolver may be absent or resolve nothing; either way no cloud keys are
                // added.
                Optional<? extends ComputeInstanceMetadata> resolved = computeInstanceMetadataResolver.resolve(environment);
                if (resolved.isPresent()) {
                    metadata.putAll(resolved.get().getMetadata());
                }
            }
            if (CollectionUtils.isNotEmpty(metadataContributors)) {
                for (ServiceInstanceMetadataContributor metadataContributor : metadataContributors) {
                    // Contributors receive this instance and the same map, so they may add keys or
                    // overwrite cloud keys.
                    metadataContributor.contribute(this, metadata);
                }
            }
            // Put last, so the application's own instance metadata wins: cloud zone=a with
            // configured zone=b gives zone=b.
            metadata.putAll(natsEmbeddedServer.getApplicationConfiguration().getInstance().getMetadata());
            instanceMetadata = ConvertibleValues.of(metadata);
        }
        return instanceMetadata;
    }
}

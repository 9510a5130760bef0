/*
 * At startup, subscribes one NATS dispatcher per comma-separated configured subject, plus one for
 * host-specific health checks and one for monitoring, and keeps each in a map keyed by its subject
 * so close can unsubscribe it. A request message is decoded on the RxJava computation scheduler
 * into an HTTP-style request and handed to RoutingInBoundHandler together with a
 * NATSResponseWriter bound to the message's reply subject. msgNum counts requests currently being
 * processed and is reported by monitoring. The health reply is built once and cached, and CPU load
 * falls back to the last finite reading.
 */
package jalrofen.micronaut.nats.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.management.OperatingSystemMXBean;

import io.micronaut.context.annotation.Context;
import io.nats.client.Connection;
import io.nats.client.Dispatcher;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalrofen.micronaut.nats.annotations.NATSRequired;
import jalrofen.micronaut.nats.connect.NATSConnectionConfig;
import jalrofen.micronaut.nats.health.Health;
import jalrofen.micronaut.nats.message.NATSMessageRequest;
import jalrofen.micronaut.nats.message.NATSMessageResponse;
import jalrofen.micronaut.nats.monitoring.Monitoring;

@Context
@NATSRequired
public class NATSDispatcher implements AutoCloseable {
    private static final Logger LOG = LoggerFactory.getLogger(NATSDispatcher.class);

    static String HEALTH_CHECK = "health_check";
    static String HEALTH_CHECK_REPLY = "health_check_reply";
    static String UP = "UP";
    static String MONITORING_CHECK = "monitoring_check";
    static String MONITORING_CHECK_REPLY = "monitoring_check_reply";

    private final Connection connection;
    /**
     * Each key is the exact subject its dispatcher listens on, because close passes the key to
     * unsubscribe. Two configured subjects that trim to the same name leave only the later
     * dispatcher in the map.
     */
    private Map<String, Dispatcher> dispatchers = new HashMap<>();
    private final NATSConnectionConfig natsConnectionConfig;
    private final NATSSerializer natsSerializer;
    private final RoutingInBoundHandler boundHandler;
    private final ObjectMapper mapper;

    private OperatingSystemMXBean osBean = null;
    /**
     * Built on the first health request and reused afterwards, so later changes to the host name
     * or the subject setting do not show in health replies.
     */
    private byte[] cachedHealthCheckResponse = null;
    /**
     * Last finite CPU load reading, returned when the OS bean yields NaN or infinity; it is 0
     * until a finite reading arrives.
     */
    private double cachedCpuUsage = 0;
    /**
     * Incremented when a request begins processing and decremented when its Single succeeds or
     * fails, so it holds the number of requests in flight.
     */
    private AtomicLong msgNum = new AtomicLong(0);

    @Inject
    public NATSDispatcher(Connection connection, NATSConnectionConfig natsConnectionConfig, NATSSerializer natsSerializer, RoutingInBoundHandler boundHandler, ObjectMapper mapper) {
        this.connection = connection;
        this.natsSerializer = natsSerializer;
        this.natsConnectionConfig = natsConnectionConfig;
        this.boundHandler = boundHandler;
        this.mapper = mapper;
    }

    /**
     * Runs once after construction. With a null or empty subject it logs and returns early, so the
     * health-check and monitoring subscriptions are not registered either.
     */
    @PostConstruct
    public void start() {
        LOG.info("Starting NATS server at {}", connection.getConnectedUrl());
        String queue = natsConnectionConfig.getQueue();
        String subjects = natsConnectionConfig.getSubject();

        if (subjects == null || subjects.length() == 0) {
            LOG.error("Subject is empty, please set NATS subject in application.yml");
            return;
        }

        // The setting "a.b, c" yields subjects "a.b" and "c". Each piece is trimmed, but an empty
        // piece, as in "a,,b", still becomes an empty subject.
        for (String subject : subjects.split(",")) {
            subject = subject.trim();
            LOG.info("Registering NATS subject = {}, queue = {} ", subject, queue);
            Dispatcher dispatcher = subscribe(subject, queue);
            dispatchers.put(subject, dispatcher);
            LOG.info("NATS server is listening at {}, subject = {} ", connection.getConnectedUrl(), subject);
        }

        // The key must equal the subject that subscribeHealthCheck listens on, for example
        // "health_check_myhost", so that close unsubscribes the right subject.
        dispatchers.put(HEALTH_CHECK.concat("_").concat(tryGetHostName()), subscribeHealthCheck());
        dispatchers.put(MONITORING_CHECK, subscribeMonitoring());

    }

    private Dispatcher subscribe(String subject, String queue) {
        // Turns the dots of the subject into path segments: "svc.users" becomes "/svc/users",
        // giving "/svc/users/info" and "/svc/users/health".
        String joinedPath = "/".concat(String.join("/", subject.split("\\.")));
        String infoPath = joinedPath.concat("/info");
        String healthPath = joinedPath.concat("/health");

        // The NATS callback only schedules the work. Decoding and routing run on
        // Schedulers.computation(), so the dispatcher thread is not held while the handler runs.
        Dispatcher dispatcher = connection.createDispatcher(msg -> {
            Single.fromCallable(() -> {
                msgNum.getAndAdd(1);
                long startTime = System.nanoTime();
                NATSMessageRequest natsMessageRequest = natsSerializer.bytesToMessage(msg.getData());
                String requestId = natsMessageRequest.getHeaders().get("X-Request-Id");
                String method = natsMessageRequest.getMethod();
                String url = natsMessageRequest.getUrl();
                LOG.debug("Nats server received request, method={} queue={} subject={} url={}, id={}", method, queue, subject, url, requestId);

                // Returning false still counts as success: msgNum is decremented and nothing is
                // sent back to the requester.
                if (method == null || method.length() == 0) {
                    LOG.error("Nats received an request without METHOD in it. The request will be ignored, id={}", requestId);
                    LOG.error("Error path {}, id={}", url, requestId);
                    return false;
                }

                NATSHttpRequest natsRequest = natsSerializer.natsMessageToHttpRequest(natsMessageRequest);
                String path = natsRequest.getPath();
                // A request to the subject-prefixed info or health path, compared
                // case-insensitively, is rewritten to the root /info or /health route, so those
                // endpoints answer under each subject's prefix.
                if(infoPath.equalsIgnoreCase(path)) {
                    natsRequest.setUri("/info");
                }
                if(healthPath.equalsIgnoreCase(path)) {
                    natsRequest.setUri("/health");
                }

                // The writer gets the reply subject and startTime, and the path it receives is
                // read after the rewrite above.
                NATSResponseWriter writer = new NATSResponseWriter(
                    connection, msg.getReplyTo(), natsSerializer, startTime, natsRequest.getPath(), requestId, subject);
                boundHandler.channelRead0(natsRequest, writer);
                return true;
            }).subscribeOn(Schedulers.computation()).subscribe(result -> {
                msgNum.getAndAdd(-1);
            }, error -> {
                msgNum.getAndAdd(-1);
                LOG.error("Dispatcher Error", error);
                sendErrorBack(msg.getReplyTo());
            });
        });

        // With a queue name, the subscription joins a NATS queue group, so each message goes to
        // only one member of the group; without one, every subscriber receives it.
        if (queue != null && queue.length() != 0)
            dispatcher.subscribe(subject, queue);
        else
            dispatcher.subscribe(subject);

        // Flushes so the subscription reaches the server; any failure is ignored and the
        // dispatcher is returned anyway.
        try {
            connection.flush(Duration.ZERO);
        } catch (Exception e) {}
        return dispatcher;
    }

    @Override
    public void close() {
        // Unsubscribes each dispatcher from the subject it is keyed by. The map is then replaced
        // with an empty one, so a second close does nothing.
        if (connection != null && dispatchers != null && dispatchers.size() > 0) {
            for (String subject : dispatchers.keySet())
                dispatchers
                    .get(subject)
                    .unsubscribe(subject);
        }

        dispatchers = new HashMap<>();
    }

    /**
     * Publishes a serialised 500 response to replyTo. Failures here are only logged, because this
     * method already runs on an error path.
     */
    private void sendErrorBack(String replyTo) {
        try {
            byte[] bytes = natsSerializer.messageToBytes(NATSMessageResponse.error(500));
            connection.publish(replyTo, bytes);
            connection.flush(Duration.ZERO);
        } catch (Throwable ex) {
            LOG.error("Error ", ex);
        }
    }

    public Dispatcher subscribeHealthCheck() {
        String hostName = tryGetHostName();
        String healthCheckSubject = HEALTH_CHECK.concat("_").concat(hostName);

        // Replies go to the fixed HEALTH_CHECK_REPLY subject, not to the message's own reply
        // subject, so callers must listen there.
        Dispatcher dispatcher = connection.createDispatcher(msg -> {
            try {
                byte[] response = getHealthCheckResponse();
                connection.publish(HEALTH_CHECK_REPLY, response);
                connection.flush(Duration.ZERO);
            } catch (Throwable ex) {
                LOG.error("Dispatcher Error", ex);
                sendErrorBack(HEALTH_CHECK_REPLY);
            }
        });

        dispatcher.subscribe(healthCheckSubject);

        try {
            connection.flush(Duration.ZERO);
        } catch (Exception e) {}

        return dispatcher;
    }

    public Dispatcher subscribeMonitoring() {
        // Builds a new snapshot for every request from total JVM memory, process id, CPU load, the
        // in-flight count and the active thread count. The snapshot is serialised with the
        // ObjectMapper and wrapped in a 200 response.
        Dispatcher dispatcher = connection.createDispatcher(msg -> {
            try {
                String subjects = natsConnectionConfig.getSubject();

                Monitoring monitoring = new Monitoring();
                monitoring.setSubject(subjects);
                monitoring.setHostName(InetAddress.getLocalHost().getHostName());
                monitoring.setSys(Runtime.getRuntime().totalMemory());
                monitoring.setPid(ProcessHandle.current().pid());
                monitoring.setCpu(getCpuUsage());
                monitoring.setStatus(UP);
                monitoring.setLang("Java");
                monitoring.setMsgNum(msgNum.get());
                monitoring.setNumGoroutine(Thread.activeCount());
                byte[] body = mapper.writeValueAsBytes(monitoring);

                NATSMessageResponse response = new NATSMessageResponse();
                response.setBody(body);
                response.setCode(200);
                connection.publish(MONITORING_CHECK_REPLY, natsSerializer.messageToBytes(response));
                connection.flush(Duration.ZERO);
            } catch (Throwable ex) {
                LOG.error("Dispatcher Error", ex);
                sendErrorBack(MONITORING_CHECK_REPLY);
            }
        });

        dispatcher.subscribe(MONITORING_CHECK);

        try {
            connection.flush(Duration.ZERO);
        } catch (Exception e) {}

        return dispatcher;
    }

    private byte[] getHealthCheckResponse() throws Exception {
        if (cachedHealthCheckResponse != null) {
            return cachedHealthCheckResponse;
        }

        String subjects = natsConnectionConfig.getSubject();
        Health health = new Health();
        health.setSubject(subjects);
        health.setHostName(InetAddress.getLocalHost().getHostName());
        health.setStatus(UP);

        byte[] body = mapper.writeValueAsBytes(health);

        NATSMessageResponse response = new NATSMessageResponse();
        response.setBody(body);
        response.setCode(200);

        cachedHealthCheckResponse = natsSerializer.messageToBytes(response);
        return cachedHealthCheckResponse;
    }

    private double getCpuUsage() {
        if (osBean == null) {
            synchronized (this) {
                osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
            }
        }

        // A non-finite reading is replaced by the previous finite one: NaN after a reading of 0.42
        // returns 0.42, and NaN before any finite reading returns 0.
        double cpu = osBean.getSystemCpuLoad();
        if(Double.isNaN(cpu) || Double.isInfinite(cpu) || !Double.isFinite(cpu)) {
            cpu = cachedCpuUsage;
        } else {
            cachedCpuUsage = cpu;
        }

        return cpu;
    }

    /**
     * Replaces spaces with underscores, so "my host" becomes "my_host". If the lookup fails the
     * name is empty and the health subject becomes "health_check_".
     */
    private static String tryGetHostName() {
        String hostName;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ex) {
            LOG.error("Cannot get host name", ex);
            hostName = "";
        }

        hostName = hostName.replaceAll(" ", "_");
        return hostName;
    }
}

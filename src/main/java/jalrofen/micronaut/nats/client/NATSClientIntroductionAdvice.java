/*
 * Builds each call to a @NATSClient interface method in three steps. It reads the subject and the
 * HTTP method from the annotations, nests the path templates, and sorts the arguments into path
 * values, query values, headers and a body. It then hands the request, subject, method name and
 * interface name to NATSClientService.exchange. A reactive return type gets the replies converted
 * one by one; any other return type blocks for the first reply and converts its body.
 */
package jalrofen.micronaut.nats.client;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.micronaut.aop.MethodInterceptor;
import io.micronaut.aop.MethodInvocationContext;
import io.micronaut.context.annotation.BootstrapContextCompatible;
import io.micronaut.core.annotation.AnnotationMetadata;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.async.publisher.Publishers;
import io.micronaut.core.convert.ConversionService;
import io.micronaut.core.naming.NameUtils;
import io.micronaut.core.type.Argument;
import io.micronaut.core.type.ReturnType;
import io.micronaut.http.HttpMethod;
import io.micronaut.http.HttpRequest;
import io.micronaut.http.HttpResponse;
import io.micronaut.http.MutableHttpRequest;
import io.micronaut.http.MutableHttpResponse;
import io.micronaut.http.annotation.Body;
import io.micronaut.http.annotation.Header;
import io.micronaut.http.annotation.HttpMethodMapping;
import io.micronaut.http.annotation.PathVariable;
import io.micronaut.http.annotation.QueryValue;
import io.micronaut.http.client.exceptions.HttpClientException;
import io.micronaut.http.uri.UriBuilder;
import io.micronaut.http.uri.UriMatchTemplate;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import jalrofen.micronaut.nats.annotations.NATSClient;
import jalrofen.micronaut.nats.annotations.NATSRequired;
import jalrofen.micronaut.nats.message.MessageUtils;

/**
 * Implements the abstract methods of {@link NATSClient} interfaces: each call becomes an HTTP
 * request that {@link NATSClientService} sends to the client's subject, and the reply's body is
 * converted to the method's return type.
 */
@Singleton
@NATSRequired
@BootstrapContextCompatible
public class NATSClientIntroductionAdvice implements MethodInterceptor<Object, Object> {
    private final ObjectMapper objectMapper;
    private final NATSClientService natsClientService;

    @Inject
    public NATSClientIntroductionAdvice(ObjectMapper objectMapper, NATSClientService natsClientService) {
        this.objectMapper = objectMapper;
        this.natsClientService = natsClientService;
    }

    @Override
    public Object intercept(MethodInvocationContext<Object, Object> context) {
        // Only methods of types carrying @NATSClient reach here; any other type is rejected with
        // an IllegalStateException.
        AnnotationValue<NATSClient> client = context.findAnnotation(NATSClient.class)
                .orElseThrow(() -> new IllegalStateException("Not a NATS client: " + context.getDeclaringType().getName()));
        // The subject comes from id, else from the annotation's value; @NATSClient(id =
        // "example.greeter") sends on example.greeter.
        String id = client.stringValue("id").orElseGet(() -> client.stringValue().orElse(""));
        Class<? extends Annotation> mapping = context.getAnnotationTypeByStereotype(HttpMethodMapping.class)
                .orElseThrow(() -> new IllegalStateException("No HTTP method on " + context.getExecutableMethod()));
        // The verb is the simple name of the mapping annotation, upper-cased: @Get gives GET and
        // @Post gives POST.
        HttpMethod httpMethod = HttpMethod.parse(mapping.getSimpleName().toUpperCase());

        // With useGoDomain the subject, dots as slashes, comes first: the path NATSDispatcher joins.
        String prefix = client.booleanValue("useGoDomain").orElse(false) ? "/" + String.join("/", id.split("\\.")) : "";
        // Templates nest as prefix, client path, method path. With useGoDomain and id
        // example.greeter, @Get("/greet/{name}") becomes /example/greeter/greet/{name}; without
        // it, /greet/{name}.
        UriMatchTemplate template = UriMatchTemplate.of(prefix).nest(client.stringValue("path").orElse("")).nest(context.stringValue(HttpMethodMapping.class).orElse("/"));

        // Starts with every argument value by its name, so a plain argument whose name is a
        // template variable fills the path without any annotation.
        Map<String, Object> parameters = new LinkedHashMap<>(context.getParameterValueMap());
        Map<String, Object> query = new LinkedHashMap<>();
        Map<String, Object> headers = new LinkedHashMap<>();
        Map<String, Object> bodyParts = new LinkedHashMap<>();
        Object body = null;
        // Each argument takes the first matching role: @Body, @Header, @QueryValue, @PathVariable.
        // Otherwise it becomes a body part, unless its name is a template variable.
        for (Argument<?> argument : context.getArguments()) {
            String name = argument.getName();
            Object value = context.getParameterValueMap().get(name);
            AnnotationMetadata metadata = argument.getAnnotationMetadata();
            if (metadata.hasAnnotation(Body.class)) {
                body = value;
            } else if (metadata.hasAnnotation(Header.class)) {
                // With no explicit name, the header is the hyphenated argument name, for example
                // contentType as content-type.
                headers.put(metadata.stringValue(Header.class).orElse(NameUtils.hyphenate(name)), value);
            } else if (metadata.hasAnnotation(QueryValue.class)) {
                String queryName = metadata.stringValue(QueryValue.class).orElse(name);
                parameters.put(queryName, value);
                // A query value whose name the template uses fills the path instead and is left
                // out of the query string.
                if (!template.getVariableNames().contains(queryName)) {
                    query.put(queryName, value);
                }
            } else if (metadata.hasAnnotation(PathVariable.class)) {
                parameters.put(metadata.stringValue(PathVariable.class).orElse(name), value);
            } else if (!template.getVariableNames().contains(name)) {
                bodyParts.put(name, value);
            }
        }
        // Leftover arguments form a map body only when no @Body was given and the verb allows a
        // body. A POST with plain arguments a and b sends {"a":…,"b":…}, while a GET drops them.
        if (body == null && !bodyParts.isEmpty() && HttpMethod.permitsRequestBody(httpMethod)) {
            body = bodyParts;
        }

        // For hello("Ada") the template /greet/{name} expands to /greet/Ada.
        UriBuilder uri = UriBuilder.of(template.expand(parameters));
        // Null query values and null headers are skipped, not sent as empty strings.
        query.forEach((name, value) -> {
            if (value != null) {
                uri.queryParam(name, value);
            }
        });
        MutableHttpRequest<Object> request = HttpRequest.create(httpMethod, uri.toString());
        headers.forEach((name, value) -> {
            if (value != null) {
                request.header(name, value.toString());
            }
        });
        if (body != null) {
            request.body(body);
        }

        // Only id chooses the subject; the method name and interface name serve the service's log
        // line and its timeout message.
        Flowable<HttpResponse<Object>> responses = natsClientService.exchange(request, id, context.getMethodName(), context.getDeclaringType().getName());
        ReturnType<Object> returnType = context.getReturnType();
        if (Publishers.isConvertibleToPublisher(returnType.getType())) {
            // The element type is the return type's first type argument, or Object when it has
            // none.
            Argument<?> item = returnType.asArgument().getFirstTypeVariable().orElse(Argument.OBJECT_ARGUMENT);
            // Maybe.fromCallable completes empty when convert returns null, so replies with no
            // body or a void element type emit nothing.
            Flowable<Object> converted = responses.flatMapMaybe(response -> Maybe.fromCallable(() -> convert(response, item)));
            // The converted Flowable is turned into the declared reactive type; a type that
            // ConversionService cannot produce fails with HttpClientException.
            return ConversionService.SHARED.convert(converted, returnType.getType())
                    .orElseThrow(() -> new HttpClientException("Unsupported return type " + returnType.getType()));
        }
        // Blocks for the first reply; an error from exchange, such as HttpClientResponseException
        // for a status of 400 or above, is thrown from here.
        return convert(responses.blockingFirst(), returnType.asArgument());
    }

    /**
     * The response itself for HttpResponse, with its body converted to the type it declares; for
     * other types the body, read as text, as a list or as JSON.
     */
    @SuppressWarnings("unchecked")
    private Object convert(HttpResponse<?> response, Argument<?> type) {
        Class<?> javaType = type.getType();
        // For HttpResponse<T> the body is converted recursively as T and set back on the same
        // response; without a type argument or without a body, the response is returned unchanged.
        if (HttpResponse.class.isAssignableFrom(javaType)) {
            Optional<Argument<?>> bodyType = type.getFirstTypeVariable();
            if (bodyType.isPresent() && response.getBody().isPresent()) {
                Object body = convert(response, bodyType.get());
                ((MutableHttpResponse<Object>) response).body(body);
            }
            return response;
        }
        Optional<byte[]> bytes = response.getBody(byte[].class);
        // void, Void or a reply with no body all give null.
        if (javaType == void.class || javaType == Void.class || !bytes.isPresent()) {
            return null;
        }
        // Object receives the raw bytes, not parsed JSON.
        if (javaType == byte[].class || javaType == Object.class) {
            return bytes.get();
        }
        if (CharSequence.class.isAssignableFrom(javaType)) {
            return new String(bytes.get(), StandardCharsets.UTF_8);
        }
        if (List.class.isAssignableFrom(javaType)) {
            // The element class comes from the first type argument, Object when absent, and goes
            // to MessageUtils.deSerializeAsList.
            return MessageUtils.deSerializeAsList(objectMapper, response, type.getFirstTypeVariable().map(Argument::getType).orElse((Class) Object.class));
        }
        try {
            // Any other type is read as JSON: {"name":"Ada","message":"Hello, Ada!"} becomes a
            // Greeting.
            return objectMapper.readValue(bytes.get(), objectMapper.getTypeFactory().constructType(javaType));
        } catch (IOException e) {
            throw new HttpClientException("Error reading the reply as " + javaType.getName() + ": " + e.getMessage(), e);
        }
    }
}

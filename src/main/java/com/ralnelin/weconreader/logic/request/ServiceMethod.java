/*
 * Holds what reflection learned about one annotated service interface method and turns each call's
 * arguments into a ServiceRequest. ServiceMethodBuilder reads the annotations once: @Get or @Post
 * set the HTTP method and path, @RequestCode sets the message code, and each parameter's single
 * @Query becomes a ParameterHandler. toRequest then applies those handlers in parameter order to
 * fill a fresh map for every call. The builder throws IllegalArgumentException for return types
 * that have type variables or wildcards or are void, for zero or two HTTP methods, and for
 * parameters without exactly one @Query.
 */
package com.ralnelin.weconreader.logic.request;

import com.ralnelin.weconreader.logic.request.annotation.Get;
import com.ralnelin.weconreader.logic.request.annotation.Post;
import com.ralnelin.weconreader.logic.request.annotation.Query;
import com.ralnelin.weconreader.logic.request.annotation.RequestCode;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

final class ServiceMethod<R, T> {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    private final String httpMethod;
    private final String relativeUrl;
    private final ParameterHandler<?>[] parameterHandlers;
    private final Type responseType;
    private final int requestCode;

    private ServiceMethod(ServiceMethodBuilder<R, T> builder) {
        this.httpMethod = builder.httpMethod;
        this.relativeUrl = builder.relativeUrl;
        this.parameterHandlers = builder.parameterHandlers;
        this.responseType = builder.responseType;
        this.requestCode = builder.requestCode;
    }

    ServiceRequest toRequest(Object... args) throws IOException {
        // The unchecked cast lets each handler take its argument as Object; the builder made one
        // handler per parameter, in declaration order.
        ParameterHandler<Object>[] handlers = (ParameterHandler<Object>[]) parameterHandlers;

        // A proxy call on a method without parameters passes null args, so null counts as zero
        // arguments.
        int argumentCount = args != null ? args.length : 0;
        if (argumentCount != handlers.length) {
            throw new IllegalArgumentException("Argument count ("
                    + argumentCount
                    + ") doesn't match expected count ("
                    + handlers.length
                    + ")");
        }

        // A new map per call keeps one call's arguments from leaking into another; RequestTask
        // later adds shared parameters into this same map.
        Map<String, Object> params = new HashMap<>();
        for (int p = 0; p < argumentCount; p++) {
            // Handlers skip null arguments, so the map can hold fewer entries than there are
            // parameters.
            handlers[p].apply(params, args[p]);
        }

        return new ServiceRequest(httpMethod, relativeUrl, responseType, requestCode, params);
    }

    /**
     * Collects reflection data for one Method; build() fills httpMethod, relativeUrl,
     * parameterHandlers, responseType and requestCode, which the ServiceMethod constructor then
     * copies.
     */
    static final class ServiceMethodBuilder<T, R> {
        final ServiceProxy owner;
        final Method method;
        final Annotation[] methodAnnotations;
        final Annotation[][] parameterAnnotations;
        final Type[] parameterTypes;
        Type responseType;
        String httpMethod;
        String relativeUrl;
        ParameterHandler<?>[] parameterHandlers;
        int requestCode = -1;

        ServiceMethodBuilder(ServiceProxy owner, Method method) {
            this.owner = owner;
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            this.parameterAnnotations = method.getParameterAnnotations();
        }

        public ServiceMethod build() {
            Type returnType = method.getGenericReturnType();
            if (TypeUtils.hasUnresolvableType(returnType)) {
                throw error("Method return type must not include a type variable or wildcard: %s", returnType);
            }
            // The proxy hands back a HandlerCall for each call, which a void method cannot return.
            if (returnType == void.class) {
                throw error("Service methods cannot return void.");
            }

            responseType = TypeUtils.getTypeArgument(method.getGenericReturnType());

            /**
             * parse methodAnnotations
             *
             */
            for (Annotation annotation : methodAnnotations) {
                // Annotations are applied in the order reflection returns them; any annotation
                // other than these three is ignored, and a second @Get or @Post throws in
                // setHttpMethod.
                parseMethodAnnotation(annotation);
            }

            // After all annotations are read, one of @Get or @Post must have set httpMethod.
            if (httpMethod == null) {
                throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
            }

            /**
             * parse the paramAnnotations
             *
             */
            int parameterCount = parameterAnnotations.length;
            // One slot per declared parameter, indexed like the argument array that toRequest
            // receives.
            parameterHandlers = new ParameterHandler<?>[parameterCount];

            for (int p=0; p<parameterCount; p++) {
                Type parameterType = parameterTypes[p];
                if (TypeUtils.hasUnresolvableType(parameterType)) {
                    throw parameterError(p, "Parameter type must not include a type variable or wildcard: %s", parameterType);
                }

                Annotation[] annotations = parameterAnnotations[p];
                if (annotations == null) {
                    throw parameterError(p, "No Retrofit annotation found.");
                }

                // Each parameter must carry exactly one @Query, otherwise parseParameter throws.
                parameterHandlers[p] = parseParameter(p, annotations);
            }

            return new ServiceMethod(this);
        }

        private void parseMethodAnnotation(Annotation annotation) {
            if (annotation instanceof Get) {
                String url = ((Get) annotation).value();
                setHttpMethod(METHOD_GET, url);
            } else if (annotation instanceof Post) {
                String url = ((Post) annotation).value();
                setHttpMethod(METHOD_POST, url);
            } else if (annotation instanceof RequestCode) {
                // When present, this value replaces the default -1 for every call of this method.
                requestCode = ((RequestCode) annotation).value();
            }
        }

        private void setHttpMethod(String method, String url) {
            // Rejects a method that has both @Get and @Post.
            if (this.httpMethod != null) {
                throw error("Only one HTTP method is allowed. Found: %s and %s.", this.httpMethod, method);
            }

            this.httpMethod = method;
            // An empty path leaves relativeUrl null, and that null is passed to ServiceRequest as
            // the url.
            if (!url.isEmpty()) {
                this.relativeUrl = url;
            }
        }

        private ParameterHandler<?> parseParameter(int p, Annotation[] annotations) {
            ParameterHandler<?> handler = null;
            for (Annotation annotation : annotations) {
                // Annotations other than @Query give null and are skipped, so they may sit beside
                // @Query.
                ParameterHandler<?> annotationAction = parseParameterAnnotation(annotation);

                if (annotationAction != null) {
                    // A second @Query on the same parameter is rejected.
                    if (handler != null) {
                        throw parameterError(p, "Multiple Retrofit annotations found, only one allowed.");
                    }
                    handler = annotationAction;
                }
            }
            if (handler == null) {
                throw parameterError(p, "No Retrofit annotation found.");
            }
            return handler;
        }

        private ParameterHandler<?> parseParameterAnnotation(Annotation annotation) {
            ParameterHandler<?> result = null;
            // Only @Query yields a handler; name is the map key and encoded chooses UTF-8 URL
            // encoding.
            if (annotation instanceof Query) {
                Query query = (Query) annotation;
                String name = query.name();
                boolean encoded = query.encoded();
                result = new ParameterHandler.QueryParameter<>(name, encoded);
            }
            return result;
        }

        private RuntimeException error(String message, Object... args) {
            return errorWithCause(null, message, args);
        }

        private RuntimeException errorWithCause(Throwable cause, String message, Object... args) {
            // String.format fills the %s placeholders, so "Found: %s and %s." with GET and POST
            // gives "Found: GET and POST.", followed by the declaring class's simple name and
            // method name.
            message = String.format(message, args);
            return new IllegalArgumentException(
                    message
                            + "\n    for method "
                            + method.getDeclaringClass().getSimpleName()
                            + "."
                            + method.getName(), cause);
        }

        private RuntimeException parameterErrorWithCause(Throwable cause, int p, String message,
                                                         Object... args) {
            return errorWithCause(cause, message + " (parameter #" + (p + 1) + ")", args);
        }

        /**
         * p is zero-based, so index 0 is reported as parameter #1.
         */
        private RuntimeException parameterError(int p, String message, Object... args) {
            return error(message + " (parameter #" + (p + 1) + ")", args);
        }
    }

}

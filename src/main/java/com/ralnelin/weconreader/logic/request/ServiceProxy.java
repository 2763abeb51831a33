/*
 * Each call to a proxied interface method is parsed once into a ServiceMethod, cached per Method,
 * and wrapped with that call's arguments in a new HandlerCall, which is what the proxy returns.
 * The static create makes a fresh ServiceProxy every time, so the cache is shared only by proxies
 * built through one instance.
 */
package com.ralnelin.weconreader.logic.request;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates dynamic proxies for annotated service interfaces.
 */
@Deprecated
public class ServiceProxy {
    /**
     * Reads need no lock; writes are also serialized by the synchronized block in
     * loadServiceMethod.
     */
    private final Map<Method, ServiceMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();

    public static <T> T create(Class<T> service) {
        return new ServiceProxy().createProxy(service);
    }

    public <T> T createProxy(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Calls to methods declared by Object, such as toString or hashCode, skip
                        // service parsing and run on the InvocationHandler object itself.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }

                        ServiceMethod<?, ?> serviceMethod = loadServiceMethod(method);
                        // The HandlerCall is returned as it is, so a service method's declared
                        // return type must accept it, or the proxy throws ClassCastException.
                        HandlerCall<?> call= new HandlerCall<>(serviceMethod, args);

                        return call;
                    }
                });
    }

    private ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> result = serviceMethodCache.get(method);
        if (result != null) return result;

        // The second lookup under the lock keeps two threads from both building the same method; a
        // build that throws caches nothing, so the next call tries again and throws again.
        synchronized (serviceMethodCache) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = new ServiceMethod.ServiceMethodBuilder(this, method).build();
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }

}

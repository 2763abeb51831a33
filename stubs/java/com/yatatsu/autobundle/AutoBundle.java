// Stand-in for AutoBundle 3.x (com.yatatsu.autobundle.AutoBundle): the dispatcher that hands a
// target to the bind method of its <Target>AutoBundle class, found by name.
package com.yatatsu.autobundle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AutoBundle {
    private AutoBundle() {
    }

    /** Binds an Activity from its own launching intent. */
    public static void bind(Object target) {
        if (!(target instanceof Activity)) {
            throw new IllegalArgumentException("No intent to bind " + target.getClass().getName() + " from");
        }
        bind(target, ((Activity) target).getIntent());
    }

    public static void bind(Object target, Intent intent) {
        Class<?> binding = findBinding(target.getClass());
        try {
            Method method = findMethod(binding, target.getClass(), Intent.class);
            if (method != null) {
                method.invoke(null, target, intent);
                return;
            }
            method = findMethod(binding, target.getClass(), Bundle.class);
            if (method == null) {
                throw new IllegalStateException(binding.getName() + " has no bind method");
            }
            Bundle extras = intent.getExtras();
            method.invoke(null, target, extras != null ? extras : new Bundle());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        }
    }

    private static Class<?> findBinding(Class<?> targetClass) {
        for (Class<?> c = targetClass; c != null; c = c.getSuperclass()) {
            try {
                return Class.forName(c.getName() + "AutoBundle", true, c.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // try the superclass
            }
        }
        throw new IllegalStateException("No AutoBundle class for " + targetClass.getName());
    }

    private static Method findMethod(Class<?> binding, Class<?> targetClass, Class<?> source) {
        for (Method method : binding.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals("bind") && params.length == 2
                    && params[0].isAssignableFrom(targetClass) && params[1] == source) {
                return method;
            }
        }
        return null;
    }
}

package com.tencent.qqdownloader.pay.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Calls a method by name; boxed arguments match primitive parameters. */
public class ReflectionUtils {
    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        return invokeStaticMethod(className, methodName, new Object[0]);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Method method = find(Class.forName(className), methodName, args, true);
        return method.invoke(null, args);
    }

    public static Object invokeMethod(Object target, String methodName) throws Exception {
        return invokeMethod(target, methodName, new Object[0]);
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args) throws Exception {
        Method method = find(target.getClass(), methodName, args, false);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    private static Method find(Class<?> type, String name, Object[] args, boolean isStatic) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && Modifier.isStatic(m.getModifiers()) == isStatic && accepts(m.getParameterTypes(), args)) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> p = params[i].isPrimitive() ? box(params[i]) : params[i];
            if (args[i] != null ? !p.isInstance(args[i]) : params[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == short.class) return Short.class;
        if (primitive == char.class) return Character.class;
        if (primitive == float.class) return Float.class;
        return Double.class;
    }
}

package com.vivo.mobilead.antifraud.encoding;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective calls and field reads of the collectors; each gives null when the member is not there. */
public final class ReflectUtil {

    private static Method find(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return cls.getMethod(name, types);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        if (target == null) return null;
        try {
            return find(target.getClass(), name, types).invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String name) { return invokeMethod(target, name, new Class<?>[0], new Object[0]); }

    public static Object invokeNoArgMethod(Object target, String name) { return invokeMethod(target, name); }

    /** A static method of the named class. */
    public static Object invokeMethod(String className, String name, Class<?>[] types, String[] args) {
        try {
            return find(Class.forName(className), name, types).invoke(null, (Object[]) args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object getFieldValue(Object target, String name) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static Field[] getFields(String className) {
        try {
            return Class.forName(className).getFields();
        } catch (Throwable t) {
            return new Field[0];
        }
    }

    public static Object getStaticFieldValue(String className, String name) {
        try {
            Field f = Class.forName(className).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}

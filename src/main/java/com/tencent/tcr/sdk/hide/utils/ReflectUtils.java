/*
 * Reflection helpers that find a class by name through a given class loader, then read or write
 * one of its fields or call one of its methods. The invoke and set methods load the class with
 * Class.forName, look up the member through findMethod or findField, make it accessible and then
 * use it. The scope argument picks the lookup: PUBLIC searches public members including inherited
 * ones, DECLARED searches only the class's own members of any access. No failure is thrown to the
 * caller; each one is logged, and the method returns null or false.
 */
package com.tencent.tcr.sdk.hide.utils;

import com.tencent.component.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Helper class for easier access to class members by reflection.
 */
public final class ReflectUtils {

    /**
     * Scope value that makes lookups use getField or getMethod, which find only public members but
     * include those inherited from superclasses and interfaces.
     */
    public static final int PUBLIC = 1;
    /**
     * Scope value that makes lookups use getDeclaredField or getDeclaredMethod, which find members
     * of any access declared on the class itself, but no inherited ones.
     */
    public static final int DECLARED = 2;

    /**
     * Derives the parameter types from the arguments' runtime classes and passes them to
     * invokeMethod. Every element of args must therefore be non-null.
     */
    public static Object invokeMethodByName(String className, String methodName, Object object,
                                            Object[] args, int scope, ClassLoader classLoader) {
        // When there are no arguments the types stay null. The lookup methods treat a null type
        // array as an empty one, so a method with no parameters is matched.
        Class<?>[] types = null;
        if (args != null && args.length > 0) {
            types = new Class[args.length];
            int index = 0;
            for (Object o : args) {
                // A null argument has no runtime class from which to derive a parameter type. This
                // exception escapes to the caller, unlike the failures inside invokeMethod.
                if (o == null) {
                    throw new IllegalArgumentException("Null argument is not permitted for " +
                            "automatic argument class type assumption.");
                }

                // The runtime class is used exactly, so an Integer argument matches a method
                // declared with Integer but not one declared with int. For such methods, call
                // invokeMethod with explicit types.
                Class<?> parameterType = o.getClass();
                types[index++] = parameterType;
            }
        }
        // the method is invoked on the given target object
        return invokeMethod(className, methodName, types, object, args, scope, classLoader);
    }

    /**
     * Returns whatever Method.invoke returns, or null on any failure. A void method also yields
     * null, so null alone does not show whether the call happened.
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object object,
                                       Object[] args, int scope, ClassLoader classLoader) {
        Class<?> tar;
        try {
            // Passing true for initialize runs the class's static initializers if they have not
            // run yet.
            tar = Class.forName(className, true, classLoader);
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils",
                    "fail to invoke method " + methodName + " of " + className + " because " + t.getMessage() +
                            " cause:" + t.getCause());
            return null;
        }

        try {
            // If findMethod returns null because the method is missing or the scope is unknown,
            // setAccessible throws NullPointerException. The last catch logs it and the call ends
            // with null.
            Method method = findMethod(tar, methodName, types, scope);
            // This is needed before calling private or protected methods found with DECLARED
            // scope.
            method.setAccessible(true);
            // object is the receiver and may be null for a static method. args must fit the types
            // found, or invoke throws and the call returns null.
            return method.invoke(object, args);
        } catch (InvocationTargetException t) {
            // An exception thrown inside the called method arrives wrapped, so the log also
            // reports the wrapped exception's own message and cause.
            LogUtils.b(5, "ReflectUtils",
                    "fail to invoke method " + methodName + " of " + tar + " with scope " + scope +
                            " because " + t.getMessage() + " cause:" + t.getCause() + " target " +
                            "message:" + t.getTargetException().getMessage() + " target cause:" +
                            t.getTargetException().getCause());
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils",
                    "fail to invoke method " + methodName + " of " + tar + " with scope " + scope +
                            " because " + t.getMessage() + " cause:" + t.getCause());
        }
        return null;
    }

    /**
     * Returns true only when the field was found and written. Any failure in loading the class,
     * finding the field or setting it yields false.
     */
    public static boolean setFieldValue(String className, String field, Object object, Object value,
                                        int scope, ClassLoader classLoader) {
        Class<?> cls;
        try {
            cls = Class.forName(className, true, classLoader);
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils", "fail to set field " + field +
                    " of " + className + " because " + t.getMessage() + " cause:" + t.getCause());
            return false;
        }

        try {
            Field field2 = findField(cls, field, scope);
            field2.setAccessible(true);
            // object is the instance to write and may be null for a static field. A value whose
            // type doesn't fit the field makes set throw, and the catch turns that into false.
            field2.set(object, value);
            return true;
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils",
                    "fail to set field " + field + " of " + cls + " with " + object + " and scope " +
                            scope + " because " + t.getMessage() + " cause:" + t.getCause());
            return false;
        }
    }

    /**
     * Takes an already loaded Class rather than a name. It returns null when the lookup or the
     * read fails, which looks the same as a field that holds null.
     */
    public static Object getFieldValue(Class<?> cls, String field, Object object, int scope) {
        try {
            Field field2 = findField(cls, field, scope);
            field2.setAccessible(true);
            return field2.get(object);
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils",
                    "fail to get " + field + " of " + cls + " with " + object + " and scope " +
                            scope + " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }
    }

    /**
     * Returns null when the scope is neither PUBLIC nor DECLARED, or when the lookup throws, for
     * example because no field has that name.
     */
    public static Field findField(Class<?> cls, String field, int scope) {
        try {
            final Field field2;
            if (scope == PUBLIC) {
                field2 = cls.getField(field);
            } else if (scope == DECLARED) {
                field2 = cls.getDeclaredField(field);
            } else {
                LogUtils.a("ReflectUtils", "fail to get field because no defined " +
                        "scope " + scope);
                field2 = null;
            }
            return field2;
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils",
                    "fail to get field " + field + " of " + cls + " with scope " + scope +
                            " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }
    }

    /**
     * Behaves like findField. types must match the declared parameter types exactly, and a null
     * result means the scope was unknown or no such method exists.
     */
    public static Method findMethod(Class<?> cls, String method, Class<?>[] types, int scope) {
        try {
            final Method method2;
            if (scope == PUBLIC) {
                method2 = cls.getMethod(method, types);
            } else if (scope == DECLARED) {

                method2 = cls.getDeclaredMethod(method, types);
            } else {
                LogUtils.a("ReflectUtils", "fail to get method because no defined " +
                        "scope " + scope);
                method2 = null;
            }
            return method2;
        } catch (Throwable t) {
            LogUtils.b(5, "ReflectUtils",
                    "fail to get method " + method + " of " + cls + " with scope " + scope +
                            " because " + t.getMessage() + " cause:" + t.getCause());
            return null;
        }
    }
}

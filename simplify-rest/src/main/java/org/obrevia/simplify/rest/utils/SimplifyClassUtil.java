/*
 * Creates instances of arbitrary types through reflection and finds annotated interfaces in a type
 * hierarchy. One shared concurrent map from class to supplier serves as both a registry of
 * defaults for collection interfaces and a cache. newSimpleInstance consults it first; after a
 * type has been built once by reflection, it stores a supplier that repeats the same construction.
 * addDefaultInterfaceConstructor lets callers add or overwrite entries.
 */
package org.obrevia.simplify.rest.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.obrevia.simplify.rest.exceptions.SimplifyRuntimeException;

public class SimplifyClassUtil {
    private SimplifyClassUtil() {
    }

    /**
     * Keyed by the exact requested class, so a lookup for ArrayList does not match the List entry;
     * the concurrent map lets lookups and cache writes come from several threads.
     */
    private static Map<Class<?>, Supplier<?>> MAPPING = new ConcurrentHashMap<Class<?>, Supplier<?>>();


    static {
        // Interfaces cannot be instantiated reflectively, so each common collection interface gets
        // a concrete default here.
        MAPPING.put(Map.class, HashMap::new);
        MAPPING.put(List.class, ArrayList::new);
        MAPPING.put(Set.class, HashSet::new);
        MAPPING.put(Queue.class, LinkedList::new);
        MAPPING.put(Deque.class, LinkedList::new);
    }


    /**
     * Create an object of this class.
     * Registered interfaces are created through their default constructor supplier;
     * otherwise the first public constructor is used with default argument values.
     *
     * @param type      bean type
     * @param <T>       Generic object
     * @return Returns an object of this class instance.
     */
    @SuppressWarnings("all")
    public static <T> T newSimpleInstance(Class<T> type) {
        final Supplier<?> supplier = MAPPING.get(type);
        if (null != supplier) {
            return (T) supplier.get();
        }


        // A no-argument construction is tried first; any failure (interface, abstract class, no
        // accessible nullary constructor) is swallowed and falls through to the public-constructor
        // path below.
        try {
            //No parameters.
            T t = type.newInstance();
            //Create new cache.
            MAPPING.put(type, () -> {
                try {
                    return type.newInstance();
                } catch (Exception e) {
                    // A failure on a later call yields null instead of an exception, so only the
                    // first call for a type reports construction errors.
                    return null;
                }
            });
            return t;
        } catch (final Exception ex) {
        }
        // getConstructors returns only public constructors, in no fixed order; with none, indexing
        // element 0 throws ArrayIndexOutOfBoundsException.
        final Constructor<T>[] constructors = (Constructor<T>[]) type.getConstructors();
        final Constructor<T> c = constructors[0];
        c.setAccessible(true);
        // Each parameter gets a placeholder from castNull, e.g. a constructor (int, String,
        // long[]) receives 0, null and an empty long array.
        if (c.getParameterCount() > 0) {
            final List<Object> list = new ArrayList<>(c.getParameterCount());
            for (final Class<?> t2 : c.getParameterTypes()) {
                list.add(castNull(t2));
            }
            try {
                // The same argument array is captured by the cached supplier and passed again on
                // every later call.
                Object[] arr = list.toArray();
                T t = c.newInstance(arr);
                //Create new cache.
                MAPPING.put(type, () -> {
                    try {
                        return c.newInstance(arr);
                    } catch (Exception e) {
                        return null;
                    }
                });
                return t;
            } catch (Exception ex2) {
                // Runtime exceptions pass through unchanged, while checked reflective ones such as
                // InvocationTargetException or InstantiationException are wrapped in
                // SimplifyRuntimeException.
                if (ex2 instanceof RuntimeException) {
                    throw (RuntimeException) ex2;
                } else {
                    throw new SimplifyRuntimeException(ex2);
                }
            }
        } else {
            try {
                T t = c.newInstance();
                //Create new cache.
                MAPPING.put(type, () -> {
                    try {
                        return c.newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                });

                return t;
            } catch (Exception ex2) {
                if (ex2 instanceof RuntimeException) {
                    throw (RuntimeException) ex2;
                } else {
                    throw new SimplifyRuntimeException(ex2);
                }
            }
        }
    }


    /**
     * Registers or replaces the supplier for a type; later newSimpleInstance calls for exactly
     * that class return whatever the supplier gives, without reflection.
     */
    public static <T> void  addDefaultInterfaceConstructor(Class<T> inter, Supplier<?> constructor) {
        MAPPING.put(inter, constructor);
    }


    /**
     * Gives a placeholder argument for a parameter type: the zero value of each primitive, an
     * empty array for array types, and null for everything else, including void.
     */
    private static Object castNull(Class<?> type) {
        if (type.isPrimitive()) {
            if (type == Integer.TYPE) {
                return 0;
            }
            if (type == Long.TYPE) {
                return 0L;
            }
            if (type == Short.TYPE) {
                return (short) 0;
            }
            if (type == Byte.TYPE) {
                return (byte) 0;
            }
            if (type == Float.TYPE) {
                return 0.0f;
            }
            if (type == Double.TYPE) {
                return 0.0;
            }
            if (type == Boolean.TYPE) {
                return Boolean.FALSE;
            }
            if (type == Character.TYPE) {
                return '\0';
            }
        } else if (type.isArray()) {
            // For int[][] this yields a zero-length int[][], because the component type is int[].
            return Array.newInstance(type.getComponentType(), 0);
        }
        return null;
    }


    /**
     * Return all interfaces carrying the given annotation for the class.
     *
     * @param type       class to inspect
     * @param annotation annotation to look for
     * @return interface set
     */
    public static <A extends Annotation> Set<Class<?>> findInterfaceForAnnotation(Class<?> type, Class<A> annotation) {
        // Results go into a set, so an interface reached through several paths, e.g. via the
        // superclass and directly, appears once.
        Set<Class<?>> target = new HashSet<>();

        // Walks up the superclass chain first, stopping before Object; interfaces have a null
        // superclass, so for them this step is skipped.
        Class<?> sup = type.getSuperclass();
        if (null != sup && Object.class != sup) {
            target.addAll(findInterfaceForAnnotation(type.getSuperclass(), annotation));
        }
        // Only interfaces are added, and the annotation is checked on the type itself, so an
        // annotated class never becomes a result.
        if (type.isInterface()) {
            if (null != type.getAnnotation(annotation)) {
                target.add(type);
            }
        }
        for (Class<?> subInter : type.getInterfaces()) {
            target.addAll(findInterfaceForAnnotation(subInter, annotation));
        }
        return target;
    }

}

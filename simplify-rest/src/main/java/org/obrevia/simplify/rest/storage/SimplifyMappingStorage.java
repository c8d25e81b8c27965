/*
 * Works out, once per class, the sub-path each exposed method is mapped to, and caches the result
 * by class. When interfaces are given, the class's public implementations of their methods are
 * used; otherwise every public non-static method of the class not declared by Object is used.
 * Methods already carrying RequestMapping or SkipMapping are left out. The method name becomes the
 * path, and repeated names are numbered in a stable order.
 */
package org.obrevia.simplify.rest.storage;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.obrevia.simplify.rest.SkipMapping;
import org.obrevia.simplify.rest.exceptions.SimplifyRuntimeException;
import org.obrevia.simplify.rest.utils.SimplifyCounterUtil;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.web.bind.annotation.RequestMapping;

public class SimplifyMappingStorage extends SimplifyStorage<Class<?>, Map<Method, String>> {

    public static final SimplifyMappingStorage INSTANCE = new SimplifyMappingStorage();

    private SimplifyMappingStorage() {
    }

    /**
     * The cache key is the type only, so inters passed on later calls for an already resolved
     * class are ignored.
     */
    public Map<Method, String> resolvPathByType(Class<?> type, Set<Class<?>> inters) {
        return buildAndGet(type, inters);
    }

    @Override
    protected Map<Method, String> buildFunction(Class<?> type, Object[] args) {
        Set<Class<?>> inters = (Set<Class<?>>) args[0];
        Set<Method> targetMthods = new HashSet<>();
        // For an interface type no methods are collected, so the resulting map is empty.
        if (!type.isInterface()) {
            if (inters.size() > 0) {
                for (Class<?> inter : inters) {
                    for (Method m : inter.getMethods()) {
                        try {
                            // Looks up the class's own public method so that annotations are
                            // checked on the implementation; if the class lacks it,
                            // NoSuchMethodException is wrapped below.
                            m = type.getMethod(m.getName(), m.getParameterTypes());
                            if ((null == AnnotationUtils.findAnnotation(m, RequestMapping.class)) && null == AnnotationUtils.findAnnotation(m, SkipMapping.class)) {
                                targetMthods.add(m);
                            }
                        } catch (Exception e) {
                            throw new SimplifyRuntimeException(e);
                        }
                    }
                }
            } else {
                for (Method m : type.getMethods()) {
                    if (m.getDeclaringClass() != Object.class && !Modifier.isStatic(m.getModifiers())
                            && null == AnnotationUtils.findAnnotation(m, RequestMapping.class)
                            && null == AnnotationUtils.findAnnotation(m, SkipMapping.class)) {
                        targetMthods.add(m);
                    }
                }
            }
        }
        Map<Method, String> mapping = new HashMap<>();
        // Sorting by generic signature makes the numbering independent of HashSet order. Example:
        // overloads with the same modifiers and return type, get(int) and get(java.lang.String),
        // sort in that order, so the counter yields 1 then 2 and the paths become get and get1.
        Map<String, Method> sortMap = new TreeMap<>();
        for (Method method : targetMthods) {
            sortMap.put(method.toGenericString(), method);
        }
        SimplifyCounterUtil counter = SimplifyCounterUtil.newInstance();
        for (Map.Entry<String, Method> entry : sortMap.entrySet()) {
            Method method = entry.getValue();
            int num = counter.add(method.getName());
            if (num == 1) {
                mapping.put(method, method.getName());
            } else {
                mapping.put(method, method.getName() + (num - 1));
            }
        }
        return mapping;
    }

}

/*
 * Lazily builds and caches one value per key with the subclass's buildFunction, and records a null
 * result through a sentinel so that the build is not retried. Subclasses must extend it with
 * concrete type arguments, because the sentinel is created reflectively from the declared value
 * type.
 */
package org.obrevia.simplify.rest.storage;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.obrevia.simplify.rest.utils.SimplifyClassUtil;

public abstract class SimplifyStorage<K, V> {

    private final V NULLVALUE = newNullInstance();
    private final Map<K, V> STORAGE = new ConcurrentHashMap<>();

    protected SimplifyStorage() {
    }

    protected V buildAndGet(K k, Object... args) {
        V v = STORAGE.get(k);
        if (null == v) {
            // Locks on the key and checks again inside, so for a given key object only one thread
            // runs buildFunction.
            synchronized (k) {
                v = STORAGE.get(k);
                if (null == v) {
                    v = buildFunction(k, args);
                    if (null == v) {
                        STORAGE.put(k, NULLVALUE);
                        return null;
                    }
                    STORAGE.put(k, v);
                }
            }
        }
        if (NULLVALUE == v) {
            return null;
        }
        return v;
    }

    protected V get(K k) {
        V v = STORAGE.get(k);
        if (NULLVALUE == v) {
            return null;
        }
        return v;
    }

    protected abstract V buildFunction(K k, Object[] args);

    @SuppressWarnings("unchecked")
    private V newNullInstance() {
        // Example: for SimplifyMappingStorage the second type argument is Map<Method, String>, a
        // ParameterizedType, so its raw type Map is instantiated as the sentinel.
        Type superClassType = this.getClass().getGenericSuperclass();
        Type valueType = ((ParameterizedType) superClassType).getActualTypeArguments()[1];
        if (valueType instanceof Class) {
            return (V) SimplifyClassUtil.newSimpleInstance((Class<?>) valueType);
        } else {
            return (V) SimplifyClassUtil.newSimpleInstance((Class<?>) ((ParameterizedType) valueType).getRawType());
        }
    }
}

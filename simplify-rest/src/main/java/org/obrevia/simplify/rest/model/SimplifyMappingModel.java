/*
 * Immutable pairing of a URL path with the handler object and method it dispatches to.
 */
package org.obrevia.simplify.rest.model;

import java.lang.reflect.Method;

public class SimplifyMappingModel {

    public final String path;
    public final Object handler;
    public final Method method;

    public SimplifyMappingModel(String path, Object handler, Method method) {
        this.handler = handler;
        this.method = method;
        this.path = path;
    }

    /**
     * Equality and hash use only path, so two models with the same path count as duplicates
     * whatever their handler or method; the exact class check excludes subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj || obj.getClass() != SimplifyMappingModel.class) {
            return false;
        }
        return path.equals(((SimplifyMappingModel) obj).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

}

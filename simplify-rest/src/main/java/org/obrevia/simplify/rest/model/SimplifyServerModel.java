package org.obrevia.simplify.rest.model;

import java.util.Set;

/**
 * 服务类的描述：类型、对外的接口、路径前缀及实例
 *
 */
public class SimplifyServerModel {

    private Class<?> beanType;
    /**
     * An empty set means every public instance method of beanType is mapped.
     */
    private Set<Class<?>> inter;
    private String prifx;
    /**
     * SimplifyServerFactoryProcessor never sets this.
     */
    private Object instance;

    public Class<?> getBeanType() {
        return beanType;
    }

    public void setBeanType(Class<?> beanType) {
        this.beanType = beanType;
    }

    public Set<Class<?>> getInter() {
        return inter;
    }

    public void setInter(Set<Class<?>> inter) {
        this.inter = inter;
    }

    public String getPrifx() {
        return prifx;
    }

    public void setPrifx(String prifx) {
        this.prifx = prifx;
    }

    public Object getInstance() {
        return instance;
    }

    public void setInstance(Object instance) {
        this.instance = instance;
    }

}

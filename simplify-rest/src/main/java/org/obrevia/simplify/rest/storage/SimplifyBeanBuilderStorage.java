/*
 * Singleton cache of server models keyed by bean name. The factory processor creates an empty
 * model per bean through buildBeanModel and fills it in; the post processor later reads it with
 * getServerModel, which never creates one.
 */
package org.obrevia.simplify.rest.storage;

import org.obrevia.simplify.rest.model.SimplifyServerModel;

public class SimplifyBeanBuilderStorage extends SimplifyStorage<String, SimplifyServerModel> {

    public static final SimplifyBeanBuilderStorage INSTANCE = new SimplifyBeanBuilderStorage();

    private SimplifyBeanBuilderStorage() {
    }

    public SimplifyServerModel buildBeanModel(String beanName) {
        return buildAndGet(beanName);
    }

    public SimplifyServerModel getServerModel(String beanName) {
        return get(beanName);
    }

    @Override
    protected SimplifyServerModel buildFunction(String beanName, Object[] args) {
        return new SimplifyServerModel();
    }

}

/*
 * After each bean is initialized, looks up the model the factory processor recorded under its bean
 * name. If there is one, it attaches the live instance and passes the model to
 * SimplifyMvcMappingUtil. The bean is always returned unchanged.
 */
package org.obrevia.simplify.rest.factory;

import org.obrevia.simplify.rest.model.SimplifyServerModel;
import org.obrevia.simplify.rest.storage.SimplifyBeanBuilderStorage;
import org.obrevia.simplify.rest.utils.SimplifyMvcMappingUtil;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class SimplifyServerPostProcessor implements BeanPostProcessor {

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        SimplifyServerModel model = SimplifyBeanBuilderStorage.INSTANCE.getServerModel(beanName);
        if (null != model) {
            model.setInstance(bean);
            SimplifyMvcMappingUtil.addMapping(model);
        }
        return bean;
    }


}

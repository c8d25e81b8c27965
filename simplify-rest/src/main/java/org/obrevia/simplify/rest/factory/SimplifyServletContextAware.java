/*
 * Relays the two startup callbacks to SimplifyMvcMappingUtil's static setters. The ServletContext
 * itself is not passed on; only the fact that the callback happened is reported, while the
 * BeanFactory is handed over.
 */
package org.obrevia.simplify.rest.factory;

import javax.servlet.ServletContext;

import org.obrevia.simplify.rest.utils.SimplifyMvcMappingUtil;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.web.context.ServletContextAware;

/**
 * 在初始化时，拿到{@link ServletContext}及{@link BeanFactory}后，通知{@link SimplifyMvcMappingUtil}
 *
 */
public class SimplifyServletContextAware implements ServletContextAware, BeanFactoryAware {

    @Override
    public void setServletContext(ServletContext servletContext) {
        SimplifyMvcMappingUtil.setServletContext();
    }

    @Override
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        SimplifyMvcMappingUtil.setBeanFactory(beanFactory);
    }

}

/*
 * Scans every bean definition before any bean is created and records a server model for each class
 * that is annotated with Rest or has an interface annotated with RestInterface. Each model holds
 * the class, its URL prefix and the interfaces whose methods are exposed. Models go into the
 * shared SimplifyBeanBuilderStorage singleton keyed by bean name, where
 * SimplifyServerPostProcessor later looks them up by that same name once the bean instance exists.
 */
package org.obrevia.simplify.rest.factory;

import java.util.HashSet;
import java.util.Set;

import org.obrevia.simplify.rest.Rest;
import org.obrevia.simplify.rest.RestInterface;
import org.obrevia.simplify.rest.model.SimplifyServerModel;
import org.obrevia.simplify.rest.storage.SimplifyBeanBuilderStorage;
import org.obrevia.simplify.rest.utils.SimplifyClassUtil;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.core.annotation.AnnotationAttributes;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * 启动时候的初始化器
 *
 */
public class SimplifyServerFactoryProcessor implements BeanFactoryPostProcessor {

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // Only a DefaultListableBeanFactory is scanned; with any other factory type no server
        // models are recorded.
        if (beanFactory instanceof DefaultListableBeanFactory) {
            ClassLoader cl = beanFactory.getBeanClassLoader();
            String[] beanNames = beanFactory.getBeanDefinitionNames();
            for (String currName : beanNames) {
                BeanDefinition db = beanFactory.getBeanDefinition(currName);
                // Definitions without a class name are skipped, since there is no type to load and
                // inspect.
                if (null == db.getBeanClassName()) {
                    continue;
                }
                Class<?> beanType = loadClass(db.getBeanClassName(), cl);
                // findMergedAnnotation also finds Rest when it is used as a meta-annotation on
                // another annotation.
                Rest server = AnnotatedElementUtils.findMergedAnnotation(beanType, Rest.class);
                if (null != server) {
                    AnnotationAttributes attributes = AnnotationUtils.getAnnotationAttributes(beanType, server);
                    String prifx = (String) attributes.get("path");
                    // Example: a bean named orderService with an empty path gets the prefix
                    // orderService.
                    if (prifx.length() == 0) {
                        prifx = currName;
                    }
                    // A set, so an interface listed in inter that also carries RestInterface is
                    // kept once.
                    Set<Class<?>> inters = new HashSet<>();
                    Class<?>[] inter = (Class<?>[]) attributes.get("inter");
                    for (Class<?> i : inter) {
                        inters.add(i);
                    }
                    inters.addAll(SimplifyClassUtil.findInterfaceForAnnotation(beanType, RestInterface.class));
                    doBuildModel(currName, prifx, beanType, inters);
                } else {
                    // Without Rest, a class is registered only if the util finds a
                    // RestInterface-annotated interface for it, and its bean name then serves as
                    // the prefix.
                    Set<Class<?>> inters = SimplifyClassUtil.findInterfaceForAnnotation(beanType, RestInterface.class);
                    if (inters.size() > 0) {
                        doBuildModel(currName, currName, beanType, inters);
                    }
                }
            }
        }
    }

    private void doBuildModel(String beanName, String prifx, Class<?> type, Set<Class<?>> inter) {
        // buildAndGet returns the existing model if this bean name was already stored, so these
        // setters overwrite its fields.
        SimplifyServerModel model = SimplifyBeanBuilderStorage.INSTANCE.buildBeanModel(beanName);
        model.setBeanType(type);
        model.setInter(inter);
        model.setPrifx(prifx);
    }

    /**
     * A class that cannot be loaded becomes a BeanInitializationException, which leaves
     * postProcessBeanFactory and fails startup.
     */
    private Class<?> loadClass(String className, ClassLoader cl) {
        try {
            return cl.loadClass(className);
        } catch (ClassNotFoundException e) {
            throw new BeanInitializationException("The bean could not be initialized!", e);
        }
    }

}

/*
 * Registers the three Simplify processors as beans; the methods are static so Spring can create
 * the factory and bean post processors early, without first instantiating this configuration
 * class.
 */
package org.obrevia.simplify.rest.autoconfigure;

import org.obrevia.simplify.rest.factory.SimplifyServerFactoryProcessor;
import org.obrevia.simplify.rest.factory.SimplifyServerPostProcessor;
import org.obrevia.simplify.rest.factory.SimplifyServletContextAware;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SimplifyRestConfiguration {

    @Bean
    public static SimplifyServerFactoryProcessor simplifyServerFactoryProcessor() {
        return new SimplifyServerFactoryProcessor();
    }

    @Bean
    public static SimplifyServerPostProcessor simplifyServerPostPorcessor() {
        return new SimplifyServerPostProcessor();
    }

    @Bean
    public static SimplifyServletContextAware simplifyServletContextAware() {
        return new SimplifyServletContextAware();
    }

}

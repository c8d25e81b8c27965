/*
 * Adds the Simplify REST configuration only to servlet web applications that have Spring MVC's
 * DispatcherServlet on the classpath; otherwise nothing is imported.
 */
package org.obrevia.simplify.rest.autoconfigure;

import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Imports the Simplify REST configuration into servlet web applications that have Spring MVC.
 */
@Configuration
@ConditionalOnWebApplication(type = ConditionalOnWebApplication.Type.SERVLET)
@ConditionalOnClass(DispatcherServlet.class)
@ImportAutoConfiguration({
        // SimplifyRestConfiguration is loaded only when both class-level conditions hold, because
        // Spring Boot skips the imports of a configuration whose conditions fail.
        SimplifyRestConfiguration.class
})
public class SimplifyRestAutoConfiguration {
}

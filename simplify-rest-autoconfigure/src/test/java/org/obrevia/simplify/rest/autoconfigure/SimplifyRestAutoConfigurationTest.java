/*
 * Checks the Rest auto-configuration from two sides. A full Spring Boot web application on a
 * random port must serve a @Rest bean's method over real HTTP, relying only on
 * @EnableAutoConfiguration, with Echo imported as an ordinary bean. A plain non-web context built
 * with only SimplifyRestAutoConfiguration must register none of the three Simplify beans.
 */
package org.obrevia.simplify.rest.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.obrevia.simplify.rest.Rest;
import org.obrevia.simplify.rest.factory.SimplifyServerFactoryProcessor;
import org.obrevia.simplify.rest.factory.SimplifyServerPostProcessor;
import org.obrevia.simplify.rest.factory.SimplifyServletContextAware;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;

/**
 * The application imports nothing of simplify: spring.factories brings SimplifyRestAutoConfiguration in.
 */
@SpringBootTest(classes = SimplifyRestAutoConfigurationTest.App.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SimplifyRestAutoConfigurationTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(Echo.class)
    static class App {
    }

    @Rest("echo")
    public static class Echo {
        public String say(String word) {
            return "echo " + word;
        }
    }

    @Autowired
    private TestRestTemplate rest;

    @Test
    void restBeanAnswersOverHttpInBootApplication() {
        // The query parameter word binds by name to say's argument, so word=hi comes back as "echo
        // hi".
        assertThat(rest.getForObject("/echo/say?word=hi", String.class)).isEqualTo("echo hi");
    }

    @Test
    void staysOffInNonWebApplication() {
        // ApplicationContextRunner builds a non-web context, and the assertions expect the
        // processors and servlet-context hook to be absent there.
        new ApplicationContextRunner()
                .withConfiguration(AutoConfigurations.of(SimplifyRestAutoConfiguration.class))
                .run(context -> assertThat(context)
                        .doesNotHaveBean(SimplifyServerFactoryProcessor.class)
                        .doesNotHaveBean(SimplifyServerPostProcessor.class)
                        .doesNotHaveBean(SimplifyServletContextAware.class));
    }

}

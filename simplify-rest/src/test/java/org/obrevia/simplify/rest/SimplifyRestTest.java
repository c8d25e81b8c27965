/*
 * Runs a Spring Boot context with MockMvc that imports SimplifyRestConfiguration and four test
 * beans, then checks the URL each method gets. The tests pin down these mapping rules. @Rest beans
 * serve their public methods under the bean name, and overloads take numbered paths. @SkipMapping
 * hides a method, and a method's own Spring mapping replaces the generated one. A path and inter
 * on @Rest change the URL prefix and limit which methods are served. Beans implementing a
 * @RestInterface type, even through a sub-interface, are served under their bean name.
 */
package org.obrevia.simplify.rest;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.obrevia.simplify.rest.autoconfigure.SimplifyRestConfiguration;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.stereotype.Component;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * Serves the test beans through SimplifyRestConfiguration, as a Spring Boot web application joins it.
 */
@SpringBootTest(classes = SimplifyRestTest.App.class)
@AutoConfigureMockMvc
class SimplifyRestTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import({SimplifyRestConfiguration.class, Calc.class, Shop.class, HelloService.class, PoliteService.class})
    static class App {
    }

    /**
     * Served under /calc: the two-argument add maps to add and the three-argument overload maps to
     * add1, as the first test expects.
     */
    @Rest("calc")
    public static class Calc {
        public int add(int a, int b) {
            return a + b;
        }

        public int add(int a, int b, int c) {
            return a + b + c;
        }

        @SkipMapping
        public String secret() {
            return "secret";
        }

        @GetMapping("/calc/plain")
        public String plain() {
            return "plain";
        }
    }

    public interface Catalog {
        String item(String name);
    }

    /**
     * path store replaces the bean name in the URL, and inter limits serving to Catalog's methods,
     * so stock and /shop/item both stay unmapped.
     */
    @Rest(value = "shop", path = "store", inter = Catalog.class)
    public static class Shop implements Catalog {
        @Override
        public String item(String name) {
            return "item " + name;
        }

        public String stock() {
            return "stock";
        }
    }

    @RestInterface
    public interface Hello {
        String hello(String name);
    }

    @Component("greeter")
    public static class HelloService implements Hello {
        @Override
        public String hello(String name) {
            return "hello " + name;
        }
    }

    /**
     * PoliteService implements Hello only through this sub-interface, yet it is still served under
     * its bean name, polite.
     */
    public interface PoliteHello extends Hello {
    }

    @Component("polite")
    public static class PoliteService implements PoliteHello {
        @Override
        public String hello(String name) {
            return "good day " + name;
        }
    }

    @Autowired
    private MockMvc mvc;

    @Test
    void restBeanServesPublicMethodsUnderBeanName() throws Exception {
        mvc.perform(get("/calc/add").param("a", "1").param("b", "2")).andExpect(content().string("3"));
        mvc.perform(get("/calc/add1").param("a", "1").param("b", "2").param("c", "3")).andExpect(content().string("6"));
        mvc.perform(get("/calc/plain")).andExpect(content().string("plain"));
        mvc.perform(get("/calc/secret")).andExpect(status().isNotFound());
        mvc.perform(get("/calc/plain1")).andExpect(status().isNotFound());
        // A non-numeric a cannot bind to int, so the request fails with 400 before add is called.
        mvc.perform(get("/calc/add").param("a", "x").param("b", "2")).andExpect(status().isBadRequest());
    }

    @Test
    void restPathWithInterServesOnlyInterfaceMethods() throws Exception {
        mvc.perform(get("/store/item").param("name", "pen")).andExpect(content().string("item pen"));
        mvc.perform(get("/store/stock")).andExpect(status().isNotFound());
        mvc.perform(get("/shop/item").param("name", "pen")).andExpect(status().isNotFound());
    }

    @Test
    void restInterfaceImplementationIsServedUnderBeanName() throws Exception {
        mvc.perform(get("/greeter/hello").param("name", "bob")).andExpect(content().string("hello bob"));
        mvc.perform(get("/polite/hello").param("name", "bob")).andExpect(content().string("good day bob"));
    }

}

/*
 * Spring service implementing Greeting by prefixing the name with "hello "; a null name gives
 * "hello null".
 */
package org.obrevia.simplify.example;

import org.springframework.stereotype.Service;

@Service
public class GreetingService implements Greeting {

    @Override
    public String hello(String name) {
        return "hello " + name;
    }

}

/*
 * A one-method greeting contract, marked @RestInterface so that beans implementing it get exposed.
 */
package org.obrevia.simplify.example;

import org.obrevia.simplify.rest.RestInterface;

@RestInterface
public interface Greeting {

    String hello(String name);

}

/*
 * Sums two or three ints in a class annotated @Rest("calc"); results wrap on int overflow.
 */
package org.obrevia.simplify.example;

import org.obrevia.simplify.rest.Rest;

@Rest("calc")
public class Calc {

    public int add(int a, int b) {
        return a + b;
    }

    public int add(int a, int b, int c) {
        return a + b + c;
    }

}

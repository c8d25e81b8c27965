/*
 * Unchecked wrapper used when reflective method lookup fails during path resolution.
 */
package org.obrevia.simplify.rest.exceptions;

public class SimplifyRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -6708802191807896256L;

    public SimplifyRuntimeException(Throwable cause) {
        super(cause);
    }

}

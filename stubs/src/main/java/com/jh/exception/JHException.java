// Stand-in for the outside com.jh SDK, which no registry serves: the SDK's own failure.
package com.jh.exception;

public class JHException extends Exception {
    public JHException(String message) {
        super(message);
    }
}

// Stand-in for the outside com.jh SDK, which no registry serves: a network failure.
package com.jh.net;

public class JHNetIOException extends Exception {
    public JHNetIOException(String message) {
        super(message);
    }
}

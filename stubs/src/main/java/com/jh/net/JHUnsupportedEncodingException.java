// Stand-in for the outside com.jh SDK, which no registry serves: a body that cannot be encoded.
package com.jh.net;

public class JHUnsupportedEncodingException extends Exception {
    public JHUnsupportedEncodingException(String message) {
        super(message);
    }
}

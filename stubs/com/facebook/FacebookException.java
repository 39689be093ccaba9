// Stand-in for the Facebook login SDK (com.facebook): only the members this SDK calls; not the vendor's code.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

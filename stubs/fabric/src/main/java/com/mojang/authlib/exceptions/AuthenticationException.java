/* Stand-in for Mojang authlib's AuthenticationException. */
package com.mojang.authlib.exceptions;

public class AuthenticationException extends Exception {
    public AuthenticationException(String message) {
        super(message);
    }
}

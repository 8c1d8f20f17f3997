/*
 * Thrown by HttpRequester for status 401; a ForbiddenException subtype carrying the status code.
 */
package com.privaria.zuimei.net;

public final class UnauthorizedException extends ForbiddenException {

    public UnauthorizedException(String message, int statusCode) {
        super(message, statusCode);
    }
}

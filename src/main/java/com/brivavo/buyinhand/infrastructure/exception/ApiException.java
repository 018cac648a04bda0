/*
 * Unchecked, so callers need not declare it; the server message becomes getMessage().
 */
package com.brivavo.buyinhand.infrastructure.exception;

/**
 * 服务器返回 resultCode 不为 1 时抛出, 携带服务器的 resultMsg.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}

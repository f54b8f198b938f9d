package com.calldorado.sdk.framework;

/**
 * Receives the result of a {@link RequestTarget}'s request.
 *
 * @param <T> the result type the target expects
 */
interface ResponseHandler<T> {

    void onResponse(T result);
}

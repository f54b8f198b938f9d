package com.calldorado.sdk.framework;

import java.net.URL;

/**
 * <p>This class is used to encapsulate where a test will be conducted. It also contains a handler
 * for the response from the destination.</p>
 * @param <T> The type of result that will be expected from the destination.
 */
class RequestTarget<T>
{
    /**
     * Both fields are fixed at construction. T ties the handler's result type to this destination.
     */
    private final URL url;
    private final ResponseHandler<T> handler;

    protected RequestTarget(URL url, ResponseHandler<T> handler)
    {
        this.url = url;
        this.handler = handler;
    }

    protected URL getUrl(){
        return url;
    }
    protected ResponseHandler<T> getHandler(){
        return handler;
    }
}

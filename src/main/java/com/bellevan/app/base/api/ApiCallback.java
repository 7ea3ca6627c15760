package com.bellevan.app.base.api;

/**
 * Result of an API call, delivered on the main thread: the parsed data (null on failure), whether
 * the server accepted the request, and the server's message.
 */
public interface ApiCallback<T> {
    void onResult(T data, boolean status, String message);
}

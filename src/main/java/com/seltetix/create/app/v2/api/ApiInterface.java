package com.seltetix.create.app.v2.api;

/**
 * Callbacks of a backend request, called on the main thread.
 */
public interface ApiInterface {

    interface OnComplete {
        /** The parsed answer (the request's model class). */
        void onSuccess(Object response);

        void onError(RestError error);
    }
}

/*
 * Callback contract: success receives the parsed response wrapper, and failure receives a
 * Throwable.
 */
package com.garmetia.englishpronunciation.model.server;

import android.support.annotation.NonNull;

public interface ServerContact {

    interface ResponseListener<T>{
        void onSuccess(@NonNull OResponse<T> t);
        void onError(@NonNull Throwable t);
    }

}

/*
 * Callback contract for remote fetches. On success the data is non-null; on failure an int error
 * code is passed.
 */
package com.garmetia.englishpronunciation.model;

import android.support.annotation.NonNull;

public class RemoteContact {

    public interface TaskCompleteListener<T>{
        void onGetDataSuccess(@NonNull T data);
        void onGetDataError(int error);
    }
}

package com.garmetia.englishpronunciation.model.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer. errorCode 0 means no error; data may be null otherwise.
 */
public class OResponse<T> {
    @Expose
    @SerializedName("error_code")
    private int errorCode;
    @Expose
    @SerializedName("data")
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }
}

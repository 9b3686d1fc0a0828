package com.garmetia.englishpronunciation.model.downloadHelper;

/**
 * Outcome of one file: code 0 success, 3 failure, at its position in the download list.
 */
public class Result {
    private int code;
    private int position;

    public Result(int code, int position) {
        this.code = code;
        this.position = position;
    }

    public int getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }
}

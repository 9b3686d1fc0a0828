/*
 * Integer codes naming kinds of failure, with zero meaning that nothing failed.
 */
package com.garmetia.englishpronunciation.util;

public class ErrorCode {
    public static final int NO_ERROR = 0;
    public static final int SERVER_ERROR = 1;
    public static final int HEADER_ERROR = 2;
    public static final int NOT_FOUND_ERROR = 3;
    /**
     * These codes begin at 100, leaving a gap after the values 1 to 3 above.
     */
    public static final int NETWORK_ERROR = 100;
    public static final int UNKNOWN_ERROR = 101;
    public static final int DATA_NUL_ERROR = 102;
    public static final int DOWNLOAD_AUDIO_ERROR = 103;
    public static final int STORAGE_PERMISSION_ERROR = 104;
}

/*
 * Name and schema version given to the SQLite helper in LocalData; raising the version makes it
 * drop and rebuild every table.
 */
package com.garmetia.englishpronunciation.model;

public class LocalContact {
    public static final String DATABASE_NAME = "english_pronunciation";
    public static final int DATABASE_VERSION = 10;
}

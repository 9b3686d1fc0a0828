/*
 * Holds one language's code and display name; the constructor sets both and there are no setters.
 */
package com.garmetia.englishpronunciation.object;

/**
 * One "code|name" entry of R.array.languages.
 */
public class Language {
    private String code;
    private String name;

    public Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

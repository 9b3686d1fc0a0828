package com.garmetia.englishpronunciation.model.downloadHelper;

/**
 * A remote url and the local path it is saved to.
 */
public class DownloadItem {
    private String url;
    private String path;

    public DownloadItem(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Downloads a list of URL and local-path pairs to files over HttpURLConnection, set up through
 * Builder and reporting through the DoOn callback interfaces. Builder collects the pairs, the
 * options and the callbacks, and build hands them to the private constructor.
 * startDownloadSequence runs the items one by one on a new thread and delivers results on the
 * Android main thread. startDownloadParallel gives each item its own thread. Both start methods
 * first require non-null lists of equal length, and both call download, which turns HTTP and
 * stream failures into a false return.
 */
package com.garmetia.englishpronunciation.model.downloadHelper;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
    /**
     * When non-null, this is put in front of every path by plain concatenation, with no separator
     * added.
     */
    private String basePath = null;
    /**
     * When non-null, this is put in front of every URL by plain concatenation, with no separator
     * added.
     */
    private String baseUrl = null;
    /**
     * In sequence mode, true stops the whole run at the first failed item.
     */
    private boolean cancelWithError = false;
    /**
     * The same list object the Builder holds, not a copy. Index i pairs with paths.get(i).
     */
    private List<String> urls = null;
    private List<String> paths = null;
    private DoOnStart doOnStart;
    private DoOnProgress doOnProgress;
    private DoOnSingleItemError doOnSingleItemError;
    private DoOnCompleteWithError doOnCompleteWithError;
    private DoOnCompleteWithSuccess doOnCompleteWithSuccess;
    /**
     * Set from worker threads in parallel mode when any item fails. Sequence mode uses its own
     * local flag instead.
     */
    private boolean isError;

    private Downloader() {
        initAction();
    }

    private Downloader(String baseUrl, String basePath, boolean cancelWithError, List<String> urls, List<String> paths) {
        this.basePath = basePath;
        this.baseUrl = baseUrl;
        this.cancelWithError = cancelWithError;
        this.urls = urls;
        this.paths = paths;
        initAction();
    }

    /**
     * Clears every callback. build then sets them after construction, so the constructor itself
     * never keeps callbacks.
     */
    private void initAction() {
        doOnStart = null;
        doOnProgress = null;
        doOnSingleItemError = null;
        doOnCompleteWithError = null;
        doOnCompleteWithSuccess = null;
        isError = false;
    }

    private void setCancelWhenError(boolean cancelWithError) {
        this.cancelWithError = cancelWithError;
    }

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    // Callback
    public void setDoOnStart(DoOnStart doOnStart) {
        this.doOnStart = doOnStart;
    }

    public void setDoOnProgress(DoOnProgress doOnProgress) {
        this.doOnProgress = doOnProgress;
    }

    public void setDoOnSingleItemError(DoOnSingleItemError doOnSingleItemError) {
        this.doOnSingleItemError = doOnSingleItemError;
    }

    public void setDoOnCompleteWithError(DoOnCompleteWithError doOnCompleteWithError) {
        this.doOnCompleteWithError = doOnCompleteWithError;
    }

    public void setDoOnCompleteWithSuccess(DoOnCompleteWithSuccess doOnCompleteWithSuccess) {
        this.doOnCompleteWithSuccess = doOnCompleteWithSuccess;
    }

    public void startDownloadParallel() {
        isError = false;
        // For example, two URLs and one path run doOnCompleteWithError and download nothing.
        if (urls == null || paths == null || urls.size() != paths.size()) {
            if (doOnCompleteWithError != null)
                doOnCompleteWithError.run();
            return;
        }

        // Pairs each URL with the path at the same index.
        List<DownloadItem> downloadList = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            downloadList.add(new DownloadItem(urls.get(i), paths.get(i)));
        }

        // Walks the items on the io scheduler and passes each to the main thread, where the
        // consumer below starts that item's own download.
        Observable<DownloadItem> observable = Observable.fromIterable(downloadList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Consumer<DownloadItem>() {
            @Override
            public void accept(final DownloadItem downloadItem) throws Exception {
                // Each item gets its own Observable subscribed on a new thread, so all items
                // download at the same time.
                Observable.create(new ObservableOnSubscribe<Result>() {
                    @Override
                    public void subscribe(ObservableEmitter<Result> e) throws Exception {
                        boolean success;
                        try {
                            // Uses the same prefixing rule as sequence mode.
                            String url = (baseUrl == null) ? downloadItem.getUrl() : baseUrl + downloadItem.getUrl();
                            String path = (basePath == null) ? downloadItem.getPath() : basePath + downloadItem.getPath();
                            success = download(url, path);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            success = false;
                        }
                        // A failure of any one item marks the shared isError field.
                        if (!success) {
                            isError = true;
                        }
                    }
                }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Result>() {
                            @Override
                            public void accept(Result result) throws Exception {

                            }
                        });
            }
        });
    }

    /**
     * Downloads items one at a time in list order and reports each result through the callbacks.
     */
    public void startDownloadSequence() {
        if (urls == null || paths == null || urls.size() != paths.size()) {
            if (doOnCompleteWithError != null)
                doOnCompleteWithError.run();
            return;
        }

        // The body below runs once per subscription, on the thread chosen by subscribeOn.
        Observable<Result> observable = Observable.create(new ObservableOnSubscribe<Result>() {
            @Override
            public void subscribe(ObservableEmitter<Result> e) {
                boolean success;
                // This local flag hides the isError field, so this run's result does not depend on
                // earlier runs.
                boolean isError = false;
                for (int i = 0; i < urls.size(); i++) {
                    Result result;
                    try {
                        // For example, baseUrl "B" and urls.get(i) "x.mp3" give "Bx.mp3".
                        String url = (baseUrl == null) ? urls.get(i) : baseUrl + urls.get(i);
                        String path = (basePath == null) ? paths.get(i) : basePath + paths.get(i);
                        success = download(url, path);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        success = false;
                    }
                    if (!success) {
                        // With cancelWithError set, the first failure ends the stream with
                        // onError. No Result is sent for that item and the rest are skipped.
                        if (cancelWithError) {
                            e.onError(new Throwable("Cancel with error"));
                            return;
                        } else {
                            isError = true;
                            // Code 3 marks a failed item that did not stop the run; code 0 marks
                            // success. Both carry the item index.
                            result = new Result(3, i);
                        }
                    } else {
                        result = new Result(0, i);
                    }
                    e.onNext(result);
                }

                // Reached only after every item has been tried, so one failure makes the whole run
                // finish through onError.
                if (isError) {
                    e.onError(new Throwable("Finish with error"));
                } else {
                    e.onComplete();
                }
            }
        });

        // Downloads run on a new thread, and every Observer callback runs on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Runs at subscription, before any download starts.
                        if (doOnStart != null) {
                            doOnStart.run();
                        }
                    }

                    @Override
                    public void onNext(Result value) {
                        // Example with three items, only index 1 failing and cancelWithError
                        // false: progress(0), then singleItemError(1) and progress(1), then
                        // progress(2), then the onError path.
                        switch (value.getCode()) {
                            case 0:
                                if (doOnProgress != null) {
                                    doOnProgress.run(value.getPosition());
                                }
                                break;
                            case 3:
                                if (doOnSingleItemError != null) {
                                    doOnSingleItemError.run(value.getPosition());
                                }
                                if (doOnProgress != null) {
                                    doOnProgress.run(value.getPosition());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (doOnCompleteWithError != null) {
                            doOnCompleteWithError.run();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs only when every item succeeded, including the case of an empty
                        // list.
                        if (doOnCompleteWithSuccess != null) {
                            doOnCompleteWithSuccess.run();
                        }
                    }
                });
    }

    /**
     * Download a file from server to local storage
     *
     * @param url:  Url of file on server
     * @param path: Path of downloaded file in local storage,
     *              notice: file name is included in path
     * @return: Status of download
     */
    private boolean download(String url, String path) throws Exception {
        // Callers catch this exception and count the item as failed.
        if (url == null || path == null) {
            throw new IllegalArgumentException("Url or Path error");
        }

        boolean downloaded = false;

        // Any existing file is removed first, so a failed download never leaves an older copy at
        // path.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        // Exceptions thrown here, before the try block, go to the caller, which catches them and
        // counts the item as failed.
        URL downloadUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) downloadUrl.openConnection();
        InputStream input = null;
        OutputStream output = null;
        try {
            Log.i("Downloader", "Start download " + url);
            connection.connect();

            // Any status other than 200 returns false without creating the file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
            } else {
                input = connection.getInputStream();
                output = new FileOutputStream(path);

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                byte[] data = new byte[1024];
                int count = input.read(data);
                while (count != -1) {
                    output.write(data, 0, count);
                    count = input.read(data);
                }
                input.close();
                output.close();

                connection.disconnect();
                Log.i("Downloader", "Download finish " + url);
                downloaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return downloaded;
    }

    /**
     * Collects files, options and callbacks, then produces one configured Downloader.
     */
    public static final class Builder {
        String basePath = null;
        String baseUrl = null;
        boolean cancelWithError = false;
        /**
         * Starts empty. A build with no files gives a sequence run that calls doOnStart and then
         * doOnCompleteWithSuccess straight away.
         */
        List<String> urls = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        DoOnStart doOnStart;
        DoOnProgress doOnProgress;
        DoOnSingleItemError doOnSingleItemError;
        DoOnCompleteWithError doOnCompleteWithError;
        DoOnCompleteWithSuccess doOnCompleteWithSuccess;

        public Builder() {
            initAction();
        }

        private void initAction() {
            doOnStart = null;
            doOnProgress = null;
            doOnSingleItemError = null;
            doOnCompleteWithError = null;
            doOnCompleteWithSuccess = null;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setBasePath(String basePath) {
            this.basePath = basePath;
            return this;
        }

        public Builder setCancelWithError(boolean cancelWithError) {
            this.cancelWithError = cancelWithError;
            return this;
        }

        /**
         * Appends both lists without comparing their lengths. A mismatch only shows up when a
         * start method runs.
         */
        public Builder addFiles(List<String> urls, List<String> paths) {
            this.urls.addAll(urls);
            this.paths.addAll(paths);
            return this;
        }

        /**
         * Adds one pair, keeping the URL and path at the same index.
         */
        public Builder addFile(String url, String path) {
            urls.add(url);
            paths.add(path);
            return this;
        }

        public Builder setDoOnStart(DoOnStart doOnStart) {
            this.doOnStart = doOnStart;
            return this;
        }

        public Builder setDoOnProgress(DoOnProgress doOnProgress) {
            this.doOnProgress = doOnProgress;
            return this;
        }

        public Builder setDoOnSingleItemError(DoOnSingleItemError doOnSingleItemError) {
            this.doOnSingleItemError = doOnSingleItemError;
            return this;
        }

        public Builder setDoOnCompleteWithError(DoOnCompleteWithError doOnCompleteWithError) {
            this.doOnCompleteWithError = doOnCompleteWithError;
            return this;
        }

        public Builder setDoOnCompleteWithSuccess(DoOnCompleteWithSuccess doOnCompleteWithSuccess) {
            this.doOnCompleteWithSuccess = doOnCompleteWithSuccess;
            return this;
        }

        /**
         * Hands over its own lists, not copies, so calling addFile on this builder after build
         * changes the built Downloader's lists.
         */
        public Downloader build() {
            Downloader downloader = new Downloader(baseUrl, basePath, cancelWithError, urls, paths);
            downloader.setDoOnStart(doOnStart);
            downloader.setDoOnProgress(doOnProgress);
            downloader.setDoOnSingleItemError(doOnSingleItemError);
            downloader.setDoOnCompleteWithError(doOnCompleteWithError);
            downloader.setDoOnCompleteWithSuccess(doOnCompleteWithSuccess);
            return downloader;
        }
    }
}

/*
 * Sends one text at a time to the translation server and returns the outcome to a listener.
 * translate() builds the query URL and enqueues an OkHttp call; the response is parsed on OkHttp's
 * worker thread and handed to answer(), which posts it to the main thread, where exactly one of
 * onSuccess or onError runs per call. One shared instance keeps a single client and handler.
 */
package com.garmetia.englishpronunciation.model.translator;

import android.os.Handler;
import android.os.Looper;

import com.garmetia.englishpronunciation.model.Host;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the translation service for a text in another language. GET translate?text=..&lang=..
 * answers {"text": "..."}; anything else is an error. The listener is called on the main thread.
 */
public class Translator {
    /**
     * Created lazily by getInstance and shared, so all requests reuse one OkHttpClient and its
     * connection pool.
     */
    private static Translator instance = null;
    private OkHttpClient mClient;
    private Handler mHandler;

    private Translator() {
        mClient = new OkHttpClient();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static Translator getInstance() {
        if (instance == null) {
            instance = new Translator();
        }
        return instance;
    }

    public void translate(String text, String language, final TranslateListener listener) {
        // Query values are URL-encoded: the text "good morning" goes out as text=good%20morning.
        HttpUrl url = HttpUrl.parse(Host.TRANSLATE_SERVER + "translate").newBuilder()
                .addQueryParameter("text", text)
                .addQueryParameter("lang", language)
                .build();
        // enqueue runs the request off the calling thread, so translate returns at once.
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String translated = null;
                try {
                    // A non-2xx status or a missing body leaves translated null, which answer()
                    // turns into onError.
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
                        // A body that is not a JSON object, or lacks "text", throws here; the
                        // catch then leaves translated null.
                        translated = json.get("text").getAsString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection whether parsing worked or not.
                    response.close();
                }
                answer(listener, translated);
            }
        });
    }

    /**
     * A null translation means the request failed.
     */
    private void answer(final TranslateListener listener, final String translated) {
        // Posting to the main looper lets the listener touch views directly.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (translated != null) {
                    listener.onSuccess(translated);
                } else {
                    listener.onError();
                }
            }
        });
    }

    public interface TranslateListener {
        void onSuccess(String translated);
        void onError();
    }
}

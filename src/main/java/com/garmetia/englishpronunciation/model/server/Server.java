/*
 * Wraps a Retrofit client for the pronunciation API and turns each endpoint call into an
 * asynchronous request whose outcome reaches a ServerContact.ResponseListener. The constructor
 * builds one OkHttp client that adds the given certificate hash to every request, binds it to
 * Retrofit with a Gson converter, and creates the Service proxy that every getter uses. Each
 * getter enqueues its call and maps the result the same way. A 2xx reply with a parsed body goes
 * to onSuccess, any other reply becomes a generic error, and a transport or conversion failure is
 * passed on unchanged.
 */
package com.garmetia.englishpronunciation.model.server;

import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * connect to Server Api
 */

public class Server {
    /**
     * Retrofit-generated Service implementation, set once in the constructor and shared by all
     * request methods.
     */
    private Service mService;

    /**
     * The interceptor holds sha1 for the life of this Server, so using a different certificate
     * hash needs a new instance.
     */
    public Server(final String sha1) {
        // create interceptor
        OkHttpClient client= new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // OkHttp requests cannot be changed in place, so this copies the outgoing
                        // request and adds the CERTIFICATE header to the copy; addHeader appends,
                        // so any header of that name already present stays alongside.
                        Request request = chain.request().newBuilder()
                                .addHeader("CERTIFICATE", sha1)
                                .build();
                        // Passes the changed request down the chain; returning without proceed
                        // would stop the request from being sent.
                        return chain.proceed(request);
                    }
                }).build();

        // Retrofit to connect Server Api
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.pronounce.example:3123/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Builds the proxy whose methods return Call objects; nothing goes over the network until
        // a getter enqueues one.
        mService = retrofit.create(Service.class);
    }

    /**
     * get all topic of set (word or phrase or question or conversation)
     * @param set
     * @param topicVersion
     * @param callback
     */
    public void getTopics(String set , int topicVersion, final ServerContact.ResponseListener<List<Topic>> callback){
        // set becomes the path segment after /topics/ and topicVersion is sent as the version
        // query parameter; enqueue returns at once and the result arrives later through the
        // callback.
        mService.getTopics(set , topicVersion)
                .enqueue(new Callback<OResponse<List<Topic>>>() {
                    @Override
                    public void onResponse(Call<OResponse<List<Topic>>> call, @NonNull retrofit2.Response<OResponse<List<Topic>>> response) {
                        // isSuccessful is true only for HTTP 2xx codes, and a 2xx reply whose body
                        // is null is treated as an error as well. The OResponse wrapper is handed
                        // over as it is, so the listener must check anything it carries inside.
                        if (response.isSuccessful() && response.body() != null){
                            callback.onSuccess(response.body());
                        } else {
                            // The HTTP status and error body are not passed on; the listener gets
                            // only this fixed message.
                            callback.onError(new Throwable("Response error"));
                        }
                    }

                    @Override
                    public void onFailure(Call<OResponse<List<Topic>>> call, @NonNull Throwable t) {
                        // Reached on network errors or when Gson cannot turn the body into the
                        // expected type; the original Throwable is passed through.
                        callback.onError(t);
                    }
                });
    }

    /**
     * get all words in topic
     * @param topicId
     * @param callback
     */
    public void getWords(String topicId, final ServerContact.ResponseListener<List<Word>> callback) {
        // Follows the same flow as getTopics, sending topicId as the topic query parameter of
        // /words.
        mService.getWords(topicId).enqueue(new Callback<OResponse<List<Word>>>() {
            @Override
            public void onResponse(Call<OResponse<List<Word>>> call, retrofit2.Response<OResponse<List<Word>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Throwable("Response error"));
                }
            }

            @Override
            public void onFailure(Call<OResponse<List<Word>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * get all phrases in Topic
     * @param topicId
     * @param callback
     */
    public void getPhrases(String topicId, final ServerContact.ResponseListener<List<Phrase>> callback) {
        // Sends topicId to /phrases as the topic query parameter; results reach the listener as in
        // getTopics.
        mService.getPhrases(topicId).enqueue(new Callback<OResponse<List<Phrase>>>() {
            @Override
            public void onResponse(Call<OResponse<List<Phrase>>> call, retrofit2.Response<OResponse<List<Phrase>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Throwable("Response error"));
                }
            }

            @Override
            public void onFailure(Call<OResponse<List<Phrase>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * get all question in Topic
     * @param topicId
     * @param callback
     */
    public void getQuestions(String topicId , final ServerContact.ResponseListener<List<Question>> callback){
        // Queries /questions by topic id, with the same success and error mapping as the other
        // getters.
        mService.getQuestions(topicId).enqueue(new Callback<OResponse<List<Question>>>() {
            @Override
            public void onResponse(Call<OResponse<List<Question>>> call , retrofit2.Response<OResponse<List<Question>>> response) {
                if (response.isSuccessful() && response.body() != null){
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Throwable("Response error"));
                }
            }

            @Override
            public void onFailure(Call<OResponse<List<Question>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * get all conversation in Topic
     * @param topicId
     * @param callback
     */
    public void getConversations(String topicId, final ServerContact.ResponseListener<List<Conversation>> callback) {
        // Queries /conversations by topic id; the sentences of one conversation come separately
        // through getSentences.
        mService.getConversations(topicId).enqueue(new Callback<OResponse<List<Conversation>>>() {
            @Override
            public void onResponse(Call<OResponse<List<Conversation>>> call, retrofit2.Response<OResponse<List<Conversation>>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Throwable("Response error"));
                }
            }

            @Override
            public void onFailure(Call<OResponse<List<Conversation>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * get all sentence in Conversation
     * @param conversationId
     * @param callback
     */
    public void getSentences(String conversationId, final ServerContact.ResponseListener<List<Sentence>> callback) {
        // Sends conversationId as the con query parameter of /conversations/sentences.
        mService.getSentences(conversationId).enqueue(new Callback<OResponse<List<Sentence>>>() {
            @Override
            public void onResponse(Call<OResponse<List<Sentence>>> call, retrofit2.Response<OResponse<List<Sentence>>> response) {
                if (response.isSuccessful() && response.body() != null){
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(new Throwable("Response error"));
                }
            }

            @Override
            public void onFailure(Call<OResponse<List<Sentence>>> call, Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * Sends versionCode as version_code to /check/get_config and delivers a single Config wrapped
     * in OResponse, not a list.
     */
    public void getConfig(int versionCode, final ServerContact.ResponseListener<Config> listener){
        mService.getConfig(versionCode).enqueue(new Callback<OResponse<Config>>() {
            @Override
            public void onResponse(Call<OResponse<Config>> call, retrofit2.Response<OResponse<Config>> response) {
                if (response.isSuccessful() && response.body() != null){
                    listener.onSuccess(response.body());
                } else {
                    listener.onError(new Throwable("Response error"));
                }
            }

            @Override
            public void onFailure(Call<OResponse<Config>> call, Throwable t) {
                listener.onError(t);
            }
        });
    }
}

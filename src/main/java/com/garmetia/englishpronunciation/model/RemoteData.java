/*
 * Keeps one shared wrapper around a Server built from a base path, and turns each asynchronous
 * Server response into a RemoteContact.TaskCompleteListener call. init must run first; until then
 * getInstance returns null. Each getter passes its arguments to the matching Server method and
 * maps the OResponse it gets back. A valid payload goes to onGetDataSuccess, a null payload
 * becomes DATA_NUL_ERROR, any other server code is passed through, and a transport failure becomes
 * a fixed error code. The Throwable from a transport failure is dropped and is not passed on.
 */
package com.garmetia.englishpronunciation.model;

import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.model.server.OResponse;
import com.garmetia.englishpronunciation.model.server.Server;
import com.garmetia.englishpronunciation.model.server.ServerContact;
import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;
import com.garmetia.englishpronunciation.util.ErrorCode;

import java.util.List;

public class RemoteData {
    /**
     * Stays null until init is called; each later init call replaces it with a new instance that
     * has a fresh Server.
     */
    private static RemoteData instance;
    private Server mServer;

    /**
     * Private, so init is the only way to create an instance.
     */
    private RemoteData(String basePath) {
        mServer = new Server(basePath);
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static RemoteData getInstance() {
        return instance;
    }

    /**
     * Calling this again swaps in a new Server, so callers should fetch getInstance again rather
     * than keep an old reference.
     */
    public static void init(String basePath) {
        instance = new RemoteData(basePath);
    }

    /**
     * Fetches topics for a category and level and reports through callback exactly once per Server
     * callback.
     */
    public void getTopics(String category, int level, final RemoteContact.TaskCompleteListener<List<Topic>> callback) {
        mServer.getTopics(category, level, new ServerContact.ResponseListener<List<Topic>>() {
            @Override
            public void onSuccess(@NonNull OResponse<List<Topic>> response) {
                // For example, NO_ERROR with an empty list counts as success, because only null is
                // rejected. A non-NO_ERROR code with null data reaches the next branch and reports
                // DATA_NUL_ERROR, so the server's own code is lost in that case.
                if (response.getErrorCode() == ErrorCode.NO_ERROR && response.getData() != null) {
                    callback.onGetDataSuccess(response.getData());
                } else if (response.getData() == null) {
                    callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                } else {
                    // Only reached when data is present but the code is not NO_ERROR, so the
                    // server's code is passed through unchanged.
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            // Unlike the other getters, a transport failure here is reported as NETWORK_ERROR, not
            // SERVER_ERROR.
            @Override
            public void onError(@NonNull Throwable t) {
                callback.onGetDataError(ErrorCode.NETWORK_ERROR);
            }
        });
    }

    /**
     * Uses the same three-way success and error mapping as getTopics, keyed by a single id.
     */
    public void getWords(String id, final RemoteContact.TaskCompleteListener<List<Word>> callback) {
        mServer.getWords(id, new ServerContact.ResponseListener<List<Word>>() {
            @Override
            public void onSuccess(@NonNull OResponse<List<Word>> response) {
                if (response.getErrorCode() == ErrorCode.NO_ERROR && response.getData() != null) {
                    callback.onGetDataSuccess(response.getData());
                } else if (response.getData() == null) {
                    callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                } else {
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                // A transport failure is reported as SERVER_ERROR; the exception itself is
                // discarded.
                callback.onGetDataError(ErrorCode.SERVER_ERROR);
            }
        });
    }

    /**
     * Fetches phrases for id, mapping codes the same way as getWords.
     */
    public void getPhrases(String id, final RemoteContact.TaskCompleteListener<List<Phrase>> callback) {
        mServer.getPhrases(id, new ServerContact.ResponseListener<List<Phrase>>() {
            @Override
            public void onSuccess(@NonNull OResponse<List<Phrase>> response) {
                if (response.getErrorCode() == ErrorCode.NO_ERROR && response.getData() != null) {
                    callback.onGetDataSuccess(response.getData());
                } else if (response.getData() == null) {
                    callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                } else {
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                callback.onGetDataError(ErrorCode.SERVER_ERROR);
            }
        });
    }

    /**
     * Fetches questions for id, mapping codes the same way as getWords.
     */
    public void getQuestions(String id, final RemoteContact.TaskCompleteListener<List<Question>> callback) {
        mServer.getQuestions(id, new ServerContact.ResponseListener<List<Question>>() {
            @Override
            public void onSuccess(@NonNull OResponse<List<Question>> response) {
                if (response.getErrorCode() == ErrorCode.NO_ERROR && response.getData() != null) {
                    callback.onGetDataSuccess(response.getData());
                } else if (response.getData() == null) {
                    callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                } else {
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                callback.onGetDataError(ErrorCode.SERVER_ERROR);
            }
        });
    }

    /**
     * Fetches conversations for id, mapping codes the same way as getWords.
     */
    public void getConversations(String id, final RemoteContact.TaskCompleteListener<List<Conversation>> callback) {
        mServer.getConversations(id, new ServerContact.ResponseListener<List<Conversation>>() {
            @Override
            public void onSuccess(@NonNull OResponse<List<Conversation>> response) {
                if (response.getErrorCode() == ErrorCode.NO_ERROR && response.getData() != null) {
                    callback.onGetDataSuccess(response.getData());
                } else if (response.getData() == null) {
                    callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                } else {
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                callback.onGetDataError(ErrorCode.SERVER_ERROR);
            }
        });
    }

    /**
     * Fetches sentences for id, mapping codes the same way as getWords.
     */
    public void getSentences(String id, final RemoteContact.TaskCompleteListener<List<Sentence>> callback) {
        mServer.getSentences(id, new ServerContact.ResponseListener<List<Sentence>>() {
            @Override
            public void onSuccess(@NonNull OResponse<List<Sentence>> response) {
                if (response.getErrorCode() == ErrorCode.NO_ERROR && response.getData() != null) {
                    callback.onGetDataSuccess(response.getData());
                } else if (response.getData() == null) {
                    callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                } else {
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                callback.onGetDataError(ErrorCode.SERVER_ERROR);
            }
        });
    }

    /**
     * Fetches the config for the given app version.
     */
    public void getConfig(int appVersion, final RemoteContact.TaskCompleteListener<Config> callback) {
        mServer.getConfig(appVersion, new ServerContact.ResponseListener<Config>() {
            @Override
            public void onSuccess(@NonNull OResponse<Config> response) {
                // The code is checked before the data, so a non-NO_ERROR code is reported as
                // itself even when data is null. This differs from the list getters, which report
                // DATA_NUL_ERROR in that case.
                if (response.getErrorCode() == ErrorCode.NO_ERROR) {
                    if (response.getData() != null) {
                        callback.onGetDataSuccess(response.getData());
                    } else {
                        callback.onGetDataError(ErrorCode.DATA_NUL_ERROR);
                    }
                } else {
                    callback.onGetDataError(response.getErrorCode());
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                callback.onGetDataError(ErrorCode.SERVER_ERROR);
            }
        });
    }
}

/*
 * Loads a set's topic list, downloads one topic's items and audio at a time, and records stars and
 * reading position back to local storage. loadTopics refills the shared mTopics from the database,
 * then asks the server for topics newer than the highest stored version. If the database had none,
 * the server result is merged and saved at once; otherwise it waits in mUpdateTopics until
 * destroyView, when updateDatabase rewrites it on a new thread. selectTopic starts downloadData,
 * and every path of a download ends in downloadDataFinish or downloadDataError, which free
 * mDownloadingPosition. setTopics and setSet must be called before loadTopics, which clears the
 * given list and reads mSetId.
 */
package com.garmetia.englishpronunciation.activity.topic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.Path;
import com.garmetia.englishpronunciation.model.RemoteContact;
import com.garmetia.englishpronunciation.model.RemoteData;
import com.garmetia.englishpronunciation.model.downloadHelper.DoOnCompleteWithError;
import com.garmetia.englishpronunciation.model.downloadHelper.DoOnCompleteWithSuccess;
import com.garmetia.englishpronunciation.model.downloadHelper.Downloader;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Set;
import com.garmetia.englishpronunciation.object.Statistic;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;
import com.garmetia.englishpronunciation.util.ErrorCode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicPresenter {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private TopicContact.View mView;

    private RemoteData mServer;
    private LocalData mLocalData;

    /**
     * The same list object passed to setTopics, not a copy, so loadTopics and receiveTopics change
     * it in place and the view is then told to redraw with updateTopics.
     */
    private List<Topic> mTopics;
    /**
     * Server topics held back because stored topics were already on screen; null means nothing is
     * pending, and destroyView is the only caller that writes them out.
     */
    private List<Topic> mUpdateTopics;

    /**
     * Stays -1 until setSet is called; it picks the server request, the set name and which stored
     * items updateDatabase removes.
     */
    private int mSetId;
    /**
     * Index into mTopics of the topic being downloaded, or -1 when idle; only one download may
     * run, and both selectTopic and downloadData refuse a new one while it is set.
     */
    private int mDownloadingPosition;

    /**
     * Decides in receiveTopics whether the server result is applied now or deferred to
     * destroyView.
     */
    private boolean mIsNoTopicInDatabase;
    /**
     * Set once by destroyView and never cleared, so any callback that arrives afterwards skips
     * every view call.
     */
    private boolean mIsDestroyView;

    public TopicPresenter(Context context, TopicContact.View view) {
        mContext = context;
        mView = view;

        // Stays null until setTopics, so loadTopics and selectTopic need that call first.
        mTopics = null;
        mSetId = -1;
        mDownloadingPosition = -1;

        mIsNoTopicInDatabase = true;
        mIsDestroyView = false;

        mServer = RemoteData.getInstance();
        mLocalData = LocalData.getInstance(context);
    }

    public void setTopics(List<Topic> topics) {
        mTopics = topics;
    }

    public void setSet(int set) {
        mSetId = set;
    }

    public void destroyView() {
        // The flag is raised before updateDatabase so that late server or download callbacks no
        // longer touch the view.
        mIsDestroyView = true;
        updateDatabase();
    }

    //***********************************************************************************************


    //                                  LOGIC TO LOAD TOPICS

    //***********************************************************************************************

    public void loadTopics() {
        // Clearing first keeps repeated calls from adding the same topics twice.
        mTopics.clear();

        List<Topic> topics = loadTopicsFromDatabase();
        // Stored topics are shown straight away, before the server answers; a null or empty result
        // leaves the list empty and the loading dialog open.
        if(topics != null && topics.size() > 0) {
            Log.i(TAG, "Topic in database: " + topics.size());
            mTopics.addAll(topics);
            updateView();

            mIsNoTopicInDatabase = false;
        } else {
            Log.i(TAG, "Topic in database is null");
            mIsNoTopicInDatabase = true;
        }

        // The highest stored version, or 0 when the list is empty; for example stored versions 2,
        // 5 and 3 send 5 to the server.
        int version = 0;

        if(mTopics.size() > 0) {
            for(int i = 0; i < mTopics.size(); i++) {
                if(mTopics.get(i).getVersion() > version) {
                    version = mTopics.get(i).getVersion();
                }
            }
        }

        // The server is asked even when stored topics exist; only what happens to its answer
        // differs.
        loadTopicsFromRemote(version);
    }

    private List<Topic> loadTopicsFromDatabase() {
        return mLocalData.loadTopics(mSetId);
    }

    private void loadTopicsFromRemote(int version) {
        // A Set built from mSetId supplies the set name used in the request.
        Set set = new Set(mSetId);

        mServer.getTopics(set.getSetName(), version, new RemoteContact.TaskCompleteListener<List<Topic>>() {
            @Override
            public void onGetDataSuccess(@NonNull List<Topic> data) {
                receiveTopics(data);
            }

            @Override
            public void onGetDataError(int errorCode) {
                receiveError(errorCode);
            }
        });
    }

    private void receiveTopics(@NonNull List<Topic> topics) {
        // On the first load the result is saved and merged: a topic already in the list, found
        // through contains and indexOf and so through Topic's equals, is replaced in place, and a
        // new one is appended. With stored topics on screen the list is left as loaded and the
        // result only kept for destroyView.
        if(mIsNoTopicInDatabase) {
            // Dropping any pending list keeps destroyView from rewriting topics that were just
            // saved here.
            mUpdateTopics = null;

            mLocalData.saveTopics(topics);

            for(int i = 0; i < topics.size(); i++) {
                if(mTopics.contains(topics.get(i))) {
                    int index = mTopics.indexOf(topics.get(i));
                    mTopics.set(index, topics.get(i));
                } else {
                    mTopics.add(topics.get(i));
                }
            }

            updateView();
        } else {
            mUpdateTopics = topics;
        }
    }

    private void receiveError(int errorCode) {
        Log.i(TAG, "Error code " + errorCode);

        // The error is shown only while the view is alive and nothing is listed; with stored
        // topics on screen it is only logged.
        if(!mIsDestroyView && (mTopics == null || mTopics.size() <= 0)) {
            mView.showMessage(R.string.msg_load_topic_error, true);
        }
    }

    /**
     * Sums stars over every listed topic; for example topics with 3 of 10 and 5 of 12 stars give
     * updateStar(8, 22). It also hides the loading dialog, so it is the call that ends the first
     * load.
     */
    private void updateView() {
        if(!mIsDestroyView) {
            int reachStar = 0;
            int totalStar = 0;

            for(int i = 0; i < mTopics.size(); i++) {
                reachStar += mTopics.get(i).getReachStar();
                totalStar += mTopics.get(i).getTotalStar();
            }

            Log.i(TAG, "Reach star is " + reachStar);
            Log.i(TAG, "Total star is " + totalStar);

            mView.updateStar(reachStar, totalStar);
            mView.updateTopics();
            mView.hideLoadingDialog();
        }
    }

    private void updateDatabase() {
        // For each pending topic the stored items of the current set are removed by topic id,
        // conversations also losing their sentences; then the topic rows themselves are replaced
        // and the pending list is cleared.
        if(mUpdateTopics != null) {
            Observable<Void> observable = Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> e) throws Exception {
                    try {
                        for(int i = 0; i < mUpdateTopics.size(); i++) {
                            String id = mUpdateTopics.get(i).getId();

                            // An mSetId with no matching case, such as the initial -1, removes no
                            // items, but the topics below are still replaced.
                            switch (mSetId) {
                                case Set.SET_WORD:
                                    mLocalData.removeWords(id);
                                    break;
                                case Set.SET_PHRASE:
                                    mLocalData.removePhrases(id);
                                    break;
                                case Set.SET_QUESTION:
                                    mLocalData.removeQuestions(id);
                                    break;
                                case Set.SET_CONVERSATION:
                                    mLocalData.removeConversations(id);
                                    mLocalData.deleteSentencesOfTopic(id);
                                    break;
                            }
                        }

                        // Removing before saving leaves one stored copy of each updated topic.
                        mLocalData.removeTopics(mUpdateTopics);
                        mLocalData.saveTopics(mUpdateTopics);
                        mUpdateTopics = null;
                        e.onComplete();
                    } catch (Exception exception) {
                        e.onError(new Throwable("Update data error"));
                    }
                }
            });

            // The rewrite runs off the main thread. A failure is only logged.
            observable.subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Void>() {
                        // The Observable only completes or fails and never emits an item, so this
                        // consumer has no work.
                        @Override
                        public void accept(Void aVoid) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i(TAG, "Database update failed", throwable);
                        }
                    });
        }
    }

    //***********************************************************************************************


    //                       LOGIC TO CHANGE BETWEEN STATUS OF A ITEM IN TOPIC

    //***********************************************************************************************

    public void selectTopic(int position) {
        // While a download runs, every tap only shows the waiting message, even on topics that are
        // already downloaded.
        if(mDownloadingPosition != -1) {
            mView.showToastMessage(R.string.msg_waiting_to_download_finish);
        } else {
            Topic topic = mTopics.get(position);

            // The VIP check comes before the status, so a locked topic never starts a download or
            // opens.
            if(topic.isVipOnly() && !Data.getInstance().isVip()) {
                mView.showUpgradeVipDialog();
            } else {
                // Any status other than the three listed, such as downloading, does nothing on a
                // tap.
                switch (topic.getStatus()) {
                    case Topic.STATUS_NO_DOWNLOAD:
                        // The row is switched to downloading and redrawn before the request
                        // starts, so it changes at once.
                        topic.setStatus(Topic.STATUS_DOWNLOADING);
                        mView.updateTopics();
                        downloadData(position);
                        break;

                    case Topic.STATUS_NORMAL:
                    case Topic.STATUS_LEARNED:
                        // Conversation topics open their own screen; the other three sets share
                        // learnItem.
                        if(mSetId == Set.SET_CONVERSATION) {
                            mView.learnConversation(topic);
                        } else {
                            mView.learnItem(topic);
                        }

                        break;
                }
            }
        }
    }

    private void downloadData(int position) {
        // This repeats selectTopic's guard; if a download is already running, the else branch puts
        // the tapped row back to not downloaded.
        if(mDownloadingPosition == -1) {
            try {
                // Every audio folder is created, whatever the set. Failure is reported as code
                // 104, a storage problem, and the error handler puts the tapped topic back to 0.
                Path.createDir(Path.WORD_AUDIO_PATH);
                Path.createDir(Path.PHRASE_AUDIO_PATH);
                Path.createDir(Path.QUESTION_AUDIO_PATH);
                Path.createDir(Path.CONVERSATION_AUDIO_PATH);
            } catch (Exception ex) {
                ex.printStackTrace();
                // The position is recorded first so that downloadDataError resets this row and
                // frees the slot before showing the storage message.
                mDownloadingPosition = position;
                downloadDataError(ErrorCode.STORAGE_PERMISSION_ERROR);
                return;
            }

            // The slot is claimed before the request, and every callback below works through
            // mDownloadingPosition, not through position.
            mDownloadingPosition = position;

            switch (mSetId) {
                case Set.SET_WORD:
                    mServer.getWords(mTopics.get(position).getId(), new RemoteContact.TaskCompleteListener<List<Word>>() {
                        @Override
                        public void onGetDataSuccess(@NonNull List<Word> data) {
                            downloadWordAudio(data);
                        }

                        @Override
                        public void onGetDataError(int errorCode) {
                            downloadDataError(errorCode);
                        }
                    });

                    break;
                case Set.SET_PHRASE:
                    mServer.getPhrases(mTopics.get(position).getId(), new RemoteContact.TaskCompleteListener<List<Phrase>>() {
                        @Override
                        public void onGetDataSuccess(@NonNull List<Phrase> data) {
                            downloadPhraseAudio(data);
                        }

                        @Override
                        public void onGetDataError(int errorCode) {
                            downloadDataError(errorCode);
                        }
                    });

                    break;
                case Set.SET_QUESTION:
                    mServer.getQuestions(mTopics.get(position).getId(), new RemoteContact.TaskCompleteListener<List<Question>>() {
                        @Override
                        public void onGetDataSuccess(@NonNull List<Question> data) {
                            downloadQuestionAudio(data);
                        }

                        @Override
                        public void onGetDataError(int errorCode) {
                            downloadDataError(errorCode);
                        }
                    });

                    break;
                case Set.SET_CONVERSATION:
                    mServer.getConversations(mTopics.get(position).getId(), new RemoteContact.TaskCompleteListener<List<Conversation>>() {
                        @Override
                        public void onGetDataSuccess(@NonNull List<Conversation> data) {
                            // Conversations have no audio step here: the items are saved and the
                            // download ends as soon as the server answers.
                            mLocalData.saveConversations(data);
                            downloadDataFinish();
                        }

                        @Override
                        public void onGetDataError(int errorCode) {
                            downloadDataError(errorCode);
                        }
                    });

                    break;
            }
        } else {
            mView.showToastMessage(R.string.msg_waiting_to_download_finish);
            mTopics.get(position).setStatus(Topic.STATUS_NO_DOWNLOAD);
            mView.updateTopics();
        }
    }

    private void downloadWordAudio(List<Word> words) {
        // urls and paths are parallel lists, with the file at each index saved to the path at that
        // index. A word gives its main audio only when both url and path are set, plus one pair
        // per family it has; for example a word with audio and family 1 gives two pairs.
        List<String> urls = new ArrayList<>();
        List<String> paths = new ArrayList<>();

        for(int i = 0; i < words.size(); i++) {
            Word word = words.get(i);

            if(word.getAudioUrl() != null && word.getAudioPath() != null) {
                urls.add(word.getAudioUrl());
                paths.add(word.getAudioPath());
            }

            if(word.hasFamily1()) {
                urls.add(word.getFamily1AudioUrl());
                paths.add(word.getFamily1AudioPath());
            }

            if(word.hasFamily2()) {
                urls.add(word.getFamily2AudioUrl());
                paths.add(word.getFamily2AudioPath());
            }
        }

        // The words are saved only in the success callback, after the downloader reports success;
        // on error nothing is saved and the topic goes back to not downloaded.
        Downloader downloader = new Downloader.Builder()
                .addFiles(urls, paths)
                .setCancelWithError(true)
                .setDoOnCompleteWithError(new DoOnCompleteWithError() {
                    @Override
                    public void run() {
                        downloadDataError(ErrorCode.DOWNLOAD_AUDIO_ERROR);
                    }
                })
                .setDoOnCompleteWithSuccess(new DoOnCompleteWithSuccess() {
                    @Override
                    public void run() {
                        mLocalData.saveWords(words);
                        downloadDataFinish();
                    }
                })
                .build();

        downloader.startDownloadSequence();
    }

    private void downloadPhraseAudio(List<Phrase> phrases) {
        List<String> urls = new ArrayList<>();
        List<String> paths = new ArrayList<>();

        for(int i = 0; i < phrases.size(); i++) {
            Phrase phrase = phrases.get(i);

            // Only the main audio is fetched, and a phrase missing its url or path adds no pair
            // but is still saved with the rest.
            if(phrase.getAudioUrl() != null && phrase.getAudioPath() != null) {
                urls.add(phrase.getAudioUrl());
                paths.add(phrase.getAudioPath());
            }
        }

        Downloader downloader = new Downloader.Builder()
                .addFiles(urls, paths)
                .setCancelWithError(true)
                .setDoOnCompleteWithError(new DoOnCompleteWithError() {
                    @Override
                    public void run() {
                        downloadDataError(ErrorCode.DOWNLOAD_AUDIO_ERROR);
                    }
                })
                .setDoOnCompleteWithSuccess(new DoOnCompleteWithSuccess() {
                    @Override
                    public void run() {
                        mLocalData.savePhrases(phrases);
                        downloadDataFinish();
                    }
                })
                .build();

        downloader.startDownloadSequence();
    }

    private void downloadQuestionAudio(List<Question> questions) {
        List<String> urls = new ArrayList<>();
        List<String> paths = new ArrayList<>();

        // Each question always adds two pairs, question then answer, with no null check; for
        // example three questions queue six files.
        for(int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            urls.add(question.getQuestionAudioUrl());
            paths.add(question.getQuestionAudioPath());
            urls.add(question.getAnswerAudioUrl());
            paths.add(question.getAnswerAudioPath());
        }

        Downloader downloader = new Downloader.Builder()
                .addFiles(urls, paths)
                .setCancelWithError(true)
                .setDoOnCompleteWithError(new DoOnCompleteWithError() {
                    @Override
                    public void run() {
                        downloadDataError(ErrorCode.DOWNLOAD_AUDIO_ERROR);
                    }
                })
                .setDoOnCompleteWithSuccess(new DoOnCompleteWithSuccess() {
                    @Override
                    public void run() {
                        mLocalData.saveQuestions(questions);
                        downloadDataFinish();
                    }
                })
                .build();

        downloader.startDownloadSequence();
    }

    private void downloadDataFinish() {
        Log.i(TAG, "Download data finish");

        // The topic is marked 3 in the database, and on screen while the view is alive, and the
        // download slot is freed.
        if(mDownloadingPosition != -1) {
            // The database is updated even after the view is gone; only the redraw depends on the
            // view being alive.
            Topic topic = mTopics.get(mDownloadingPosition);

            topic.setStatus(Topic.STATUS_NORMAL);
            if(!mIsDestroyView)
                mView.updateTopics();
            mLocalData.updateStatusOfTopic(topic.getId(), Topic.STATUS_NORMAL);

            mDownloadingPosition = -1;
        }
    }

    private void downloadDataError(int errorCode) {
        Log.i(TAG, "Download data error - " + errorCode);

        // Once the view is destroyed the whole handler is skipped, so neither the row nor
        // mDownloadingPosition is reset here.
        if(!mIsDestroyView) {
            if(mDownloadingPosition != -1) {
                mTopics.get(mDownloadingPosition).setStatus(Topic.STATUS_NO_DOWNLOAD);
                mView.updateTopics();

                mDownloadingPosition = -1;
            }

            // Audio and storage errors have their own messages; any other code, such as a failed
            // item request, uses the generic item message, and only the storage message is passed
            // true.
            if(errorCode == ErrorCode.DOWNLOAD_AUDIO_ERROR) {
                mView.showMessage(R.string.msg_download_audio_failed, false);
            } else if(errorCode == ErrorCode.STORAGE_PERMISSION_ERROR) {
                mView.showMessage(R.string.msg_storage_permission_denied, true);
            } else {
                mView.showMessage(R.string.msg_download_item_failed, false);
            }
        }
    }

    //***********************************************************************************************

    /**
     * Update the previous position that viewpager go to next time learn this topic
     *
     * If user do a activity and finish it to enter topic,
     * update the total star that user have learned from the activity
     * */
    public void updateTopic(Topic topic, boolean isFinish) {
        // The topic is matched by id and only the first match is used; a null topic or an id not
        // in the list changes nothing. The previous position is always stored, and stars only when
        // isFinish is true.
        if(topic != null) {
            for(int i = 0; i < mTopics.size(); i++) {
                if(mTopics.get(i).getId().equals(topic.getId())) {
                    mTopics.get(i).setPreviousPosition(topic.getPreviousPosition());

                    if(isFinish) {
                        Data data = Data.getInstance();

                        int oldStar = mTopics.get(i).getReachStar();
                        // Only the change is added to the day's total; for example a topic going
                        // from 4 to 7 stars adds 3, and a lower new score subtracts.
                        int star = topic.getReachStar() - oldStar;

                        // The counter is chosen by the topic's own set, not by mSetId.
                        switch (mTopics.get(i).getSet()) {
                            case Set.SET_WORD:
                                data.setDayReachWordStar(data.getDayReachWordStar() + star);
                                break;
                            case Set.SET_PHRASE:
                                data.setDayReachPhraseStar(data.getDayReachPhraseStar() + star);
                                break;
                            case Set.SET_QUESTION:
                                data.setDayReachQuestionStar(data.getDayReachQuestionStar() + star);
                                break;
                            case Set.SET_CONVERSATION:
                                data.setDayReachConversationStar(data.getDayReachConversationStar() + star);
                                break;
                        }

                        Log.i(TAG, "Update statistic of " + Data.getInstance().getDay());
                        // The statistic for the current day carries all four daily totals, not
                        // only the one changed above.
                        Statistic statistic = new Statistic(data.getDay());
                        statistic.setWordStar(data.getDayReachWordStar());
                        statistic.setPhraseStar(data.getDayReachPhraseStar());
                        statistic.setQuestionStar(data.getDayReachQuestionStar());
                        statistic.setConversationStar(data.getDayReachConversationStar());
                        mLocalData.updateStatistic(statistic);

                        Log.i(TAG, "Save data and update view");
                        // The new star count is stored only after the change has been added,
                        // because setting it first would make the change zero.
                        mTopics.get(i).setReachStar(topic.getReachStar());
                        mLocalData.updateReachStarOfTopic(topic.getId(), topic.getReachStar());
                        updateView();
                    }

                    mLocalData.updatePrePositionOfTopic(topic.getId(), topic.getPreviousPosition());
                    return;
                }
            }
        }
    }
}

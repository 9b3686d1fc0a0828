/*
 * Loads a topic's conversations from local storage, opens or downloads them when tapped, and
 * stores star totals. A download runs two tasks at once: sentences from RemoteData and the audio
 * file through Downloader. Each callback increments mDownloadFinishCount. mDownloadFinishRunnable
 * polls every 50 ms until the count reaches 2, then saves or reports and resets the shared
 * download fields. mDownloadingPosition allows one download at a time. setConversations and
 * setTopic must be called before loadConversation, which appends into the list the activity's
 * adapter also uses.
 */
package com.garmetia.englishpronunciation.activity.conversationList;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.RemoteContact;
import com.garmetia.englishpronunciation.model.RemoteData;
import com.garmetia.englishpronunciation.model.downloadHelper.DoOnCompleteWithError;
import com.garmetia.englishpronunciation.model.downloadHelper.DoOnCompleteWithSuccess;
import com.garmetia.englishpronunciation.model.downloadHelper.Downloader;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.object.Topic;

import java.util.List;

public class ConversationListPresenter {
    private final String TAG = getClass().getSimpleName();
    private LocalData mLocalData;
    private RemoteData mRemoteData;
    private Context mContext;
    private ConversationListContact.View mView;

    private List<Conversation> mConversations;
    private Topic mTopic;
    private Handler mDelayHandler;
    /**
     * -1 means no download is running; otherwise it is the index in mConversations being
     * downloaded.
     */
    private int mDownloadingPosition = -1;
    /**
     * Number of finished download tasks, from 0 up to 2.
     */
    private int mDownloadFinishCount;
    private boolean mIsDownloadAudioSuccess;
    private Runnable mDownloadFinishRunnable;
    private List<Sentence> mSentence;
    /**
     * Index of the conversation opened for listening, or -1. learnFinish reads it and resets it.
     */
    private int mStartingConversation = -1;

    public ConversationListPresenter(Context context, ConversationListContact.View view){
        mContext = context;
        mView = view;
        mConversations = null;
        mLocalData = LocalData.getInstance(context);
        mRemoteData = RemoteData.getInstance();

        mTopic = null;
        // The Handler binds to the constructing thread's looper, so the polling runnable runs on
        // that thread.
        mDelayHandler = new Handler();
        mDownloadFinishRunnable = new Runnable() {
            @Override
            public void run() {
                // Poll until both the sentences and the audio download have reported back
                if (mDownloadFinishCount < 2){
                    mDelayHandler.postDelayed(this, 50);
                } else {
                    // Data is saved only when sentences arrived and the audio succeeded. For
                    // example, with sentences received but the audio failed, the audio-failed
                    // message is shown.
                    if (mSentence != null && mIsDownloadAudioSuccess && mDownloadingPosition >= 0) {
                        mLocalData.saveSentences(mSentence);
                        Conversation con = mConversations.get(mDownloadingPosition);
                        con.setStatus(1); // downloaded
                        mLocalData.updateConversationStatus(con.getId(), con.getStatus());
                        mView.updateConversations();
                    } else {
                        // When both tasks fail, the missing-sentences message takes precedence.
                        if (mSentence == null)
                            mView.showMessage(R.string.msg_download_item_failed);
                        else
                            mView.showMessage(R.string.msg_download_audio_failed);

                        if (mDownloadingPosition >= 0) {
                            mConversations.get(mDownloadingPosition).setStatus(0); // not downloaded
                            mView.updateConversations();
                        }
                    }
                    // Resetting these fields lets the next tap start a fresh download.
                    mDownloadingPosition = -1;
                    mSentence = null;
                    mIsDownloadAudioSuccess = false;
                    mDownloadFinishCount = 0;
                }
            }
        };
    }

    public void setConversations(List<Conversation> conversations) {
        mConversations = conversations;
    }

    public void setTopic(Topic topic) {
        mTopic = topic;
    }

    public void loadConversation(){
        if (mTopic != null){
            List<Conversation> conversations = mLocalData.loadConversations(mTopic.getId());
            // Appends into the shared list instead of replacing it, so the adapter sees the rows.
            // A second call would add duplicate rows.
            mConversations.addAll(conversations);
            mView.updateConversations();
            mView.hideLayoutProgress();
        }
    }

    public void chooseConversation(int position){

        // Status 0 starts a download, and a tap while one runs (3) only shows the wait message;
        // any other status opens the conversation.
        switch (mConversations.get(position).getStatus()){
            case 0: // not downloaded
            case 3: // downloading
                downloadConversation(position);
                break;

            default:
                // Remembered so learnFinish knows which row to refresh when the screen resumes.
                mStartingConversation = position;
                mView.startListenConversation(mConversations.get(position));
                break;
        }
    }

    private void downloadConversation(int position){
        // Only one download may run at a time. A tap on any conversation while one is running,
        // including the one marked 3, shows the wait message.
        if (mDownloadingPosition == -1){
            mDownloadingPosition = position;
            // The counter is reset before either task can report back.
            mDownloadFinishCount = 0;
            Conversation conversation = mConversations.get(position);
            conversation.setStatus(3); // downloading
            mView.updateConversations();
            mRemoteData.getSentences(conversation.getId(), new RemoteContact.TaskCompleteListener<List<Sentence>>(){

                @Override
                public void onGetDataSuccess(@NonNull List<Sentence> data) {
                    mSentence = data;
                    mDownloadFinishCount++;
                }

                @Override
                public void onGetDataError(int errorCode) {
                    Log.i(TAG, "Error " + errorCode);
                    mSentence = null;
                    mDownloadFinishCount++;
                }
            });

            Downloader downloader = new Downloader.Builder()
                    .addFile(conversation.getAudioUrl(), conversation.getAudioPath())
                    .setDoOnCompleteWithSuccess(new DoOnCompleteWithSuccess() {
                        @Override
                        public void run() {
                            mIsDownloadAudioSuccess = true;
                            mDownloadFinishCount++;
                        }
                    }).setDoOnCompleteWithError(new DoOnCompleteWithError() {
                        @Override
                        public void run() {
                            mIsDownloadAudioSuccess = false;
                            mDownloadFinishCount++;
                        }
                    }).build();
            downloader.startDownloadSequence();
            // The first check comes after 50 ms; the runnable reposts itself until both tasks are
            // done.
            mDelayHandler.postDelayed(mDownloadFinishRunnable, 50);
        } else
            mView.showMessage(R.string.msg_waiting_to_download_finish);
    }

    public void learnFinish() {
        // The bounds check skips the refresh if the list no longer reaches the remembered index.
        if (mStartingConversation != -1 && mConversations != null && mConversations.size() > mStartingConversation){
            Conversation conversation = mConversations.get(mStartingConversation);
            Conversation newCon = mLocalData.loadConversation(conversation.getId());
            // Only the star value is copied from the freshly loaded record into the object the
            // list holds.
            conversation.setReachStar(newCon.getReachStar());
            mView.updateConversations();
            mStartingConversation = -1;
            // Full-screen ads are offered only after returning from a started conversation.
            mView.showFullScreenAds();
        }
    }

    public void topicFinish() {
        // With an empty or unset list, no star total is stored.
        if (mConversations != null && mConversations.size() > 0){
            float star = 0;
            for (int i = 0; i < mConversations.size(); i++)
                star += mConversations.get(i).getReachStar();
            // Adds 0.5 and truncates, which rounds half up for non-negative sums. A sum of 4.3
            // gives 4; a sum of 4.6 gives 5.
            int realStar = (int) (star + 0.5f);
            mTopic.setReachStar(realStar);
            // The stored topic id comes from the first conversation's getTopic, not from mTopic.
            mLocalData.updateReachStarOfTopic(mConversations.get(0).getTopic(), realStar);
        }
    }
}

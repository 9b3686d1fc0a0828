/*
 * Keeps a single shared store on top of the default SharedPreferences for user settings, reminder
 * time, cached per-type item counts and a VIP expiry timestamp. Each setter writes with apply,
 * which updates memory at once and saves to disk in the background. Each getter supplies a fixed
 * or caller-given default when the key has never been written, so callers must treat those
 * defaults as "not set".
 */
package com.garmetia.englishpronunciation.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garmetia.englishpronunciation.object.ItemCount;

public class SharedData {
    private final String KEY_AUTO_PLAY = "auto_play";
    private final String KEY_REMIND = "remind";
    private final String KEY_LANGUAGE = "language_code";
    private final String KEY_QUESTION_ROLE = "question_role";
    private final String KEY_ORDER = "read_order";

    private final String KEY_WORD_COUNT = "word_count";
    private final String KEY_PHRASE_COUNT = "phrase_count";
    private final String KEY_QUESTION_COUNT = "question_count";
    private final String KEY_CONVERSATION_COUNT = "conversation_count";
    private final String KEY_REMIND_HOUR = "remind_hour";
    private final String KEY_REMIND_MINUTE = "remind_minute";
    private final String KEY_VIP_EXPIRE = "vip_expire";

    /**
     * Created lazily by getInstance and cleared by destroy.
     */
    private static SharedData instance = null;

    private SharedPreferences preferences;

    private SharedData(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Uses the application context so the singleton does not hold on to an Activity. Later calls
     * ignore their context argument.
     */
    public static SharedData getInstance(Context context) {
        if (instance == null) {
            instance = new SharedData(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The next getInstance builds a fresh object. References already handed out keep working
     * against the same preferences file.
     */
    public static void destroy() {
        instance = null;
    }

    public void saveLanguage(String languageCode) {
        preferences.edit().putString(KEY_LANGUAGE, languageCode).apply();
    }

    public String getLanguage() {
        // Returns null when no language has been saved.
        return preferences.getString(KEY_LANGUAGE, null);
    }

    public void saveAutoPlay(boolean autoPlay) {
        preferences.edit().putBoolean(KEY_AUTO_PLAY, autoPlay).apply();
    }

    public boolean getAutoPlay() {
        // Auto-play is on until the user saves false.
        return preferences.getBoolean(KEY_AUTO_PLAY, true);
    }

    public void saveRemind(boolean remind) {
        preferences.edit().putBoolean(KEY_REMIND, remind).apply();
    }

    /**
     * Returns -1 when no reminder time has been saved. setRemindTime writes hour and minute
     * together.
     */
    public int getRemindHour() {
        return preferences.getInt(KEY_REMIND_HOUR, -1);
    }

    public int getRemindMinute() {
        return preferences.getInt(KEY_REMIND_MINUTE, -1);
    }

    public void setRemindTime(int hour, int minute) {
        // Both values go into one edit, so a reader never sees a new hour with an old minute.
        preferences.edit().putInt(KEY_REMIND_HOUR, hour).putInt(KEY_REMIND_MINUTE, minute).apply();
    }

    public boolean getRemind() {
        // Reminders are off by default.
        return preferences.getBoolean(KEY_REMIND, false);
    }

    public int getLearnQuestionRole() {
        return preferences.getInt(KEY_QUESTION_ROLE, 0);
    }

    public void saveLearnQuestionRole(int role) {
        preferences.edit().putInt(KEY_QUESTION_ROLE, role).apply();
    }

    public void saveReadOrder(int order) {
        preferences.edit().putInt(KEY_ORDER, order).apply();
    }

    /**
     * The caller supplies the fallback used when no order has been saved.
     */
    public int getReadOrder(int defaultOrder) {
        return preferences.getInt(KEY_ORDER, defaultOrder);
    }

    /**
     * All four counts are written in one edit.
     */
    public void saveItemCount(ItemCount itemCount) {
        preferences.edit()
                .putInt(KEY_WORD_COUNT, itemCount.getWordCount())
                .putInt(KEY_PHRASE_COUNT, itemCount.getPhraseCount())
                .putInt(KEY_QUESTION_COUNT, itemCount.getQuestionCount())
                .putInt(KEY_CONVERSATION_COUNT, itemCount.getConversationCount())
                .apply();
    }

    public ItemCount getItemCount() {
        // Each count is -1 when it has never been saved, so on a fresh install this returns an
        // ItemCount with every field at -1.
        int wordCount = preferences.getInt(KEY_WORD_COUNT, -1);
        int phraseCount = preferences.getInt(KEY_PHRASE_COUNT, -1);
        int questionCount = preferences.getInt(KEY_QUESTION_COUNT, -1);
        int convCount = preferences.getInt(KEY_CONVERSATION_COUNT, -1);
        ItemCount itemCount = new ItemCount();
        itemCount.setWordCount(wordCount);
        itemCount.setPhraseCount(phraseCount);
        itemCount.setConversationCount(convCount);
        itemCount.setQuestionCount(questionCount);
        return itemCount;
    }

    public void setVipExpire(long expireTime) {
        preferences.edit().putLong(KEY_VIP_EXPIRE, expireTime).apply();
    }

    /**
     * The caller supplies the fallback used when no expiry has been stored.
     */
    public long getVipExpire(long defaultValue) {
        return preferences.getLong(KEY_VIP_EXPIRE, defaultValue);
    }
}

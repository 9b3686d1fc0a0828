/*
 * Gathers startup data into the shared Data singleton. It loads item counts and config from the
 * remote service, with cached counts as a fallback, sets a VIP flag, and sums star totals from
 * locally stored daily statistics. The constructor initialises RemoteData with the app's
 * signing-certificate SHA-1, and loadConfig relies on that having happened. loadConfig reports
 * through loadCountFinish and loadStatistics through loadDataFinish. Days are yyyyMMdd strings,
 * whose fixed width lets string comparison order them as dates.
 */
package com.garmetia.englishpronunciation.activity.welcome;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.RemoteContact;
import com.garmetia.englishpronunciation.model.RemoteData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.object.ItemCount;
import com.garmetia.englishpronunciation.object.Statistic;
import com.garmetia.englishpronunciation.util.Security;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WelcomePresenter {
    private final String TAG = "WelcomePresenter";
    private Context mContext;
    private WelcomeContact.View mView;

    public WelcomePresenter(Context context, WelcomeContact.View view) {
        mContext = context;
        mView = view;
        // The fingerprint goes to RemoteData.init, which must run before RemoteData.getInstance is
        // used in loadConfig.
        String sha1 = Security.getCertificateSHA1Fingerprint(context);
        RemoteData.init(sha1);
    }

    public void checkVip() {
        // Always clears the VIP flag; no lookup is made and no callback is sent.
        Data.getInstance().setVip(false);
    }

    public void loadConfig() {
        // Stays 0 if the package lookup fails, and that 0 is what the config request receives.
        int versionCode = 0;
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        RemoteData.getInstance().getConfig(versionCode, new RemoteContact.TaskCompleteListener<Config>() {
            @Override
            public void onGetDataSuccess(@NonNull Config config) {
                ItemCount data = config.getItemCount();
                Data.getInstance().setWordCount(data.getWordCount());
                Data.getInstance().setPhraseCount(data.getPhraseCount());
                Data.getInstance().setQuestionCount(data.getQuestionCount());
                Data.getInstance().setConversationCount(data.getConversationCount());
                // Counts are saved locally so the error path can reuse them when a later request
                // fails.
                SharedData.getInstance(mContext).saveItemCount(data);
                Data.getInstance().setConfig(config);
                // The item count is cleared on the config only after its four values have been
                // copied into Data and SharedData.
                config.setItemCount(null);
                mView.loadCountFinish();
            }

            @Override
            public void onGetDataError(int errorCode) {
                ItemCount data = SharedData.getInstance(mContext).getItemCount();
                // Cached counts are applied only when none of the four is -1; otherwise Data keeps
                // whatever counts it already held.
                if (data.getWordCount() != -1
                        && data.getPhraseCount() != -1
                        && data.getQuestionCount() != -1
                        && data.getConversationCount() != -1) {
                    Data.getInstance().setWordCount(data.getWordCount());
                    Data.getInstance().setPhraseCount(data.getPhraseCount());
                    Data.getInstance().setQuestionCount(data.getQuestionCount());
                    Data.getInstance().setConversationCount(data.getConversationCount());
                }
                // A fresh config carrying only the no-network code is stored, and the load still
                // counts as finished so the splash can move on.
                Config config = new Config();
                config.setNotiCode(Config.APP_NO_NETWORK_CODE);
                Data.getInstance().setConfig(config);
                mView.loadCountFinish();
            }
        });
    }

    public void loadStatistics() {
        // Rebuilds the six placeholder days first, so the matching loop at the end has entries to
        // fill.
        createLastWeekStatistic();
        String today = getToday();
        // This is the Monday of the current week, which starts on Monday in every locale, not the
        // date seven days back.
        String lastWeek = getLastWeek();
        Data.getInstance().setDay(today);

        List<Statistic> statistics = LocalData.getInstance(mContext).loadStatistics();
        int wordStar = 0;
        int questionStar = 0;
        int phraseStar = 0;
        int conStar = 0;
        int todayPosition = -1;
        int lastWeekWord = 0;
        int lastWeekPhrase = 0;
        int lastWeekQuestion = 0;
        int lastWeekCon = 0;
        int i;
        // Every stored day except today adds to the totals. A row equal to today only records its
        // index, and if several match, the last one wins. The same row can also count toward the
        // before-this-week sums below.
        for (i = 0; i < statistics.size(); i++) {
            if (statistics.get(i).getDay().compareTo(today) != 0) {
                wordStar += statistics.get(i).getWordStar();
                phraseStar = phraseStar + statistics.get(i).getPhraseStar();
                questionStar = questionStar + statistics.get(i).getQuestionStar();
                conStar = conStar + statistics.get(i).getConversationStar();
            } else {
                todayPosition = i;
            }

            // Counts every row dated before this week's Monday, not only the previous seven days.
            // A row dated the Sunday just before that Monday compares lower and is added, while
            // the Monday itself and later days are not.
            if (statistics.get(i).getDay().compareTo(lastWeek) < 0) {
                lastWeekWord = lastWeekWord + statistics.get(i).getWordStar();
                lastWeekPhrase = lastWeekPhrase + statistics.get(i).getPhraseStar();
                lastWeekQuestion = lastWeekQuestion + statistics.get(i).getQuestionStar();
                lastWeekCon = lastWeekCon + statistics.get(i).getConversationStar();
            }
        }

        Data data = Data.getInstance();
        data.setTotalReachWordStar(wordStar);
        data.setTotalReachPhraseStar(phraseStar);
        data.setTotalReachQuestionStar(questionStar);
        data.setTotalReachConversationStar(conStar);

        data.setLastWeekReachWordStar(lastWeekWord);
        data.setLastWeekReachPhraseStar(lastWeekPhrase);
        data.setLastWeekReachQuestionStar(lastWeekQuestion);
        data.setLastWeekReachConversationStar(lastWeekCon);

        // Today's row sets Data's day counts. Without one, an empty row for today is saved and
        // Data's day counts are left as they were.
        if (todayPosition != -1) {
            Statistic todayStatistic = statistics.get(todayPosition);
            data.setDayReachWordStar(todayStatistic.getWordStar());
            data.setDayReachPhraseStar(todayStatistic.getPhraseStar());
            data.setDayReachQuestionStar(todayStatistic.getQuestionStar());
            data.setDayReachConversationStar(todayStatistic.getConversationStar());
        } else {
            Statistic statistic = new Statistic(today);
            LocalData.getInstance(mContext).saveStatistic(statistic);
        }

        List<Statistic> lastWeekStatistics = Data.getInstance().getLastWeekStatistic();
        // Scans at most the last eight rows, newest first; for 20 rows, i runs from 19 down to 12.
        // Each row whose day matches a placeholder replaces it, so Data's list holds real rows
        // where they exist and empty ones elsewhere.
        for (i = statistics.size() - 1; i >= 0 && i > statistics.size() - 9; i--) {
            for (int j = 0; j < lastWeekStatistics.size(); j++) {
                if (lastWeekStatistics.get(j).getDay().equals(statistics.get(i).getDay())) {
                    lastWeekStatistics.set(j, statistics.get(i));
                    break;
                }
            }
        }

        mView.loadDataFinish();
    }

    private String getToday() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        return dateFormat.format(c.getTime());
    }

    private String getLastWeek() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return dateFormat.format(c.getTime());
    }

    private void createLastWeekStatistic() {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        // Starting seven days back and stepping forward one day six times yields the six days
        // before today, oldest first; today itself is left out.
        c.add(Calendar.DATE, -7);

        // Clearing first keeps repeated calls from piling up duplicate days.
        Data.getInstance().getLastWeekStatistic().clear();

        for (int i = 0; i < 6; i++) {
            c.add(Calendar.DATE, 1);
            String day = dateFormat.format(c.getTime());
            Statistic statistic = new Statistic(day);
            Data.getInstance().getLastWeekStatistic().add(statistic);
        }
    }


}

/*
 * Shows the languages listed in a string array resource, sorted by name, and saves the one the
 * user taps before opening the main screen. onCreate binds the views and then calls init. init
 * builds the Language list, hands it to LanguageAdapter, and scrolls to the device's language if
 * it is in the list. A tap passes the adapter position to selectLanguage. That position indexes
 * into the same sorted list.
 */
package com.garmetia.englishpronunciation.activity.chooseLanguage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.main.MainActivity;
import com.garmetia.englishpronunciation.adapter.LanguageAdapter;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ChooseLanguageActivity extends AppCompatActivity {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.rv_languages) RecyclerView mRvLanguages;

    private LanguageAdapter mAdapter;
    private List<Language> mLanguages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);
        // Binding must come before init, because init uses mRvLanguages.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        String[] lans = getResources().getStringArray(R.array.languages);
        mLanguages = new ArrayList<>();
        int i;
        for (i = 0; i < lans.length; i++){
            // "[|]" is a regex character class, so the pipe is matched literally. A bare "|" would
            // be an empty alternation and split the entry into single characters. For "ab|Cd",
            // result is ["ab", "Cd"]. An entry with no pipe makes result[1] throw
            // ArrayIndexOutOfBoundsException.
            String[] result = lans[i].split("[|]");
            Language language = new Language(result[0], result[1]);
            mLanguages.add(language);
        }
        // String.compareTo is case-sensitive, so uppercase names sort before lowercase ones. All
        // positions used later refer to this sorted order.
        Collections.sort(mLanguages, new Comparator<Language>() {
            @Override
            public int compare(Language lan1, Language lan2) {
                return lan1.getName().compareTo(lan2.getName());
            }
        });
        mAdapter = new LanguageAdapter(this, mLanguages);
        mAdapter.setClickListener(new LanguageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is valid for mLanguages because the adapter was built from this
                // same list.
                selectLanguage(position);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvLanguages.setAdapter(mAdapter);
        mRvLanguages.setLayoutManager(layoutManager);
        // Locale.getLanguage returns a lowercase code such as "en". Language codes from the array
        // must use the same form to match. If none match, the list stays at the top.
        String curLan = Locale.getDefault().getLanguage();
        for (i = 0; i < mLanguages.size(); i++){
            if (mLanguages.get(i).getCode().equals(curLan)){
                Log.i(TAG, "Device language = " + curLan);
                // Scrolls to the first match only, with the item placed 3 pixels below the top
                // edge.
                layoutManager.scrollToPositionWithOffset(i, 3);
                break;
            }
        }
    }

    private void selectLanguage(int position){
        String code = mLanguages.get(position).getCode();
        // The code is stored through SharedData before MainActivity starts. finish then removes
        // this screen, so Back does not return to it.
        SharedData.getInstance(this).saveLanguage(code);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}

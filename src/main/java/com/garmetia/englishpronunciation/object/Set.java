/*
 * Describes one of the four content types (word, phrase, question, conversation) by an int type
 * code and derives its label and icon resource ids from that code. The constructor fixes the name
 * and icon once, while getSetName maps the current code to a lowercase name string on each call.
 */
package com.garmetia.englishpronunciation.object;

import com.garmetia.englishpronunciation.R;

/**
 * describe set of word, phrase, question, conversation
 */
public class Set {
    // type of set
    public static final int SET_WORD = 0;
    public static final int SET_PHRASE = 1;
    public static final int SET_QUESTION = 2;
    public static final int SET_CONVERSATION = 3;

    private int id;         // set type
    private int nameId;     // set name
    private int iconId;     // set icon

    /**
     * create set by set type
     * @param id set type
     */
    public Set(int id) {
        this.id = id;
        // An id outside 0 to 3 matches no case, so nameId and iconId stay 0 while id keeps the
        // given value.
        switch (id){
            case SET_WORD:
                nameId = R.string.label_words;
                iconId = R.drawable.ic_word_set;
                break;
            case SET_PHRASE:
                nameId = R.string.label_phrases;
                iconId = R.drawable.ic_phrase_set;
                break;
            case SET_QUESTION:
                nameId = R.string.label_questions;
                iconId = R.drawable.ic_question_set;
                break;
            case SET_CONVERSATION:
                nameId = R.string.label_conversations;
                iconId = R.drawable.ic_conversation_set;
                break;
        }
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing id here does not update nameId or iconId. Afterwards getSetName follows the new
     * type while the name and icon still belong to the old one.
     */
    public void setId(int id) {
        this.id = id;
    }

    /** get correspond set name of set type */
    public String getSetName(){
        switch (id){
            case SET_WORD:
                return "word";
            case SET_PHRASE:
                return "phrase";
            case SET_QUESTION:
                return "question";
            case SET_CONVERSATION:
                return "conversation";
            default:
                // Unknown codes give an empty string rather than null.
                return "";
        }
    }
}

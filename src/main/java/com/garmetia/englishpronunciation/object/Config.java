/*
 * Gson-mapped reply of the config endpoint: a notification code and message, plus an ItemCount of
 * content totals. Four int constants name app states. Keys missing from the JSON leave notiCode at
 * 0 and the other two fields null.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {
    /**
     * Shares the value 0 with the int default, so this is the value notiCode holds whenever it is
     * never set.
     */
    public static final int APP_NO_NETWORK_CODE = 0;
    public static final int APP_NORMAL_CODE = 1;
    public static final int APP_OLD_CODE = 2;
    public static final int APP_MAINTAIN_CODE = 3;

    @Expose
    @SerializedName("noti_code")
    private int notiCode;
    @Expose
    @SerializedName("noti_message")
    private String notiMessage;
    @Expose
    @SerializedName("item_count")
    private ItemCount itemCount;

    public String getNotiMessage() {
        return notiMessage;
    }

    public void setNotiMessage(String notiMessage) {
        this.notiMessage = notiMessage;
    }

    public int getNotiCode() {
        return notiCode;
    }

    public void setNotiCode(int notiCode) {
        this.notiCode = notiCode;
    }

    public ItemCount getItemCount() {
        return itemCount;
    }

    public void setItemCount(ItemCount itemCount) {
        this.itemCount = itemCount;
    }
}

package com.garmetia.englishpronunciation.object;

/**
 * A VIP package shown by BuyVipDialog. The price stays null until a store fills it.
 */
public class SubscriptionItem {
    private String name;
    private String detail;
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPrice() {
        return price;
    }
}

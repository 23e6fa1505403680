/*
 * Holds the app-wide configuration: tab colours, alternating odd and even row bar and text
 * colours, a background image, the email-check key, the currency and the module list. It has only
 * getters. Its strings start null.
 */
package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;

/**
 * The app's configuration from the backend: colours, keys, currency and its modules.
 */
public class AppConfigModel {

    private String status;
    private String tabColorCode;
    private String tabTextColorCode;
    private String globalOddRowBarColor;
    private String globalOddRowTextColor;
    private String globalEvenRowBarColor;
    private String globalEvenRowTextColor;
    private String globalBackgroundAndroidImage;
    private String emailValidateKey;
    private String currency;
    /**
     * Starts as an empty list, so GlobalSingleton.setAppConfigModel can loop over a fresh model's
     * modules without failing, keying each module by its relation id.
     */
    private ArrayList<AppModuleModel> modules = new ArrayList<AppModuleModel>();

    public String getStatus() {
        return status;
    }

    public String getTabColorCode() {
        return tabColorCode;
    }

    public String getTabTextColorCode() {
        return tabTextColorCode;
    }

    public String getGlobalOddRowBarColor() {
        return globalOddRowBarColor;
    }

    public String getGlobalOddRowTextColor() {
        return globalOddRowTextColor;
    }

    public String getGlobalEvenRowBarColor() {
        return globalEvenRowBarColor;
    }

    public String getGlobalEvenRowTextColor() {
        return globalEvenRowTextColor;
    }

    public String getGlobalBackgroundAndroidImage() {
        return globalBackgroundAndroidImage;
    }

    public String getEmailValidateKey() {
        return emailValidateKey;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<AppModuleModel> getModules() {
        return modules;
    }
}

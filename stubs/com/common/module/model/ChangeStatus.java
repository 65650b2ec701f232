package com.common.module.model;

/**
 * Stand-in for the maker's common module (not served): the "changeStatus" part of the ad-data
 * answer, read with Gson. JSON fields: appLogo, description, buttonText, playStoreUrl (strings).
 */
public class ChangeStatus {

    private String appLogo;
    private String description;
    private String buttonText;
    private String playStoreUrl;

    public String getAppLogo() {
        return appLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }
}

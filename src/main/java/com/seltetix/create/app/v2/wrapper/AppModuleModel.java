/*
 * One module's relation id, type, title and background image, read-only. GlobalSingleton maps
 * modules by relation id, and with a duplicate id the later module wins.
 */
package com.seltetix.create.app.v2.wrapper;

/**
 * One module of the app as the backend configures it.
 */
public class AppModuleModel {

    private String relationId;
    private String moduleType;
    private String title;
    private String backgroundAndroidImage;

    public String getRelationId() {
        return relationId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getTitle() {
        return title;
    }

    public String getBackgroundAndroidImage() {
        return backgroundAndroidImage;
    }
}

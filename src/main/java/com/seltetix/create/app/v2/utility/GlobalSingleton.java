package com.seltetix.create.app.v2.utility;

import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.HashMap;

/**
 * The app's configuration from the backend, shared by every screen for the life of the process.
 */
public class GlobalSingleton {

    /** The app id the modules belong to. */
    public static String currentlyClicked = "";
    /** The relation id of the module now open. */
    public static String currentlyRelationId = "";

    private static GlobalSingleton instance;

    private AppConfigModel appConfigModel = new AppConfigModel();
    private HashMap<String, AppModuleModel> appModuleConfigList = new HashMap<String, AppModuleModel>();

    public static void init() {
        if (instance == null) {
            instance = new GlobalSingleton();
        }
    }

    public static GlobalSingleton getInstance() {
        init();
        return instance;
    }

    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }

    /** Keeps the configuration and keys its modules by relation id. */
    public void setAppConfigModel(AppConfigModel appConfigModel) {
        this.appConfigModel = appConfigModel;
        appModuleConfigList.clear();
        for (AppModuleModel module : appConfigModel.getModules()) {
            appModuleConfigList.put(module.getRelationId(), module);
        }
    }

    public HashMap<String, AppModuleModel> getAppModuleConfigList() {
        return appModuleConfigList;
    }

    public String getEmailValidateKey() {
        return appConfigModel.getEmailValidateKey();
    }
}

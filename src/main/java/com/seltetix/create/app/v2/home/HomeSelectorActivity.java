/*
 * Home screen: onCreate asks the backend for the app's configuration and passes itself as the
 * callback. On success, onSuccess stores the configuration in GlobalSingleton and lists the module
 * titles; a failed request or a status other than "1" shows the error dialog instead. A tap looks
 * up the module at the same position, records its relation id and opens the screen for its type.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.get_a_quote.GetAQuoteActivity;
import com.seltetix.create.app.v2.feedback.FeedbackActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.youku.YouKuCategoryListActivity;
import com.seltetix.create.app.v2.yt_live_streaming.YouTubeLiveActivity;

import java.util.ArrayList;

/**
 * Home: loads the app's configuration into GlobalSingleton and lists its modules; a tapped
 * module opens its screen.
 */
public class HomeSelectorActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * modules and the list's titles are kept in the same order, so a row's position is also the
     * index of its module.
     */
    private ListView moduleList;
    private final ArrayList<AppModuleModel> modules = new ArrayList<AppModuleModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_home_selector, getString(R.string.app_name));
        moduleList = (ListView) findViewById(R.id.module_list);
        moduleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This only works once onSuccess has filled modules; until then the list has no
                // rows that could be tapped.
                openModule(modules.get(position));
            }
        });
        // The reply comes back in onSuccess or onError, because this activity is passed as the
        // callback.
        ApiClient.AppManagement.getAppConfiguration(this, genericProgressDialog, ApiParameters.getAppConfigMap(this), this);
    }

    @Override
    public void onSuccess(Object response) {
        // A reply of another type fails the instanceof test and goes to the error dialog, just
        // like a status other than "1".
        if (response instanceof AppConfigModel && "1".equals(((AppConfigModel) response).getStatus())) {
            AppConfigModel config = (AppConfigModel) response;
            // Both the app id and the whole configuration are stored globally before the list is
            // built.
            GlobalSingleton.currentlyClicked = ApiParameters.getAppId(this);
            globalSingleton.setAppConfigModel(config);
            // The list is cleared before it is refilled, so a repeated reply replaces the modules
            // and does not add a second copy.
            modules.clear();
            modules.addAll(config.getModules());
            ArrayList<String> titles = new ArrayList<String>();
            for (AppModuleModel module : modules) {
                titles.add(module.getTitle());
            }
            moduleList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }

    private void openModule(AppModuleModel module) {
        // The relation id is stored before the type is checked, so it changes even when the tap
        // opens nothing.
        GlobalSingleton.currentlyRelationId = module.getRelationId();
        Class<?> screen = null;
        // The switch compares strings, so a null module type would throw here.
        switch (module.getModuleType()) {
            case "get_a_quote":
                screen = GetAQuoteActivity.class;
                break;
            case "youku":
                screen = YouKuCategoryListActivity.class;
                break;
            case "feedback":
                screen = FeedbackActivity.class;
                break;
            case "youtube_live":
                screen = YouTubeLiveActivity.class;
                break;
            case "restaurant":
                screen = FoodCategoryActivity.class;
                break;
            // An unknown module type leaves screen null, and the tap then does nothing.
            default:
                break;
        }
        if (screen != null) {
            startActivity(new Intent(this, screen));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}

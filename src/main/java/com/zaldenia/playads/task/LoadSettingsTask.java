/*
 * Runs off the main thread to give the app's settings. JSON kept from an earlier run wins, and
 * only without it is the ad server asked; the server's settings JSON is then kept for the next
 * run, so once kept, settings are not fetched again by this task.
 */
package com.zaldenia.playads.task;

import android.content.Context;

import com.zaldenia.playads.http.HttpClient;
import com.zaldenia.playads.model.http.SettingsServerResponse;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.persist.KeyValManager;

import org.droidparts.concurrent.task.AsyncTaskResultListener;
import org.droidparts.concurrent.task.SimpleAsyncTask;
import org.json.JSONObject;

/**
 * Gives the kept settings, or loads them from the ad server and keeps them.
 */
public class LoadSettingsTask extends SimpleAsyncTask<Settings> {

    public LoadSettingsTask(Context ctx, AsyncTaskResultListener<Settings> resultListener) {
        super(ctx, resultListener);
    }

    @Override
    protected Settings onExecute() throws Exception {
        KeyValManager keyVal = new KeyValManager(getContext());
        String json = keyVal.getSettingsJson();
        if (json != null) {
            return new Settings(new JSONObject(json));
        }
        // A failing request throws here before anything is kept.
        SettingsServerResponse response = new HttpClient(getContext()).getSettingsResponse();
        keyVal.setSettingsJson(response.getSettingsJson().toString());
        return response.settings;
    }
}

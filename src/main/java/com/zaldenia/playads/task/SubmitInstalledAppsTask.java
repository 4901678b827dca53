/*
 * Background task, with no result listener, that posts one entry per installed package to the ad
 * server. It skips the run while the last send is younger than frequencyDays.
 */
package com.zaldenia.playads.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zaldenia.playads.http.HttpClient;
import com.zaldenia.playads.model.InstalledApp;
import com.zaldenia.playads.model.http.ServerResponse;
import com.zaldenia.playads.persist.KeyValManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.droidparts.concurrent.task.SimpleAsyncTask;

/**
 * Sends the list of installed apps to the ad server, at most once in the given number of days.
 */
public class SubmitInstalledAppsTask extends SimpleAsyncTask<ServerResponse> {

    private final int frequencyDays;

    public SubmitInstalledAppsTask(Context ctx, int frequencyDays) {
        super(ctx, null);
        this.frequencyDays = frequencyDays;
    }

    @Override
    protected ServerResponse onExecute() throws Exception {
        KeyValManager keyVal = new KeyValManager(getContext());
        long now = System.currentTimeMillis();
        // With 7 days and a last send 3 days ago, the gap is below 604800000 ms, so nothing is
        // sent; a kept time of 0 always passes.
        if (now - keyVal.getAppsSubmittedAt() < TimeUnit.DAYS.toMillis(frequencyDays)) {
            return null;
        }
        List<InstalledApp> apps = new ArrayList<InstalledApp>();
        for (PackageInfo info : getContext().getPackageManager().getInstalledPackages(0)) {
            apps.add(new InstalledApp(info));
        }
        ServerResponse resp = new HttpClient(getContext()).postInstalledApps(apps);
        // Stamped only after the post returns, so a failing post leaves the old time and the next
        // run tries again.
        keyVal.setAppsSubmittedAt(now);
        return resp;
    }
}

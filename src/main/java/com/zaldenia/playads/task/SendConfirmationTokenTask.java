/*
 * Posts a confirmation token to the ad server on a background task and hands the server's response
 * to the listener.
 */
package com.zaldenia.playads.task;

import android.content.Context;

import com.zaldenia.playads.http.HttpClient;
import com.zaldenia.playads.model.http.ServerResponse;

import org.droidparts.concurrent.task.AsyncTaskResultListener;
import org.droidparts.concurrent.task.SimpleAsyncTask;

/**
 * Tells the ad server that the promos of a token were shown.
 */
public class SendConfirmationTokenTask extends SimpleAsyncTask<ServerResponse> {

    private final String token;

    public SendConfirmationTokenTask(Context ctx, String token, AsyncTaskResultListener<ServerResponse> resultListener) {
        super(ctx, resultListener);
        this.token = token;
    }

    @Override
    protected ServerResponse onExecute() throws Exception {
        // A new client is made for each run, and the token is sent as given, with no check for
        // null or empty.
        return new HttpClient(getContext()).postConfirmationToken(token);
    }
}

package com.facebook;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK 3 RequestAsyncTask: answers its requests off the main thread and
 * hands each response to its request's callback on the main thread.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, List<Response>> {

    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        System.out.println("Facebook SDK stand-in: new RequestAsyncTask(" + requests.length + " requests)");
        this.requests = requests;
    }

    @Override
    protected List<Response> doInBackground(Void... params) {
        List<Response> responses = new ArrayList<Response>();
        for (Request request : requests)
            responses.add(request.answer());
        return responses;
    }

    @Override
    protected void onPostExecute(List<Response> responses) {
        for (int i = 0; i < requests.length; i++)
            requests[i].deliver(responses.get(i));
    }
}

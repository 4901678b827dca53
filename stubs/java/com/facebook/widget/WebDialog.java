/*
 * The parameters are shown as plain text in an AlertDialog instead of in the Facebook web dialog.
 * Sending completes with an id counted up from 1 within this process, not one issued by Facebook.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK 3 WebDialog (the feed and app-request dialogs): a plain dialog
 * showing what would be posted. "Send" completes with the new post or request id, "Cancel" with
 * FacebookOperationCanceledException.
 */
public class WebDialog extends AlertDialog {

    private static int lastId = 0;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private WebDialog(Context context, final String action, Bundle parameters, final OnCompleteListener listener) {
        super(context);
        setTitle("Facebook " + action);
        StringBuilder text = new StringBuilder();
        for (String key : parameters.keySet())
            text.append(key).append(": ").append(parameters.get(key)).append('\n');
        setMessage(text);
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "Send", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Bundle values = new Bundle();
                // A feed send returns post_id and an app request returns request; for example, the
                // first send in a process gives "1".
                values.putString("feed".equals(action) ? "post_id" : "request", String.valueOf(++lastId));
                System.out.println("Facebook SDK stand-in: WebDialog " + action + " sent " + values);
                if (listener != null)
                    listener.onComplete(values, null);
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("Facebook SDK stand-in: WebDialog " + action + " cancelled");
                if (listener != null)
                    listener.onComplete(null, new FacebookOperationCanceledException("User canceled the dialog."));
            }
        });
    }

    @Override
    public void show() {
        System.out.println("Facebook SDK stand-in: WebDialog.show()");
        super.show();
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        Builder(Context context, Session session, String action, Bundle parameters) {
            System.out.println("Facebook SDK stand-in: new WebDialog builder(" + action + ", " + session + ", " + parameters + ")");
            this.context = context;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            System.out.println("Facebook SDK stand-in: WebDialog.Builder.setOnCompleteListener(" + listener + ")");
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            System.out.println("Facebook SDK stand-in: WebDialog.Builder.build() of " + action);
            return new WebDialog(context, action, parameters, listener);
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "apprequests", parameters);
        }
    }
}

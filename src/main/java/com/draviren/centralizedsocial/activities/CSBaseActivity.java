package com.draviren.centralizedsocial.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.draviren.centralizedsocial.dao.request.SignupRequest;
import com.draviren.centralizedsocial.dao.response.LoginResponse;
import com.draviren.centralizedsocial.utils.Utils;
import com.tinidream.ngage.R;

/**
 * Base of the social login screens: their progress and alert dialogs, and the sign-in task that
 * the e-mail and guest screens share.
 */
public class CSBaseActivity extends Activity {

    /** A waiting dialog that the user cannot dismiss; the caller shows it. */
    protected ProgressDialog getProgressDialog(Context context, int messageResource) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(messageResource));
        return dialog;
    }

    /** An alert that only its one button dismisses; the caller shows it. */
    protected AlertDialog.Builder getAlertDialog(Context context, int titleResource, int messageResource, int buttonTextResource) {
        return new AlertDialog.Builder(context).setTitle(titleResource).setMessage(messageResource)
                .setPositiveButton(buttonTextResource, null).setCancelable(false);
    }

    /**
     * Sends a sign-in or sign-up off the main thread behind a waiting dialog. On success the user
     * is cached under "cSocial_user_data" and the screen finishes with resultCode; otherwise an
     * alert tells why and the screen stays.
     */
    protected abstract class LoginTask extends AsyncTask<SignupRequest, Void, LoginResponse> {
        private final int resultCode;
        private ProgressDialog progress;

        protected LoginTask(int resultCode) {
            this.resultCode = resultCode;
        }

        /** The message for a refused request: 81001 means the e-mail is taken. */
        protected int onFailure(int statusCode) {
            return statusCode == 81001 ? R.string.msg_email_already_taken : R.string.msg_request_failed;
        }

        @Override
        protected void onPreExecute() {
            progress = getProgressDialog(CSBaseActivity.this, R.string.progress_loadinguser);
            progress.show();
        }

        @Override
        protected void onPostExecute(LoginResponse response) {
            progress.dismiss();
            if (response == null || response.getHeader() == null)
                getAlertDialog(CSBaseActivity.this, R.string.text_error, R.string.msg_server_unreachable, R.string.text_ok).show();
            else if (!response.getHeader().getStatus())
                getAlertDialog(CSBaseActivity.this, R.string.text_error, onFailure(response.getHeader().getStatusCode()),
                        R.string.text_ok).show();
            else {
                Utils.writeUserData(CSBaseActivity.this, "cSocial_user_data", response.getUser());
                setResult(resultCode);
                finish();
            }
        }
    }
}

/*
 * Sends a guest sign-up built from the typed user name and lets LoginTask show progress, report
 * errors, cache the user and finish the screen; this class only picks the server call and decides
 * how a taken name is handled. The retry count and the list of names tried live in
 * CentralizedSocialHelper's static fields, so they add up across attempts and screens until
 * something resets them.
 */
package com.draviren.centralizedsocial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.communication.NetworkManager;
import com.draviren.centralizedsocial.dao.LoginType;
import com.draviren.centralizedsocial.dao.request.SignupRequest;
import com.draviren.centralizedsocial.dao.response.LoginResponse;
import com.draviren.centralizedsocial.utils.SoundController;
import com.tinidream.ngage.R;

/**
 * Guest sign up by a user name, ending with result 500 once the user is cached. A name the server
 * has already given out (status 81002) counts a retry and joins signupUserNames.
 */
public class GuestLoginActivity extends CSBaseActivity implements View.OnClickListener {

    /**
     * Status code the server sends back when the guest name is already in use.
     */
    private static final int USERNAME_TAKEN = 81002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        findViewById(R.id.btnGuestLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SoundController.getInstance().playSound(SoundController.CLICK_EFFECT, 1f);
        // Final, so the anonymous task's onFailure can still read it when the answer arrives later
        // on the main thread.
        final String name = ((TextView) findViewById(R.id.etUsername)).getText().toString();
        SignupRequest request = new SignupRequest();
        request.setUsername(name);
        request.setLoginType(LoginType.GUEST);
        // 500 is the same result code that an e-mail sign-in uses for an existing user.
        new LoginTask(500) {
            @Override
            protected LoginResponse doInBackground(SignupRequest... params) {
                return NetworkManager.getInstance().signupGuestUser(params[0]);
            }

            @Override
            protected int onFailure(int statusCode) {
                // Other codes fall back to the base messages, where 81001 still maps to the taken
                // e-mail message.
                if (statusCode != USERNAME_TAKEN)
                    return super.onFailure(statusCode);
                CentralizedSocialHelper.signupRetryCount++;
                // Adds a comma only after the first name, so tries of "ann" and then "bob" leave
                // "ann,bob" with a count of 2.
                CentralizedSocialHelper.signupUserNames += (CentralizedSocialHelper.signupUserNames.equals("") ? "" : ",") + name;
                return R.string.msg_username_taken;
            }
        }.execute(request);
    }
}

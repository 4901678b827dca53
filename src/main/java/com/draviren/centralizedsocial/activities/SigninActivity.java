/*
 * Sends an e-mail sign-in or sign-up through LoginTask; the button the user pressed picks both the
 * server path and the result code the screen finishes with. Both buttons send the same e-mail and
 * password and differ only in path and code.
 */
package com.draviren.centralizedsocial.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draviren.centralizedsocial.communication.NetworkManager;
import com.draviren.centralizedsocial.dao.LoginType;
import com.draviren.centralizedsocial.dao.request.SignupRequest;
import com.draviren.centralizedsocial.dao.response.LoginResponse;
import com.draviren.centralizedsocial.utils.SoundController;
import com.tinidream.ngage.R;

/**
 * E-mail sign in and sign up. A sign in ends with result 500 (an existing user), a sign up with 555
 * (a new user); either caches the user first.
 */
public class SigninActivity extends CSBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        findViewById(R.id.btnSignin).setOnClickListener(this);
        findViewById(R.id.btnSignup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SoundController.getInstance().playSound(SoundController.CLICK_EFFECT, 1f);
        // Both buttons share this listener, so the pressed view's id is the only thing that tells
        // a sign-up from a sign-in.
        final boolean signup = v.getId() == R.id.btnSignup;
        SignupRequest request = new SignupRequest();
        request.setEmail(((TextView) findViewById(R.id.etEmail)).getText().toString());
        request.setPassword(((TextView) findViewById(R.id.etPassword)).getText().toString());
        request.setLoginType(LoginType.EMAIL);
        // Failures use the base onFailure, so status 81001 shows the taken e-mail message.
        new LoginTask(signup ? 555 : 500) {
            @Override
            protected LoginResponse doInBackground(SignupRequest... params) {
                // signup is final and captured here; the choice is fixed before the task starts on
                // its background thread.
                return signup ? NetworkManager.getInstance().signupEmailUser(params[0])
                        : NetworkManager.getInstance().loginEmailUser(params[0]);
            }
        }.execute(request);
    }
}

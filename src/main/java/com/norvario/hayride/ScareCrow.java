/*
 * Main game activity. The native cocos2dcpp library is loaded when the class loads. On creation
 * the helper libraries are initialised with the shared preferences name, and when GameConfig
 * enables them the activity registers for push messages and connects a third-party SDK using its
 * app id and secret. Lifecycle callbacks are forwarded to the analytics and social helpers. The
 * class answers their configuration and email requests through ConfigInterface and
 * ELEmailDelegate, and onDestroy ends the whole process.
 */
package com.norvario.hayride;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.draviren.analytics.AnalyticsHelper;
import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.utils.ConfigInterface;
import com.draviren.easylib.ELHelper;
import com.draviren.easylib.modules.ELEmailDelegate;
import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.LocaleManager;
import com.google.android.gcm.GCMRegistrar;
import com.tapjoy.TapjoyConnect;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ScareCrow extends Cocos2dxActivity implements ConfigInterface, ELEmailDelegate {

    /**
     * Also used by GCMIntentService to store the registration id; because it is a mutable static,
     * changing it changes the file both classes read and write.
     */
    public static String SHARED_PREFS_NAME = "scarecrow_prefs";
    private static final String TAG = "JAVA ScareCrow";
    static {
        // Loaded in the static initializer so the native code is available before any instance is
        // created.
        System.loadLibrary("cocos2dcpp");
    }

    static ProgressDialog progressDialog = null;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        /* To be called first thing when Application is Start */
        ELHelper.init(this, this, SHARED_PREFS_NAME);
        // The social helper is given its config and prefs before it receives the saved-state
        // bundle; the analytics helper follows the same init-then-onCreate order.
        CentralizedSocialHelper.init(this, this, SHARED_PREFS_NAME);
        CentralizedSocialHelper.onCreate(bundle);
        AnalyticsHelper.init(this, SHARED_PREFS_NAME);
        AnalyticsHelper.onCreate();


        // Instantiate push notification service.
        if (GameConfig.getInstance().getIsNotificationSupported() == true)
            instantiateGCMService();

        // Runs only when GameConfig enables the integration; the application context is passed
        // rather than the activity.
        if (GameConfig.getInstance().getIsTapJoyIntegrated() == true) {
            String app_id = GameConfig.getInstance().getTapJoyAppId();
            String app_secret = GameConfig.getInstance().getTapJoyAppSecret();
            TapjoyConnect.requestTapjoyConnect(getApplicationContext(), app_id, app_secret);
        }

    }

    @Override
    public void onBackPressed() {
        // The analytics helper gets the back press first; when it returns true, default handling,
        // which would finish the activity, is skipped.
        if (!AnalyticsHelper.onBackPressed())
            super.onBackPressed();
    }

    /**
     * Instantiate GCM service
     **/
    private void instantiateGCMService() {

        try {
            // These checks throw when the device or manifest lacks push support; the catch below
            // logs the exception so the activity still starts.
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            String registration_id = GCMRegistrar.getRegistrationId(this);
            // An empty id means the app is not yet registered. Registration then completes later,
            // and GCMIntentService.onRegistered stores the id. Otherwise the cached id is copied
            // into preferences now.
            if ("".equals(registration_id)) {
                GCMRegistrar.register(this, GameConfig.getInstance().getGCMKey());

            } else {

        /* Store registration id in shared prefference */
                SharedPreferences prefs = getSharedPreferences(ScareCrow.SHARED_PREFS_NAME,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("gcm_registration_id", registration_id);
                editor.commit();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void onPause() {

        // The analytics helper is paused before the framework's onPause runs.
        AnalyticsHelper.onPause();
        super.onPause();
    }

    protected void onStart() {
        super.onStart();
        AnalyticsHelper.onStart();
        CentralizedSocialHelper.onStart();
    }

    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnalyticsHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.onResume();
        ELHelper.onResume();
    }

    protected void onStop() {
        // Helpers are stopped before super.onStop, the reverse of their order in onStart.
        CentralizedSocialHelper.onStop();
        AnalyticsHelper.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CentralizedSocialHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        AnalyticsHelper.onDestroy();
        super.onDestroy();
        // Killing the process after super.onDestroy means the native library and all static fields
        // start fresh on the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // =================================================================
    // =================================================================
    // =============== Methods implementation ==========================
    // =================================================================
    // =================================================================


    @Override
    public String getGameCode() {
        // Fixed identifiers returned to the helper libraries through ConfigInterface.
        return "HR";
    }

    @Override
    public String getFBAppTitle() {
        return "HAYRIDE";
    }

    @Override
    public String getFBAppUrl() {
        return "www.studio.example";
    }

    @Override
    public String getFBAppName() {
        return "HAYRIDE";
    }

    /**
     * Get current application version.
     */

    @Override
    public float getAppVersion() {
        // The version name is parsed as a float, so "1.2" gives 1.2f. A name such as "1.2.3" fails
        // to parse, and the default 1.0f is returned.
        float version = 1.0f;
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version = Float.parseFloat(versionName);
        } catch (Exception e) {
        }
        return version;
    }

    @Override
    public String getGameId() {
        return "1";
    }

    @Override
    public void openEmailDialog(Intent intent) {
        try {
            // The chooser is titled with the app name. If starting it throws, for example when no
            // email app is available, a localized message is shown instead.
            startActivity(Intent.createChooser(intent, getFBAppName()));

        } catch (Exception e) {
            Toast.makeText(ScareCrow.this, LocaleManager.getInstance().getValueForKey("SIGNIN_TO_AN_EMAIL_MSG"), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public String getFacebookAppId() {
        // Unlike the fixed values above, this one is read from the GameConfig singleton.
        return GameConfig.getInstance().getFacebookAppId();
    }
}

package muneris.android.googleplus;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

/** Stand-in for Muneris' +1 button callback: the loaded button, and the intent of a tap on it. */
public interface GooglePlusOneButtonCallback {
    void onGooglePlusOneButtonLoad(PlusOneButton btn);

    void onGooglePlusOneButtonClick(Intent intent);
}

package muneris.android.googleplus;

import android.app.ActivityThread;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.plus.PlusOneButton;

import muneris.android.Muneris;

/**
 * Stand-in for Muneris' GooglePlus module: loads a +1 button for a URL in the application's
 * context and hands it later on the main thread to the registered GooglePlusOneButtonCallbacks;
 * a tap on the button hands them the intent that views the URL.
 */
public class GooglePlus {

    public static void loadPlusOneButton(final String url) {
        System.out.println("Muneris GooglePlus stand-in: loadPlusOneButton(" + url + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlusOneButton button = new PlusOneButton(ActivityThread.currentApplication());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        for (GooglePlusOneButtonCallback callback : Muneris.getCallbacks(GooglePlusOneButtonCallback.class))
                            callback.onGooglePlusOneButtonClick(intent);
                    }
                });
                for (GooglePlusOneButtonCallback callback : Muneris.getCallbacks(GooglePlusOneButtonCallback.class))
                    callback.onGooglePlusOneButtonLoad(button);
            }
        });
    }
}

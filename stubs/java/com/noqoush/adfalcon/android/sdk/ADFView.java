/*
 * No ad is fetched or drawn, and setTestMode and setRefreshDuration are only printed, unlike
 * AdFalcon's view, which requests and refreshes ads over the network.
 */
package com.noqoush.adfalcon.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

/**
 * Stand-in for AdFalcon's banner view: it prints each call it receives. initialize with loadAd
 * answers on the main thread with onLoadAd, or with a MISSING_PARAM error when no site id is
 * given. Tapping the loaded banner opens the full-screen ad as a dialog (onPresentAdScreen), and
 * closing that dialog ends it (onDismissAdScreen).
 */
public class ADFView extends FrameLayout implements ADFAd {

    private ADFListener listener;
    private boolean loaded;

    public ADFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openAdScreen();
            }
        });
    }

    private static void print(String call) {
        System.out.println("AdFalcon stand-in: " + call);
    }

    public void setTestMode(boolean testMode) {
        print("setTestMode(" + testMode + ")");
    }

    public void initialize(final String siteId, ADFAdSize adSize, Object targetingParams,
            ADFListener adListener, boolean loadAd) {
        print("initialize(" + siteId + ", " + adSize + ", " + targetingParams + ", " + adListener + ", " + loadAd + ")");
        listener = adListener;
        if (!loadAd || listener == null)
            return;
        // Only onLoadAd or MISSING_PARAM can result in this stub; NO_AVAILABLE_AD,
        // COMMUNICATION_ERROR and onLeaveApplication never occur.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (siteId == null || siteId.isEmpty()) {
                    listener.onError(ADFView.this, ADFErrorCode.MISSING_PARAM, "site id is missing");
                } else {
                    loaded = true;
                    listener.onLoadAd(ADFView.this);
                }
            }
        });
    }

    public void setRefreshDuration(int seconds) {
        print("setRefreshDuration(" + seconds + ")");
    }

    private void openAdScreen() {
        if (!loaded)
            return;
        listener.onPresentAdScreen(this);
        Dialog screen = new Dialog(getContext(), android.R.style.Theme_NoTitleBar_Fullscreen);
        TextView ad = new TextView(getContext());
        ad.setText("AdFalcon ad");
        screen.setContentView(ad);
        screen.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissAdScreen(ADFView.this);
            }
        });
        screen.show();
    }
}

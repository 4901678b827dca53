/*
 * Drives the ad request flow through static state. Each public call records whether a cache, a
 * show or a random pick was asked for. Settings are loaded if absent, a games request runs for the
 * chosen type, and its result stays in InMem until it is shown. settingsResultListener and
 * gamesResponseListener carry the flow forward, and every failure, including the watchdog timeout,
 * ends in onException. The flags, wipType and ctx are shared by all these steps, so init must run
 * before any request, since tasks and intents use the context it stores.
 */
package com.zaldenia.playads.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaldenia.playads.PlayAdsActivity;
import com.zaldenia.playads.api.PlayAdsListener;
import com.zaldenia.playads.api.PlayAdsPromo;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.api.unity.UnityAPI;
import com.zaldenia.playads.contract.Constants;
import com.zaldenia.playads.model.Promo;
import com.zaldenia.playads.model.PromosWithToken;
import com.zaldenia.playads.model.settings.Settings;
import com.zaldenia.playads.persist.InMem;
import com.zaldenia.playads.persist.KeyValManager;
import com.zaldenia.playads.task.LoadGamesTask;
import com.zaldenia.playads.task.LoadSettingsTask;
import com.zaldenia.playads.task.SendConfirmationTokenTask;
import com.zaldenia.playads.task.SubmitInstalledAppsTask;
import com.zaldenia.playads.util.ConnectivityUtil;
import com.zaldenia.playads.util.ScreenUtil;
import com.zaldenia.playads.util.SettingsUtil;
import com.zaldenia.playads.util.Watchdog;

import java.util.WeakHashMap;

import org.droidparts.concurrent.task.AsyncTaskResultListener;

public class PlayAdsWorker {
    /**
     * Keeps the application context rather than the caller's, so the static field never holds an
     * activity. Clearing both the in-memory and the persisted settings forces the next request
     * through LoadSettingsTask again.
     */
    public static void init(Context ctx, int appId, String appSecret) {
        PlayAdsWorker.ctx = ctx.getApplicationContext();
        InMem.settings = null;
        new KeyValManager(ctx).setSettingsJson(null);
        InMem.appId = appId;
        InMem.appSecret = appSecret;
    }

    public static void addListener(PlayAdsListener listener) {
        // Listeners are keys of a WeakHashMap with null values, so one that nothing else
        // references can drop out, and adding the same listener twice keeps a single entry.
        PlayAdsWorker.listeners.put(listener, null);
    }

    public static void removeListener(PlayAdsListener listener) {
        PlayAdsWorker.listeners.remove(listener);
    }

    public static void cacheRandom() {
        // Clearing randomType makes doCacheRandom choose a fresh type instead of reusing one
        // picked by an earlier call.
        PlayAdsWorker.randomCalled = true;
        PlayAdsWorker.cacheCalled = true;
        PlayAdsWorker.showCalled = false;
        PlayAdsWorker.randomType = null;
        doCacheRandom();
    }

    public static void showRandom(Activity act) {
        // randomType is read before it is cleared. If cacheRandom already picked a type, that type
        // goes through doShow. Otherwise the loading screen is opened and a type is picked now,
        // and showCalled true with cacheCalled false later makes the games request show its
        // result.
        PlayAdsType cachedType = PlayAdsWorker.randomType;
        // Kept for every later intent to PlayAdsActivity, so the ad screens follow the caller's
        // full-screen mode.
        PlayAdsWorker.callingActivityIsFullScreen = ScreenUtil.isFullScreen(act);
        PlayAdsWorker.randomCalled = true;
        PlayAdsWorker.cacheCalled = false;
        PlayAdsWorker.showCalled = true;
        PlayAdsWorker.randomType = null;
        if (cachedType != null) {
            doShow(cachedType);
        } else {
            showLoading(true);
            doCacheRandom();
        }
    }

    public static void cache(PlayAdsType type) {
        PlayAdsWorker.randomCalled = false;
        PlayAdsWorker.cacheCalled = true;
        PlayAdsWorker.showCalled = false;
        doCache(type);
    }

    public static void show(Activity act, PlayAdsType type) {
        PlayAdsWorker.callingActivityIsFullScreen = ScreenUtil.isFullScreen(act);
        PlayAdsWorker.randomCalled = false;
        PlayAdsWorker.cacheCalled = false;
        PlayAdsWorker.showCalled = true;
        doShow(type);
    }

    private static void doCacheRandom() {
        if (InMem.settings == null) {
            // Without settings no type can be picked yet. settingsResultListener calls back into
            // this method once they arrive, provided wipType is null and randomCalled is set.
            new LoadSettingsTask(PlayAdsWorker.ctx, settingsResultListener).execute();
        } else {
            // The pick depends on whether the connection is mobile. A null result means no type
            // qualifies, and it is reported as an error.
            PlayAdsType type = new SettingsUtil(InMem.settings).getNextRandomType(ConnectivityUtil.isMobile(ctx));
            PlayAdsWorker.randomType = type;
            if (type != null) {
                doCache(type);
            } else {
                onException(new Exception("No random type available."));
            }
        }
    }

    private static void doCache(PlayAdsType type) {
        // wipType is set first because both listeners act only on it. With settings in memory,
        // settingsResultListener is called directly so the same code starts the games request. A
        // disabled type fails here without any network call.
        PlayAdsWorker.wipType = type;
        if (InMem.settings != null) {
            if (new SettingsUtil(InMem.settings).isTypeEnabled(type)) {
                settingsResultListener.onAsyncTaskSuccess(InMem.settings);
            } else {
                onException(new Exception("Type " + type + " disabled."));
            }
        } else {
            new LoadSettingsTask(PlayAdsWorker.ctx, settingsResultListener).execute();
        }
    }

    private static void doShow(PlayAdsType type) {
        PlayAdsWorker.wipType = type;
        // When the stored response belongs to this very type, it is delivered at once as if the
        // games request had just succeeded. Otherwise it is requested again behind the loading
        // screen.
        if (InMem.responseType == PlayAdsWorker.wipType) {
            gamesResponseListener.onAsyncTaskSuccess(InMem.promosWithToken);
        } else {
            showLoading(true);
            doCache(type);
        }
    }

    private static void resetResponseData() {
        // Runs after a response is handed to the screen. A GIFT_SCREEN response is kept and
        // relabelled SCRATCH_SCREEN with giftScreenHack set. A later show of SCRATCH_SCREEN then
        // reuses those promos without a request, without onShown and without a confirmation token,
        // and that pass clears them. Any other type clears the stored response, so the next show
        // fetches again.
        if (InMem.responseType == PlayAdsType.GIFT_SCREEN) {
            InMem.responseType = PlayAdsType.SCRATCH_SCREEN;
            PlayAdsWorker.giftScreenHack = true;
        } else {
            InMem.responseType = null;
            InMem.promosWithToken = null;
            PlayAdsWorker.giftScreenHack = false;
        }
    }

    private static void onException(Exception e) {
        // The request is over: a late response is dropped, and cacheRandom picks a new type.
        PlayAdsWorker.wipType = null;
        notifyOnError(e);
        PlayAdsWorker.watchdog.cancel();
        // A show may have opened the loading screen, so PlayAdsActivity gets a finish intent.
        // showCalled is cleared first, so a second error sends no second intent.
        if (PlayAdsWorker.showCalled) {
            PlayAdsWorker.showCalled = false;
            Intent intent = PlayAdsActivity.getFinishIntent(PlayAdsWorker.ctx, PlayAdsWorker.callingActivityIsFullScreen);
            PlayAdsWorker.ctx.startActivity(intent);
        }
    }

    private static void showLoading(boolean loading) {
        Intent intent = PlayAdsActivity.getShowLoadingIntent(PlayAdsWorker.ctx, PlayAdsWorker.callingActivityIsFullScreen, loading);
        PlayAdsWorker.ctx.startActivity(intent);
    }

    static void notifyOnClosed(PlayAdsType type) {
        // Forwards only to UnityAPI, and only when its listener is registered. Other listeners get
        // no close event from here.
        if(PlayAdsWorker.listeners.containsKey(UnityAPI.UNITY_LISTENER))
            UnityAPI.notifyOnClosed(type);
    }

    static void notifyOnTapped(PlayAdsType type, Promo promo, boolean shown) {
        PlayAdsPromo tappedPromo = new PlayAdsPromo(type, promo.getId(), promo.getName());
        for (PlayAdsListener l : PlayAdsWorker.listeners.keySet()) {
            if (shown) {
                l.onTapped(tappedPromo);
            } else {
                l.onTapped(tappedPromo);
            }
        }
    }

    private static void notifyOnCached(PlayAdsType type) {
        for (PlayAdsListener l : PlayAdsWorker.listeners.keySet()) {
            l.onCached(type);
        }
    }

    private static void notifyOnShown(PlayAdsType type) {
        for (PlayAdsListener l : PlayAdsWorker.listeners.keySet()) {
            l.onShown(type);
        }
    }

    private static void notifyOnError(Exception e) {
        for (PlayAdsListener l : PlayAdsWorker.listeners.keySet()) {
            l.onError(e);
        }
    }

    private PlayAdsWorker() {
        super();
    }

    private static boolean randomCalled;
    private static boolean cacheCalled;
    private static boolean showCalled;
    private static boolean giftScreenHack;
    private static PlayAdsType randomType;
    private static PlayAdsType wipType;
    private static boolean callingActivityIsFullScreen;
    private static Context ctx;

    /**
     * Started just before the games request and cancelled on its response or an error. After
     * 10000 ms it reports a timeout through onException.
     */
    private static final Watchdog watchdog = new Watchdog(Constants.WAIT_TIMEOUT, new Runnable() {
        @Override
        public void run() {
            onException(new Exception(String.format("Launch timed out after %dms.", Constants.WAIT_TIMEOUT)));
        }
    });
    private static final WeakHashMap<PlayAdsListener, Void> listeners = new WeakHashMap<>();

    private static final AsyncTaskResultListener<Settings> settingsResultListener = new AsyncTaskResultListener<Settings>() {
        @Override
        public void onAsyncTaskSuccess(Settings result) {
            // Runs after a fresh LoadSettingsTask and also, through doCache, for settings already
            // in memory.
            InMem.settings = result;
            // A disabled type ends the request. An enabled one starts the games request under the
            // watchdog. With no type in progress, a pending random request returns to
            // doCacheRandom now that settings exist.
            if (wipType != null && !new SettingsUtil(result).isTypeEnabled(wipType)) {
                onException(new Exception("Type " + wipType + " disabled."));
            } else if (wipType != null) {
                // The promos screen is wanted right after loading only for a show, not a cache.
                // For example, showRandom sets showCalled true and cacheCalled false, giving true.
                boolean showWhenLoaded = showCalled && !cacheCalled;
                watchdog.start();
                new LoadGamesTask(ctx, wipType, InMem.settings, showWhenLoaded, gamesResponseListener).execute();
            } else if (randomCalled) {
                doCacheRandom();
            }
            // Runs after every settings load, whichever branch above was taken. ANY_CONNECTION
            // always submits, WLAN_ONLY submits only when not on mobile data, and any other value
            // never submits.
            boolean submitInstalledPackages;
            switch (result.appListSubmit) {
                case ANY_CONNECTION:
                    submitInstalledPackages = true;
                    break;
                case WLAN_ONLY:
                    submitInstalledPackages = !ConnectivityUtil.isMobile(ctx);
                    break;
                default:
                    submitInstalledPackages = false;
            }
            if (submitInstalledPackages) {
                new SubmitInstalledAppsTask(ctx, result.appSubmitFrequencyDays).execute();
            }
        }

        @Override
        public void onAsyncTaskFailure(Exception e) {
            onException(e);
        }
    };
    private static final AsyncTaskResultListener<PromosWithToken> gamesResponseListener = new AsyncTaskResultListener<PromosWithToken>() {
        @Override
        public void onAsyncTaskSuccess(PromosWithToken result) {
            // Skipped when no request is in progress, for example after the watchdog has fired.
            if (wipType != null) {
                notifyOnCached(wipType);
                // The response is stored under its type before wipType is cleared, so a later
                // doShow of the same type can match it.
                InMem.responseType = wipType;
                InMem.promosWithToken = result;
                wipType = null;
                watchdog.cancel();
                if (showCalled) {
                    showLoading(false);
                    if (!giftScreenHack) {
                        notifyOnShown(InMem.responseType);
                        if (result.confirmationToken != null) {
                            new SendConfirmationTokenTask(ctx, result.confirmationToken, null).execute();
                        }
                    }
                    // The intent is built before resetResponseData, which may set promosWithToken
                    // to null.
                    Intent intent = PlayAdsActivity.getShowPromosIntent(ctx, callingActivityIsFullScreen,
                            InMem.responseType, InMem.settings, InMem.promosWithToken.promos
                    );
                    resetResponseData();
                    if (InMem.settings == null)
                        throw new IllegalStateException("Null settings");
                    ctx.startActivity(intent);
                }
            }
        }

        @Override
        public void onAsyncTaskFailure(Exception e) {
            onException(e);
        }
    };
}

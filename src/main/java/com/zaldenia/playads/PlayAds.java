package com.zaldenia.playads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.zaldenia.playads.api.PlayAdsListener;
import com.zaldenia.playads.api.PlayAdsType;
import com.zaldenia.playads.contract.Constants;
import com.zaldenia.playads.delegate.PlayAdsWorker;
import com.zaldenia.playads.http.Headers;

/**
 * Entry point of the PlayAds SDK.
 * 
 * Should be used only from the UI thread.
 * 
 */
public class PlayAds {
  
  /**
   * Holds the id of the last successful init; -1 means init has not happened yet, and checkInited
   * relies on that.
   */
  private static int lastAppId = -1;

  /**
   * First method that needs to be called when using the SDK. 
   * 
   * Can be called more than once. Subsequent calls with the same id 
   * result in no action.
   * 
   * @param ctx An Android context.
   * @param appId A PlayAds app id.
   * @param appSecret The secret belonging to the app id.
   * @throws RuntimeException If not called on the main thread.
   */
  public static void init(Context ctx, int appId, String appSecret) {
    checkThread();
    // Logged on every call, including skipped ones.
    log(Constants.VERSION);
    // Only a repeat of the most recent id is skipped, so alternating between two ids initializes
    // the worker again on each call.
    if(appId != lastAppId) {
      PlayAdsWorker.init(ctx, appId, appSecret);
      // Set only after the worker init returns, so if that init throws, a retry with the same id
      // is not skipped.
      lastAppId = appId;
    } else {
      log("Same id, skipping init.");
    }
  }
  
  /**
   * Sets the OEM id for the device.
   * @param id The OEM id.
   */
  public static void setOEMId(String id) {
    // Unlike the other entry points, this has no thread or init check.
    Headers.setOEMId(id);
  }
  
  /**
   * Adds a listener for the sdk component.
   * @param listener A listener instance
   * @throws RuntimeException If not run on main thread.
   */
  public static void addListener(PlayAdsListener listener) {
    checkThread();
    PlayAdsWorker.addListener(listener);
  }
  
  /**
   * Removes a listener from sdk component.
   * @param listener Listener to remove.
   * @throws RuntimeException If not called on main thread.
   */
  public static void removeListener(PlayAdsListener listener) {
    checkThread();
    PlayAdsWorker.removeListener(listener);
  }
  
  /**
   * Caches a random ad.
   * @throws RuntimeException If not called on the main thread.
   * @throws IllegalStateException If init was never called.
   */
  public static void cache() {
    checkThread();
    // The thread check runs first, so a wrong-thread call fails with RuntimeException even before
    // init.
    checkInited();
    PlayAdsWorker.cacheRandom();
  }
  
  /**
   * Caches a specific ad.
   * @param type Type of the ad.
   * @throws RuntimeException If not called on the main thread.
   * @throws IllegalStateException If init was never called.
   */
  public static void cache(PlayAdsType type) {
    checkThread();
    checkInited();
    PlayAdsWorker.cache(type);
  }
  
  /**
   * Shows a randomly picked ad.
   * @param act The activity to show the ad from.
   * @throws RuntimeException If not called on the main thread.
   * @throws IllegalStateException If init was never called.
   */
  public static void show(Activity act) {
    checkThread();
    checkInited();
    PlayAdsWorker.showRandom(act);
  }
  
  /**
   * Shows an ad of the given type.
   * @param act The activity to show the ad from.
   * @param type Type of the ad.
   * @throws RuntimeException If not called on the main thread.
   * @throws IllegalStateException If init was never called.
   */
  public static void show(Activity act, PlayAdsType type) {
    checkThread();
    checkInited();
    PlayAdsWorker.show(act, type);
  }
  
  private static void checkThread() {
    boolean onMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
    if(!onMainThread) throw new RuntimeException("Has to be called on the main thread.");
  }
  
  private static void checkInited() {
    if(lastAppId == -1) throw new IllegalStateException("PlayAds.init(...) has to be called first.");
  }
  
  private static void log(String msg) {
    Log.i("PlayAds", msg);
  }
}

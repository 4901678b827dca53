package com.draviren.easylib.modules;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draviren.easylib.core.ELJCoreHelper;

/**
 * The app's store page and version, read through ELJCoreHelper's context.
 */
public class UtilHelper {

    /** The store page of this package: Amazon's on an Amazon build, Google Play's otherwise. */
    public static String getAppStoreHttpLink() {
        String packageName = ELJCoreHelper.getContext().getPackageName();
        if (GameConfig.getInstance().getIsAmazonBuild())
            return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getAppVersionName() {
        return packageInfo().versionName;
    }

    /** The versionCode. */
    public static int getBuildNumber() {
        return packageInfo().versionCode;
    }

    private static PackageInfo packageInfo() {
        Context context = ELJCoreHelper.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("own package not installed", e);
        }
    }
}

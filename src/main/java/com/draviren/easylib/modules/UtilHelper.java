package com.draviren.easylib.modules;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.draviren.easylib.core.ELJCoreHelper;

/**
 * Facts about the installed app, read through ELJCoreHelper's context (ELJCoreHelper.init first).
 */
public class UtilHelper
{
    /** The store page of this package: Amazon's on an Amazon build, else Google Play's. */
    public static String getAppStoreHttpLink()
    {
        String packageName = ELJCoreHelper.getContext().getPackageName();
        if (GameConfig.getInstance().getIsAmazonBuild())
            return "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getAppVersionName()
    {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /** The versionCode, 0 when the package cannot be read. */
    public static int getBuildNumber()
    {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo()
    {
        Context context = ELJCoreHelper.getContext();
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}

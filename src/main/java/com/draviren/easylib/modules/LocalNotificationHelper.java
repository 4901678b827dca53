/*
 * Schedules and cancels local notifications through AlarmManager broadcasts to
 * LocalNotificationReciever. Each notification's message is stored in SharedPreferences under its
 * id, and ALL_NOTIFICATIONS keeps a comma-terminated list of scheduled ids so they can be
 * cancelled later. init must be called before any other method, because they all use the stored
 * context, activity class and preferences name.
 */
package com.draviren.easylib.modules;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class LocalNotificationHelper
{
    /**
     * Set by init; every other method reads it, so calls before init fail inside their try blocks
     * or throw.
     */
    private static Context context_;
    private static Class<?> activityClass_;
    private static String sharedPrefsName_ = "";
    private static final String NOTIFICATION = "notification";
    public static final String ALL_NOTIFICATIONS = "all_notifications";
    public static final String CLASS_NAME = "class_name";
    public static final String GAME_NAME = "game_name";
    private static final String NOTIFICATION_ID = "notification_id";
    private static String gameName = "";


    public static void init(Context context, Class<?> activityClass, String prefName)
    {
        context_ = context;
        activityClass_ = activityClass;
        sharedPrefsName_ = prefName;

        gameName = GameConfig.getInstance().getGameName();
    }

    /**
     * seconds is read as an absolute wall-clock time in seconds, so "1000" arms the alarm at
     * 1000000 ms since the epoch. The id must parse as an int because it is the PendingIntent
     * request code. A non-numeric id throws after its message is stored but before it joins the id
     * list. A repeated id is appended to the list again.
     */
    public static void setNotification(String seconds, String id, String msg)
    {
        try
        {
            AlarmManager am = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context_, LocalNotificationReciever.class);

            intent.putExtra(NOTIFICATION, msg);
            intent.putExtra(CLASS_NAME, activityClass_.getName());
            intent.putExtra(GAME_NAME, gameName);
            intent.putExtra(NOTIFICATION_ID, id);
            
            setPreferences(id, msg);
            PendingIntent pi = PendingIntent.getBroadcast(context_, Integer.parseInt(id), intent, 0);
            am.set(AlarmManager.RTC_WAKEUP, Long.parseLong(seconds) * 1000, pi);

            addIdToPreference(id);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only ids with a stored message are cancelled. The request code and receiver class match
     * those used in setNotification, which is how AlarmManager finds the same alarm to cancel.
     */
    public static void cancelNotification(String id)
    {
        try
        {
        	String savedMsg = getPreferences(id);
        	
        	if(!savedMsg.equals(""))
        	{
                AlarmManager am = (AlarmManager) context_.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(context_, LocalNotificationReciever.class);
                intent.putExtra(NOTIFICATION, savedMsg);
                intent.putExtra(CLASS_NAME, activityClass_.getName());
                intent.putExtra(GAME_NAME, gameName);
                intent.putExtra(NOTIFICATION_ID, id);
                
                PendingIntent pi = PendingIntent.getBroadcast(context_, Integer.parseInt(id), intent, 0);
                am.cancel(pi);
                
                removeIdFromPreference(id);
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each listed id is cancelled, and each cancel rewrites the list. The final write empties it
     * anyway.
     */
    public static void cancelAllNotifications()
    {
        String savedIds = getPreferences(ALL_NOTIFICATIONS);
        String[] ids = savedIds.split(",");
        int len = ids.length;
        for (int i = 0; i < len; ++i)
        {
            cancelNotification(ids[i]);
        }
        setPreferences(ALL_NOTIFICATIONS, "");
    }

    /**
     * commit writes synchronously; any exception is swallowed, and the value is then not saved.
     */
    private static void setPreferences(String key, String value)
    {
        try
        {
            SharedPreferences prefs = context_.getSharedPreferences(sharedPrefsName_, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            
            editor.putString(key, value);
            editor.commit();
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * Drops every occurrence of id and keeps the trailing comma, so removing "3" from "3,7,"
     * leaves "7,".
     */
    public static void removeIdFromPreference(String id)
    {
        String savedIds = getPreferences(ALL_NOTIFICATIONS);
        String[] ids = savedIds.split(",");
        int len = ids.length;
        String remainingIds = "";
        for (int i = 0; i < len; ++i)
        {
            if(!ids[i].equals(id))
            {
	            remainingIds += ids[i] + ",";
            }
        }
        setPreferences(ALL_NOTIFICATIONS, remainingIds);
    }
    
    /**
     * Appends with a trailing comma, so "" becomes "5," and then "5,8,".
     */
    public static void addIdToPreference(String id)
    {
    	String allNotifications = getPreferences(ALL_NOTIFICATIONS);
        allNotifications += id + ",";
    	setPreferences(ALL_NOTIFICATIONS, allNotifications);
    }
    
    /**
     * Returns "" when the key is absent or the read throws, which cancelNotification treats as
     * nothing to cancel.
     */
    private static String getPreferences(String key)
    {
        String value = "";
        try
        {
            SharedPreferences settings = context_.getSharedPreferences(sharedPrefsName_, Context.MODE_PRIVATE);
            value = settings.getString(key, "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }
}

/*
 * Wraps FlurryAgent. The instance's onStart and onStop open and close a session with the context
 * given to init. Two static Bridge methods take string commands and dispatch them to private
 * helpers. The string form matches command names ignoring case and skips a command whose required
 * argument is null. The array form splits "name,eventId" and turns a flat key/value array into
 * event parameters. Boolean options arrive as strings and count as true only when they equal
 * "true" ignoring case. The static session helpers reuse the context stored on the shared
 * instance, so init must run first.
 */
package com.draviren.analytics;

import android.content.Context;

import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.UtilHelper;
import com.flurry.android.Constants;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FlurryHelper {

    private static FlurryHelper instance_;
    private Context context;

    public static  FlurryHelper getInstance()
    {
        if (instance_ == null)
        {
            instance_  = new FlurryHelper();
        }
        return instance_;
    }

    public void init(Context context)
    {
        this.context = context;
    }

    public void onStart()
    {
        //Flurry app level
        String versionName = UtilHelper.getAppVersionName()+"_"+UtilHelper.getBuildNumber();
        if ( GameConfig.getInstance().getIsAmazonBuild())
            versionName ="AM_"+versionName;
        else
            versionName = "GP_"+versionName;

        FlurryAgent.setVersionName(versionName);
        FlurryAgent.onStartSession(this.context, GameConfig.getInstance().getFlurryAppKey());
        FlurryAgent.setLogEvents(true);
    }

    public void onStop()
    {
        FlurryAgent.onEndSession(this.context);
    }

    /**
     * Command names are compared ignoring case; a null command or an unknown name is ignored. The
     * argument each command reads differs: the boolean toggles read param2, while the event,
     * version, key, user and gender commands read param1.
     */
    static void Bridge(String command, String param1, String param2) {
        if (command != null)
        {
            if (command.equalsIgnoreCase("flurryLogEvent")) {
                if (param1 != null)
                    flurryLogEvent(param1);
            } else if (command.equalsIgnoreCase("flurryLogEventTimed")) {
                if (param1 != null && param2 != null)
                    flurryLogEventTimed(param1, param2);
            } else if (command.equalsIgnoreCase("flurryEndTimedEvent")) {
                if (param1 != null)
                    flurryEndTimedEvent(param1);
            } else if (command.equalsIgnoreCase("flurryLogPageView")) {
                flurryLogPageView();
            } else if (command.equalsIgnoreCase("flurrySetAppVersion")) {
                if (param1 != null)
                    flurrySetAppVersion(param1);
            } else if (command.equalsIgnoreCase("flurrySetLogEnabled")) {
                if (param2 != null)
                    flurrySetLogEnabled(param2);
            } else if (command.equalsIgnoreCase("flurrySetSecureEnabled")) {
                if (param2 != null)
                    flurrySetSecureEnabled(param2);
            } else if (command.equalsIgnoreCase("flurryOnStartSession")) {
                if (param1 != null)
                    flurryOnStartSession(param1);
            } else if (command.equalsIgnoreCase("flurryOnEndSession")) {
                flurryOnEndSession();
            } else if (command.equalsIgnoreCase("flurrySetUserID")) {
                if (param1 != null)
                    flurrySetUserID(param1);
            } else if (command.equalsIgnoreCase("flurrySetGender")) {
                if (param1 != null)
                    flurrySetGender(param1);
            } else if (command.equalsIgnoreCase("flurryReportLocation")) {
                if (param2 != null)
                    flurrySetReportLocation(param2);
            }
        }
    }

    /**
     * command must hold "name,eventId". Without a comma, commandParts[1] throws
     * ArrayIndexOutOfBoundsException. An event id containing commas is cut at its first comma. If
     * the parameters are null (or param2 is null for the timed form), a plain untimed event is
     * logged instead.
     */
    static void Bridge(String command, String[] parameters, String param2) {
        if (command != null)
        {
            String[] commandParts = command.split(",");

            if (commandParts[0].equalsIgnoreCase("flurryLogEventWithParameters")) {
                if (parameters != null)
                    flurryLogEventWithParameters(commandParts[1], parameters);
                else
                    flurryLogEvent(commandParts[1]);
            } else if (commandParts[0].equalsIgnoreCase("flurryLogEventWithParametersTimed")) {
                if (parameters != null && param2 != null)
                    flurryLogEventWithParametersTimed(commandParts[1], parameters, param2);
                else
                    flurryLogEvent(commandParts[1]);
            }
        }
    }

    private static void flurryLogEvent(String eventID) {
        FlurryAgent.logEvent(eventID);
    }

    private static void flurryLogEventTimed(String eventID, String timed) {
        // Any value other than "true" or "false", ignoring case, leaves isTimed false.
        boolean isTimed = false;
        if (timed.equalsIgnoreCase("false"))
            isTimed = false;
        else if (timed.equalsIgnoreCase("true"))
            isTimed = true;

        FlurryAgent.logEvent(eventID, isTimed);
    }

    private static void flurryLogEventWithParameters(String eventID, String[] parametersArray) {
        // A null or empty event id logs nothing.
        if (eventID != null && !eventID.isEmpty()) {
            if (parametersArray != null) {
                HashMap<String, String> eventParameters = new HashMap<String, String>();
                // Elements are read as key, value, key, value. A trailing odd element is dropped,
                // so {"a","1","b"} gives {a=1}, and a repeated key keeps its later value.
                for (int i = 0; i < parametersArray.length / 2; i++) {
                    eventParameters.put(parametersArray[i * 2], parametersArray[i * 2 + 1]);
                }
                FlurryAgent.logEvent(eventID, eventParameters);
            }
            else {
                flurryLogEvent(eventID);
            }
        }
    }

    private static void flurryLogEventWithParametersTimed(String eventID, String[] parametersArray, String timed) {
        if (parametersArray != null) {
            HashMap<String, String> eventParameters = new HashMap<String, String>();
            for (int i = 0; i < parametersArray.length / 2; i++) {
                eventParameters.put(parametersArray[i * 2], parametersArray[i * 2 + 1]);
            }

            boolean isTimed = false;
            // Only "true", ignoring case, makes the event timed; any other value logs it untimed.
            if (timed.equalsIgnoreCase("true"))
                isTimed = true;
            FlurryAgent.logEvent(eventID, eventParameters, isTimed);
        }
        else {
            flurryLogEvent(eventID);
        }
    }

    private static void flurryEndTimedEvent(String eventID) {
        FlurryAgent.endTimedEvent(eventID);
    }

    private static void flurryLogPageView() {
        FlurryAgent.onPageView();
    }

    private static void flurrySetAppVersion(String version) {
        FlurryAgent.setVersionName(version);
    }

    /**
     * Public and not reachable through Bridge, like flurrySetAge and
     * flurrySetSessionContinueSecond.
     */
    public static int flurryGetAgentVersion() {
        return FlurryAgent.getAgentVersion();
    }

    private static void flurrySetLogEnabled(String enabled) {
        // Only "true", ignoring case, enables logging; any other string disables it.
        if (enabled.equalsIgnoreCase("true"))
        {
            FlurryAgent.setLogEnabled(true);
        }
        else
        {
            FlurryAgent.setLogEnabled(false);
        }
    }

    public static void flurrySetSessionContinueSecond(int seconds) {
        // Converts seconds to milliseconds with a long multiply, so large inputs do not overflow
        // int: 30 gives 30000.
        FlurryAgent.setContinueSessionMillis(seconds * 1000L);
    }

    private static void flurrySetSecureEnabled(String enabled) {
        // Same rule: only "true", ignoring case, turns HTTPS on.
        if (enabled.equalsIgnoreCase("true"))
        {
            FlurryAgent.setUseHttps(true);
        }
        else
        {
            FlurryAgent.setUseHttps(false);
        }
    }

    /**
     * Uses the context kept by init.
     */
    private static void flurryOnStartSession(String apiKey) {
        FlurryAgent.onStartSession(getInstance().context, apiKey);
    }

    private static void flurryOnEndSession() {
        FlurryAgent.onEndSession(getInstance().context);
    }

    private static void flurrySetUserID(String userID) {
        FlurryAgent.setUserId(userID);
    }

    public static void flurrySetAge(int age) {
        FlurryAgent.setAge(age);
    }

    /**
     * Any gender other than "male", in any case, is sent as female.
     */
    private static void flurrySetGender(String gender) {
        if (gender.equalsIgnoreCase("male"))
        {
            FlurryAgent.setGender(Constants.MALE);
        }
        else
        {
            FlurryAgent.setGender(Constants.FEMALE);
        }
    }

    private static void flurrySetReportLocation(String reportLocation) {
        // Only "true", ignoring case, enables location reporting; anything else disables it.
        if (reportLocation.equalsIgnoreCase("true"))
        {
            FlurryAgent.setReportLocation(true);
        }
        else
        {
            FlurryAgent.setReportLocation(false);
        }
    }




}

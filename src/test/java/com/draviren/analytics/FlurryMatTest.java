/*
 * Checks how FlurryHelper turns the game's bridge commands into logging calls and how MATHelper
 * measures sessions, logins, achievements and purchases, reading only the lines with each helper's
 * printed prefix. Build flags in settings() are read when each call runs, so the tests flip them
 * between calls to change the version name and the receipt that is sent.
 */
package com.draviren.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;

public class FlurryMatTest extends AnalyticsTestBase {

    private static final String MAT = "MobileAppTracker stand-in: ";

    /**
     * Builds security JSON as the game passes it: a signature plus the receipt in Base64. Unless
     * is_amazon_build is set, MATHelper decodes this back to the plain receipt.
     */
    private static String security() throws Exception {
        return new JSONObject().put("signedData", "sig")
                .put("receiptData", Base64.encodeToString("receipt".getBytes(), Base64.DEFAULT)).toString();
    }

    @Test
    public void flurrySessionIsNamedByStoreAndBridgeLogsEvents() throws Exception {
        start();
        // The version name starts with a store code: GP by default, AM once is_amazon_build is
        // set.
        assertTrue(printed(AnalyticsHelper::onStart).contains("Flurry stand-in: setVersionName(GP_1.0_1)"));
        settings().setProperty("is_amazon_build", "true");
        String out = printed(() -> {
            AnalyticsHelper.onStart();
            FlurryHelper.Bridge("flurryLogEvent", "won", null);
            // A comma after the command carries the event name, and the array gives parameters as
            // key, value pairs.
            FlurryHelper.Bridge("flurryLogEventWithParameters,won", new String[] {"level", "3"}, null);
        });
        assertEquals("setVersionName(AM_1.0_1)\nonStartSession(" + activity + ", HAYRIDEFLURRYKEY)\n"
                + "setLogEvents(true)\nlogEvent(won)\nlogEvent(won, {level=3})\n", lines(out, "Flurry stand-in: "));
    }

    @Test
    public void flurryCommandsMatchAndParametersPair() throws Exception {
        start();
        String out = printed(() -> {
            // Command names match regardless of case. A null first argument or an unknown command
            // prints nothing.
            FlurryHelper.Bridge("FLURRYLOGEVENT", "a", null);
            FlurryHelper.Bridge("flurryLogEvent", (String) null, "b");
            FlurryHelper.Bridge("noSuchCommand", "x", "y");
            // Booleans are read case-insensitively: "yes" counts as false here and "TRUE" as true.
            // The log and secure switches take their value from the second argument.
            FlurryHelper.Bridge("flurryLogEventTimed", "t", "yes");
            FlurryHelper.Bridge("flurrySetLogEnabled", "false", "TRUE");
            FlurryHelper.Bridge("flurrySetSecureEnabled", "true", "no");
            FlurryHelper.Bridge("flurryReportLocation", "x", null);
            // Male gives 1 and f gives 0.
            FlurryHelper.Bridge("flurrySetGender", "Male", null);
            FlurryHelper.Bridge("flurrySetGender", "f", null);
            FlurryHelper.Bridge("flurryEndTimedEvent", "t", null);
            FlurryHelper.Bridge("flurryOnEndSession", (String) null, null);
            // Seconds become milliseconds: 15 gives 15000.
            FlurryHelper.flurrySetSessionContinueSecond(15);
            // Pairs are read in order, so the repeated key a keeps its last value 3, and the
            // trailing key c without a value is dropped.
            FlurryHelper.Bridge("flurryLogEventWithParameters,p", new String[] {"a", "1", "b", "2", "a", "3", "c"}, null);
            // An empty event name after the comma prints nothing.
            FlurryHelper.Bridge("flurryLogEventWithParameters,,x", new String[] {"a", "1"}, null);
            FlurryHelper.Bridge("flurryLogEventWithParametersTimed,q", new String[] {"k", "v"}, "True");
            // The timed variant logs with the timed flag only when the third argument reads true.
            // With null it prints a plain logEvent without the parameters.
            FlurryHelper.Bridge("flurryLogEventWithParametersTimed,r", new String[] {"k", "v"}, null);
        });
        assertEquals("logEvent(a)\nlogEvent(t, false)\nsetLogEnabled(true)\nsetUseHttps(false)\n"
                + "setGender(1)\nsetGender(0)\nendTimedEvent(t)\nonEndSession(" + activity + ")\n"
                + "setContinueSessionMillis(15000)\nlogEvent(p, {a=3, b=2})\nlogEvent(q, {k=v}, true)\nlogEvent(r)\n",
                lines(out, "Flurry stand-in: "));
    }

    @Test
    public void matSessionAndMeasures() throws Exception {
        String out = printed(() -> {
            start();
            AnalyticsHelper.onResume();
            MATHelper.measureMATLoginAction("login", "u1", true);
            MATHelper.measureMATAcheivementAction("ach", "a7", "u1");
            // The purchase becomes one item with quantity 1 and unit and total price 0.99 in USD.
            // It carries the decoded receipt and the signature taken from the security JSON.
            MATHelper.measureMATINAPPAction("buy", "0.99", "o1", "t1", security(), "u1");
        });
        for (String call : new String[] {"init(" + activity + ", 1000, hayride-mat-key)", "setDebugMode(true)",
                "measureSession()", "setExistingUser(true)", "measureAction(login)", "setEventAttribute1(a7)",
                "measureAction(ach)", "measureAction(buy, [MATEventItem(buy, 1, 0.99, 0.99)], 0.99, USD, o1, receipt, sig)"})
            assertTrue(call + " in:\n" + out, out.contains(MAT + call));
    }

    @Test
    public void matSecurityJsonOrItsFallback() throws Exception {
        start();
        String out = printed(() -> {
            // When the security cannot be parsed, or is null, the transaction id and the raw
            // security string take the receipt and signature places.
            MATHelper.measureMATINAPPAction("buy", "1.5", "o2", "t2", "not json", "u");
            MATHelper.measureMATINAPPAction("buy", "1.5", "o3", "t3", null, "u");
            settings().setProperty("is_amazon_build", "true");
            // With is_amazon_build set, the security JSON is sent whole, unparsed.
            MATHelper.measureMATINAPPAction("buy", "1.5", "o4", "t4", security(), "u");
        });
        assertTrue(out, out.contains("1.5, USD, o2, t2, not json)") && out.contains("1.5, USD, o3, t3, null)"));
        assertTrue(out.contains("1.5, USD, o4, t4, " + security() + ")"));
    }
}

/*
 * No Facebook request is made: the user, the friends and every answer are fixed in this class, and
 * no login or dialog screen is shown, unlike the Facebook service that Muneris wraps.
 */
package muneris.android.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import muneris.android.Muneris;
import muneris.android.facebook.exception.FacebookApiException;
import muneris.android.facebook.exception.FacebookDialogException;
import muneris.android.facebook.exception.FacebookSessionException;

import org.json.JSONObject;

/**
 * Stand-in for Muneris' Facebook module, a sign-in service: one local user and the user's friends
 * are its data. Logins, requests and dialogs answer later on the main thread, as the service does
 * after its network round trip, through the callbacks registered with Muneris at that time.
 */
public class Facebook {

    public enum HttpMethod {
        GET
    }

    private static final String[] USER_FIELDS = {"id", "name", "first_name", "last_name", "username", "email", "gender"};
    private static final String[] USER = {"100001", "Sam Field", "Sam", "Field", "sam.field", "sam.field@example.com", "male"};

    private static final List<String> FRIEND_FIELDS = Arrays.asList("uid", "name", "current_location", "pic_square", "is_app_user");
    private static final String[][] FRIENDS = {
        {"100004", "Tess Miller", "Leeds", "https://graph.example/100004/picture", "1"},
        {"100002", "Bob Stone", "York", "https://graph.example/100002/picture", "0"},
        {"100005", "Ann Lee", "Bath", "https://graph.example/100005/picture", "1"},
        {"100003", "Carl Wood", "Hull", "https://graph.example/100003/picture", "1"},
    };

    /** The one FQL form the service answers: the user's friends, optionally app users only and by name. */
    private static final Pattern FRIENDS_QUERY = Pattern.compile("select (.+) from user where uid in "
            + "\\(select uid2 from friend where uid1=me\\(\\)\\)( and is_app_user=1)?( order by name)?");

    private static boolean loggedIn = false;
    private static int sent = 0;

    public static boolean isLoggedIn() {
        System.out.println("Muneris Facebook stand-in: isLoggedIn()");
        return loggedIn;
    }

    public static void loginForRead(Activity activity) {
        System.out.println("Muneris Facebook stand-in: loginForRead(" + activity + ")");
        login(Collections.<String>emptyList());
    }

    public static void loginForRead(Activity activity, List<String> permissions) {
        System.out.println("Muneris Facebook stand-in: loginForRead(" + activity + ", " + permissions + ")");
        login(permissions);
    }

    /** The local user accepts; a permission that is not a plain name fails the login. */
    private static void login(final List<String> permissions) {
        // Any list of lowercase names logs in without a prompt. Otherwise the last bad permission
        // fails the login and leaves the session as it was; ["email", "publish actions"] fails on
        // "publish actions".
        later(new Runnable() {
            @Override
            public void run() {
                FacebookSessionException error = null;
                for (String permission : permissions)
                    if (!permission.matches("[a-z_]+"))
                        error = new FacebookSessionException("Invalid permission: \"" + permission + "\"");
                if (error == null)
                    loggedIn = true;
                for (FacebookSessionCallback callback : Muneris.getCallbacks(FacebookSessionCallback.class))
                    callback.onFacebookLogin(error);
            }
        });
    }

    public static void logout() {
        System.out.println("Muneris Facebook stand-in: logout()");
        later(new Runnable() {
            @Override
            public void run() {
                loggedIn = false;
                for (FacebookSessionCallback callback : Muneris.getCallbacks(FacebookSessionCallback.class))
                    callback.onFacebookLogout(null);
            }
        });
    }

    /** Answers "me" and FQL on "/fql" (query in "q"); the cargo comes back with the answer. */
    public static void executeApi(Activity activity, final String path, final Bundle params, final JSONObject cargo,
            HttpMethod method, final FacebookApiCallback callback) {
        System.out.println("Muneris Facebook stand-in: executeApi(" + activity + ", " + path + ", " + params + ", "
                + cargo + ", " + method + ", " + callback + ")");
        later(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data = null;
                FacebookApiException error = null;
                try {
                    data = answer(path.replaceFirst("^/", ""), params);
                } catch (FacebookApiException e) {
                    error = e;
                }
                List<FacebookApiCallback> callbacks = callback != null ? Collections.singletonList(callback)
                        : Muneris.getCallbacks(FacebookApiCallback.class);
                for (FacebookApiCallback each : callbacks)
                    each.onFacebookApiRespond(data, cargo, error);
            }
        });
    }

    private static Map<String, Object> answer(String path, Bundle params) throws FacebookApiException {
        // Only "me" and "fql" are answered here, and the HTTP method is ignored; any other Graph
        // path fails in this stub, though Facebook serves many.
        if (!loggedIn)
            throw new FacebookApiException("No open session");
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        if (path.equals("me")) {
            for (int i = 0; i < USER_FIELDS.length; i++)
                data.put(USER_FIELDS[i], USER[i]);
        } else if (path.equals("fql")) {
            data.put("data", friends(params == null ? "" : params.getString("q", "")));
        } else {
            throw new FacebookApiException("Unknown path: " + path);
        }
        return data;
    }

    private static List<Map<String, Object>> friends(String query) throws FacebookApiException {
        Matcher form = FRIENDS_QUERY.matcher(query.trim());
        // Only this one friends query parses, so other FQL fails here. "select name, uid from user
        // where uid in (select uid2 from friend where uid1=me()) and is_app_user=1 order by name"
        // gives the three app users sorted by name, each row holding name then uid.
        if (!form.matches())
            throw new FacebookApiException("Unsupported query: " + query);
        List<String[]> friends = new ArrayList<String[]>(Arrays.asList(FRIENDS));
        if (form.group(3) != null)
            Collections.sort(friends, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return a[1].compareTo(b[1]);
                }
            });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String[] friend : friends) {
            if (form.group(2) != null && !friend[4].equals("1"))
                continue;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String field : form.group(1).split(",")) {
                int column = FRIEND_FIELDS.indexOf(field.trim());
                if (column < 0)
                    throw new FacebookApiException("Unknown field: " + field.trim());
                row.put(field.trim(), friend[column]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** "apprequests" goes to every friend, "feed" posts on the user's wall. */
    public static void showDialog(Activity activity, final String dialogType, final Bundle params, final JSONObject cargo) {
        System.out.println("Muneris Facebook stand-in: showDialog(" + activity + ", " + dialogType + ", " + params + ", " + cargo + ")");
        later(new Runnable() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                FacebookDialogException error = null;
                if (!loggedIn) {
                    error = new FacebookDialogException("No open session");
                } else if (dialogType.equals("apprequests")) {
                    // No friend picker is shown, and the request goes to all four friends. The
                    // request id is a local counter that feed post ids share.
                    data.putString("request", String.valueOf(++sent));
                    for (int i = 0; i < FRIENDS.length; i++)
                        data.putString("to[" + i + "]", FRIENDS[i][0]);
                } else if (dialogType.equals("feed")) {
                    data.putString("post_id", USER[0] + "_" + (++sent));
                } else {
                    error = new FacebookDialogException("Unknown dialog: " + dialogType);
                }
                for (FacebookDialogCallback callback : Muneris.getCallbacks(FacebookDialogCallback.class))
                    callback.onFacebookDialogRespond(error == null ? data : null, cargo, error);
            }
        });
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}

/*
 * Graph requests are answered from fixed local JSON instead of being sent to the Graph API as the
 * Facebook SDK sends them. The "me" request gets the one built-in account, and "me/friends" gets
 * only the entries marked installed. The callback runs from an AsyncTask's onPostExecute.
 */
package com.facebook;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK 3 Request: Graph requests answered from the one local account
 * (ME) and its friend list. As in Graph API 2, "me/friends" lists only the friends who use the
 * app. A request without an opened session fails with an error, as the Graph API does.
 */
public class Request {

    static final JSONObject ME = json("{\"id\":\"100001\",\"name\":\"Sam Field\",\"first_name\":\"Sam\","
            + "\"last_name\":\"Field\",\"username\":\"sam.field\",\"email\":\"sam.field@example.com\",\"gender\":\"male\"}");
    private static final JSONArray FRIENDS = json("{\"data\":[{\"id\":\"100004\",\"name\":\"Tess Miller\",\"installed\":true},"
            + "{\"id\":\"100002\",\"name\":\"Bob Stone\"},{\"id\":\"100005\",\"name\":\"Ann Lee\",\"installed\":true},"
            + "{\"id\":\"100003\",\"name\":\"Carl Wood\",\"installed\":true}]}").optJSONArray("data");

    private final Session session;
    private final String graphPath;
    private final GraphUserCallback userCallback;
    private final GraphUserListCallback listCallback;

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private Request(Session session, String graphPath, GraphUserCallback userCallback, GraphUserListCallback listCallback) {
        this.session = session;
        this.graphPath = graphPath;
        this.userCallback = userCallback;
        this.listCallback = listCallback;
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        System.out.println("Facebook SDK stand-in: Request.newMeRequest(" + session + ")");
        return new Request(session, "me", callback, null);
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        System.out.println("Facebook SDK stand-in: Request.newMyFriendsRequest(" + session + ")");
        return new Request(session, "me/friends", null, callback);
    }

    /**
     * Nothing goes over the network: the task's background step calls answer, and its
     * onPostExecute passes that response to deliver.
     */
    public RequestAsyncTask executeAsync() {
        System.out.println("Facebook SDK stand-in: Request.executeAsync() of " + graphPath);
        RequestAsyncTask task = new RequestAsyncTask(this);
        task.execute();
        return task;
    }

    /** Answers the request from the local account; runs off the main thread. */
    Response answer() {
        if (session == null || !session.isOpened())
            return new Response(null, null, new FacebookRequestError(
                    "An active access token must be used to query information about the current user."));
        JSONObject body = ME;
        if (listCallback != null) {
            JSONArray installed = new JSONArray();
            for (int i = 0; i < FRIENDS.length(); i++)
                if (FRIENDS.optJSONObject(i).optBoolean("installed"))
                    installed.put(FRIENDS.optJSONObject(i));
            body = json("{}");
            try {
                body.put("data", installed);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Response(body.toString(), new JsonGraphObject(body), null);
    }

    /** Hands the response to the request's callback; runs on the main thread. */
    void deliver(Response response) {
        GraphObject graphObject = response.getGraphObject();
        if (userCallback != null)
            userCallback.onCompleted((GraphUser) graphObject, response);
        if (listCallback != null) {
            List<GraphUser> users = null;
            if (graphObject != null) {
                users = new ArrayList<GraphUser>();
                JSONArray data = graphObject.getInnerJSONObject().optJSONArray("data");
                for (int i = 0; i < data.length(); i++)
                    users.add(new JsonGraphObject(data.optJSONObject(i)));
            }
            listCallback.onCompleted(users, response);
        }
    }

    /** A Graph object read from its JSON; a missing property reads as null. */
    private static final class JsonGraphObject implements GraphUser {
        private final JSONObject json;

        JsonGraphObject(JSONObject json) {
            this.json = json;
        }

        @Override
        public Object getProperty(String propertyName) {
            System.out.println("Facebook SDK stand-in: GraphObject.getProperty(" + propertyName + ")");
            return json.isNull(propertyName) ? null : json.opt(propertyName);
        }

        @Override
        public JSONObject getInnerJSONObject() {
            System.out.println("Facebook SDK stand-in: GraphObject.getInnerJSONObject()");
            return json;
        }

        @Override
        public String getId() {
            return (String) getProperty("id");
        }

        @Override
        public String getName() {
            return (String) getProperty("name");
        }

        @Override
        public String getFirstName() {
            return (String) getProperty("first_name");
        }

        @Override
        public String getLastName() {
            return (String) getProperty("last_name");
        }

        @Override
        public String getUsername() {
            return (String) getProperty("username");
        }
    }
}

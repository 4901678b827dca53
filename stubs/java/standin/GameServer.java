package standin;

import com.draviren.easylib.modules.GameConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's server: sign up by Facebook, e-mail or guest name, sign in by e-mail,
 * and the server's clock, as JSON over HTTP on the address that GameConfig.getServerUrl() names.
 * Users are kept in memory from start() to stop(); e-mails and guest names are unique. Every
 * answer holds a header {"status", "statusCode"}: 81000 a request missing what it needs, 81001 an
 * e-mail already taken, 81002 a name already taken, 81003 a wrong e-mail or password.
 */
public class GameServer {

    private static final int BAD_REQUEST = 81000, EMAIL_TAKEN = 81001, NAME_TAKEN = 81002, BAD_LOGIN = 81003;

    private static HttpServer server;
    private static String basePath;
    private static final List<JSONObject> users = new ArrayList<JSONObject>();

    /** Starts serving with no users; waits up to a minute while another run holds the port. */
    public static synchronized void start() throws IOException, InterruptedException {
        URI uri = URI.create(GameConfig.getInstance().getServerUrl());
        System.out.println("Game server stand-in: start() on " + uri);
        if (server != null)
            return;
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            } catch (BindException e) {
                if (tries == 120)
                    throw e;
                Thread.sleep(500);
            }
        }
        users.clear();
        basePath = uri.getPath();
        server.createContext(basePath, GameServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        System.out.println("Game server stand-in: stop()");
        if (server != null)
            server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(basePath.length());
        String text = new String(IOUtils.readToByteArray(exchange.getRequestBody()), "UTF-8");
        System.out.println("Game server stand-in: " + exchange.getRequestMethod() + " " + path + "(" + text + ")");
        String answer;
        try {
            JSONObject json = answer(path, text.isEmpty() ? new JSONObject() : new JSONObject(text));
            answer = json == null ? null : json.toString();
        } catch (JSONException e) {
            answer = "{\"header\":{\"status\":false,\"statusCode\":" + BAD_REQUEST + "}}";
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        String email = request.optString("email");
        switch (path) {
            case "time":
                return header(true, 0).put("time", System.currentTimeMillis() / 1000);
            case "signup/facebook":
                if (request.optString("facebookId").isEmpty())
                    return header(false, BAD_REQUEST);
                JSONObject user = find("fbId", request.optString("facebookId"));
                if (user != null)
                    return signedIn(user);
                if (!email.isEmpty() && find("email", email) != null)
                    return header(false, EMAIL_TAKEN);
                return signedIn(add(request).put("fbId", request.optString("facebookId"))
                        .put("fbName", request.optString("facebookName")).put("fullName", request.optString("facebookName")));
            case "signup/email":
                if (email.isEmpty() || request.optString("password").isEmpty())
                    return header(false, BAD_REQUEST);
                if (find("email", email) != null)
                    return header(false, EMAIL_TAKEN);
                return signedIn(add(request));
            case "login/email":
                user = find("email", email);
                if (email.isEmpty() || user == null || !user.optString("password").equals(request.optString("password")))
                    return header(false, BAD_LOGIN);
                return signedIn(user);
            case "signup/guest":
                String name = request.optString("username");
                if (name.isEmpty())
                    return header(false, BAD_REQUEST);
                if (find("username", name) != null)
                    return header(false, NAME_TAKEN);
                return signedIn(add(request).put("fullName", name));
            default:
                return null;
        }
    }

    private static JSONObject header(boolean status, int statusCode) throws JSONException {
        return new JSONObject().put("header", new JSONObject().put("status", status).put("statusCode", statusCode));
    }

    private static JSONObject find(String key, String value) {
        for (JSONObject user : users)
            if (user.optString(key).equalsIgnoreCase(value))
                return user;
        return null;
    }

    private static JSONObject add(JSONObject request) throws JSONException {
        JSONObject user = new JSONObject().put("id", String.valueOf(1001 + users.size()));
        for (String key : new String[] {"username", "email", "password", "gender", "loginType"})
            user.put(key, request.opt(key));
        users.add(user);
        return user;
    }

    /** A success answer with the user; the password stays on the server. */
    private static JSONObject signedIn(JSONObject user) throws JSONException {
        JSONObject shown = new JSONObject(user.toString());
        shown.remove("password");
        return header(true, 0).put("user", shown);
    }
}

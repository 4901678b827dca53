package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.droidparts.util.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad server of the PlayAds SDK, on 127.0.0.1 at a free port. It serves the
 * settings and promotions of a data file ("{base}" in it becomes the server's address), takes
 * confirmation tokens and installed-app lists, and draws placeholder images: /img/RRGGBB/WxH.png is
 * a solid W by H picture of that colour. A promotion loaded ahead of its display (preload=1)
 * comes with a confirmation token; one loaded to be shown at once is counted as shown.
 */
public class AdServer implements HttpHandler {

    private final JSONObject data;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    private int tokens;

    /** How long the promotions answer waits, to try the SDK's timeout. */
    public volatile long promotionsDelayMillis;

    public AdServer(JSONObject data) {
        this.data = data;
    }

    /** The data file beside this one: settings and promotions (read from the project's root). */
    public static JSONObject loadData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/java/standin/ad_server.json")),
                StandardCharsets.UTF_8));
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(IOUtils.readToByteArray(ex.getRequestBody()), StandardCharsets.UTF_8);
        System.out.println("Ad server stand-in: " + ex.getRequestMethod() + " " + path + "("
                + (query != null ? query : body) + ")");
        try {
            if (path.startsWith("/img/")) {
                String[] parts = path.split("[/x.]");
                send(ex, 200, "image/png", png(parts[2], Integer.parseInt(parts[3]), Integer.parseInt(parts[4])));
            } else if (path.equals("/settings")) {
                sendJson(ex, new JSONObject().put("settings", data.getJSONObject("settings")));
            } else if (path.equals("/promotions")) {
                Thread.sleep(promotionsDelayMillis);
                JSONObject resp = new JSONObject().put("promotions", data.getJSONArray("promotions"));
                resp.put("confirmation_token", query.contains("preload=1") ? "token-" + nextToken() : JSONObject.NULL);
                sendJson(ex, resp);
            } else if (path.equals("/promotions/confirm")) {
                sendJson(ex, new JSONObject().put("confirmed", body.replace("confirmation_token=", "")));
            } else if (path.equals("/users/installed_apps")) {
                sendJson(ex, new JSONObject().put("received", new JSONObject(body).getJSONArray("apps").length()));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized int nextToken() {
        return ++tokens;
    }

    private void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        String text = json.toString().replace("{base}", url());
        send(ex, 200, "application/json", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] png(String rgb, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int color = new Color(Integer.parseInt(rgb, 16)).getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}

// Stand-in for the IPO web API (the real server can't be had): serves DashboardModule's five POST form
// routes on this machine from ipos.json, through okhttp's MockWebServer.
package ipoapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class IpoApiServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final JsonArray ipos;
    /** The users that user_email recorded, each with its four fields. */
    public final List<Map<String, String>> users = new ArrayList<>();

    public IpoApiServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                IpoApiServer.class.getResourceAsStream("ipos.json"), StandardCharsets.UTF_8)) {
            ipos = new Gson().fromJson(in, JsonArray.class);
        }
        server.setDispatcher(this);
        server.start();
    }

    public HttpUrl url() {
        return server.url("/");
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        String route = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = form(request.getBody().readUtf8());
        if (!"POST".equals(request.getMethod())) return error(405, "Only POST is served");
        if (route.equals("user_email")) return userEmail(form);
        if (blank(form.get("auth"))) return error(401, "Not authorised");
        JsonObject answer = new JsonObject();
        switch (route) {
            case "ipo_list":
                JsonArray list = new JsonArray();
                for (int i = 0; i < ipos.size(); i++) {
                    JsonObject ipo = ipos.get(i).getAsJsonObject(), row = new JsonObject();
                    for (String key : new String[]{"ipo_id", "ipo_name", "ipo_open_date", "ipo_close_date"}) {
                        row.add(key, ipo.get(key));
                    }
                    list.add(row);
                }
                answer.add("ipolist", list);
                return ok(answer);
            case "iposubscription_live":
                JsonArray rows = new JsonArray();
                String now = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date());
                for (int i = 0; i < ipos.size(); i++) {
                    JsonObject ipo = ipos.get(i).getAsJsonObject();
                    JsonArray sub = ipo.getAsJsonArray("ipo_sub");
                    if (!"1".equals(ipo.get("ipo_sub_refresh").getAsString()) || sub.size() == 0) continue;
                    sub.get(0).getAsJsonObject().addProperty("times", now);
                    rows.addAll(sub);
                }
                answer.add("ipo_sub", rows);
                return ok(answer);
            case "ipo_detail":
            case "ipo_gmp":
                JsonObject ipo = find(form.get("id"));
                if (ipo == null) return error(404, "No IPO with id " + form.get("id"));
                if (route.equals("ipo_gmp")) {
                    answer.add("gmp", ipo.get("gmp"));
                    return ok(answer);
                }
                JsonObject detail = ipo.deepCopy();
                detail.remove("gmp");
                JsonArray sub = (JsonArray) detail.remove("ipo_sub");
                JsonObject subData = new JsonObject();
                subData.add("ipo_sub", sub);
                detail.addProperty("ipo_sub_data", sub.size() == 0 ? "" : subData.toString());
                answer.add("ipodetail", detail);
                return ok(answer);
            default:
                return error(404, "No route " + path);
        }
    }

    private MockResponse userEmail(Map<String, String> form) {
        if (blank(form.get("user_email"))) return error(400, "user_email is required");
        Map<String, String> user = new HashMap<>();
        for (String key : new String[]{"user_email", "user_imei", "user_pid", "app_name"}) {
            user.put(key, form.get(key));
        }
        users.add(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Saved " + form.get("user_email"));
        return ok(answer);
    }

    private JsonObject find(String id) {
        for (int i = 0; i < ipos.size(); i++) {
            JsonObject ipo = ipos.get(i).getAsJsonObject();
            if (ipo.get("ipo_id").getAsString().equals(id)) return ipo;
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static MockResponse ok(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    private static MockResponse error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return ok(body).setResponseCode(code);
    }
}

/*
 * Answers the app's API, media and translation requests from JSON files read once at construction.
 * The constructor adds an "amount" field to each topic (its item count) and each conversation (its
 * sentence count), and records every media path the data implies. handle then sends each request,
 * by its path, to a placeholder file, a glossary lookup, or answer, which filters the loaded
 * arrays and returns the matching JSON.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's servers, which cannot be reached here: the API (model.server.Service),
 * the media hosts (audio and topic icons) and the translation service. The app reaches it through
 * the JVM properties http.proxyHost/http.proxyPort, so it answers by path whatever the host. Its
 * data are the files in stubs/server/data.
 */
public class StubServer {
    // Set names as the app sends them (object.Set.getSetName), indexed by Topic.set
    private static final String[] SETS = {"word", "phrase", "question", "conversation"};
    // Item lists of each set, indexed the same way; each is also the API path of that list
    private static final String[] ITEMS = {"words", "phrases", "questions", "conversations"};
    private static final List<String> API = Arrays.asList("/words", "/phrases", "/questions",
            "/conversations", "/conversations/sentences", "/check/get_config");

    private final Map<String, JsonArray> mData = new HashMap<>();
    private final JsonObject mConfig;
    private final JsonObject mGlossary;
    private final Set<String> mMedia = new HashSet<>();
    private final byte[] mMp3;
    private final byte[] mPng;
    private final HttpServer mServer;

    private StubServer(int port, File dataDir) throws IOException {
        for (String name : new String[]{"topics", "words", "phrases", "questions", "conversations", "sentences"}) {
            mData.put(name, read(dataDir, name).getAsJsonArray());
        }
        mConfig = read(dataDir, "config").getAsJsonObject();
        mGlossary = read(dataDir, "glossary").getAsJsonObject();
        mMp3 = Files.readAllBytes(new File(dataDir, "placeholder.mp3").toPath());
        mPng = Files.readAllBytes(new File(dataDir, "placeholder.png").toPath());

        // Amounts are counted from the data: a topic's items, a conversation's sentences.
        for (JsonElement element : mData.get("topics")) {
            JsonObject topic = element.getAsJsonObject();
            topic.addProperty("amount", filter(ITEMS[topic.get("set").getAsInt()], "topic_id", id(topic)).size());
            mMedia.add("/resources/" + topic.get("icon").getAsString());
        }
        for (JsonElement element : mData.get("conversations")) {
            JsonObject conversation = element.getAsJsonObject();
            conversation.addProperty("amount", filter("sentences", "con_id", id(conversation)).size());
            mMedia.add("/resources/conversations/audios/" + id(conversation) + ".mp3");
        }
        // The media paths of the URL getters in object.Word, Phrase and Question
        for (JsonElement element : mData.get("words")) {
            JsonObject word = element.getAsJsonObject();
            mMedia.add("/resources/words/audios/" + id(word) + ".mp3");
            if (word.has("f1")) mMedia.add("/resources/words/audios/" + id(word) + "-f1.mp3");
            if (word.has("f2")) mMedia.add("/resources/words/audios/" + id(word) + "-f2.mp3");
        }
        for (JsonElement element : mData.get("phrases")) {
            mMedia.add("/resources/phrases/audios/" + id(element.getAsJsonObject()) + ".mp3");
        }
        for (JsonElement element : mData.get("questions")) {
            mMedia.add("/resources/questions/questions/" + id(element.getAsJsonObject()) + ".mp3");
            mMedia.add("/resources/questions/answers/" + id(element.getAsJsonObject()) + ".mp3");
        }

        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * Starts the server on 127.0.0.1:port with the data files of dataDir.
     */
    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("http.proxyPort", 18089);
        start(port, new File(System.getProperty("stub.data", "stubs/server/data")));
        System.out.println("Stub server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        // getPath and getRawQuery also work on the absolute URIs that proxied requests carry.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            // Every known audio path gets the same placeholder.mp3 bytes and every .png icon the
            // same placeholder.png, whichever item or topic the path names.
            if (mMedia.contains(path)) {
                boolean png = path.endsWith(".png");
                send(exchange, 200, png ? "image/png" : "audio/mpeg", png ? mPng : mMp3);
            } else if (path.equals("/translate")) {
                JsonObject glossary = mGlossary.getAsJsonObject(query.getOrDefault("lang", ""));
                String text = query.get("text");
                JsonElement translated = glossary == null || text == null ? null
                        : glossary.get(text.trim().toLowerCase(Locale.ROOT));
                JsonObject body = new JsonObject();
                if (translated == null) {
                    body.addProperty("error", "not found");
                } else {
                    body.addProperty("text", translated.getAsString());
                }
                sendJson(exchange, translated == null ? 404 : 200, body);
            } else if (path.startsWith("/topics/") || API.contains(path)) {
                // error_code 2: no certificate; 3: unknown set, topic or conversation
                String certificate = exchange.getRequestHeaders().getFirst("CERTIFICATE");
                // Any non-empty CERTIFICATE header counts as signed; its value is never checked.
                boolean signed = certificate != null && !certificate.isEmpty();
                JsonElement data = signed ? answer(path, query) : null;
                JsonObject body = new JsonObject();
                body.addProperty("error_code", !signed ? 2 : data == null ? 3 : 0);
                if (data != null) body.add("data", data);
                sendJson(exchange, 200, body);
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * The data of an API answer, or null for an unknown set, topic or conversation.
     */
    private JsonElement answer(String path, Map<String, String> query) {
        if (path.startsWith("/topics/")) {
            int set = Arrays.asList(SETS).indexOf(path.substring("/topics/".length()));
            if (set < 0) return null;
            // Only the topics newer than the newest one the app holds
            int version = number(query.get("version"));
            JsonArray topics = new JsonArray();
            for (JsonElement topic : filter("topics", "set", String.valueOf(set))) {
                if (topic.getAsJsonObject().get("version").getAsInt() > version) topics.add(topic);
            }
            return topics;
        }
        if (path.equals("/check/get_config")) {
            // A maintenance message in the data announces maintenance (3) to every version.
            JsonElement maintain = mConfig.get("maintain_message");
            boolean old = number(query.get("version_code")) < mConfig.get("min_version_code").getAsInt();
            JsonObject config = new JsonObject();
            config.addProperty("noti_code", maintain != null ? 3 : old ? 2 : 1);
            if (maintain != null || old) {
                config.addProperty("noti_message", (maintain != null ? maintain : mConfig.get("old_message")).getAsString());
            }
            JsonObject count = new JsonObject();
            for (int i = 0; i < SETS.length; i++) {
                count.addProperty(SETS[i] + "_count", mData.get(ITEMS[i]).size());
            }
            config.add("item_count", count);
            return config;
        }
        if (path.equals("/conversations/sentences")) {
            String con = query.get("con");
            return filter("conversations", "_id", con).size() == 0 ? null : filter("sentences", "con_id", con);
        }
        // A topic's items, if the topic belongs to the set of that list
        String topic = query.get("topic");
        String set = String.valueOf(Arrays.asList(ITEMS).indexOf(path.substring(1)));
        for (JsonElement element : filter("topics", "_id", topic)) {
            if (element.getAsJsonObject().get("set").getAsString().equals(set)) {
                return filter(path.substring(1), "topic_id", topic);
            }
        }
        return null;
    }

    private JsonArray filter(String name, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : mData.get(name)) {
            JsonElement fieldValue = element.getAsJsonObject().get(field);
            if (fieldValue != null && fieldValue.getAsString().equals(value)) result.add(element);
        }
        return result;
    }

    private static String id(JsonObject object) {
        return object.get("_id").getAsString();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonElement read(File dataDir, String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name + ".json").toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                result.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

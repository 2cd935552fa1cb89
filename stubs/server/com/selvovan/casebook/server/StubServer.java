package com.selvovan.casebook.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

/**
 * A small in-memory stand-in of the app's backend (the cases_book API) and of the app
 * distribution service's "latest release" endpoint, for tests and local runs.
 * <p>
 * Data lives in memory only; each doctor sees only their own data. SMS codes are not sent but
 * written to System.out.
 */
public class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** What GET /apps/latest/{appId} answers. */
    private final JsonObject release = new JsonObject();

    /** Stored items by kind ("doctors", "labels", ...), each keyed by id in insertion order. */
    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<Integer, byte[]> fileBytes = new HashMap<>();
    /** mobile -> last code sent. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** token -> doctor id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Random random = new Random();

    private HttpServer server;

    /** The latest release that GET /apps/latest/{appId} answers. */
    public StubServer(int buildNumber, String versionName, String changelog, String downloadUrl) {
        release.addProperty("name", "口袋病历");
        release.addProperty("version", String.valueOf(buildNumber));
        release.addProperty("versionShort", versionName);
        release.addProperty("changelog", changelog);
        release.addProperty("installUrl", downloadUrl);
    }

    /** Binds 127.0.0.1 on the port (0 = a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last code "sent" by SMS to that mobile (the server writes each code to its log too), or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** All stored items of a kind, of every doctor, in insertion order: "doctors", "labels", "fields", "patients", "cases", "files" (files: id and size, no bytes). */
    public synchronized List<JsonObject> items(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : table(kind).values()) {
            list.add(item.deepCopy());
        }
        return list;
    }

    /** Starts it from the command line: args [port] (default 8080), prints the address. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer stub = new StubServer(1, "1.0", "首个版本",
                "http://127.0.0.1:" + port + "/app.apk");
        port = stub.start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/");
    }

    // ---- request handling ----

    /** A refused request: answered with HTTP 200, a non-zero code and a message. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            JsonObject answer;
            try {
                answer = route(ex);
            } catch (Refused r) {
                answer = envelope(r.code, r.getMessage(), null);
            }
            if (answer != null) {
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "Server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Answers the request; returns the JSON to send, or null when it already sent the answer. */
    private JsonObject route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> q = query(ex);
        String[] p = path.split("/");

        // The distribution service: no envelope.
        if (p.length == 3 && p[0].equals("apps") && p[1].equals("latest") && method.equals("GET")) {
            // Any app id in the path gets the same release from the constructor, unlike the real
            // distribution service, which answers for the app that was asked for.
            return release.deepCopy();
        }

        // Sign-in.
        if (path.equals("cases_book/app/sendCode") && method.equals("GET")) {
            String mobile = q.get("mobile");
            if (empty(mobile)) {
                throw new Refused(1, "请输入手机号");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return ok(null);
        }
        if (path.equals("cases_book/app/registerOrLogin") && method.equals("POST")) {
            return login(ex, body(ex));
        }

        // Doctor.
        if (path.equals("cases_book/doctors/getDoctorInfo") && method.equals("GET")) {
            return ok(table("doctors").get(me(ex)).deepCopy());
        }
        if (path.equals("cases_book/doctors") && method.equals("PUT")) {
            JsonObject doctor = table("doctors").get(me(ex));
            JsonObject b = body(ex);
            if (b.has("name")) {
                doctor.addProperty("name", str(b, "name"));
            }
            if (b.has("avatarId")) {
                doctor.add("avatarId", intOrNull(b, "avatarId"));
            }
            return ok(doctor.deepCopy());
        }

        // Labels.
        if (path.equals("cases_book/labels/all") && method.equals("GET")) {
            JsonArray labels = new JsonArray();
            for (JsonObject label : mine("labels", me(ex))) {
                labels.add(label.deepCopy());
            }
            return ok(labels);
        }
        if (path.equals("cases_book/labels") && method.equals("POST")) {
            int me = me(ex);
            JsonObject b = body(ex);
            if (empty(str(b, "labelName"))) {
                throw new Refused(1, "标签名不能为空");
            }
            JsonObject label = new JsonObject();
            label.addProperty("labelName", str(b, "labelName"));
            label.addProperty("labelOrder", num(b, "labelOrder"));
            label.addProperty("doctorId", me);
            return ok(insert("labels", label).deepCopy());
        }
        String id = idAfter(path, "cases_book/labels/");
        if (id != null && method.equals("DELETE")) {
            owned("labels", id, me(ex), "标签不存在");
            table("labels").remove(Integer.valueOf(id));
            return ok(null);
        }

        // Form template fields.
        if (path.equals("cases_book/formFiled/all") && method.equals("GET")) {
            List<JsonObject> fields = mine("fields", me(ex));
            // Stable sort: equal orders keep insertion order.
            fields.sort((a, b) -> Integer.compare(a.get("fieldOrder").getAsInt(), b.get("fieldOrder").getAsInt()));
            return ok(toArray(fields));
        }
        if (path.equals("cases_book/formFiled/all") && method.equals("PUT")) {
            int me = me(ex);
            JsonElement list = GSON.fromJson(readBody(ex), JsonElement.class);
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject field = table("fields").get(num(item, "id"));
                    // Fields that are unknown or another doctor's are skipped.
                    if (field != null && field.get("doctorId").getAsInt() == me) {
                        field.addProperty("fieldOrder", num(item, "fieldOrder"));
                    }
                }
            }
            return ok(null);
        }
        if (path.equals("cases_book/formFiled") && method.equals("POST")) {
            int me = me(ex);
            JsonObject field = new JsonObject();
            field.addProperty("doctorId", me);
            setField(field, body(ex));
            return ok(out(insert("fields", field)));
        }
        id = idAfter(path, "cases_book/formFiled/");
        if (id != null && method.equals("PUT")) {
            JsonObject field = owned("fields", id, me(ex), "字段不存在");
            setField(field, body(ex));
            return ok(out(field));
        }
        if (id != null && method.equals("DELETE")) {
            owned("fields", id, me(ex), "字段不存在");
            table("fields").remove(Integer.valueOf(id));
            return ok(null);
        }

        // Patients.
        if (path.equals("cases_book/patient/page") && method.equals("GET")) {
            String name = q.get("name");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject patient : mine("patients", me(ex))) {
                String patientName = patient.get("name").getAsString();
                if (empty(name) || patientName.contains(name)) {
                    found.add(patient);
                }
            }
            return ok(page(found, q, this::outPatient));
        }
        if (path.equals("cases_book/patient") && method.equals("POST")) {
            int me = me(ex);
            JsonObject patient = new JsonObject();
            patient.addProperty("doctorId", me);
            setPatient(patient, body(ex));
            return ok(outPatient(insert("patients", patient)));
        }
        id = idAfter(path, "cases_book/patient/");
        if (id != null && method.equals("GET")) {
            return ok(outPatient(owned("patients", id, me(ex), "患者不存在")));
        }
        if (id != null && method.equals("PUT")) {
            JsonObject patient = owned("patients", id, me(ex), "患者不存在");
            setPatient(patient, body(ex));
            return ok(outPatient(patient));
        }
        if (id != null && method.equals("DELETE")) {
            owned("patients", id, me(ex), "患者不存在");
            int patientId = Integer.parseInt(id);
            table("patients").remove(patientId);
            // The patient's cases go too.
            table("cases").values().removeIf(c -> c.get("patientId").getAsInt() == patientId);
            return ok(null);
        }

        // Cases.
        if (path.equals("cases_book/cases/book/page") && method.equals("GET")) {
            return ok(page(findCases(me(ex), q), q, this::out));
        }
        if (path.equals("cases_book/cases/book") && method.equals("POST")) {
            int me = me(ex);
            JsonObject c = new JsonObject();
            c.addProperty("doctorId", me);
            setCase(c, body(ex), me);
            return ok(out(insert("cases", c)));
        }
        id = idAfter(path, "cases_book/cases/book/");
        if (id != null && method.equals("GET")) {
            return ok(out(owned("cases", id, me(ex), "病历不存在")));
        }
        if (id != null && method.equals("PUT")) {
            int me = me(ex);
            JsonObject c = owned("cases", id, me, "病历不存在");
            setCase(c, body(ex), me);
            return ok(out(c));
        }
        if (id != null && method.equals("DELETE")) {
            owned("cases", id, me(ex), "病历不存在");
            table("cases").remove(Integer.valueOf(id));
            return ok(null);
        }

        // Files.
        if (path.equals("cases_book/files/uploadImage") && method.equals("POST")) {
            int me = me(ex);
            byte[] bytes = filePart(ex);
            if (bytes == null) {
                throw new Refused(1, "请选择文件");
            }
            JsonObject file = new JsonObject();
            file.addProperty("size", bytes.length);
            file.addProperty("doctorId", me);
            int fileId = insert("files", file).get("id").getAsInt();
            fileBytes.put(fileId, bytes);
            JsonObject data = new JsonObject();
            data.addProperty("id", String.valueOf(fileId));
            return envelope(0, "上传成功", data);
        }
        id = idAfter(path, "cases_book/files/");
        if (id != null && method.equals("GET")) {
            // No token: the app's image loader sends none.
            byte[] bytes = isInt(id) ? fileBytes.get(Integer.valueOf(id)) : null;
            if (bytes == null) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, isPng(bytes) ? "image/png" : "image/jpeg", bytes);
            }
            return null;
        }
        if (id != null && method.equals("DELETE")) {
            owned("files", id, me(ex), "文件不存在");
            table("files").remove(Integer.valueOf(id));
            fileBytes.remove(Integer.valueOf(id));
            return ok(null);
        }

        send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        return null;
    }

    // ---- endpoints with more steps ----

    private JsonObject login(HttpExchange ex, JsonObject b) {
        String mobile = str(b, "userMobile");
        String code = str(b, "code");
        if (empty(mobile) || empty(code) || !code.equals(smsCodes.get(mobile))) {
            throw new Refused(1, "验证码错误");
        }
        JsonObject doctor = null;
        for (JsonObject d : table("doctors").values()) {
            if (mobile.equals(d.get("mobile").getAsString())) {
                doctor = d;
            }
        }
        if (doctor == null) {
            // First sign-in creates the doctor.
            doctor = new JsonObject();
            doctor.addProperty("loginName", mobile);
            doctor.addProperty("mobile", mobile);
            doctor.add("name", null);
            doctor.add("avatarId", null);
            doctor = insert("doctors", doctor);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, doctor.get("id").getAsInt());
        ex.getResponseHeaders().set("Authorization", "Bearer " + token);
        return ok(doctor.deepCopy());
    }

    private void setField(JsonObject field, JsonObject b) {
        if (empty(str(b, "fieldName"))) {
            throw new Refused(1, "字段名不能为空");
        }
        field.addProperty("fieldName", str(b, "fieldName"));
        field.addProperty("fieldType", str(b, "fieldType"));
        field.addProperty("fieldOrder", num(b, "fieldOrder"));
        field.addProperty("options", str(b, "options"));
    }

    /** Sets every patient field from the body; absent keys become unset. */
    private void setPatient(JsonObject patient, JsonObject b) {
        if (empty(str(b, "name"))) {
            throw new Refused(1, "请输入患者名");
        }
        patient.addProperty("name", str(b, "name"));
        patient.add("avatarId", intOrNull(b, "avatarId"));
        patient.addProperty("mobile", str(b, "mobile"));
        patient.addProperty("weixin", str(b, "weixin"));
        patient.addProperty("gender", num(b, "gender"));
        patient.addProperty("birthday", str(b, "birthday"));
        patient.addProperty("height", num(b, "height"));
        patient.addProperty("weight", num(b, "weight"));
        patient.addProperty("address", str(b, "address"));
        patient.addProperty("remarks", str(b, "remarks"));
    }

    private void setCase(JsonObject c, JsonObject b, int me) {
        int patientId = num(b, "patientId");
        JsonObject patient = table("patients").get(patientId);
        if (patient == null || patient.get("doctorId").getAsInt() != me) {
            throw new Refused(1, "患者不存在");
        }
        c.addProperty("patientId", patientId);
        c.addProperty("patientName", str(b, "patientName"));
        c.addProperty("patientAvatar", str(b, "patientAvatar"));
        c.addProperty("recordTime", str(b, "recordTime"));
        c.addProperty("customizeFrom", str(b, "customizeFrom"));
        c.addProperty("fileIds", str(b, "fileIds"));
        // labels is a JSON string holding [{labelId, labelName, patientId, weights}].
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        JsonElement labels = b.get("labels");
        if (labels != null && labels.isJsonPrimitive()) {
            labels = GSON.fromJson(labels.getAsString(), JsonElement.class);
        }
        if (labels != null && labels.isJsonArray()) {
            for (JsonElement e : labels.getAsJsonArray()) {
                JsonObject label = e.getAsJsonObject();
                ids.add(orEmpty(label, "labelId"));
                names.add(orEmpty(label, "labelName"));
            }
        }
        c.addProperty("labelIds", String.join(",", ids));
        c.addProperty("labelNames", String.join(",", names));
    }

    /** The doctor's cases that match the page filters, newest recordTime first, then newest id. */
    private List<JsonObject> findCases(int me, Map<String, String> q) {
        String labelIds = q.get("labelIds");
        String patientId = q.get("patientId");
        String text = q.get("customizeFrom");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : mine("cases", me)) {
            if (!empty(labelIds)) {
                List<String> wanted = Arrays.asList(labelIds.split(","));
                boolean any = false;
                for (String labelId : c.get("labelIds").getAsString().split(",")) {
                    any |= wanted.contains(labelId);
                }
                if (!any) {
                    continue;
                }
            }
            if (!empty(patientId) && !patientId.equals(c.get("patientId").getAsString())) {
                continue;
            }
            if (!empty(text) && !orEmpty(c, "customizeFrom").contains(text)
                    && !orEmpty(c, "patientName").contains(text)) {
                continue;
            }
            found.add(c);
        }
        found.sort((a, b) -> {
            int byTime = orEmpty(b, "recordTime").compareTo(orEmpty(a, "recordTime"));
            return byTime != 0 ? byTime : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        return found;
    }

    /** One page as {list, total}; page starts at 1. */
    private JsonObject page(List<JsonObject> all, Map<String, String> q,
                            Function<JsonObject, JsonObject> out) {
        int page = Math.max(1, isInt(q.get("page")) ? Integer.parseInt(q.get("page")) : 1);
        int size = Math.max(1, isInt(q.get("pageSize")) ? Integer.parseInt(q.get("pageSize")) : 10);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(out.apply(all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("total", all.size());
        return data;
    }

    /** Finds the multipart part named "file" and returns its bytes, or null. */
    private byte[] filePart(HttpExchange ex) throws IOException {
        String boundary = null;
        List<String> types = ex.getRequestHeaders().get("Content-Type");
        if (types != null) {
            for (String type : types) {
                int at = type.indexOf("boundary=");
                if (at >= 0) {
                    boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
                }
            }
        }
        if (boundary == null) {
            return null;
        }
        byte[] body = readBytes(ex.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, blank, headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                // The content ends with CRLF before the next delimiter.
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    // ---- storage helpers ----

    private Map<Integer, JsonObject> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Stores a copy of the item with the next id of its kind (id first) and returns it. */
    private JsonObject insert(String kind, JsonObject item) {
        int id = lastIds.getOrDefault(kind, 0) + 1;
        lastIds.put(kind, id);
        JsonObject stored = new JsonObject();
        stored.addProperty("id", id);
        for (Map.Entry<String, JsonElement> e : item.entrySet()) {
            stored.add(e.getKey(), e.getValue());
        }
        table(kind).put(id, stored);
        return stored;
    }

    /** The doctor's items of a kind, in insertion order. */
    private List<JsonObject> mine(String kind, int me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : table(kind).values()) {
            if (item.get("doctorId").getAsInt() == me) {
                list.add(item);
            }
        }
        return list;
    }

    /** The stored item with that id if it is the doctor's; refuses otherwise. */
    private JsonObject owned(String kind, String id, int me, String missing) {
        JsonObject item = isInt(id) ? table(kind).get(Integer.valueOf(id)) : null;
        if (item == null || item.get("doctorId").getAsInt() != me) {
            throw new Refused(1, missing);
        }
        return item;
    }

    /** The signed-in doctor's id, from the Authorization header's last word. */
    private int me(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (empty(header)) {
            throw new Refused(50003, "请先登录");
        }
        String[] words = header.trim().split("\\s+");
        Integer doctorId = tokens.get(words[words.length - 1]);
        if (doctorId == null) {
            throw new Refused(50003, "请先登录");
        }
        return doctorId;
    }

    /** A copy for answers, without the owner (and a case's fileIds). */
    private JsonObject out(JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.remove("doctorId");
        copy.remove("fileIds");
        return copy;
    }

    private JsonObject outPatient(JsonObject patient) {
        JsonObject copy = out(patient);
        int id = patient.get("id").getAsInt();
        int books = 0;
        for (JsonObject c : table("cases").values()) {
            if (c.get("patientId").getAsInt() == id) {
                books++;
            }
        }
        copy.addProperty("bookTotal", books);
        return copy;
    }

    private JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(out(item));
        }
        return array;
    }

    // ---- JSON and HTTP helpers ----

    private static JsonObject envelope(int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "成功", data);
    }

    /** A text value, or null when absent. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String orEmpty(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    /** A number given as a number or a numeric string; 0 when absent or not numeric. */
    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Like num, but null when absent; a non-numeric text is kept as it is. */
    private static JsonElement intOrNull(JsonObject o, String key) {
        String s = str(o, key);
        if (empty(s)) {
            return null;
        }
        return isInt(s.trim()) ? new JsonPrimitive(Integer.parseInt(s.trim())) : new JsonPrimitive(s);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isInt(String s) {
        return s != null && s.matches("-?\\d{1,9}");
    }

    /** The rest of the path after the prefix when it is one segment, else null. */
    private static String idAfter(String path, String prefix) {
        if (!path.startsWith(prefix)) {
            return null;
        }
        String rest = path.substring(prefix.length());
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonElement e = GSON.fromJson(readBody(ex), JsonElement.class);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        return new String(readBytes(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isPng(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }
}

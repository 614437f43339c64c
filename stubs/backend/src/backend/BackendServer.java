/*
 * A small working replacement of the app's REST backend (for runs and tests on 127.0.0.1), not
 * the real service. It serves every endpoint the app calls (see the app's util/ApiConfig) on the
 * JDK's com.sun.net.httpserver, from the seed data in seed.json and the images under images/, and
 * does the real work: it checks credentials, usernames, mobiles and emails, stores what the app
 * sends (registrations, requests, profile updates, settings, passwords, uploads, device tokens,
 * reports), and answers the tree delta and the services check-status from real change times.
 * Every reply is the envelope {"Status":1,"Message":"..","Data":..} or {"Status":0,"Message":".."};
 * image URLs in the data are built from this server's own base URL.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests enter through handle(), which sends image and upload files straight back and otherwise
 * reads the whole body and calls route() while holding the server's monitor. Because reset,
 * stored, update and edit take the same monitor, they never run alongside an endpoint. route()
 * picks an endpoint by method and path, and each endpoint returns a three-slot array of status,
 * message and data made by ok() or no(). handle() wraps that array in the envelope after
 * withBaseUrl() turns file paths into absolute URLs. Members are the seed's own objects held in
 * members, node() and member() build the views sent out, per-member and per-module change times
 * drive delta() and checkStatus(), and whatever clients send piles up in stored by kind.
 */
public final class BackendServer {

    /** Node fields the app reads as text; a member missing one gets this value. */
    private static final String[][] NODE_DEFAULTS = {
            {"city", ""}, {"country", ""}, {"dob", ""}, {"dob_calendar_type", "Gregorian"}, {"mobile", ""}, {"email", ""},
            {"profile_picture_circle", ""}, {"profile_picture_square", ""}, {"scholar", "No"}, {"judge", "No"}, {"poet", "No"},
            {"scientist", "No"}, {"governer", "No"}, {"is_worthy", "No"}, {"ref_id", "0"}, {"status", ""},
            {"in_family_committee", "No"}, {"is_celebrity", "No"}, {"is_locked", "No"}, {"is_disabled", "No"},
            {"credentials_issued", "No"}, {"credentials_revoked", "No"}, {"contact", ""}, {"contact_extension", ""},
            {"p_profile_picture", "Family"}, {"p_mother_info", "Family"}, {"p_dob", "Family"}, {"p_email", "Hidden"},
            {"p_mobile", "Hidden"}, {"p_wife_info", "Family"}, {"p_location", "Family"}, {"p_landline", "Hidden"},
            {"p_socialnetworks", "Family"}, {"p_workplace", "Family"}, {"p_education", "Family"}, {"brief_description", ""},
            {"mother_name", ""}, {"m_father_name", ""}, {"m_grand_father_name", ""}, {"mother_full_name", ""},
            {"wife_name", ""}, {"w_father_name", ""}, {"w_grand_father_name", ""}, {"username", ""}, {"twitter", ""},
            {"instagram", ""}, {"snapchat", ""}, {"commitee_designation", ""}, {"commitee_name", ""}};
    /**
     * Fields copied into each sibling or child entry by relative(). nodeID is computed rather than
     * read, and any key the member lacks comes out as an empty string.
     */
    private static final String[] CHILD_KEYS = {"nodeID", "id", "gender", "name", "parent_id", "city", "country", "dob",
            "dob_calendar_type", "profile_picture_circle", "profile_picture_square", "mother_name", "m_father_name", "m_grand_father_name"};
    /**
     * The four notification switches. notificationSettings() stores each one as Yes or No, and
     * member() fills in any that is missing with Yes.
     */
    private static final String[] NEWS_KINDS = {"general_news", "birth_news", "death_news", "wedding_news"};
    /**
     * The only modules checkStatus() accepts. reset() sets each module's change time, and edit()
     * moves one of them, counting the key lineage under nasab.
     */
    private static final List<String> MODULES = Arrays.asList("worthy", "nasab", "news");
    /**
     * Group 1 is the member id, which is any text without a slash. Group 2 is present only for the
     * /getupdatedprofile suffix, which selects the fuller member() view instead of node().
     * /api/familymembers/v2 never gets here because the GET switch handles it first.
     */
    private static final Pattern MEMBER_PATH = Pattern.compile("/api/familymembers/([^/]+)(/getupdatedprofile)?");
    /**
     * Group 1 is the id of the member whose photo is reported; the reporter comes in the form.
     */
    private static final Pattern REPORT_PATH = Pattern.compile("/api/daleel/([^/]+)/reportphoto");

    private final HttpServer http;
    private final File dataDir;
    private final String baseUrl;
    /**
     * Used only to serialize the reply envelope.
     */
    private final Gson gson = new GsonBuilder().create();

    /**
     * Parsed seed.json. edit() hands out its parts for changes in place. GET replies send a
     * deepCopy() so that withBaseUrl(), which rewrites in place, does not put absolute URLs into
     * the seed itself.
     */
    private JsonObject seed;
    /**
     * Keyed by id string in seed order. The values are the very objects inside seed's members
     * array, so changes made here also change seed. The order decides sibling sequence numbers and
     * the order of replies.
     */
    private final Map<String, JsonObject> members = new LinkedHashMap<>();
    /**
     * Last change time of each member in epoch milliseconds; delta() compares against it.
     */
    private final Map<String, Long> changedAt = new HashMap<>();
    private final Map<String, Long> moduleChangedAt = new HashMap<>();
    /**
     * Records of each kind in arrival order. stored() hands out copies of the maps, so callers
     * cannot alter these.
     */
    private final Map<String, List<Map<String, Object>>> stored = new HashMap<>();
    /**
     * Upload file name to bytes, served under /uploads/ and emptied by reset().
     */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * One sequence shared by upload file names, request ids and generated workplace and education
     * ids. Because reset() sets it back to 0, ids repeat after a reset.
     */
    private int counter;

    private BackendServer(HttpServer http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir;
        this.baseUrl = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** Starts the server; port 0 takes a free port. dataDir holds seed.json and images/. */
    public static BackendServer start(String host, int port, File dataDir) throws IOException {
        // A backlog of 0 leaves the queue length to the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        final BackendServer server = new BackendServer(http, dataDir);
        // The seed loads before the context exists and before the server starts, so no request can
        // see empty state; an unreadable seed.json makes start() throw.
        server.reset();
        // A single context at / sends every path, known or not, to handle().
        http.createContext("/", exchange -> server.handle(exchange));
        http.start();
        return server;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Reloads the seed and drops everything stored since; every change time becomes now. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            // A missing data directory or seed file stops the server at start or reset, not at the
            // first request.
            throw new IllegalStateException("cannot read seed.json in " + dataDir, e);
        }
        // All members and modules share this one time. Right after a reset, a delta with a
        // timestamp no later than this second therefore returns every member.
        long now = System.currentTimeMillis();
        members.clear();
        changedAt.clear();
        for (JsonElement element : seed.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            // Defaults go into the seed object itself, so node(), text() and the owner lookups
            // always find these fields.
            for (String[] field : NODE_DEFAULTS) {
                if (!member.has(field[0])) {
                    member.addProperty(field[0], field[1]);
                }
            }
            // The id is read as a string, so a numeric id 12 in the seed becomes the key "12".
            members.put(member.get("id").getAsString(), member);
            changedAt.put(member.get("id").getAsString(), now);
        }
        // Every module's time is overwritten rather than the map being cleared; any other key that
        // edit() added stays behind.
        for (String module : MODULES) {
            moduleChangedAt.put(module, now);
        }
        stored.clear();
        uploads.clear();
        // After this, the next upload or request id starts again at 1.
        counter = 0;
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges in progress.
        http.stop(0);
    }

    /** What the server stored of one kind (e.g. "password_changes"), oldest first. */
    public synchronized List<Map<String, Object>> stored(String kind) {
        // Each record is copied into a new map, so the caller can change the list and the maps
        // freely.
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> record : stored.getOrDefault(kind, new ArrayList<>())) {
            copy.add(new LinkedHashMap<>(record));
        }
        return copy;
    }

    /** Changes one field of a member as the family committee would (e.g. "is_locked" to "Yes"). */
    public synchronized void update(String memberId, String key, String value) {
        // An unknown memberId throws NullPointerException. Moving the change time makes the member
        // appear in the next delta.
        members.get(memberId).addProperty(key, value);
        changedAt.put(memberId, System.currentTimeMillis());
    }

    /**
     * The data served under key ("worthy", "news", "lineage", "awkaf") itself, to change as the
     * site's editors would; its module's change time becomes now.
     */
    public synchronized JsonElement edit(String key) {
        // The returned element is live, not a copy, so a caller's changes show in later GET
        // replies. A key missing from the seed gives null, but a change time is still recorded
        // under that key.
        moduleChangedAt.put(key.equals("lineage") ? "nasab" : key, System.currentTimeMillis());
        return seed.get(key);
    }

    public static void main(String[] args) throws IOException {
        // With no arguments it serves port 8080 from stubs/backend, resolved against the working
        // directory.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/backend");
        BackendServer server = start("127.0.0.1", port, dataDir);
        System.out.println("Backend replacement serving on " + server.baseUrl());
    }

    //==================== routing ====================

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // File paths skip the lock, the routing and the envelope, and are answered as raw
            // bytes.
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                serveFile(exchange, path);
                return;
            }
            // The body is read before the lock is taken, so a slow client does not hold up other
            // requests while it sends.
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Object[] reply;
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, body, contentType == null ? "" : contentType);
            }
            // null from route() means the method or path is unknown; that gets a plain 404, while
            // a known path with bad input gets a Status 0 envelope.
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = new JsonObject();
            // These casts rely on the slot layout that ok() and no() produce.
            envelope.addProperty("Status", (Integer) reply[0]);
            envelope.addProperty("Message", (String) reply[1]);
            // no() and ok(null) both leave the Data key out entirely instead of sending null.
            if (reply[2] != null) {
                // withBaseUrl() rewrites the data in place, which is why the endpoints send copies
                // of seed data.
                envelope.add("Data", withBaseUrl((JsonElement) reply[2]));
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * GET and POST are dispatched separately; any other method gives null and so a 404. Each POST
     * endpoint parses its body in the form it expects: URL-encoded, JSON or multipart.
     */
    private Object[] route(String method, String path, byte[] body, String contentType) throws IOException {
        if (method.equals("GET")) {
            switch (path) {
                case "/api/settings":
                    return ok(seed.get("settings").deepCopy());
                case "/api/committeecontacts/get":
                    return ok(seed.get("committee_contacts").deepCopy());
                case "/api/backgroundimage":
                    // Only the background image is wrapped, as {"image": ...}; the other GETs send
                    // the seed part as it is.
                    JsonObject image = new JsonObject();
                    image.add("image", seed.get("background_image"));
                    return ok(image);
                case "/api/worthy":
                    return ok(seed.get("worthy").deepCopy());
                case "/api/news":
                    return ok(seed.get("news").deepCopy());
                case "/api/lineages":
                    return ok(seed.get("lineage").deepCopy());
                case "/api/awkaf":
                    return ok(seed.get("awkaf").deepCopy());
                case "/api/familymembers":
                case "/api/familymembers/v2":
                    // Every member in seed order. node() itself scans all members for siblings and
                    // children, so this reply's cost grows with the square of the member count.
                    JsonArray nodes = new JsonArray();
                    for (String id : members.keySet()) {
                        nodes.add(node(id));
                    }
                    return ok(nodes);
            }
            Matcher matcher = MEMBER_PATH.matcher(path);
            if (matcher.matches()) {
                String id = matcher.group(1);
                if (!members.containsKey(id)) {
                    // An unknown id still gets HTTP 200, with Status 0 and this message.
                    return no("الشخص غير موجود");
                }
                return ok(matcher.group(2) != null ? member(id) : node(id));
            }
            return null;
        }
        if (!method.equals("POST")) {
            return null;
        }
        switch (path) {
            case "/api/auth/login":
                return login(form(body));
            case "/api/auth/getprofile":
                return profileByMobile(form(body));
            case "/api/auth/checkusername":
                // Free gives Status 1 and taken gives Status 0. The comparison trims the name and
                // ignores case, so Ali and " ali " count as the same name.
                return usernameOwner(form(body).get("username"), null) == null ? ok(null) : no("اسم المستخدم مستخدم");
            case "/api/auth/register":
                return register(form(body));
            case "/api/auth/forgotpassword":
                return forgotPassword(form(body));
            case "/api/auth/changepassword":
                return changePassword(form(body));
            case "/api/notificationsettings/update":
                return notificationSettings(form(body));
            case "/api/familytree/delta":
                // This body is JSON rather than form fields; a missing timestamp means every
                // member is sent.
                return delta(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "/api/familymembers/updateprofile":
                return updateProfile(form(body));
            case "/api/selfcorrection/request":
                return selfCorrection(form(body));
            case "/api/profilepicture/request":
                // The multipart body must carry a profile_picture file part and a family_member_id
                // text part.
                return upload(multipart(body, contentType), "profile_picture", "profile_pictures");
            case "/api/twasul/uploadimage":
                return upload(multipart(body, contentType), "image", "twasul_images");
            case "/api/familymembers/register":
                return registerNewMember(form(body));
            case "/api/twasul/request":
                // Also JSON: images and delete stay as raw JSON text in the stored record.
                return twasulRequest(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            case "/api/devices/register":
                return deviceToken(form(body));
            case "/api/services/check-status":
                return checkStatus(form(body));
        }
        Matcher matcher = REPORT_PATH.matcher(path);
        // Reached only for POST; a GET to a report path gives 404.
        if (matcher.matches()) {
            return reportPhoto(matcher.group(1), form(body));
        }
        return null;
    }

    //==================== endpoints ====================

    private Object[] login(Map<String, String> form) {
        // The username is matched after trimming and ignoring case, but the password must match
        // exactly. An unknown user and a wrong password get the same message.
        String id = usernameOwner(form.get("username"), null);
        if (id == null || !members.get(id).get("password").getAsString().equals(form.get("password"))) {
            return no("اسم المستخدم أو كلمة المرور غير صحيحة");
        }
        // The full member view, which includes the password and notification settings.
        return ok(member(id));
    }

    private Object[] profileByMobile(Map<String, String> form) {
        // Everything but digits is dropped, so +966 50 123 4567 is compared as 966501234567
        // against members' mobiles, which are stripped the same way.
        String mobile = digits(form.get("mobile"));
        JsonObject profile = new JsonObject();
        // An empty or missing mobile matches no member, since mobileOwner() ignores empty input,
        // so the request path below is used.
        String id = mobileOwner(mobile, null);
        if (id != null) {
            JsonObject node = node(id);
            profile.addProperty("already_exists", "Yes");
            profile.addProperty("credentials_issued", node.get("credentials_issued").getAsString());
            profile.addProperty("is_requested", "No");
            profile.addProperty("request_status", "");
            profile.addProperty("family_tree_id", id);
            profile.addProperty("nodeID", node.get("nodeID").getAsString());
            profile.addProperty("full_name", node.get("full_name").getAsString());
            return ok(profile);
        }
        profile.addProperty("already_exists", "No");
        profile.addProperty("credentials_issued", "No");
        String status = "";
        // The loop does not stop at the first match, so when a mobile has several requests, the
        // last one stored decides the status.
        for (Map<String, Object> request : stored.getOrDefault("member_requests", new ArrayList<>())) {
            if (mobile.equals(request.get("mobile_number"))) {
                status = (String) request.get("request_status");
            }
        }
        // registerNewMember() sets the status to pending, so any stored request for the mobile
        // gives Yes.
        profile.addProperty("is_requested", status.isEmpty() ? "No" : "Yes");
        profile.addProperty("request_status", status);
        return ok(profile);
    }

    private Object[] register(Map<String, String> form) {
        String id = form.getOrDefault("id", "");
        JsonObject member = members.get(id);
        // Only seed members who have no credentials yet can register; a second attempt for the
        // same id is refused.
        if (member == null || text(member, "credentials_issued").equals("Yes")) {
            return no("لا يمكن إصدار بيانات دخول لهذا الشخص");
        }
        String username = form.getOrDefault("username", "").trim();
        String email = form.getOrDefault("email", "").trim();
        // The name must be free among all members, checked after trimming and ignoring case. The
        // password is neither trimmed nor checked for anything but length.
        if (username.isEmpty() || usernameOwner(username, null) != null) {
            return no("اسم المستخدم مستخدم");
        }
        // A password of at least six characters passes, so abcdef is accepted and abcde is not.
        if (form.getOrDefault("password", "").length() < 6) {
            return no("كلمة المرور قصيرة");
        }
        // The member's own current email does not count as taken; except is this id.
        if (!email.isEmpty() && emailOwner(email, id) != null) {
            return no("البريد الإلكتروني مستخدم");
        }
        member.addProperty("username", username);
        member.addProperty("password", form.get("password"));
        if (!email.isEmpty()) {
            member.addProperty("email", email);
        }
        member.addProperty("credentials_issued", "Yes");
        // Moving the change time makes the new username and credentials flag reach clients through
        // the next delta.
        changedAt.put(id, System.currentTimeMillis());
        store("registrations", "family_member_id", id, "username", username, "email", email);
        return ok(null);
    }

    private Object[] forgotPassword(Map<String, String> form) {
        // The email is trimmed and matched ignoring case, and only members who already have
        // credentials can ask. The stored record keeps the email exactly as sent.
        String id = emailOwner(form.getOrDefault("email", "").trim(), null);
        if (id == null || !text(members.get(id), "credentials_issued").equals("Yes")) {
            return no("البريد الإلكتروني غير مسجل");
        }
        store("password_resets", "family_member_id", id, "email", form.get("email"));
        return ok(null);
    }

    private Object[] changePassword(Map<String, String> form) {
        String id = usernameOwner(form.get("username"), null);
        String newPassword = form.getOrDefault("new_password", "");
        // The current password must match exactly before anything else is checked.
        if (id == null || !members.get(id).get("password").getAsString().equals(form.get("password"))) {
            return no("كلمة المرور الحالية غير صحيحة");
        }
        // The new password needs at least six characters and must equal the confirmation exactly.
        if (newPassword.length() < 6 || !newPassword.equals(form.get("new_password_confirmation"))) {
            return no("كلمة المرور الجديدة غير مقبولة");
        }
        // The change time is left alone, so this change does not put the member into the next
        // delta; node() strips the password anyway.
        members.get(id).addProperty("password", newPassword);
        store("password_changes", "family_member_id", id, "username", form.get("username"));
        return ok(null);
    }

    private Object[] notificationSettings(Map<String, String> form) {
        String id = form.getOrDefault("family_member_id", "");
        if (!members.containsKey(id)) {
            return no("الشخص غير موجود");
        }
        JsonObject settings = new JsonObject();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("family_member_id", id);
        for (String kind : NEWS_KINDS) {
            // Only the exact text Yes turns a switch on; a missing field, yes or 1 all become No.
            String value = "Yes".equals(form.get(kind)) ? "Yes" : "No";
            settings.addProperty(kind, value);
            record.put(kind, value);
        }
        // keep_user_logged_in is only recorded; nothing here acts on it.
        record.put("keep_user_logged_in", form.getOrDefault("keep_user_logged_in", ""));
        // Kept on the member for member() to return; node() removes it from tree replies.
        members.get(id).add("notification_settings", settings);
        stored.computeIfAbsent("notification_settings", k -> new ArrayList<>()).add(record);
        // The reply is a copy, so anything done to it later cannot reach the settings stored on
        // the member.
        return ok(settings.deepCopy());
    }

    private Object[] delta(JsonObject body) {
        // A missing or unreadable timestamp parses as 0, so every member is returned.
        long since = parseTime(body.has("timestamp") ? body.get("timestamp").getAsString() : "");
        JsonObject delta = new JsonObject();
        JsonArray changed = new JsonArray();
        for (String id : members.keySet()) {
            // Compared by whole seconds, as the app's timestamp has no finer unit.
            if (changedAt.get(id) / 1000 >= since / 1000) {
                changed.add(node(id));
            }
        }
        delta.add("add_edit", changed);
        // No endpoint removes members, so the deleted list is always empty.
        delta.add("deleted", new JsonArray());
        return ok(delta);
    }

    private Object[] updateProfile(Map<String, String> form) {
        String id = form.getOrDefault("id", "");
        JsonObject member = members.get(id);
        if (member == null) {
            return no("الشخص غير موجود");
        }
        // The mobile is reduced to digits before the conflict check and before it is stored.
        String mobile = digits(form.getOrDefault("mobile", ""));
        String email = form.getOrDefault("email", "").trim();
        // Only other members count as a conflict; keeping one's own mobile or email passes.
        if (!mobile.isEmpty() && mobileOwner(mobile, id) != null) {
            return no("رقم الجوال مسجل لشخص آخر");
        }
        if (!email.isEmpty() && emailOwner(email, id) != null) {
            return no("البريد الإلكتروني مسجل لشخص آخر");
        }
        // Only these fields, and only when present in the form, are copied. Other profile fields
        // cannot be changed here.
        for (String key : new String[]{"country", "city", "dob", "dob_calendar_type", "p_email", "p_mobile", "instagram", "twitter", "snapchat"}) {
            if (form.containsKey(key)) {
                member.addProperty(key, form.get(key));
            }
        }
        // The mobile and email are always overwritten, so a form that leaves them out clears both.
        member.addProperty("mobile", mobile);
        member.addProperty("email", email);
        if (form.containsKey("workplaces")) {
            // The field must hold a JSON array of objects. Entries without an id, or with id 0,
            // get one from giveId().
            JsonArray workplaces = JsonParser.parseString(form.get("workplaces")).getAsJsonArray();
            for (JsonElement workplace : workplaces) {
                giveId(workplace.getAsJsonObject());
            }
            member.add("workplaces", workplaces);
        }
        if (form.containsKey("education")) {
            JsonArray education = JsonParser.parseString(form.get("education")).getAsJsonArray();
            for (JsonElement element : education) {
                JsonObject entry = element.getAsJsonObject();
                giveId(entry);
                // The level names are copied from the settings entry whose id matches
                // education_id. An entry with no match keeps any level it was sent with, otherwise
                // it gets an empty level and no level_arabic.
                for (JsonElement level : seed.getAsJsonObject("settings").getAsJsonArray("educations")) {
                    if (level.getAsJsonObject().get("id").getAsString().equals(text(entry, "education_id"))) {
                        entry.add("level", level.getAsJsonObject().get("level"));
                        entry.add("level_arabic", level.getAsJsonObject().get("level_arabic"));
                    }
                }
                if (!entry.has("level")) {
                    entry.addProperty("level", "");
                }
            }
            member.add("education", education);
        }
        // Moving the change time lets the next delta carry the new profile.
        changedAt.put(id, System.currentTimeMillis());
        // The raw form is stored, with workplaces and education still as JSON text.
        Map<String, Object> record = new LinkedHashMap<>(form);
        stored.computeIfAbsent("profile_updates", k -> new ArrayList<>()).add(record);
        return ok(member(id));
    }

    private Object[] selfCorrection(Map<String, String> form) {
        String description = form.getOrDefault("description", "").trim();
        // The member must exist and the description must not be blank after trimming.
        if (!members.containsKey(form.getOrDefault("family_member_id", "")) || description.isEmpty()) {
            return no("الطلب غير مكتمل");
        }
        store("self_corrections", "family_member_id", form.get("family_member_id"), "description", description,
                "device_info", form.getOrDefault("device_info", ""));
        return ok(null);
    }

    private Object[] upload(Map<String, Object> parts, String fileField, String kind) {
        String id = (String) parts.getOrDefault("family_member_id", "");
        byte[] file = (byte[]) parts.get(fileField);
        // The file part must exist and hold at least one byte.
        if (!members.containsKey(id) || file == null || file.length == 0) {
            return no("الصورة غير مكتملة");
        }
        // Ids 12 and counter 3 give profile_pictures-12-3.jpeg. The extension is always .jpeg, so
        // serveFile() answers these files as image/jpeg.
        String name = kind + "-" + id + "-" + (++counter) + ".jpeg";
        uploads.put(name, file);
        // With no request_id sent, the counter value just used becomes the id.
        String requestId = (String) parts.getOrDefault("request_id", String.valueOf(counter));
        // The stored url is absolute. The reply gives the relative path, which handle() turns
        // absolute through withBaseUrl().
        store(kind, "family_member_id", id, "request_id", requestId, "url", baseUrl + "/uploads/" + name, "size", String.valueOf(file.length));
        JsonObject reply = new JsonObject();
        reply.addProperty("request_id", requestId);
        reply.addProperty("url", "/uploads/" + name);
        return ok(reply);
    }

    private Object[] registerNewMember(Map<String, String> form) {
        String mobile = digits(form.getOrDefault("mobile_number", ""));
        String email = form.getOrDefault("email", "").trim();
        // A name and father_name are required, and gender must be exactly M or F.
        if (form.getOrDefault("name", "").trim().isEmpty() || form.getOrDefault("father_name", "").trim().isEmpty()
                || !Arrays.asList("M", "F").contains(form.get("gender"))) {
            return no("الطلب غير مكتمل");
        }
        // Only members are checked, not earlier requests, so the same mobile can be requested
        // twice; profileByMobile() then reports the last request.
        if (!mobile.isEmpty() && mobileOwner(mobile, null) != null) {
            return no("رقم الجوال مسجل لأحد أفراد الأسرة");
        }
        if (!email.isEmpty() && emailOwner(email, null) != null) {
            return no("البريد الإلكتروني مسجل لأحد أفراد الأسرة");
        }
        // The whole form is kept. mobile_number is replaced by its digits-only form so
        // profileByMobile() can match it.
        Map<String, Object> record = new LinkedHashMap<>(form);
        String requestId = String.valueOf(++counter);
        record.put("request_id", requestId);
        record.put("mobile_number", mobile);
        record.put("request_status", "pending");
        stored.computeIfAbsent("member_requests", k -> new ArrayList<>()).add(record);
        JsonObject reply = new JsonObject();
        reply.addProperty("request_id", requestId);
        return ok(reply);
    }

    private Object[] twasulRequest(JsonObject body) {
        String sender = text(body, "sender_id");
        String type = text(body, "twasul_type_id");
        boolean knownType = false;
        // The loop runs over every type without stopping; a match on any id makes the type known.
        for (JsonElement element : seed.getAsJsonObject("settings").getAsJsonArray("twasul_types")) {
            knownType |= element.getAsJsonObject().get("id").getAsString().equals(type);
        }
        // The sender must be a member, the type must be known, and the title must not be blank
        // after trimming.
        if (!members.containsKey(sender) || !knownType || text(body, "title").trim().isEmpty()) {
            return no("الطلب غير مكتمل");
        }
        String requestId = String.valueOf(++counter);
        store("twasul_requests", "request_id", requestId, "sender_id", sender, "twasul_type_id", type, "title", text(body, "title"),
                "description", text(body, "description"), "images", body.has("images") ? body.get("images").toString() : "",
                "delete", body.has("delete") ? body.get("delete").toString() : "");
        JsonObject reply = new JsonObject();
        reply.addProperty("request_id", requestId);
        return ok(reply);
    }

    private Object[] deviceToken(Map<String, String> form) {
        String device = form.getOrDefault("device_uuid", "");
        if (!members.containsKey(form.getOrDefault("family_member_id", "")) || form.getOrDefault("device_push_token", "").isEmpty()) {
            return no("الجهاز غير مكتمل");
        }
        List<Map<String, Object>> tokens = stored.computeIfAbsent("device_tokens", k -> new ArrayList<>());
        // An earlier record with the same device_uuid is dropped first, so a device keeps only its
        // latest token.
        tokens.removeIf(token -> device.equals(token.get("device_uuid")));
        tokens.add(new LinkedHashMap<>(form));
        // Data here is the number 1 rather than an object.
        return ok(new JsonPrimitive(1));
    }

    private Object[] checkStatus(Map<String, String> form) {
        String module = form.getOrDefault("module", "");
        if (!MODULES.contains(module)) {
            return no("الخدمة غير معروفة");
        }
        JsonObject status = new JsonObject();
        // Unlike delta(), this needs a strictly later second. A module changed at 5900 ms checked
        // against 5000 ms answers No, and a missing timestamp answers Yes.
        status.addProperty("updated", moduleChangedAt.get(module) / 1000 > parseTime(form.getOrDefault("timestamp", "")) / 1000 ? "Yes" : "No");
        return ok(status);
    }

    private Object[] reportPhoto(String id, Map<String, String> form) {
        String type = form.getOrDefault("report_type", "");
        // Both the reported member and the reporter must be members, and the report type must be
        // one of the two texts exactly as spelled.
        if (!members.containsKey(id) || !members.containsKey(form.getOrDefault("last_reported_by", ""))
                || !(type.equals("wrong_image") || type.equals("against_guidline"))) {
            return no("البلاغ غير مكتمل");
        }
        store("photo_reports", "family_member_id", id, "report_type", type, "last_reported_by", form.get("last_reported_by"));
        return ok(null);
    }

    //==================== members ====================

    /** A member as the tree shows it: no password, derived names, children and siblings. */
    private JsonObject node(String id) {
        JsonObject member = members.get(id);
        // A deep copy, so removing fields and adding derived ones never touches the stored member.
        JsonObject node = member.deepCopy();
        node.remove("password");
        node.remove("notification_settings");
        node.addProperty("nodeID", nodeId(id));
        List<String> ancestors = new ArrayList<>();
        // Walks up the parent_id chain, nearest ancestor first, until a parent_id names no member,
        // for example an empty one.
        for (String parent = text(member, "parent_id"); members.containsKey(parent); parent = text(members.get(parent), "parent_id")) {
            ancestors.add(text(members.get(parent), "name"));
        }
        String[] names = {"father_name", "grand_father_name", "g_grand_father_name", "next_g_grand_father_one", "next_g_grand_father_two"};
        // Only the first five ancestors get a named field. With parent B and grandparent C,
        // father_name is B, grand_father_name is C and the other three fields are empty.
        for (int i = 0; i < names.length; i++) {
            node.addProperty(names[i], i < ancestors.size() ? ancestors.get(i) : "");
        }
        StringBuilder fullName = new StringBuilder(text(member, "name"));
        for (String ancestor : ancestors) {
            fullName.append(' ').append(ancestor);
        }
        // Built from the member's name and every ancestor, so member A with parent B and
        // grandparent C gives A B C.
        node.addProperty("full_name", fullName.toString());
        // The number of ancestors, as text, so a member with no known parent is generation 0.
        node.addProperty("generation", String.valueOf(ancestors.size()));
        JsonArray siblings = new JsonArray();
        // Counts, in seed order, all members with the same parent_id, this one included, so
        // sequence is the member's 1-based place among them. Members with no parent_id share an
        // empty value and so count as siblings of each other.
        int sequence = 0;
        for (String other : members.keySet()) {
            if (text(members.get(other), "parent_id").equals(text(member, "parent_id"))) {
                sequence++;
                if (other.equals(id)) {
                    node.addProperty("sequence", sequence);
                } else {
                    siblings.add(relative(other));
                }
            }
        }
        node.add("siblings", siblings);
        // Children are gathered only when gender is 0. Other members keep any children array from
        // the seed, or else get an empty one.
        if (text(member, "gender").equals("0")) {
            JsonArray children = new JsonArray();
            for (String other : members.keySet()) {
                if (text(members.get(other), "parent_id").equals(id)) {
                    children.add(relative(other));
                }
            }
            node.add("children", children);
        } else if (!member.has("children")) {
            node.add("children", new JsonArray());
        }
        // Empty arrays replace missing lists, so clients always find these keys.
        if (!member.has("workplaces")) {
            node.add("workplaces", new JsonArray());
        }
        if (!member.has("education")) {
            node.add("education", new JsonArray());
        }
        return node;
    }

    /** A member as the login and profile replies give it: the node plus password and settings. */
    private JsonObject member(String id) {
        JsonObject member = node(id);
        // A member without a password gets an empty string, as text() reads a missing key as
        // empty.
        member.addProperty("password", text(members.get(id), "password"));
        // A member who never saved settings gets all four switches as Yes.
        JsonObject settings = members.get(id).has("notification_settings")
                ? members.get(id).getAsJsonObject("notification_settings").deepCopy() : new JsonObject();
        for (String kind : NEWS_KINDS) {
            if (!settings.has(kind)) {
                settings.addProperty(kind, "Yes");
            }
        }
        member.add("notification_settings", settings);
        return member;
    }

    private JsonObject relative(String id) {
        JsonObject member = members.get(id);
        JsonObject relative = new JsonObject();
        for (String key : CHILD_KEYS) {
            // Keys missing on the member become empty strings.
            relative.addProperty(key, key.equals("nodeID") ? nodeId(id) : text(member, key));
        }
        return relative;
    }

    private static String nodeId(String id) {
        // The id is zero-padded to four digits: 7 becomes BS0007, while 12345 stays BS12345. An id
        // that is not a number throws NumberFormatException.
        return "BS" + String.format("%04d", Integer.parseInt(id));
    }

    private String usernameOwner(String username, String except) {
        // A null username becomes empty, and an empty value matches no member.
        return owner("username", username == null ? "" : username.trim(), except);
    }

    private String emailOwner(String email, String except) {
        return owner("email", email, except);
    }

    private String mobileOwner(String mobile, String except) {
        for (Map.Entry<String, JsonObject> entry : members.entrySet()) {
            // The stored mobile is reduced to digits before comparing, so +966-50 and 96650 match.
            if (!entry.getKey().equals(except) && !mobile.isEmpty() && digits(text(entry.getValue(), "mobile")).equals(mobile)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private String owner(String key, String value, String except) {
        for (Map.Entry<String, JsonObject> entry : members.entrySet()) {
            // Matches ignore case. The except id is skipped, empty input finds nothing, and the
            // first member in seed order wins.
            if (!entry.getKey().equals(except) && !value.isEmpty() && text(entry.getValue(), key).equalsIgnoreCase(value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void giveId(JsonObject entry) {
        // Missing or 0 ids get 1000 plus the next counter value; with the counter at 3, the entry
        // gets id 1004.
        if (!entry.has("id") || entry.get("id").getAsInt() == 0) {
            entry.addProperty("id", 1000 + (++counter));
        }
    }

    //==================== helpers ====================

    private static Object[] ok(JsonElement data) {
        // Every success carries the same message; Status 1 marks success.
        return new Object[]{1, "تم بنجاح", data};
    }

    private static Object[] no(String message) {
        return new Object[]{0, message, null};
    }

    private void store(String kind, String... keyValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        // The arguments alternate key, value, key, value; every stored value is a String.
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put(keyValues[i], keyValues[i + 1]);
        }
        stored.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    private static String text(JsonObject object, String key) {
        // A missing key or a JSON null both read as an empty string.
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** "yyyy-MM-dd HH:mm:ss" in UTC, as the app sends it; unreadable means "since ever". */
    private static long parseTime(String time) {
        // Parsing uses UTC. Any text that does not parse, including an empty string, gives 0,
        // which every change time is later than.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Paths of this server's own files become absolute URLs. */
    private JsonElement withBaseUrl(JsonElement element) {
        // Objects and arrays are changed in place and returned. Only string values are replaced,
        // so /images/a.png becomes the base URL followed by /images/a.png, and other strings stay
        // as they are.
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(withBaseUrl(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withBaseUrl(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String text = element.getAsString();
            if (text.startsWith("/images/") || text.startsWith("/uploads/")) {
                return new JsonPrimitive(baseUrl + text);
            }
        }
        return element;
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        // Pairs split on &. A pair without = gets an empty value, empty pairs are skipped, and for
        // a repeated key the last value wins. URLDecoder also turns + into a space.
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** multipart/form-data: text fields as String, file fields as byte[]. */
    private static Map<String, Object> multipart(byte[] body, String contentType) {
        Map<String, Object> parts = new HashMap<>();
        // The boundary is taken from boundary= to the end of the header, with quotes removed; each
        // part starts with -- followed by it.
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            // The 2 skips the line break after the delimiter.
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            // The closing delimiter has no later delimiter after it, so the loop ends there.
            if (next < 0 || headersStart > body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            // The content stops 2 bytes before the next delimiter, leaving out the line break that
            // precedes it.
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                // A part whose headers name a file is kept as bytes; any other part becomes text.
                // For a repeated name the last part wins.
                parts.put(name.group(1), headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        // Everything after the second slash, so /images/logo.png gives logo.png.
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] data = null;
        if (path.startsWith("/uploads/")) {
            synchronized (this) {
                data = uploads.get(name);
            }
        } else if (!name.contains("/") && !name.contains("..")) {
            File file = new File(new File(dataDir, "images"), name);
            data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            // Only the extension decides the type: .png gives image/png, and anything else is sent
            // as JPEG.
            send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // The length is declared up front, then the whole body is written and the stream closed.
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until the stream reports its end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

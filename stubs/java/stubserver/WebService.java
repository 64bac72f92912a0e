package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Content.s;

/**
 * Stand-in for the e-library web service the app calls through rest/ApiInterface (every endpoint of
 * the API, the script se-edxpath.json and the files it links to) and for the key server
 * app.reader.KeyClient posts to (oauth/access_token.php answers a token, api/keys/getmk.php always
 * refuses the key). State lives in memory, seeded from stubs/data/library.json.
 * Run: java -cp ... -Dstub.port=8642 stubserver.WebService; tests: WebService.start(0).
 */
public class WebService {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String MAX = "Your circulating book shelf is max.";
    private static final int HOLD_DAYS = 3, MAX_RENEWALS = 1;

    private final HttpServer server;
    private final ExecutorService pool;
    private final String url;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>(), titles = new LinkedHashMap<>(),
            copies = new HashMap<>(), copyTitle = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), resetCodes = new HashMap<>(), devices = new HashMap<>();
    private final List<String> keyTokens = new ArrayList<>();
    private final List<Loan> loans = new ArrayList<>();
    private final List<Hold> holds = new ArrayList<>();
    private final List<Review> reviews = new ArrayList<>();
    private final List<Shelved> videoShelf = new ArrayList<>();

    private static class Loan {
        String user, copy;
        LocalDateTime borrowed, due, returned;
        int renewals;
    }

    private static class Hold {
        String user, copy, code;
        LocalDateTime created;
    }

    private static class Review {
        String user, title, text;
        float point;
        LocalDateTime date;
    }

    private static class Shelved {
        String user, title;
        LocalDateTime added;
    }

    public static void main(String[] args) {
        WebService service = start(Integer.getInteger("stub.port", 8642));
        System.out.println("Stand-in web service at " + service.url() + " (script: " + service.url() + "se-edxpath.json)");
        service.users.values().forEach(u -> System.out.println("  user " + s(u, "username") + " / " + s(u, "_password")));
    }

    /** Starts the service on localhost; port 0 takes a free port. */
    public static WebService start(int port) {
        try {
            return new WebService(port);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in web service failed to start", e);
        }
    }

    /** The script URL (SCRIPT_URL); the service root is the same address. */
    public String url() {
        return url;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last password-reset code forgot_password "mailed" to this address (null if none). */
    public synchronized String mailedCode(String email) {
        return resetCodes.get(email.toLowerCase());
    }

    /** Whether device/register_device has stored this push token for a device. */
    public synchronized boolean hasDeviceToken(String token) {
        return devices.containsValue(token);
    }

    private WebService(int port) throws Exception {
        String path = System.getProperty("stub.data");
        File file = path != null ? new File(path) : null;
        for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/data/library.json");
            if (candidate.isFile()) file = candidate;
        }
        if (file == null) throw new IOException("stubs/data/library.json not found (set -Dstub.data)");
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        seed();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-web-service");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    // ---------------------------------------------------------------- seed data and files

    private void seed() throws Exception {
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(s(u, "username"), u);
            files.put("files/avatar/" + s(u, "aid") + ".png", Content.png(s(u, "_color"), 64, 64));
        }
        files.put("files/logo.png", Content.png(s(data.getAsJsonObject("library"), "_color"), 128, 128));
        for (String list : new String[]{"main_categories", "banners", "help"})
            for (JsonElement e : data.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                String id = list.equals("main_categories") ? s(o, "product_main_aid") : list.equals("help") ? s(o, "parent_aid") : s(o, "aid");
                files.put("files/" + list + "/" + id + ".png", Content.png(s(o, "_color"), list.equals("banners") ? 600 : 200, 200));
            }
        for (JsonElement e : data.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            titles.put(s(t, "parent_aid"), t);
            byte[] cover = Content.png(s(t, "_color"), 200, 300);
            files.put("files/cover/" + s(t, "parent_aid") + ".png", cover);
            if (t.has("_video_file")) files.put("files/video/" + s(t, "_video_file"), video());
            for (JsonElement ce : t.getAsJsonArray("_copies")) {
                JsonObject c = ce.getAsJsonObject();
                String copy = s(c, "copy_aid"), dir = "files/book/" + copy + "/";
                copies.put(copy, c);
                copyTitle.put(copy, t);
                if (t.has("_chapters") && s(c, "copy_is_ebook").equals("1")) files.put(dir + "book.epub", Content.epub(t, cover));
                if (c.has("_document")) files.put(docPath(c), s(c.getAsJsonObject("_document"), "text").getBytes(UTF_8));
                if (t.has("_pages") && s(c, "copy_is_ebook").equals("1")) {
                    List<String> pages = new ArrayList<>();
                    t.getAsJsonArray("_pages").forEach(p -> pages.add(p.getAsString()));
                    files.put(dir + "full.pdf", Content.encrypt(Content.pdf(s(t, "title"), pages, 1), t, c, false));
                    for (int i = 0; i < pages.size(); i++) {
                        byte[] page = Content.pdf(s(t, "title"), pages.subList(i, i + 1), i + 1);
                        files.put(dir + "page-" + (i + 1) + ".pdf", Content.encrypt(page, t, c, false));
                        files.put("files/preview/" + copy + "/page-" + (i + 1) + ".pdf", Content.encrypt(page, t, c, true));
                    }
                }
            }
        }
        for (JsonElement e : data.getAsJsonArray("loans")) {
            JsonObject o = e.getAsJsonObject();
            Loan loan = new Loan();
            loan.user = s(o, "user");
            loan.copy = s(o, "copy");
            loan.borrowed = now.minusDays(o.get("days_ago").getAsInt());
            loan.due = loan.borrowed.plusDays(rental(copyTitle.get(loan.copy)));
            if (o.has("returned_days_ago")) loan.returned = now.minusDays(o.get("returned_days_ago").getAsInt());
            loans.add(loan);
        }
        for (JsonElement e : data.getAsJsonArray("reviews")) {
            JsonObject o = e.getAsJsonObject();
            Review r = new Review();
            r.user = s(o, "user");
            r.title = s(o, "title");
            r.text = s(o, "text");
            r.point = o.get("point").getAsFloat();
            r.date = now.minusDays(o.get("days_ago").getAsInt());
            reviews.add(r);
        }
    }

    /** A minimal ISO media file (ftyp + empty mdat) for the URL video. */
    private static byte[] video() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }

    /** copy_file_upload: the file name must be the 11th "/"-piece of the URL (ShelfDatabaseFragment). */
    private String docPath(JsonObject c) {
        return "files/upload/copy/" + s(c, "copy_aid") + "/file/original/latest/" + s(c.getAsJsonObject("_document"), "name");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("files/")) {
            byte[] body = files.get(path);
            String ext = path.substring(path.lastIndexOf('.') + 1);
            String type = ext.equals("png") ? "image/png" : ext.equals("epub") ? "application/epub+zip" : ext.equals("txt")
                    ? "text/plain; charset=utf-8" : ext.equals("mp4") ? "video/mp4" : "application/octet-stream";
            if (body == null) send(exchange, 404, "text/plain", "not found".getBytes(UTF_8));
            else send(exchange, 200, type, body);
            return;
        }
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("POST"))
            q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        int[] status = {200};
        JsonElement reply;
        synchronized (this) {
            reply = path.endsWith(".php") ? keyServer(path, q, status) : path.equals("se-edxpath.json") ? script() : api(path, q);
        }
        if (reply == null) {
            status[0] = 404;
            reply = fail("Unknown endpoint " + path);
        }
        send(exchange, status[0], "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query or form pairs; the empty name of "path?&a=b" is skipped. */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
                if (!key.isEmpty()) map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        return map;
    }

    private JsonObject script() {
        JsonObject script = data.getAsJsonObject("script").deepCopy();
        script.addProperty("WEBSERVICE_ROOT_PATH", url);
        script.addProperty("ROOT_URL", url);
        script.addProperty("ROOT_HTTP_URL_PATH", url);
        script.addProperty("FORGOT_PASSWORD_PATH", url + "forgot_password");
        return script;
    }

    /** The key server KeyClient posts to: tokens for known clients; the decryption key is always refused. */
    private JsonElement keyServer(String path, Map<String, String> q, int[] status) {
        if (path.equals("oauth/access_token.php")) {
            for (JsonElement e : data.getAsJsonArray("key_clients")) {
                JsonObject client = e.getAsJsonObject();
                if ("client_credentials".equals(q.get("grant_type")) && s(client, "client_id").equals(q.get("client_id"))
                        && s(client, "client_secret").equals(q.get("client_secret"))) {
                    String token = hex(16);
                    keyTokens.add(token);
                    return obj("access_token", token, "token_type", "bearer", "expires_in", 3600);
                }
            }
            status[0] = 401;
            return obj("error", "invalid_client");
        }
        if (path.equals("api/keys/getmk.php")) {
            status[0] = keyTokens.contains(q.get("access_token")) ? 403 : 401;
            return status[0] == 403 ? new JsonArray() : obj("error", "invalid_token");
        }
        return null;
    }

    // ---------------------------------------------------------------- the service

    private JsonObject api(String path, Map<String, String> q) {
        LocalDateTime now = LocalDateTime.now();
        for (Loan loan : loans)   // e-loans end by themselves on their due date
            if (loan.returned == null && ebook(loan.copy) && loan.due.isBefore(now)) loan.returned = loan.due;
        String user = tokens.get(q.getOrDefault("token", ""));
        JsonObject me = user == null ? null : users.get(user);
        switch (path) {
            case "login": return login(q);
            case "request_login":
                return users.containsKey(q.getOrDefault("username", "")) ? ok("A sign-in link was sent to your e-mail.", new JsonArray())
                        : fail("Unknown username.");
            case "forgot_password": return forgot(q);
            case "change_password": return changePassword(q);
            case "device/register_device":
                devices.put(q.getOrDefault("device_id", ""), q.getOrDefault("device_token", ""));
                return ok("Device registered.", new JsonArray());
            case "get_banner":
                if (data.getAsJsonArray("banners").size() == 0) return fail("No banners to show.");
                return ok("", list(data.getAsJsonArray("banners"), b -> merge(pub(b), obj("cover_image_actual",
                    url + "files/banners/" + s(b, "aid") + ".png", "cover_image_thumb", url + "files/banners/" + s(b, "aid") + ".png"))));
            case "get_product_main_list": return ok("", list(data.getAsJsonArray("main_categories"), m -> merge(pub(m),
                    obj("product_main_image_3x", url + "files/main_categories/" + s(m, "product_main_aid") + ".png", "product_main_url", ""))));
            case "get_product_category_list": return categories(q);
            case "get_product_list": return products(q);
            case "get_product_detail": {
                JsonObject t = titles.get(q.getOrDefault("id", ""));
                if (t == null || !q.getOrDefault("type", "").isEmpty() && !q.get("type").equals(s(t, "type"))) return fail("Title not found.");
                return ok("", detail(t, user));
            }
            case "get_review_list": return reviewList(q);
            case "request_files_for_preview": return preview(q);
            case "ads/get_ads_by_category_cid": {
                JsonArray help = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("help"))
                    if (s(e.getAsJsonObject(), "category_cid").equals(q.get("category_cid")))
                        help.add(merge(pub(e.getAsJsonObject()), obj("cover_image", url + "files/help/" + s(e.getAsJsonObject(), "parent_aid") + ".png")));
                return ok("", help);
            }
            default:
        }
        if (me == null) return fail(q.getOrDefault("token", "").isEmpty() ? "Please log in first." : "Your session has expired. Please log in again.");
        JsonObject copy = copies.get(q.getOrDefault("copy_id", q.getOrDefault("copy_aid", "")));
        switch (path) {
            case "get_mybookshelf": {
                JsonArray shelf = new JsonArray();
                loans.stream().filter(l -> l.user.equals(user) && l.returned == null && ebook(l.copy))
                        .sorted(Comparator.comparing((Loan l) -> l.borrowed).reversed()).forEach(l -> shelf.add(shelfItem(l)));
                return ok("", shelf);
            }
            case "get_mybookshelf_vdo": {
                JsonArray shelf = new JsonArray();
                videoShelf.stream().filter(v -> v.user.equals(user)).forEach(v -> shelf.add(videoItem(v)));
                return ok("", shelf);
            }
            case "add_book_to_mybookshelf": return addToShelf(user, copy, null);
            case "remove_book_from_mybookshelf": {
                Loan loan = copy == null ? null : activeLoan(user, s(copy, "copy_aid"));
                if (loan == null || !ebook(loan.copy)) return fail("This title is not on your shelf.");
                loan.returned = now;
                return ok("The title was returned.", new JsonArray());
            }
            case "add_vdo_to_mybookshelf":
            case "remove_vdo_from_mybookshelf": {
                JsonObject t = titles.get(q.getOrDefault("parent_aid", ""));
                if (t == null || !s(t, "type").equals("vdo")) return fail("Video not found.");
                Shelved on = videoShelf.stream().filter(v -> v.user.equals(user) && v.title.equals(s(t, "parent_aid"))).findFirst().orElse(null);
                if (path.startsWith("remove")) {
                    if (on == null) return fail("This video is not on your shelf.");
                    videoShelf.remove(on);
                    return ok("The video was removed from your shelf.", new JsonArray());
                }
                if (on != null) return fail("This video is already on your shelf.");
                on = new Shelved();
                on.user = user;
                on.title = s(t, "parent_aid");
                on.added = now;
                videoShelf.add(on);
                return ok("The video was added to your shelf.", new JsonArray());
            }
            case "reserve_product":
            case "product/reserve_product": return reserve(user, copy, path.startsWith("product/"));
            case "cancel_my_reserve":
            case "product/cancel_my_reserve": {
                Hold hold = copy == null ? null : hold(user, s(copy, "copy_aid"));
                if (hold == null) return fail("You have no reservation for this title.");
                holds.remove(hold);
                return ok("Your reservation was cancelled.", new JsonArray());
            }
            case "confirm_my_reserve": {
                Hold hold = copy == null ? null : hold(user, s(copy, "copy_aid"));
                if (hold == null) return fail("You have no reservation for this title.");
                if (!hold.code.equals(q.get("confirm_code"))) return fail("The confirm code is not valid.");
                return addToShelf(user, copy, hold);
            }
            case "get_my_reserve_list":
            case "product/get_my_reserve_list": {
                String main = q.getOrDefault("product_main_aid", "").trim();
                JsonArray list = new JsonArray();
                for (Hold h : holds)
                    if (h.user.equals(user) && ebook(h.copy) != path.startsWith("product/")
                            && (main.isEmpty() || main.equals(s(copyTitle.get(h.copy), "product_main_aid")))) list.add(reserveItem(h));
                return ok("", list);
            }
            case "get_history":
            case "transaction/get_my_transaction_list": {
                boolean digital = path.equals("get_history");
                List<Loan> mine = loans.stream().filter(l -> l.user.equals(user) && ebook(l.copy) == digital)
                        .sorted(Comparator.comparing((Loan l) -> l.borrowed).reversed()).collect(Collectors.toList());
                JsonArray list = new JsonArray();
                List<String> seen = new ArrayList<>();
                for (Loan l : mine) {
                    int count = (int) mine.stream().filter(o -> o.copy.equals(l.copy)).count();
                    if (!digital) list.add(historyItem(l, count, l.returned == null ? "on loan" : "returned"));
                    else if (!seen.contains(l.copy)) list.add(historyItem(l, count, l.returned == null ? "on shelf" : "return"));
                    seen.add(l.copy);
                }
                return ok("", list);
            }
            case "product/renew_transaction": {
                Loan loan = copy == null ? null : activeLoan(user, s(copy, "copy_aid"));
                if (loan == null || ebook(loan.copy)) return fail("This copy is not on loan to you.");
                if (holds.stream().anyMatch(h -> h.copy.equals(loan.copy))) return fail("Another member has reserved this copy, so it cannot be renewed.");
                if (loan.renewals >= MAX_RENEWALS) return fail("This loan has already been renewed.");
                loan.renewals++;
                loan.due = loan.due.plusDays(rental(copyTitle.get(loan.copy)));
                JsonArray result = new JsonArray();
                result.add(historyItem(loan, 1, "on loan"));
                return ok("Renewed until " + DAY.format(loan.due) + ".", result);
            }
            case "request_download": return download(user, copy);
            case "add_review": {
                JsonObject t = titles.get(q.getOrDefault("id", ""));
                if (t == null) return fail("Title not found.");
                float point;
                try {
                    point = Float.parseFloat(q.getOrDefault("point", ""));
                } catch (NumberFormatException e) {
                    point = -1;
                }
                if (point < 1 || point > 5) return fail("Please give a rating from 1 to 5 stars.");
                Review r = new Review();
                r.user = user;
                r.title = s(t, "parent_aid");
                r.point = point;
                r.text = q.getOrDefault("description", "");
                r.date = now;
                reviews.add(r);
                return ok("Thank you for your review.", new JsonArray());
            }
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> q) {
        String name = q.getOrDefault("username", "");
        JsonObject u = users.values().stream().filter(x -> s(x, "username").equalsIgnoreCase(name) || s(x, "email").equalsIgnoreCase(name))
                .findFirst().orElse(null);
        if (u == null || !s(u, "_password").equals(q.get("password"))) return fail("Incorrect username or password.");
        String token = hex(16), avatar = url + "files/avatar/" + s(u, "aid") + ".png";
        tokens.put(token, s(u, "username"));
        String pack = s(u, "_package_aid");
        JsonArray all = new JsonArray(), digital = new JsonArray(), physical = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("main_categories")) {
            String aid = s(e.getAsJsonObject(), "product_main_aid");
            if (pack.equals("5") && aid.equals("1")) continue;   // package 5 borrows e-media only
            all.add(aid);
            (aid.equals("1") ? physical : digital).add(aid);
        }
        JsonObject permission = obj("aid", pack, "user_aid", s(u, "aid"), "package_aid", pack, "package_name", pack.equals("5") ? "E-Book" : "All media",
                "ebook_limit", s(u, "_ebook_limit"), "emagazine_limit", s(u, "_ebook_limit"), "status", "1",
                "product_main_aid_list", all, "digital_product_main_aid_list", digital, "physical_product_main_aid_list", physical);
        JsonObject logo = merge(pub(data.getAsJsonObject("library")), obj("logo_link", url + "files/logo.png"));
        return ok("", merge(pub(u), obj("token", token, "avatar_tiny", avatar, "avatar_thumb", avatar, "avatar_mini", avatar,
                "permission", permission, "logo", logo)));
    }

    private JsonObject forgot(Map<String, String> q) {
        String email = q.getOrDefault("email", "").toLowerCase();
        if (users.values().stream().noneMatch(u -> s(u, "email").equalsIgnoreCase(email))) return fail("This e-mail is not registered.");
        String code = String.format("%06d", random.nextInt(1000000));
        resetCodes.put(email, code);
        System.out.println("[stand-in mail] to " + email + ": your password reset code is " + code);
        return ok("A reset code was sent to " + email + ".", new JsonArray());
    }

    private JsonObject changePassword(Map<String, String> q) {
        String email = q.getOrDefault("email", "").toLowerCase();
        JsonObject u = users.values().stream().filter(x -> s(x, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
        if (u == null) return fail("This e-mail is not registered.");
        if (resetCodes.get(email) == null || !resetCodes.get(email).equals(q.get("code"))) return fail("The reset code is not valid.");
        if (q.getOrDefault("password", "").isEmpty()) return fail("Please enter a new password.");
        u.addProperty("_password", q.get("password"));
        resetCodes.remove(email);
        return ok("Your password was changed.", new JsonArray());
    }

    private JsonObject categories(Map<String, String> q) {
        String main = q.getOrDefault("product_main_aid", "").trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (main.isEmpty() || main.equals(s(e.getAsJsonObject(), "product_main_aid"))) list.add(e.getAsJsonObject());
        if (q.getOrDefault("order_by", "").startsWith("title"))
            list.sort(Comparator.comparing(c -> s(c, "product_category_name").toLowerCase()));
        if (q.getOrDefault("order_by", "").equals("title_desc")) java.util.Collections.reverse(list);
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return ok("", result);
    }

    /** get_product_list: filters, keyword search with a match score, order and paging. */
    private JsonObject products(Map<String, String> q) {
        String main = q.getOrDefault("product_main_aid", "").trim(), category = q.getOrDefault("category", ""),
                type = q.getOrDefault("type", "").trim(), show = q.getOrDefault("show_option", "all"), order = q.getOrDefault("order_by", "");
        List<String> words = new ArrayList<>();
        for (String w : q.getOrDefault("keyword", "").toLowerCase().split("[,\\s]+")) if (!w.isEmpty()) words.add(w);
        String in = q.getOrDefault("search_in", "all");
        List<String> fields = new ArrayList<>();
        if (in.contains("all")) fields.add("description");
        if (in.contains("all") || in.contains("title")) fields.add("title");
        if (in.contains("all") || in.contains("author")) fields.add("author");
        if (in.contains("all") || in.contains("publisher")) fields.add("publisher_name");
        Map<JsonObject, Integer> score = new HashMap<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : titles.values()) {
            boolean anyEbook = false;
            for (JsonElement c : t.getAsJsonArray("_copies")) anyEbook |= s(c.getAsJsonObject(), "copy_is_ebook").equals("1");
            if (!main.isEmpty() && !main.equals(s(t, "product_main_aid")) || !type.isEmpty() && !type.equals(s(t, "type"))) continue;
            if (!category.isEmpty() && !category.equals("0") && !t.getAsJsonArray("_categories").contains(new JsonPrimitive(category))) continue;
            boolean copies = t.getAsJsonArray("_copies").size() > 0;   // titles without copies (videos) pass either option
            if (copies && (show.equals("ebook") && !anyEbook || show.equals("none_ebook") && anyEbook)) continue;
            int hits = 0;
            for (String w : words) for (String f : fields) if (s(t, f).toLowerCase().contains(w)) hits++;
            if (!words.isEmpty() && hits == 0) continue;
            score.put(t, hits);
            list.add(t);
        }
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject t) -> s(t, "publish_date")).reversed();
        Comparator<JsonObject> sort = order.equals("title_asc") ? Comparator.comparing(t -> s(t, "title").toLowerCase())
                : order.equals("author_asc") ? Comparator.comparing(t -> s(t, "author").toLowerCase())
                : order.equals("match") ? Comparator.comparing((JsonObject t) -> -score.get(t)).thenComparing(byDate) : byDate;
        list.sort(sort);
        if (!words.isEmpty() && list.isEmpty()) return fail("No titles match your search.");
        int start = number(q.get("limit_start"), 0), count = number(q.get("no_record"), Integer.MAX_VALUE);
        JsonArray result = new JsonArray();
        list.stream().skip(start).limit(count).forEach(t -> {
            JsonObject p = base(t);
            JsonArray copyList = new JsonArray();
            for (JsonElement c : t.getAsJsonArray("_copies")) copyList.add(copyBase(c.getAsJsonObject(), t));
            p.add("copy_list", copyList);
            result.add(p);
        });
        return ok("", result);
    }

    private JsonObject detail(JsonObject t, String user) {
        JsonObject d = base(t);
        JsonArray names = new JsonArray(), copyList = new JsonArray(), biblio = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories"))
            if (t.getAsJsonArray("_categories").contains(e.getAsJsonObject().get("product_category_aid")))
                names.add(s(e.getAsJsonObject(), "product_category_name"));
        for (JsonElement e : t.getAsJsonArray("_copies")) {
            JsonObject c = copyBase(e.getAsJsonObject(), t), shelf = availability(t, e.getAsJsonObject(), user);
            c.add("my_queue", shelf.get("my_queue"));
            c.add("shelf_available", shelf);
            copyList.add(c);
        }
        int pages = t.has("_pages") ? t.getAsJsonArray("_pages").size() : t.has("_page_count") ? t.get("_page_count").getAsInt() : 0;
        biblio.add(field(t, "245", "title", "Title", s(t, "title")));
        biblio.add(field(t, "100", "author", "Author", s(t, "author")));
        if (pages > 0) biblio.add(field(t, "300", "total_page", "Pages", "" + pages));
        if (t.has("_ext_source")) biblio.add(field(t, "856", "ext-source", "Online access", s(t, "_ext_source")));
        boolean onShelf = videoShelf.stream().anyMatch(v -> v.user.equals(user) && v.title.equals(s(t, "parent_aid")));
        return merge(d, obj("product_id", s(t, "parent_aid"), "parent_cid", "P" + s(t, "parent_aid"), "category_list", names,
                "copy_list", copyList, "biblio_field_result", biblio, "is_on_myshelf", onShelf ? 1 : 0,
                "link_youtube", s(t, "link_youtube"), "url", t.has("_video_file") ? url + "files/video/" + s(t, "_video_file") : ""));
    }

    private static JsonObject field(JsonObject t, String tag, String cid, String name, String value) {
        return obj("tag", tag, "product_main_field_cid", cid, "product_main_field_name", name, "field_data", value, "field_data_link", "",
                "parent_aid", s(t, "parent_aid"), "product_type_aid", s(t, "product_type_aid"), "num_rows", 1, "sequence", tag);
    }

    /** shelf_available of a copy for a user (null = guest): loans, licences, the queue and the shelf limit. */
    private JsonObject availability(JsonObject t, JsonObject c, String user) {
        String copy = s(c, "copy_aid");
        boolean digital = s(c, "copy_is_ebook").equals("1");
        List<Hold> queue = holds.stream().filter(h -> h.copy.equals(copy)).collect(Collectors.toList());
        Hold mine = queue.stream().filter(h -> h.user.equals(user)).findFirst().orElse(null);
        int myQueue = queue.indexOf(mine) + 1, licences = digital ? number(s(c, "copy_ebook_concurrence"), 1) : 1;
        long holders = loans.stream().filter(l -> l.copy.equals(copy) && l.returned == null).count();
        Loan loan = user == null ? null : activeLoan(user, copy);
        int free = (int) Math.max(0, licences - holders), remain = Math.max(0, free - (myQueue > 0 ? myQueue - 1 : queue.size()));
        int myTurn = myQueue > 0 && remain > 0 ? 1 : 0;
        boolean full = digital && user != null && loan == null && shelfCount(user) >= number(s(users.get(user), "_ebook_limit"), 1);
        LocalDateTime lastReturn = loans.stream().filter(l -> l.copy.equals(copy) && l.returned != null).map(l -> l.returned)
                .max(Comparator.naturalOrder()).orElse(LocalDateTime.MIN);
        String expiry = loan != null ? DAY.format(loan.due) : myTurn == 1
                ? DAY.format((mine.created.isAfter(lastReturn) ? mine.created : lastReturn).plusDays(HOLD_DAYS)) : "";
        return obj("is_on_myshelf", loan != null && digital ? 1 : 0, "is_available", remain > 0 ? 1 : 0, "my_transaction", loan != null ? 1 : 0,
                "my_queue", myQueue, "total_queue", queue.size(), "queue", "" + queue.size(), "remain", remain,
                "remain_txt", digital ? free + " of " + licences + " available" : holders == 0 ? "Available" : "On loan",
                "description", full ? MAX : "", "my_turn", myTurn, "my_expiration_date", expiry, "rental_period", "" + rental(t));
    }

    private JsonObject addToShelf(String user, JsonObject copy, Hold confirming) {
        if (copy == null || !ebook(s(copy, "copy_aid"))) return fail("This copy cannot be put on a shelf.");
        String aid = s(copy, "copy_aid");
        if (activeLoan(user, aid) != null) return fail("This title is already on your shelf.");
        JsonObject shelf = availability(copyTitle.get(aid), copy, user);
        if (!s(shelf, "description").isEmpty()) return fail(MAX);
        if (shelf.get("remain").getAsInt() == 0)
            return fail(confirming != null ? "It is not your turn yet." : shelf.get("total_queue").getAsInt() > 0
                    ? "Other members are waiting for this title. Please reserve it." : "No licence is free now. Please reserve it.");
        holds.removeIf(h -> h.user.equals(user) && h.copy.equals(aid));
        Loan loan = new Loan();
        loan.user = user;
        loan.copy = aid;
        loan.borrowed = LocalDateTime.now();
        loan.due = loan.borrowed.plusDays(rental(copyTitle.get(aid)));
        loans.add(loan);
        return ok("The title was added to your shelf until " + DAY.format(loan.due) + ".", new JsonArray());
    }

    private JsonObject reserve(String user, JsonObject copy, boolean printed) {
        if (copy == null || ebook(s(copy, "copy_aid")) == printed) return fail(printed ? "This copy is not a printed book." : "This copy is not an e-book.");
        String aid = s(copy, "copy_aid");
        if (activeLoan(user, aid) != null) return fail(printed ? "You already have this copy on loan." : "This title is already on your shelf.");
        if (hold(user, aid) != null) return fail("You have already reserved this title.");
        if (!printed && availability(copyTitle.get(aid), copy, user).get("remain").getAsInt() > 0)
            return fail("This title is free now. Add it to your shelf instead.");
        Hold hold = new Hold();
        hold.user = user;
        hold.copy = aid;
        hold.code = String.format("%06d", random.nextInt(1000000));
        hold.created = LocalDateTime.now();
        holds.add(hold);
        return ok("Reserved. Your queue number is " + holds.stream().filter(h -> h.copy.equals(aid)).count() + ".", new JsonArray());
    }

    private JsonObject download(String user, JsonObject copy) {
        Loan loan = copy == null ? null : activeLoan(user, s(copy, "copy_aid"));
        if (loan == null || !ebook(loan.copy)) return fail("This title is not on your shelf.");
        JsonObject t = copyTitle.get(loan.copy);
        String dir = "files/book/" + loan.copy + "/";
        JsonArray pages = new JsonArray();
        if (files.containsKey(dir + "book.epub")) {
            pages.add(obj("page", "1", "link", url + dir + "book.epub", "size", files.get(dir + "book.epub").length, "medias", new JsonArray()));
            return ok("", obj("detail", obj("content_type", "EPUB", "total_page", t.getAsJsonArray("_chapters").size(),
                    "total_size", files.get(dir + "book.epub").length), "pages", pages));
        }
        String full = copy.has("_document") ? docPath(copy) : dir + "full.pdf";
        if (!files.containsKey(full)) return fail("No file is available for this title.");
        for (int i = 1; files.containsKey(dir + "page-" + i + ".pdf"); i++)
            pages.add(obj("page", "" + i, "link", url + dir + "page-" + i + ".pdf", "size", files.get(dir + "page-" + i + ".pdf").length, "medias", new JsonArray()));
        return ok("", obj("detail", obj("content_type", copy.has("_document") ? s(copy, "copy_digital_file_type").toUpperCase() : "PDF",
                "total_page", pages.size(), "total_size", files.get(full).length), "pages", pages,
                "full_pdf", obj("link", url + full, "size", files.get(full).length)));
    }

    private JsonObject preview(Map<String, String> q) {
        String copy = q.getOrDefault("copy_id", "");
        JsonArray pages = new JsonArray();
        for (int i = 1; files.containsKey("files/preview/" + copy + "/page-" + i + ".pdf"); i++) {
            String path = "files/preview/" + copy + "/page-" + i + ".pdf";
            pages.add(obj("page", "page-" + i, "link", url + path, "size", files.get(path).length));
        }
        if (pages.size() == 0) return fail("No preview is available for this title.");
        return ok("", obj("detail", obj("content_type", "PDF", "total_page", pages.size()), "pages", pages));
    }

    private JsonObject reviewList(Map<String, String> q) {
        String id = q.getOrDefault("id", "");
        Comparator<Review> newest = Comparator.comparing((Review r) -> r.date).reversed();
        JsonArray result = new JsonArray();
        reviews.stream().filter(r -> r.title.equals(id)).sorted(q.getOrDefault("order_by", "").endsWith("_asc") ? newest.reversed() : newest)
                .limit(number(q.get("no_record"), Integer.MAX_VALUE)).forEach(r -> {
                    JsonObject u = users.get(r.user);
                    result.add(obj("parent_aid", id, "type", s(titles.get(id), "type"), "review_point", "" + r.point,
                            "review_name", s(u, "first_name") + " " + s(u, "last_name"), "review_avatar", url + "files/avatar/" + s(u, "aid") + ".png",
                            "review_description", r.text, "review_date", TIME.format(r.date)));
                });
        return ok("", result);
    }

    // ---------------------------------------------------------------- result rows

    /** The title's own fields as the service sends them (keys without "_"), with computed ones. */
    private JsonObject base(JsonObject t) {
        double average = reviews.stream().filter(r -> r.title.equals(s(t, "parent_aid"))).mapToDouble(r -> r.point).average().orElse(0);
        JsonObject b = merge(pub(t), obj("cover_image", url + "files/cover/" + s(t, "parent_aid") + ".png", "has_license", "1",
                "review_point", String.format(java.util.Locale.ROOT, "%.1f", average)));
        dates(b, "publish", LocalDate.parse(s(t, "publish_date")).atStartOfDay());
        return b;
    }

    private JsonObject copyBase(JsonObject c, JsonObject t) {
        boolean printed = s(c, "copy_is_ebook").equals("0");
        long onLoan = loans.stream().filter(l -> l.copy.equals(s(c, "copy_aid")) && l.returned == null).count();
        boolean held = holds.stream().anyMatch(h -> h.copy.equals(s(c, "copy_aid")));
        return merge(pub(c), obj("copy_cid", "C" + s(c, "copy_aid"), "copy_title", " (" + s(c, "copy_barcode") + ")",
                "copy_file_upload", c.has("_document") ? url + docPath(c) : "", "copy_upload_path", "files/book/" + s(c, "copy_aid") + "/",
                "copy_publish_date", s(t, "publish_date"), "copy_status", "1", "copy_expired_date", "", "copy_is_ebook_license", s(c, "copy_is_ebook"),
                "copy_nonconsume_identifier", "", "copy_shelf_location", s(c, "copy_shelf_location_name"),
                "copy_shelf_status", printed && onLoan > 0 ? "2" : printed && held ? "3" : "1",
                "copy_shelf_status_name", printed && onLoan > 0 ? "Checked out" : printed && held ? "On hold" : "On shelf"));
    }

    private JsonObject shelfItem(Loan loan) {
        JsonObject t = copyTitle.get(loan.copy), c = copies.get(loan.copy);
        JsonObject item = merge(merge(base(t), copyBase(c, t)), obj("is_license", "1", "user_aid", s(users.get(loan.user), "aid"),
                "welcome_msg", "Welcome to " + s(data.getAsJsonObject("library"), "lib_name"), "shelf_expiration_date", DAY.format(loan.due)));
        LocalDateTime published = LocalDate.parse(s(t, "publish_date")).atStartOfDay();
        dates(item, "shelf_created", loan.borrowed);
        dates(item, "shelf_updated", loan.borrowed);
        for (String prefix : new String[]{"parent_publish", "parent_updated", "copy_publish", "copy_updated"}) dates(item, prefix, published);
        return item;
    }

    private JsonObject videoItem(Shelved v) {
        JsonObject t = titles.get(v.title), item = detail(t, v.user);
        for (String drop : new String[]{"copy_list", "biblio_field_result", "category_list"}) item.remove(drop);
        item = merge(item, obj("copy_file_upload", "", "user_aid", s(users.get(v.user), "aid"), "shelf_expiration_date", ""));
        dates(item, "shelf_created", v.added);
        dates(item, "shelf_updated", v.added);
        dates(item, "parent_publish", LocalDate.parse(s(t, "publish_date")).atStartOfDay());
        dates(item, "parent_updated", LocalDate.parse(s(t, "publish_date")).atStartOfDay());
        return item;
    }

    private JsonObject reserveItem(Hold h) {
        JsonObject t = copyTitle.get(h.copy), shelf = availability(t, copies.get(h.copy), h.user);
        return merge(base(t), obj("copy_aid", h.copy, "user_aid", s(users.get(h.user), "aid"), "borrowing_date", "", "due_date", "",
                "returning_date", "", "total_queue", shelf.get("total_queue"), "my_queue", shelf.get("my_queue"), "is_on_myshelf", 0,
                "rental_period", "" + rental(t), "confirm_code", h.code, "remain", shelf.get("remain"), "is_available", shelf.get("is_available"),
                "status", shelf.get("my_turn"), "description", shelf.get("description"), "my_expiration_date", shelf.get("my_expiration_date"),
                "reserve_date", TIME.format(h.created)));
    }

    private JsonObject historyItem(Loan l, int count, String status) {
        JsonObject t = copyTitle.get(l.copy);
        String cover = url + "files/cover/" + s(t, "parent_aid") + ".png", returned = l.returned == null ? "" : TIME.format(l.returned);
        return obj("title", s(t, "title"), "author", s(t, "author"), "parent_aid", s(t, "parent_aid"), "copy_aid", l.copy, "type", s(t, "type"),
                "user_aid", s(users.get(l.user), "aid"), "cover_image_cover", cover, "cover_image_ori", cover, "cover_image_thumb", cover,
                "borrow", TIME.format(l.borrowed), "borrowing_date", TIME.format(l.borrowed), "due_date", DAY.format(l.due),
                "returning_date", returned, "return", returned, "status", status, "total_borrow", count);
    }

    // ---------------------------------------------------------------- helpers

    private boolean ebook(String copy) {
        return copies.containsKey(copy) && s(copies.get(copy), "copy_is_ebook").equals("1");
    }

    private Loan activeLoan(String user, String copy) {
        return loans.stream().filter(l -> l.user.equals(user) && l.copy.equals(copy) && l.returned == null).findFirst().orElse(null);
    }

    private Hold hold(String user, String copy) {
        return holds.stream().filter(h -> h.user.equals(user) && h.copy.equals(copy)).findFirst().orElse(null);
    }

    private long shelfCount(String user) {
        return loans.stream().filter(l -> l.user.equals(user) && l.returned == null && ebook(l.copy)).count();
    }

    private static int rental(JsonObject t) {
        return t.has("_rental_days") ? t.get("_rental_days").getAsInt() : 14;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static void dates(JsonObject o, String prefix, LocalDateTime t) {
        if (!o.has(prefix + "_date")) o.addProperty(prefix + "_date", TIME.format(t));
        o.addProperty(prefix + "_day", String.format("%02d", t.getDayOfMonth()));
        o.addProperty(prefix + "_month", String.format("%02d", t.getMonthValue()));
        o.addProperty(prefix + "_year", "" + t.getYear());
    }

    private static JsonArray list(JsonArray source, java.util.function.Function<JsonObject, JsonObject> map) {
        JsonArray out = new JsonArray();
        source.forEach(e -> out.add(map.apply(e.getAsJsonObject())));
        return out;
    }

    /** The entries of a seed object that the service sends: every key not starting with "_". */
    private static JsonObject pub(JsonObject o) {
        JsonObject out = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
        return out;
    }

    private static JsonObject merge(JsonObject a, JsonObject b) {
        b.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
        return a;
    }

    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            String k = (String) keysAndValues[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.add(k, v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject ok(String msg, JsonElement result) {
        return obj("status", "success", "msg", msg, "result", result);
    }

    private static JsonObject fail(String msg) {
        return obj("status", "fail", "msg", msg);
    }
}

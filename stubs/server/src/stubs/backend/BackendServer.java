/*
 * Stand-in for the app's backend: the http://<host>:3000/... server the app calls, which does not exist.
 * A small working server (JDK HttpServer + Gson) on 127.0.0.1:3000. State is kept in memory, seeded from
 * stubs/server/seed.json (or -Dbackend.seed=<file>); users, devices, posts, comments, replies, votes and shares
 * come from requests. Every answer is computed from that state and the request; counts are Bengali-digit strings.
 * Requests: POST, form fields (urlencoded, UTF-8) or multipart/form-data with a file part "file" (MultipartRequest
 * also sends every field as a header and percent-encodes user_name, password and post_details there).
 * Images: GET /images/<name>.png (files in stubs/server/images/), GET /uploads/<id>.png (uploaded, in memory).
 * Run alone: main(). Tests: startOnce() (once per JVM, daemon threads) and reset() (reload the seed state).
 *
 * Shapes of the paths no app code calls yet (keys are the model field names):
 *  /serieslist      -                    {success, msg, results:[{series_id, series_title, series_date, series_host,
 *                     series_odi_match_count, series_t20_match_count, series_test_match_count, series_teams,
 *                     series_details, series_result, series_point_table_available ("1"/"0")}]}
 *  /fixturebyseries series_id            {success, msg, results:[{match_id, match_title, match_day, match_month,
 *                     match_type, team_1, team_2, toss_status, match_result, match_venue,
 *                     match_status ("0" upcoming, "1" live, "2" finished)}]}
 *  /rankteam        match_type, user_id  {success, msg, results:[{team_id, team_name, team_match, team_points,
 *                     team_rank, team_follow_status}]}   (best first; team_rank holds the rating, as the adapter's
 *                     rating column shows it)
 *  /tigerzone       -                    {success, msg, results:[{player_id, player_name, player_team_name,
 *                     player_team_id, player_type, player_batting_style, player_bowling_style, player_age,
 *                     player_height, player_home_town, player_jersey_number, player_role, player_avatar,
 *                     player_team_avatar}]}
 *  /playerdetails   player_id            {success, msg, results:{<the /tigerzone fields>,
 *                     batting:[{bat_profile_match_type, bat_profile_played_matches, bat_profile_played_innings,
 *                       bat_profile_total_runs, bat_profile_highest_runs, bat_profile_average_runs,
 *                       bat_profile_century, bat_profile_half_century}],
 *                     bowling:[{bowl_profile_match_type, bowl_profile_played_matches, bowl_profile_played_innings,
 *                       bowl_profile_wickets, bowl_profile_economy, bowl_profile_average, bowl_profile_best_bowling}]}}
 */
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    static final String BASE = "http://api.example:3000";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.of("Asia/Dhaka");
    static final long HOUR = 3_600_000L;
    static final String[] MONTHS = {"জানুয়ারি", "ফেব্রুয়ারি", "মার্চ", "এপ্রিল", "মে", "জুন", "জুলাই", "আগস্ট",
            "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর"};
    static final String[] TYPES = {"", "ওয়ানডে", "টেস্ট", "টি-টোয়েন্টি"};
    static final String[] TIGER_KEYS = {"player_id", "player_name", "player_team_name", "player_team_id", "player_type",
            "player_batting_style", "player_bowling_style", "player_age", "player_height", "player_home_town",
            "player_jersey_number", "player_role", "player_avatar", "player_team_avatar"};
    static final String LOGIN_FIRST = "অনুগ্রহ করে আগে লগইন করুন";

    static HttpServer server;
    static JsonObject seed, teams, players;
    static Map<String, User> users;
    static Map<String, String> devices;
    static Map<String, byte[]> uploads;
    static Map<String, Comment> newsComments, postComments;
    static List<Item> news, posts;
    static List<JsonObject> matches;
    static int seq;
    static long loadedAt;

    static class User { String id, name, email = "", password = "", socialType = "0", socialId = "", avatar; }

    static class Entry { String id, user, text = ""; long time; }

    static class Comment extends Entry {
        Map<String, Integer> votes = new HashMap<>();
        List<Entry> replies = new ArrayList<>();
    }

    /** A news story (title, text = HTML details) or a fan post (user = author, text, image). */
    static class Item extends Comment {
        String title = "", image = "";
        List<String> shares = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    static class Req {
        final Map<String, String> f = new HashMap<>();
        boolean multi;
        byte[] file;

        /** A field. */
        String get(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        /** A field the app percent-encodes in multipart requests only. */
        String dec(String k) {
            String v = get(k);
            if (!multi) return v;
            try {
                return URLDecoder.decode(v, UTF_8);
            } catch (IllegalArgumentException e) {
                return v;
            }
        }
    }

    // ---------------------------------------------------------------- start, state

    public static void main(String[] args) throws IOException {
        reset();
        server = create();
        System.out.println("Backend stand-in on http://127.0.0.1:3000, seed " + seedFile().toAbsolutePath());
    }

    /** Starts the server in this JVM once; its threads are daemons, so they do not keep the JVM alive. */
    public static synchronized void startOnce() {
        if (server != null) return;
        reset();
        Object[] result = new Object[1];
        Thread t = new Thread(() -> {
            try {
                result[0] = create();
            } catch (Exception e) {
                result[0] = e;
            }
        }, "backend-start");
        t.setDaemon(true); // threads made by this thread (the server's dispatcher) are daemons too
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!(result[0] instanceof HttpServer)) throw new IllegalStateException("backend stand-in did not start", (Exception) result[0]);
        server = (HttpServer) result[0];
    }

    /** Stops the server, as when the backend can't be reached; the next startOnce starts it again. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static HttpServer create() throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 3000), 50);
        s.createContext("/", BackendServer::handle);
        s.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread th = new Thread(r, "backend");
            th.setDaemon(true);
            return th;
        }));
        s.start();
        return s;
    }

    static Path seedFile() {
        return Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json"));
    }

    /** Drops all state and loads the seed again. */
    public static synchronized void reset() {
        try (Reader r = Files.newBufferedReader(seedFile(), UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loadedAt = System.currentTimeMillis();
        seq = 5000;
        teams = seed.getAsJsonObject("teams");
        players = seed.getAsJsonObject("players");
        users = new LinkedHashMap<>();
        devices = new HashMap<>();
        uploads = new HashMap<>();
        newsComments = new HashMap<>();
        postComments = new HashMap<>();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.name = s(o, "name");
            u.email = s(o, "email");
            u.password = s(o, "password");
            u.avatar = img(s(o, "avatar"));
            users.put(u.id, u);
        }
        news = items(arr(seed, "news"), 101, newsComments);
        posts = items(arr(seed, "posts"), 201, postComments);
        matches = new ArrayList<>();
        for (JsonElement e : arr(seed, "matches")) matches.add(e.getAsJsonObject());
    }

    static List<Item> items(JsonArray a, int firstId, Map<String, Comment> index) {
        List<Item> l = new ArrayList<>();
        for (JsonElement e : a) {
            JsonObject o = e.getAsJsonObject();
            Item it = entry(new Item(), String.valueOf(firstId + l.size()), o);
            it.title = s(o, "title");
            it.image = o.has("image") ? img(s(o, "image")) : "";
            votes(o, it.votes);
            for (JsonElement x : arr(o, "shares")) it.shares.add(x.getAsString());
            for (JsonElement ce : arr(o, "comments")) {
                JsonObject co = ce.getAsJsonObject();
                Comment c = entry(new Comment(), next(), co);
                votes(co, c.votes);
                for (JsonElement re : arr(co, "replies")) c.replies.add(entry(new Entry(), next(), re.getAsJsonObject()));
                it.comments.add(c);
                index.put(c.id, c);
            }
            l.add(it);
        }
        l.sort(NEWEST);
        return l;
    }

    static final Comparator<Entry> NEWEST = (x, y) -> Long.compare(y.time, x.time);

    static <T extends Entry> T entry(T t, String id, JsonObject o) {
        t.id = id;
        t.user = s(o, "user");
        t.text = s(o, "text");
        t.time = loadedAt - (long) (o.get("hours").getAsDouble() * HOUR);
        return t;
    }

    /** A new entry written now by the user. */
    static <T extends Entry> T fresh(T t, User me, String text) {
        t.id = next();
        t.user = me.id;
        t.text = text;
        t.time = System.currentTimeMillis();
        return t;
    }

    static void votes(JsonObject o, Map<String, Integer> v) {
        for (JsonElement x : arr(o, "likes")) v.put(x.getAsString(), 1);
        for (JsonElement x : arr(o, "dislikes")) v.put(x.getAsString(), -1);
    }

    static String next() {
        return String.valueOf(++seq);
    }

    // ---------------------------------------------------------------- HTTP

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                image(ex, path);
                return;
            }
            Req q = read(ex);
            Object res;
            synchronized (BackendServer.class) {
                res = route(path, q);
            }
            send(ex, res == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(res == null ? fail("অজানা পথ " + path) : res).getBytes(UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail(String.valueOf(e))).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void image(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] b = null;
        if (path.startsWith("/uploads/")) {
            synchronized (BackendServer.class) {
                b = uploads.get(name);
            }
        } else if (name.matches("[\\w-]+\\.png")) {
            Path p = seedFile().toAbsolutePath().getParent().resolve("images").resolve(name);
            if (Files.isRegularFile(p)) b = Files.readAllBytes(p);
        }
        if (b == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        else send(ex, 200, "image/png", b);
    }

    static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || b.length == 0 ? -1 : b.length);
        if (!head) ex.getResponseBody().write(b);
    }

    static Req read(HttpExchange ex) throws IOException {
        Req q = new Req();
        Headers h = ex.getRequestHeaders();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.toString(h.getFirst("Content-Type"), "").toLowerCase(Locale.ROOT);
        form(q, ex.getRequestURI().getRawQuery());
        if (type.startsWith("multipart/")) {
            q.multi = true;
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(h.getFirst("Content-Type"));
            if (b.find()) multipart(q, body, b.group(1));
        } else if (type.contains("json")) {
            JsonElement j = JsonParser.parseString(new String(body, UTF_8));
            if (j.isJsonObject()) for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet())
                q.f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            form(q, new String(body, UTF_8));
        }
        return q;
    }

    static void form(Req q, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) q.f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    /** Text parts and one file part; a part cut off by a truncated body is dropped. */
    static void multipart(Req q, byte[] body, String boundary) {
        byte[] next = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(next, 2, next.length), 0);
        while (pos >= 0) {
            int start = pos + next.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') return; // closing boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (headEnd < 0) return;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) return;
            String head = new String(body, start, headEnd - start, ISO_8859_1);
            Matcher n = NAME.matcher(head), c = CHARSET.matcher(head);
            if (FILENAME.matcher(head).find()) q.file = Arrays.copyOfRange(body, headEnd + 4, end);
            else if (n.find()) q.f.put(n.group(1), new String(body, headEnd + 4, end - headEnd - 4,
                    c.find() && Charset.isSupported(c.group(1)) ? Charset.forName(c.group(1)) : UTF_8));
            pos = end + 2;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- paths

    static Object route(String path, Req q) {
        String uid = q.get("user_id");
        User me = users.get(uid);
        switch (path) {
            case "/initialinfo": {
                String token = q.get("device_token");
                String key = token.isEmpty() ? "device:" + q.get("device_id") : "token:" + token;
                return ok("ডিভাইস নিবন্ধিত হয়েছে", "id", devices.computeIfAbsent(key, k -> next()));
            }
            case "/login":
                for (User u : users.values())
                    if (!u.password.isEmpty() && u.email.equalsIgnoreCase(q.get("email")) && u.password.equals(q.get("password")))
                        return account(u, "লগইন সফল হয়েছে");
                return fail("ইমেইল অথবা পাসওয়ার্ড সঠিক নয়");
            case "/registration":
                return register(q);
            case "/home": {
                List<Object> ms = new ArrayList<>(), ns = new ArrayList<>();
                for (JsonObject m : matches) {
                    String second = !s(m, "result").isEmpty() ? s(m, "result")
                            : !score(m, s(m, "t2")).isEmpty() ? line(m, "t2")
                            : !s(m, "toss").isEmpty() ? s(m, "toss") : date(m);
                    ms.add(map("id", s(m, "id"), "match_title", s(m, "title"), "match_type", type(m),
                            "match_details", line(m, "t1") + "*" + second, "venue", s(m, "venue"), "match_status", s(m, "status")));
                }
                for (Item n : news.subList(0, Math.min(5, news.size()))) ns.add(newsItem(n, uid));
                return ok("সফল", "match_results", ms, "news_results", ns);
            }
            case "/newslist":
                return page(news, num(q.get("off_set")) * 10, n -> newsItem(n, uid), "আর কোনো খবর নেই");
            case "/newsdetails": {
                Item n = find(news, q.get("news_id"));
                if (n == null) return fail("খবরটি পাওয়া যায়নি");
                Map<String, Object> r = newsItem(n, uid);
                r.put("comments", comments(n, uid, true));
                return ok("সফল", "results", r);
            }
            case "/newslike": {
                Item n = find(news, q.get("news_id"));
                if (me == null) return fail(LOGIN_FIRST);
                if (n == null) return fail("খবরটি পাওয়া যায়নি");
                n.votes.put(uid, 1);
                return ok("আপনি খবরটি পছন্দ করেছেন", "total_likes", bn(count(n.votes, 1)), "is_liked", "1");
            }
            case "/postnewscomments":
                return addComment(find(news, q.get("news_id")), me, q.get("news_comments"), newsComments);
            case "/newsshare":
                return share(find(news, q.get("news_id")), me);
            case "/newscommentlike":
                return vote(newsComments.get(q.get("comment_id")), me, q.get("is_dislike"), "মন্তব্যটি পাওয়া যায়নি");
            case "/postnewssubcomments":
                return addReply(newsComments.get(q.get("news_comments_id")), me, q.get("sub_comments"));
            case "/livematches": {
                List<Object> l = new ArrayList<>();
                for (JsonObject m : matches)
                    l.add(map("id", s(m, "id"), "match_title", s(m, "title"), "match_type", type(m), "venue", s(m, "venue"),
                            "match_start_date", date(m), "toss_info", s(m, "toss"), "match_status", s(m, "status"),
                            "score_summery", map("team_one", line(m, "t1"), "team_two", score(m, s(m, "t2")).isEmpty() ? "" : line(m, "t2"))));
                return ok("সফল", "results", l);
            }
            case "/matchdetails": {
                JsonObject m = match(q.get("match_id"));
                if (m == null) return fail("ম্যাচটি পাওয়া যায়নি");
                Map<String, Object> r = head(m);
                JsonObject sr = series(s(m, "series"));
                r.putAll(map("series_title", sr == null ? "" : s(sr, "title"), "debut", s(m, "debut"), "man_of_the_match", s(m, "mom"),
                        "umpires", s(m, "umpires"), "tv_umpire", s(m, "tv"), "match_referee", s(m, "referee"), "reserve_umpire", s(m, "reserve")));
                return r;
            }
            case "/livescore": {
                JsonObject m = match(q.get("match_id"));
                if (m == null) return fail("ম্যাচটি পাওয়া যায়নি");
                Map<String, Object> r = head(m);
                List<Object> l = new ArrayList<>();
                for (JsonElement e : arr(m, "innings")) l.add(innings(e.getAsJsonObject()));
                r.put("innings", l);
                return r;
            }
            case "/ballbyball":
                return ballByBall(match(q.get("match_id")));
            case "/point_table":
                return pointTable(series(q.get("series_id")));
            case "/rankplayer": {
                JsonObject byType = seed.getAsJsonObject("rank_players").getAsJsonObject(q.get("player_type"));
                JsonArray rows = byType == null ? null : byType.getAsJsonArray(q.get("match_type"));
                if (rows == null) return fail("র‍্যাঙ্কিং পাওয়া যায়নি");
                List<JsonArray> sorted = sortedRows(rows, a -> -a.get(1).getAsDouble());
                List<Object> l = new ArrayList<>();
                for (JsonArray a : sorted)
                    l.add(map("player_id", s(a, 0), "player_name", player(s(a, 0)), "player_rank", bn(l.size() + 1),
                            "player_rating", bn(a.get(1)), "match_played", bn(a.get(2)), "is_following", "0"));
                return ok("সফল", "results", l);
            }
            case "/rankteam": {
                JsonArray rows = seed.getAsJsonObject("rank_teams").getAsJsonArray(q.get("match_type"));
                if (rows == null) return fail("র‍্যাঙ্কিং পাওয়া যায়নি");
                List<Object> l = new ArrayList<>();
                for (JsonArray a : sortedRows(rows, a -> -rating(a)))
                    l.add(map("team_id", s(a, 0), "team_name", team(s(a, 0)), "team_match", bn(a.get(1)),
                            "team_points", bn(a.get(2)), "team_rank", bn(Math.round(rating(a))), "team_follow_status", "0"));
                return ok("সফল", "results", l);
            }
            case "/postlist":
                return page(posts, num(q.get("off_set")), p -> postItem(p, uid), "আর কোনো পোস্ট নেই");
            case "/publishpost": {
                if (me == null) return fail(LOGIN_FIRST);
                String text = q.dec("post_details");
                if (text.trim().isEmpty() && q.file == null) return fail("পোস্ট লিখুন অথবা ছবি যুক্ত করুন");
                Item p = fresh(new Item(), me, text);
                p.image = q.file == null ? "" : upload(q.file);
                posts.add(0, p);
                return ok("পোস্টটি সফলভাবে প্রকাশিত হয়েছে", "post_id", p.id, "post_image", p.image);
            }
            case "/topratedpostlist":
            case "/topratedpostlistbyweek": {
                long since = path.endsWith("byweek") ? System.currentTimeMillis() - 7 * 24 * HOUR : Long.MIN_VALUE;
                List<Object> l = new ArrayList<>();
                posts.stream().filter(p -> p.time >= since)
                        .sorted(Comparator.comparingInt((Item p) -> -count(p.votes, 1)).thenComparing(NEWEST))
                        .limit(10).forEach(p -> l.add(postItem(p, uid)));
                return ok("সফল", "results", l);
            }
            case "/postdetails": {
                Item p = find(posts, q.get("post_id"));
                if (p == null) return fail("পোস্টটি পাওয়া যায়নি");
                Map<String, Object> r = postItem(p, uid);
                r.put("comments", comments(p, uid, false));
                return ok("সফল", "results", r);
            }
            case "/postfanzonelike":
                return vote(find(posts, q.get("post_id")), me, q.get("is_dislike"), "পোস্টটি পাওয়া যায়নি");
            case "/postfanzonecomments":
                return addComment(find(posts, q.get("post_id")), me, q.get("post_comments"), postComments);
            case "/postfanzonesubcomments":
                return addReply(postComments.get(q.get("post_comments_id")), me, q.get("sub_comments"));
            case "/postfanzoneshare":
                return share(find(posts, q.get("post_id")), me);
            case "/postcommentlike":
                return vote(postComments.get(q.get("post_comment_id")), me, q.get("is_dislike"), "মন্তব্যটি পাওয়া যায়নি");
            case "/serieslist": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : arr(seed, "series")) l.add(seriesItem(e.getAsJsonObject()));
                return ok("সফল", "results", l);
            }
            case "/fixturebyseries": {
                JsonObject sr = series(q.get("series_id"));
                if (sr == null) return fail("সিরিজটি পাওয়া যায়নি");
                List<Object> l = new ArrayList<>();
                for (JsonObject m : seriesMatches(sr)) {
                    ZonedDateTime d = Instant.ofEpochMilli(when(m)).atZone(ZONE);
                    l.add(map("match_id", s(m, "id"), "match_title", s(m, "title"), "match_day", bn(d.getDayOfMonth()),
                            "match_month", MONTHS[d.getMonthValue() - 1], "match_type", type(m), "team_1", line(m, "t1"),
                            "team_2", score(m, s(m, "t2")).isEmpty() ? "" : line(m, "t2"), "toss_status", s(m, "toss"),
                            "match_result", s(m, "result"), "match_venue", s(m, "venue"), "match_status", s(m, "status")));
                }
                return ok("সফল", "results", l);
            }
            case "/tigerzone": {
                List<Object> l = new ArrayList<>();
                for (JsonElement e : arr(seed, "tigers")) l.add(tiger(e.getAsJsonObject()));
                return ok("সফল", "results", l);
            }
            case "/playerdetails":
                for (JsonElement e : arr(seed, "tigers")) {
                    JsonObject o = e.getAsJsonObject();
                    if (s(o, "player_id").equals(q.get("player_id"))) return ok("সফল", "results", playerDetails(o));
                }
                return fail("খেলোয়াড় পাওয়া যায়নি");
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- users

    static Object register(Req q) {
        String socialType = q.get("social_type"), socialId = q.get("social_id"), avatar = q.get("avatar_social");
        if (!socialType.isEmpty() && !socialType.equals("0")) {
            if (socialId.isEmpty()) return fail("সোশ্যাল আইডি পাওয়া যায়নি");
            for (User u : users.values())
                if (u.socialType.equals(socialType) && u.socialId.equals(socialId)) {
                    if (!q.get("user_name").isEmpty()) u.name = q.get("user_name");
                    if (!avatar.isEmpty()) u.avatar = avatar;
                    return account(u, "আবার স্বাগতম, " + u.name);
                }
            return account(newUser(q.get("user_name"), q.get("user_email"), "", socialType, socialId,
                    avatar.isEmpty() ? img("user.png") : avatar), "স্বাগতম, " + q.get("user_name"));
        }
        String email = q.get("user_email"), password = q.dec("password");
        if (email.isEmpty() || password.isEmpty()) return fail("ইমেইল ও পাসওয়ার্ড দিন");
        for (User u : users.values())
            if (u.email.equalsIgnoreCase(email)) return fail("এই ইমেইল দিয়ে আগেই নিবন্ধন করা হয়েছে");
        User u = newUser(q.dec("user_name"), email, password, "0", "", q.file == null ? img("user.png") : upload(q.file));
        return account(u, "নিবন্ধন সফল হয়েছে");
    }

    static User newUser(String name, String email, String password, String socialType, String socialId, String avatar) {
        User u = new User();
        u.id = next();
        u.name = name;
        u.email = email;
        u.password = password;
        u.socialType = socialType;
        u.socialId = socialId;
        u.avatar = avatar;
        users.put(u.id, u);
        return u;
    }

    static Map<String, Object> account(User u, String msg) {
        return ok(msg, "id", u.id, "user_name", u.name, "user_avatar", u.avatar);
    }

    static String upload(byte[] file) {
        String name = next() + ".png";
        uploads.put(name, file);
        return BASE + "/uploads/" + name;
    }

    static String name(String uid) {
        User u = users.get(uid);
        return u == null ? "" : u.name;
    }

    static String avatar(String uid) {
        User u = users.get(uid);
        return u == null ? img("user.png") : u.avatar;
    }

    // ---------------------------------------------------------------- news, posts, comments

    static Map<String, Object> newsItem(Item n, String uid) {
        return map("id", n.id, "news_title", n.title, "insert_date", day(n.time) + "*" + time(n.time), "news_details", n.text,
                "total_likes", bn(count(n.votes, 1)), "total_comments", bn(n.comments.size()), "total_shares", bn(n.shares.size()),
                "is_liked", flag(n.votes, uid, 1), "is_commented", commented(n, uid), "is_shared", bit(n.shares.contains(uid)));
    }

    static Map<String, Object> postItem(Item p, String uid) {
        return map("user_id", p.user, "user_name", name(p.user), "user_avatar", avatar(p.user), "post_id", p.id,
                "insert_date", time(p.time) + "*" + day(p.time), "post_text", p.text, "post_image", p.image,
                "total_likes", bn(count(p.votes, 1)), "total_dislikes", bn(count(p.votes, -1)), "total_comments", bn(p.comments.size()),
                "total_shares", bn(p.shares.size()), "is_liked", flag(p.votes, uid, 1), "is_disliked", flag(p.votes, uid, -1),
                "is_commented", commented(p, uid), "is_shared", bit(p.shares.contains(uid)));
    }

    /** Newest comment first, replies in the order written. News comments say total_like, post comments total_likes. */
    static List<Object> comments(Item it, String uid, boolean isNews) {
        List<Object> l = new ArrayList<>();
        List<Comment> cs = new ArrayList<>(it.comments);
        cs.sort(NEWEST);
        String plural = isNews ? "" : "s";
        for (Comment c : cs) {
            List<Object> subs = new ArrayList<>();
            for (Entry r : c.replies)
                subs.add(map("id", r.id, "user_name", name(r.user), "user_sub_comments_date", time(r.time) + "*" + day(r.time),
                        "user_avatar", avatar(r.user), "sub_comments", r.text));
            l.add(map("id", c.id, "user_name", name(c.user), "user_comments_date", time(c.time) + "*" + day(c.time),
                    "user_avatar", avatar(c.user), "user_comments", c.text, "total_like" + plural, bn(count(c.votes, 1)),
                    "total_dislike" + plural, bn(count(c.votes, -1)), "is_liked", flag(c.votes, uid, 1),
                    "is_disliked", flag(c.votes, uid, -1), "total_sub_comments", String.valueOf(c.replies.size()),
                    "user_sub_comments", subs));
        }
        return l;
    }

    static Object addComment(Item it, User me, String text, Map<String, Comment> index) {
        if (me == null) return fail(LOGIN_FIRST);
        if (it == null) return fail("পাওয়া যায়নি");
        if (text.trim().isEmpty()) return fail("মন্তব্য লিখুন");
        Comment c = fresh(new Comment(), me, text);
        it.comments.add(c);
        index.put(c.id, c);
        return ok("আপনার মন্তব্য প্রকাশিত হয়েছে", "comment_id", c.id, "total_comments", bn(it.comments.size()));
    }

    static Object addReply(Comment c, User me, String text) {
        if (me == null) return fail(LOGIN_FIRST);
        if (c == null) return fail("মন্তব্যটি পাওয়া যায়নি");
        if (text.trim().isEmpty()) return fail("উত্তর লিখুন");
        Entry r = fresh(new Entry(), me, text);
        c.replies.add(r);
        return ok("আপনার উত্তর প্রকাশিত হয়েছে", "id", r.id, "user_name", me.name, "user_avatar", me.avatar,
                "sub_comments", text, "insert_date", time(r.time) + "*" + day(r.time));
    }

    /** One vote per user, like (is_dislike "0") or dislike ("1"); a new vote replaces the old one. */
    static Object vote(Comment c, User me, String isDislike, String missing) {
        if (me == null) return fail(LOGIN_FIRST);
        if (c == null) return fail(missing);
        c.votes.put(me.id, "1".equals(isDislike) ? -1 : 1);
        return ok("সফল", "total_like", bn(count(c.votes, 1)), "total_dislike", bn(count(c.votes, -1)),
                "is_liked", flag(c.votes, me.id, 1), "is_disliked", flag(c.votes, me.id, -1));
    }

    static Object share(Item it, User me) {
        if (me == null) return fail(LOGIN_FIRST);
        if (it == null) return fail("পাওয়া যায়নি");
        it.shares.add(me.id);
        return ok("শেয়ার করা হয়েছে", "total_shares", bn(it.shares.size()), "is_shared", "1");
    }

    static Object page(List<Item> l, int from, Function<Item, Object> f, String end) {
        List<Object> r = new ArrayList<>();
        for (int i = Math.max(from, 0); i < l.size() && r.size() < 10; i++) r.add(f.apply(l.get(i)));
        return r.isEmpty() ? map("success", "0", "msg", end, "results", r) : ok("সফল", "results", r);
    }

    static Item find(List<Item> l, String id) {
        for (Item it : l) if (it.id.equals(id)) return it;
        return null;
    }

    static String commented(Item it, String uid) {
        for (Comment c : it.comments) if (c.user.equals(uid)) return "1";
        return "0";
    }

    static int count(Map<String, Integer> votes, int v) {
        int n = 0;
        for (int x : votes.values()) if (x == v) n++;
        return n;
    }

    static String flag(Map<String, Integer> votes, String uid, int v) {
        return bit(Objects.equals(votes.get(uid), v));
    }

    // ---------------------------------------------------------------- matches

    static JsonObject match(String id) {
        for (JsonObject m : matches) if (s(m, "id").equals(id)) return m;
        return null;
    }

    /** The keys /matchdetails, /livescore and /ballbyball share. */
    static Map<String, Object> head(JsonObject m) {
        String t1 = s(m, "t1"), t2 = s(m, "t2");
        return ok("সফল", "match_title", s(m, "title"), "match_type", type(m), "match_start_date", date(m), "venue", s(m, "venue"),
                "toss_info", s(m, "toss"), "match_result", s(m, "result"),
                "score_summery", map("team_one_avatar", img(t1 + ".png"), "team_two_avatar", img(t2 + ".png"),
                        "team_one_score", score(m, t1), "team_two_score", score(m, t2)));
    }

    /** Runs (batsmen + extras), wickets and balls (from the bowlers) of one innings. */
    static int[] totals(JsonObject inn) {
        int[] t = new int[3];
        for (JsonElement e : arr(inn, "batting")) {
            t[0] += e.getAsJsonArray().get(3).getAsInt();
            if (e.getAsJsonArray().get(1).getAsInt() == 0) t[1]++;
        }
        for (JsonElement e : arr(inn, "extras")) t[0] += e.getAsInt();
        for (JsonElement e : arr(inn, "bowling")) t[2] += e.getAsJsonArray().get(1).getAsInt();
        return t;
    }

    static String total(JsonObject inn) {
        int[] t = totals(inn);
        return bn(t[0] + "/" + t[1]) + " (" + overs(t[2]) + " ওভার)";
    }

    /** A team's innings totals, "" when it has not batted. */
    static String score(JsonObject m, String team) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : arr(m, "innings"))
            if (s(e.getAsJsonObject(), "bat").equals(team)) b.append(b.length() > 0 ? " ও " : "").append(total(e.getAsJsonObject()));
        return b.toString();
    }

    /** Team name and its score, e.g. "বাংলাদেশ ১৬৫/৬ (২০.০ ওভার)". */
    static String line(JsonObject m, String key) {
        String sc = score(m, s(m, key));
        return team(s(m, key)) + (sc.isEmpty() ? "" : " " + sc);
    }

    static Map<String, Object> innings(JsonObject inn) {
        List<Object> bat = new ArrayList<>(), bowl = new ArrayList<>();
        StringBuilder takers = new StringBuilder();
        for (JsonElement e : arr(inn, "batting")) bat.add(batRow(e.getAsJsonArray()));
        for (JsonElement e : arr(inn, "bowling")) {
            JsonArray a = e.getAsJsonArray();
            bowl.add(bowlRow(a));
            if (a.get(3).getAsInt() > 0) takers.append(takers.length() > 0 ? ", " : "").append(player(s(a, 0))).append(" ").append(bn(a.get(3)));
        }
        JsonArray x = arr(inn, "extras");
        int extras = 0;
        for (JsonElement e : x) extras += e.getAsInt();
        return map("batting_team", team(s(inn, "bat")), "bowling_team", team(s(inn, "bowl")), "batting", bat, "bowling", bowl,
                "extra_runs", bn(extras), "extra_runs_details",
                bn("বাই " + x.get(0) + ", লেগ বাই " + x.get(1) + ", ওয়াইড " + x.get(2) + ", নো বল " + x.get(3)),
                "innings_result", total(inn), "innings_wicket", bn(totals(inn)[1]), "innings_wicket_details", takers.toString());
    }

    static Map<String, Object> batRow(JsonArray a) {
        int runs = a.get(3).getAsInt(), balls = a.get(4).getAsInt();
        return map("id", s(a, 0), "player_name", player(s(a, 0)), "is_strike", s(a, 7), "status", s(a, 1), "out_info", s(a, 2),
                "total_runs", bn(runs), "total_played_bowl", bn(balls), "total_fours", bn(a.get(5)), "total_sixes", bn(a.get(6)),
                "strike_rate", ratio(runs * 100.0, balls));
    }

    static Map<String, Object> bowlRow(JsonArray a) {
        return map("id", s(a, 0), "player_name", player(s(a, 0)), "total_over_bowl", overs(a.get(1).getAsInt()),
                "total_runs", bn(a.get(2)), "total_wicket", bn(a.get(3)), "total_maiden_over", bn(a.get(4)), "is_bowling", s(a, 5));
    }

    /** The current innings of a live match: its not-out batsmen, the bowlers of the last overs, the last wicket. */
    static Object ballByBall(JsonObject m) {
        if (m == null) return fail("ম্যাচটি পাওয়া যায়নি");
        JsonArray inns = arr(m, "innings");
        JsonObject cur = inns.size() == 0 ? null : inns.get(inns.size() - 1).getAsJsonObject();
        boolean live = cur != null && s(m, "status").equals("1");
        List<Object> bat = new ArrayList<>(), bowl = new ArrayList<>(), overs = new ArrayList<>();
        List<String> bowlers = new ArrayList<>();
        Map<String, Object> wicket = map("player_name", "", "out_info", "", "runs", "", "balls", "", "strike_rate", "");
        if (live) {
            for (JsonElement e : arr(m, "overs")) {
                JsonObject o = e.getAsJsonObject();
                List<Object> balls = new ArrayList<>();
                for (JsonElement b : arr(o, "balls"))
                    balls.add(map("ball_type", s(b.getAsJsonArray(), 0), "ball_runs", bn(b.getAsJsonArray().get(1)), "ball_status", s(b.getAsJsonArray(), 2)));
                overs.add(map("over_number", bn(o.get("over")) + " নং ওভার", "balls", balls));
                bowlers.add(s(o, "bowler"));
            }
            for (JsonElement e : arr(cur, "batting")) {
                JsonArray a = e.getAsJsonArray();
                if (a.get(1).getAsInt() == 1) bat.add(batRow(a));
                else wicket = map("player_name", player(s(a, 0)), "out_info", s(a, 2), "runs", bn(a.get(3)), "balls", bn(a.get(4)),
                        "strike_rate", ratio(a.get(3).getAsInt() * 100.0, a.get(4).getAsInt()));
            }
            for (JsonElement e : arr(cur, "bowling"))
                if (bowlers.contains(s(e.getAsJsonArray(), 0))) bowl.add(bowlRow(e.getAsJsonArray()));
        }
        Map<String, Object> r = head(m);
        r.putAll(map("batting_team", team(cur == null ? s(m, "t1") : s(cur, "bat")), "bowling_team", team(cur == null ? s(m, "t2") : s(cur, "bowl")),
                "batting", bat, "bowling", bowl, "is_wicket", bit(!"".equals(wicket.get("player_name"))), "last_wicket", wicket, "overs", overs));
        return r;
    }

    // ---------------------------------------------------------------- series, rankings, tiger zone

    static JsonObject series(String id) {
        for (JsonElement e : arr(seed, "series")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    static List<JsonObject> seriesMatches(JsonObject sr) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : matches) if (s(m, "series").equals(s(sr, "id"))) l.add(m);
        l.sort(Comparator.comparingInt(m -> m.get("days").getAsInt()));
        return l;
    }

    static Map<String, Object> seriesItem(JsonObject sr) {
        int[] c = new int[4];
        List<JsonObject> ms = seriesMatches(sr);
        for (JsonObject m : ms) c[m.get("type").getAsInt()]++;
        List<String> names = new ArrayList<>();
        for (JsonElement t : arr(sr, "teams")) names.add(team(t.getAsString()));
        String dates = ms.isEmpty() ? "" : date(ms.get(0)) + (ms.size() > 1 ? " - " + date(ms.get(ms.size() - 1)) : "");
        return map("series_id", s(sr, "id"), "series_title", s(sr, "title"), "series_date", dates, "series_host", team(s(sr, "host")),
                "series_odi_match_count", bn(c[1]), "series_t20_match_count", bn(c[3]), "series_test_match_count", bn(c[2]),
                "series_teams", String.join(", ", names), "series_details", s(sr, "details"), "series_result", s(sr, "result"),
                "series_point_table_available", bit(arr(sr, "groups").size() > 0));
    }

    /** Points = 2 a win, 1 a tie or no result; ordered by points, then net run rate. */
    static Object pointTable(JsonObject sr) {
        if (sr == null || arr(sr, "groups").size() == 0) return map("success", "0", "msg", "এই সিরিজের পয়েন্ট টেবিল নেই", "results", List.of());
        List<Object> groups = new ArrayList<>();
        for (JsonElement g : arr(sr, "groups")) {
            JsonObject go = g.getAsJsonObject();
            List<Object> rows = new ArrayList<>();
            for (JsonArray a : sortedRows(arr(go, "teams"), a -> -(points(a) * 1000 + a.get(6).getAsDouble())))
                rows.add(map("id", s(a, 0), "team_name", team(s(a, 0)), "total_match", bn(a.get(1)), "won", bn(a.get(2)),
                        "lost", bn(a.get(3)), "tied", bn(a.get(4)), "no_result", bn(a.get(5)), "point", bn(points(a)),
                        "net_run_rate", bn(String.format(Locale.ROOT, "%+.3f", a.get(6).getAsDouble()))));
            groups.add(map("group_id", s(go, "id"), "group_name", s(go, "name"), "point_table_id", s(sr, "id") + "-" + s(go, "id"), "teams", rows));
        }
        return ok("সফল", "results", groups);
    }

    static int points(JsonArray a) {
        return 2 * a.get(2).getAsInt() + a.get(4).getAsInt() + a.get(5).getAsInt();
    }

    static double rating(JsonArray a) {
        return a.get(2).getAsDouble() / Math.max(1, a.get(1).getAsInt());
    }

    static List<JsonArray> sortedRows(JsonArray rows, Function<JsonArray, Double> key) {
        List<JsonArray> l = new ArrayList<>();
        for (JsonElement e : rows) l.add(e.getAsJsonArray());
        l.sort(Comparator.comparing(key));
        return l;
    }

    static Map<String, Object> tiger(JsonObject o) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : TIGER_KEYS) r.put(k, s(o, k));
        r.put("player_name", player(s(o, "player_id")));
        r.put("player_team_name", team(s(o, "player_team_id")));
        r.put("player_avatar", img(s(o, "player_id") + ".png"));
        r.put("player_team_avatar", img(s(o, "player_team_id") + ".png"));
        return r;
    }

    static Map<String, Object> playerDetails(JsonObject o) {
        Map<String, Object> r = tiger(o);
        List<Object> bat = new ArrayList<>(), bowl = new ArrayList<>();
        for (JsonElement e : arr(o, "bat")) {
            JsonArray a = e.getAsJsonArray();
            bat.add(map("bat_profile_match_type", TYPES[a.get(0).getAsInt()], "bat_profile_played_matches", bn(a.get(1)),
                    "bat_profile_played_innings", bn(a.get(2)), "bat_profile_total_runs", bn(a.get(3)), "bat_profile_highest_runs", bn(a.get(4)),
                    "bat_profile_average_runs", ratio(a.get(3).getAsDouble(), a.get(2).getAsInt() - a.get(5).getAsInt()),
                    "bat_profile_century", bn(a.get(6)), "bat_profile_half_century", bn(a.get(7))));
        }
        for (JsonElement e : arr(o, "bowl")) {
            JsonArray a = e.getAsJsonArray();
            bowl.add(map("bowl_profile_match_type", TYPES[a.get(0).getAsInt()], "bowl_profile_played_matches", bn(a.get(1)),
                    "bowl_profile_played_innings", bn(a.get(2)), "bowl_profile_wickets", bn(a.get(3)),
                    "bowl_profile_economy", ratio(a.get(4).getAsDouble() * 6, a.get(5).getAsInt()),
                    "bowl_profile_average", ratio(a.get(4).getAsDouble(), a.get(3).getAsInt()), "bowl_profile_best_bowling", bn(a.get(6))));
        }
        r.put("batting", bat);
        r.put("bowling", bowl);
        return r;
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object... kv) {
        Map<String, Object> m = map("success", "1", "msg", msg);
        m.putAll(map(kv));
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return map("success", "0", "msg", msg);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String s(JsonArray a, int i) {
        return a.get(i).getAsString();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String bit(boolean b) {
        return b ? "1" : "0";
    }

    /** ASCII digits to Bengali digits. */
    static String bn(Object o) {
        char[] c = String.valueOf(o instanceof JsonElement ? ((JsonElement) o).getAsString() : o).toCharArray();
        for (int i = 0; i < c.length; i++) if (c[i] >= '0' && c[i] <= '9') c[i] = (char) ('০' + c[i] - '0');
        return new String(c);
    }

    static String ratio(double x, double y) {
        return bn(String.format(Locale.ROOT, "%.2f", y <= 0 ? 0 : x / y));
    }

    static String overs(int balls) {
        return bn(balls / 6 + "." + balls % 6);
    }

    static String img(String name) {
        return BASE + "/images/" + name;
    }

    static String team(String key) {
        return teams.has(key) ? s(teams, key) : key;
    }

    static String player(String id) {
        return players.has(id) ? s(players, id) : id;
    }

    static String type(JsonObject m) {
        return TYPES[m.get("type").getAsInt()];
    }

    static long when(JsonObject m) {
        return loadedAt + m.get("days").getAsLong() * 24 * HOUR;
    }

    /** Space-separated "day month year", e.g. "১২ জানুয়ারি ২০২৫". */
    static String date(JsonObject m) {
        return day(when(m));
    }

    static String day(long ms) {
        ZonedDateTime d = Instant.ofEpochMilli(ms).atZone(ZONE);
        return bn(d.getDayOfMonth() + " " + MONTHS[d.getMonthValue() - 1] + " " + d.getYear());
    }

    static String time(long ms) {
        ZonedDateTime d = Instant.ofEpochMilli(ms).atZone(ZONE);
        return bn(String.format(Locale.ROOT, "%02d:%02d", d.getHour(), d.getMinute()));
    }
}

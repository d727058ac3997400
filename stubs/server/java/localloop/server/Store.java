// Stand-in for the app's LocalSocial backend: the in-memory data, seeded from stubs/server/seed.json.
package localloop.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static class User {
        String customerId, phone, passWord, nickName = "", gender = "保密", signature = "";
        String headImgurl = "image/head0.png", backImgurl = "image/back1.png", freeze = "0";
        String customerArea = "大港区", messagePermissions = "0", createTime;
        int balance;
    }
    static class Video {
        String videoId, customerId, videoName = "", videoDescribe = "", firstType = "", secondType = "";
        String hotType = "0", permission = "0", examine = "1", state = "0", shareStatus = "0", videoArea = "";
        String videoUrl = "video/sample.mp4", screenUrl = "image/cover1.png", musicName = "", musicer = "", createTime;
        int sumClick;
        boolean isPrivate() { return "1".equals(permission) || "隐私".equals(permission); }
    }
    static class Comment { String commentId, videoId, commentingId, content, createTime; }
    static class Gift { String giftId, giftName, giftUrl; int giftPrice; }
    static class Reward { String rewardId, customerId, toId, videoId, giftId, createTime; int giftSum; boolean drawn; }
    static class Integral { String integralId, integralAmount; int integralValue; }
    static class Topup { String orderId, customerId, amount, upType, state, createTime; }
    static class Drawal { String customerId, account, type, createTime; double amount; }
    static class Invite { String yao_id, customerId, createTime; double money_reward, lower_money; }
    static class MusicType { String type_id, type_name; }
    static class Song { String song_id, song_type, song_name, sing_name, song_time, song_file; }
    static class Advert { String advertId, advertTitle, advertContent = "", advertArea, advertMenu, pictureUrl = "", vote_type = "0", vote_info = ""; }
    static class VoteOption { String vote_id, vote_info, vote_name; int vote_num; }
    static class Menu { String menuId, firstMenu, secondMenu; }
    static class SysMsg { String sys_id, sys_type, user_id = "", sys_title, sys_content, send_time; }
    static class UserMsg { String mId, fromId, toId, m_content, send_time; List<String> hiddenFor = new ArrayList<>(); }
    static class Version { String id, version, url; }
    static class Report { String videoId, reportingId, createTime; }
    static class Feedback { String customerId, content, createTime; }

    // Seeded (names as in seed.json)
    List<User> users = new ArrayList<>();
    List<String[]> follows = new ArrayList<>();      // [follower, followed]
    List<Invite> invites = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<String[]> thumbs = new ArrayList<>();       // [videoId, customerId]
    List<String[]> collects = new ArrayList<>();     // [videoId, customerId]
    List<Comment> comments = new ArrayList<>();
    List<Gift> gifts = new ArrayList<>();
    List<Reward> rewards = new ArrayList<>();
    List<Integral> integrals = new ArrayList<>();
    List<Topup> topups = new ArrayList<>();
    List<MusicType> musicTypes = new ArrayList<>();
    List<Song> songs = new ArrayList<>();
    List<Advert> adverts = new ArrayList<>();
    List<VoteOption> votes = new ArrayList<>();
    List<Menu> menus = new ArrayList<>();
    List<SysMsg> sysMessages = new ArrayList<>();
    List<UserMsg> userMessages = new ArrayList<>();
    Version version;
    // Made at run time only
    transient Map<String, String> codes = new HashMap<>();   // phone -> SMS code
    transient List<Report> reports = new ArrayList<>();
    transient List<Feedback> feedback = new ArrayList<>();
    transient List<Drawal> drawals = new ArrayList<>();
    transient List<String[]> voteRecords = new ArrayList<>(); // [vote_info, customerId]
    transient int seq = 100;
    transient Path seedFiles, uploads;

    static Store load() throws IOException {
        Path seed = Path.of("stubs/server/seed.json");
        if (!Files.exists(seed) && System.getProperty("server.seed") != null) seed = Path.of(System.getProperty("server.seed"));
        Store s = new Gson().fromJson(Files.readString(seed, StandardCharsets.UTF_8), Store.class);
        s.seedFiles = seed.toAbsolutePath().getParent().resolve("files").normalize();
        s.uploads = Path.of("target/server-files").toAbsolutePath().normalize();
        return s;
    }

    String newId() { return String.valueOf(seq++); }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    User user(String id) {
        for (User u : users) if (u.customerId.equals(id)) return u;
        return null;
    }
    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }
    Video video(String id) {
        for (Video v : videos) if (v.videoId.equals(id)) return v;
        return null;
    }
    Gift gift(String id) {
        for (Gift g : gifts) if (g.giftId.equals(id)) return g;
        return null;
    }

    static boolean has(List<String[]> pairs, String a, String b) {
        for (String[] p : pairs) if (p[0].equals(a) && p[1].equals(b)) return true;
        return false;
    }
    /** Adds the pair if absent, else removes it; answers whether it is there now. */
    static boolean toggle(List<String[]> pairs, String a, String b) {
        if (pairs.removeIf(p -> p[0].equals(a) && p[1].equals(b))) return false;
        pairs.add(new String[]{a, b});
        return true;
    }
    static int count(List<String[]> pairs, int index, String value) {
        int n = 0;
        for (String[] p : pairs) if (p[index].equals(value)) n++;
        return n;
    }

    boolean follows(String follower, String followed) { return has(follows, follower, followed); }

    /** The relation of other to viewer: 0 none, 1 viewer follows other, 2 other follows viewer, 3 both. */
    int relation(String viewer, String other) {
        return (follows(viewer, other) ? 1 : 0) + (follows(other, viewer) ? 2 : 0);
    }

    /** A file the server holds under a relative path: uploaded ones first, then the seeded ones. */
    Path file(String rel) {
        for (Path root : new Path[]{uploads, seedFiles}) {
            Path p = root.resolve(rel).normalize();
            if (p.startsWith(root) && Files.isRegularFile(p)) return p;
        }
        return null;
    }
}

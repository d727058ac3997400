// Stand-in for the app's LocalSocial backend: the endpoints the app calls, working on the in-memory Store.
package localloop.server;

import localloop.server.Server.Part;
import localloop.server.Server.Req;
import localloop.server.Store.*;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Each answer is a map built with map, ok or fail, or an HTML string for the three .jsp pages.
 * Each endpoint runs its checks in a fixed order and answers the first one that fails, before
 * anything changes.
 */
final class Api {
    final Store s;
    /**
     * Used only by newCode, to draw six-digit verification codes.
     */
    private final Random random = new Random();

    Api(Store s) { this.s = s; }

    /** The answer for an endpoint: a JSON-able object, an HTML string, or null when the path is no endpoint. */
    Object handle(String ep, Req r) throws IOException {
        // Every endpoint runs while holding the Store's lock, so requests read and change the
        // users, videos and other lists one at a time; the lock also covers upload's file writes.
        synchronized (s) {
            // The endpoint string is matched exactly, so a path with other case or an extra slash
            // falls to default and answers null.
            switch (ep) {
                case "customer/login": return login(r);
                case "customer/registerCode": return registerCode(r);
                case "customer/register": return register(r);
                case "customer/findWordCode": return findWordCode(r);
                case "customer/findWord": return findWord(r);
                case "customer/findPhoneCode": return findPhoneCode(r);
                case "customer/findPhone": return findPhone(r);
                case "customer/getone": return getone(r);
                case "customer/addArea": return addArea(r);
                // addInfo and addName share one method; the flag limits addName to the nickname
                // and makes the nickname required even when it is not sent.
                case "customer/addInfo": return addInfo(r, false);
                case "customer/addName": return addInfo(r, true);
                case "customer/focus": return focus(r);
                case "customer/isfocus": return isfocus(r);
                case "customer/getlist": return customerList(r);
                // The raw parameter map goes to videoList; the result is paged with videoRow rows
                // and wrapped by videoPage, so a page past the last answers result 1.
                case "video/getlist": return videoPage(page(videoList(r.params), r, this::videoRow));
                case "video/getone": return videoOne(r);
                // Thumbs and collections use the same toggle over different pair lists; only the
                // id parameter and the two messages differ.
                case "video/thumb": return thumbOrCollect(r, s.thumbs, "thumbingId", "点赞成功", "取消点赞");
                case "video/collect": return thumbOrCollect(r, s.collects, "collectingId", "收藏成功", "取消收藏");
                case "video/isThumbCollect": return isThumbCollect(r);
                case "video/comment": return comment(r);
                case "video/dcomment": return dcomment(r);
                case "video/report": return report(r);
                case "video/upload": return upload(r);
                case "video/push": return push(r);
                case "video/delete": return delete(r);
                case "personal/all/info": return personalInfo(r);
                case "gift/getlist": return giftList(r);
                case "reward/toReward": return toReward(r);
                case "reward/getlist": return rewardList(r);
                case "reward/getlists": return rewardsOfVideo(r);
                case "mygift/getlist": return myGifts(r);
                // The point packages are the same for every caller, so no request is passed.
                case "integral/getlist": return integrals();
                case "topup/toTopup": return toTopup(r);
                case "topup/getlist": return topupList(r);
                case "topup/notify": return topupPaid(r);
                case "drawal/toDrawal": return toDrawal(r);
                case "drawal/InviteDrawal": return inviteDrawal(r);
                case "InviteInfo/gethtml": return inviteLink(r);
                case "InviteInfo/getlist": return inviteList(r);
                case "UserMessages/add": return addMessage(r);
                case "UserMessages/getMelist": return messageThreads(r);
                case "UserMessages/getMelistInfo": return messageThread(r);
                case "UserMessages/deleteInfo": return deleteThread(r);
                case "UserMessages/upMessageType": return messageType(r);
                case "SystemMessages/getlist": return sysMessages(r);
                case "UserFeedback/add": return feedback(r);
                case "apk/download": return version();
                case "advert/getlist": return advertList(r);
                case "VoteInfo/getlist": return voteList(r);
                case "VoteRecord/add": return vote(r);
                // Music types are paged straight from the Store, each row with only its id and
                // name.
                case "mType/getlist": return ok("查询成功", page(s.musicTypes, r, t -> map("type_id", t.type_id, "type_name", t.type_name)));
                case "music/getlist": return songList(r);
                case "menu/getlist": return menuList(r);
                case "show.jsp": return showPage(r);
                case "share.jsp": return sharePage(r);
                case "land.jsp": return landPage(r);
                default: return null;
            }
        }
    }

    // ---- answers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Null values become empty strings, so no answer carries JSON null. An odd-length kv array
        // throws on its last key, and a non-String key throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }
    /**
     * Success is result 0 and failure -1; videoPage adds result 1 for a page past the end, and
     * getone adds an empty data map to its failure.
     */
    static Map<String, Object> ok(String msg, Object data) { return map("result", 0, "msg", msg, "data", data); }
    static Map<String, Object> ok(String msg) { return map("result", 0, "msg", msg); }
    static Map<String, Object> fail(String msg) { return map("result", -1, "msg", msg); }

    /**
     * Turns one stored record into its answer row; page calls it only for the records on the
     * requested page.
     */
    interface Row<T> { Object of(T t); }

    /** data {pageNo, pageSize, pageCount, totalCount, results}; paged by pageNo/pageSize or pageNos/pageSizes, else whole. */
    static <T> Map<String, Object> page(List<T> all, Req r, Row<T> row) {
        // pageSize wins over pageSizes and pageNo over pageNos. A missing or unparsable size gives
        // 0, meaning the whole list, and the page number is at least 1.
        int size = num(r.p("pageSize"), num(r.p("pageSizes"), 0)), no = Math.max(1, num(r.p("pageNo"), num(r.p("pageNos"), 1)));
        int total = all.size();
        // Example: 7 rows with no size give size 7 and one page. An empty list gives size 1, so
        // the pageCount division never divides by zero.
        if (size <= 0) size = Math.max(total, 1);
        List<Object> results = new ArrayList<>();
        // Example: 25 rows at size 10 on page 3 take indexes 20 to 24. Page 4 would start at 30,
        // past the end, so results is empty but pageNo stays 4.
        for (int i = (no - 1) * size; i < Math.min(total, no * size); i++) results.add(row.of(all.get(i)));
        // pageCount is a ceiling division that is at least 1: 25 rows at size 10 give 3, and no
        // rows give 1.
        return map("pageNo", no, "pageSize", size, "pageCount", Math.max(1, (total + size - 1) / size), "totalCount", total, "results", results);
    }

    static int num(String s, int otherwise) {
        // Only NumberFormatException falls back to the default; trim lets a padded value such as "
        // 5" parse.
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return otherwise; }
    }

    // ---- customers

    private Map<String, Object> person(User u) {
        // The short user form embedded in video, comment and reward rows.
        return map("customerId", u.customerId, "nickName", u.nickName, "headImgurl", u.headImgurl);
    }

    /**
     * The invite totals are summed over every invite this user made. They drop to zero once
     * inviteDrawal removes those invites.
     */
    private Map<String, Object> profile(User u, boolean withPassword) {
        double reward = 0, lower = 0;
        for (Invite i : s.invites) if (i.yao_id.equals(u.customerId)) { reward += i.money_reward; lower += i.lower_money; }
        Map<String, Object> m = map("customerId", u.customerId, "phone", u.phone, "nickName", u.nickName, "gender", u.gender,
                "signature", u.signature, "headImgurl", u.headImgurl, "backImgurl", u.backImgurl,
                "sumFocused", Store.count(s.follows, 1, u.customerId), "sumFocusing", Store.count(s.follows, 0, u.customerId),
                "balance", u.balance, "freeze", u.freeze, "customerArea", u.customerArea,
                "messagePermissions", u.messagePermissions, "lower_money", lower, "money_reward", reward, "createTime", u.createTime);
        // Only login asks for the password; getone and addInfo leave it out.
        if (withPassword) m.put("passWord", u.passWord);
        return m;
    }

    /** One code per phone: asked again before it is used, the same code is answered. */
    private String newCode(String phone) {
        // computeIfAbsent keeps an unused code, so asking twice answers the same digits. register,
        // findWord and findPhone remove the code once it is used, so the next request draws a new
        // one. %06d zero-pads, so 4217 becomes 004217.
        return s.codes.computeIfAbsent(phone, p -> String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000)));
    }

    private boolean codeOk(String phone, String code) {
        // An empty code is always refused. A phone with no stored code never matches, because
        // equals against null is false.
        return !code.isEmpty() && code.equals(s.codes.get(phone));
    }

    /**
     * Exactly eleven digits beginning with 1; matches requires the whole string to fit.
     */
    private static boolean phoneOk(String phone) { return phone.matches("1\\d{10}"); }

    private Object login(Req r) {
        User u = s.userByPhone(r.p("phone"));
        // An unknown phone and a wrong password give the same message.
        if (u == null || !u.passWord.equals(r.p("passWord"))) return fail("手机号或密码错误");
        return ok("登录成功", profile(u, true));
    }

    private Object registerCode(Req r) {
        String phone = r.p("phone");
        if (!phoneOk(phone)) return fail("请输入正确的手机号");
        if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        return ok("验证码已发送", newCode(phone));
    }

    private Object register(Req r) {
        String phone = r.p("phone"), pwd = r.p("passWord");
        // The checks run in order: phone shape, phone still free, password present, then code.
        // Nothing is stored unless all of them pass.
        if (!phoneOk(phone)) return fail("请输入正确的手机号");
        if (s.userByPhone(phone) != null) return fail("该手机号已注册");
        if (pwd.isEmpty()) return fail("请输入密码");
        if (!codeOk(phone, r.p("validateNum"))) return fail("验证码错误");
        // The code is single-use: once it is removed, a repeated register fails at codeOk.
        s.codes.remove(phone);
        User u = new User();
        u.customerId = s.newId();
        u.phone = phone;
        u.passWord = pwd;
        // The default nickname is 用户 plus the phone's last four digits, e.g. 13800000001 gives
        // 用户0001.
        u.nickName = "用户" + phone.substring(7);
        u.createTime = Store.now();
        s.users.add(u);
        return ok("注册成功", u.customerId);
    }

    private Object findWordCode(Req r) {
        String phone = r.p("phone");
        // Unlike registerCode, a reset code is issued only for a phone that is already registered.
        if (s.userByPhone(phone) == null) return fail("该手机号未注册");
        return ok("验证码已发送", newCode(phone));
    }

    private Object findWord(Req r) {
        String phone = r.p("phone"), pwd = r.p("passWord");
        User u = s.userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (!codeOk(phone, r.p("validateNum"))) return fail("验证码错误");
        // Here the code is checked before the password, the reverse of register's order.
        if (pwd.isEmpty()) return fail("请输入新密码");
        s.codes.remove(phone);
        u.passWord = pwd;
        return ok("修改密码成功");
    }

    /** The check findPhoneCode and findPhone share: the account, its password and a free new phone. */
    private Object phoneChangeRefusal(User u, Req r) {
        // Order of checks: logged-in account, its current password, shape of the new phone, and
        // that no user has it yet.
        if (u == null) return fail("请先登录");
        if (!u.passWord.equals(r.p("passWord"))) return fail("密码错误");
        if (!phoneOk(r.p("phone"))) return fail("请输入正确的手机号");
        if (s.userByPhone(r.p("phone")) != null) return fail("该手机号已被绑定");
        return null;
    }

    private Object findPhoneCode(Req r) {
        User u = s.user(r.p("customerId"));
        Object refusal = phoneChangeRefusal(u, r);
        // The code is keyed by the new phone, so findPhone checks it against that phone, not the
        // account's current one.
        return refusal != null ? refusal : ok("验证码已发送", newCode(r.p("phone")));
    }

    private Object findPhone(Req r) {
        User u = s.user(r.p("customerId"));
        Object refusal = phoneChangeRefusal(u, r);
        if (refusal != null) return refusal;
        // The shared refusal runs again here, so a phone taken between the two calls is still
        // refused.
        if (!codeOk(r.p("phone"), r.p("validateNum"))) return fail("验证码错误");
        s.codes.remove(r.p("phone"));
        u.phone = r.p("phone");
        return ok("修改手机号成功");
    }

    private Object getone(Req r) {
        User u = s.user(r.p("customerId"));
        // Even on failure, data is an empty map rather than absent.
        if (u == null) return map("result", -1, "msg", "用户不存在", "data", map());
        return ok("查询成功", profile(u, false));
    }

    private Object addArea(Req r) {
        User u = s.user(r.p("customerId"));
        if (u == null) return fail("请先登录");
        // An empty area is refused; on success the area is stored as given, with no check against
        // any list of areas.
        if (r.p("customerArea").isEmpty()) return fail("请选择地区");
        u.customerArea = r.p("customerArea");
        return ok("设置成功");
    }

    /** customer/addInfo (nickName, gender, signature: those sent) and customer/addName (nickName). */
    private Object addInfo(Req r, boolean nameOnly) {
        User u = s.user(r.p("customerId"));
        if (u == null) return fail("请先登录");
        // With addName the nickname is required even if it is not sent; with addInfo it is checked
        // only when sent. Fields that are not sent keep their values.
        if ((nameOnly || r.has("nickName")) && r.p("nickName").isEmpty()) return fail("昵称不能为空");
        if (r.has("nickName")) u.nickName = r.p("nickName");
        if (!nameOnly && r.has("gender")) u.gender = r.p("gender");
        if (!nameOnly && r.has("signature")) u.signature = r.p("signature");
        return ok("修改成功", profile(u, false));
    }

    /**
     * isfocus indexes this array with Store.relation's answer, so that answer must lie between 0
     * and 3.
     */
    private static final String[] RELATIONS = {"未关注", "已关注", "被关注", "互关"};

    private Object focus(Req r) {
        String me = r.p("focusingId"), other = r.p("focusedId");
        if (s.user(me) == null) return fail("请先登录");
        if (s.user(other) == null) return fail("用户不存在");
        if (me.equals(other)) return fail("不能关注自己");
        // Store.toggle's answer picks the follow or unfollow message; data is the relation after
        // the change, as a string.
        boolean now = Store.toggle(s.follows, me, other);
        return ok(now ? "关注成功" : "取消关注成功", String.valueOf(s.relation(me, other)));
    }

    private Object isfocus(Req r) {
        int rel = s.relation(r.p("focusingId"), r.p("focusedId"));
        return ok(RELATIONS[rel], String.valueOf(rel));
    }

    /** Fans of focusedId, or the users focusingId follows, or a nickName search; each row seen from customerId. */
    private Object customerList(Req r) {
        // fansOf wins when both focusedId and focusingId are sent. With neither, every user except
        // the viewer whose nickname contains nickName is listed, and an empty name matches
        // everyone.
        String viewer = r.p("customerId"), fansOf = r.p("focusedId"), followedBy = r.p("focusingId"), name = r.p("nickName");
        List<User> rows = new ArrayList<>();
        if (!fansOf.isEmpty() || !followedBy.isEmpty()) {
            for (String[] f : s.follows) {
                // Pairs are read as [follower, followed]. Fans are slot 0 of the pairs whose slot
                // 1 is fansOf; followed users are slot 1 of the pairs whose slot 0 is followedBy.
                String id = !fansOf.isEmpty() ? (f[1].equals(fansOf) ? f[0] : null) : (f[0].equals(followedBy) ? f[1] : null);
                // Pairs that name a user missing from the Store are skipped.
                if (id != null && s.user(id) != null) rows.add(s.user(id));
            }
        } else {
            for (User u : s.users) if (!u.customerId.equals(viewer) && u.nickName.contains(name)) rows.add(u);
        }
        // recommendation is each row's relation to the viewer, the same number isfocus answers.
        return ok("查询成功", page(rows, r, u -> map("customerId", u.customerId, "nickName", u.nickName, "signature", u.signature,
                "headImgurl", u.headImgurl, "gender", u.gender, "recommendation", String.valueOf(s.relation(viewer, u.customerId)))));
    }

    // ---- videos

    private boolean visible(Video v, String viewer) {
        // A private video fails here even for its author; videoList shows the author's private
        // videos only through its privateOnly branch.
        if (v.isPrivate()) return false;
        // permission 2 limits a non-private video to its author and the author's followers; any
        // other value passes.
        return !"2".equals(v.permission) || v.customerId.equals(viewer) || s.follows(viewer, v.customerId);
    }

    /**
     * video/getlist's filter. special 0 plain, 1 collected by customerId, 2 by users customerId follows; qubieU=1 with
     * special 0: customerId is the author. customerId is also the viewer: private videos show only to their author and
     * only under permission=隐私; followers-only ones to the author and followers. Deleted (state 1) ones never unless asked.
     */
    List<Video> videoList(Map<String, String> q) {
        String me = q.getOrDefault("customerId", "").trim(), special = q.getOrDefault("special", "0");
        String firstType = q.getOrDefault("firstType", ""), secondType = q.getOrDefault("secondType", "");
        String area = q.getOrDefault("videoArea", ""), examine = q.getOrDefault("examine", "");
        String state = q.getOrDefault("state", ""), perm = q.getOrDefault("permission", "");
        // qubieU is ignored with special 1, so a collected list is never narrowed to the viewer's
        // own videos.
        boolean byAuthor = "1".equals(q.get("qubieU")) && !"1".equals(special);
        // The private filter accepts the word 隐私 or the value 1.
        boolean privateOnly = "隐私".equals(perm) || "1".equals(perm);
        List<Video> out = new ArrayList<>();
        for (Video v : s.videos) {
            // An absent state means 0, so deleted videos (state 1) appear only when state=1 is
            // asked for.
            if (!v.state.equals(state.isEmpty() ? "0" : state)) continue;
            if (!examine.isEmpty() && !examine.equals(v.examine)) continue;
            // firstType 推荐 selects videos with hotType 1 instead of comparing firstType.
            if (!firstType.isEmpty() && !("推荐".equals(firstType) ? "1".equals(v.hotType) : firstType.equals(v.firstType))) continue;
            if (!secondType.isEmpty() && !secondType.equals(v.secondType)) continue;
            if (!area.isEmpty() && !area.equals(v.videoArea)) continue;
            if ("1".equals(special) && !Store.has(s.collects, v.videoId, me)) continue;
            if ("2".equals(special) && !s.follows(me, v.customerId)) continue;
            if (byAuthor && !v.customerId.equals(me)) continue;
            // privateOnly replaces the visibility rule and keeps only the viewer's own private
            // videos; without it, private videos are always dropped.
            if (privateOnly ? !(v.isPrivate() && v.customerId.equals(me)) : !visible(v, me)) continue;
            out.add(v);
        }
        // createTime compares as text, and equal times fall back to the numeric id. reversed flips
        // both keys, so the newest and then the highest id come first; an id that is not a number
        // counts as 0.
        out.sort(Comparator.comparing((Video v) -> v.createTime).thenComparing(v -> num(v.videoId, 0)).reversed());
        return out;
    }

    /** A page past the last answers result 1 with its data (AllVideoFragment: "a non-zero result on a later page means no further data"). */
    private static Object videoPage(Map<String, Object> data) {
        // Example: 12 videos at size 10 give pageCount 2, so pageNo 3 is past the end and answers
        // result 1 with empty results. An empty list still has pageCount 1, so pageNo 1 answers 0.
        boolean past = (int) data.get("pageNo") > (int) data.get("pageCount");
        return map("result", past ? 1 : 0, "msg", past ? "没有更多视频" : "查询成功", "data", data);
    }

    private Map<String, Object> videoRow(Video v) {
        User owner = s.user(v.customerId);
        int gifts = 0, giftPrice = 0;
        // sumGift adds the giftSum counts and sumGiftPrice their points. Example: rewards of
        // 3×price 20 and 1×price 50 give sumGift 4 and sumGiftPrice 110.
        for (Reward rw : s.rewards) if (rw.videoId.equals(v.videoId)) { gifts += rw.giftSum; giftPrice += price(rw); }
        int reports = 0;
        for (Report rp : s.reports) if (rp.videoId.equals(v.videoId)) reports++;
        int comments = 0;
        for (Comment c : s.comments) if (c.videoId.equals(v.videoId)) comments++;
        // videoUrl is made absolute with Server.BASE, while screenUrl is passed on as stored.
        return map("videoId", v.videoId, "customerId", v.customerId, "videoName", v.videoName, "videoDescribe", v.videoDescribe,
                "firstType", v.firstType, "secondType", v.secondType, "hotType", v.hotType, "permission", v.permission,
                "examine", v.examine, "state", v.state, "shareStatus", v.shareStatus, "videoArea", v.videoArea,
                "videoUrl", Server.BASE + v.videoUrl, "screenUrl", v.screenUrl, "musicName", v.musicName, "musicer", v.musicer,
                "createTime", v.createTime, "sumClick", v.sumClick, "sumThumb", Store.count(s.thumbs, 0, v.videoId),
                "sumCollection", Store.count(s.collects, 0, v.videoId), "sumComment", comments, "sumGift", gifts,
                "sumGiftPrice", giftPrice, "toReport", String.valueOf(reports),
                "issuer", owner == null ? map("customerId", v.customerId, "nickName", "", "headImgurl", "") : person(owner));
    }

    private Object videoOne(Req r) {
        Video v = s.video(r.p("videoId"));
        // Deleted videos are refused before the click is counted.
        if (v == null || "1".equals(v.state)) return fail("视频不存在");
        // The click is counted before the row is built, so the answer already includes it.
        v.sumClick++;
        Map<String, Object> data = videoRow(v);
        User owner = s.user(v.customerId);
        if (owner != null) {
            int works = 0;
            // sumVideo counts the owner's live, published videos (state 0, examine 1) of any
            // permission.
            for (Video w : s.videos) if (w.customerId.equals(owner.customerId) && "0".equals(w.state) && "1".equals(w.examine)) works++;
            Map<String, Object> issuer = person(owner);
            issuer.put("sumFocused", Store.count(s.follows, 1, owner.customerId));
            issuer.put("sumFocusing", Store.count(s.follows, 0, owner.customerId));
            issuer.put("sumVideo", works);
            data.put("issuer", issuer);
        }
        List<Object> comments = new ArrayList<>();
        // Walking backwards lists the newest comments first, since comments are appended as they
        // are made.
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Comment c = s.comments.get(i);
            if (!c.videoId.equals(v.videoId)) continue;
            User u = s.user(c.commentingId);
            comments.add(map("commentId", c.commentId, "commentingId", c.commentingId, "videoId", c.videoId, "content", c.content,
                    "createTime", c.createTime, "commenting", u == null ? map("customerId", c.commentingId) : person(u)));
        }
        data.put("comments", comments);
        return ok("查询成功", data);
    }

    private Object thumbOrCollect(Req r, List<String[]> pairs, String who, String on, String off) {
        Video v = s.video(r.p("videoId"));
        // The user is checked before the video, so an unknown user gets 请先登录 even when the video
        // is missing too.
        if (s.user(r.p(who)) == null) return fail("请先登录");
        if (v == null) return fail("视频不存在");
        // Pairs are [videoId, userId], the same layout delete removes from collects.
        return ok(Store.toggle(pairs, v.videoId, r.p(who)) ? on : off);
    }

    private Object isThumbCollect(Req r) {
        boolean collected = Store.has(s.collects, r.p("videoId"), r.p("collectingId"));
        boolean thumbed = Store.has(s.thumbs, r.p("videoId"), r.p("thumbingId"));
        // Answer codes: 1 collected and thumbed, 3 collected only, 2 thumbed only, 4 neither.
        return ok("查询成功", collected ? (thumbed ? "1" : "3") : (thumbed ? "2" : "4"));
    }

    private Object comment(Req r) {
        User u = s.user(r.p("commentingId"));
        if (u == null) return fail("请先登录");
        // A frozen account (freeze 1) cannot comment.
        if ("1".equals(u.freeze)) return fail("账户已经被冻结");
        if (s.video(r.p("videoId")) == null) return fail("视频不存在");
        if (r.p("content").isEmpty()) return fail("评论内容不能为空");
        Comment c = new Comment();
        c.commentId = s.newId();
        c.videoId = r.p("videoId");
        c.commentingId = u.customerId;
        c.content = r.p("content");
        c.createTime = Store.now();
        s.comments.add(c);
        return ok("评论成功", c.commentId);
    }

    private Object dcomment(Req r) {
        // The removal is followed at once by a return, so the loop never advances after the list
        // changes.
        for (Comment c : s.comments) {
            if (!c.commentId.equals(r.p("commentId"))) continue;
            // Only the comment's author may delete it; the first comment with that id decides the
            // answer.
            if (!c.commentingId.equals(r.p("customerId"))) return fail("只能删除自己的评论");
            s.comments.remove(c);
            return ok("删除成功");
        }
        return fail("评论不存在");
    }

    private Object report(Req r) {
        String who = r.p("reportingId");
        if (s.user(who) == null) return fail("请先登录");
        if (s.video(r.p("videoId")) == null) return fail("视频不存在");
        // Each user may report a video only once.
        for (Report rp : s.reports) if (rp.videoId.equals(r.p("videoId")) && rp.reportingId.equals(who)) return fail("您已举报过该视频");
        Report rp = new Report();
        rp.videoId = r.p("videoId");
        rp.reportingId = who;
        rp.createTime = Store.now();
        s.reports.add(rp);
        return ok("举报成功，我们会尽快处理");
    }

    private String store(Part part, String dir, String id, String defaultExt) throws IOException {
        // The extension comes after the last dot of the uploaded filename, or is the default.
        // Characters other than ASCII letters and digits are dropped, e.g. clip.mp4?x stores as
        // mp4x. The file is named by the video id.
        String name = part.filename, ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : defaultExt;
        String rel = "upload/" + dir + "/" + id + "." + ext.replaceAll("[^A-Za-z0-9]", "");
        Path target = s.uploads.resolve(rel);
        // Parent folders are created on demand. The returned path is relative, and videoRow
        // prefixes it with Server.BASE.
        Files.createDirectories(target.getParent());
        Files.write(target, part.bytes);
        return rel;
    }

    /** Stores the parts file and screen and makes an unpublished video from the form and the uploader's stored area. */
    private Object upload(Req r) throws IOException {
        User u = s.user(r.p("customerId"));
        if (u == null) return fail("请先登录");
        Part file = r.files.get("file");
        // An empty file part is refused like a missing one.
        if (file == null || file.bytes.length == 0) return fail("请选择视频文件");
        Video v = new Video();
        v.videoId = s.newId();
        v.customerId = u.customerId;
        v.videoUrl = store(file, "video", v.videoId, "mp4");
        if (r.files.get("screen") != null) v.screenUrl = store(r.files.get("screen"), "screen", v.videoId, "jpg");
        v.videoName = r.p("videoName");
        v.firstType = r.p("firstType");
        v.secondType = r.p("secondType");
        // An absent permission or state defaults to 0. examine always starts at 0, so the video
        // stays out of examine=1 lists until push.
        v.permission = r.p("permission").isEmpty() ? "0" : r.p("permission");
        v.musicName = r.p("musicName");
        v.musicer = r.p("musicer");
        v.state = r.p("state").isEmpty() ? "0" : r.p("state");
        v.examine = "0";
        // The area is copied from the uploader's profile at upload time, so a later addArea does
        // not move the video.
        v.videoArea = u.customerArea;
        v.createTime = Store.now();
        s.videos.add(v);
        return ok("上传成功", v.videoId);
    }

    private Object push(Req r) {
        Video v = s.video(r.p("videoId"));
        if (v == null || "1".equals(v.state)) return fail("视频不存在");
        // push takes only videoId and sets examine to 1 on any live video.
        v.examine = "1";
        return ok("发布成功");
    }

    /** The owner deletes the video; anyone else's call removes their collection of it. */
    private Object delete(Req r) {
        Video v = s.video(r.p("videoId"));
        String me = r.p("customerId");
        if (v == null || "1".equals(v.state)) return fail("视频不存在");
        if (v.customerId.equals(me)) {
            // The owner's delete only marks the video: state 1 hides it from videoList by default
            // and from videoOne, while its thumbs, comments and rewards stay.
            v.state = "1";
            return ok("删除成功");
        }
        // A non-owner's call succeeds only if it removed that user's collection pair.
        if (s.collects.removeIf(p -> p[0].equals(v.videoId) && p[1].equals(me))) return ok("已取消收藏");
        return fail("无权删除该视频");
    }

    private Object personalInfo(Req r) {
        String me = r.p("customerId");
        if (s.user(me) == null) return fail("用户不存在");
        // One query map is reused and changed between calls, so each count keeps the keys set
        // before it.
        Map<String, String> q = new LinkedHashMap<>();
        q.put("customerId", me);
        q.put("examine", "1");
        q.put("special", "1");
        // The collected count covers published videos the user collected and may see.
        int collected = videoList(q).size();
        q.put("special", "0");
        q.put("qubieU", "1");
        // The works count covers the user's own published videos that are not private, since
        // without privateOnly visible drops private ones.
        int works = videoList(q).size();
        q.put("permission", "隐私");
        // qubieU is still set, so adding 隐私 counts the user's own published private videos.
        int hidden = videoList(q).size();
        return map("result", 0, "msg", "查询成功", "queryCollected", collected, "queryMyProduction", works, "queryUnPublished", hidden);
    }

    // ---- gifts, points, money

    private int price(Reward rw) {
        Gift g = s.gift(rw.giftId);
        // A reward whose gift is gone is worth 0. Example: giftPrice 5 with giftSum 3 is worth 15.
        return g == null ? 0 : g.giftPrice * rw.giftSum;
    }

    private Object giftList(Req r) {
        User u = s.user(r.p("customerId"));
        Map<String, Object> m = ok("查询成功", page(s.gifts, r, g -> map("giftId", g.giftId, "giftName", g.giftName,
                "giftPrice", g.giftPrice, "giftUrl", g.giftUrl)));
        // balance sits beside data and is 0 for an unknown or absent customer.
        m.put("balance", u == null ? 0 : u.balance);
        return m;
    }

    private Object toReward(Req r) {
        User giver = s.user(r.p("customerId"));
        Video v = s.video(r.p("videoId"));
        Gift g = s.gift(r.p("giftId"));
        int n = num(r.p("giftSum"), 0);
        if (giver == null) return fail("请先登录");
        if (v == null) return fail("视频不存在");
        if (g == null) return fail("请选择礼物");
        if (n <= 0) return fail("礼物数量不正确");
        // Example: balance 500, giftPrice 20 and giftSum 3 cost 60 and leave 440. A cost above the
        // balance is refused and nothing changes.
        if (giver.balance < g.giftPrice * n) return fail("积分不足，请先充值");
        giver.balance -= g.giftPrice * n;
        Reward rw = new Reward();
        rw.rewardId = s.newId();
        rw.customerId = giver.customerId;
        // The receiver is the video's author, not a request parameter.
        rw.toId = v.customerId;
        rw.videoId = v.videoId;
        rw.giftId = g.giftId;
        rw.giftSum = n;
        rw.createTime = Store.now();
        s.rewards.add(rw);
        return ok("打赏成功", giver.balance);
    }

    /** A reward row: ofCustomer is the receiver, toCustomer the giver, customerId the other party of the list's user. */
    private Map<String, Object> rewardRow(Reward rw, String otherId) {
        Gift g = s.gift(rw.giftId);
        User giver = s.user(rw.customerId), receiver = s.user(rw.toId);
        return map("rewardId", rw.rewardId, "customerId", otherId, "videoId", rw.videoId, "giftId", rw.giftId,
                "giftName", g == null ? "" : g.giftName, "giftUrl", g == null ? "" : g.giftUrl, "giftSum", rw.giftSum,
                "sumPrice", price(rw), "createTime", rw.createTime,
                "ofCustomer", receiver == null ? map("customerId", rw.toId) : person(receiver),
                "toCustomer", giver == null ? map("customerId", rw.customerId) : person(giver));
    }

    /** Given by customerId, or (with toCustomerId) received by toCustomerId; newest first. */
    private Object rewardList(Req r) {
        // When toCustomerId is sent, given becomes empty and received rewards are listed;
        // otherwise received is empty and the rewards customerId gave are listed.
        String received = r.p("toCustomerId"), given = received.isEmpty() ? r.p("customerId") : "";
        List<Reward> rows = new ArrayList<>();
        for (int i = s.rewards.size() - 1; i >= 0; i--) {
            Reward rw = s.rewards.get(i);
            if (rw.customerId.equals(given) || rw.toId.equals(received)) rows.add(rw);
        }
        // Each row's customerId is the other party: the giver in a received list, the receiver in
        // a given one.
        return ok("查询成功", page(rows, r, rw -> rewardRow(rw, given.isEmpty() ? rw.customerId : rw.toId)));
    }

    private Object rewardsOfVideo(Req r) {
        List<Object> rows = new ArrayList<>();
        // Rows come in store order, oldest first, and are not paged, unlike rewardList.
        for (Reward rw : s.rewards) if (rw.videoId.equals(r.p("videoId"))) rows.add(rewardRow(rw, rw.customerId));
        return ok("查询成功", rows);
    }

    /** Received gifts not yet withdrawn, summed per gift. */
    private Object myGifts(Req r) {
        String me = r.p("customerId");
        return ok("查询成功", page(s.gifts, r, g -> {
            int sum = 0;
            // Withdrawn rewards are left out, so the counts drop to zero after toDrawal.
            for (Reward rw : s.rewards) if (rw.toId.equals(me) && rw.giftId.equals(g.giftId) && !rw.drawn) sum += rw.giftSum;
            return map("giftId", g.giftId, "giftName", g.giftName, "giftPrice", g.giftPrice, "giftUrl", g.giftUrl, "mySum", sum);
        }));
    }

    private Object integrals() {
        List<Object> rows = new ArrayList<>();
        for (Integral i : s.integrals)
            rows.add(map("integralId", i.integralId, "integralValue", i.integralValue, "integralAmount", i.integralAmount));
        return ok("查询成功", rows);
    }

    /** Records an unpaid Alipay order and answers its order string, which names where the payment notice goes. */
    private Object toTopup(Req r) {
        User u = s.user(r.p("customerId"));
        if (u == null) return fail("请先登录");
        double amount;
        // An unparsable amount becomes 0 and is then refused like any amount at or below 0.
        try { amount = Double.parseDouble(r.p("amount")); } catch (NumberFormatException e) { amount = 0; }
        if (amount <= 0) return fail("请选择充值金额");
        Topup t = new Topup();
        // The order id is LL, the digits of the current time and a new Store id, so two orders in
        // the same second still differ.
        t.orderId = "LL" + Store.now().replaceAll("\\D", "") + s.newId();
        t.customerId = u.customerId;
        // The amount is fixed to two decimals, e.g. 30 becomes 30.00; topupPaid compares it
        // numerically with each package's integralAmount.
        t.amount = String.format(Locale.ROOT, "%.2f", amount);
        t.upType = "1";
        t.state = "0";
        t.createTime = Store.now();
        s.topups.add(t);
        return ok("下单成功", "out_trade_no=" + t.orderId + "&total_amount=" + t.amount + "&subject=积分充值&product_code=QUICK_MSECURITY_PAY"
                + "&notify_url=" + URLEncoder.encode(Server.BASE + "topup/notify", StandardCharsets.UTF_8));
    }

    /** The payment provider's notice: marks the order paid once and credits the points of the package it paid for. */
    private Object topupPaid(Req r) {
        for (Topup t : s.topups) {
            if (!t.orderId.equals(r.p("out_trade_no"))) continue;
            // A repeated notice for a paid order answers success without crediting again.
            if ("1".equals(t.state)) return "success";
            t.state = "1";
            User u = s.user(t.customerId);
            // Points are credited for every package whose price equals the paid amount: two
            // packages at one price both credit, and an amount matching none marks the order paid
            // with no points.
            for (Integral i : s.integrals)
                if (u != null && Double.parseDouble(i.integralAmount) == Double.parseDouble(t.amount)) u.balance += i.integralValue;
            return "success";
        }
        // Plain text, success or fail, rather than a JSON map.
        return "fail";
    }

    private Object topupList(Req r) {
        List<Topup> rows = new ArrayList<>();
        for (int i = s.topups.size() - 1; i >= 0; i--) {
            Topup t = s.topups.get(i);
            // Only this customer's paid orders are listed, newest first; upType filters only when
            // it is sent.
            if ("1".equals(t.state) && t.customerId.equals(r.p("customerId")) && (r.p("upType").isEmpty() || r.p("upType").equals(t.upType))) rows.add(t);
        }
        return ok("查询成功", page(rows, r, t -> map("orderId", t.orderId, "amount", t.amount, "upType", t.upType,
                "state", t.state, "createTime", t.createTime)));
    }

    private Object drawal(User u, String account, String type, double amount) {
        Drawal d = new Drawal();
        d.customerId = u.customerId;
        d.account = account;
        d.type = type;
        d.amount = amount;
        d.createTime = Store.now();
        s.drawals.add(d);
        // data is the amount; the message shows it with two decimals.
        return ok(String.format(Locale.ROOT, "提现申请成功，金额%.2f元", amount), amount);
    }

    /** Withdraws the value of the received gifts (Σ price×count / 20 yuan) and clears those details. */
    private Object toDrawal(Req r) {
        User u = s.user(r.p("customerId"));
        if (u == null) return fail("请先登录");
        if ("1".equals(u.freeze)) return fail("账户已经被冻结");
        if (r.p("account").isEmpty()) return fail("请输入支付宝账号");
        int value = 0;
        // Example: 3 gifts at price 20 and 2 at 50 are worth 160 points, withdrawn as 160 / 20 =
        // 8.00 yuan.
        for (Reward rw : s.rewards) if (rw.toId.equals(u.customerId) && !rw.drawn) value += price(rw);
        if (value == 0) return fail("暂无可提现的礼物");
        // Every received reward is marked drawn, so the next call finds value 0 and fails.
        for (Reward rw : s.rewards) if (rw.toId.equals(u.customerId)) rw.drawn = true;
        return drawal(u, r.p("account"), "gift", value / 20.0);
    }

    /** Withdraws the invite income (money_reward + lower_money) and clears the invite details. */
    private Object inviteDrawal(Req r) {
        // This endpoint reads user_id and user_phone, not customerId and account.
        User u = s.user(r.p("user_id"));
        if (u == null) return fail("请先登录");
        if ("1".equals(u.freeze)) return fail("账户已经被冻结");
        if (r.p("user_phone").isEmpty()) return fail("请输入支付宝账号");
        double amount = 0;
        for (Invite i : s.invites) if (i.yao_id.equals(u.customerId)) amount += i.money_reward + i.lower_money;
        if (amount <= 0) return fail("暂无可提现的邀请收益");
        // Invites are removed rather than flagged, which also zeroes profile's money_reward and
        // lower_money and empties InviteInfo/getlist for this inviter.
        s.invites.removeIf(i -> i.yao_id.equals(u.customerId));
        return drawal(u, r.p("user_phone"), "invite", amount);
    }

    private Object inviteLink(Req r) {
        if (s.user(r.p("customerId")) == null) return fail("请先登录");
        // The link is relative; land.jsp answers it with the inviter's page.
        return ok("查询成功", "land.jsp?customerId=" + r.p("customerId"));
    }

    private Object inviteList(Req r) {
        List<Invite> rows = new ArrayList<>();
        for (Invite i : s.invites) if (i.yao_id.equals(r.p("yao_id"))) rows.add(i);
        return ok("查询成功", page(rows, r, i -> {
            User u = s.user(i.customerId);
            // The phone is masked to its first three and last four digits, e.g. 13800000001
            // becomes 138****0001.
            String phone = u == null ? "" : u.phone.substring(0, 3) + "****" + u.phone.substring(7);
            return map("yao_id", i.yao_id, "customerId", i.customerId, "nickName", u == null ? "" : u.nickName,
                    "headImgurl", u == null ? "" : u.headImgurl, "phone", phone, "money_reward", i.money_reward,
                    "lower_money", i.lower_money, "createTime", i.createTime);
        }));
    }

    // ---- messages

    /** Whether to's messagePermissions let from write: 0 all, 1 fans, 2 followed users, 12 both, 3 nobody. */
    private boolean mayWrite(User from, User to) {
        String p = to.messagePermissions;
        boolean fan = s.follows(from.customerId, to.customerId), followed = s.follows(to.customerId, from.customerId);
        // messagePermissions is tested by containment, so 12 admits a fan or a followed user and 3
        // admits nobody. An empty value counts as 0.
        return "0".equals(p) || p.isEmpty() || (p.contains("1") && fan) || (p.contains("2") && followed);
    }

    private Object addMessage(Req r) {
        User from = s.user(r.p("user_id")), to = s.user(r.p("send_id"));
        if (from == null) return fail("请先登录");
        if (to == null) return fail("用户不存在");
        if (r.p("m_content").isEmpty()) return fail("消息内容不能为空");
        // Permission is checked last, after both users and the content.
        if (!mayWrite(from, to)) return fail("对方设置了消息权限，暂时无法发送");
        UserMsg m = new UserMsg();
        m.mId = s.newId();
        m.fromId = from.customerId;
        m.toId = to.customerId;
        m.m_content = r.p("m_content");
        m.send_time = Store.now();
        s.userMessages.add(m);
        return ok("发送成功", m.mId);
    }

    private boolean between(UserMsg m, String me, String other) {
        // A message hidden for me is left out only for me; the other user still sees it.
        return ((m.fromId.equals(me) && m.toId.equals(other)) || (m.fromId.equals(other) && m.toId.equals(me)))
                && !m.hiddenFor.contains(me);
    }

    /** A message seen by me: send_* is the other user, me_type 0 mine, 1 theirs. */
    private Map<String, Object> messageRow(UserMsg m, String me, String other) {
        User mine = s.user(me), theirs = s.user(other);
        return map("mId", m.mId, "user_id", me, "send_id", other, "send_name", theirs == null ? "" : theirs.nickName,
                "send_photo", theirs == null ? "" : theirs.headImgurl, "user_name", mine == null ? "" : mine.nickName,
                "user_photo", mine == null ? "" : mine.headImgurl, "m_content", m.m_content, "send_time", m.send_time,
                "me_type", m.fromId.equals(me) ? "0" : "1");
    }

    private Object messageThreads(Req r) {
        String me = r.p("user_id");
        // Walking newest first, putIfAbsent keeps each partner's latest message. The LinkedHashMap
        // keeps partners in the order of their latest messages.
        Map<String, UserMsg> latest = new LinkedHashMap<>();
        for (int i = s.userMessages.size() - 1; i >= 0; i--) {
            UserMsg m = s.userMessages.get(i);
            // other is the far side of a message that involves me; a message between two other
            // users gives null.
            String other = m.fromId.equals(me) ? m.toId : m.toId.equals(me) ? m.fromId : null;
            if (other != null && !m.hiddenFor.contains(me)) latest.putIfAbsent(other, m);
        }
        List<Map.Entry<String, UserMsg>> rows = new ArrayList<>(latest.entrySet());
        return ok("查询成功", page(rows, r, e -> messageRow(e.getValue(), me, e.getKey())));
    }

    private Object messageThread(Req r) {
        String me = r.p("user_id"), other = r.p("send_id");
        List<UserMsg> rows = new ArrayList<>();
        // The whole thread comes oldest first, as stored.
        for (UserMsg m : s.userMessages) if (between(m, me, other)) rows.add(m);
        return ok("查询成功", page(rows, r, m -> messageRow(m, me, other)));
    }

    private Object deleteThread(Req r) {
        String me = r.p("user_id"), other = r.p("send_id");
        int n = 0;
        // Messages are hidden for the caller, not removed. A second call finds nothing left to
        // hide and fails.
        for (UserMsg m : s.userMessages) if (between(m, me, other)) { m.hiddenFor.add(me); n++; }
        return n == 0 ? fail("没有可删除的消息") : ok("删除成功");
    }

    private Object messageType(Req r) {
        User u = s.user(r.p("customerId"));
        if (u == null) return fail("请先登录");
        // Only the five values mayWrite reads are accepted.
        if (!List.of("0", "1", "2", "3", "12").contains(r.p("messagePermissions"))) return fail("设置有误");
        u.messagePermissions = r.p("messagePermissions");
        return ok("设置成功");
    }

    private Object sysMessages(Req r) {
        List<SysMsg> rows = new ArrayList<>();
        for (int i = s.sysMessages.size() - 1; i >= 0; i--) {
            SysMsg m = s.sysMessages.get(i);
            // A system message with an empty user_id reaches every user who asks for its sys_type.
            if (m.sys_type.equals(r.p("sys_type")) && (m.user_id.isEmpty() || m.user_id.equals(r.p("user_id")))) rows.add(m);
        }
        return ok("查询成功", page(rows, r, m -> map("sys_id", m.sys_id, "sys_type", m.sys_type, "user_id", m.user_id,
                "sys_title", m.sys_title, "sys_content", m.sys_content, "send_time", m.send_time)));
    }

    private Object feedback(Req r) {
        if (r.p("feedback_content").isEmpty()) return fail("请输入反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.customerId = r.p("feedback_type");
        f.content = r.p("feedback_content");
        f.createTime = Store.now();
        s.feedback.add(f);
        return ok("提交成功，感谢您的反馈");
    }

    private Object version() {
        // Without a version record the endpoint answers failure.
        if (s.version == null) return fail("暂无版本信息");
        return map("result", 0, "msg", "查询成功", "id", s.version.id, "version", s.version.version, "url", s.version.url);
    }

    // ---- adverts, votes, music, menus

    private Object advertList(Req r) {
        List<Advert> rows = new ArrayList<>();
        for (Advert a : s.adverts)
            if ((r.p("advertArea").isEmpty() || r.p("advertArea").equals(a.advertArea))
                    && (r.p("advertMenu").isEmpty() || r.p("advertMenu").equals(a.advertMenu))) rows.add(a);
        return ok("查询成功", page(rows, r, a -> map("advertId", a.advertId, "advertTitle", a.advertTitle, "advertArea", a.advertArea,
                "advertMenu", a.advertMenu, "pictureUrl", a.pictureUrl, "vote_type", a.vote_type, "vote_info", a.vote_info)));
    }

    private static Map<String, Object> option(VoteOption o) {
        return map("vote_id", o.vote_id, "vote_info", o.vote_info, "vote_name", o.vote_name, "vote_num", o.vote_num);
    }

    private Object voteList(Req r) {
        List<VoteOption> rows = new ArrayList<>();
        for (VoteOption o : s.votes) if (o.vote_info.equals(r.p("vote_info"))) rows.add(o);
        return ok("查询成功", page(rows, r, Api::option));
    }

    /** Counts a vote for option vote_id; a customerId, when sent, votes once per vote. */
    private Object vote(Req r) {
        for (VoteOption o : s.votes) {
            if (!o.vote_id.equals(r.p("vote_id"))) continue;
            String who = r.p("customerId");
            if (!who.isEmpty()) {
                // voteRecords pairs are [vote_info, customerId], so a user gets one vote per vote
                // group across all its options. Votes without a customerId are not limited.
                if (Store.has(s.voteRecords, o.vote_info, who)) return fail("您已经投过票了");
                s.voteRecords.add(new String[]{o.vote_info, who});
            }
            o.vote_num++;
            // The answer carries the option with its updated count.
            return ok("投票成功", option(o));
        }
        return fail("投票选项不存在");
    }

    private Object songList(Req r) {
        List<Song> rows = new ArrayList<>();
        for (Song g : s.songs)
            if ((r.p("song_type").isEmpty() || r.p("song_type").equals(g.song_type)) && g.song_name.contains(r.p("song_name"))) rows.add(g);
        return ok("查询成功", page(rows, r, g -> map("song_id", g.song_id, "song_type", g.song_type, "song_name", g.song_name,
                "sing_name", g.sing_name, "song_time", g.song_time, "song_file", g.song_file)));
    }

    private Object menuList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Menu m : s.menus)
            if (r.p("firstMenu").isEmpty() || r.p("firstMenu").equals(m.firstMenu))
                rows.add(map("menuId", m.menuId, "firstMenu", m.firstMenu, "secondMenu", m.secondMenu));
        // Menus come as a plain list, not paged.
        return ok("查询成功", rows);
    }

    // ---- html pages

    private static String esc(String t) {
        // Escapes the four characters that can end element text or a double-quoted attribute; null
        // becomes empty.
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        // Only the title is escaped here; callers escape each value they place in the body.
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private Object showPage(Req r) {
        for (Advert a : s.adverts)
            if (a.advertId.equals(r.p("advertId")))
                return html(a.advertTitle, "<h1>" + esc(a.advertTitle) + "</h1><img src=\"" + esc(a.pictureUrl)
                        + "\" style=\"width:100%\"><p>" + esc(a.advertContent) + "</p><p>" + esc(a.advertArea) + "</p>");
        return html("广告不存在", "<p>广告不存在</p>");
    }

    private Object sharePage(Req r) {
        Video v = s.video(r.p("videoId"));
        // Visibility is checked for an empty viewer id, so the page is the same whoever opens it;
        // deleted or hidden videos get the not-found page.
        if (v == null || "1".equals(v.state) || !visible(v, "")) return html("视频不存在", "<p>视频不存在</p>");
        User owner = s.user(v.customerId);
        return html(v.videoName, "<h1>" + esc(v.videoName) + "</h1><video src=\"" + esc(Server.BASE + v.videoUrl) + "\" poster=\""
                + esc(v.screenUrl) + "\" controls style=\"width:100%\"></video><p>" + esc(owner == null ? "" : owner.nickName)
                + "：" + esc(v.videoDescribe) + "</p>");
    }

    private Object landPage(Req r) {
        User u = s.user(r.p("customerId"));
        if (u == null) return html("邀请不存在", "<p>邀请不存在</p>");
        // The download link appears only when a version record exists.
        return html("邀请你加入LocalLoop", "<img src=\"" + esc(u.headImgurl) + "\" width=\"64\"><h1>" + esc(u.nickName)
                + " 邀请你加入LocalLoop</h1><p>记录身边的精彩，分享你的生活。</p>"
                + (s.version == null ? "" : "<p><a href=\"" + esc(s.version.url) + "\">下载App</a></p>"));
    }
}

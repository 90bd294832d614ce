package com.lanmebex.stubserver;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAuth;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileMini;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticle;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.message.ModelMessageNotice;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircle;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelRelationStatus;
import com.lanmebex.webcommon.model.content.colrjson.ModelImage;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyText;
import com.lanmebex.webcommon.model.content.colrjson.ModelJsonBodyTextListItem;
import com.lanmebex.webcommon.model.content.colrjson.ModelText;
import com.lanmebex.webcommon.model.content.ModelShareContent;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelNoticeSetting;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelPushSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in server's data, in memory: accounts, tokens, verify codes, circles, articles with
 * their comments, drafts and messages; and the views that turn them into the app's models for
 * one viewer. Public fields are what seed.json names.
 */
public class Store {

    public static class Account {
        public String userNo, mobile, password, nickname, desc, headIcon;
        public boolean hasProfile = true;
        public Set<String> follows = new LinkedHashSet<>();
        public Set<String> tops = new LinkedHashSet<>();
        public LinkedHashSet<String> read = new LinkedHashSet<>();
        public ModelPushSetting push = new ModelPushSetting();
        public ModelNoticeSetting notice = new ModelNoticeSetting();
        long id;
        Date created = new Date();
        List<Message> inbox = new ArrayList<>();

        {
            notice.setLikeNotice(true);
            notice.setCommentNotice(true);
        }
    }

    public static class Circle {
        public String circleNo, title, subtitle, desc, cover, founder;
        public Set<String> managers = new LinkedHashSet<>();
        public Set<String> fans = new LinkedHashSet<>();
        Map<String, Line> lines = new LinkedHashMap<>();
    }

    /** An article's place in a circle: audit unact/acted/rejected, online, on top. */
    static class Line {
        String audit = "unact", opsDesc;
        boolean online = true, top;
        long order;
        Date date = new Date();
    }

    public static class Article {
        public String articleNo, kind = "episode", title, subtitle, bodyText, formatType, owner, cover, circle, album, draftNo;
        public String status = "valid";
        public List<String> circles = new ArrayList<>();
        public List<String> items = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        public Set<String> likers = new LinkedHashSet<>(), favorers = new LinkedHashSet<>(), complainers = new LinkedHashSet<>();
        public int readTimes, shareTimes;
        long order;
        Date created = new Date();
    }

    public static class Comment {
        public String commentNo, author, bodyText, parent;
        public Date created = new Date();
    }

    static class Message {
        long id;
        String type, sender, articleNo, commentNo, body;
        boolean read;
        Date created = new Date();
    }

    static class Token {
        String userNo;
        boolean refresh;
        Date expire;
        String parent;
    }

    /** What seed.json holds. */
    public static class Seed {
        public List<Account> accounts = new ArrayList<>();
        public List<Circle> circles = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
        public List<Map<String, Object>> themes = new ArrayList<>(), bgmTags = new ArrayList<>(), library = new ArrayList<>();
    }

    static final String[] TOPICS = {"interact.article.comment", "interact.article.like", "follow.profile.update", "system.message"};

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Circle> circles = new LinkedHashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> drafts = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, String> verifyCodes = new HashMap<>();
    /** Reads a JSON body with its cells' types (one binder for every article). */
    private static final AndroidJsonBinder BODY_READER = AndroidJsonBinder.buildNonEmptyBinderUseAnnotations();
    final Map<String, Long> uploadTokens = new HashMap<>();
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Seed seed;
    String baseUrl = "http://127.0.0.1:" + StubServer.DEFAULT_PORT;
    private long sequence = 1000;
    private final Random random = new Random();

    @SuppressWarnings("unchecked")
    Store(Seed seed) {
        this.seed = seed;
        for (Account a : seed.accounts) {
            a.id = next();
            accounts.put(a.userNo, a);
        }
        for (Circle c : seed.circles) {
            circles.put(c.circleNo, c);
        }
        long minutes = seed.articles.size();
        for (Article a : seed.articles) {
            a.created = new Date(System.currentTimeMillis() - minutes-- * 60000);
            add(a);
            for (String circleNo : a.circles) {
                Line line = post(circles.get(circleNo), a);
                line.audit = "acted";
            }
        }
        // The library's sound files, kept beside this class under files/, are served as stored.
        for (Map<String, Object> item : seed.library) {
            for (Object media : (List<Object>) item.getOrDefault("genericMedias", Collections.emptyList())) {
                String fileId = (String) ((Map<String, Object>) media).get("fileId");
                try (InputStream in = Store.class.getResourceAsStream("files/" + fileId)) {
                    if (in != null) {
                        files.put(fileId, org.apache.commons.io.IOUtils.toByteArray(in));
                    }
                } catch (IOException e) {
                    System.out.println("[stubserver] can't read " + fileId + ": " + e);
                }
            }
        }
    }

    /** The store seeded from seed.json: on the class path, else the file stubserver.seed names. */
    public static Store seeded() {
        InputStream resource = Store.class.getResourceAsStream("seed.json");
        try (InputStream in = resource != null ? resource
                : new FileInputStream(new File(System.getProperty("stubserver.seed", "stubs/com/lanmebex/stubserver/seed.json")))) {
            return new Store(StubServer.JSON.getMapper().readValue(in, Seed.class));
        } catch (IOException e) {
            System.out.println("[stubserver] no seed (" + e + "), starting empty");
            return new Store(new Seed());
        }
    }

    long next() {
        return ++sequence;
    }

    String newNo(String prefix) {
        return prefix + next();
    }

    String secret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    void add(Article a) {
        a.order = next();
        articles.put(a.articleNo, a);
    }

    Line post(Circle c, Article a) {
        Line line = c.lines.get(a.articleNo);
        if (line == null) {
            line = new Line();
            line.order = next();
            c.lines.put(a.articleNo, line);
        }
        if (!a.circles.contains(c.circleNo)) {
            a.circles.add(c.circleNo);
        }
        return line;
    }

    // ---- look-ups that refuse ----

    Account account(String userNo) {
        return found(accounts.get(userNo), "no such account");
    }

    Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (a.mobile != null && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    Circle circle(String circleNo) {
        return found(circles.get(circleNo), "no such circle");
    }

    Article article(String articleNo) {
        Article a = articles.get(articleNo);
        return found(a == null || "removed".equals(a.status) ? null : a, "no such article");
    }

    static <T> T found(T value, String desc) {
        if (value == null) {
            throw new StubServer.ApiError(StubServer.MISSING, desc);
        }
        return value;
    }

    static void check(boolean ok, int code, String desc) {
        if (!ok) {
            throw new StubServer.ApiError(code, desc);
        }
    }

    Article owned(String articleNo, Account me) {
        Article a = article(articleNo);
        check(me.userNo.equals(a.owner) || a.circle != null && manages(me, circles.get(a.circle)), StubServer.DENIED, "not your article");
        return a;
    }

    Circle managed(String circleNo, Account me) {
        Circle c = circle(circleNo);
        check(manages(me, c), StubServer.DENIED, "you don't manage this circle");
        return c;
    }

    boolean manages(Account u, Circle c) {
        return u != null && c != null && (u.userNo.equals(c.founder) || c.managers.contains(u.userNo));
    }

    /** The accounts that follow u. */
    List<Account> fans(Account u) {
        return accounts.values().stream().filter(a -> a.follows.contains(u.userNo)).collect(Collectors.toList());
    }

    boolean visible(Article a, Account viewer) {
        return "valid".equals(a.status) || viewer != null && viewer.userNo.equals(a.owner) && !"removed".equals(a.status);
    }

    /** Articles newest first that pass the filter and the viewer may see. */
    List<Article> articles(Account viewer, Predicate<Article> filter) {
        List<Article> list = articles.values().stream().filter(a -> visible(a, viewer) && filter.test(a)).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** A circle's articles of one kind whose line passes the filter: on top first, then newest first. */
    List<ModelArticleListItem> circleRows(Circle c, String kind, Account viewer, Predicate<Line> filter) {
        List<ModelArticleListItem> rows = new ArrayList<>();
        for (Map.Entry<String, Line> e : c.lines.entrySet()) {
            Article a = articles.get(e.getKey());
            if (a != null && kind.equals(a.kind) && !"removed".equals(a.status) && filter.test(e.getValue())) {
                rows.add(item(a, viewer, c.circleNo));
            }
        }
        rows.sort(Comparator.comparing(ModelArticleListItem::isOnTop).thenComparing(ModelArticleListItem::getLineOrder).reversed());
        return rows;
    }

    int lines(Circle c, String kind, Predicate<Line> filter) {
        return (int) c.lines.entrySet().stream().filter(e -> articles.containsKey(e.getKey()) && kind.equals(articles.get(e.getKey()).kind)
                && !"removed".equals(articles.get(e.getKey()).status) && filter.test(e.getValue())).count();
    }

    static boolean publicLine(Line l) {
        return "acted".equals(l.audit) && l.online;
    }

    /** A line the managers' offline list holds: accepted and not (or no longer) online; a refused one is not there. */
    static boolean offlineLine(Line l) {
        return "acted".equals(l.audit) && !l.online;
    }

    int pendingInManaged(Account u) {
        int n = 0;
        for (Circle c : circles.values()) {
            if (manages(u, c)) {
                n += c.lines.values().stream().filter(l -> "unact".equals(l.audit)).count();
            }
        }
        return n;
    }

    int unreadMessages(Account u) {
        return (int) u.inbox.stream().filter(m -> !m.read).count();
    }

    void notify(Account to, String type, Account from, Article article, Comment comment, String body) {
        if (to == null || from != null && to.userNo.equals(from.userNo)
                || type.equals(TOPICS[0]) && !to.notice.isCommentNotice() || type.equals(TOPICS[1]) && !to.notice.isLikeNotice()) {
            return;
        }
        Message m = new Message();
        m.id = next();
        m.type = type;
        m.sender = from == null ? null : from.userNo;
        m.articleNo = article == null ? null : article.articleNo;
        m.commentNo = comment == null ? null : comment.commentNo;
        m.body = body;
        to.inbox.add(0, m);
    }

    // ---- views: the app's models for one viewer (null: nobody signed in) ----

    static ModelType type(String code) {
        if (code == null) {
            return null;
        }
        ModelType t = new ModelType();
        t.setCode(code);
        return t;
    }

    static ModelStatus status(String code) {
        ModelStatus s = new ModelStatus();
        s.setCode(code);
        s.setName(code);
        return s;
    }

    static ModelGenericImage image(String fileId) {
        if (fileId == null) {
            return null;
        }
        ModelGenericImage image = new ModelGenericImage();
        image.setFileId(fileId);
        image.setOrigin(fileId);
        image.setBucketCode("default");
        image.setProviderCode("qiniu");
        return image;
    }

    static List<ModelGenericImage> images(String fileId) {
        return fileId == null ? new ArrayList<ModelGenericImage>() : new ArrayList<>(Collections.singletonList(image(fileId)));
    }

    /** src: the viewer follows; dest: followed back; build: the relation stands. */
    static ModelRelationStatus relation(boolean src, boolean dest, String role) {
        ModelRelationStatus r = new ModelRelationStatus();
        r.setSrcStatus(status(src ? "applied" : "unact"));
        r.setDestStatus(status(dest ? "applied" : "unact"));
        r.setBuild(src);
        r.setRelationRole(type(role));
        return r;
    }

    static <T> T as(Object model, Class<T> type) {
        return StubServer.JSON.getMapper().convertValue(model, type);
    }

    ModelShareContent share(String kind, String no, String title, String desc) {
        ModelShareContent s = new ModelShareContent();
        s.setTitle(title);
        s.setDesc(desc);
        s.setDescForWeiBo(title);
        s.setUrl(baseUrl + "/share/" + kind + "/" + no);
        return s;
    }

    private long count(Account u, String kind, boolean validOnly) {
        return articles.values().stream().filter(a -> u.userNo.equals(a.owner) && kind.equals(a.kind)
                && (validOnly ? "valid".equals(a.status) : !"removed".equals(a.status))).count();
    }

    ModelProfileListItem profileItem(Account u, Account viewer) {
        ModelProfileListItem p = new ModelProfileListItem();
        p.setUserNo(u.userNo);
        p.setNickname(u.nickname);
        p.setHeadIcon(image(u.headIcon));
        p.setProfileDesc(u.desc);
        p.setFollowAmount(u.follows.size());
        p.setFanAmount(fans(u).size());
        p.setValidEpisodeAmount((int) count(u, "episode", true));
        p.setValidGenericAmount((int) count(u, "general", true));
        p.setFollowStatus(relation(viewer != null && viewer.follows.contains(u.userNo), viewer != null && u.follows.contains(viewer.userNo), null));
        p.setRelationStatus(p.getFollowStatus());
        return p;
    }

    ModelProfileMini mini(Account u) {
        return u == null ? null : as(profileItem(u, null), ModelProfileMini.class);
    }

    ModelProfile profile(Account u, Account viewer) {
        ModelProfile p = as(profileItem(u, viewer), ModelProfile.class);
        p.setFollowStatus(profileItem(u, viewer).getFollowStatus());
        p.setManageCircleAmount((int) circles.values().stream().filter(c -> manages(u, c)).count());
        p.setFollowCircleAmount((int) circles.values().stream().filter(c -> c.fans.contains(u.userNo)).count());
        p.setEpisodeAmount((int) count(u, "episode", false));
        p.setGenericAmount((int) count(u, "general", false));
        p.setFavorEpisodeAmount((int) articles.values().stream().filter(a -> a.favorers.contains(u.userNo)).count());
        p.setReadEpisodeAmount(u.read.size());
        p.setShareContent(share("profile", u.userNo, u.nickname, u.desc));
        ModelGenericImage qr = image("qr/" + u.userNo + ".png");
        qr.setOrigin(baseUrl + "/file/" + qr.getFileId());
        files.computeIfAbsent(qr.getFileId(), k -> UploadApi.qr(p.getShareContent().getUrl()));
        p.setQrCodeImage(qr);
        if (viewer == u) {
            p.setPushSetting(u.push);
            p.setNoticeSetting(u.notice);
        }
        return p;
    }

    ModelAuth auth(Account u) {
        ModelAuth auth = new ModelAuth();
        auth.setAuthNo("auth" + u.id);
        auth.setAuthValueType(type("mobile"));
        auth.setAuthValue(u.mobile);
        auth.setCreateDate(u.created);
        auth.setConfirmStatus(status("valid"));
        return auth;
    }

    ModelMessageNotice notice(Account u) {
        ModelMessageNotice n = new ModelMessageNotice();
        n.setArticleCommentedCount(unread(u, TOPICS[0]));
        n.setArticleLikedCount(unread(u, TOPICS[1]));
        n.setFollowedProfileUpdateCount(unread(u, TOPICS[2]));
        n.setSystemMessageCount(unread(u, TOPICS[3]));
        n.setManagedCircleAppliedEpisodeCount(pendingInManaged(u));
        return n;
    }

    int unread(Account u, String type) {
        return (int) u.inbox.stream().filter(m -> !m.read && type.equals(m.type)).count();
    }

    ModelAccountSession session(Account u, boolean newUser) {
        ModelAccountSession s = new ModelAccountSession();
        s.setProfile(profile(u, u));
        s.setHasProfile(u.hasProfile);
        s.setNewUser(newUser);
        s.setHasSelfAuth(true);
        s.setCurrentAuthValueType(type("mobile"));
        s.setMobileAuth(auth(u));
        s.setMessageNotice(notice(u));
        return s;
    }

    /**
     * The session with a new token: {token, expire, parentToken: {token, expire}}, the parent
     * being the refresh token /auth/token/refresh takes.
     */
    Map<String, Object> signedIn(Account u, boolean newUser) {
        @SuppressWarnings("unchecked")
        Map<String, Object> s = as(session(u, newUser), Map.class);
        s.put("token", token(u, null));
        return s;
    }

    Map<String, Object> token(Account u, String refresh) {
        Map<String, Object> parent = refresh == null ? issue(u, null, 30L * 24 * 3600) : described(refresh);
        Map<String, Object> token = issue(u, (String) parent.get("token"), Long.getLong("stubserver.tokenSeconds", 2 * 24 * 3600));
        token.put("parentToken", parent);
        return token;
    }

    /** A new token (a refresh token when it has no parent) that lasts the given seconds. */
    private Map<String, Object> issue(Account u, String parent, long seconds) {
        Token t = new Token();
        t.userNo = u.userNo;
        t.refresh = parent == null;
        t.parent = parent;
        t.expire = new Date(System.currentTimeMillis() + seconds * 1000);
        String no = secret();
        tokens.put(no, t);
        return described(no);
    }

    private Map<String, Object> described(String no) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", no);
        m.put("expire", tokens.get(no).expire);
        return m;
    }

    ModelCircle circleView(Circle c, Account viewer) {
        ModelCircle m = new ModelCircle();
        m.setCircleNo(c.circleNo);
        m.setTitle(c.title);
        m.setSubtitle(c.subtitle);
        m.setCircleDesc(c.desc);
        m.setCovers(images(c.cover));
        m.setValidStatus(status("valid"));
        int episodes = lines(c, "episode", l -> true), generics = lines(c, "general", l -> true);
        int validEpisodes = lines(c, "episode", Store::publicLine), validGenerics = lines(c, "general", Store::publicLine);
        int applied = lines(c, "episode", l -> "unact".equals(l.audit));
        m.setEpisodeAmount(episodes);
        m.setGenericAmount(generics);
        m.setValidEpisodeAmount(validEpisodes);
        m.setValidGenericAmount(validGenerics);
        m.setMemberAmount(c.managers.size() + 1);
        m.setValidMemberAmount(c.managers.size() + 1);
        m.setFanAmount(c.fans.size());
        m.setValidFanAmount(c.fans.size());
        m.setAppliedEpisodeAmount(applied);
        m.setReadyEpisodeAmount(lines(c, "episode", Store::offlineLine));
        m.setHotSum(c.lines.keySet().stream().map(articles::get).filter(a -> a != null).mapToInt(this::hot).sum());
        m.setShareContent(share("circle", c.circleNo, c.title, c.desc));
        boolean fan = viewer != null && c.fans.contains(viewer.userNo), manager = manages(viewer, c);
        String role = viewer == null ? null : viewer.userNo.equals(c.founder) ? "circle.manager.founder" : manager ? "circle.manager.admin" : "none";
        m.setFollowStatus(relation(fan, fan, role));
        m.setManageStatus(relation(manager, manager, role));
        m.setRelationStatus(relation(fan || manager, fan || manager, role));
        m.setManagePrivilege(manager);
        m.setEpisodeNoticeAmount(manager ? applied : 0);
        return m;
    }

    ModelCircleListItem circleItem(Circle c, Account viewer) {
        ModelCircleListItem item = as(circleView(c, viewer), ModelCircleListItem.class);
        item.setAllowPublishGeneral(true);
        item.setAllowPublishMoboo(true);
        return item;
    }

    int hot(Article a) {
        return a.readTimes + 3 * a.likers.size() + 2 * a.favorers.size() + 5 * a.comments.size() + a.shareTimes;
    }

    ModelComment comment(Comment c, Article a) {
        ModelComment m = new ModelComment();
        m.setCommentNo(c.commentNo);
        m.setAuthor(mini(accounts.get(c.author)));
        m.setBodyText(c.bodyText);
        m.setCreateDate(c.created);
        for (Comment parent : a.comments) {
            if (parent.commentNo.equals(c.parent)) {
                m.setParentComment(comment(parent, a));
            }
        }
        return m;
    }

    ModelArticle<Object> articleView(Article a, Account viewer) {
        ModelArticle<Object> m = new ModelArticle<>();
        m.setArticleNo(a.articleNo);
        m.setParentArticleNo(a.album);
        m.setTitle(a.title);
        m.setSubtitle(a.subtitle);
        m.setCovers(images(a.cover));
        m.setFunctionType(type(a.kind));
        m.setFormatType(type(a.formatType));
        m.setBodyText(a.bodyText);
        m.setJsonBodyText(a.bodyText != null && a.bodyText.startsWith("{") ? BODY_READER.fromJson(a.bodyText, ModelJsonBodyText.class) : null);
        m.setCreateUserNo(a.owner);
        m.setCreateDate(a.created);
        m.setValidStatus(status(a.status));
        m.setPrivacyStatus(status("public"));
        Circle owner = a.circle == null ? null : circles.get(a.circle);
        m.setOwnerDomain(type(owner == null ? "profile" : "circle"));
        m.setOwnerNo(owner == null ? a.owner : owner.circleNo);
        m.setProfileOwner(accounts.containsKey(a.owner) ? profileItem(accounts.get(a.owner), viewer) : null);
        m.setCircleOwner(owner == null ? null : circleItem(owner, viewer));
        List<ModelCircleListItem> in = new ArrayList<>();
        for (String circleNo : a.circles) {
            Circle c = circles.get(circleNo);
            if (c != null && c.lines.containsKey(a.articleNo) && publicLine(c.lines.get(a.articleNo))) {
                in.add(circleItem(c, viewer));
            }
        }
        m.setCircles(in);
        m.setManagePrivilege(viewer != null && (viewer.userNo.equals(a.owner) || manages(viewer, owner)));
        m.setShareContent(share("article", a.articleNo, a.title, a.subtitle));
        String me = viewer == null ? "" : viewer.userNo;
        m.setRead(viewer != null && viewer.read.contains(a.articleNo));
        m.setLiked(a.likers.contains(me));
        m.setFavored(a.favorers.contains(me));
        m.setComplained(a.complainers.contains(me));
        m.setCommented(a.comments.stream().anyMatch(c -> c.author.equals(me)));
        List<ModelComment> related = new ArrayList<>();
        for (int i = a.comments.size() - 1; i >= 0 && related.size() < 3; i--) {
            related.add(comment(a.comments.get(i), a));
        }
        m.setRelatedComments(related);
        m.setEpisodeAmount(a.items.size());
        m.setValidEpisodeAmount((int) a.items.stream().filter(no -> articles.containsKey(no) && "valid".equals(articles.get(no).status)).count());
        m.setReadTimes(a.readTimes);
        m.setPageTimes(a.readTimes);
        m.setLikeTimes(a.likers.size());
        m.setFavorTimes(a.favorers.size());
        m.setCommentTimes(a.comments.size());
        m.setHot(hot(a));
        return m;
    }

    /** The list item; in a circle (circleNo given) with the article's line there. */
    ModelArticleListItem item(Article a, Account viewer, String circleNo) {
        ModelArticle<Object> view = articleView(a, viewer);
        ModelArticleListItem item = as(view, ModelArticleListItem.class);
        if (view.getJsonBodyText() != null) {
            item.setJsonBodyText(new ModelJsonBodyTextListItem());
            item.getJsonBodyText().setTextCells(cells(view, ModelText.class));
            item.getJsonBodyText().setImageCells(cells(view, ModelImage.class));
        }
        item.setDraftNo(a.draftNo);
        item.setLineOrder(a.order);
        item.setLineDate(a.created);
        item.setLastPostCircleNo(a.circles.isEmpty() ? null : a.circles.get(a.circles.size() - 1));
        Line line = circleNo == null ? null : circles.get(circleNo).lines.get(a.articleNo);
        if (line != null) {
            item.setLineOrder(line.order);
            item.setLineDate(line.date);
            item.setLineAuditStatus(status(line.audit));
            item.setLineStatus(status(line.online ? "valid" : "invalid"));
            item.setOnTop(line.top);
        } else {
            item.setOnTop(accounts.containsKey(a.owner) && accounts.get(a.owner).tops.contains(a.articleNo));
        }
        return item;
    }

    private static <T> List<T> cells(ModelArticle<Object> view, Class<T> type) {
        return view.getJsonBodyText().getCells().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    List<ModelArticleListItem> items(List<Article> list, Account viewer) {
        return list.stream().map(a -> item(a, viewer, null)).collect(Collectors.toList());
    }
}

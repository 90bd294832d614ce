package com.lanmebex.stubserver;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelHomeHot;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumArticleOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelAlbumModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelArticleSearchRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelCircleArticleOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelGeneralCreateRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.request.ModelPrivateProfileArticleOpsRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.ModelComment;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleCommentRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleFavorRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleLikeRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelArticleReadRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelComplainRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.interaction.request.ModelShareRequest;
import com.lanmebex.webcommon.model.ModelNoValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import static com.lanmebex.stubserver.Store.check;
import static com.lanmebex.stubserver.StubServer.detail;
import static com.lanmebex.stubserver.StubServer.page;

/** Articles (episodes, albums, general posts): lists, search, comments, likes, favours, reads, posting and circle moderation. */
class ContentApi {

    static void register(StubServer s) {
        Store db = s.db;
        s.on("/home/hot", c -> {
            List<Store.Article> list = db.articles(null, a -> "episode".equals(a.kind) || "album".equals(a.kind));
            list.sort(Comparator.comparingInt(db::hot).reversed());
            ModelHomeHot hot = new ModelHomeHot();
            // the banner: the albums that hold episodes, each linking to its page
            List<ModelArticleListItem> adverts = db.items(db.articles(null, a -> "album".equals(a.kind) && !a.items.isEmpty()), c.user);
            adverts.forEach(x -> {
                x.setLinkDomainCode("article.album");
                x.setLinkDomainSrcNo(x.getArticleNo());
            });
            hot.setAdvertRows(adverts);
            hot.setTopRows(new ArrayList<ModelArticleListItem>());
            hot.setRangeRows(page(db.items(list, c.user), c.data(ModelArticleSearchRequest.class)));
            return hot;
        });
        s.on("/content/article/search", c -> {
            ModelArticleSearchRequest r = c.data(ModelArticleSearchRequest.class);
            return detail(null, page(db.items(db.articles(null, a -> SocialApi.matches(r.getKeyword(), a.title, a.subtitle, a.bodyText)
                    && (r.getFunctionTypeCodes() == null || r.getFunctionTypeCodes().isEmpty() || r.getFunctionTypeCodes().contains(a.kind))), c.user), r));
        });
        // an article with its episodes (an album's items), in the order they were added
        for (String path : new String[]{"/content/article/detail/with/episode", "/content/article/episode/list",
                "/private/content/article/detail/with/episode", "/private/content/article/episode/list"}) {
            s.on(path, c -> {
                ModelArticleDetailRequest r = c.data(ModelArticleDetailRequest.class);
                Store.Article a = db.article(r.getArticleNo());
                check(db.visible(a, c.user), StubServer.MISSING, "no such article");
                List<Store.Article> items = a.items.stream().map(db.articles::get).filter(x -> x != null && db.visible(x, c.user)).collect(Collectors.toList());
                return detail(path.contains("/with/") ? db.articleView(a, c.user) : null, page(db.items(items, c.user), r));
            });
        }
        s.on("/content/article/listitem", c -> detail(db.item(db.article(c.data(ModelArticleDetailRequest.class).getArticleNo()), c.user, null),
                page(new ArrayList<>(), null)));
        for (String path : new String[]{"/content/article/detail/with/comment", "/content/article/comment/list"}) {
            s.on(path, c -> {
                ModelArticleDetailRequest r = c.data(ModelArticleDetailRequest.class);
                Store.Article a = db.article(r.getArticleNo());
                List<ModelComment> rows = new ArrayList<>();
                a.comments.forEach(x -> rows.add(0, db.comment(x, a)));
                return detail(path.contains("/with/") ? db.articleView(a, c.user) : null, page(rows, r));
            });
        }
        s.on("/private/interact/article/comment", c -> {
            ModelArticleCommentRequest r = c.data(ModelArticleCommentRequest.class);
            Store.Article a = db.article(r.getArticleNo());
            check(r.getBodyText() != null && !r.getBodyText().trim().isEmpty(), StubServer.REFUSED, "the comment is empty");
            Store.Comment comment = new Store.Comment();
            comment.commentNo = db.newNo("m");
            comment.author = c.me().userNo;
            comment.bodyText = r.getBodyText();
            comment.parent = r.getParentCommentNo();
            a.comments.add(comment);
            db.notify(db.accounts.get(a.owner), Store.TOPICS[0], c.me(), a, comment, comment.bodyText);
            a.comments.stream().filter(x -> x.commentNo.equals(comment.parent) && !x.author.equals(a.owner)).findFirst()
                    .ifPresent(x -> db.notify(db.accounts.get(x.author), Store.TOPICS[0], c.me(), a, comment, comment.bodyText));
            return db.comment(comment, a);
        });
        s.on("/private/interact/article/like", c -> {
            ModelArticleLikeRequest r = c.data(ModelArticleLikeRequest.class);
            Store.Article a = db.article(r.getArticleNo());
            if (toggle(a.likers, c.me().userNo, r.getLiked())) {
                db.notify(db.accounts.get(a.owner), Store.TOPICS[1], c.me(), a, null, c.me().nickname + " likes " + a.title);
            }
            return true;
        });
        s.on("/private/interact/article/favor", c -> {
            ModelArticleFavorRequest r = c.data(ModelArticleFavorRequest.class);
            toggle(db.article(r.getArticleNo()).favorers, c.me().userNo, r.getFavored());
            return true;
        });
        s.on("/interact/article/read", c -> {
            Store.Article a = db.article(c.data(ModelArticleReadRequest.class).getArticleNo());
            a.readTimes++;
            if (c.user != null) {
                c.user.read.remove(a.articleNo);
                c.user.read.add(a.articleNo);
            }
            return true;
        });
        s.on("/interact/share", c -> {
            Store.Article a = db.articles.get(c.data(ModelShareRequest.class).getDomainSrcNo());
            if (a != null) {
                a.shareTimes++;
            }
            return true;
        });
        s.on("/private/interact/complain", c -> {
            ModelComplainRequest r = c.data(ModelComplainRequest.class);
            Store.Article a = db.articles.get(r.getDomainSrcNo());
            if (a != null) {
                toggle(a.complainers, c.me().userNo, r.isComplained());
            }
            System.out.println("[stubserver] complaint by " + c.me().userNo + " about " + r.getContentDomainCode() + " " + r.getDomainSrcNo()
                    + ": " + r.getComplainCode() + " " + r.getComplainComment());
            return true;
        });

        // the owner's operations on its articles
        s.on("/private/content/article/delete", c -> {
            for (String no : c.data(ModelArticleOpsRequest.class).getArticleNos()) {
                Store.Article a = db.owned(no, c.me());
                a.status = "removed";
                db.circles.values().forEach(x -> x.lines.remove(no));
                db.articles.values().forEach(x -> x.items.remove(no));
            }
            return true;
        });
        s.on("/private/content/article/offline", c -> {
            c.data(ModelArticleOpsRequest.class).getArticleNos().forEach(no -> db.owned(no, c.me()).status = "invalid");
            return true;
        });
        s.on("/private/content/profile/episode/top/set", c -> {
            c.me().tops.addAll(owned(db, c.me(), c.data(ModelPrivateProfileArticleOpsRequest.class).getArticleNos()));
            return true;
        });
        s.on("/private/content/profile/episode/top/cancel", c -> {
            c.me().tops.removeAll(owned(db, c.me(), c.data(ModelPrivateProfileArticleOpsRequest.class).getArticleNos()));
            return true;
        });
        s.on("/private/content/general/post", c -> {
            ModelGeneralCreateRequest r = c.data(ModelGeneralCreateRequest.class);
            Object body = r.getBodyText();
            Store.Article a = create(db, c.me(), "general", r.getTitle(), body instanceof String || body == null ? (String) body : StubServer.JSON.toJson(body));
            a.formatType = r.getFormatTypeCode();
            for (ModelNoValue circle : r.getCircleNoValues() == null ? new ArrayList<ModelNoValue>() : r.getCircleNoValues()) {
                db.post(db.circle(circle.getNo()), a).audit = "acted";
            }
            return db.articleView(a, c.me());
        });
        s.on("/private/content/album/post", c -> {
            ModelAlbumCreateRequest r = c.data(ModelAlbumCreateRequest.class);
            check(r.getTitle() != null && !r.getTitle().trim().isEmpty(), StubServer.REFUSED, "the album needs a title");
            Store.Article a = create(db, c.me(), "album", r.getTitle(), r.getBodyText());
            if (r.getCircleNo() != null && !r.getCircleNo().isEmpty()) {
                a.circle = db.managed(r.getCircleNo(), c.me()).circleNo;
                db.post(db.circles.get(a.circle), a).audit = "acted";
            }
            return db.articleView(a, c.me());
        });
        s.on("/private/content/album/modify", c -> {
            ModelAlbumModifyRequest r = c.data(ModelAlbumModifyRequest.class);
            Store.Article a = db.owned(r.getArticleNo(), c.me());
            a.title = r.getTitle() != null ? r.getTitle() : a.title;
            a.bodyText = r.getBodyText() != null ? r.getBodyText() : a.bodyText;
            return true;
        });
        s.on("/private/content/album/article/add", c -> album(db, c, (album, a) -> {
            if (!album.items.contains(a.articleNo)) {
                album.items.add(a.articleNo);
            }
            if (a.album != null && !a.album.equals(album.articleNo) && db.articles.containsKey(a.album)) {
                db.articles.get(a.album).items.remove(a.articleNo);
            }
            a.album = album.articleNo;
        }));
        s.on("/private/content/album/article/remove", c -> album(db, c, (album, a) -> {
            album.items.remove(a.articleNo);
            a.album = album.articleNo.equals(a.album) ? null : a.album;
        }));

        // a circle manager's operations on the circle's lines
        moderate(s, "/private/content/circle/article/remove", null);
        // an accepted episode waits offline until a manager puts it online, which accepts it too
        moderate(s, "/private/content/circle/episode/accept", (line, r) -> {
            line.audit = "acted";
            line.online = false;
        });
        moderate(s, "/private/content/circle/episode/reject", (line, r) -> {
            line.audit = "rejected";
            line.opsDesc = r.getOpsDesc();
        });
        moderate(s, "/private/content/circle/episode/online", (line, r) -> {
            line.audit = "acted";
            line.online = true;
        });
        moderate(s, "/private/content/circle/episode/offline", (line, r) -> line.online = false);
        for (String kind : new String[]{"episode", "generic"}) {
            moderate(s, "/private/content/circle/" + kind + "/top/set", (line, r) -> line.top = true);
            moderate(s, "/private/content/circle/" + kind + "/top/cancel", (line, r) -> line.top = false);
        }
    }

    /** Adds or removes who; true when it was added just now. */
    static boolean toggle(Collection<String> set, String who, boolean on) {
        if (on) {
            return set.add(who);
        }
        set.remove(who);
        return false;
    }

    static Store.Article create(Store db, Store.Account me, String kind, String title, String body) {
        Store.Article a = new Store.Article();
        a.articleNo = db.newNo("a");
        a.kind = kind;
        a.title = title;
        a.bodyText = body;
        a.owner = me.userNo;
        db.add(a);
        return a;
    }

    private static List<String> owned(Store db, Store.Account me, List<String> articleNos) {
        articleNos.forEach(no -> db.owned(no, me));
        return articleNos;
    }

    private static Object album(Store db, StubServer.Call c, BiConsumer<Store.Article, Store.Article> op) {
        ModelAlbumArticleOpsRequest r = c.data(ModelAlbumArticleOpsRequest.class);
        Store.Article album = db.owned(r.getAlbumNo(), c.me());
        check("album".equals(album.kind), StubServer.REFUSED, "not an album");
        // a circle's album takes the circle's episodes, whoever wrote them
        r.getArticleNos().forEach(no -> op.accept(album, album.circle != null && db.article(no).circles.contains(album.circle) ? db.article(no) : db.owned(no, c.me())));
        return true;
    }

    /** Applies op to each named article's line in a circle the caller manages; no op drops the line. */
    private static void moderate(StubServer s, String path, BiConsumer<Store.Line, ModelCircleArticleOpsRequest> op) {
        s.on(path, c -> {
            ModelCircleArticleOpsRequest r = c.data(ModelCircleArticleOpsRequest.class);
            Store.Circle circle = s.db.managed(r.getCircleNo(), c.me());
            for (String no : r.getArticleNos()) {
                Store.Line line = Store.found(circle.lines.get(no), "the article is not in this circle");
                if (op == null) {
                    circle.lines.remove(no);
                    s.db.article(no).circles.remove(circle.circleNo);
                    continue;
                }
                String audit = line.audit;
                op.accept(line, r);
                if (!audit.equals(line.audit)) {
                    s.db.notify(s.db.accounts.get(s.db.article(no).owner), Store.TOPICS[3], null, s.db.article(no), null,
                            circle.title + ": your episode was " + ("acted".equals(line.audit) ? "accepted" : "rejected")
                                    + (r.getOpsDesc() == null ? "" : " (" + r.getOpsDesc() + ")"));
                }
            }
            return true;
        });
    }
}

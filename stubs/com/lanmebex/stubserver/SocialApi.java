package com.lanmebex.stubserver;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailAppendRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelPrivateProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileSearchRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelArticleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.ModelCircleListItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleFollowRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelCircleSearchRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfileFollowRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.social.request.ModelProfilePostCircleListRequest;
import com.lanmebex.webcommon.model.ModelDetailWithTopAndRangeRows;
import com.lanmebex.webcommon.model.ModelTopAndRangeRows;
import com.lanmebex.webcommon.model.search.ModelQuerySort;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.lanmebex.stubserver.StubServer.detail;
import static com.lanmebex.stubserver.StubServer.page;

/** Profiles and their lists, follows, circles with their members, lists and follows, home feeds. */
class SocialApi {

    static void register(StubServer s) {
        Store db = s.db;
        // a profile's own lists: the profile as detail on the with/ paths
        for (String path : new String[]{"/profile/detail/with/moboo", "/profile/moboo/list"}) {
            boolean withDetail = path.contains("/with/");
            s.on(path, c -> {
                ModelProfileDetailRequest r = c.data(ModelProfileDetailRequest.class);
                Store.Account u = db.account(r.getUserNo());
                return detail(withDetail ? db.profile(u, c.user) : null, page(episodes(db, u, c.user, a -> "episode".equals(a.kind)), r));
            });
        }
        // the own page lists albums with the episodes; the episode list (the manage screen's, to pack) the episodes in no album yet
        for (String path : new String[]{"/private/profile/detail/with/moboo", "/private/profile/moboo/list", "/private/profile/episode/list"}) {
            boolean withDetail = !path.endsWith("/list");
            Predicate<Store.Article> kind = path.contains("/episode/") ? a -> "episode".equals(a.kind) && a.album == null : a -> "episode".equals(a.kind) || "album".equals(a.kind);
            s.on(path, c -> detail(withDetail ? db.session(c.me(), false) : null,
                    page(episodes(db, c.me(), c.me(), kind), c.data(ModelPrivateProfileDetailRequest.class))));
        }
        s.on("/private/profile/album/list", c -> detail(null, page(db.items(db.articles(c.me(),
                a -> "album".equals(a.kind) && c.me().userNo.equals(a.owner)), c.me()), c.data(ModelPrivateProfileDetailRequest.class))));
        s.on("/private/profile/favor/list", c -> detail(db.session(c.me(), false), page(db.items(db.articles(c.me(),
                a -> a.favorers.contains(c.me().userNo)), c.me()), c.data(ModelPrivateProfileDetailRequest.class))));
        s.on("/private/profile/read/list", c -> {
            List<Store.Article> read = new ArrayList<>();
            for (String no : c.me().read) {
                Store.Article a = db.articles.get(no);
                if (a != null && db.visible(a, c.me())) {
                    read.add(0, a);
                }
            }
            return detail(db.session(c.me(), false), page(db.items(read, c.me()), c.data(ModelPrivateProfileDetailRequest.class)));
        });
        s.on("/profile/generic/list", c -> {
            ModelProfileDetailRequest r = c.data(ModelProfileDetailRequest.class);
            Store.Account u = db.account(r.getUserNo());
            return StubServer.rows(new ArrayList<ModelArticleListItem>(),
                    page(db.items(db.articles(c.user, a -> "general".equals(a.kind) && u.userNo.equals(a.owner)), c.user), r));
        });
        profiles(s, "/profile/fan/list", (u, c) -> db.fans(u));
        profiles(s, "/profile/follow/list", (u, c) -> u.follows.stream().map(db.accounts::get).collect(Collectors.toList()));
        circles(s, "/profile/circle/follow/list", (u, c) -> c.fans.contains(u.userNo));
        circles(s, "/profile/circle/manage/list", (u, c) -> db.manages(u, c));
        // the circles the user may post to (those he follows or manages), those he posted most of the kind named first
        s.on("/profile/circle/post/list", c -> {
            ModelProfilePostCircleListRequest r = c.data(ModelProfilePostCircleListRequest.class);
            Store.Account u = db.account(r.getUserNo());
            String kind = r.getSortField() == null ? null : r.getSortField().replace("article.", "");
            List<ModelCircleListItem> rows = circleItems(db, c.user, x -> x.fans.contains(u.userNo) || db.manages(u, x));
            rows.sort(Comparator.comparingLong(x -> -db.circles.get(x.getCircleNo()).lines.keySet().stream().map(db.articles::get)
                    .filter(a -> a != null && u.userNo.equals(a.owner) && (kind == null || kind.equals(a.kind))).count()));
            return detail(db.profile(u, c.user), page(rows, r));
        });
        s.on("/profile/search", c -> {
            ModelProfileSearchRequest r = c.data(ModelProfileSearchRequest.class);
            List<ModelProfileListItem> rows = db.accounts.values().stream().filter(u -> u.hasProfile && matches(r.getKeyword(), u.nickname, u.desc))
                    .map(u -> db.profileItem(u, c.user)).collect(Collectors.toList());
            return detail(null, page(rows, r));
        });
        s.on("/private/social/profile/follow/apply", c -> {
            Store.Account u = db.account(c.data(ModelProfileFollowRequest.class).getUserNo());
            Store.check(u != c.me(), StubServer.REFUSED, "you can't follow yourself");
            if (c.me().follows.add(u.userNo)) {
                db.notify(u, Store.TOPICS[2], c.me(), null, null, c.me().nickname + " follows you");
            }
            return db.profileItem(u, c.me()).getFollowStatus();
        });
        s.on("/private/social/profile/follow/cancel", c -> {
            Store.Account u = db.account(c.data(ModelProfileFollowRequest.class).getUserNo());
            c.me().follows.remove(u.userNo);
            return db.profileItem(u, c.me()).getFollowStatus();
        });

        // circles
        s.on("/social/circle/detail/with/generic", c -> {
            ModelCircleDetailRequest r = c.data(ModelCircleDetailRequest.class);
            Store.Circle circle = db.circle(r.getCircleNo());
            ModelDetailWithTopAndRangeRows<Object, ModelArticleListItem, ModelArticleListItem> result = new ModelDetailWithTopAndRangeRows<>();
            result.setDetail(db.circleView(circle, c.user));
            result.setTopAndRangeRows(generics(db, circle, c.user, r));
            return result;
        });
        s.on("/social/circle/generic/list", c -> {
            ModelCircleDetailRequest r = c.data(ModelCircleDetailRequest.class);
            return generics(db, db.circle(r.getCircleNo()), c.user, r);
        });
        lines(s, "/social/circle/detail/with/moboo", "episode", Store::publicLine);
        lines(s, "/social/circle/moboo/list", "episode", Store::publicLine);
        lines(s, "/social/circle/album/list", "album", Store::publicLine);
        lines(s, "/private/social/circle/episode/list", "episode", l -> "acted".equals(l.audit));
        lines(s, "/private/social/circle/submitted/list", "episode", l -> "unact".equals(l.audit));
        lines(s, "/private/social/circle/invalid/list", "episode", Store::offlineLine);
        for (String path : new String[]{"/social/circle/detail/with/fan", "/social/circle/fan/list", "/social/circle/detail/with/manager", "/social/circle/manager/list"}) {
            s.on(path, c -> {
                ModelCircleDetailRequest r = c.data(ModelCircleDetailRequest.class);
                Store.Circle circle = db.circle(r.getCircleNo());
                List<String> members = new ArrayList<>();
                if (path.contains("fan")) {
                    members.addAll(circle.fans);
                } else {
                    members.add(circle.founder);
                    members.addAll(circle.managers);
                }
                List<ModelProfileListItem> rows = new ArrayList<>();
                for (String userNo : members) {
                    ModelProfileListItem item = db.profileItem(db.account(userNo), c.user);
                    String role = userNo.equals(circle.founder) ? "circle.manager.founder" : circle.managers.contains(userNo) ? "circle.manager.admin" : "none";
                    item.setRelationStatus(Store.relation(true, true, role));
                    rows.add(item);
                }
                return detail(path.contains("/with/") ? db.circleView(circle, c.user) : null, page(rows, r));
            });
        }
        s.on("/social/circle/search", c -> {
            ModelCircleSearchRequest r = c.data(ModelCircleSearchRequest.class);
            return detail(null, page(sorted(db, c.user, x -> matches(r.getKeyword(), x.title, x.desc), r.getSorts()), r));
        });
        s.on("/private/social/circle/follow/more", c -> {
            ModelCircleSearchRequest r = c.data(ModelCircleSearchRequest.class);
            return detail(null, page(sorted(db, c.me(), x -> !x.fans.contains(c.me().userNo) && !db.manages(c.me(), x), r.getSorts()), r));
        });
        s.on("/private/social/circle/follow/apply", c -> {
            Store.Circle circle = db.circle(c.data(ModelCircleFollowRequest.class).getCircleNo());
            circle.fans.add(c.me().userNo);
            return db.circleView(circle, c.me()).getFollowStatus();
        });
        s.on("/private/social/circle/follow/cancel", c -> {
            Store.Circle circle = db.circle(c.data(ModelCircleFollowRequest.class).getCircleNo());
            circle.fans.remove(c.me().userNo);
            return db.circleView(circle, c.me()).getFollowStatus();
        });

        // home feeds of the signed-in account
        s.on("/private/home/club", c -> StubServer.rows(circleItems(db, c.me(), x -> db.manages(c.me(), x)),
                page(circleItems(db, c.me(), x -> x.fans.contains(c.me().userNo)), c.data(ModelPrivateProfileDetailRequest.class))));
        for (String path : new String[]{"/private/home/generic/club/manage", "/private/home/generic/club/follow"}) {
            s.on(path, c -> {
                Predicate<Store.Circle> mine = path.endsWith("manage") ? x -> db.manages(c.me(), x) : x -> x.fans.contains(c.me().userNo);
                List<ModelArticleListItem> rows = new ArrayList<>();
                db.circles.values().stream().filter(mine).forEach(x -> rows.addAll(db.circleRows(x, "general", c.me(), Store::publicLine)));
                rows.sort(Comparator.comparing(ModelArticleListItem::getLineOrder).reversed());
                return StubServer.rows(circleItems(db, c.me(), mine),
                        StubServer.append(rows, c.data(ModelPrivateProfileDetailAppendRequest.class), ModelArticleListItem::getLineOrder));
            });
        }
        s.on("/private/home/episode/follow", c -> {
            Store.Account me = c.me();
            List<Store.Article> list = db.articles(me, a -> "episode".equals(a.kind) && "valid".equals(a.status) && (me.follows.contains(a.owner)
                    || a.circles.stream().anyMatch(no -> db.circles.get(no).fans.contains(me.userNo) && Store.publicLine(db.circles.get(no).lines.get(a.articleNo)))));
            return StubServer.rows(null, StubServer.append(db.items(list, me), c.data(ModelPrivateProfileDetailAppendRequest.class), ModelArticleListItem::getLineOrder));
        });
    }

    interface Relation<T> {
        T of(Store.Account u, Store.Circle c);
    }

    static boolean matches(String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** A profile's articles of the kinds given that the viewer may see: its top ones first, then newest first. */
    static List<ModelArticleListItem> episodes(Store db, Store.Account u, Store.Account viewer, Predicate<Store.Article> kind) {
        List<ModelArticleListItem> rows = db.items(db.articles(viewer, a -> kind.test(a) && u.userNo.equals(a.owner)), viewer);
        rows.sort(Comparator.comparing(ModelArticleListItem::isOnTop).reversed());
        return rows;
    }

    static ModelTopAndRangeRows<ModelArticleListItem, ModelArticleListItem> generics(Store db, Store.Circle circle, Store.Account viewer, ModelCircleDetailRequest r) {
        List<ModelArticleListItem> all = db.circleRows(circle, "general", viewer, Store::publicLine);
        ModelTopAndRangeRows<ModelArticleListItem, ModelArticleListItem> result = new ModelTopAndRangeRows<>();
        result.setTopRows(all.stream().filter(ModelArticleListItem::isOnTop).collect(Collectors.toList()));
        result.setRangeRows(page(all.stream().filter(a -> !a.isOnTop()).collect(Collectors.toList()), r));
        return result;
    }

    static List<ModelCircleListItem> circleItems(Store db, Store.Account viewer, Predicate<Store.Circle> filter) {
        return db.circles.values().stream().filter(filter).map(x -> db.circleItem(x, viewer)).collect(Collectors.toList());
    }

    /** Circles that pass the filter, ordered by the numeric fields the sorts name (descending unless ASC). */
    @SuppressWarnings("unchecked")
    static List<ModelCircleListItem> sorted(Store db, Store.Account viewer, Predicate<Store.Circle> filter, List<ModelQuerySort> sorts) {
        List<ModelCircleListItem> rows = circleItems(db, viewer, filter);
        for (int i = sorts == null ? -1 : sorts.size() - 1; i >= 0; i--) {
            ModelQuerySort sort = sorts.get(i);
            Comparator<ModelCircleListItem> by = Comparator.comparingDouble(x -> {
                Object v = Store.as(x, Map.class).get(sort.getFieldName());
                return v instanceof Number ? ((Number) v).doubleValue() : 0;
            });
            rows.sort("ASC".equalsIgnoreCase(sort.getSortOrderCode()) ? by : by.reversed());
        }
        return rows;
    }

    private static void profiles(StubServer s, String path, Relation<List<Store.Account>> list) {
        s.on(path, c -> {
            ModelProfileDetailRequest r = c.data(ModelProfileDetailRequest.class);
            Store.Account u = s.db.account(r.getUserNo());
            List<ModelProfileListItem> rows = list.of(u, null).stream().map(x -> s.db.profileItem(x, c.user)).collect(Collectors.toList());
            return detail(s.db.profile(u, c.user), page(rows, r));
        });
    }

    private static void circles(StubServer s, String path, Relation<Boolean> in) {
        s.on(path, c -> {
            ModelProfileDetailRequest r = c.data(ModelProfileDetailRequest.class);
            Store.Account u = s.db.account(r.getUserNo());
            return detail(s.db.profile(u, c.user), page(circleItems(s.db, c.user, x -> in.of(u, x)), r));
        });
    }

    /** A circle's articles of one kind by line; the manager's lists (under /private/) only for its managers. */
    private static void lines(StubServer s, String path, String kind, Predicate<Store.Line> filter) {
        Function<StubServer.Call, Store.Circle> circle = path.startsWith("/private/")
                ? c -> s.db.managed(c.data(ModelCircleDetailRequest.class).getCircleNo(), c.me())
                : c -> s.db.circle(c.data(ModelCircleDetailRequest.class).getCircleNo());
        s.on(path, c -> {
            Store.Circle x = circle.apply(c);
            return detail(path.contains("/with/") || path.startsWith("/private/") ? s.db.circleView(x, c.user) : null,
                    page(s.db.circleRows(x, kind, c.user, filter), c.data(ModelCircleDetailRequest.class)));
        });
    }
}

package com.lanmebex.stubserver;

import com.lanmebex.appservice.webservice.mobile.version01.model.content.ModelTagItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelDraftWithBucketUrlPrefix;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.ModelLibraryItem;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftDetailRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftInitRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftPublishRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelDraftSaveRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.creative.request.ModelLibrarySearchRequest;
import com.lanmebex.webcommon.model.ModelDetailWithRows;
import com.lanmebex.webcommon.model.ModelNoValue;
import com.lanmebex.webcommon.model.creative.ModelMobooTheme;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.lanmebex.stubserver.Store.check;

/**
 * Drafts and publishing, themes and libraries. A draft is kept as the JSON the app sends (its
 * root "detail" with the "sections" list), so it comes back as it was saved.
 */
class CreativeApi {

    static void register(StubServer s) {
        Store db = s.db;
        s.on("/creative/draft/init", c -> {
            ModelDraftInitRequest r = c.data(ModelDraftInitRequest.class);
            Map<String, Object> draft = new LinkedHashMap<>();
            draft.put("draftNo", db.newNo("d"));
            draft.put("ownerNo", c.me().userNo);
            String prefix = c.me().userNo + "/creative/" + draft.get("draftNo") + "/";
            draft.put("fileNamePrefix", Map.of("fileId", prefix, "origin", db.baseUrl + "/file/" + prefix));
            Map<String, Object> root = new LinkedHashMap<>();
            Map<String, Object> theme = db.seed.themes.stream().filter(t -> Boolean.TRUE.equals(t.get("defaultSelected")))
                    .findFirst().orElse(new LinkedHashMap<>());
            root.put("themeCode", theme.get("code"));
            // The default theme's default colours, as the theme screen offers them.
            @SuppressWarnings("unchecked")
            Map<String, Object> option = (Map<String, Object>) theme.getOrDefault("defaultThemeOption", new LinkedHashMap<>());
            for (String colour : new String[]{"bgColor", "sectionBgColor", "fontColor"}) {
                root.put(colour, option.get(colour));
            }
            root.put("narrateTypeCode", r.getNarrateTypeCode());
            root.put("sections", new ArrayList<>());
            draft.put("detail", root);
            draft.put("lastUpdateDate", new Date());
            db.drafts.put((String) draft.get("draftNo"), draft);
            return withPrefixes(db, draft);
        });
        s.on("/creative/draft/get", c -> {
            ModelDraftDetailRequest r = c.data(ModelDraftDetailRequest.class);
            String draftNo = r.getDraftNo() != null ? r.getDraftNo() : db.owned(r.getArticleNo(), c.me()).draftNo;
            return withPrefixes(db, draft(db, c, draftNo));
        });
        s.on("/creative/draft/save", c -> {
            Map<String, Object> raw = raw(c);
            Map<String, Object> draft = draft(db, c, (String) raw.get("draftNo"));
            for (String field : new String[]{"title", "subtitle", "bodyText", "projectDesc"}) {
                if (raw.containsKey(field)) {
                    draft.put(field, raw.get(field));
                }
            }
            if (raw.get("formatTypeCode") != null) {
                draft.put("formatType", Store.type((String) raw.get("formatTypeCode")));
            }
            if (raw.get("coverFileId") != null) {
                ModelGenericImage cover = Store.image((String) raw.get("coverFileId"));
                cover.setOrigin(db.baseUrl + "/file/" + cover.getFileId());
                draft.put("cover", cover);
            }
            if (raw.get("detail") instanceof Map) {
                saveRoot(draft, raw.get("detail"));
            }
            return saved(draft);
        });
        s.on("/creative/draft/root/save", c -> saved(saveRoot(draft(db, c, c.data(ModelDraftSaveRequest.class).getDraftNo()), raw(c).get("root"))));
        s.on("/creative/draft/section/save", c -> {
            Map<String, Object> raw = raw(c);
            Map<String, Object> draft = draft(db, c, (String) raw.get("draftNo"));
            @SuppressWarnings("unchecked")
            List<Object> sections = (List<Object>) root(draft).get("sections");
            int at = raw.get("nodeIndex") instanceof Number ? ((Number) raw.get("nodeIndex")).intValue() : sections.size();
            Object section = raw.get("section");
            check(section != null && at >= 0 && at <= sections.size(), StubServer.REFUSED, "no such section place");
            Object id = ((Map<?, ?>) section).get("uniqueId");
            int same = sections.stream().map(held -> ((Map<?, ?>) held).get("uniqueId")).collect(Collectors.toList()).indexOf(id);
            if (same >= 0) {
                sections.set(same, section);
            } else {
                sections.add(at, section);
            }
            return saved(draft);
        });
        s.on("/private/creative/publish", c -> {
            ModelDraftPublishRequest r = c.data(ModelDraftPublishRequest.class);
            Map<String, Object> draft = draft(db, c, r.getDraftNo());
            Store.Article a = r.getArticleNo() != null ? db.owned(r.getArticleNo(), c.me())
                    : draft.get("articleNo") != null ? db.owned((String) draft.get("articleNo"), c.me())
                    : ContentApi.create(db, c.me(), "episode", null, null);
            check(r.getTitle() != null && !r.getTitle().trim().isEmpty() || draft.get("title") != null, StubServer.REFUSED, "the episode needs a title");
            a.title = r.getTitle() != null ? r.getTitle() : (String) draft.get("title");
            a.subtitle = r.getSubtitle() != null ? r.getSubtitle() : (String) draft.get("subtitle");
            a.bodyText = r.getBodyText() != null ? r.getBodyText() : (String) draft.get("bodyText");
            a.cover = r.getCoverFileId() != null ? r.getCoverFileId() : a.cover;
            a.draftNo = r.getDraftNo();
            boolean first = !"valid".equals(a.status) || draft.get("publishDate") == null;
            a.status = "valid";
            if (r.getAlbumNo() != null && !r.getAlbumNo().isEmpty()) {
                Store.Article album = db.owned(r.getAlbumNo(), c.me());
                if (!album.items.contains(a.articleNo)) {
                    album.items.add(a.articleNo);
                }
                a.album = album.articleNo;
            }
            for (ModelNoValue no : r.getCircleNoValues() == null ? new ArrayList<ModelNoValue>() : r.getCircleNoValues()) {
                Store.Circle circle = db.circle(no.getNo());
                Store.Line line = db.post(circle, a);
                if (db.manages(c.me(), circle)) {
                    line.audit = "acted";
                }
            }
            draft.put("articleNo", a.articleNo);
            draft.put("publishDate", new Date());
            if (first) {
                db.fans(c.me()).forEach(f -> db.notify(f, Store.TOPICS[2], c.me(), a, null, c.me().nickname + " published " + a.title));
            }
            return true;
        });
        s.on("/creative/theme/list", c -> new ModelDetailWithRows<Object, ModelMobooTheme>(
                db.seed.themes.stream().map(t -> Store.as(t, ModelMobooTheme.class)).collect(Collectors.toList())));
        s.on("/content/tag/library/bgm/list", c -> new ModelDetailWithRows<Object, ModelTagItem>(
                db.seed.bgmTags.stream().map(t -> Store.as(t, ModelTagItem.class)).collect(Collectors.toList())));
        for (String path : new String[]{"/creative/library/search", "/private/creative/library/search"}) {
            s.on(path, c -> {
                ModelLibrarySearchRequest r = c.data(ModelLibrarySearchRequest.class);
                String owner = path.startsWith("/private/") ? c.me().userNo : null;
                List<ModelLibraryItem> rows = db.seed.library.stream().map(i -> Store.as(i, ModelLibraryItem.class))
                        .filter(i -> (r.getTagId() <= 0 || i.getTag() != null && i.getTag().getID() == r.getTagId())
                                && (r.getLibraryItemTypeCode() == null || i.getLibraryItemType() != null && r.getLibraryItemTypeCode().equals(i.getLibraryItemType().getCode()))
                                && (owner == null ? i.getOwnerNo() == null : owner.equals(i.getOwnerNo())))
                        .collect(Collectors.toList());
                rows.forEach(i -> (i.getGenericMedias() == null ? new ArrayList<ModelGenericMedia>() : i.getGenericMedias())
                        .forEach(m -> m.setOrigin(db.baseUrl + "/file/" + m.getFileId())));
                return StubServer.page(rows, r);
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> raw(StubServer.Call c) {
        return c.data(Map.class);
    }

    /** The caller's draft (-2 when nobody is signed in: drafts belong to an account). */
    private static Map<String, Object> draft(Store db, StubServer.Call c, String draftNo) {
        Map<String, Object> draft = Store.found(db.drafts.get(draftNo), "no such draft");
        check(c.me().userNo.equals(draft.get("ownerNo")), StubServer.DENIED, "not your draft");
        return draft;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> root(Map<String, Object> draft) {
        return (Map<String, Object>) draft.get("detail");
    }

    /**
     * The root's fields replace the saved ones; the sections stay unless the root brings a list of
     * them, kept and ordered as its childNodeNos (the sections' unique ids) name them.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> saveRoot(Map<String, Object> draft, Object root) {
        check(root instanceof Map, StubServer.REFUSED, "no draft root");
        List<Object> sections = (List<Object>) root(draft).get("sections");
        Map<String, Object> next = new LinkedHashMap<>((Map<String, Object>) root);
        if (!(next.get("sections") instanceof List)) {
            List<Object> order = next.get("childNodeNos") instanceof List ? (List<Object>) next.get("childNodeNos") : null;
            next.put("sections", order == null ? sections : order.stream().flatMap(no -> sections.stream()
                    .filter(section -> no.equals(((Map<String, Object>) section).get("uniqueId")))).collect(Collectors.toList()));
        }
        draft.put("detail", next);
        return draft;
    }

    private static boolean saved(Map<String, Object> draft) {
        draft.put("lastUpdateDate", new Date());
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> withPrefixes(Store db, Map<String, Object> draft) {
        ModelDraftWithBucketUrlPrefix p = new ModelDraftWithBucketUrlPrefix();
        p.setDefaultBucketUrlPrefix(db.baseUrl + "/file/");
        p.setMobooBucketUrlPrefix(db.baseUrl + "/file/");
        p.setLibraryBucketUrlPrefix(db.baseUrl + "/file/");
        p.setCreativeBucketUrlPrefix(db.baseUrl + "/file/");
        Map<String, Object> result = Store.as(p, Map.class);
        Map<String, Object> copy = new LinkedHashMap<>(draft);
        Store.Article a = draft.get("articleNo") == null ? null : db.articles.get(draft.get("articleNo"));
        copy.put("episode", a == null ? null : db.item(a, db.accounts.get(a.owner), null));
        result.put("draft", copy);
        return result;
    }
}

package com.lanmebex.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The web pages the app opens from the launch check's addresses, built from the store: the reader
 * (/web/read/{articleNo}, the episode's sections with their texts and pictures), the draft preview
 * (/web/draft/{draftNo}) and the about, agreement, FAQ and IP pages. The reader and the preview
 * tell the app how loading went through the moboo:// event addresses its WebViewClient reads
 * (episode.load.inited, .loaded, .removed, .invalid, episode.scroll.end), and take the app's
 * mobooNativeCommand (a hidden page pauses its media).
 */
class WebPages {

    private static final String SCRIPT = "<script>var ended=false;function send(e){location.href='moboo://episode.'+e;}"
            + "function mobooNativeCommand(j){var c=JSON.parse(j);if(c.type=='changeVisible'&&!c.visible.value){"
            + "document.querySelectorAll('audio,video').forEach(function(m){m.pause();});}}"
            + "function atEnd(){if(!ended&&innerHeight+scrollY>=document.body.scrollHeight-2){ended=true;send('scroll.end');}}"
            + "onscroll=atEnd;onload=function(){send('load.inited');setTimeout(function(){send('load.loaded');setTimeout(atEnd,500);},100);};</script>";

    static void serve(Store db, HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/web/".length()).split("/");
        String body;
        int status = 200;
        if ("read".equals(path[0]) && path.length == 2) {
            body = reader(db, db.articles.get(path[1]));
        } else if ("draft".equals(path[0]) && path.length == 2 && db.drafts.containsKey(path[1])) {
            Map<String, Object> draft = db.drafts.get(path[1]);
            body = "<h1>" + text(draft.get("title")) + "</h1>" + sections(db, draft) + SCRIPT;
        } else if ("about".equals(path[0])) {
            body = "<h1>MotionBooks</h1><p>Short illustrated stories, read and made on the phone: " + count(db, "episode") + " episodes in "
                    + db.circles.size() + " circles by " + db.accounts.size() + " people so far.</p>";
        } else if ("agreement".equals(path[0]) || "ip".equals(path[0])) {
            body = "<h1>User agreement</h1><p>You keep the rights to what you publish and let MotionBooks show it to readers. "
                    + "Publish only what you made or may share. Reports are read by the circle managers and by us.</p>";
        } else if ("faq".equals(path[0])) {
            body = "<h1>Questions</h1><p><b>How do I publish?</b> Tap the + button, make an episode and choose a circle.</p>";
        } else {
            status = 404;
            body = "<h1>Not found</h1>";
        }
        byte[] page = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, page.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(page);
        }
    }

    /** The episode page, or a page that only tells the app it was removed or is not available. */
    private static String reader(Store db, Store.Article a) {
        if (a == null || "removed".equals(a.status)) {
            return "<script>onload=function(){send('load.removed');};function send(e){location.href='moboo://episode.'+e;}</script>";
        }
        if (!"valid".equals(a.status)) {
            return "<script>onload=function(){send('load.invalid');};function send(e){location.href='moboo://episode.'+e;}</script>";
        }
        Map<String, Object> draft = a.draftNo == null ? null : db.drafts.get(a.draftNo);
        String content = draft != null ? sections(db, draft)
                : (a.cover == null ? "" : "<img style=\"width:100%\" src=\"" + db.baseUrl + "/file/" + a.cover + "\">") + "<p>" + text(a.bodyText) + "</p>";
        return "<h1>" + text(a.title) + "</h1>" + (a.subtitle == null ? "" : "<h3>" + text(a.subtitle) + "</h3>") + content + SCRIPT;
    }

    /** Each section's title and its components' texts, pictures, sounds and videos, as the editor saved them. */
    @SuppressWarnings("unchecked")
    private static String sections(Store db, Map<String, Object> draft) {
        Object prefix = draft.get("fileNamePrefix") instanceof Map ? ((Map<String, Object>) draft.get("fileNamePrefix")).get("fileId") : null;
        String files = db.baseUrl + "/file/" + (prefix == null ? "" : prefix);
        StringBuilder out = new StringBuilder();
        Map<String, Object> root = (Map<String, Object>) draft.get("detail");
        for (Object section : root == null ? List.of() : (List<Object>) root.getOrDefault("sections", List.of())) {
            Map<String, Object> s = (Map<String, Object>) section;
            out.append("<section>");
            if (s.get("title") instanceof Map) {
                out.append("<h2>").append(text(((Map<String, Object>) s.get("title")).get("content"))).append("</h2>");
            }
            for (Object component : (List<Object>) s.getOrDefault("components", List.of())) {
                for (Object asset : (List<Object>) ((Map<String, Object>) component).getOrDefault("assets", List.of())) {
                    Map<String, Object> m = (Map<String, Object>) asset;
                    String type = String.valueOf(m.get("type")), src = files + m.get("uniqueId");
                    if ("text".equals(type)) {
                        out.append("<p>").append(text(m.get("content"))).append("</p>");
                    } else if ("image".equals(type)) {
                        out.append("<figure><img style=\"width:100%\" src=\"").append(src).append("\">");
                        for (String words : new String[]{"caption", "description"}) {
                            if (m.get(words) instanceof Map) {
                                out.append("<figcaption>").append(text(((Map<String, Object>) m.get(words)).get("content"))).append("</figcaption>");
                            }
                        }
                        out.append("</figure>");
                    } else if ("audio".equals(type) || "video".equals(type)) {
                        out.append("<").append(type).append(" controls style=\"width:100%\" src=\"").append(src).append("\"></").append(type).append(">");
                    }
                }
            }
            out.append("</section>");
        }
        return out.toString();
    }

    private static long count(Store db, String kind) {
        return db.articles.values().stream().filter(a -> kind.equals(a.kind) && "valid".equals(a.status)).count();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

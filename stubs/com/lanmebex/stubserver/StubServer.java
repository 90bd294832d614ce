package com.lanmebex.stubserver;

import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelRangination;
import com.lanmebex.webcommon.model.AbstractModelAppendRowsRequest;
import com.lanmebex.webcommon.model.AbstractModelRangeRowsRequest;
import com.lanmebex.webcommon.model.ModelDetailWithRangeRows;
import com.lanmebex.webcommon.model.ModelJsonRequest;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelRowsWithRangeRows;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToLongFunction;

/**
 * Stand-in for the JSON-over-HTTP server the app talks to (the manifest's REST_API_URL), which
 * can't be had. It answers every path the program posts to from data kept in memory (seeded from
 * seed.json at start), on 127.0.0.1, port 18080 unless the first argument or the system property
 * stubserver.port says otherwise (0 picks a free port; getPort() tells it).
 * <p>
 * Protocol, as api/ApiClient speaks it: a POST of a JSON ModelJsonRequest (data, token, device
 * fields) to the path; the answer is a ModelJsonResult: code 1 with the call's result, -2 for a
 * missing, unknown or expired token (ID the token's account when it had only expired, so the app
 * refreshes it through /auth/token/refresh), -3 a refused value, -4 not allowed, -5 not found,
 * 0 anything else; desc tells the error.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    static final int TOKEN = -2, REFUSED = -3, DENIED = -4, MISSING = -5;

    static final AndroidJsonBinder JSON = AndroidJsonBinder.buildNonNullBinder();

    /** What a path does: returns the call's result, or throws an ApiError. */
    interface Handler {
        Object handle(Call c);
    }

    static class ApiError extends RuntimeException {
        final int code;
        final long id;

        ApiError(int code, String desc) {
            this(code, desc, 0);
        }

        ApiError(int code, String desc, long id) {
            super(desc);
            this.code = code;
            this.id = id;
        }
    }

    /** One request: its envelope, the data bound to a request model, the signed-in account. */
    static class Call {
        final Store db;
        final ModelJsonRequest request;
        final Store.Account user;
        private final long expiredId;

        Call(Store db, ModelJsonRequest request) {
            this.db = db;
            this.request = request;
            Store.Token t = db.tokens.get(request.getToken());
            boolean live = t != null && !t.refresh && t.expire.getTime() > System.currentTimeMillis();
            this.user = live ? db.accounts.get(t.userNo) : null;
            Store.Account expired = t != null && !t.refresh && !live ? db.accounts.get(t.userNo) : null;
            this.expiredId = expired == null ? 0 : expired.id;
        }

        <T> T data(Class<T> type) {
            Object data = request.getData();
            return JSON.getMapper().convertValue(data == null ? Collections.emptyMap() : data, type);
        }

        /** The signed-in account; -2 when there is none. */
        Store.Account me() {
            if (user == null) {
                throw new ApiError(TOKEN, expiredId == 0 ? "please sign in" : "token expired", expiredId);
            }
            return user;
        }
    }

    final Store db;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        this(Store.seeded());
    }

    public StubServer(Store db) {
        this.db = db;
        AccountApi.register(this);
        SocialApi.register(this);
        ContentApi.register(this);
        CreativeApi.register(this);
    }

    void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.createContext("/upload", ex -> UploadApi.upload(db, ex));
        http.createContext("/file/", ex -> UploadApi.file(db, ex));
        http.createContext("/web/", ex -> WebPages.serve(db, ex));
        http.start();
        db.baseUrl = "http://127.0.0.1:" + getPort();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", DEFAULT_PORT);
        StubServer server = new StubServer().start(port);
        System.out.println("[stubserver] listening on " + server.db.baseUrl);
    }

    /** Handlers run one at a time on the server's own thread, so the store needs no locks. */
    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        ModelJsonResult result = new ModelJsonResult();
        try {
            Handler handler = routes.get(path);
            if (handler == null) {
                throw new ApiError(MISSING, "no such path: " + path);
            }
            ModelJsonRequest request = JSON.fromJson(read(ex.getRequestBody()), ModelJsonRequest.class);
            Call call = new Call(db, request == null ? new ModelJsonRequest() : request);
            if (path.startsWith("/private/")) {
                call.me();
            }
            result.setResult(handler.handle(call));
            result.setCode(1);
            if (call.user != null) {
                result.setMessageNoticeAmount(db.unreadMessages(call.user));
                result.setCircleNoticeAmount(db.pendingInManaged(call.user));
            }
        } catch (ApiError e) {
            result.setCode(e.code);
            result.setDesc(e.getMessage());
            result.setID(e.id);
        } catch (RuntimeException | Error e) {
            e.printStackTrace();
            result.setCode(0);
            result.setDesc("server error: " + e);
        }
        byte[] body = JSON.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    static <D, R> ModelDetailWithRangeRows<D, R> detail(D detail, ModelRangeRows<R> rows) {
        ModelDetailWithRangeRows<D, R> result = new ModelDetailWithRangeRows<>();
        result.setDetail(detail);
        result.setRangeRows(rows);
        return result;
    }

    static <R, L> ModelRowsWithRangeRows<R, L> rows(List<R> rows, ModelRangeRows<L> rangeRows) {
        ModelRowsWithRangeRows<R, L> result = new ModelRowsWithRangeRows<>();
        result.setRows(rows);
        result.setRangeRows(rangeRows);
        return result;
    }

    /** Rows [startRowIdx, endRowIdx] of all (20 rows when the window is empty). */
    static <T> ModelRangeRows<T> page(List<T> all, AbstractModelRangeRowsRequest r) {
        int start = Math.max(0, r == null ? 0 : r.getStartRowIdx());
        int end = r == null || r.getEndRowIdx() < start ? start + 19 : r.getEndRowIdx();
        List<T> rows = start >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(start, Math.min(all.size(), end + 1)));
        ModelRangination range = new ModelRangination();
        range.setStartRowIdx(start);
        range.setEndRowIdx(start + rows.size() - 1);
        range.setTotalRows(all.size());
        return new ModelRangeRows<>(range, rows);
    }

    /**
     * Rows given newest first by order: with no bounds the first appendSize rows; appending to the
     * start, those older than startValue; else those newer than endValue.
     */
    static <T> ModelRangeRows<T> append(List<T> all, AbstractModelAppendRowsRequest r, ToLongFunction<T> order) {
        List<T> rows = new ArrayList<>();
        int size = r.getAppendSize() > 0 ? r.getAppendSize() : 20;
        for (T row : all) {
            long o = order.applyAsLong(row);
            boolean in = r.getStartValue() == 0 && r.getEndValue() == 0
                    || (r.isAppendToStart() ? o < r.getStartValue() : o > r.getEndValue());
            if (in && rows.size() < size) {
                rows.add(row);
            }
        }
        ModelRangination range = new ModelRangination();
        range.setEndRowIdx(rows.size() - 1);
        range.setTotalRows(all.size());
        return new ModelRangeRows<>(range, rows);
    }
}

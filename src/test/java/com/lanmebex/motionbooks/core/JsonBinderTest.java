/*
 * Round-trips the API envelope through the binder the client uses, which leaves null fields out of
 * the JSON it writes. The first test nests a paged result of tokens in the envelope and reads it
 * back through a TypeReference, checking that generic rows come back typed. The second test checks
 * that null, empty or non-JSON text gives null rather than an exception, and that a null or scalar
 * result reads back as expected.
 */
package com.lanmebex.motionbooks.core;

import com.fasterxml.jackson.core.type.TypeReference;
import com.lanmebex.util.AndroidJsonBinder;
import com.lanmebex.webcommon.model.ModelJsonResult;
import com.lanmebex.webcommon.model.ModelRangeRows;
import com.lanmebex.webcommon.model.ModelRangination;
import com.lanmebex.webcommon.model.auth.ModelAuthToken;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The envelope and a paged result as ApiClient writes and reads them. */
public class JsonBinderTest {

    /**
     * Built to omit null fields, which the first test checks by finding no "null" anywhere in the
     * output.
     */
    private final AndroidJsonBinder json = AndroidJsonBinder.buildNonNullBinder();

    @Test
    public void anEnvelopeWithAPagedResultRoundTripsToTypedRows() {
        ModelAuthToken parent = new ModelAuthToken();
        parent.setToken("refresh");
        ModelAuthToken token = new ModelAuthToken();
        token.setToken("t1");
        // A fixed instant, so the read-back date can be compared with equals.
        token.setExpire(new Date(1500000000000L));
        token.setParentToken(parent);
        ModelRangination range = new ModelRangination();
        range.setStartRowIdx(40);
        range.setEndRowIdx(41);
        range.setTotalRows(90);
        ModelJsonResult sent = new ModelJsonResult();
        sent.setCode(-2);
        sent.setID(7);
        sent.setMessageNoticeAmount(3);
        // The second token is empty, so its null fields must vanish from the text and read back as
        // null.
        sent.setResult(new ModelRangeRows<>(range, Arrays.asList(token, new ModelAuthToken())));

        String text = json.toJson(sent);
        // The JSON text is the assertion message, so a failure shows where a null was written.
        assertFalse(text, text.contains("null"));

        ModelJsonResult read = json.fromJson(text, ModelJsonResult.class);
        assertEquals(-2, read.getCode());
        assertEquals(7, read.getID());
        assertEquals(3, read.getMessageNoticeAmount());
        // The anonymous TypeReference subclass keeps the generic element type, so rows deserialize
        // as ModelAuthToken rather than maps.
        ModelRangeRows<ModelAuthToken> rows = read.getAndroidResult(new TypeReference<ModelRangeRows<ModelAuthToken>>() {
        });
        assertEquals(90, rows.getRange().getTotalRows());
        assertEquals(40, rows.getRange().getStartRowIdx());
        assertEquals(2, rows.getRows().size());
        assertEquals("refresh", rows.getRows().get(0).getParentToken().getToken());
        // The date survives the round trip unchanged, whatever form the binder writes it in.
        assertEquals(token.getExpire(), rows.getRows().get(0).getExpire());
        assertNull(rows.getRows().get(1).getToken());
    }

    @Test
    public void missingOrUnreadableJsonGivesNullAndUnknownFieldsAreSkipped() {
        assertNull(json.fromJson(null, ModelJsonResult.class));
        assertNull(json.fromJson("", ModelJsonResult.class));
        // Text that isn't JSON at all also gives null rather than throwing.
        assertNull(json.fromJson("<html>502</html>", ModelJsonResult.class));
        assertNull(json.toJson(null));

        // An extra top-level field doesn't stop parsing, and an explicit null result reads back as
        // a null typed result.
        ModelJsonResult read = json.fromJson("{\"code\":1,\"serverTime\":5,\"result\":null}", ModelJsonResult.class);
        assertEquals(1, read.getCode());
        assertNull(read.getAndroidResult(ModelAuthToken.class));
        // A scalar result converts directly to the requested type.
        assertEquals(Boolean.TRUE, json.fromJson("{\"code\":1,\"result\":true}", ModelJsonResult.class).getAndroidResult(Boolean.class));
    }
}

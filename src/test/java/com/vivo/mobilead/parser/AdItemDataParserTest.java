package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.DataLoadResponse;
import com.vivo.mobilead.net.EntityRequest;
import com.vivo.mobilead.net.RequestConstants;
import com.vivo.mobilead.unified.base.config.Error;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.Collections;

/** J21 parse errors: an answer that is no JSON, an empty one, and a server error code each end as their DataLoadError. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdItemDataParserTest {

    @Before
    public void startSdk() {
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), new VAdConfig.Builder().setMediaId("media").build(), null);
    }

    private static int code(Runnable r) {
        try {
            r.run();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof DataLoadError) return ((DataLoadError) e.getCause()).getErrorCode();
            throw e;
        }
        fail("no error");
        return 0;
    }

    private static Object parse(String body) {
        EntityRequest request = new EntityRequest(RequestConstants.METHOD_POST, "", null, null, new AdItemDataParser(1, 0));
        try {
            return request.parseNetworkResponse(new DataLoadResponse(new ByteArrayInputStream(body.getBytes("UTF-8")),
                    Collections.singletonMap("Content-Type", "application/json; charset=UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void answerThatIsNoJsonIsAParseError() {
        assertEquals(402120, code(() -> parse("<html>busy</html>")));
    }

    @Test
    public void emptyAnswerIsRejected() {
        assertEquals(402123, code(() -> {
            try {
                new AdItemDataParser().doParseData(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
    }

    @Test
    public void serverErrorCodeIsConverted() throws Exception {
        // the answer's fields are read under the parser's own keys; a JSON object without a code of 1 is a server error
        final JSONObject answer = new JSONObject().put("x", 1);
        assertEquals(Error.vivoServerCodeConvert(0), code(() -> {
            try {
                new AdItemDataParser(1, 0).parseData(answer);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }));
    }
}

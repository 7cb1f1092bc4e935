/*
 * Checks one request through RetrofitUtil.createService against a MockWebServer. The token saved
 * in SP must go out in the token header, and an error envelope must reach the subscriber as a
 * RequestError with its code and message.
 */
package com.syrelio.driver.common.retrofit;

import static org.junit.Assert.assertEquals;

import com.qianxx.network.RequestError;
import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;
import com.syrelio.driver.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilTest {

    @Test
    public void serviceSendsTheSavedTokenAndTurnsErrorEnvelopesIntoRequestErrors() throws Exception {
        MockWebServer server = new MockWebServer();
        // A single answer is queued, so exactly one request is expected.
        server.enqueue(new MockResponse().setBody("{\"code\":10012,\"msg\":\"account blocked\",\"data\":null}"));
        server.start();
        try {
            SP sp = new SP(RuntimeEnvironment.getApplication());
            RetrofitRequestTool.saveToken(sp, "abc");
            UserApi api = RetrofitUtil.createService(UserApi.class, server.url("/").toString(), sp);
            // materialize turns the error into a notification, so single returns it instead of
            // throwing.
            Throwable error = api.getDriverInfo().materialize().toBlocking().single().getThrowable();
            assertEquals(10012, ((RequestError) error).getErrCode());
            assertEquals("account blocked", error.getMessage());
            // Read after the call, by which time the request has been recorded.
            assertEquals("abc", server.takeRequest().getHeader("token"));
        } finally {
            server.shutdown();
        }
    }
}

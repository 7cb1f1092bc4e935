/*
 * Checks that OrderRemoteSource picks its request path from the static AppConfig.SERVICE_TYPE at
 * call time. One source, built with RetrofitUtil against a MockWebServer, sends a detail request
 * for each service type, and each recorded path is compared with that type's prefix.
 */
package com.syrelio.driver.data.order.remote;

import static org.junit.Assert.assertEquals;

import com.syrelio.driver.api.OrderApi;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.retrofit.RetrofitUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OrderRemoteSourceTest {

    /**
     * Captured when the test instance is created, so restore can put the static back and later
     * tests see the usual service type.
     */
    private final String serviceType = AppConfig.SERVICE_TYPE;

    @After
    public void restore() {
        AppConfig.SERVICE_TYPE = serviceType;
    }

    @Test
    public void orderCallsGoToThePathOfTheServiceType() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            OrderRemoteSource source = new OrderRemoteSource(RetrofitUtil.createService(OrderApi.class,
                    server.url("/").toString(), Application.getAppComponent().sp()));
            // Each pair is a service type and the path prefix its calls must use; for example,
            // special must give /specialOrder/detail?orderUuid=o1.
            String[][] cases = {{"taxi", "/order/"}, {"special", "/specialOrder/"}, {"express", "/ExpressOrder/"}};
            for (String[] c : cases) {
                AppConfig.SERVICE_TYPE = c[0];
                // One response is enqueued per request so the blocking single() completes;
                // takeRequest then returns the requests in the order they were sent.
                server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"uuid\":\"o1\"}}"));
                source.reqOrderDetail("o1").toBlocking().single();
                assertEquals(c[1] + "detail?orderUuid=o1", server.takeRequest().getPath());
            }
        } finally {
            server.shutdown();
        }
    }
}

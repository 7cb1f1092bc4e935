/*
 * Checks that the config repository, taken from the app component and pointed at a local
 * MockWebServer through AppConfig.HOST, fetches the remote config once, keeps it, and answers
 * later local reads from what it kept. It also checks that the four saved texts read back as they
 * were saved.
 */
package com.syrelio.driver.data.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryTest {

    private MockWebServer server;
    private ConfigRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // HOST is a static field, so it is set before the repository is taken from the component;
        // each test gets a new server on a new port.
        AppConfig.HOST = "http://127.0.0.1:" + server.getPort();
        repository = Application.getAppComponent().configRepository();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void remoteConfigIsSavedAndReadBackLocally() {
        // Before any fetch, a local read (first argument false) completes without emitting
        // anything, so toList gives an empty list.
        assertTrue(repository.getConfigV2(false, 1).toList().toBlocking().single().isEmpty());
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"DRIVER_REGISTER\":\"1\"}}"));
        assertEquals("1", repository.getConfigV2(true, 1).toBlocking().single().DRIVER_REGISTER);
        assertEquals("1", repository.getConfigV2(false, 1).toBlocking().single().DRIVER_REGISTER);
        // Only the remote read reached the server, so the second local read was answered from what
        // the first fetch stored.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void savedTextsReadBack() {
        repository.savePriceRules("price");
        repository.saveRuleExplain("rule");
        repository.saveAbout("about");
        repository.saveAgress("agreement");
        assertEquals("price", repository.getPriceRules());
        assertEquals("rule", repository.getRuleExplain());
        assertEquals("about", repository.getAbout());
        assertEquals("agreement", repository.getAgress());
    }
}

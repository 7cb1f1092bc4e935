/*
 * Drives UserRepository against a MockWebServer set as AppConfig.HOST, then checks what the
 * repository keeps in local storage. The login helper enqueues one login answer, and its isFirst
 * flag decides which branch runs. A regular login stores the profile, the token and default
 * settings, while a first login keeps only a temporary driver. Logout clears login state and
 * settings but keeps the system volume, and the remaining settings, mileage and last position
 * round-trip.
 */
package com.syrelio.driver.data.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.entity.Mileage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {

    private MockWebServer server;
    private UserRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        AppConfig.HOST = "http://127.0.0.1:" + server.getPort();
        repository = Application.getAppComponent().userRepository();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Enqueues a successful login body for driver d1 with token t1, type 2 and the given isFirst,
     * then blocks on reqLogin. The server answers the same whatever phone and password are sent.
     */
    private DriverEntity login(int isFirst) {
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"uuid\":\"d1\",\"token\":\"t1\","
                + "\"isFirst\":" + isFirst + ",\"type\":2,\"name\":\"Li\"}}"));
        return repository.reqLogin("phone", "pwd").toBlocking().single();
    }

    private String token() {
        // Reads the token from the same SharedPreferences the repository writes to.
        return RetrofitRequestTool.getToken(Application.getAppComponent().sp());
    }

    @Test
    public void regularLoginStoresProfileTokenAndSettings() {
        login(0);
        assertTrue(repository.isLogin());
        assertEquals("d1", repository.getLocalDriverUuid());
        assertEquals("t1", token());
        // A regular login also turns the screen setting on and sets the immobilization volume to
        // 100.
        assertTrue(repository.getScreenStatue());
        assertEquals(100, repository.getImmobilizationVolumeSize());
        assertEquals(2, repository.getDriverType());
        assertEquals("Li", repository.getUserInfo().toBlocking().single().name);
    }

    @Test
    public void firstLoginKeepsOnlyTheTemporaryDriver() {
        login(1);
        assertFalse(repository.isLogin());
        assertEquals("d1", repository.getTempDriverEntity().uuid);
        // A first login stores no token; the check accepts either null or an empty string.
        assertTrue(token() == null || token().isEmpty());
        // No profile was stored, so getUserInfo completes without emitting an item.
        assertTrue(repository.getUserInfo().toList().toBlocking().single().isEmpty());
    }

    @Test
    public void logoutResetsLoginAndSettingsButKeepsSystemVolume() {
        login(0);
        repository.setVolumeType(true);
        repository.setSystemVolumeSize(40);
        repository.logout();
        assertFalse(repository.isLogin());
        // After logout the token reads as an empty string, not null.
        assertEquals("", token());
        assertFalse(repository.getScreenStatue());
        assertFalse(repository.isImmobilizationVolum());
        assertEquals(0, repository.getImmobilizationVolumeSize());
        // isImmobilizationVolum is false after logout, so getXFVolumeSize returns the system size,
        // 40, which logout left unchanged.
        assertEquals(40, repository.getXFVolumeSize());
    }

    @Test
    public void settingsRoundTrip() {
        // An account that was never saved reads as an empty string.
        assertEquals("", repository.getAccount());
        repository.saveAccount("13800000000");
        assertEquals("13800000000", repository.getAccount());

        repository.setImmobilizationVolumeSize(70);
        repository.setSystemVolumeSize(30);
        repository.setVolumeType(true);
        // getXFVolumeSize follows the volume type: true gives the immobilization size (70) and
        // false gives the system size (30).
        assertEquals(70, repository.getXFVolumeSize());
        repository.setVolumeType(false);
        assertEquals(30, repository.getXFVolumeSize());

        Mileage mileage = new Mileage();
        mileage.setOrderUuid("o1");
        repository.saveMileage(mileage);
        assertEquals("o1", repository.getMileage("o1").getOrderUuid());
        repository.cleanMileage("o1");
        // cleanMileage removes the mileage saved for that order, so a later read gives null.
        assertNull(repository.getMileage("o1"));

        assertNull(repository.getLatLng());
        repository.saveLatLng(new LatLng(30.5, 114.3));
        // Neither a zero latitude nor a negative longitude is stored: after the three saves, the
        // first position, 30.5 and 114.3, is still what reads back.
        repository.saveLatLng(new LatLng(0, 114.3));
        repository.saveLatLng(new LatLng(30.5, -1));
        assertEquals(30.5, repository.getLatLng().latitude, 0);
        assertEquals(114.3, repository.getLatLng().longitude, 0);
    }
}

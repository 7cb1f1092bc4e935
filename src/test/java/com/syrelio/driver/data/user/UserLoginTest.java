/*
 * Logs in through UserRepository against the TestBackend rule. A wrong password fails with error
 * code 10002 and leaves the repository logged out. The rule's login with the right password then
 * leaves the driver uuid and a non-empty token in local storage.
 */
package com.syrelio.driver.data.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qianxx.network.RequestError;
import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.encode.RandomUtil;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void loginAgainstTheBackendStoresTheTokenOrRefusesAWrongPassword() {
        UserRepository repository = Application.getAppComponent().userRepository();
        // materialize turns the error into a notification item, so single() returns it instead of
        // throwing, and getThrowable yields the RequestError.
        Throwable wrong = repository.reqLogin(RandomUtil.encode("13800000001"), RandomUtil.encode("nope"))
                .materialize().toBlocking().single().getThrowable();
        assertEquals(10002, ((RequestError) wrong).getErrCode());
        assertFalse(repository.isLogin());

        assertEquals("driver-001", backend.login("13800000001", "abc12345").uuid);
        assertEquals("driver-001", repository.getLocalDriverUuid());
        assertFalse(RetrofitRequestTool.getToken(Application.getAppComponent().sp()).isEmpty());
    }
}

/*
 * Exercises an OrderLocalSource built with new and given the app's SharedPreferences by hand. It
 * covers caching orders with lookup by uuid, and an ignore list of order uuids kept in those
 * preferences. Because the list lives in the preferences, a second instance reads back what the
 * first wrote.
 */
package com.syrelio.driver.data.order.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrelio.driver.common.Application;
import com.syrelio.driver.data.entity.OrderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderLocalSourceTest {

    private static OrderLocalSource newSource() {
        OrderLocalSource source = new OrderLocalSource();
        // The source is made with new rather than through the component, so its mSP field has to
        // be set here before any call.
        source.mSP = Application.getAppComponent().sp();
        return source;
    }

    private static OrderEntity order(String uuid) {
        OrderEntity order = new OrderEntity();
        order.uuid = uuid;
        return order;
    }

    @Test
    public void cachedOrdersReadBackUnlessOnService() {
        OrderLocalSource source = newSource();
        source.cacheOrder(order("o1"));
        // An order with a null uuid is cached as well; the lookups below must still work with it
        // in the cache.
        source.cacheOrder(order(null));
        assertEquals("o1", source.reqOrderDetail("o1", false).toBlocking().single().uuid);
        // A miss with the second argument false emits a single null item rather than completing
        // empty.
        assertNull(source.reqOrderDetail("o2", false).toBlocking().single());
        // With the second argument true, the lookup completes with no item at all, even for a
        // cached uuid.
        assertTrue(source.reqOrderDetail("o1", true).toList().toBlocking().single().isEmpty());
    }

    @Test
    public void ignoreListKeepsEachUuidOnceNewestFirstAtMostFiftyAndSurvivesANewInstance() {
        OrderLocalSource source = newSource();
        assertTrue(source.ignoreList().toList().toBlocking().single().isEmpty());
        for (int i = 0; i < 55; i++) {
            source.ignoringOrder("o" + i);
        }
        // Ignoring uuids already in the list adds no duplicates and does not reorder them.
        // Fifty-five distinct uuids are trimmed to the newest 50, so o54 stays first and o5 last,
        // and o0 to o4 are dropped.
        source.ignoringOrder("o54");
        source.ignoringOrder("o50");
        // A new instance sees the same list, which shows it is stored in the preferences and not
        // in the instance.
        List<String> ignored = newSource().ignoreList().toBlocking().single();
        assertEquals(50, ignored.size());
        assertEquals("o54", ignored.get(0));
        assertEquals("o5", ignored.get(49));
    }
}

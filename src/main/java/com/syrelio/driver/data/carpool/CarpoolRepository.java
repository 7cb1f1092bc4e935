/*
 * Passes each carpool call straight to CarpoolApi with no cache and no change of values, so every
 * subscription makes a fresh request. Dagger builds one instance per component.
 */
package com.syrelio.driver.data.carpool;

import com.syrelio.driver.api.CarpoolApi;
import com.syrelio.driver.data.entity.OrderEntity;
import com.syrelio.driver.data.entity.QueueEntity;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The carpool queue and its orders, straight from the server.
 */
@Singleton
public class CarpoolRepository {

    private final CarpoolApi mCarpoolApi;

    /**
     * Dagger builds it through this constructor, using the singleton CarpoolApi from AppModule.
     */
    @Inject
    public CarpoolRepository(CarpoolApi carpoolApi) {
        mCarpoolApi = carpoolApi;
    }

    public Observable<QueueEntity> reqQueueStatus() {
        return mCarpoolApi.reqQueueStatus();
    }

    /**
     * location is the driver's location report as JSON.
     */
    public Observable<String> reqOnQueue(double lng, double lat, String location) {
        return mCarpoolApi.reqOnQueue(lng, lat, location);
    }

    public Observable<String> reqOffQueue() {
        return mCarpoolApi.reqOffQueue();
    }

    /**
     * Unlike OrderApi's detail call, this one always uses the carpool path.
     */
    public Observable<OrderEntity> reqDetailOrder(String orderUuid) {
        return mCarpoolApi.reqDetailOrder(orderUuid);
    }
}

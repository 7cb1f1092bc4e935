/*
 * Combines OrderLocalSource and OrderRemoteSource. The order detail is read through the cache
 * first and the server second, and server results are written back to the cache. The other calls
 * forward to one source unchanged: pick-up, rush fare and cash receipt go to the remote, and the
 * ignore list comes from the local.
 */
package com.syrelio.driver.data.order;

import com.syrelio.driver.data.entity.OrderEntity;
import com.syrelio.driver.data.order.local.OrderLocalSource;
import com.syrelio.driver.data.order.remote.OrderRemoteSource;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * Orders from the server, with the order cache and the ignore list kept by the local source.
 */
@Singleton
public class OrderRepository {

    private final OrderLocalSource mLocalSource;
    private final OrderRemoteSource mRemoteSource;

    @Inject
    public OrderRepository(OrderLocalSource localSource, OrderRemoteSource remoteSource) {
        mLocalSource = localSource;
        mRemoteSource = remoteSource;
    }

    /**
     * The cached order unless forceRefresh is set or nothing is cached; an order fetched from the
     * server is cached.
     */
    public Observable<OrderEntity> reqOrderDetail(String orderUuid, boolean forceRefresh) {
        // concat subscribes to the remote only after the local source completes, and first stops
        // at the first non-null order. A cached hit therefore never reaches the server. When
        // neither source emits a non-null order, first fails with NoSuchElementException.
        // forceRefresh is passed as the local source's on-service flag, which makes the local side
        // emit nothing.
        return Observable.concat(mLocalSource.reqOrderDetail(orderUuid, forceRefresh),
                mRemoteSource.reqOrderDetail(orderUuid).doOnNext(mLocalSource::cacheOrder))
                .first(order -> order != null);
    }

    /**
     * location is the driver's location report as JSON.
     */
    public Observable<String> reqPickUpPas(String orderUuid, String location) {
        // Goes straight to the remote; the cached order is not updated here.
        return mRemoteSource.reqPickUpPas(orderUuid, location);
    }

    public Observable<String> rushFare(String orderUuid) {
        // Remote only, with no caching.
        return mRemoteSource.rushFare(orderUuid);
    }

    /**
     * location is the driver's location report as JSON.
     */
    public Observable<String> receiveCash(String orderUuid, String location) {
        // Remote only; the cached order keeps its old state afterwards.
        return mRemoteSource.receiveCash(orderUuid, location);
    }

    /**
     * Emits the ignored order uuids, or completes without a value when none were ever ignored.
     */
    public Observable<List<String>> ignoreList() {
        // Local only; there is no server lookup for ignored orders.
        return mLocalSource.ignoreList();
    }
}

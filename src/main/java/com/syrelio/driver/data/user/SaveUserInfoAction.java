/*
 * Adapts UserLocalSource.setUserInfo to an RxJava Action1, so a stream of DriverEntity values can
 * store each profile it emits, for example from doOnNext. create is package-private, so only code
 * in this package can build one.
 */
package com.syrelio.driver.data.user;

import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.user.local.UserLocalSource;

import rx.functions.Action1;

/**
 * Action1 that hands each emitted DriverEntity to setUserInfo of the UserLocalSource it holds.
 */
final class SaveUserInfoAction implements Action1<DriverEntity> {
    private final UserLocalSource source;

    /**
     * Private, so instances come only from create.
     */
    private SaveUserInfoAction(UserLocalSource source) {
        this.source = source;
    }

    static Action1<DriverEntity> create(UserLocalSource source) {
        return new SaveUserInfoAction(source);
    }

    @Override
    public void call(DriverEntity entity) {
        // A null entity is passed on as is; the local source treats null as clearing the stored
        // profile.
        source.setUserInfo(entity);
    }
}

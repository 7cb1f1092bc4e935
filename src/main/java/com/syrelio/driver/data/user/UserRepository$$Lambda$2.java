package com.syrelio.driver.data.user;

import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.user.local.UserLocalSource;

import rx.functions.Action1;

/**
 * Action1 that hands each emitted DriverEntity to setUserInfo of the UserLocalSource it holds.
 */
final class UserRepository$$Lambda$2 implements Action1 {
    private final UserLocalSource source;

    private UserRepository$$Lambda$2(UserLocalSource source) {
        this.source = source;
    }

    static Action1 create(UserLocalSource source) {
        return new UserRepository$$Lambda$2(source);
    }

    @Override
    public void call(Object entity) {
        // Anything emitted that is not a DriverEntity fails here with a ClassCastException.
        source.setUserInfo((DriverEntity) entity);
    }
}

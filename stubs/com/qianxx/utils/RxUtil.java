/* Stand-in for the maker's utility library, which can't be had here: RxJava scheduler helper. */
package com.qianxx.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxUtil {

    private RxUtil() {
    }

    /** Subscribes on the io scheduler and observes on the Android main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

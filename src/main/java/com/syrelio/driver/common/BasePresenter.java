/*
 * Holds the shared request bookkeeping for presenters. Requests are added to one
 * CompositeSubscription and are all cancelled when the view stops. Errors become a toast, but only
 * on a view that is still active.
 */
package com.syrelio.driver.common;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.qianxx.network.RequestError;
import com.socks.library.KLog;
import com.syrelio.driver.common.i.IBasePresenter;
import com.syrelio.driver.common.i.IBaseView;
import com.syrelio.driver.data.user.UserRepository;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the subscriptions of the running requests, which unsubscribe() ends.
 */
public abstract class BasePresenter implements IBasePresenter {

    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    /** True until the first unsubscribe(): the view's first subscribe() needs no forced refresh. */
    protected boolean firstSubscribe = true;

    @Override
    public void subscribe() {
    }

    /**
     * Calls clear rather than unsubscribe: this ends the running requests but leaves the
     * CompositeSubscription usable, so requests added after the next subscribe still run.
     */
    @Override
    public void unsubscribe() {
        firstSubscribe = false;
        subscriptions.clear();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Shows the server's message for a RequestError that has one, else the given string.
     */
    protected void handleError(Throwable throwable, @StringRes int resId, IBaseView view) {
        KLog.e(throwable);
        // The error is logged first and then dropped if the view is gone, so no toast targets a
        // detached screen.
        if (view == null || !view.isViewActive()) {
            return;
        }
        // A RequestError whose message is null or empty falls back to resId, as does any other
        // exception.
        if (throwable instanceof RequestError && !TextUtils.isEmpty(throwable.getMessage())) {
            view.showMessage(throwable.getMessage());
        } else {
            view.showMessage(resId);
        }
    }

    /**
     * Shows the error in the same way as the three-argument form.
     */
    protected void handleError(Throwable throwable, @StringRes int resId, IBaseView view, UserRepository userRepository) {
        handleError(throwable, resId, view);
    }
}

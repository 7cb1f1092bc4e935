package com.syrelio.driver.common.i;

import android.support.annotation.StringRes;

/**
 * View基类接口
 *
 * @param <T> 实现类
 */
public interface IBaseView<T> {

    void showLoading();

    /**
     * Shows the loading dialog; cancelable lets the back key close it.
     */
    void showLoadingView(boolean cancelable);

    void hideLoadingView();

    void showMessage(@StringRes int resId);

    void showMessage(String message);

    void setRefreshing(boolean refreshing);

    /**
     * Whether the view is still active and can take updates.
     */
    boolean isViewActive();

}

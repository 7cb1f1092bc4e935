/*
 * Defines the paired life cycle calls that a view makes on its presenter.
 */
package com.syrelio.driver.common.i;

/**
 * Presenter base interface: the view starts and stops it as it resumes and pauses.
 */
public interface IBasePresenter {

    void subscribe();

    void unsubscribe();

    void onResume();

    void onPause();
}

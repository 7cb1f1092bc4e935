/*
 * Gathers what each screen fragment shares: access to the app component, toasts, and a single
 * reusable loading dialog that is guarded against a detached fragment, plus default hooks.
 * onDestroyView hides the dialog, so it never outlives the view.
 */
package com.syrelio.driver.common;

import android.app.ProgressDialog;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.syrelio.driver.R;
import com.syrelio.driver.common.dagger.AppComponent;

/**
 * Fragment base: the root view, toasts, the loading dialog, and the hooks that screens override.
 */
public abstract class BaseFragment extends Fragment {

    /** The screen's root view, set in onCreateView. */
    protected View mView;

    /**
     * Created on first use and then reused, so it keeps the context it was made with.
     */
    private ProgressDialog loadingDialog;

    protected AppComponent getAppComponent() {
        return Application.getAppComponent();
    }

    public void showMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(@StringRes int resId) {
        // Checked before getString, which needs the fragment to be attached.
        if (getContext() != null) {
            showMessage(getString(resId));
        }
    }

    public void showLoading() {
        showLoadingView(true);
    }

    /**
     * Shows the loading dialog; cancelable lets the back key close it.
     */
    public void showLoadingView(boolean cancelable) {
        if (getContext() == null) {
            return;
        }
        // Built once, so the message is set only then, while cancelable is set on every call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoadingView() {
        // Does nothing when the dialog was never made or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Does nothing here; a screen with a refresh indicator overrides it.
     */
    public void setRefreshing(boolean refreshing) {
    }

    public boolean isViewActive() {
        // False before attach and after detach, so callbacks can check it before touching the
        // view.
        return isAdded() && !isDetached();
    }

    /** Whether the screen may be closed by a swipe. */
    public boolean isSwipeEnabled() {
        return true;
    }

    /** Whether the screen loads its data by itself when shown. */
    public boolean isAutoLoadEnabled() {
        return true;
    }

    /** Whether the screen keeps the activity's window flags. */
    public boolean isFlagEnabled() {
        return true;
    }

    /** Whether the screen takes events while it is shown. */
    public boolean isActive() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Dismissed before super, so the dialog does not stay up after the view is gone.
        hideLoadingView();
        super.onDestroyView();
    }
}

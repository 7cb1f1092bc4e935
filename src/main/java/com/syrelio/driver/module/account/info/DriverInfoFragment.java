/*
 * Shows the driver-info layout and injects a DriverInfoPresenter in onAttach, through a Dagger
 * component built from the app component and a module that holds this fragment as the view.
 * onCreateView only inflates the layout, and the presenter is not called from this class.
 */
package com.syrelio.driver.module.account.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.account.info.dagger.DaggerDriverInfoComponent;
import com.syrelio.driver.module.account.info.dagger.DriverInfoMoudle;

import javax.inject.Inject;

/**
 * Description:司机信息
 */

public class DriverInfoFragment extends BaseFragment implements DriverInfoContract.View{
    @Inject DriverInfoPresenter presenter;

    public static DriverInfoFragment newInstance() {
        return new DriverInfoFragment();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // The component is built on every attach, so attaching again replaces the presenter.
        DaggerDriverInfoComponent.builder()
                .appComponent(getAppComponent())
                .driverInfoMoudle(new DriverInfoMoudle(this))
                .build()
                .inject(this);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_driver_info,container,false);

        return mView;
    }
}

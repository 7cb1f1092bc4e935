/*
 * Driver center screen that only wires up its presenter and inflates its layout. Dagger injects
 * the presenter during onAttach, using the application component and a module built around this
 * fragment as the view, so the presenter exists before onCreateView runs.
 */
package com.syrelio.driver.module.account.center;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrelio.driver.R;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.account.center.dagger.DaggerDriverCenterComponent;
import com.syrelio.driver.module.account.center.dagger.DriverCenterModule;

import javax.inject.Inject;

public class DriverCenterFragment extends BaseFragment implements DriverCenterContract.View {

    @Inject
    DriverCenterPresenter presenter;

    public static DriverCenterFragment newInstance(){
        return new DriverCenterFragment();
    }



    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens in onAttach so the presenter field is filled before any view callback,
        // and the module receives this fragment as the contract's View.
        DaggerDriverCenterComponent.builder().appComponent(getAppComponent()).driverCenterModule(new DriverCenterModule(this)).build().inject(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_driver_center, container, false);

        return mView;
    }
}

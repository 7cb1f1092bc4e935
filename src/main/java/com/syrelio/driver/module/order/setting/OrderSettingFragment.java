/*
 * Shows the order-listening settings and forwards each user action to an injected
 * OrderSettingPresenter, which calls back into the view methods here. onAttach injects the
 * presenter before onCreateView binds the views and asks it to load saved values, so the switches
 * and time fields are filled at once. Switch moves become remind types, the start and end fields
 * route picks and clears to the presenter, and the complete button saves. The presenter is
 * subscribed only while resumed and released when the view is destroyed.
 */
package com.syrelio.driver.module.order.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.order.setting.dagger.DaggerOrderSettingComponent;
import com.syrelio.driver.module.order.setting.dagger.OrderSettingModule;
import com.syrelio.driver.util.SpeechUtil;
import com.syrelio.driver.widget.select.SelectView;
import com.syrelio.driver.widget.slide.SlideSwitch;

import javax.inject.Inject;

/**
 * 听单设置界面
 */
public class OrderSettingFragment extends BaseFragment implements OrderSettingContract.View, SelectView.ActionListener {

    /**
     * Filled in onAttach; it must exist before onCreateView, which calls loadSetting on it.
     */
    @Inject
    OrderSettingPresenter presenter;

    @BindView(R.id.ss_type)
    SlideSwitch mSsType;
    @BindView(R.id.ss_config)
    SlideSwitch mSsConfig;
    @BindView(R.id.ss_config2)
    SlideSwitch mSsConfig2;
    @BindView(R.id.tv_tag)
    TextView mTvTag;
    @BindView(R.id.layout_tag)
    LinearLayout mLayoutTag;
    @BindView(R.id.sv_address)
    SelectView mSvAddress;
    @BindView(R.id.sv_start)
    SelectView mSvStart;
    @BindView(R.id.sv_end)
    SelectView mSvEnd;

    public static OrderSettingFragment newInstance() {
        return new OrderSettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a new component on each attach, passing this fragment to the module, and injects
        // the presenter field.
        DaggerOrderSettingComponent.builder()
                .appComponent(getAppComponent())
                .module(new OrderSettingModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order_setting, container, false);
        // Views must be bound before loadSetting, because the presenter immediately writes the
        // switch position, tag visibility and times into them.
        ButterKnife.bind(this, mView);
        presenter.loadSetting();
        // The flavor check and AppConfig.isSpecial() choose which of the two switches is shown;
        // the hidden one gets no listener, so only the visible switch can change the remind type.
        if ("FlavorMain".equals("Q201612FlavorOne") || "FlavorMain".equals("Q201705FlavorTwo") || "FlavorMain".equals("Q201705FlavorThree")
                || "FlavorMain".equals("Q201704FlavorFour") || "FlavorMain".equals("Q201705FlavorFive")
                || "FlavorMain".equals("FlavorSixSpecial") || "FlavorMain".equals("FlavorSevenDriver")) {
            if (AppConfig.isSpecial()) {
                mSsConfig.setVisibility(android.view.View.GONE);
                mSsConfig2.setVisibility(android.view.View.VISIBLE);
                // Three-choice mapping: position 0 gives type 2, 1 gives 3, 2 gives 4, and any
                // other gives 1. Type 1 round-trips through toPosition's position 3.
                mSsConfig2.setOnChangeListener(position -> {
                    int remindType;
                    switch (position) {
                        case 0:
                            remindType = 2;
                            break;
                        case 1:
                            remindType = 3;
                            break;
                        case 2:
                            remindType = 4;
                            break;
                        default:
                            remindType = 1;
                            break;
                    }
                    presenter.setRemindType(remindType);
                });
            } else {
                mSsConfig.setVisibility(android.view.View.VISIBLE);
                mSsConfig2.setVisibility(android.view.View.GONE);
                // Two-choice mapping: positions 0 and 1 give types 2 and 3, and any other position
                // gives 1.
                mSsConfig.setOnChangeListener(position -> {
                    int remindType;
                    switch (position) {
                        case 0:
                            remindType = 2;
                            break;
                        case 1:
                            remindType = 3;
                            break;
                        default:
                            remindType = 1;
                            break;
                    }
                    presenter.setRemindType(remindType);
                });
            }
        } else {
            mSsConfig.setVisibility(android.view.View.VISIBLE);
            mSsConfig2.setVisibility(android.view.View.GONE);
            // Same two-choice mapping as the branch above.
            mSsConfig.setOnChangeListener(position -> {
                int remindType;
                switch (position) {
                    case 0:
                        remindType = 2;
                        break;
                    case 1:
                        remindType = 3;
                        break;
                    default:
                        remindType = 1;
                        break;
                }
                presenter.setRemindType(remindType);
            });
        }
        // Both time fields report to this fragment, which tells them apart by view id in
        // onActionClick and onActionClear.
        mSvStart.setOnActionListener(this);
        mSvEnd.setOnActionListener(this);
        return mView;
    }

    /**
     * Saving is asynchronous; the screen closes only from onSaveSuccess once the server accepts
     * the settings.
     */
    @OnClick(R.id.tv_complete)
    public void onClick() {
        presenter.save();
    }

    @Override
    public void setStartTimeText(String start) {
        mSvStart.setText(start);
    }

    @Override
    public void setEndTimeText(String endTime) {
        mSvEnd.setText(endTime);
    }

    @Override
    public void onActionClick(SelectView selectView) {
        switch (selectView.getId()) {
            case R.id.sv_start:
                presenter.pickStartTime();
                break;
            case R.id.sv_end:
                presenter.pickEndTime();
                break;
        }
    }

    /**
     * Clears reach the presenter for the matching field; any other view id is ignored.
     */
    @Override
    public void onActionClear(SelectView selectView) {
        switch (selectView.getId()) {
            case R.id.sv_start:
                presenter.clearStartTime();
                break;
            case R.id.sv_end:
                presenter.clearEndTime();
                break;
        }
    }

    /**
     * Speaks a completion prompt and closes the host activity.
     */
    @Override
    public void onSaveSuccess() {
        SpeechUtil.speak(getContext(), "完成设置");
        getActivity().finish();
    }

    /**
     * The three-choice switch gets the position only under the flavor condition with isSpecial();
     * every other case positions the two-choice switch.
     */
    @Override
    public void setConfigPosition(int position) {
        if ("FlavorMain".equals("Q201612FlavorOne") || "FlavorMain".equals("Q201705FlavorTwo") || "FlavorMain".equals("Q201705FlavorThree")
                || "FlavorMain".equals("Q201704FlavorFour")) {
            if (AppConfig.isSpecial()) {
                mSsConfig2.setPosition(position);
                return;
            }
        }
        mSsConfig.setPosition(position);
    }

    /**
     * Type 2 hides both the tag label and its layout; any other type shows them.
     */
    @Override
    public void setTagVisibility(int remindType) {
        int visibility = (remindType == 2) ? android.view.View.GONE : android.view.View.VISIBLE;
        mTvTag.setVisibility(visibility);
        mLayoutTag.setVisibility(visibility);
    }

    /**
     * Presenter subscriptions follow the resumed state: subscribe here, unsubscribe in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.release();
    }
}

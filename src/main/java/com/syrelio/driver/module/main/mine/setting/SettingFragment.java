/*
 * Settings screen for the driver: a light switch, cache size and cleaning, password change,
 * volume, upgrade check, about and user agreement pages, and logout. The injected SettingPresenter
 * stores the light preference and performs logout, and logout success comes back through
 * onLogoutSuccess. onClick either opens a screen directly or builds a URL and falls through to a
 * shared H5Activity call. The host activity must be a SettingActivity, because the switch handler
 * casts to it.
 */
package com.syrelio.driver.module.main.mine.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.DataCleanUtil;
import com.qianxx.view.dialog.CustomizeDialog;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.config.H5Type;
import com.syrelio.driver.event.UserEvent;
import com.syrelio.driver.module.account.modify.PwdModifyActivity;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.module.main.mine.setting.dagger.DaggerSettingComponent;
import com.syrelio.driver.module.main.mine.setting.dagger.SettingModule;
import com.syrelio.driver.module.main.mine.setting.volume.VolumeActivity;
import com.syrelio.driver.module.web.H5Activity;
import com.syrelio.driver.socket.SocketEvent;
import com.syrelio.driver.util.BuglyUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, SettingContract.View {
    @BindView(R.id.switch_light)
    SwitchCompat mSwitchLight;
    @Inject
    SettingPresenter presenter;
    @BindView(R.id.rl_volume)
    RelativeLayout mRlVolume;

    private CustomizeDialog logoutDialog;
    private CustomizeDialog cleanDialog;

    @BindView(R.id.tv_debug)
    TextView mTvDebug;
    @BindView(R.id.tv_cache)
    TextView mTvCache;

    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sums the internal and external cache folders and shows the formatted size, replacing any
     * size formatted in bytes with 0KB. A failure while measuring is only printed and leaves the
     * label as it was. Runs on every resume and after a cache clean.
     */
    private void updateCacheSize() {
        try {
            double cache = DataCleanUtil.getFolderSize(getContext().getCacheDir()) + DataCleanUtil.getFolderSize(getContext().getExternalCacheDir());
            if (DataCleanUtil.getFormatSize(cache).contains("Byte")) {
                mTvCache.setText("0KB");
            } else {
                mTvCache.setText(DataCleanUtil.getFormatSize(cache));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCleanCacheDialog() {
        // Any dialog still showing is dismissed first, so repeated taps do not stack dialogs.
        if (cleanDialog != null && cleanDialog.isShowing()) {
            cleanDialog.dismiss();
        }
        cleanDialog = new CustomizeDialog(getContext())
                .hideTitle()
                .setContent(getResources().getString(R.string.clean_cache))
                .setNegativeButton("取消", CustomizeDialog::dismiss)
                .setPositiveButton("确定", dialog -> {
                    dialog.dismiss();
                    // Both caches are cleared before updateCacheSize measures again, so the label
                    // reflects the cleaned folders.
                    DataCleanUtil.cleanExternalCache(getContext());
                    DataCleanUtil.cleanInternalCache(getContext());
                    updateCacheSize();
                    showMessage(R.string.clean_cache_success);
                })
                .show();
    }

    /**
     * Reads versionName from this app's own package info, and returns "1.0" if the lookup fails
     * with NameNotFoundException.
     */
    private String getVersionName() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = null;
            String packageName = getContext().getPackageName();

            packageInfo = packageManager.getPackageInfo(packageName, 0);

            return packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    @Override
    public void onLogoutSuccess() {
        // Opens the login screen and finishes the current activity. It then posts a UserEvent and
        // a SocketEvent, each with code 2, for other subscribers.
        LoginActivity.start(getContext());
        getActivity().finish();

        EventBus.getDefault().post(new UserEvent(2));
        EventBus.getDefault().post(new SocketEvent(2));
    }

    @Override
    public void onDataLoaded() {

    }

    public void showLogoutDialog() {
        // Same dismiss-then-recreate rule as the cache dialog; the presenter's logout runs only
        // after the positive button.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        logoutDialog = new CustomizeDialog(getContext())
                .hideTitle()
                .setContent(getResources().getString(R.string.logout_account))
                .setNegativeButton("取消", CustomizeDialog::dismiss)
                .setPositiveButton("确定", dialog -> {
                    dialog.dismiss();
                    presenter.logout();
                })
                .show();
    }


    @Override
    public boolean isFlagEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerSettingComponent.builder()
                .appComponent(Application.getAppComponent())
                .settingModule(new SettingModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The light is switched on the host activity first, then the choice is stored through the
        // presenter.
        if (isChecked) {
            ((SettingActivity) getActivity()).turnLightOn();
        } else {
            ((SettingActivity) getActivity()).turnLightOff();
        }
        presenter.setLightEnabled(isChecked);
    }

    @OnClick({R.id.rl_about, R.id.rl_modify_title, R.id.rl_update,
            R.id.rl_clean, R.id.rl_volume, R.id.rl_logout, R.id.rl_user_term})
    public void onClick(android.view.View v) {
        // url stays empty and h5Type stays null for the rows that open a screen and return. Only
        // rl_about and rl_user_term break out of the switch to reach H5Activity.start.
        String url = "";
        Context context = getContext();
        H5Type h5Type = null;

        switch (v.getId()) {
            case R.id.rl_modify_title:
                PwdModifyActivity.start(getContext());
                return;
            case R.id.rl_about:

                if ("NorthCab".equals("MetroRide")) {
                    url = AppConfig.HOST + presenter.getAboutPath() + "&version=" + getVersionName() + "&apptype=1";
                } else if ("NorthCab".equals("MetroRideSpecial")) {
                    url = AppConfig.HOST + presenter.getAboutPath() + "&version=" + getVersionName() + "&apptype=3";
                } else {
                    // The about URL is AppConfig.HOST plus the presenter's about path, with the
                    // app's version name added as the version parameter.
                    url = AppConfig.HOST + presenter.getAboutPath() + "&version=" + getVersionName();
                }

                if (TextUtils.isEmpty(url)) {
                    showMessage("未获取到关于我们");
                    return;
                }
                h5Type = H5Type.ABOUT_US;
                break;
            case R.id.rl_user_term:
                // The agreement URL is fixed apart from the host and the app id parameter.
                url = AppConfig.HOST + "/h5/driver/userAgreement.yueyue?appid=" + AppConfig.APP_ID;
                h5Type = H5Type.USER_AGREEMENT;
                break;
            case R.id.rl_volume:
                VolumeActivity.start(getContext());
                return;
            case R.id.rl_clean:
                showCleanCacheDialog();
                return;
            case R.id.rl_update:
                BuglyUtils.checkUpgrade();
                return;
            case R.id.rl_logout:
                showLogoutDialog();
                return;
            default:
                return;
        }
        H5Activity.start(context, h5Type, url);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, mView);

        // The listener is attached before setChecked. When the stored value differs from the
        // switch's initial state, onCheckedChanged fires, applies the light to the activity and
        // writes the same value back.
        mSwitchLight.setOnCheckedChangeListener(this);
        mSwitchLight.setChecked(presenter.isLightEnabled());

        // The volume row is hidden when AppConfig says so, and a hidden row cannot be clicked, so
        // its case in onClick is not reached.
        if (AppConfig.hideVolumeSetting()) {
            mRlVolume.setVisibility(android.view.View.GONE);
        }

        onDataLoaded();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measures the cache again each time the screen returns, so space freed elsewhere is
        // shown.
        updateCacheSize();
    }
}

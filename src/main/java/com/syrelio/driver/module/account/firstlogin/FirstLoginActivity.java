/*
 * Shows the driver and car held as the repository's temporary driver entity, and lets the user go
 * back to login. onCreate binds the views and injects UserRepository before reading that entity,
 * since showDriverInfo needs both. Pressing back and tapping relogin both run returnToLogin, which
 * posts a UIEvent, clears the temporary entity and starts LoginActivity.
 */
package com.syrelio.driver.module.account.firstlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qianxx.utils.GlideUtils;
import com.qianxx.utils.TypeUtils;
import com.syrelio.driver.R;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseActivity;
import com.syrelio.driver.data.entity.DriverEntity;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.event.UIEvent;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.widget.CircleImageView;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class FirstLoginActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_car_number)
    TextView mTvCarNumber;

    @BindView(R.id.tv_cat_tag)
    TextView mTvCatTag;

    @BindView(R.id.tv_car_info)
    TextView mTvCarInfo;

    @BindView(R.id.tv_relogin)
    TextView mTvRelogin;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_notice)
    TextView mTvNotice;

    @Inject
    UserRepository userRepository;

    public static void start(Context context){
        Intent intent = new Intent(context, FirstLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        ButterKnife.bind(this);
        // Injection must come before the next line, which reads userRepository.
        Application.getAppComponent().inject(this);

        showDriverInfo(userRepository.getTempDriverEntity());
    }

    /**
     * Once the temporary entity is cleared, a later FirstLoginActivity finds null and shows no
     * driver details.
     */
    private void returnToLogin() {
        EventBus.getDefault().post(new UIEvent(1));
        userRepository.setTempDriverEntity(null);
        LoginActivity.start(this);
    }

    public void showDriverInfo(DriverEntity driverEntity) {
        // With no temporary entity the views keep their layout defaults.
        if (driverEntity == null){
            return;
        }
        GlideUtils.getInstance().with(this).load(TypeUtils.getValue(driverEntity.face)).into(mIvAvatar);
        mTvName.setText(TypeUtils.getValue(driverEntity.name));
        mTvCarNumber.setText(TypeUtils.getValue(driverEntity.plateNum));
        // The short-car-info setting chooses between two displays. One shows the level tag plus
        // color and brand; the other shows the single short name and leaves the tag as the layout
        // set it.
        if (!AppConfig.isShortCarInfo()){
            mTvCatTag.setVisibility(View.VISIBLE);
            mTvCatTag.setText(TypeUtils.getValue(driverEntity.carLevelName));
            StringBuilder builder = new StringBuilder();
            String carColor = TypeUtils.getValue(driverEntity.carColor);
            String brandName = TypeUtils.getValue(driverEntity.brandName);
            // Example: color Red and brand Model give Red•Model; an empty color gives just Model,
            // with no separator.
            if(!TextUtils.isEmpty(carColor)){
                builder.append(carColor)
                        .append("•");
            }
            builder.append(brandName);
            mTvCarInfo.setText(builder.toString());
        } else {
            mTvCarInfo.setText(TypeUtils.getValue(driverEntity.shortName));
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same return path as the relogin button.
        super.onBackPressed();
        returnToLogin();
    }

    @OnClick(R.id.tv_relogin)
    public void onClick(){
        returnToLogin();
    }
}

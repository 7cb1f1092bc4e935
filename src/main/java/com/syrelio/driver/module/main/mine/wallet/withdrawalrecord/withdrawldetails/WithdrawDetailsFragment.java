/*
 * Shows the details of one withdrawal. newInstance stores the record's cashUuid in the arguments,
 * and onAttach injects the presenter through Dagger. onCreateView binds the views, reads the
 * cashUuid and asks the presenter for the record. The presenter then calls showWithdrawDetail,
 * which fills the text views. The payout method chooses the method label and the poundage text.
 * The audit and payment statuses map to the same labels as the list rows, and the remark falls
 * back to a "none" string when it is empty.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.common.BaseFragment;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.dagger.DaggerWithdrawDetailsComponent;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.dagger.WithdrawDetailsModule;
import com.syrelio.driver.module.vo.WithdrawDetailVO;
import com.syrelio.driver.util.TimeUtils;

import javax.inject.Inject;

public class WithdrawDetailsFragment extends BaseFragment implements WithdrawDetailsContract.View{

    @Inject
    WithdrawDetailsPresenter presenter;

    @BindView(R.id.tv_withdraw_fee)
    TextView mTvWithDrawFee;
    @BindView(R.id.tv_withdraw_way)
    TextView mTvWithDrawWay;
    @BindView(R.id.tv_withdraw_account_name)
    TextView mTvWithdrawAccountName;

    @BindView(R.id.tv_withdraw_account)
    TextView mTvWithdrawAccount;
    @BindView(R.id.tv_poundage)
    TextView mTvPoundage;
    @BindView(R.id.tv_apply_time)
    TextView mTvApplyTime;

    @BindView(R.id.tv_audit_time)
    TextView mTvAuditTime;
    @BindView(R.id.tv_audit_result)
    TextView mTvAuditResult;
    @BindView(R.id.tv_remark)
    TextView mTvRemark;

    /**
     * Read from the arguments in onCreateView; newInstance is what puts it there.
     */
    String cashUuid;

    public static WithdrawDetailsFragment newInstance(String cashUuid) {

        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putString("cashUuid", cashUuid);
        WithdrawDetailsFragment fragment = new WithdrawDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DaggerWithdrawDetailsComponent.builder()
                .appComponent(Application.getAppComponent())
                .withdrawDetailsModule(new WithdrawDetailsModule(this))
                .build()
                .inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_withdraw_details, container, false);
        ButterKnife.bind(this, mView);
        cashUuid = getArguments().getString("cashUuid");
        // Called after ButterKnife.bind, so the bound views exist when the presenter delivers the
        // result.
        presenter.requestWithdrawDetail(cashUuid);
        return mView;
    }

    @Override
    public void showWithdrawDetail(WithdrawDetailVO withDrawDetail) {
        // Formatted with the same string as the list title but without taking the absolute value.
        mTvWithDrawFee.setText(getString(R.string.withdraw_fee, ""+withDrawDetail.withdrawalFee));
        // Methods 1, 2 and 3 map to the card, and the two wallet strings in turn. Each branch sets
        // the poundage through the yuan format. Any other value leaves both the method and
        // poundage views unchanged.
        if(withDrawDetail.withrawalWay == 1){
            mTvWithDrawWay.setText(getResources().getString(R.string.withdrawal_to_card));
            mTvPoundage.setText(getString(R.string.yuan, ""+withDrawDetail.poundage));
        }else if(withDrawDetail.withrawalWay == 2){
            mTvWithDrawWay.setText(getResources().getString(R.string.withdrawal_to_weixin));
            mTvPoundage.setText(getString(R.string.yuan, ""+withDrawDetail.poundage));
        }else if(withDrawDetail.withrawalWay == 3){
            mTvWithDrawWay.setText(getResources().getString(R.string.withdrawal_to_zhifubao));
            mTvPoundage.setText(getString(R.string.yuan, ""+withDrawDetail.poundage));
        }

        mTvWithdrawAccountName.setText(withDrawDetail.withdrawalAccountName);
        mTvWithdrawAccount.setText(withDrawDetail.withdrawalAccount);
        mTvApplyTime.setText(TimeUtils.formatDateTime(withDrawDetail.applyTime));
        // An audit time of 0 is shown as blank; any other value is formatted like the apply time.
        mTvAuditTime.setText(withDrawDetail.auditTime == 0 ? "" :TimeUtils.formatDateTime(withDrawDetail.auditTime));

        // Review status 1 is under review, 2 is approved and 3 is rejected, the same as in the
        // list adapter. Every branch, default included, sets the remark text or the "none" string.
        switch (withDrawDetail.auditResult){
            case 1://审核中
                mTvAuditResult.setText(getResources().getString(R.string.in_review));
                mTvRemark.setText(TextUtils.isEmpty(withDrawDetail.remark) ? getString(R.string.none) : withDrawDetail.remark);
                break;
            case 2://已通过
                // Only payment statuses 2 and 3 are matched; any other value, for example 1, shows
                // the processing text.
                switch (withDrawDetail.thirdPayStatus){
                    default://待支付
                        mTvAuditResult.setText(getResources().getString(R.string.withdraw_processing));
                        mTvRemark.setText(TextUtils.isEmpty(withDrawDetail.remark) ? getString(R.string.none) : withDrawDetail.remark);
                        break;
                    case 2://支付成功
                        mTvAuditResult.setText(getResources().getString(R.string.withdrawal_success));
                        mTvRemark.setText(TextUtils.isEmpty(withDrawDetail.remark) ? getString(R.string.none) : withDrawDetail.remark);
                        break;
                    case 3://支付失败
                        mTvAuditResult.setText(getResources().getString(R.string.withdrawal_failure));
                        mTvRemark.setText(TextUtils.isEmpty(withDrawDetail.remark) ? getString(R.string.none) : withDrawDetail.remark);
                        break;
                }
                break;
            case 3://已拒绝
                mTvAuditResult.setText(getResources().getString(R.string.review_failure));
                mTvRemark.setText(TextUtils.isEmpty(withDrawDetail.remark) ? getString(R.string.none) : withDrawDetail.remark);
                break;
            // For an unknown audit result only the remark is set, and the result view keeps its
            // layout text.
            default:
                mTvRemark.setText(TextUtils.isEmpty(withDrawDetail.remark) ? getString(R.string.none) : withDrawDetail.remark);
                break;
        }
    }
}

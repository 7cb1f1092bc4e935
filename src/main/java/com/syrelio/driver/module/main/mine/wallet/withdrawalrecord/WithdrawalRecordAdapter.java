/*
 * Binds each withdrawal record to one list row: an amount title, a minute-precision date and a
 * status label. The label's text and colour come from the review status and, once the record is
 * approved, from the payment status. The adapter starts empty, and the list fragment fills it page
 * by page.
 */
package com.syrelio.driver.module.main.mine.wallet.withdrawalrecord;

import android.content.Context;
import android.widget.TextView;

import com.qianxx.adapter.SuperAdapter;
import com.qianxx.adapter.internal.SuperViewHolder;
import com.syrelio.driver.R;
import com.syrelio.driver.module.vo.WithdrawaleRecordVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WithdrawalRecordAdapter extends SuperAdapter<WithdrawaleRecordVO> {

    /**
     * The pattern formats to the minute in the device's default time zone. It is used only from
     * onBind.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public WithdrawalRecordAdapter(Context context) {
        // Rows arrive later through replaceAll and addAll, called from the list fragment.
        super(context, new ArrayList<>(), R.layout.item_withdrawal_record);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, WithdrawaleRecordVO contentBean) {
        TextView tvTitle = holder.findViewById(R.id.tv_tilte);
        // The absolute value is concatenated into a string for the format placeholder, so a stored
        // amount of -50 is shown as 50.
        tvTitle.setText(getContext().getResources().getString(R.string.withdraw_fee,""+Math.abs(contentBean.money)));

        // The date field is read as epoch milliseconds by Date(long).
        holder.setText(R.id.tv_date, dateFormat.format(new Date(contentBean.date)));

        // Review status 1 is under review, 2 is approved and 3 is rejected. Any other value sets
        // nothing on the status view.
        switch (contentBean.statue){
            case 1: //审核中
                holder.setText(R.id.tv_statue,getContext().getResources().getString(R.string.in_review));
                holder.setTextColor(R.id.tv_statue, getContext().getResources().getColor(R.color.withdraw_pending_review));
                break;
            case 2: //审核通过
                // Java matches the case labels whatever their order, so only 2 and 3 are picked
                // out. Any other value, for example 1, falls to default and shows the processing
                // text in the pending colour.
                switch (contentBean.thirdPayStatus){
                    default://待付款
                        holder.setText(R.id.tv_statue,getContext().getResources().getString(R.string.withdraw_processing));
                        holder.setTextColor(R.id.tv_statue, getContext().getResources().getColor(R.color.withdraw_pending_review));
                        break;
                    case 2://付款成功
                        holder.setText(R.id.tv_statue,getContext().getResources().getString(R.string.withdrawal_success));
                        holder.setTextColor(R.id.tv_statue, getContext().getResources().getColor(R.color.withdraw_success));
                        break;
                    case 3://付款失败
                        holder.setText(R.id.tv_statue,getContext().getResources().getString(R.string.withdrawal_failure));
                        holder.setTextColor(R.id.tv_statue, getContext().getResources().getColor(R.color.withdraw_failure));
                        break;
                }
                break;
            case 3: //审核失败
                holder.setText(R.id.tv_statue,getContext().getResources().getString(R.string.review_failure));
                holder.setTextColor(R.id.tv_statue, getContext().getResources().getColor(R.color.withdraw_failure));
                break;
        }
    }
}

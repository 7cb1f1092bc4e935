/*
 * Screen-side copy of a WithdrawalDetailsEntity.
 */
package com.syrelio.driver.module.vo;

import com.syrelio.driver.data.entity.WithdrawalDetailsEntity;

/**
 * Details of one withdrawal as its screen shows them.
 */
public class WithdrawDetailVO {
    public double withdrawalFee;
    /** 1 bank card, 2 and 3 the two mobile wallets. */
    public int withrawalWay;
    public double poundage;
    public String withdrawalAccountName;
    public String withdrawalAccount;
    /** Milliseconds since the epoch. */
    public long applyTime;
    /** Milliseconds since the epoch, 0 when not audited yet. */
    public long auditTime;
    /** 1 in review, 2 approved, 3 rejected. */
    public int auditResult;
    /** For approved ones: 2 paid, 3 payment failed, other values processing. */
    public int thirdPayStatus;
    public String remark;

    /**
     * Copies every field unchanged, so a way or status code that is not listed reaches the screen
     * as it is, and the amounts stay the doubles the entity gives.
     */
    public static WithdrawDetailVO createFrom(WithdrawalDetailsEntity entity) {
        WithdrawDetailVO vo = new WithdrawDetailVO();
        vo.withdrawalFee = entity.withdrawalFee;
        vo.withrawalWay = entity.withrawalWay;
        vo.poundage = entity.poundage;
        vo.withdrawalAccountName = entity.withdrawalAccountName;
        vo.withdrawalAccount = entity.withdrawalAccount;
        vo.applyTime = entity.applyTime;
        vo.auditTime = entity.auditTime;
        vo.auditResult = entity.auditResult;
        vo.thirdPayStatus = entity.thirdPayStatus;
        vo.remark = entity.remark;
        return vo;
    }
}

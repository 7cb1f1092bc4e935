/*
 * Plain data for one withdrawal's detail screen. Its status has two levels: auditResult first, and
 * thirdPayStatus only when auditResult is 2, e.g. 2 with 3 means approved but payment failed.
 */
package com.syrelio.driver.data.entity;

/**
 * Details of one withdrawal.
 */
public class WithdrawalDetailsEntity {
    /**
     * withdrawalFee and poundage are stored as received; nothing here derives one from the other.
     */
    public double withdrawalFee;
    /** 1 bank card, 2 and 3 the two mobile wallets (labels withdrawal_to_weixin, withdrawal_to_zhifubao). */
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
}

/*
 * Screen-side copy of a WithdrawaleRecordEntity.
 */
package com.syrelio.driver.module.vo;

import com.syrelio.driver.data.entity.WithdrawaleRecordEntity;

/**
 * One row of the withdrawal records.
 */
public class WithdrawaleRecordVO {
    public String cashUuid;
    public double money;
    /** Milliseconds since the epoch. */
    public long date;
    /** 1 in review, 2 approved, 3 rejected. */
    public int statue;
    /** For approved ones: 2 paid, 3 payment failed, other values processing. */
    public int thirdPayStatus;

    /**
     * Copies each field unchanged; the screen reads statue and thirdPayStatus together.
     */
    public static WithdrawaleRecordVO createFrom(WithdrawaleRecordEntity entity) {
        WithdrawaleRecordVO vo = new WithdrawaleRecordVO();
        vo.cashUuid = entity.cashUuid;
        vo.money = entity.money;
        vo.date = entity.date;
        vo.statue = entity.statue;
        vo.thirdPayStatus = entity.thirdPayStatus;
        return vo;
    }
}

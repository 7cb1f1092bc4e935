package com.syrelio.driver.data.entity;

/**
 * One row of the withdrawal records.
 */
public class WithdrawaleRecordEntity {
    /** Id of the withdrawal, used to open its details. */
    public String cashUuid;
    /** Amount; shown without its sign. */
    public double money;
    /** Application time, milliseconds since the epoch. */
    public long date;
    /** 1 in review, 2 approved, 3 rejected. */
    public int statue;
    /** For approved ones: 2 paid, 3 payment failed, other values processing. */
    public int thirdPayStatus;
}

/*
 * Screen-side copy of a QueueEntity; createFrom copies onQueue unchanged.
 */
package com.syrelio.driver.module.vo;

import com.syrelio.driver.data.entity.QueueEntity;

/**
 * The driver's carpool queue state as the queue screen shows it.
 */
public class QueueVO {
    /**
     * 1 while the driver is in the queue.
     */
    public int onQueue;

    public static QueueVO createFrom(QueueEntity entity) {
        QueueVO vo = new QueueVO();
        vo.onQueue = entity.onQueue;
        return vo;
    }
}

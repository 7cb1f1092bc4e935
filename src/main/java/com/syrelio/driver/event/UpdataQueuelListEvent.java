/*
 * Event carrying an integer type, passed unchanged to BaseEvent.
 */
package com.syrelio.driver.event;

/**
 * 排队列表刷新事件
 */

public class UpdataQueuelListEvent extends BaseEvent {


    public UpdataQueuelListEvent(int type) {
        super(type);
    }
}

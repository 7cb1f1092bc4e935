/*
 * Screen-side copy of a MessageEntity whose fields are all Strings, ints and longs, so the whole
 * object serializes.
 */
package com.syrelio.driver.module.vo;

import com.syrelio.driver.data.entity.MessageEntity;

import java.io.Serializable;

/**
 * A message as the message screens show it; it travels to the details screen in an Intent.
 */
public class MessageVO implements Serializable {
    public String uuid;
    /** 1 unread, 2 read; 4 is also shown with the unread marker. */
    public int status;
    /** 1 system notice, 3 wallet message. */
    public int type;
    /** 1 opens the in-app details, 2 opens linkUrl. */
    public int sendType;
    public String title;
    public String content;
    public String linkUrl;
    /** Milliseconds since the epoch. */
    public long sendTime;

    /**
     * Copies each field one to one with no mapping, so codes such as status 4, or a type not
     * listed, pass through unchanged and the screens decide how to show them.
     */
    public static MessageVO createFrom(MessageEntity entity) {
        MessageVO vo = new MessageVO();
        vo.uuid = entity.uuid;
        vo.status = entity.status;
        vo.type = entity.type;
        vo.sendType = entity.sendType;
        vo.title = entity.title;
        vo.content = entity.content;
        vo.linkUrl = entity.linkUrl;
        vo.sendTime = entity.sendTime;
        return vo;
    }
}

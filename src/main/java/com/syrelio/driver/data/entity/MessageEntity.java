/*
 * Plain row of the message list. The numeric status, type and sendType codes carry the meanings
 * their field comments give, and nothing here checks them.
 */
package com.syrelio.driver.data.entity;

/**
 * A message in the driver's message list.
 */
public class MessageEntity {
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
}

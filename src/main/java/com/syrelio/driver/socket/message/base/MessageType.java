package com.syrelio.driver.socket.message.base;

/**
 * Kinds of messages a driver sends about itself; serialized by name.
 */
public enum MessageType {
    /** A position report (going on or off duty, picking up, logging out ...). */
    UPLOAD_LOCATION
}

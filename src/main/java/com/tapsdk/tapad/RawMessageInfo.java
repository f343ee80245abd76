/*
 * Fixed MessageInfo over a given default instance; its other two answers are constants.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.MessageLite;

/**
 * Stand-in for the protobuf runtime's raw message info: a proto3 message, not in the message-set
 * wire format, with its default instance.
 */
public final class RawMessageInfo implements MessageInfo {
    /**
     * The only per-message data held; returned as given by getDefaultInstance.
     */
    private final MessageLite defaultInstance;

    public RawMessageInfo(MessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public int getSyntax() {
        // Every instance answers the same syntax constant, whatever message it wraps.
        return 2;
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return false;
    }

    @Override
    public MessageLite getDefaultInstance() {
        return defaultInstance;
    }
}

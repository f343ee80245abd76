package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.a0_2;

/**
 * Stand-in for the protobuf runtime's raw message info: a proto3 message, not in the message-set
 * wire format, with its default instance.
 */
public final class RawMessageInfo implements MessageInfo {
    private final a0_2 defaultInstance;

    public RawMessageInfo(a0_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
    }

    @Override
    public int getSyntax() {
        return 2;
    }

    @Override
    public boolean isMessageSetWireFormat() {
        return false;
    }

    @Override
    public a0_2 getDefaultInstance() {
        return defaultInstance;
    }
}

/*
 * Gives SchemaRegistry a MessageInfo for a message class. It builds a default instance by
 * reflection and wraps it in a RawMessageInfo.
 */
package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.MessageLite;

import java.lang.reflect.Constructor;

/**
 * Stand-in for the protobuf runtime's manifest schema factory: it only gives SchemaRegistry the
 * message info of a message class.
 */
public final class ManifestSchemaFactory {
    public final MessageInfoFactory messageInfoFactory = new MessageInfoFactory();

    public static final class MessageInfoFactory {
        /**
         * The default instance comes from the class's no-argument constructor or, for a message
         * that is only built by parsing (BidResponse), from parsing an empty input; the SDK's
         * messages are plain proto3 messages.
         */
        public MessageInfo messageInfoFor(Class<?> messageType) {
            try {
                try {
                    Constructor<?> constructor = messageType.getDeclaredConstructor();
                    // setAccessible is needed because the constructor may not be public; without
                    // it, newInstance could throw IllegalAccessException.
                    constructor.setAccessible(true);
                    return new RawMessageInfo((MessageLite) constructor.newInstance());
                } catch (NoSuchMethodException e) {
                    // The static parseFrom is invoked with a null receiver. The empty array is
                    // cast to Object so it is passed as the single argument rather than spread as
                    // the varargs array.
                    Object empty = messageType.getMethod("parseFrom", byte[].class).invoke(null, (Object) new byte[0]);
                    return new RawMessageInfo((MessageLite) empty);
                }
            } catch (ReflectiveOperationException e) {
                // Any reflective failure, including a missing parseFrom, becomes an
                // IllegalArgumentException that names the class and keeps the cause.
                throw new IllegalArgumentException("No default instance for " + messageType.getName(), e);
            }
        }
    }
}

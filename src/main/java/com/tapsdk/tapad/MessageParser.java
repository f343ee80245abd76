package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.GeneratedMessageLite;
import com.tapsdk.tapad.protobuf.MessageLite;

/**
 * Protocol Buffers 消息解析器
 */
public interface MessageParser {
    /**
     * 解析 Protocol Buffers 消息
     *
     * @param inputStream 待解析的输入
     * @return 解析后的消息对象
     */
    GeneratedMessageLite parse(MessageLite inputStream);
}

package com.tapsdk.tapad;

import com.tapsdk.tapad.protobuf.GeneratedMessageLite;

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
    GeneratedMessageLite parse(com.tapsdk.tapad.protobuf.a0_2 inputStream);
}

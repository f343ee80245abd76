package com.tapsdk.tapad;

/**
 * Stand-in for the protobuf runtime's structural message info, which SchemaRegistry does not
 * build schemas from.
 */
public abstract class StructuralMessageInfo implements MessageInfo {
}

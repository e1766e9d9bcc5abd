/*
 * Kinds of chat message; the constants carry no data or behaviour.
 */
package com.elvelix.chat.message;

public enum MessageKind {
    DEFAULT,
    SYSTEM,
    INPUT;
}

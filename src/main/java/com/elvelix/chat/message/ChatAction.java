/*
 * Enumerates five chat actions, from colour through emoji, with no per-constant data.
 */
package com.elvelix.chat.message;

public enum ChatAction {
    COLOR,
    COPY,
    PASTE,
    CUT,
    EMOJI
}

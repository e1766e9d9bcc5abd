/* Stand-in for the game's StringUtil: the chat-message trimming the mod calls. */
package net.minecraft.util;

public final class StringUtil {
    private static final int MAX_CHAT_LENGTH = 256;

    private StringUtil() {
    }

    /** trimChatMessage: cuts a chat line to the 256 characters the game sends */
    public static String m_216469_(String message) {
        return message.length() <= MAX_CHAT_LENGTH ? message : message.substring(0, MAX_CHAT_LENGTH);
    }
}

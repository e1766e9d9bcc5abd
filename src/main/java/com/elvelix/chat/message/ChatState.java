/*
 * Static client chat state shared between classes; muteUntil is an epoch-millisecond deadline set
 * by MuteTimePacket.
 */
package com.elvelix.chat.message;

import java.util.ArrayList;
import java.util.List;

public class ChatState {

    public static short tps;
    public static short ping;
    public static long muteUntil = 0;
    public static final List<String> mutedNames = new ArrayList<>();
    public static boolean hasModerChat;

    public static void setModerChat(boolean hasModerChat) {
        ChatState.hasModerChat = hasModerChat;
        // Only true triggers updateModerTab.
        if(hasModerChat)
            ChatTabManager.getInstance().updateModerTab();
    }
}

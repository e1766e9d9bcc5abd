/* Stand-in for the game's GameNarrator: the narrator is off, so nothing is spoken. */
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class GameNarrator {

    /** sayNow */
    public void m_168785_(Component message) {
    }
}

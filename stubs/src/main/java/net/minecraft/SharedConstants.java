/* Stand-in for the game's SharedConstants: which characters chat allows. */
package net.minecraft;

public final class SharedConstants {
    private SharedConstants() {
    }

    /** isAllowedChatCharacter: not the code sign, not a control character. */
    public static boolean m_136188_(char c) {
        return c != '§' && c >= ' ' && c != 127;
    }
}

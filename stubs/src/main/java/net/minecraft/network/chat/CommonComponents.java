/* Stand-in for the game's CommonComponents: shared ready-made components. */
package net.minecraft.network.chat;

public final class CommonComponents {
    /** NARRATION_SEPARATOR: put between two narrated parts */
    public static final Component f_178388_ = Component.m_237113_(". ");
    /** EMPTY */
    public static final Component f_237098_ = Component.m_237119_();

    private CommonComponents() {
    }
}

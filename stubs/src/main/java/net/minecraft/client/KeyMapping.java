/* Stand-in for the game's KeyMapping: a key binding whose held state the host sets. */
package net.minecraft.client;

public class KeyMapping {
    private boolean down;

    /** isDown */
    public boolean m_90857_() {
        return down;
    }

    /** setDown */
    public void m_7249_(boolean down) {
        this.down = down;
    }
}

/* Stand-in for the game's MouseHandler: the pointer's position in window pixels, set by the host. */
package net.minecraft.client;

public class MouseHandler {
    private double x;
    private double y;

    /** xpos */
    public double m_91589_() {
        return x;
    }

    /** ypos */
    public double m_91594_() {
        return y;
    }

    /** Moves the pointer to (x, y) in window pixels (the gui scale times gui pixels). */
    public void setPosition(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

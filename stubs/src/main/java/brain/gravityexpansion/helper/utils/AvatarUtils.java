/* Stand-in for the server library's AvatarUtils: a player's head picture; the stand-in renderer draws nothing. */
package brain.gravityexpansion.helper.utils;

import net.minecraft.client.gui.GuiGraphics;

public final class AvatarUtils {

    private AvatarUtils() {
    }

    /** The head picture of the player of this name. */
    public static Avatar getAvatar(String name) {
        return new Avatar();
    }

    public static final class Avatar {
        private Avatar() {
        }

        /** Draws the head stretched to w x h at (x, y) with the given opacity. */
        public void draw(GuiGraphics graphics, double x, double y, double w, double h, float alpha) {
        }
    }
}

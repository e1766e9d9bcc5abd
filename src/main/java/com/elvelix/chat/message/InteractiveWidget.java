package com.elvelix.chat.message;

public interface InteractiveWidget extends Drawable {
    boolean isMouseOver(final double mouseX, final double mouseY);

    void mouseDragged(final double mouseX, final double mouseY);

    void onMouseClicked(final double mouseX, final double mouseY, final int button);

    void setVisible(final boolean visible);

    boolean isVisible();

    /**
     * Scroll, key, character and tick hooks are optional; the key and character defaults return
     * false.
     */
    default void onMouseScrolled(final int scroll) {
    }

    default boolean onKeyPressed(final int key, final int scan, final int modifiers) {
        return false;
    }

    default boolean onCharTyped(final char key, final int keyCode) {
        return false;
    }

    default void tick() {
    }
}

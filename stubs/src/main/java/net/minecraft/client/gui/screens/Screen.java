/* Stand-in for the game's Screen: its size, the focused widget, the default key and mouse handling, and the Shift/Control key tests. */
package net.minecraft.client.gui.screens;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {
    private static final int SHIFT = 1;
    private static final int CONTROL = 2;
    private static final int ALT = 4;

    /** The modifier keys held down now, as GLFW bits (1 Shift, 2 Control, 4 Alt); the host keeps it current. */
    private static int heldModifiers;

    /** minecraft */
    public Minecraft f_96541_;
    /** font */
    public Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    @Nullable
    private AbstractWidget focused;

    protected Screen(Component title) {
    }

    /** Host hook: the modifier keys now held down (GLFW bits: 1 Shift, 2 Control, 4 Alt). */
    public static void setHeldModifiers(int modifiers) {
        heldModifiers = modifiers;
    }

    /** init: takes the game and the size, drops the focus, builds the screen, then tells Forge. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7522_(null);
        m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    /** init: builds the screen's contents. */
    protected void m_7856_() {
    }

    /** resize: builds the screen again at the new size. */
    public void m_6574_(Minecraft minecraft, int width, int height) {
        m_6575_(minecraft, width, height);
    }

    /** render: a screen with no widgets of its own draws nothing. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** tick */
    public void m_86600_() {
    }

    /** removed: called when another screen replaces this one. */
    public void m_7861_() {
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** keyPressed: Escape closes; other keys go to the focused widget. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    /** charTyped: goes to the focused widget. */
    public boolean m_5534_(char character, int modifiers) {
        return focused != null && focused.m_5534_(character, modifiers);
    }

    /** mouseClicked: a screen with no widgets of its own takes no click. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseReleased */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseScrolled */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** mouseMoved */
    public void m_94757_(double mouseX, double mouseY) {
    }

    /** setFocused: the old widget loses the focus, the new one gets it. */
    public void m_7522_(@Nullable AbstractWidget widget) {
        if (focused != null) {
            focused.m_93692_(false);
        }
        focused = widget;
        if (widget != null) {
            widget.m_93692_(true);
        }
    }

    /** getFocused */
    @Nullable
    public AbstractWidget m_7222_() {
        return focused;
    }

    /** hasShiftDown */
    public static boolean m_96638_() {
        return (heldModifiers & SHIFT) != 0;
    }

    /** hasControlDown */
    public static boolean m_96637_() {
        return (heldModifiers & CONTROL) != 0;
    }

    /** isSelectAll: Control+A */
    public static boolean m_96634_(int key) {
        return key == 65 && controlAlone();
    }

    /** isCopy: Control+C */
    public static boolean m_96632_(int key) {
        return key == 67 && controlAlone();
    }

    /** isPaste: Control+V */
    public static boolean m_96630_(int key) {
        return key == 86 && controlAlone();
    }

    /** isCut: Control+X */
    public static boolean m_96628_(int key) {
        return key == 88 && controlAlone();
    }

    private static boolean controlAlone() {
        return (heldModifiers & (SHIFT | CONTROL | ALT)) == CONTROL;
    }
}

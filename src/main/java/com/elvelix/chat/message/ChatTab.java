/*
 * Models one tab in the chat tab bar: an id, a label, an optional icon, the message types it
 * shows, a primary type that draws its background and counter, and a badge count. Width and x
 * position are worked out lazily and cached, and x chains from the parent tab, so tabs line up
 * left to right. render recomputes the hover flags that onMouseClicked later reads, so a click
 * acts on the state from the last frame drawn. Selecting and closing go through the ChatManager
 * singleton.
 */
package com.elvelix.chat.message;

import com.mojang.blaze3d.platform.GlStateManager;
import com.elvelix.chat.client.core.render.IRenderResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.NonNull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;

public class ChatTab {
    final int tabId;
    final String label;
    /**
     * -1 means not measured yet; getWidth fills it in from the label.
     */
    int width = -1;
    /**
     * -1 means derive from the parent on the first getXPos call.
     */
    int xPos = -1;
    Runnable action;
    ChatTab parent = null;
    IRenderResource icon;
    List<MessageType> components = new ArrayList<>();
    private boolean closable = false;
    private MessageKind behavior;
    boolean hovered = false;
    boolean closeHovered = false;
    int badge = 0;
    MessageType primary;

    /**
     * Unlike the width-taking constructors, this one stores the text as given, without passing it
     * through I18n.m_118938_.
     */
    public ChatTab(int id, String text, int xPos) {
        this.tabId = id;
        this.label = text;
        this.xPos = xPos;
    }

    public ChatTab(int id, String text, int width, int xPos) {
        this.tabId = id;
        this.label = I18n.m_118938_(text);
        this.width = width;
        this.xPos = xPos;
    }

    /**
     * Delegates with width -1, so the width is measured from the translated label on first use.
     */
    public ChatTab(int id, String text, int xPos, Runnable runnable) {
        this(id, text, -1, xPos);
        this.action = runnable;
    }

    public ChatTab(int id, String text, int width, int xPos, Runnable runnable) {
        this(id, text, width, xPos);
        this.action = runnable;
    }

    public ChatTab setParent(ChatTab tab) {
        this.parent = tab;
        return this;
    }

    public ChatTab makeClosable() {
        this.closable = true;
        return this;
    }

    public ChatTab setIcon(@NonNull IRenderResource icon) {
        this.icon = icon;
        this.icon.setTab(this);
        return this;
    }

    public ChatTab addComponent(MessageType type) {
        this.components.add(type);
        return this;
    }

    public ChatTab addComponents(MessageType... types) {
        this.components.addAll(Arrays.asList(types));
        return this;
    }

    public ChatTab select() {
        ChatManager.getInstance().switchTab(this);
        return this;
    }

    public ChatTab setPrimary(MessageType primary) {
        this.primary = primary;
        return this;
    }

    /**
     * Icon tabs report 16 without caching, so an icon is only sized this way while width is unset.
     * Example: a label 40 pixels wide caches 46, and a closable tab reports 56. The extra 10 for
     * the close mark is never stored.
     */
    public int getWidth() {
        if (width == -1) {
            if (icon != null)
                return 16;
            width = Minecraft.m_91087_().f_91062_.m_92895_(this.getText()) + 6;
        }
        if (closable)
            return width + 10;
        return width;
    }

    public int getXPos() {
        if (xPos == -1 && parent != null) {
            // Cached after the first call, so later changes to the parent's position do not move
            // this tab. Example: parent at 10 with width 46 and INPUT behaviour gives 57; any
            // other behaviour gives 56.
            xPos = parent.getXPos() + parent.getWidth() + ((behavior == MessageKind.INPUT) ? 1 : 0);
        }
        return xPos;
    }

    public ChatTab setBehavior(MessageKind behavior) {
        this.behavior = behavior;
        return this;
    }

    public void render(GravityChatScreen chat, GuiGraphics graphics, int y, int mx, int my) {
        // Both edges are inclusive, so the hit box is 17 pixels tall.
        this.hovered = mx >= getXPos() && my >= y && mx <= getXPos() + this.getWidth() && my <= y + 16;
        if (icon != null) {
            GlStateManager._enableBlend();
            // Standard alpha blending (source alpha, one minus source alpha) for the icon
            // background.
            GlStateManager._blendFunc(770, 771);
            icon.drawWBack(graphics, getXPos(), y, getWidth(), 16, 1, 1, hovered);
            // The label is split on ';' into tooltip lines, but only for INPUT or SYSTEM tabs.
            if (hovered && (behavior == MessageKind.INPUT || behavior == MessageKind.SYSTEM))
                GravityChatScreen.setTooltip(Arrays.asList(label.split(";")));
            GlStateManager._disableBlend();
        }
        if (primary != null)
            primary.renderTab(graphics, this, y, getWidth(), hovered);
        if (!getComponents().isEmpty()) {
            // Centres the text in the width without the close area. Example: cached width 46 on a
            // closable tab centres at x + 23, not x + 28.
            int centerX = getXPos() + (getWidth() - (closable ? 10 : 0)) / 2;
            // The active tab and the hovered tab draw fully opaque with a stronger shadow; the
            // others draw faint.
            boolean active = hovered || ChatManager.getInstance().getCurrentTab() == this;
            ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, getText(), centerX - ChatFonts.extraBold12.width(getText()) / 2f, y + 3.5f, (active) ? 0xFFFFFFFF : 0x4DFFFFFF, (active) ? 0.5f : 0.1f);
        }
        if (closable) {
            // The close zone is the rightmost 10 pixels and the top 10 rows of the tab.
            closeHovered = mx >= getXPos() + this.getWidth() - 10 && my >= y && mx <= getXPos() + this.getWidth() && my <= y + 10;
            // Also clipped to the bar's visible strip, from x 15 to 70 pixels short of the chat
            // width.
            closeHovered = closeHovered && (mx >= 15 && mx <= ChatConfig.width - 70);
            if (closeHovered)
                GravityChatScreen.setTooltip(Arrays.asList(I18n.m_118938_("tooltip.gravityexpansion.chat.tab.close").split(";")));
            // The mark turns red when any part of the tab is hovered, not only the close zone.
            graphics.m_280137_(chat.getFont(), "x", getXPos() + getWidth() - 5, y + 3, (hovered) ? 0xFF0000 : 0xAAAAAA);
            graphics.m_280246_(1,1,1,1);
        }
        // The counter sits 8 pixels in from the right edge and 3 above the tab, and needs a
        // primary type to draw it.
        if (badge > 0 && primary != null)
            primary.renderCounter(graphics, (getXPos() + getWidth() - 8), y - 3, badge);
    }

    /**
     * Same box as the hover test in render, but computed on demand for any row y.
     */
    protected boolean isMouseOver(int mx, int my, int y) {
        int x = this.getXPos();
        return mx >= x && mx <= x + this.getWidth() && my >= y && my <= y + 16;
    }

    /**
     * An action takes priority over closing and switching; close and switch rely on the flags set
     * by the latest render.
     */
    public void onMouseClicked(GravityChatScreen chat, int mx, int my) {
        if (action != null)
            action.run();
        else if (closable && closeHovered) {
            ChatManager.getInstance().removeTab(this);
        } else if (hovered) {
            ChatManager.getInstance().switchTab(this);
        }
    }

    public int getId() {
        return tabId;
    }

    public String getText() {
        return label;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setXPos(int xPos) {
        this.xPos = xPos;
    }

    public List<MessageType> getComponents() {
        return components;
    }

    public boolean isClosable() {
        return closable;
    }

    public MessageKind getBehavior() {
        return behavior;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public MessageType getPrimary() {
        return primary;
    }
}

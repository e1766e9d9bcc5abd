/*
 * Draws and drives a chat screen: a framed, scrollable message area, a tab strip, an input box
 * with suggestions, two side panels, a player action menu and an opacity slider popup. Scroll
 * position lives in static fields shared by every instance, so wheel, key, drag and tab-switch
 * handlers move targetScroll and m_88315_ eases scrollOffset toward it. filter is assigned only in
 * m_7856_, and the input handlers, the drawing pass and the input box's narration all dereference
 * it, so m_7856_ must run first. m_6375_ offers each click to the filter, resize edge, scrollbar,
 * player menu, slider popup, input menu and panels in that order, then to tabs and messages.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.AvatarUtils;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.players.Player;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import it.unimi.dsi.fastutil.objects.Object2FloatArrayMap;
import it.unimi.dsi.fastutil.objects.Object2FloatMap;

import java.awt.Color;
import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.StringUtil;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

public class GravityChatScreen extends AbstractChatScreen implements BooleanConsumer {
    /**
     * Holds each tab's targetScroll keyed by tab text. onTabSwitch writes to it and onTabRemoved
     * removes from it; a tab with no entry reads the map's default of 0, the unscrolled position.
     */
    private static final Object2FloatMap<String> tabScrollCache = new Object2FloatArrayMap<>();
    /**
     * The panels are static and shared by every instance. The constructor hides only menuPanel, so
     * sidePanel's visibility carries over into a newly built screen.
     */
    private static final SmilePanel sidePanel = new SmilePanel();
    private static final ChatMenuPanel menuPanel = new ChatMenuPanel();
    /**
     * Cleared during each drawing pass before messages are drawn, refilled through setTooltip, and
     * shown after the messages only if something filled it in that pass.
     */
    private static final List<String> tooltipLines = new ArrayList<>();
    private final String defaultText;
    private final ChatInputMenu inputMenu;
    public SymbolEditBox inputBox;
    boolean scrolling = false;
    /**
     * Scrollbar thumb bounds in screen coordinates, written by updateScrollbar. They stay -1 until
     * the content first grows taller than the visible area.
     */
    double scrollbarTop = -1;
    double scrollbarBottom = -1;
    /**
     * Offset from the thumb's top to the grab point, recorded by checkScrollbarHit, so a drag
     * keeps that point under the pointer.
     */
    double dragAnchor = -1;
    boolean resizing = false;
    /**
     * Reset to null in each drawing pass and drawn as an item tooltip only if set again through
     * setHoverItem during that pass.
     */
    static ItemStack hoverItem = null;
    /**
     * Held while the ConfirmLinkScreen opened by handleClickEvent is showing; accept consumes it
     * and clears it.
     */
    URI pendingUrl = null;
    /**
     * Pixel offset actually drawn, moved toward targetScroll by m_88315_. Both are clamped to 0 ..
     * getTotalHeight() - ChatConfig.height + 25, and 0 shows the newest messages.
     */
    private static float scrollOffset = 0;
    private static float targetScroll = 0;
    /**
     * Non-null while the player action menu is open. Any click or typed character clears it.
     */
    private Player selectedPlayer;
    private int menuX = -1;
    private int menuY = -1;
    /**
     * Captured by setMenuTarget when the menu opens. It decides both the row label and which
     * command the ignore row sends.
     */
    private boolean isIgnored = false;
    /**
     * Set through openContext; while true the opacity slider popup is drawn and takes every click.
     */
    private boolean contextVisible;
    private boolean draggingSlider;
    public MessageFilter filter;

    /**
     * Both panel fields are set up here, but filter stays null until m_7856_. The input box's
     * narration appends the filter's message, so it works only after m_7856_ has run.
     */
    public GravityChatScreen(final String defaultText) {
        this.defaultText = defaultText;
        GravityChatScreen.menuPanel.visible = false;
        this.inputBox = new SymbolEditBox(this) {
            @Override
            @NotNull
            protected MutableComponent m_5646_() {
                return super.m_5646_().m_7220_(GravityChatScreen.this.filter.getNarrationMessage());
            }
        };
        this.inputMenu = new ChatInputMenu(this);
    }

    /**
     * The menu is drawn and hit-tested from menuY minus three 20-pixel rows, so y marks the bottom
     * of the three action rows. Names are compared lower-cased, the same form the ignore click
     * adds and removes.
     */
    public void setMenuTarget(Player player, int x, int y) {
        this.selectedPlayer = player;
        this.menuX = x;
        this.menuY = y;
        this.isIgnored = ChatState.mutedNames.contains(player.getName().toLowerCase());
    }

    @Override
    public void accept(boolean confirmed) {
        if (confirmed) {
            GuiApi.browse(pendingUrl);
        }
        this.pendingUrl = null;
        f_96541_.m_91152_(this);
    }

    public void m_7856_() {
        this.inputMenu.initWidgets();
        final boolean hasIcon = ChatManager.getInstance().getCurrentTab().getPrimary().hasTabIcon();
        // A tab icon shifts the box right by 10 and narrows it by 10, so the right edge stays
        // fixed. With ChatConfig.width 300 that is x 14, width 192 with an icon and x 4, width 202
        // without; both end at 206.
        this.inputBox.setBounds(hasIcon ? 14 : 4, f_96544_ - 14, ChatConfig.width - (hasIcon ? 108 : 98), 14);
        this.inputBox.m_94199_(256);
        this.inputBox.m_94182_(false);
        m_7522_(this.inputBox);
        // The default text is set before the responder is installed. Otherwise the responder would
        // run and dereference filter, which is not created until the end of this method.
        this.inputBox.m_94144_(this.getDefaultText());
        this.inputBox.m_94151_(text -> {
            // The filter is inactive while the box still holds exactly defaultText, so the
            // prefilled text gets no suggestions.
            filter.setActive(!text.equals(this.defaultText));
            filter.updateSuggestions();
        });
        this.inputBox.m_94190_(false);
        GravityChatScreen.menuPanel.posX = 2;
        GravityChatScreen.menuPanel.posY = f_96544_ - 12 - ChatConfig.height;
        ChatManager.resetHistoryIndex();
        ChatTabManager.getInstance().layoutInputTabs(this);
        ChatTabManager.getInstance().layoutSystemTabs(this);
        // The filter is created last, after the input box and tabs are laid out, and is refreshed
        // at once so suggestions match the initial text.
        this.filter = new MessageFilter(f_96541_, this, this.inputBox, f_96547_, false, false, 1, 10, true, -805306368);
        this.filter.updateSuggestions();
    }

    @Override
    public void m_6574_(@NotNull final Minecraft minecraft, final int mx, final int my) {
        super.m_6574_(minecraft, mx, my);
        this.filter.updateSuggestions();
    }

    @Override
    public void m_88315_(@NotNull final GuiGraphics graphics, final int mx, final int my, final float partialTick) {
        GlStateManager._enableBlend();
        if (scrollOffset != targetScroll) {
            final float gap = Math.abs(targetScroll - scrollOffset);
            // The step is max(10, gap) * 5 divided by the value from m_260875_, capped at gap so
            // the offset never overshoots. Gap 40 with a divisor of 60 gives about 3.3 pixels this
            // pass; gap 4 gives 50/60, about 0.83 pixels.
            final float step = Math.min(Math.max(10.0f, gap) * 5.0f / Minecraft.m_91087_().m_260875_(), gap);
            if (scrollOffset < targetScroll) {
                scrollOffset += step;
            } else {
                scrollOffset -= step;
            }
        }
        final ChatManager chatManager = ChatManager.getInstance();
        final MessageType tabType = chatManager.getCurrentTab().getPrimary();
        super.m_88315_(graphics, mx, my, partialTick);
        // Tooltip and hover item are cleared after super has drawn and before messages draw, so
        // only hovers found in this pass are shown.
        GravityChatScreen.tooltipLines.clear();
        GravityChatScreen.hoverItem = null;
        // While the input menu is open it replaces the whole chat view. Only the tabs and the menu
        // are drawn, and the function returns early.
        if (this.inputMenu.isVisible()) {
            ChatTabManager.getInstance().render(this, graphics, mx, my);
            this.inputMenu.draw(graphics, mx, my, partialTick);
            return;
        }
        final boolean hoverField = this.inputBox.contains(mx, my);
        final float hSize = ChatConfig.height - 20;
        final float wSize = ChatConfig.width - 2;
        drawFrame(graphics, 2, f_96544_ - 18 - hSize, wSize, hSize);
        int lineField = ChatConfig.width;
        lineField -= 89;
        // The countdown appears only on the TRADE tab while muteUntil is in the future. 125000 ms
        // remaining gives minutes 2 and seconds 5, shown as "02:05".
        if (tabType == MessageType.TRADE && ChatState.muteUntil > System.currentTimeMillis()) {
            final int minutes = (int) ((ChatState.muteUntil - System.currentTimeMillis()) / 1000L / 60L);
            final int seconds = (int) ((ChatState.muteUntil - System.currentTimeMillis()) / 1000L % 60L);
            final String time = (minutes < 10 ? ("0" + minutes) : minutes) + ":" + (seconds < 10 ? ("0" + seconds) : seconds);
            final int textWidth = f_96547_.m_92895_(time);
            // Right-aligned so the text ends 2 pixels left of lineField, which is ChatConfig.width
            // - 89.
            graphics.drawString(f_96547_, ChatFormatting.RED + time, lineField - textWidth - 2, f_96544_ - 12.5f, 16777215, false);
        }
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        ChatTabManager.getInstance().render(this, graphics, mx, my);
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        final PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        // Clips message drawing to the area inside the frame, so partly scrolled messages are cut
        // at its edges.
        GuiApi.enableScissor(graphics, 0, f_96544_ - ChatConfig.height + 3, ChatConfig.width + 4, ChatConfig.height - 23);
        final int stepY = ChatConfig.basicDraw ? 2 : 3;
        // The integer part of the offset moves the starting line, and the fraction is applied as a
        // pose translation. For scrollOffset 12.75 the base moves 12 pixels and the stack shifts
        // 0.75, so easing looks smooth.
        final int scrollOffsetInt = Mth.m_14143_(scrollOffset);
        final float offsetY = scrollOffset - scrollOffsetInt;
        stack.m_252880_(0, offsetY, 0);
        int lineY = f_96544_ - 20 + scrollOffsetInt;
        final long currentTime = System.currentTimeMillis();
        // Popups are walked first and stack below the regular messages. The list is iterated under
        // its own lock, the same lock m_6375_ takes.
        synchronized (chatManager.popups) {
            for (final DelayLine msg : chatManager.popups) {
                final long age = currentTime - msg.getTimestamp();
                // pushing grows from 0 to 1 over 500 ms. An entry 250 ms old with a line count of
                // 18 reserves only 9 pixels, so new entries slide the older ones up.
                final float pushing = Math.min(1.0f, age / 500.0f);
                lineY -= (int) (msg.getLineCount() * pushing) + stepY;
                // Entries outside the visible band are skipped, but lineY has already moved, so
                // the entries above keep their positions.
                if (lineY > f_96544_ - 25 || lineY < f_96544_ - (25 + msg.getLineCount()) - ChatConfig.height) continue;
                graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
                // While the pointer is over the input box or the side panel, messages get x -10 so
                // nothing in them reacts to hover.
                msg.render(graphics, 4, lineY, hoverField || sidePanel.isHovered() ? -10 : mx, my, 1.0f, pushing);
            }
        }
        final List<ChatRenderer> messages = chatManager.getCurrentMessages();
        final int start = lineY;
        for (final ChatRenderer msg : messages) {
            final long age = currentTime - msg.getTimestamp();
            final float pushing = Math.min(1.0f, age / 500.0f);
            // Only the first regular message gets the partial slide-in height. stepY is at least
            // 2, so lineY leaves start after one iteration and later messages use their full line
            // count.
            lineY -= ((lineY == start) ? ((int) (msg.getLineCount() * pushing)) : msg.getLineCount()) + stepY;
            if (lineY > f_96544_ - 25 || lineY < f_96544_ - (25 + msg.getLineCount()) - ChatConfig.height) continue;
            graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
            msg.render(graphics, 4, lineY, hoverField || sidePanel.isHovered() ? -10 : mx, my, 1.0f, pushing);
        }
        graphics.m_280618_();
        stack.m_85849_();
        graphics.m_280024_(10, f_96544_ - ChatConfig.height, ChatConfig.width, f_96544_ - ChatConfig.height - 10, new Color(0).getRGB(), new Color(0).getRGB());
        stack.m_85836_();
        // Each input line past the first lifts the filter output by one font line. lineCount 3
        // shifts it up two lines.
        final int textShift = -Math.max(0, this.inputBox.lineCount - 1);
        stack.m_252880_(0.0f, textShift * f_96547_.f_92710_, 0.0f);
        this.filter.render(graphics, mx, my);
        stack.m_85849_();
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        this.updateScrollbar(graphics, false);
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        stack.m_85836_();
        // Panels are pushed to z 10 so they draw above the messages and the scrollbar.
        stack.m_252880_(0.0f, 0.0f, 10.0f);
        GravityChatScreen.menuPanel.draw(graphics, mx, my, partialTick);
        GravityChatScreen.sidePanel.draw(graphics, mx, my, partialTick);
        stack.m_85849_();
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        this.inputBox.m_88315_(graphics, mx, my, partialTick);
        if (tabType != null && tabType.hasTabIcon()) {
            tabType.renderIcon(graphics, 4.0f, f_96544_ - 14, true, 1.0f);
        }
        graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
        // The open player menu covers the screen with a background rect and returns early, so
        // tooltips, hover items and the opacity popup are not drawn.
        if (this.selectedPlayer != null) {
            final String playerName = this.selectedPlayer.getName();
            final int width = 95;
            final int height = 20;
            int x = this.menuX;
            int y = this.menuY - height * 3;
            GuiApi.drawRect(graphics, 0, 0, f_96543_, f_96544_, AbstractChatScreen.getBackgroundColor().getRGB());
            // The header row with avatar and name sits 30 pixels above the first action row,
            // leaving a 10-pixel gap.
            final int rowY = y - height * 3 / 2;
            GuiApi.drawRect(graphics, x, rowY, width, height, -14737858);
            AvatarUtils.getAvatar(playerName).draw(graphics, x, rowY, height, height, 1.0f);
            ChatFonts.boldItalic14.drawString(stack.m_85850_().m_252922_(), playerName, x + (width - ChatFonts.boldItalic14.width(playerName)) / 2.0f + 8.0f, rowY + 5, 7302297);
            // Row hover uses inclusive bounds on both edges, the same ranges m_6375_ tests, so the
            // highlighted row is the one a click acts on.
            boolean hover = mx >= x && mx <= x + width && my >= y && my <= y + height;
            GuiApi.drawRect(graphics, x, y, width, height, hover ? -13816743 : -14737858);
            GuiApi.drawRect(graphics, x, y + height - 1, width, 1, -6473540);
            ChatFonts.boldItalic14.drawString(stack.m_85850_().m_252922_(), I18n.m_118938_("text.gravityexpansion.chat.write"), x + 8, y + 5, 7302297);
            y += height;
            hover = mx >= x && mx <= x + width && my >= y && my <= y + height;
            GuiApi.drawRect(graphics, x, y, width, height, hover ? -13816743 : -14737858);
            GuiApi.drawRect(graphics, x, y + height - 1, width, 1, -6473540);
            ChatFonts.boldItalic14.drawString(stack.m_85850_().m_252922_(), I18n.m_118938_("text.gravityexpansion.chat." + (this.isIgnored ? "unignored" : "ignored")), x + 8, y + 5, 7302297);
            y += height;
            hover = mx >= x && mx <= x + width && my >= y && my <= y + height;
            GuiApi.drawRect(graphics, x, y, width, height, hover ? -13816743 : -14737858);
            ChatFonts.boldItalic14.drawString(stack.m_85850_().m_252922_(), I18n.m_118938_("text.gravityexpansion.chat.profile"), x + 8, y + 5, 7302297);
            return;
        }
        if (!GravityChatScreen.tooltipLines.isEmpty()) {
            this.renderTooltip(graphics, GravityChatScreen.tooltipLines, mx, my, f_96547_);
        }
        if (GravityChatScreen.hoverItem != null) {
            graphics.m_280153_(f_96547_, GravityChatScreen.hoverItem, mx, my);
        }
        // The popup frame is built from three texture slices: 4-pixel end caps and a middle
        // stretched to width2 - 8.
        if (this.contextVisible) {
            stack.m_85836_();
            GlStateManager._enableBlend();
            stack.m_252880_(0.0f, 0.0f, 300.0f);
            final float width2 = 108.0f;
            final float height2 = 16.0f;
            float x2 = ChatConfig.width - width2;
            float y2 = f_96544_ - ChatConfig.height - height2 - 18.0f;
            graphics.m_280246_(1.0f, 1.0f, 1.0f, ChatConfig.alpha);
            final ResourceLocation location = new ResourceLocation("gravitychat", "textures/utils/frame_2.png");
            GuiApi.renderTextureRect(graphics, location, x2, y2, 0.0f, 0.0f, 8.0f, 32.0f, 4.0f, 16.0f, 32.0f, 32.0f);
            GuiApi.renderTextureRect(graphics, location, x2 + 4.0f, y2, 8.0f, 0.0f, 16.0f, 32.0f, width2 - 8.0f, 16.0f, 32.0f, 32.0f);
            GuiApi.renderTextureRect(graphics, location, x2 + width2 - 4.0f, y2, 24.0f, 0.0f, 8.0f, 32.0f, 4.0f, 16.0f, 32.0f, 32.0f);
            graphics.m_280246_(1.0f, 1.0f, 1.0f, 1.0f);
            x2 += 8.0f;
            y2 += 4.0f;
            // The fill width is step * progress and the knob sits at step * (progress - 1). Alpha
            // 0.5 gives progress 50, a fill of about 42.4 and a knob offset of about 41.6.
            final float progress = ChatConfig.alpha * 100.0f;
            final float step = 0.8484849F;
            GuiApi.renderTextureQuad(graphics, new ResourceLocation("gravitychat", "textures/cycle_line.png"), x2, y2 + 2.5f, 92.0, 3.0);
            GuiApi.renderTextureQuad(graphics, new ResourceLocation("gravitychat", "textures/cycle_line_fill.png"), x2, y2 + 2.5f, step * progress, 3.0);
            GuiApi.renderTextureQuad(graphics, new ResourceLocation("gravitychat", "textures/cycle.png"), x2 + step * (progress - 1.0f), y2, 8.0, 8.0);
            stack.m_85849_();
        }
    }

    @Override
    public boolean m_6375_(final double mx, final double my, final int button) {
        // The filter gets the first chance at every click; when it takes one, nothing else sees
        // it.
        if (filter.mouseClicked(mx, my, button)) {
            return true;
        }
        // super's result is ignored, so the click goes on through the checks below.
        super.m_6375_(mx, my, button);
        // Starting a resize marks ChatConfig dirty, so m_6348_ saves the new size on release.
        if (!this.resizing && this.isOverResizeEdge((int) mx, (int) my)) {
            this.resizing = true;
            ChatConfig.dirty = true;
            return true;
        }
        if (!this.scrolling && this.checkScrollbarHit((int) mx, (int) my, true)) {
            // A click on the thumb is consumed even when the content is too short to scroll, but
            // dragging starts only when it is tall enough.
            if (ChatManager.getInstance().getTotalHeight() >= ChatConfig.height) this.scrolling = true;
            return true;
        }
        // While the player menu is open, any click closes it after acting on the row under the
        // pointer, and it is always consumed.
        if (this.selectedPlayer != null) {
            final String playerName = this.selectedPlayer.getName();
            final int width = 95;
            final int height = 20;
            final int x = this.menuX;
            final int y = this.menuY - height * 3;
            boolean hoverX = mx >= x && mx <= x + width;
            if (hoverX && my >= y && my <= y + height) {
                ChatTab tab = ChatTabManager.getInstance().getOrCreatePersonalTab(this.selectedPlayer);
                ChatManager.getInstance().switchTab(tab);
            } else if (hoverX && my >= y + height && my <= y + height * 2) {
                if (this.isIgnored) {
                    ChatState.mutedNames.remove(playerName.toLowerCase());
                } else {
                    ChatState.mutedNames.add(playerName.toLowerCase());
                }
                // The command uses isIgnored as it was before this click, so it matches whether
                // the name was just removed or added. isIgnored itself is not flipped because the
                // menu closes and setMenuTarget recomputes it.
                f_96541_.f_91074_.f_108617_.m_246623_((this.isIgnored ? "unignore" : "ignore") + " " + playerName);
            } else {
                try {
                    // Profile opening is wrapped so any failure is printed and the menu still
                    // closes below.
                    if (hoverX && my >= y + height * 2 && my <= y + height * 3 && Desktop.isDesktopSupported()) {
                        Desktop.getDesktop().browse(new URI(System.getenv("URL_WEB") + "/profile/" + this.selectedPlayer.getName()));
                    }
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
            }
            this.selectedPlayer = null;
            return true;
        }
        // A click inside the popup bar over the 92-by-8 track starts a drag and applies the
        // position at once. A click outside the popup closes it and saves ChatConfig. Either way
        // the click is consumed.
        if (this.contextVisible) {
            float x2 = ChatConfig.width - 108;
            float y2 = f_96544_ - ChatConfig.height - 16 - 18;
            final float width2 = 108.0f;
            final float height2 = 16.0f;
            if (mx >= x2 && mx <= x2 + width2 && my >= y2 && my <= y2 + height2) {
                x2 += 8.0f;
                y2 += 4.0f;
                final float width3 = 92.0f;
                final float height3 = 8.0f;
                if (mx >= x2 && mx <= x2 + width3 && my >= y2 && my <= y2 + height3) {
                    this.draggingSlider = true;
                    m_94757_(mx, my);
                }
            } else {
                this.contextVisible = false;
                this.draggingSlider = false;
                ChatConfig.save();
            }
            return true;
        }
        if (this.inputMenu.isVisible() && this.inputMenu.isMouseOver(mx, my)) {
            this.inputMenu.onMouseClicked(mx, my, button);
            return true;
        }
        if (GravityChatScreen.menuPanel.visible && GravityChatScreen.menuPanel.isMouseOver(mx, my)) {
            GravityChatScreen.menuPanel.onMouseClicked(mx, my, button);
            return true;
        }
        if (GravityChatScreen.sidePanel.isVisible() && GravityChatScreen.sidePanel.isMouseOver(mx, my)) {
            GravityChatScreen.sidePanel.onMouseClicked(mx, my, button);
            return true;
        }
        // Tabs and the input box both receive the click; neither stops the other or the message
        // hit-testing below.
        ChatTabManager.getInstance().handleClick(this, (int) mx, (int) my);
        this.inputBox.m_6375_(mx, my, button);
        // Clicks above the message area return false without reaching messages.
        if (my < f_96544_ - ChatConfig.height + 6) return false;
        final int stepY = ChatConfig.basicDraw ? 2 : 3;
        final List<ChatRenderer> messages = ChatManager.getInstance().getCurrentMessages();
        // Message hit-testing walks from the newest message upward, above the popups, using full
        // line counts. Every message whose rows contain the pointer receives mouseClicked.
        int lineY = (int) (f_96544_ - 20 + GravityChatScreen.scrollOffset);
        synchronized (ChatManager.getInstance().popups) {
            for (final DelayLine popup : ChatManager.getInstance().popups) lineY -= popup.getLineCount() + stepY;
        }
        for (final ChatRenderer msg : messages) {
            lineY -= msg.getLineCount() + stepY;
            if (lineY > f_96544_ - 25 || lineY < f_96544_ - (25 + msg.getLineCount()) - ChatConfig.height || !(mx >= 4.0) || !(mx <= ChatConfig.width) || !(my >= lineY) || !(my <= lineY + msg.getLineCount())) continue;
            msg.mouseClicked(4, lineY, (int) mx, (int) my, button);
        }
        return true;
    }

    @Override
    public void m_94757_(final double x, final double y) {
        // Dragging the slider converts pointer x to a 0..100 value along the track, which starts
        // at ChatConfig.width - 100. A pointer 42.4 pixels into the track gives (int)(42.4 /
        // 0.8484849) = 49, so alpha becomes 0.49.
        if (this.draggingSlider) {
            final float trackX = ChatConfig.width - 108 + 8;
            final float step = 0.8484849F;
            ChatConfig.alpha = Mth.m_14045_((int) ((x - trackX) / step), 0, 100) / 100.0f;
            return;
        }
        super.m_94757_(x, y);
        if (this.isMenuPanelOpen()) {
            GravityChatScreen.menuPanel.mouseDragged(x, y);
        }
        if (this.inputMenu.isVisible()) {
            this.inputMenu.mouseDragged(x, y);
        }
        // Maps the thumb position back to an offset. With ChatConfig.height 200, height is 176 and
        // the thumb travels 126 pixels. With total height 500 the scroll range is 324, so a thumb
        // 63 pixels above minY gives scrollOffset 162. targetScroll is set equal so easing does
        // not pull it back.
        if (this.scrolling) {
            final double fullHeight = ChatManager.getInstance().getTotalHeight();
            final double height = ChatConfig.height - 24;
            final double minY = f_96544_ - 66 - 3;
            final double maxY = minY - height + 50;
            double newScrollPosition = y - this.dragAnchor;
            newScrollPosition = Math.max(newScrollPosition, maxY);
            newScrollPosition = Math.min(newScrollPosition, minY);
            final double positionRange = minY - maxY;
            final double scrollRange = fullHeight - height;
            double newScroll = (newScrollPosition - minY) / positionRange * scrollRange;
            GravityChatScreen.scrollOffset = (int) (-newScroll);
            GravityChatScreen.scrollOffset = Math.max(0.0f, GravityChatScreen.scrollOffset);
            GravityChatScreen.scrollOffset = Math.min(GravityChatScreen.scrollOffset, ChatManager.getInstance().getTotalHeight() - ChatConfig.height + 25);
            GravityChatScreen.targetScroll = GravityChatScreen.scrollOffset;
        }
        if (this.resizing) {
            // Width follows the pointer plus 6, kept between 275 and f_96543_ - 14. Height grows
            // as the pointer rises and never drops below 23 plus one font line. Each drag event
            // lays the screen out again and resets scrolling.
            ChatConfig.width = (int) Math.min(Math.max(275.0, x + 6.0), f_96543_ - 14);
            ChatConfig.height = (int) Math.max(23 + f_96547_.f_92710_, f_96544_ - y - 6.0);
            this.resetLayout();
            GravityChatScreen.scrollOffset = 0.0f;
            GravityChatScreen.targetScroll = GravityChatScreen.scrollOffset;
        }
    }

    @Override
    public boolean m_6050_(final double mx, final double my, double dWheel) {
        // Wheel input is clamped to -1..1 before any handler sees it. m_96638_ multiplies a scroll
        // step by 7, and super is still called and its result returned.
        dWheel = Mth.m_14008_(dWheel, -1.0, 1.0);
        if (this.filter.mouseScrolled(dWheel)) {
            return true;
        }
        if (isSidePanelOpen() && GravityChatScreen.sidePanel.isHovered()) {
            GravityChatScreen.sidePanel.onMouseScrolled((int) dWheel);
        } else if (dWheel != 0.0) {
            if (m_96638_()) dWheel *= 7;
            this.scrollBy((int) dWheel);
        }
        return super.m_6050_(mx, my, dWheel);
    }

    @Override
    public boolean m_6348_(final double x, final double y, final int button) {
        // Releasing the button ends every drag. Settings are saved here unless the slider popup is
        // still open, since closing the popup saves them anyway.
        this.scrolling = false;
        this.resizing = false;
        this.draggingSlider = false;
        if (!this.contextVisible && ChatConfig.dirty) ChatConfig.save();
        GravityChatScreen.menuPanel.resetDragging();
        return super.m_6348_(x, y, button);
    }

    @Override
    public boolean m_7933_(final int key, final int scan, final int modifiers) {
        // Key handling order is filter, then the input menu if visible or else the input box, then
        // the screen's own keys.
        if (this.filter.keyPressed(key, scan, modifiers)) return true;
        final boolean handled = this.inputMenu.isVisible() ? this.inputMenu.onKeyPressed(key, scan, modifiers) : this.inputBox.m_7933_(key, scan, modifiers);
        if (handled) return true;
        // Key 256 first closes any open panel; only when none is open does it pass null to
        // f_96541_.m_91152_.
        if (key == 256 && hasOpenPanel()) {
            GravityChatScreen.sidePanel.setVisible(false);
            GravityChatScreen.menuPanel.setVisible(false);
            this.inputMenu.setVisible(false);
            return true;
        }
        if (key == 256) {
            f_96541_.m_91152_(null);
            return true;
        }
        if (key != 257 && key != 335) {
            if (key == 265) {
                this.inputBox.loadSymbols(-1);
                return true;
            }
            if (key == 264) {
                this.inputBox.loadSymbols(1);
                return true;
            }
            if (key == 266) {
                this.scrollBy(1);
                return true;
            }
            if (key == 267) {
                this.scrollBy(-1);
                return true;
            }
            return false;
        }
        // The screen is closed only when sendMessage returns true: the text was empty, or
        // f_96541_.f_91080_ still refers to this screen after sending.
        if (this.sendMessage(this.inputBox.m_94155_())) {
            f_96541_.m_91152_(null);
        }
        return true;
    }

    @Override
    public boolean m_5534_(final char character, final int key) {
        // Typing while the player menu is open closes the menu and discards the character.
        if (this.selectedPlayer != null) {
            this.selectedPlayer = null;
            return true;
        }
        final boolean handled = this.inputMenu.isVisible() ? this.inputMenu.onCharTyped(character, key) : this.inputBox.m_5534_(character, key);
        if (handled) {
            return true;
        }
        return super.m_5534_(character, key);
    }

    @Override
    public EditBox getInputBox() {
        return this.inputBox;
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        ChatTabManager.getInstance().tick();
        this.inputBox.m_94120_();
        if (this.inputMenu.isVisible()) {
            this.inputMenu.tick();
        }
    }

    public boolean sendMessage(String message) {
        // The text is trimmed, inner whitespace collapsed by normalizeSpace, then passed through
        // StringUtil.m_216469_. A message that ends up empty is not sent and returns true.
        message = StringUtil.m_216469_(StringUtils.normalizeSpace(message.trim()));
        if (message.isEmpty()) {
            return true;
        }
        this.inputBox.saveSymbols();
        if (message.startsWith("/")) {
            f_96541_.f_91074_.f_108617_.m_246623_(message.substring(1));
        } else {
            final ChatTab current = ChatManager.getInstance().getCurrentTab();
            if (current != null) {
                final MessageType type = current.getPrimary();
                if (type != null && type.getPrefix() != null) {
                    final String prefix = type.getPrefix();
                    // PERSONAL prefixes take the tab text and the message as format arguments;
                    // other types take only the message.
                    if (type == MessageType.PERSONAL) {
                        message = String.format(prefix, current.getText(), message);
                    } else {
                        // A leading character equal to the prefix's first character is dropped so
                        // it isn't doubled. With prefix "!%s", "!hi" becomes "hi" and then "!hi"
                        // again.
                        if (message.startsWith(String.valueOf(prefix.charAt(0)))) {
                            message = message.substring(1);
                        }
                        message = String.format(prefix, message);
                    }
                }
            }
            // The prefix may itself produce a leading slash, so the formatted text is checked
            // again and sent as a command without the slash.
            if (message.startsWith("/")) {
                f_96541_.f_91074_.f_108617_.m_246623_(message.substring(1));
            } else {
                f_96541_.f_91074_.f_108617_.m_246175_(message);
            }
        }
        return f_96541_.f_91080_ == this;
    }

    /**
     * Saves the previous tab's targetScroll and restores the next tab's, setting scrollOffset too
     * so the switch snaps with no easing. resetLayout passes the same tab twice, which stores and
     * reads back one value and only re-applies the input bounds.
     */
    public void onTabSwitch(final ChatTab prev, final ChatTab next) {
        final boolean hasIcon = ChatManager.getInstance().getCurrentTab().getPrimary().hasTabIcon();
        this.inputBox.setBounds(hasIcon ? 14 : 4, f_96544_ - 14, ChatConfig.width - (hasIcon ? 108 : 98), 14);
        tabScrollCache.put(prev.getText(), targetScroll);
        GravityChatScreen.targetScroll = tabScrollCache.getFloat(next.getText());
        GravityChatScreen.scrollOffset = GravityChatScreen.targetScroll;
    }

    public void onTabRemoved(final ChatTab tab) {
        // Dropping the entry makes a later tab with the same text start unscrolled.
        tabScrollCache.removeFloat(tab.getText());
    }

    public void handleClickEvent(final ClickEvent event, final int type) {
        switch (event.m_130622_()) {
            case OPEN_URL:
                // The link is held in pendingUrl and opened only after the confirm screen reports
                // back through accept.
                this.pendingUrl = parseLinkUri(event);
                f_96541_.m_91152_(new ConfirmLinkScreen(this, event.m_130623_(), false));
                break;
            case RUN_COMMAND:
                // Runs through sendMessage, so the current tab's prefix applies unless the value
                // starts with a slash.
                sendMessage(event.m_130623_());
                break;
            case SUGGEST_COMMAND:
                this.inputBox.m_94144_(event.m_130623_());
                break;
            case COPY_TO_CLIPBOARD:
                Minecraft.m_91087_().f_91068_.m_90911_(event.m_130623_());
                break;
        }
    }

    public void setInputMenuVisible(final boolean show) {
        this.inputMenu.setVisible(show);
    }

    /**
     * Position and scroll are reset on every call, even when hiding. The menu panel is closed so
     * only one panel is open, and x follows the first input tab when one exists.
     */
    public void setSidePanelVisible(final boolean show) {
        GravityChatScreen.sidePanel.setPanelY(f_96544_ - 92);
        GravityChatScreen.sidePanel.setScrollOffset(0);
        if (GravityChatScreen.menuPanel.isVisible()) {
            GravityChatScreen.menuPanel.setVisible(false);
        }
        GravityChatScreen.sidePanel.setVisible(show);
        final Optional<ChatTab> firstTab = ChatTabManager.findFirstInputTab();
        firstTab.ifPresent(tab -> GravityChatScreen.sidePanel.setPanelX(tab.getXPos() - 50));
    }

    public boolean isSidePanelOpen() {
        return GravityChatScreen.sidePanel.isVisible();
    }

    /**
     * Calling this with false still closes the side panel. x is placed 70 pixels left of the first
     * input tab when one exists.
     */
    public void setMenuPanelVisible(final boolean show) {
        GravityChatScreen.menuPanel.posY = f_96544_ - 22;
        if (isSidePanelOpen()) {
            this.setSidePanelVisible(false);
        }
        GravityChatScreen.menuPanel.setVisible(show);
        final Optional<ChatTab> firstTab = ChatTabManager.findFirstInputTab();
        firstTab.ifPresent(tab -> GravityChatScreen.menuPanel.posX = tab.getXPos() - 70);
    }

    public boolean isMenuPanelOpen() {
        return GravityChatScreen.menuPanel.isVisible();
    }

    public void refreshChat() {
        ChatManager.getInstance().rebuildLines();
    }

    /**
     * Used after a resize: tabs are rebuilt, the input box bounds re-applied through onTabSwitch,
     * both panels closed and the input menu's search box updated.
     */
    public void resetLayout() {
        ChatTabManager.getInstance().refreshTabs();
        this.onTabSwitch(ChatManager.getInstance().getCurrentTab(), ChatManager.getInstance().getCurrentTab());
        if (GravityChatScreen.menuPanel.isVisible()) {
            GravityChatScreen.menuPanel.setVisible(false);
        }
        if (GravityChatScreen.sidePanel.isVisible()) {
            GravityChatScreen.sidePanel.setVisible(false);
        }
        if (this.inputMenu != null) {
            this.inputMenu.updateSearchBox();
        }
    }

    protected boolean hasOpenPanel() {
        return GravityChatScreen.sidePanel.isVisible() || GravityChatScreen.menuPanel.isVisible() || this.inputMenu.isVisible();
    }

    private boolean isOverResizeEdge(final int mx, final int my) {
        // Resizing cannot start during a scrollbar drag, so one drag never turns into the other.
        if (this.scrolling) return false;
        return ChatTabManager.isOverScaledTab(mx, my, this);
    }

    private boolean checkScrollbarHit(final double mx, final double my, final boolean update) {
        // The hit area is the 10-pixel column right of the chat width. With update set, the click
        // must fall inside the thumb, and the grab offset is stored.
        if (mx >= ChatConfig.width && mx <= ChatConfig.width + 10) {
            if (my >= (update ? this.scrollbarTop : (this.scrollbarTop - this.dragAnchor))) {
                if (my <= (update ? this.scrollbarBottom : (this.scrollbarTop - this.dragAnchor))) {
                    if (update) this.dragAnchor = my - this.scrollbarTop;
                    return true;
                }
            }
        }
        return false;
    }

    private void scrollBy(final int delta) {
        // Does nothing while the content fits. Each wheel unit moves 18 pixels in basic mode or 36
        // otherwise, so a multiplied delta of 7 moves 252, clamped to the same range used
        // elsewhere.
        if (ChatManager.getInstance().getTotalHeight() < ChatConfig.height - 24) return;
        GravityChatScreen.targetScroll += delta * 9 * (ChatConfig.basicDraw ? 2 : 4);
        GravityChatScreen.targetScroll = Math.max(0.0f, GravityChatScreen.targetScroll);
        GravityChatScreen.targetScroll = Math.min(GravityChatScreen.targetScroll, ChatManager.getInstance().getTotalHeight() - ChatConfig.height + 25);
        this.updateScrollbar(null, true);
    }

    private void updateScrollbar(final GuiGraphics graphics, final boolean update) {
        final double fullHeight = ChatManager.getInstance().getTotalHeight();
        final double height = ChatConfig.height - 24;
        if (fullHeight <= height) return;
        final double minY = f_96544_ - 66 - 3;
        final double maxY = minY - height + 50;
        final double positionRange = minY - maxY;
        final double maxScroll = fullHeight - height;
        // The thumb sits at minY for offset 0 and rises with the offset ratio. With height 176,
        // total 500 and offset 162, the ratio is 0.5 and the 50-pixel thumb top lands 63 pixels
        // above minY.
        final double scrollRatio = GravityChatScreen.scrollOffset / maxScroll;
        final double scrollPosition = minY - scrollRatio * positionRange;
        this.scrollbarTop = scrollPosition;
        this.scrollbarBottom = scrollPosition + 50;
        // With update set only the bounds are refreshed, which is why scrollBy can pass null
        // graphics.
        if (update) {
            return;
        }
        GuiApi.renderTextureQuadBlend(graphics, ChatTextures.SCROLL, ChatConfig.width - 3, scrollPosition, 13.5, 50.0);
    }

    /**
     * Draws a resizable frame from one 256-pixel texture: 8-pixel corners kept at size, side
     * strips stretched to h - 16, and the middle column stretched to w - 16 by h. Alpha comes from
     * ChatConfig.alpha.
     */
    public static void drawFrame(final GuiGraphics graphics, final float x, final float y, final float w, final float h) {
        final PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        stack.m_252880_(x, y, 0.0f);
        graphics.m_280246_(1.0f, 1.0f, 1.0f, ChatConfig.alpha);
        GuiApi.setShaderTexture(ChatTextures.FRAME);
        GuiApi.renderTextureRect(graphics, 0.0f, 0.0f, 0, 0, 8.0f, 8.0f);
        GuiApi.renderTextureRect(graphics, 0.0f, 8.0f, 0.0f, 8.0f, 8.0f, 240.0f, 8.0f, h - 16.0f, 256.0f, 256.0f);
        GuiApi.renderTextureRect(graphics, 0.0f, h - 8.0f, 0, 248, 8.0f, 8.0f);
        GuiApi.renderTextureRect(graphics, 8.0f, 0.0f, 8.0f, 0.0f, 240.0f, 256.0f, w - 16.0f, h, 256.0f, 256.0f);
        GuiApi.renderTextureRect(graphics, w - 8.0f, 0.0f, 248, 0, 8.0f, 8.0f);
        GuiApi.renderTextureRect(graphics, w - 8.0f, 8.0f, 0.0f, 8.0f, 8.0f, 240.0f, 8.0f, h - 16.0f, 256.0f, 256.0f);
        GuiApi.renderTextureRect(graphics, w - 8.0f, h - 8.0f, 248, 248, 8.0f, 8.0f);
        stack.m_85849_();
    }

    public static void resetScroll() {
        // Resets the shared static scroll only when ChatScreenHelper reports an open chat screen.
        ChatScreenHelper.getInstance().getChatScreen().ifPresent(gui -> {
            GravityChatScreen.scrollOffset = 0.0f;
            GravityChatScreen.targetScroll = 0.0f;
        });
    }

    public static void openContext() {
        ChatScreenHelper.getInstance().getChatScreen().ifPresent(gui -> gui.contextVisible = true);
    }

    /**
     * Replaces rather than appends, so the last caller in a drawing pass decides the tooltip.
     */
    public static void setTooltip(final List<String> text) {
        GravityChatScreen.tooltipLines.clear();
        GravityChatScreen.tooltipLines.addAll(text);
    }

    public static void setHoverItem(final ItemStack stack) {
        GravityChatScreen.hoverItem = stack;
    }

    public String getDefaultText() {
        return this.defaultText;
    }
}

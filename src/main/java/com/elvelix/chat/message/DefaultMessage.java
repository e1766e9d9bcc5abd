/*
 * Draws one chat entry: a background, the DEFAULT layout's badge and a "Console" or "Skyhold"
 * header, then the display lines, with an optional avatar in the full layout. rebuildLines fills
 * the display lines from the base Line via base.resize. consumesWord records control words as the
 * delay key, avatar or console flag, and those flags change widths, height and the header.
 * getLineCount caches the pixel height, which only rebuildLines and setHeight reset. render and
 * mouseClicked step down the lines the same way, so each line gets clicks at the y where it was
 * drawn, and ChatConfig.basicDraw picks between the two layouts.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.AvatarUtils;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.parts.Line;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class DefaultMessage implements ChatRenderer {

    /**
     * Lazily captures everything after "<avatar:" up to the first ">", so "<avatar:abc>" yields
     * "abc".
     */
    private static final Pattern AVATAR_PATTERN = Pattern.compile("<avatar:(.+?)>");
    /**
     * Pixel height cached by getLineCount; -1 marks it stale and forces a recompute on the next
     * call.
     */
    protected int cachedHeight = -1;
    /**
     * Display lines built from base; setLines replaces the list object itself and addLine appends
     * to it.
     */
    List<Line> lines = new ArrayList<>();
    Line base;
    long timeCreated;
    private String delayKey;
    private String avatar;
    protected boolean console;

    public DefaultMessage(Line line) {
        base = line;
    }

    @Override
    public void rebuildLines() {
        // Clearing first stops a rebuild from stacking new lines on old ones; the resized lines
        // are copied in, so this.lines stays the same list object.
        lines.clear();
        final List<Line> lines = base.resize(this, getLayout());
        if (lines != null && !lines.isEmpty()) {
            this.lines.addAll(lines);
        }
        // Height depends on the line count, so the cache has to be invalidated after every
        // rebuild.
        cachedHeight = -1;
    }

    @Override
    public void setBase(Line base) {
        this.base = base;
    }

    @Override
    public void addLine(Line line) {
        lines.add(line);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.DEFAULT;
    }

    @Override
    public String getHeaderText() {
        if (lines == null || lines.isEmpty()) {
            return "";
        }
        // Empty string when nothing has been laid out yet, otherwise the first line's text through
        // toUnformatNotHex.
        return lines.get(0).toUnformatNotHex();
    }

    @Override
    public String getLabel() {
        StringBuilder sb = new StringBuilder();
        // Joins every line's formatted text with no separator between lines.
        for (Line line : lines) {
            sb.append(line.toFormat());
        }
        return sb.toString();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int x, int y, int mx, int my, float t, float alpha) {
        graphics.m_280246_(1, 1, 1, alpha);
        final int clrBack = getLayout().getColor();
        // Background is the configured chat width minus 6 wide, and its height comes from
        // getLineCount, which recomputes here if the cache is stale.
        BaseMessage.drawBackground(graphics, x, y, ChatConfig.width - 6, getLineCount(), clrBack, alpha);
        // Basic mode draws the 10px badge at x and the header at x+12; full mode draws the 19px
        // logo, the 21px framed badge and the header at x+26.
        if (ChatConfig.basicDraw) {
            getLayout().renderIcon(graphics, x, y, true, alpha);
            ChatFonts.extraBold16.drawString(graphics.m_280168_().m_85850_().m_252922_(), ChatFormatting.GRAY + (console ? "Console" : "Skyhold"), x + 12, y + .6f, ColorUtils.mulAlpha(0xFFFFFF, alpha));
        } else {
            graphics.m_280246_(1, 1, 1, alpha);
            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.LOGO, x + 1, y + 1, 19, 19);
            getLayout().renderIcon(graphics, x, y, false, alpha);
            ChatFonts.extraBold16.drawString(graphics.m_280168_().m_85850_().m_252922_(), ChatFormatting.GRAY + (console ? "Console" : "Skyhold"), x + 26, y + .6f, ColorUtils.mulAlpha(0xFFFFFF, alpha));
        }
        renderLines(graphics, x, y, mx, my, t, alpha);
    }

    /**
     * Lines are laid out at 9px each. In basic mode the first line starts beside the header (x+70,
     * or x+50 for console), later lines drop to x+12, and one extra pixel goes under the first. In
     * full mode lines start at x+27, 11px below the header, and move 16px right and 1px down when
     * an avatar is drawn.
     */
    private void renderLines(GuiGraphics graphics, int x, int y, int mx, int my, float t, float alpha) {
        final PoseStack stack = graphics.m_280168_();
        final boolean basic = ChatConfig.basicDraw;
        int stX = basic ? (console ? 50 : 70) : 27;
        int ys = y + 1;
        if (basic) {
            // This half-pixel offset is reversed after the loop, so the pose leaves this method as
            // it came in.
            stack.m_252880_(0, .5f, 0);
        } else {
            stack.m_252880_(0, -.5f, 0);
            ys += 11;
            if (avatar != null) {
                // Avatar is a 10x10 image inside a 12x12 frame that sits one pixel up and left of
                // it.
                AvatarUtils.getAvatar(avatar).draw(graphics, stX + 5, ys, 10, 10, alpha);
                graphics.m_280246_(66 / 255f, 90 / 255f, 118 / 255f, alpha);
                GuiApi.renderTextureQuadBlend(graphics, ChatTextures.AVATAR_FRAME, stX + 4, ys - 1, 12, 12);
                graphics.m_280246_(1, 1, 1, alpha);
                stX += 16;
                ys += 1;
            }
        }
        boolean first = true;
        for (Line line : lines) {
            line.render(graphics, x + stX, ys, Color.white.getRGB(), mx, my, alpha);
            Objects.requireNonNull(ChatScreenHelper.getInstance().getFont());
            ys += 9;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = 12;
            }
        }
        if (basic) {
            stack.m_252880_(0, -.5f, 0);
        } else {
            stack.m_252880_(0, .5f, 0);
        }
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int t) {
        final boolean basic = ChatConfig.basicDraw;
        int stX = 0;
        int ys = y + 1;
        int w = 0;
        if (basic) {
            w += 12 + Mth.m_14167_(ChatFonts.extraBold16.width(ChatFormatting.GRAY + (console ? "Console" : "Skyhold")));
        } else {
            w += 26;
        }
        stX += w + 1;
        ys += basic ? 0 : 11;
        if (!basic && avatar != null) {
            stX += 16;
            ys += 1;
        }
        boolean first = true;
        for (Line line : lines) {
            line.click(x + stX, ys, mx, my, t);
            Objects.requireNonNull(ChatScreenHelper.getInstance().getFont());
            ys += 9;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = 12;
            }
        }
    }

    @Override
    public int getLineCount() {
        if (cachedHeight == -1) {
            if (ChatConfig.basicDraw) {
                Objects.requireNonNull(ChatScreenHelper.getInstance().getFont());
                cachedHeight = 1 + (9 * lines.size() + (lines.size() == 1 ? 1 : 0) + (lines.size() > 1 ? 2 : 0));
            } else {
                Objects.requireNonNull(ChatScreenHelper.getInstance().getFont());
                cachedHeight = Math.max(21, 12 + 9 * lines.size()) + (avatar != null && lines.size() == 1 ? 2 : 0);
            }
        }
        return cachedHeight;
    }

    @Override
    public void readSender() {

    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public boolean consumesWord(TextWord word) {
        // Spaces are removed before matching. The checks run in order: delay key, avatar, then the
        // "[CONSOLE]" marker. The first hit stores its value and reports the word as consumed; any
        // other word returns false.
        String s = word.getText().replaceAll(" ", "");
        Matcher matcher = DelayLine.BRACED_PATTERN.matcher(s);
        if (matcher.find()) {
            // Group 1 of DelayLine.BRACED_PATTERN becomes the delay key; a later matching word
            // overwrites it.
            delayKey = matcher.group(1);
            return true;
        }
        matcher = AVATAR_PATTERN.matcher(s);
        if (matcher.find()) {
            avatar = matcher.group(1);
            return true;
        }
        if (s.equals("[CONSOLE]")) {
            console = true;
            return true;
        }
        return false;
    }

    @Override
    public int getLineWidth(int line) {
        if (ChatConfig.basicDraw) {
            int width = ChatConfig.width - 10;
            if (line == 0) {
                width -= (12 + Mth.m_14167_(ChatFonts.extraBold16.width(ChatFormatting.GRAY + (console ? "Console" : "Skyhold"))));
            }
            return width;
        }
        return ChatConfig.width - (38 + (avatar != null && line == 0 ? 13 : 0));
    }

    @Override
    public int getTextWidth(int def) {
        // Ignores def and returns the full-mode width, with no avatar or header adjustment.
        return ChatConfig.width - 38;
    }

    public void onText(String text) {

    }

    @Override
    public void addWord(TextWord text) {

    }

    public List<Line> getLines() {
        return lines;
    }

    public Line getBase() {
        return base;
    }

    @Override
    public long getTimestamp() {
        return timeCreated;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isConsole() {
        return console;
    }

    public void setHeight(int height) {
        // Overrides the cached height directly; the value sticks until the next rebuildLines.
        cachedHeight = height;
    }

    public void setLines(List<Line> lines) {
        // Keeps the caller's list itself, so a later rebuildLines clears and refills that same
        // list.
        this.lines = lines;
    }

    @Override
    public void setTimestamp(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setDelayKey(String delayKey) {
        this.delayKey = delayKey;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setConsole(boolean console) {
        this.console = console;
    }

    @Override
    public boolean equals(final Object o) {
        // Compares line count (which fills the height cache on both sides), timestamp, console
        // flag, lines, base, delay key and avatar. canEqual lets a subclass refuse equality so the
        // relation stays symmetric.
        if (o == this) return true;
        if (!(o instanceof DefaultMessage)) return false;
        final DefaultMessage other = (DefaultMessage) o;
        if (!other.canEqual(this)) return false;
        if (this.getLineCount() != other.getLineCount()) return false;
        if (this.getTimestamp() != other.getTimestamp()) return false;
        if (this.isConsole() != other.isConsole()) return false;
        final Object this$lines = this.getLines();
        final Object other$lines = other.getLines();
        if (this$lines == null ? other$lines != null : !this$lines.equals(other$lines)) return false;
        final Object this$base = this.getBase();
        final Object other$base = other.getBase();
        if (this$base == null ? other$base != null : !this$base.equals(other$base)) return false;
        final Object this$delayKey = this.getDelayKey();
        final Object other$delayKey = other.getDelayKey();
        if (this$delayKey == null ? other$delayKey != null : !this$delayKey.equals(other$delayKey)) return false;
        final Object this$avatar = this.getAvatar();
        final Object other$avatar = other.getAvatar();
        if (this$avatar == null ? other$avatar != null : !this$avatar.equals(other$avatar)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof DefaultMessage;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal messages hash alike; a null field
        // adds 43 and the console flag adds 79 or 97.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getLineCount();
        final long $timeCreated = this.getTimestamp();
        result = result * PRIME + (int) ($timeCreated >>> 32 ^ $timeCreated);
        result = result * PRIME + (this.isConsole() ? 79 : 97);
        final Object $lines = this.getLines();
        result = result * PRIME + ($lines == null ? 43 : $lines.hashCode());
        final Object $base = this.getBase();
        result = result * PRIME + ($base == null ? 43 : $base.hashCode());
        final Object $delayKey = this.getDelayKey();
        result = result * PRIME + ($delayKey == null ? 43 : $delayKey.hashCode());
        final Object $avatar = this.getAvatar();
        result = result * PRIME + ($avatar == null ? 43 : $avatar.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Calls getLineCount, so printing a message can fill the height cache.
        return "DefaultMessage(height=" + this.getLineCount() + ", lines=" + this.getLines() + ", base=" + this.getBase() + ", timeCreated=" + this.getTimestamp() + ", delayKey=" + this.getDelayKey() + ", avatar=" + this.getAvatar() + ", console=" + this.isConsole() + ")";
    }

    public String getDelayKey() {
        return this.delayKey;
    }
}

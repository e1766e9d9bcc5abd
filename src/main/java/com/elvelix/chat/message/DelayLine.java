/*
 * A chat message that shows a countdown: consumesWord takes control words out of the text and
 * fills in the tag and duration, then render draws the header, a label with the remaining time and
 * a bar that shrinks from full width to empty over durationMillis counted from timeCreated.
 * isExpired reports when that time is over. equals and hashCode compare tagged messages by tag
 * alone.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;
import brain.gravityexpansion.helper.utils.NumberUtils;

import com.mojang.blaze3d.platform.GlStateManager;
import com.elvelix.chat.client.core.parts.Line;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A message with a countdown bar. Its tag and duration come from control words read in
 * consumesWord.
 */
public class DelayLine extends DefaultMessage {

    /**
     * The lazy group captures the text between a brace and the next closing brace, so "{boss}"
     * yields "boss"; find() also matches it inside a longer word.
     */
    public static final Pattern BRACED_PATTERN = Pattern.compile("\\{(.+?)\\}");
    /**
     * Matches "<30>" as 30 seconds but not "<500m>", because the digits must be followed directly
     * by '>'.
     */
    private static final Pattern SECONDS_PATTERN = Pattern.compile("<(\\d+)>");
    private static final Pattern MILLIS_PATTERN = Pattern.compile("<(\\d+)m>");

    /**
     * The calls below treat this texture as 520 by 24, taking the track from the row at v 0 and
     * the fill from the row at v 12, each as an 8-wide left cap, a 504-wide middle and an 8-wide
     * right cap.
     */
    private  static final ResourceLocation CYCLE_TEXTURE = new ResourceLocation("gravitychat", "textures/utils/cycle_line.png");

    /**
     * Null until a braced word is consumed; it is the key for equals, hashCode and getKey.
     */
    private String tag;
    /**
     * Set by "<N>" (times 1000) or "<Nm>"; stays 0 if neither word appears.
     */
    private long durationMillis;

    /**
     * Label template cached on first render so getLabel is read only once.
     */
    private String timeFormat;

    public DelayLine(Line lines) {
        super(lines);
    }

    /**
     * Example: created at 10000 with 5000 ms gives expired from 10000 + 5000 = 15000 on; with
     * duration 0 it is expired at once.
     */
    public boolean isExpired() {
        return timeCreated + durationMillis <= System.currentTimeMillis();
    }

    @Override
    public MessageType getLayout() {
        return MessageType.DELAY;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int x, int y, int mx, int my, float t, float alpha) {
        graphics.m_280246_(1f, 1f, 1f, alpha);
        int clrBack = getLayout().getColor();
        // The background spans the configured width minus 6 and is as tall as getLineCount.
        BaseMessage.drawBackground(graphics, x, y, ChatConfig.width - 6, getLineCount(), clrBack, alpha);

        // Basic mode puts the icon and header text at x + 12; otherwise a 19 by 19 logo comes
        // first and the header moves to x + 26.
        if (ChatConfig.basicDraw) {
            getLayout().renderIcon(graphics, x, y, true, alpha);

            ChatFonts.extraBold16.drawString(graphics.m_280168_().m_85850_().m_252922_(), ChatFormatting.GRAY + (console ? "Console" : "Moonbrook"), x + 12, y + 0.6f, ColorUtils.mulAlpha(16777215, alpha));
        } else {
            graphics.m_280246_(1f, 1f, 1f, alpha);

            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.LOGO, x + 1, y + 1, 19, 19);

            getLayout().renderIcon(graphics, x, y, false, alpha);

            ChatFonts.extraBold16.drawString(graphics.m_280168_().m_85850_().m_252922_(), ChatFormatting.GRAY + (console ? "Console" : "Moonbrook"), x + 26, y + 0.6f, ColorUtils.mulAlpha(16777215, alpha));
        }

        boolean basicDraw = ChatConfig.basicDraw;
        Minecraft mc = Minecraft.m_91087_();

        // The label is read once on first draw; its %s stands for the remaining time. Once
        // expired, the remaining time goes negative.
        if (timeFormat == null) timeFormat = getLabel();

        // Remaining time is duration minus elapsed, e.g. 30000 - 12000 = 18000 ms is formatted
        // into the %s slot.
        String text = timeFormat.replace("%s", NumberUtils.formatTime(TimeUnit.MILLISECONDS, durationMillis - (System.currentTimeMillis() - timeCreated), true, NumberUtils.FormatTimeType.FIRST_DOUBLE));
        // In basic mode the label sits on the header row at x + 68; otherwise at x + 32 and 14
        // pixels lower.
        graphics.m_280056_(mc.f_91062_, text, x + (basicDraw ? 68 : 32), y + 1 + (basicDraw ? 0 : 14), ColorUtils.mulAlpha(16777215, alpha), false);

        x += basicDraw ? 9 : 32;
        // Moves the origin to the bar, 9 or 10 pixels above the bottom of the message.
        y += getLineCount() - (basicDraw ? 9 : 10);

        float width = ChatConfig.width - (basicDraw ? 27 : 50);

        graphics.m_280246_(1f, 1f, 1f, alpha);

        GlStateManager._enableBlend();

        // The empty track is drawn at full width: a 4-wide left cap, a middle of width - 8, and a
        // right cap starting at width - 4.
        GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x, y, 0.0F, 0.0F, 8.0F, 12.0F, 4.0F, 4.0F, 520.0F, 24.0F);
        GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x + 4, y, 8.0F, 0.0F, 504.0F, 12.0F, width - 8.0F, 4.0F, 520.0F, 24.0F);
        GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x + width - 4f, y, 512.0F, 0.0F, 8.0F, 12.0F, 4.0F, 4.0F, 520.0F, 24.0F);

        // the filled part shrinks as the delay runs out
        width -= width * ((float) (System.currentTimeMillis() - timeCreated) / durationMillis);

        // Above 8 there is room for both caps and a middle; between 4 and 8 the left cap is
        // followed by a slice of the right cap width - 4 wide, read from twice as many source
        // pixels to keep the caps' 8-to-4 scale; up to 4 only part of the left cap shows; at 0 or
        // below nothing is drawn.
        if (width > 8) {
            GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x, y, 0.0F, 12.0F, 8.0F, 12.0F, 4.0F, 4.0F, 520.0F, 24.0F);
            GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x + 4, y, 8.0F, 12.0F, 504.0F, 12.0F, width - 8.0F, 4.0F, 520.0F, 24.0F);
            GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x + width - 4f, y, 512.0F, 12.0F, 8.0F, 12.0F, 4.0F, 4.0F, 520.0F, 24.0F);

        } else if (width > 4) {
            GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x, y, 0.0F, 12.0F, 8.0F, 12.0F, 4.0F, 4.0F, 520.0F, 24.0F);
            GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x + 4, y, 512.0F, 12.0F, (width - 4.0F) * 2, 12.0F, width - 4.0F, 4.0F, 520.0F, 24.0F);

        } else if (width > 0) {
            GuiApi.renderTextureRect(graphics, CYCLE_TEXTURE, x, y, 0.0F, 12.0F, width * 2, 12.0F, width, 4.0F, 520.0F, 24.0F);
        }

        GlStateManager._disableBlend();
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int button) {
        super.mouseClicked(x, y, mx, my, button);
    }

    @Override
    public int getLineCount() {
        // -1 marks an unmeasured height; it is computed once and reused, so later changes to
        // basicDraw or to the lines do not alter it. Basic: 1 line gives 1 + (9 + 1) + 12 = 23, 3
        // lines give 1 + (27 + 2) + 12 = 42. Otherwise max(38, 18 + 9n): 1 line gives 38, 3 lines
        // give 45.
        if (cachedHeight == -1) {
            if (ChatConfig.basicDraw) {
                cachedHeight = 1 + (9 * lines.size() + (lines.size() == 1 ? 1 : 0) + (lines.size() > 1 ? 2 : 0)) + 12;
            } else {
                cachedHeight = Math.max(38, (9 * 2) + (9 * lines.size()));
            }
        }

        return cachedHeight;
    }

    @Override
    public boolean consumesWord(TextWord word) {
        // Spaces are removed first, so "< 30 >" is read as "<30>".
        String ms = word.getText().replace(" ", "");

        // The marker is consumed without changing any state.
        if (ms.equals("[DELAY]")) return true;

        Matcher matcher = BRACED_PATTERN.matcher(ms);
        // Braces are tried before durations and the method returns on the first match, so a word
        // holding both "{a}" and "<5>" sets only the tag.
        if (matcher.find()) {
            tag = matcher.group(1);
            return true;
        }

        matcher = SECONDS_PATTERN.matcher(ms);

        if (matcher.find()) {
            // Long.parseLong throws NumberFormatException for digit runs beyond the long range.
            durationMillis = Long.parseLong(matcher.group(1)) * 1000L;
            return true;
        }

        matcher = MILLIS_PATTERN.matcher(ms);

        if (matcher.find()) {
            durationMillis = Long.parseLong(matcher.group(1));
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Tagged messages hash by tag alone, matching equals below.
        if (this.tag == null || this.tag.isEmpty()) return super.hashCode();
        else return this.tag.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Untagged messages use the inherited equality; a tagged one equals only an object of
        // exactly this class with the same tag, and falls back to inherited equality if that
        // object has no tag.
        if (this.tag == null || this.tag.isEmpty()) return super.equals(o);
        else {
            if (o == this) {
                return true;
            } else if (o.getClass() != DelayLine.class) {
                return false;
            } else {
                DelayLine message = (DelayLine) o;

                if (message.tag == null || message.tag.isEmpty()) return super.equals(o);
                else return message.tag.equals(this.tag);
            }
        }
    }

    /**
     * May be null when no braced word was consumed.
     */
    public String getKey() {
        return tag;
    }
}

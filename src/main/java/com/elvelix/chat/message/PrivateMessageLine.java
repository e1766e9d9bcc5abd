/*
 * Draws one whisper message in the chat and forwards clicks on it. readSender pulls the sender and
 * recipient from the header and sets a "to" tag when the local player is not the recipient. render
 * draws a header of icon or avatar, sender name, optional tag and recipient, followed by the body
 * lines. mouseClicked recomputes the header offsets to forward clicks to each line, and
 * getLineWidth gives the basic-mode text width left after that header; ChatConfig.basicDraw and
 * the open tab decide which parts appear.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.elvelix.chat.client.core.parts.Line;
import com.elvelix.chat.client.players.Player;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Whisper message. The sender and recipient names come from a " [from->to]" part of the header,
 * which readSender parses once.
 */
public class PrivateMessageLine extends BaseMessage {

    /**
     * The groups are non-greedy, so " [a->b]" gives "a" and "b", while " [a->b->c]" stops the
     * sender at the first arrow and makes the recipient "b->c". The leading space is part of the
     * match.
     */
    private static final Pattern whisperPattern = Pattern.compile(" \\[(.+?)->(.+?)\\]");

    public String fromName;
    public String toName;

    public PrivateMessageLine(Line line) {
        super(line);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.PERSONAL;
    }

    @Override
    public boolean isPlayerMessage() {
        return true;
    }

    @Override
    public int getLineWidth(int line) {
        // In basic mode this returns the usable text width for the given line, not a y value. Only
        // line 0 gives up room for the icon, the sender and, where render draws them, the tag and
        // the recipient.
        if(ChatConfig.basicDraw) {
            // Example with a frame and a 20-pixel tag: a ChatConfig.width of 300 gives 290, minus
            // 12, minus 33, minus the recipient and sender widths.
            int width = ChatConfig.width - 10;
            if(line == 0) {
                if(getLayout().getFrame() != null)
                    width -= 12;
                if(showsTag()) {
                    // These two tags use fixed widths. Any other tag is measured in extraBold12, plus
                    // 13 for its caps and gap.
                    if(prefix.equalsIgnoreCase("tiktoker")) {
                        width -= 43;
                    } else
                    if(prefix.equalsIgnoreCase("youtuber")) {
                        width -= 46;
                    } else {
                        width -= (ChatFonts.extraBold12.width(prefix) + 13);
                    }
                    width -= ChatFonts.extraBold16.width(ChatFormatting.GRAY + toName);
                }
                width -= ChatFonts.extraBold16.width(ChatFormatting.GRAY + fromName);
            }
            return width;
        } else {
            return super.getLineWidth(line);
        }
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int x, int y, int mx, int my, float t, float alpha) {
        boolean basic = ChatConfig.basicDraw;
        MessageType type = getLayout();
        int clrBack = type.getColor();
        int stX = 0;

        // The background covers ChatConfig.width - 6 and every wrapped line, and it is drawn
        // before any header part is drawn on top.
        drawBackground(graphics, x, y, ChatConfig.width - 6, getLineCount(), clrBack, alpha);

        int w = 0;
        graphics.m_280246_(1, 1, 1, 1 * alpha);

        // w is the x offset past the icon or avatar: in basic mode it is 12 only when renderIcon
        // returns true, otherwise it is 26 for the 19-pixel avatar and its icon.
        if(basic) {
            w += type.renderIcon(graphics, x, y, true, alpha) ? 12 : 0;
        } else {
            if(player != null) {
                player.draw(graphics, x + 1, y + 1, 19, 19, alpha);
                type.renderIcon(graphics, x, y, false, alpha);
                w += 26;
            }
        }

        int wh = 0;
        if(player != null) {
            if(basic) {
                // In basic mode w is replaced by the rounded-up value drawString returns instead
                // of being incremented. The other mode keeps w and records the sender width plus x
                // in wh, and that sum sets where the tag starts.
                w = Mth.m_14167_(ChatFonts.extraBold16.drawString(graphics.m_280168_().m_85850_().m_252922_(), ChatFormatting.GRAY + fromName, x + w, y + .6f, ColorUtils.mulAlpha(0xffffff, alpha)));
            } else {
                wh += ChatFonts.extraBold16.width(ChatFormatting.GRAY + fromName) + x;
                ChatFonts.extraBold16.drawString(graphics.m_280168_().m_85850_().m_252922_(), ChatFormatting.GRAY + fromName, x + w, y + .6f, ColorUtils.mulAlpha(0xffffff, alpha));
            }
        }

        PoseStack stack = graphics.m_280168_();

        if(showsTag()) {
            int xX = x + w + wh;
            float width = ChatFonts.extraBold12.width(prefix) + 2;

            stack.m_85836_();
            GlStateManager._enableBlend();
            GuiApi.bindTexture(ChatTextures.PREFIX);

            // Only the low 24 bits are used, so the alpha byte in a colour such as the 0xFF9A3030
            // set by readSender has no effect on the tint.
            float r = ((prefixColor >> 16) & 0xFF) / 255f;
            float g = ((prefixColor >> 8) & 0xFF) / 255f;
            float b = ((prefixColor) & 0xFF) / 255f;

            // The UVs assume a 40x20 texture (1/40 and 1/20). The left cap samples u 0-8, the
            // middle 8-16 and the right cap 32-40, each over the full height, squeezed into
            // 4-pixel-wide caps 10 pixels tall.
            float uScale = 0.025F;
            float vScale = 0.05F;
            float height = 10;

            float tw = 8;
            float th = 20;

            // Tag background from three quads: left cap, stretched middle, right cap
            GuiApi.setShaderTexture(ChatTextures.PREFIX);
            graphics.m_280246_(r, g, b, alpha);
            Tesselator tessellator = Tesselator.m_85913_();
            BufferBuilder buffer = tessellator.m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            Matrix4f matrix4f = stack.m_85850_().m_252922_();
            buffer.m_252986_(matrix4f, xX, y + height, 0.0F).m_7421_(0, th * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX + 4, y + height, 0.0F).m_7421_(tw * uScale, th * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX + 4, y, 0.0F).m_7421_(tw * uScale, 0 * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX, y, 0.0F).m_7421_(0, 0 * vScale).m_5752_();

            xX += 4;
            buffer.m_252986_(matrix4f, xX, y + height, 0.0F).m_7421_((8) * uScale, th * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX + width, y + height, 0.0F).m_7421_((8 + tw) * uScale, th * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX + width, y, 0.0F).m_7421_((8 + tw) * uScale, 0 * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX, y, 0.0F).m_7421_((8) * uScale, 0 * vScale).m_5752_();

            xX = (int) (xX + width);
            buffer.m_252986_(matrix4f, xX, y + height, 0.0F).m_7421_((32) * uScale, (0 + th) * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX + 4, y + height, 0.0F).m_7421_((32 + tw) * uScale, (0 + th) * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX + 4, y, 0.0F).m_7421_((32 + tw) * uScale, 0 * vScale).m_5752_();
            buffer.m_252986_(matrix4f, xX, y, 0.0F).m_7421_((32) * uScale, 0 * vScale).m_5752_();
            tessellator.m_85914_();
            graphics.m_280246_(1, 1, 1, 1);
            GlStateManager._disableBlend();

            stack.m_85849_();

            ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, prefix, x + w + wh + 4.5F, y - .4f, ColorUtils.mulAlpha(0xffffff, alpha), .5f * alpha);

            // The three quads span width + 8, so adding width + 11 leaves 3 pixels before the
            // recipient; for text 20 pixels wide, width is 22 and wh grows by 33.
            wh = (int) (wh + (width + 11));

            matrix4f = stack.m_85850_().m_252922_();
            if(basic) {
                w = Mth.m_14167_(ChatFonts.extraBold16.drawString(matrix4f, ChatFormatting.GRAY + toName, x + w + wh, y + .6f, ColorUtils.mulAlpha(0xffffff, alpha)));
            } else {
                ChatFonts.extraBold16.drawString(matrix4f, ChatFormatting.GRAY + toName, x + w + wh, y + .6f, ColorUtils.mulAlpha(0xffffff, alpha));
            }
        }

        // The body text of the first line starts one pixel right of w.
        stX += w + 1;

        graphics.m_280246_(1, 1, 1, 1 * alpha);

        // The non-basic layout puts the body 11 pixels below the header row; the half-pixel pose
        // offset applied here is reversed by the opposite-signed call after the loop.
        int ys = y + 1;
        if(basic) {
            stack.m_252880_(0, .5f, 0);
        } else {
            stack.m_252880_(0, -.5f, 0);
            ys += 11;
        }

        boolean first = true;

        // Lines advance by the font line height. In basic mode the first line adds one extra pixel
        // and every later line restarts at 12 (with a frame) or 0 instead of after the header; the
        // non-basic layout keeps stX for all lines.
        for(Line line : list) {
            line.render(graphics, x + stX, ys, Color.white.getRGB(), mx, my, alpha);
            ys += ChatScreenHelper.getInstance().getFont().f_92710_;
            if(basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = type.getFrame() != null ? 12 : 0;
            }
        }

        if(basic) {
            stack.m_252880_(0, -.5f, 0);
        } else {
            stack.m_252880_(0, .5f, 0);
        }
    }

    /**
     * Rebuilds the header offsets from measured widths without drawing anything, then walks the
     * lines the same way render does and passes each line the origin it computed.
     */
    @Override
    public void mouseClicked(int x, int y, int mx, int my, int t) {
        boolean basic = ChatConfig.basicDraw;
        MessageType type = getLayout();
        int stX = 0;

        int w = 0;

        if(basic) {
            w += type.getFrame() != null ? 12 : 0;
        } else {
            if(player != null) {
                w += 26;
            }
        }

        int wh = 0;
        if(player != null) {
            if(basic) {
                w += Mth.m_14167_(ChatFonts.extraBold16.width(ChatFormatting.GRAY + fromName)) + x;
            } else {
                wh += (ChatFonts.extraBold16.width(ChatFormatting.GRAY + fromName) + x);
            }
        }

        // Adds the same width + 11 tag step as render; in basic mode w then also takes wh, the
        // recipient width and x.
        if(showsTag()) {
            float width = ChatFonts.extraBold12.width(prefix) + 2;
            wh += width + 11;
            if(basic)
                w += wh + Mth.m_14167_(ChatFonts.extraBold16.width(ChatFormatting.GRAY + toName)) + x;
        }

        stX += w + 1;

        int ys = y + 1;
        if(!basic)
            ys += 11;

        boolean first = true;

        for(Line line : list) {
            line.click(x + stX, ys, mx, my, t);
            ys += ChatScreenHelper.getInstance().getFont().f_92710_;
            if(basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = type.getFrame() != null ? 12 : 0;
            }
        }
    }

    /**
     * The tag and the recipient are drawn only when a tab is open, the tab's primary type is not
     * PERSONAL, and a tag is set.
     */
    private boolean showsTag() {
        ChatTab tab = ChatManager.getInstance().getCurrentTab();
        return tab != null && tab.getPrimary() != MessageType.PERSONAL && prefix != null;
    }

    /**
     * Runs only while player is null, so a header is parsed at most once after it matches. A
     * header that doesn't match leaves every field untouched and is tried again on the next call.
     */
    @Override
    public void readSender() {
        if(isPlayerMessage() && player == null) {
            String msg = getHeaderText();
            Matcher matcher = whisperPattern.matcher(msg);
            if(matcher.find()) {
                fromName = matcher.group(1);
                toName = matcher.group(2);
                player = new Player(fromName);
                // When the recipient differs, ignoring case, from the name read from the Minecraft
                // client's player, the message gets the "to" tag and its red colour.
                if(!toName.equalsIgnoreCase(Minecraft.m_91087_().f_91074_.m_36316_().getName())) {
                    prefix = "to";
                    prefixColor = 0xFF9A3030;
                }
            }
        }
    }

    /**
     * String.matches needs the whole word, trailing space included, so "[a->b] " and "[P] " return
     * true, while "[a->b]" falls through to the layout's matchWord.
     */
    @Override
    public boolean consumesWord(TextWord word) {
        String ms = word.getText();
        if(ms.matches("\\[.+?->.+?\\] ")) {
            return true;
        }
        if(ms.equalsIgnoreCase("[p] ")) {
            return true;
        }
        return getLayout().matchWord(word, prefix, this);
    }

    public PrivateMessageLine() {}
}

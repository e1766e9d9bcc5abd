/*
 * Holds a chat message as one base Line plus the display lines wrapped from it, and draws and
 * hit-tests that message in the chat. rebuildLines has the base Line resize itself against this
 * message and its layout, then drops the cached height so getLineCount recomputes it. readSender
 * fills player, prefix and prefixColor from the layout's parseSender, and consumesWord and addWord
 * read those fields. render and mouseClicked walk the same line list with matching x and y
 * offsets, so a layout change in one must be repeated in the other and in getLineWidth.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * A chat message whose display lines are wrapped from one base line. The sender's name and prefix
 * are parsed once, in readSender.
 */
public abstract class BaseMessage implements ChatRenderer {

    /**
     * Wrapped display lines in drawing order. render and mouseClicked place the first at the
     * nickname offset and the rest at the frame indent.
     */
    protected List<Line> list = new ArrayList<>();
    /**
     * Cached pixel height from getLineCount, where -1 means not yet computed. rebuildLines puts it
     * back to -1.
     */
    protected int height = -1;

    /**
     * Sender, set by readSender for player messages or by setPlayer. While it is null no avatar,
     * nickname or nickname hit box is used.
     */
    protected Player player = null;
    protected Line base;
    protected long timeCreated;
    /**
     * Each flag lets consumesWord swallow its word only once: the first word equal to the
     * nickname, and the first ">>".
     */
    protected boolean removeNickName = false, removeStartMessage = false;
    /**
     * Prefix text parsed from the header, possibly null. readSender upper-cases it unless its
     * color is the default gray and it is neither of the two named badges.
     */
    public String prefix;
    /**
     * RGB that tints the generic prefix badge. It starts from PrefixColors, and addWord may
     * replace it while it is still gray.
     */
    public int prefixColor;

    public BaseMessage() {
    }

    public BaseMessage(Line base) {
        this.base = base;
    }

    @Override
    public void setBase(Line base) {
        this.base = base;
    }

    @Override
    public void rebuildLines() {
        // Clears in place instead of replacing the list, so a list handed to setList or obtained
        // from getList holds the new lines.
        list.clear();
        // The local list shadows the field. A null or empty result leaves the message with no
        // lines.
        List<Line> list = base.resize(this, getLayout());
        if (list != null && !list.isEmpty()) this.list.addAll(list);
        // Height depends on the line count, so the cache is dropped here.
        this.height = -1;
    }

    @Override
    public void addLine(Line line) {
        list.add(line);
    }

    @Override
    public String getLabel() {
        StringBuilder label = new StringBuilder();
        // Joins each wrapped line's toFormat output with no separator between lines.
        for (Line line : list)
            label.append(line.toFormat());
        return label.toString();
    }

    /**
     * In basic mode the first line loses room for the frame icon (12),
     * the prefix badge and the nickname. Example: width 320, a frame, prefix "tiktoker": 320 - 10
     * - 12 - 43 = 255, minus the nickname width. These amounts must match the offsets used in
     * render and mouseClicked.
     */
    @Override
    public int getLineWidth(int line) {
        if (ChatConfig.basicDraw) {
            int width = ChatConfig.width - 10;
            if (line == 0) {
                if (getLayout().getFrame() != null)
                    width -= 12;
                if (prefix != null) {
                    if (prefix.equalsIgnoreCase("tiktoker"))
                        width -= 43;
                    else if (prefix.equalsIgnoreCase("youtuber"))
                        width -= 46;
                    else
                        width -= ChatFonts.extraBold12.width(prefix) + 13;
                }
                if (player != null) {
                    // The nickname is measured with the GRAY code prepended, the same string
                    // render draws, so the two widths agree.
                    width -= Mth.m_14167_(ChatFonts.extraBold16.width(ChatFormatting.GRAY + player.getName()));
                }
            }
            return width;
        } else {
            // Outside basic mode every line, the first included, loses a fixed 40 pixels
            // regardless of sender or prefix.
            return ChatConfig.width - 40;
        }
    }


    @Override
    public String getHeaderText() {
        // Plain text of the base line, which readSender passes to the layout's parseSender.
        return base.toUnformatNotHex();
    }

    /**
     * Draws the message: background, prefix, player nickname and the lines
     */
    @Override
    public void render(@NotNull GuiGraphics graphics, int x, int y, int mx, int my, float t, float alpha) {
        PoseStack stack = graphics.m_280168_();
        boolean basic = ChatConfig.basicDraw;
        MessageType type = getLayout();
        int stX = 0;
        // The background height comes from getLineCount, so it uses the height cached since the
        // last rebuild.
        drawBackground(graphics, x, y, ChatConfig.width - 6, getLineCount(), type.getColor(), alpha);
        int w = 0;
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        // w collects the horizontal space used before the prefix badge. In basic mode that is 12
        // when renderIcon reports it drew a frame icon; otherwise it is the 19-pixel avatar plus
        // gap, 26, when there is a player.
        if (basic) {
            w += type.renderIcon(graphics, x, y, true, alpha) ? 12 : 0;
        } else {
            if (player != null) {
                // Trade messages with the exact prefix "WARP" show the logo texture in place of
                // the player's avatar.
                if (this instanceof TradeMessage && prefix != null && prefix.equals("WARP")) {
                    GuiApi.renderTextureQuadBlend(graphics, ChatTextures.LOGO, x + 1, y + 1, 19, 19);
                } else
                    player.draw(graphics, x + 1, y + 1, 19, 19, alpha);
                type.renderIcon(graphics, x, y, false, alpha);
                w += 26;
            }
        }
        // wh is the advance taken by the prefix badge. The nickname is drawn at x + w + wh.
        int wh = 0;
        if (prefix != null) {
            int xX = x + w;
            if (prefix.equalsIgnoreCase("tiktoker")) {
                GuiApi.renderTextureQuadBlend(graphics, ChatTextures.TIKTOKER_PREFIX, xX, y, 39.5, 10);
                ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, prefix, xX + 4.5F, y - 0.4F, ColorUtils.mulAlpha(16777215, alpha), 0.5F * alpha);
                // Each badge advance is its texture width plus a gap (39.5 gives 43, 43 gives 46).
                // getLineWidth and mouseClicked subtract the same amounts.
                wh += 43;
            } else if (prefix.equalsIgnoreCase("youtuber")) {
                GuiApi.renderTextureQuadBlend(graphics, ChatTextures.YOUTUBER_PREFIX, xX, y, 43, 10);
                ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, prefix, xX + 4.5F, y - 0.4F, ColorUtils.mulAlpha(16777215, alpha), 0.5F * alpha);
                wh += 46;
            } else {
                // Builds a tinted badge from three quads: a 4-pixel left cap (u 0-8), a middle
                // stretched to the text width (u 8-16) and a 4-pixel right cap (u 32-40). The
                // texture spans 40x20 units. Example: text width 30 gives a middle 32 wide and an
                // advance of 32 + 11 = 43, which is text width + 13, as in getLineWidth.
                float width = ChatFonts.extraBold12.width(prefix) + 2;
                float r = ((prefixColor >> 16) & 255) / 255.0F;
                float g = ((prefixColor >> 8) & 255) / 255.0F;
                float b = ((prefixColor) & 255) / 255.0F;
                float uScale = 1f / 40, vScale = 1f / 20;
                float height = 10, tw = 8, th = 20;
                stack.m_85836_();
                GlStateManager._enableBlend();
                GuiApi.setShaderTexture(ChatTextures.PREFIX);
                graphics.m_280246_(r, g, b, alpha);
                Tesselator tessellator = Tesselator.m_85913_();
                BufferBuilder buffer = tessellator.m_85915_();
                Matrix4f matrix4f = stack.m_85850_().m_252922_();
                buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
                // Left cap. Each quad takes four vertices in QUADS mode: bottom-left,
                // bottom-right, top-right, top-left.
                buffer.m_252986_(matrix4f, xX, y + height, 0).m_7421_(0, th * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX + 4, y + height, 0).m_7421_(tw * uScale, th * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX + 4, y, 0).m_7421_(tw * uScale, 0).m_5752_();
                buffer.m_252986_(matrix4f, xX, y, 0).m_7421_(0, 0).m_5752_();
                xX += 4;
                // Middle quad: its x span stretches to the text width while its u span stays 8
                // texture units.
                buffer.m_252986_(matrix4f, xX, y + height, 0).m_7421_(8 * uScale, th * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX + width, y + height, 0).m_7421_((8 + tw) * uScale, th * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX + width, y, 0).m_7421_((8 + tw) * uScale, 0).m_5752_();
                buffer.m_252986_(matrix4f, xX, y, 0).m_7421_(8 * uScale, 0).m_5752_();
                // The cast truncates, so the right cap can start up to one pixel before the middle
                // quad's end.
                xX = (int) (xX + width);
                buffer.m_252986_(matrix4f, xX, y + height, 0).m_7421_(32 * uScale, (0 + th) * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX + 4, y + height, 0).m_7421_((32 + tw) * uScale, (0 + th) * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX + 4, y, 0).m_7421_((32 + tw) * uScale, 0 * vScale).m_5752_();
                buffer.m_252986_(matrix4f, xX, y, 0).m_7421_(32 * uScale, 0 * vScale).m_5752_();
                tessellator.m_85914_();
                graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                GlStateManager._disableBlend();
                stack.m_85849_();
                // The text starts 4.5 pixels into the badge, just past the 4-pixel left cap. The
                // alpha for the text color is held at 0.01 or more.
                ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, prefix, x + w + 4.5F, y - 0.4F, ColorUtils.mulAlpha(16777215, Math.max(0.01F, alpha)), 0.5F * alpha);
                // The compound assignment narrows the float sum back to int.
                wh += width + 11;
            }
        }
        // The nickname is drawn only when readSender or setPlayer supplied a player.
        if (player != null) {
            Matrix4f matrix4f = stack.m_85850_().m_252922_();
            if (basic) {
                // In basic mode w becomes the rounded-up end x that drawString returns, less x.
                // That value then decides where the first line starts.
                w = Mth.m_14167_(ChatFonts.extraBold16.drawString(matrix4f, ChatFormatting.GRAY + player.getName(), x + w + wh, y + .6F, ColorUtils.mulAlpha(16777215, alpha))) - x;
            } else {
                ChatFonts.extraBold16.drawString(matrix4f, ChatFormatting.GRAY + player.getName(), x + w + wh, y + .6F, ColorUtils.mulAlpha(16777215, alpha));
            }
        }
        // The +1 gap puts the first line one pixel after the nickname in basic mode, or after the
        // avatar column otherwise.
        stX += w + 1;
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        int ys = y + 1;
        if (basic) {
            // Each half-pixel shift here is undone by the opposite shift after the loop, so the
            // pose stack leaves render unchanged.
            stack.m_252880_(0, 0.5F, 0);
        } else {
            stack.m_252880_(0, -0.5F, 0);
            // Outside basic mode the text starts one row, 11 pixels, below the nickname.
            ys += 11;
        }
        boolean first = true;
        for (Line line : list) {
            line.render(graphics, x + stX, ys, Color.white.getRGB(), mx, my, alpha);
            ys += ChatScreenHelper.getInstance().getFont().f_92710_;
            if (basic) {
                if (first) {
                    first = false;
                    // Only the first line gets an extra pixel below it. mouseClicked repeats this
                    // step so click positions match the drawing.
                    ys++;
                }
                // From the second line on, text returns to the left edge, or 12 pixels in when the
                // layout has a frame, because only the first row holds the nickname.
                stX = type.getFrame() != null ? 12 : 0;
            }
        }
        if (basic) {
            stack.m_252880_(0, -0.5F, 0);
        } else {
            stack.m_252880_(0, 0.5F, 0);
        }
    }

    /**
     * Height of the message in pixels, computed once and cached until the lines are rebuilt
     *
     * @return height message
     */
    @Override
    public int getLineCount() {
        // With no lines, basic mode gives 1 and the other mode gives 21.
        if (height == -1) {
            // Non-basic height is at least 21, room for the 19-pixel avatar, and otherwise 12 plus
            // the font's f_92710_ per line. For example, 2 lines with f_92710_ of 9 give 30.
            if (ChatConfig.basicDraw) {
                // Basic mode gives 1 plus f_92710_ per line, plus 1 for a single line or 2 for
                // several. With f_92710_ of 9, one line gives 11 and three lines give 30.
                height = 1 + ((ChatScreenHelper.getInstance().getFont().f_92710_ * list.size()) + (list.size() == 1 ? 1 : 0) + (list.size() > 1 ? 2 : 0));
            } else
                height = Math.max(21, 12 + (ChatScreenHelper.getInstance().getFont().f_92710_ * list.size()));
        }
        return height;
    }

    public abstract boolean isPlayerMessage();

    @Override
    public void readSender() {
        // Parsing happens at most once: it is skipped once player is set, and non-player messages
        // never parse.
        if (isPlayerMessage() && player == null) {
            // The result is read as [name, prefix]. The prefix may be null, which the later steps
            // check.
            String[] data = getLayout().parseSender(getHeaderText());
            player = new Player(data[0]);
            prefix = data[1];
            prefixColor = PrefixColors.getColor(prefix);
            // Colored prefixes and the tiktoker/youtuber badges are upper-cased. A gray prefix
            // keeps its case, and addWord can still recolor it.
            if (prefix != null && (prefixColor != Color.GRAY.getRGB() || prefix.equalsIgnoreCase("tiktoker") || prefix.equalsIgnoreCase("youtuber")))
                prefix = prefix.toUpperCase();
        }
    }

    @Override
    public boolean consumesWord(TextWord word) {
        // Spaces are removed before comparing, so a word that carries spaces still matches the
        // nickname or ">>".
        String s = word.getText().replace(" ", "");
        if (player != null && s.equals(player.getName())) {
            if (!removeNickName) {
                removeNickName = true;
                return true;
            }
        }
        if (s.equals(">>")) {
            if (!removeStartMessage) {
                removeStartMessage = true;
                return true;
            }
        }
        // Otherwise the layout decides, given the prefix in brackets. A null prefix gives the
        // string "[null]".
        return getLayout().matchWord(word, "[" + prefix + "]", this);
    }

    @Override
    public String getDisplayName() {
        // Debug label such as TradeMessage:{player: "...", prefix: "WARP"}, with the player shown
        // through its toString.
        return getClass().getSimpleName() + ":{player: \"" + player + "\", prefix: \"" + prefix + "\"}";
    }

    @Override
    public TextWord decorateWord(TextWord word) {
        // Returns the same instance it was given, after calling replaceGrayWithWhite on it.
        word.replaceGrayWithWhite();
        return word;
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int t) {
        boolean basic = ChatConfig.basicDraw;
        MessageType type = getLayout();
        int stX = 0;
        int w = 0;
        // The nickname is hit-tested only for player messages, using the same prefix advances as
        // render (43, 46 or text width + 13).
        if (isPlayerMessage()) {
            int wp = 0;
            if (prefix != null) {
                if (prefix.equalsIgnoreCase("tiktoker"))
                    wp += 43;
                else if (prefix.equalsIgnoreCase("youtuber"))
                    wp += 46;
                else
                    wp += ChatFonts.extraBold12.width(prefix) + 13;
            }
            // player must already be set here, which readSender does for player messages.
            int width = Mth.m_14167_(ChatFonts.extraBold16.width(ChatFormatting.GRAY + player.getName()));
            if (basic) {
                w += 12 + wp;
                // The nickname hit box is 9 pixels tall from y. A hit sets this player as the chat
                // screen's menu target at the mouse position, if a chat screen is present.
                if (mx >= x + w && my >= y &&
                        mx <= x + w + width && my <= y + 9) {
                    ChatScreenHelper.getInstance().getChatScreen().ifPresent(screen -> screen.setMenuTarget(player, mx, my));
                }
                // In basic mode w then spans icon, badge and nickname, so the first line starts
                // after them.
                w += width;
            } else {
                // Outside basic mode w covers only the avatar column, because the lines start on
                // the next row.
                w += 26;
                if (mx >= x + w + wp && my >= y &&
                        mx <= x + w + wp + width && my <= y + 9) {
                    ChatScreenHelper.getInstance().getChatScreen().ifPresent(screen -> screen.setMenuTarget(player, mx, my));
                }
            }
        }
        stX += w + 1;
        // Same vertical start as render: 11 pixels lower outside basic mode.
        int ys = y + 1 + (basic ? 0 : 11);
        boolean first = true;
        for (Line line : list) {
            // Each line gets the same origin render drew it at, so click positions match the
            // drawing.
            line.click(x + stX, ys, mx, my, t);
            ys += ChatScreenHelper.getInstance().getFont().f_92710_;
            if (basic) {
                if (first) {
                    first = false;
                    ys++;
                }
                stX = type.getFrame() != null ? 12 : 0;
            }
        }
    }

    @Override
    public int getTextWidth(int def) {
        // Ignores def and returns the configured width less a fixed 38 pixels.
        return ChatConfig.width - 38;
    }

    /**
     * Takes the prefix color from the first colored letter of the prefix text while it is still the default gray
     */
    @Override
    public void addWord(TextWord text) {
        // Runs only while the color is still gray, so a color found once is kept. Brackets and
        // spaces are skipped. The first letter that has a colour formatting (m_126664_) sets the
        // color, looked up by that formatting's ordinal.
        if (prefix != null && prefixColor == Color.GRAY.getRGB()) {
            for (RichTextSegment letter : text.getLetters()) {
                if (letter.getText().equals("[") || letter.getText().equals("]")
                        || letter.getText().equals(" ")) {
                    continue;
                }
                List<ChatFormatting> formats = letter.getFormats();
                if (formats == null || formats.isEmpty()) {
                    continue;
                }
                ChatFormatting formatting = formats.stream().filter(ChatFormatting::m_126664_).findFirst()
                        .orElse(null);
                if (formatting != null) {
                    prefixColor = ColorUtils.getColorCodes()[formatting.ordinal()];
                    break;
                }
            }
            return;
        }
    }

    @Override
    public abstract MessageType getLayout();

    /**
     * Draws a nine-slice frame: 4-pixel corners and edges around a stretched centre, tinted by clr
     * with its alpha multiplied by alpha. w and h are the outer size. For example, w 314 and h 30
     * give an inner 306 x 22 area and a right column at x 310.
     */
    public static void drawBackground(GuiGraphics graphics, int x, int y, int w, int h, int clr, float alpha) {
        // Returns before any state change when message backgrounds are turned off in ChatConfig.
        if (!ChatConfig.backMessageDraw)
            return;
        int width = w - 8, height = h - 8;
        GuiApi.setShaderTexture(ChatTabManager.getHudTexture());
        GlStateManager._enableBlend();
        // clr is read as ARGB, one byte per channel.
        graphics.m_280246_((clr >> 16 & 255) / 256.0F, (clr >> 8 & 255) / 256.0F, (clr & 255) / 256.0F, (clr >> 24 & 255) / 256.0F * alpha);
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        stack.m_252880_(x, y, 0.0F);
        GuiApi.renderTextureRect(graphics, 0.0F, 0.0F, 191, 18, 4.0F, 4.0F);
        GuiApi.renderTextureRect(graphics, 0.0F, 4.0F, 191F, 22F, 4.0F, 14.0F, 4.0F, height, 256.0F, 256.0F);
        GuiApi.renderTextureRect(graphics, 0.0F, height + 4, 191, 36, 4.0F, 4.0F);
        GuiApi.renderTextureRect(graphics, 4.0F, 0.0F, 195F, 18F, 14.0F, 4.0F, width, 4.0F, 256.0F, 256.0F);
        GuiApi.renderTextureRect(graphics, 4.0F, 4.0F, 195F, 22F, 14.0F, 14.0F, width, height, 256.0F, 256.0F);
        GuiApi.renderTextureRect(graphics, 4.0F, height + 4, 195F, 36F, 14.0F, 4.0F, width, 4.0F, 256.0F, 256.0F);
        // width + 4 is the x of the right column: past the left column and the stretched middle.
        width += 4;
        GuiApi.renderTextureRect(graphics, width, 0.0F, 209, 18, 4.0F, 4.0F);
        GuiApi.renderTextureRect(graphics, width, 4.0F, 209F, 22F, 4.0F, 14.0F, 4.0F, height, 256.0F, 256.0F);
        GuiApi.renderTextureRect(graphics, width, height + 4, 209, 36, 4.0F, 4.0F);
        stack.m_85849_();
        GlStateManager._disableBlend();
    }

    public List<Line> getList() {
        return list;
    }

    public Player getPlayer() {
        return player;
    }

    public Line getBase() {
        return base;
    }

    @Override
    public long getTimestamp() {
        return timeCreated;
    }

    public boolean isRemoveNickName() {
        return removeNickName;
    }

    public boolean isRemoveStartMessage() {
        return removeStartMessage;
    }

    public String getPrefix() {
        return prefix;
    }

    public int getPrefixColor() {
        return prefixColor;
    }

    /**
     * Swaps in the list object without resetting the cached height, unlike rebuildLines.
     */
    public void setList(List<Line> list) {
        this.list = list;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setTimestamp(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public void setRemoveNickName(boolean removeNickName) {
        this.removeNickName = removeNickName;
    }

    public void setRemoveStartMessage(boolean removeStartMessage) {
        this.removeStartMessage = removeStartMessage;
    }

    public void setPrefixColor(int prefixColor) {
        this.prefixColor = prefixColor;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaseMessage other)) return false;
        // canEqual lets a subclass refuse equality with plain BaseMessage instances.
        if (!other.canEqual(this)) return false;
        // getLineCount may compute and cache height, so comparing two messages can fill their
        // caches.
        if (getLineCount() != other.getLineCount()) return false;
        if (getTimestamp() != other.getTimestamp()) return false;
        if (isRemoveNickName() != other.isRemoveNickName()) return false;
        if (isRemoveStartMessage() != other.isRemoveStartMessage()) return false;
        if (getPrefixColor() != other.getPrefixColor()) return false;
        return Objects.equals(getList(), other.getList())
                && Objects.equals(getPlayer(), other.getPlayer())
                && Objects.equals(getBase(), other.getBase())
                && Objects.equals(getPrefix(), other.getPrefix());
    }

    protected boolean canEqual(Object other) {
        return other instanceof BaseMessage;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Hashes the same fields that equals compares. The hash changes whenever the list, player,
        // prefix or flags change.
        result = result * 59 + getLineCount();
        long created = getTimestamp();
        result = result * 59 + (int) (created >>> 32 ^ created);
        result = result * 59 + (isRemoveNickName() ? 79 : 97);
        result = result * 59 + (isRemoveStartMessage() ? 79 : 97);
        result = result * 59 + getPrefixColor();
        result = result * 59 + (getList() == null ? 43 : getList().hashCode());
        result = result * 59 + (getPlayer() == null ? 43 : getPlayer().hashCode());
        result = result * 59 + (getBase() == null ? 43 : getBase().hashCode());
        result = result * 59 + (getPrefix() == null ? 43 : getPrefix().hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The height is reported through getLineCount, so printing a message computes its height.
        return "BaseMessage(list=" + getList() + ", height=" + getLineCount() + ", player=" + getPlayer() + ", base=" + getBase()
                + ", timeCreated=" + getTimestamp() + ", removeNickName=" + isRemoveNickName() + ", removeStartMessage=" + isRemoveStartMessage()
                + ", prefix=" + getPrefix() + ", prefixColor=" + getPrefixColor() + ")";
    }

    /**
     * Setting a player beforehand makes readSender skip parsing, so prefix and prefixColor keep
     * their current values.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }
}

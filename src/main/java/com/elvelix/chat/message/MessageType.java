/*
 * Picks a chat message's channel from its leading tag and holds data for each channel: renderer
 * factory, background colour, badge letter and tint, outgoing prefix format and tab flag.
 * fromComponent strips formatting codes and returns the first constant whose pattern matches,
 * falling back to DEFAULT, and createMessage then builds the renderer for a Line. parseSender,
 * matchWord and the drawing methods rely on the tag and sender pattern that the constructor
 * derives from the pattern string. renderTab keeps a hover fade on the constant itself, so every
 * tab drawn with the same type shares it.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.parts.Line;

import java.awt.Color;
import java.util.Arrays;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public enum MessageType {
    /**
     * Order matters: fromComponent scans values() in this order, and renderTab and renderCounter
     * use ordinal to pick atlas columns and to skip every constant after PERSONAL.
     */
    DEFAULT(null, DefaultMessage::new, 1114337397, "S", 7041141, null, false),
    GLOBAL("^\\[G\\]", GlobalMessage::new, 656767523, "G", 4368689, "!%s", true),
    LOCAL("^\\[L\\]", LocalTab::new, 1111644790, "L", 4348534, null, true),
    TRADE("^\\[T\\]", TradeMessage::new, 663916077, "T", 10329891, "@%s", true),
    MODER("^\\[M\\]", ModerMessage::new, 1109468541, "M", 2172285, "*%s", true),
    PERSONAL("^\\[P\\]", PrivateMessageLine::new, 660939298, "P", 10104880, "/m %s %s", true),
    DISCORD("^\\[D\\]", DiscordLine::new, 659266240, "D", 5487082, null, false),
    /**
     * SYSTEM and WELCOME have no badge letter, so renderIcon draws nothing for them.
     */
    SYSTEM("^\\[S\\]", ChatMessage::new, 0, null, 0, null, false),
    WELCOME("^\\[W\\]", SystemTab::new, 0, null, 0, null, false),
    DELAY("^\\[DELAY\\]", DelayLine::new, 1114337397, "S", 7041141, null, false);

    private final Function<Line, ? extends ChatRenderer> factory;
    private final Pattern pattern;
    private final Pattern senderPattern;
    private final int color;
    private final String frame;
    private final int frameColor;
    private final String tag;
    private final String prefix;
    private final boolean tabIcon;
    /**
     * Mutable fade amount from 0 to 1 for the hover highlight, stored per constant rather than per
     * tab.
     */
    private float hoverProgress;

    MessageType(String pattern, Function<Line, ? extends ChatRenderer> factory, int color, String frame, int frameColor, String prefix, boolean tabIcon) {
        this.factory = factory;
        if (pattern != null) {
            // With MULTILINE, "^" also matches right after a newline.
            this.pattern = Pattern.compile(pattern + " ?.*", Pattern.MULTILINE);
            // For "^\\[G\\]" the tag becomes "[G]": the anchor is dropped and the escapes are
            // removed.
            this.tag = pattern.substring(1).replace("\\", "");
            // Matches the tag, then a lazily matched optional rank, then whitespace, a word and "
            // >> "; parseSender reads the word and the rank from it.
            this.senderPattern = Pattern.compile(pattern.substring(1) + "([^>]*?)\\s(\\w+)\\s>>\\s");
        } else {
            this.pattern = null;
            this.tag = null;
            this.senderPattern = null;
        }
        this.color = color;
        this.frame = frame;
        this.frameColor = frameColor;
        this.prefix = prefix;
        this.tabIcon = tabIcon;
    }

    public static MessageType fromComponent(Component component) {
        // Section-sign formatting codes are removed so colour codes in front of the tag do not
        // break the line-start anchor.
        String text = component.getString().replaceAll("§[a-zA-Z0-9]", "");
        // DEFAULT is skipped because its pattern is null, so it is only reached as the fallback.
        for (MessageType type : values()) {
            if (type.pattern != null && type.pattern.matcher(text).find()) {
                return type;
            }
        }
        return DEFAULT;
    }

    public ChatRenderer createMessage(Line line) {
        return factory.apply(line);
    }

    public String[] parseSender(String message) {
        // Returns {name, rank}, both null when nothing matches. For GLOBAL, "[G] [VIP] Player1 >>
        // hi" gives name "Player1" and group 1 " [VIP]", which is trimmed and unbracketed to
        // "VIP". "[G] Player1 >> hi" leaves an empty group 1, stored as null.
        String[] result = new String[2];
        String msg = message.replaceAll("§[0-9a-zA-Z]", "");
        if (senderPattern != null) {
            Matcher matcher = senderPattern.matcher(msg);
            if (matcher.find()) {
                result[0] = matcher.group(2);
                result[1] = matcher.group(1).trim().replace("[", "").replace("]", "");
                if (result[1].isEmpty()) {
                    result[1] = null;
                }
            }
        }
        return result;
    }

    public boolean matchWord(TextWord word, String prefix, ChatRenderer message) {
        // Only tagged types other than PERSONAL take part. Trailing spaces are trimmed, and the
        // word counts when it equals the tag or the given prefix, ignoring case; only a prefix
        // match adds the word to the message.
        if (tag != null && this != PERSONAL && this != DEFAULT) {
            String t = word.getText();
            while (t.endsWith(" ")) {
                t = t.substring(0, t.length() - 1);
            }
            if (t.equalsIgnoreCase(tag)) {
                return true;
            }
            if (prefix == null) {
                return false;
            }
            if (prefix.equalsIgnoreCase(t)) {
                message.addWord(word);
                // A "[P]" prefix on a DiscordLine clears its prefix and sets its prefix colour to
                // grey.
                if (prefix.equals("[P]") && message instanceof DiscordLine) {
                    DiscordLine discordMessage = (DiscordLine) message;
                    discordMessage.prefix = null;
                    discordMessage.prefixColor = Color.GRAY.getRGB();
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public void renderTab(GuiGraphics graphics, ChatTab tab, float y, float width, boolean hover) {
        // Only DEFAULT through PERSONAL have tab art. The column is 8 + ordinal*88 in the 520x88
        // atlas, so GLOBAL reads from x 96.
        if (this.ordinal() > MessageType.PERSONAL.ordinal()) { return; }
        float tx = 8 + this.ordinal() * 88;
        float x = tab.getXPos();
        GlStateManager._enableBlend();
        // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, ordinary alpha blending, which
        // is switched off again at the end.
        GlStateManager._blendFunc(770, 771);
        GuiApi.setShaderTexture(ChatTextures.TABS);
        // Each tab is drawn in three slices: a 4px left cap, a middle stretched to width-8 and a
        // 4px right cap. The selected tab reads the texture row at v 8.
        if (ChatManager.getInstance().getCurrentTab() == tab) {
            GuiApi.renderTextureRect(graphics, x, y, tx, 8f, 8f, 32, 4, 16, 520, 88);
            GuiApi.renderTextureRect(graphics, x + 4f, y, tx + 8, 8, 48, 32, width - 8, 16, 520, 88);
            GuiApi.renderTextureRect(graphics, x + width - 4f, y, tx + 56, 8, 8, 32, 4, 16, 520, 88);
        } else {
            if (hover) {
                // Each call moves the fade by 0.05, so a full fade in or out takes 20 calls.
                hoverProgress = Math.min(hoverProgress + .05f, 1);
            } else if (hoverProgress > 0) {
                hoverProgress = Math.max(hoverProgress - .05f, 0);
            }
            // The idle art stops drawing once the highlight is fully opaque. The highlight, 4px
            // larger on every side, and the selected art over it take hoverProgress as alpha.
            if (hoverProgress < 1) {
                // Idle art comes from the texture row at v 56.
                GuiApi.renderTextureRect(graphics, x, y, tx, 56f, 8f, 32, 4, 16, 520, 88);
                GuiApi.renderTextureRect(graphics, x + 4f, y, tx + 8, 56, 48, 32, width - 8, 16, 520, 88);
                GuiApi.renderTextureRect(graphics, x + width - 4f, y, tx + 56, 56, 8, 32, 4, 16, 520, 88);
            }
            if (hoverProgress > 0) {
                graphics.m_280246_(1, 1, 1, hoverProgress);
                GuiApi.renderTextureRect(graphics, x - 4f, y - 4f, tx - 8f, 0f, 16f, 48, 8, 24, 520, 88);
                GuiApi.renderTextureRect(graphics, x + 4f, y - 4f, tx + 8, 0f, 48f, 48, width - 8, 24, 520, 88);
                GuiApi.renderTextureRect(graphics, x + width - 4f, y - 4f, tx + 56, 0f, 16f, 48, 8, 24, 520, 88);
                GuiApi.renderTextureRect(graphics, x, y, tx, 8f, 8f, 32, 4, 16, 520, 88);
                GuiApi.renderTextureRect(graphics, x + 4f, y, tx + 8, 8f, 48f, 32, width - 8, 16, 520, 88);
                GuiApi.renderTextureRect(graphics, x + width - 4f, y, tx + 56, 8f, 8f, 32, 4, 16, 520, 88);
            }
            graphics.m_280246_(1, 1, 1, 1f);
            if (hover) {
                // Only INPUT and SYSTEM tabs show a tooltip, which is the tab label split into
                // lines at ";".
                if (tab.getBehavior() == MessageKind.INPUT || tab.getBehavior() == MessageKind.SYSTEM) {
                    GravityChatScreen.setTooltip(Arrays.asList(tab.label.split(";")));
                }
            }
        }
        GlStateManager._disableBlend();
    }

    public void renderCounter(GuiGraphics graphics, float x, float y, int value) {
        if (this.ordinal() > MessageType.PERSONAL.ordinal()) { return; }
        // Counts above 99 show "*", so the badge never holds more than two digits.
        String text = value <= 99 ? "" + value : "*";
        // Badge art is column ordinal*22 of a 132x22 strip, drawn at 11x11, and the text is
        // centred on x+6.
        GuiApi.renderTextureRect(graphics, ChatTextures.TAB_COUNTERS, x, y, this.ordinal() * 22f, 0f, 22f, 22, 11, 11, 132, 22);
        ChatFonts.extraBold12.drawString(graphics.m_280168_().m_85850_().m_252922_(), text, x - ChatFonts.extraBold12.width(text) / 2.0f + 6.0f, y - 0.8f, -1);
    }

    public boolean renderIcon(GuiGraphics graphics, float x, float y, boolean basic, float alpha) {
        // Returns false and draws nothing for types without a badge letter; the push below is
        // matched by the pop before returning true.
        if (frame == null) { return false; }
        final PoseStack poseStack = graphics.m_280168_();
        poseStack.m_85836_();
        // frameColor is split into its 0-255 channels and scaled to 0-1; a value of 0 skips this
        // step.
        if (frameColor != 0) {
            graphics.m_280246_((frameColor >> 16 & 0xFF) / 255f, (frameColor >> 8 & 0xFF) / 255f, (frameColor & 0xFF) / 255f, alpha);
        }
        // Basic mode draws a 10x10 badge at x,y. Full mode draws a 21x21 frame with the badge
        // overlapping its top-left corner by 2px. Either translation centres the letter on the
        // badge.
        if (basic) {
            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.TAB_MESSAGE, x, y, 10, 10);
            poseStack.m_252880_(x - ChatFonts.extraBold12.width(frame) / 2.0f + 4.5f, y - .5f, 0);
        } else {
            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.AVATAR_FRAME, x, y, 21, 21);
            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.TAB_MESSAGE, x - 2, y - 2, 10, 10);
            poseStack.m_252880_(x - ChatFonts.extraBold12.width(frame) / 2.0f + 2.5f, y - 2.5f, 0);
        }
        // The letter is drawn at 0,0 in the translated pose, with its shadow strength scaled by
        // alpha.
        ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold12, frame, 0, 0, ColorUtils.mulAlpha(0xFFFFFF, alpha), 0.5f * alpha);
        graphics.m_280246_(1, 1, 1, alpha);
        poseStack.m_85849_();
        return true;
    }

    public Pattern getPattern() {
        return this.pattern;
    }

    public int getColor() {
        return this.color;
    }

    public String getFrame() {
        return this.frame;
    }

    public String getTag() {
        return this.tag;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public boolean hasTabIcon() {
        return this.tabIcon;
    }
}

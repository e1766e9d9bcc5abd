/*
 * Renders a system message, with its lines centered inside a tinted frame. Words that consumesWord
 * catches become link buttons or a tag. Those words must be seen before getLineCount caches the
 * height, because the buttons set linkRows and the height. rebuildLines then reuses that height to
 * place the buttons under the text. render and mouseClicked share firstLineY, so drawn lines and
 * click targets line up. Buttons use coordinates relative to the message's top-left corner.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.parts.Line;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ChatMessage extends BaseMessage {
    private static final ResourceLocation frameTexture = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/message_frame.png"));
    private final List<MessageButton> linkButtons = new ArrayList<>();
    private String tag;
    private int linkRows = 0;
    private LinkComponent clickWord;
    private ChatButton hoverWord;

    public ChatMessage(Line line) {
        super(line);
    }

    @Override
    public MessageType getLayout() {
        return MessageType.SYSTEM;
    }

    @Override
    public boolean isPlayerMessage() {
        return false;
    }

    @Override
    public int getLineCount() {
        // -1 means not yet computed. Height = 10 + font height per line + 20 per link row. Once
        // cached, buttons added later don't change it until height is reset to -1.
        if (height == -1) {
            height = 10;
            height += (ChatScreenHelper.getInstance().getFont().f_92710_) * getList().size();
            if(!linkButtons.isEmpty()) {
                // Each button counts its width plus a 4px gap, divided by the row width left after
                // the 150px start.
                linkRows = Mth.m_14165_(linkButtons.stream().mapToDouble(value -> value.getWidth() + 4).sum() / (getLineWidth(0) - 150));
                height += 20 * linkRows;
            }
        }
        return height;
    }

    @Override
    public int getLineWidth(int line) {
        return ChatConfig.width - 40;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int x, int y, int mx, int my, float alp, float alpha) {
        // A hover area exists only once a clickable or hover word has been seen. It spans the
        // frame width minus 10 and the cached height, and hovering lightens the frame color.
        boolean hover = (clickWord != null || hoverWord != null) && mx >= x && mx <= x + ChatConfig.width - 10 && my >= y && my < (y + getLineCount());
        drawFrame(graphics, this, x, y, 11.25f, hover ? 0xA5D8A4 : 0x39FF35, alpha);
        PoseStack stack = graphics.m_280168_();
        graphics.m_280246_(1f, 1f, 1f, alpha);
        GlStateManager._enableBlend();
        int width = ChatConfig.width - 10;
        Font fontRenderer = ChatScreenHelper.getInstance().getFont();
        int fontHeight = fontRenderer.f_92710_;
        int stY = firstLineY(y);
        for(Line l : list) {
            // Each line is centered by subtracting half its length from the middle of width - 10;
            // mouseClicked uses the same offset.
            int w = (int) l.getLength() / 2;
            l.render(graphics, x + width / 2 - w, stY, -1, mx, my, alpha);
            stY += fontHeight;
        }
        stack.m_85836_();
        // The pose is shifted to the message origin, and the mouse is shifted by the same amount,
        // so the buttons' hit tests match where they are drawn.
        stack.m_252880_(x, y, 0);
        for(MessageButton mb : linkButtons) {
            mb.draw(graphics, mx - x, my - y, alpha);
        }
        stack.m_85849_();
        if(hover) {
            if(clickWord != null)
                GravityChatScreen.setTooltip(Collections.singletonList(I18n.m_118938_("tooltip.gravityexpansion.chat.link.hover.click")));
            else if(hoverWord != null)
                GravityChatScreen.setTooltip(Collections.singletonList(hoverWord.tooltip));
        }
    }

    /**
     * Side effects: "#link" words become buttons, braced words set the tag, and the last
     * ChatButton or LinkComponent is remembered. Spaces are removed before matching.
     */
    @Override
    public boolean consumesWord(TextWord word) {
        // #link is tested first, so a word that holds both #link and braces becomes a button. The
        // button takes its hover and click events from the word's first letter, so the word needs
        // at least one letter.
        String s = word.getText().replaceAll(" ", "");
        if (s.contains("#link")) {
            MessageButton mb = MessageButton.builder()
                    .text(s.replace("#link", ""))
                    .hover(word.getLetters().get(0).getHoverEvent())
                    .click(word.getLetters().get(0).getClickEvent())
                    .build();
            linkButtons.add(mb);
            return true;
        }
        Matcher matcher = DelayLine.BRACED_PATTERN.matcher(s);
        if (matcher.find()) {
            tag = matcher.group(1);
            return true;
        }
        // Remembered words are not consumed: they return false unless their space-stripped text is
        // [s], in any letter case.
        if (word instanceof ChatButton) {
            hoverWord = (ChatButton) word;
        } else if (word instanceof LinkComponent) {
            clickWord = (LinkComponent) word;
        }
        return s.equalsIgnoreCase("[s]");
    }

    /**
     * The frame is shifted 4px right and is ChatConfig.width - 15 wide. h is the height of the
     * gradient bands at the top and bottom edges. Each band fades from 19% of alpha at the outer
     * edge to 2% toward the middle.
     */
    static void drawFrame(GuiGraphics graphics, BaseMessage message, int x, int y, float h, int color, float alpha) {
        x += 4;
        int width = ChatConfig.width - 15;
        int height = message.getLineCount();
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        int fColor = ColorUtils.mulAlpha(color, alpha * 0.19f);
        int sColor = ColorUtils.mulAlpha(color, alpha * 0.02f);
        GuiApi.drawGradRect(graphics, x + 2, y + 2, x + width - 2, y + h + 2, fColor, sColor);
        GuiApi.drawGradRect(graphics, x + 2, y - 2 + height - h, x + width - 2, y - 2 + height, sColor, fColor);
        GlStateManager._enableBlend();
        int imageWidth = 104;
        int imageHeight = 52;
        int weight = 2;
        // Tints the texture with the color split into 0 to 1 channels; 0x39FF35 gives about 0.22,
        // 1.0 and 0.21. The tint is reset to white afterwards.
        graphics.m_280246_(((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, alpha);
        // Corners come from 12px squares of the 104 by 52 texture, drawn at 6px. 2px edge strips
        // stretch between them, so a height under 12 gives the side edges a negative length.
        GuiApi.renderTextureRect(graphics, frameTexture, x, y, 0, 0, 12, 12, 6, 6, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x, y + height - 6, 0, 40, 12, 12, 6, 6, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x + width - 6, y, 92, 0, 12, 12, 6, 6, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x + width - 6, y + height - 6, 92, 40, 12, 12, 6, 6, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x + 6, y, 12, 0, 80, weight * 2, width - 12, weight, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x + 6, y + height - weight, 12, imageHeight - weight, 80, weight * 2, width - 12, weight, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x, y + 6, 0, 12, weight * 2, 28, weight, height - 12, imageWidth, imageHeight);
        GuiApi.renderTextureRect(graphics, frameTexture, x + width - weight, y + 6, imageWidth - weight * 2, 12, weight * 2, 28, weight, height - 12, imageWidth, imageHeight);
        graphics.m_280246_(1f, 1f, 1f, alpha);
        GlStateManager._disableBlend();
        stack.m_85849_();
    }


    @Override
    public void mouseClicked(int x, int y, int mx, int my, int t) {
        int stY = firstLineY(y);
        for(Line l : list) {
            int w = (int) l.getLength() / 2;
            l.click(x + (ChatConfig.width - 10) / 2 - w, stY, mx, my, t);
            stY += ChatScreenHelper.getInstance().getFont().f_92710_;
        }
        for(MessageButton mb : linkButtons)
            mb.handleClick(mx - x, my - y, t);
    }

    /**
     * The y render and mouseClicked start the lines at: centered vertically, then moved up 10px per
     * link row to leave room for the buttons.
     */
    private int firstLineY(int y) {
        // Example: font height 9, two lines and one link row give a height of 48 and a start of y
        // + (48 - 18) / 2 - 10 = y + 5.
        return y + (getLineCount() - ChatScreenHelper.getInstance().getFont().f_92710_ * list.size()) / 2 - (linkButtons.size() > 0 ? linkRows * 10 : 0);
    }

    @Override
    public void rebuildLines() {
        super.rebuildLines();
        float width = getLineWidth(0);
        int stX = 0;
        // Buttons start at x 150. The x position advances by width + 4 and wraps to a new row 20px
        // lower when the next button would reach the row width.
        int stY = 2 + (getLineCount() + ChatScreenHelper.getInstance().getFont().f_92710_ * list.size()) / 2 - (linkButtons.size() > 0 ? linkRows * 10 : 0);
        for(MessageButton btn : linkButtons) {
            // stX > 0 keeps at least one button on each row, even one wider than the row. With
            // width 300, an 80px button lands at 150 and moves stX to 84. A 70px button then gives
            // 84 + 150 + 70 = 304, so it wraps.
            if(stX > 0 && stX + 150 + btn.getWidth() >= width) {
                stX = 0;
                stY += 20;
            }
            btn.setX(stX + 150);
            btn.setY(stY);
            stX += btn.getWidth() + 4;
        }
    }

    public ChatMessage() {
    }

    /**
     * Null until a braced word is consumed; each later braced word overwrites it.
     */
    public String getTag() {
        return tag;
    }
}

/*
 * Renders a system message as a framed card with a scaled title, a divider, centred text lines and
 * a row of link buttons. Words containing "#link" become buttons while words are consumed, instead
 * of staying in the text. getLineCount caches a pixel height that includes the button row, and
 * rebuildLines places buttons from that height. Buttons therefore need to exist before the height
 * is first computed. Clicks and hover use the same line layout as render, with buttons tested in
 * coordinates relative to the message.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.parts.Line;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

@NoArgsConstructor
public class SystemTab extends BaseMessage {
    private final List<MessageButton> buttons = new ArrayList<>();

    public SystemTab(Line line) {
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
        // Starting from -1 makes the total one less than the parts. Example: two lines plus
        // buttons gives -1 + 38 + 18 + 20 = 75.
        if (height == -1) {
            height += 38;
            height += 9 * getList().size();
            height += buttons.isEmpty() ? 0 : 20;
        }
        return height;
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int x, int y, int mx, int my, float partialTick, float alpha) {
        ChatMessage.drawFrame(graphics, this, x, y, 18, 0x53B9EA, alpha);

        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        // The title is centred by its width after scaling by 1.35.
        stack.m_252880_(x + (ChatConfig.width - ChatFonts.extraBold18.width("Northwind") * 1.35f) / 2, y + 5.5f, 0.0f);
        stack.m_85841_(1.35f, 1.35f, 0.0f);

        ChatFonts.extraBold18.drawString(stack.m_85850_().m_252922_(), "Northwind", 0f, 0f, ColorUtils.mulAlpha(0x35DBFF, alpha));
        stack.m_85849_();

        GuiApi.drawRect(graphics, x + 8, y + 23, ChatConfig.width - 23, 1, ColorUtils.mulAlpha(0x53B9EA, alpha));
        graphics.m_280246_(1, 1, 1, alpha);

        int stY = y + 30;
        for (Line l : this.list) {
            // Each line is centred in the chat width minus 8, and the rows advance by the font's
            // line height.
            int w = (int) l.getLength() / 2;
            l.render(graphics, x + (ChatConfig.width - 8) / 2 - w, stY, 0xE0E0E0, mx, my, alpha);
            stY += ChatScreenHelper.getInstance().getFont().f_92710_;
        }
        stack.m_85836_();
        stack.m_252880_(x, y, 0.0f);
        for (MessageButton mb : buttons) {
            mb.draw(graphics, mx - x, my - y, alpha);
        }
        stack.m_85849_();
    }

    @Override
    public boolean consumesWord(TextWord word) {
        // Spaces are stripped first. The button text is the word without "#link", and it takes its
        // hover and click events from the word's first letter.
        String s = word.getText().replaceAll(" ", "");
        if (s.contains("#link")) {
            MessageButton mb = MessageButton.builder().text(s.replace("#link", "")).hover(word.getLetters().get(0).getHoverEvent()).click(word.getLetters().get(0).getClickEvent()).build();
            buttons.add(mb);
            return true;
        }
        // "[w]" in any case is consumed without producing anything; other words stay as text.
        return s.equalsIgnoreCase("[w]");
    }

    @Override
    public void mouseClicked(int x, int y, int mx, int my, int button) {
        // This mirrors render's line layout so a click lands on the line drawn there.
        int stY = y + 30;
        for (Line l : list) {
            int w = (int) l.getLength() / 2;
            l.click(x + (ChatConfig.width - 8) / 2 - w, stY, mx, my, button);
            stY += ChatScreenHelper.getInstance().getFont().f_92710_;
        }
        for (MessageButton mb : buttons) {
            mb.handleClick(mx - x, my - y, button);
        }
    }

    @Override
    public void rebuildLines() {
        // centre the link buttons in one row near the bottom of the message
        float sum = (float) buttons.stream().mapToDouble(MessageButton::getWidth).sum() + (buttons.size() - 1) * 4;
        int stX = (int) ((ChatConfig.width - 8 - sum) / 2);
        for (MessageButton btn : buttons) {
            btn.setX(stX);
            // Buttons sit 24 pixels above the cached bottom, inside the 20 pixels getLineCount
            // reserves for them.
            btn.setY(getLineCount() - 24);
            stX += btn.getWidth() + 4;
        }
    }
}

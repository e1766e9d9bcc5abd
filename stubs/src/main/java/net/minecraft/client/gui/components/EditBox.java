/* Stand-in for the game's EditBox: a one-line text field with the game's editing keys, cursor, selection and clipboard; it draws its text through GuiGraphics. */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.SharedConstants;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class EditBox extends AbstractWidget {
    private static final int TEXT_COLOR = 0xE0E0E0;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private int cursorPos;
    private int highlightPos;
    @Nullable
    private Consumer<String> responder;
    /** shiftPressed: while set, cursor moves stretch the selection instead of dropping it */
    protected boolean f_94099_;
    /** suggestion: grey text shown after the value */
    @Nullable
    protected String f_94088_;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** tick: the game blinks the cursor, which draws nothing here. */
    public void m_94120_() {
    }

    /** createNarrationMessage */
    protected MutableComponent m_5646_() {
        return Component.m_237110_("gui.narrate.editBox", m_6035_(), m_94155_());
    }

    /** setValue: replaces the text (cut to the maximum length) and puts the cursor at its end. */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94201_();
        m_94208_(cursorPos);
        m_94174_(value);
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** getHighlighted: the selected text. */
    public String m_94173_() {
        return value.substring(Math.min(cursorPos, highlightPos), Math.max(cursorPos, highlightPos));
    }

    /** setResponder: told the new text on each change. */
    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    /** onValueChange */
    protected void m_94174_(String text) {
        if (responder != null) {
            responder.accept(text);
        }
    }

    /** insertText: replaces the selection with the text, its codes and control characters left out, up to the maximum length. */
    public void m_94164_(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        StringBuilder allowed = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (SharedConstants.m_136188_(c)) {
                allowed.append(c);
            }
        }
        int room = Math.max(0, maxLength - value.length() + (end - start));
        String inserted = allowed.length() > room ? allowed.substring(0, room) : allowed.toString();
        value = value.substring(0, start) + inserted + value.substring(end);
        cursorPos = start + inserted.length();
        highlightPos = cursorPos;
        m_94174_(value);
    }

    /** deleteText: words with Control held, else characters; count &lt; 0 deletes backwards. */
    protected void m_94217_(int count) {
        if (Screen.m_96637_()) {
            m_94176_(count);
        } else {
            m_94180_(count);
        }
    }

    /** deleteWords: the selection if there is one, else up to the word boundary count words away. */
    public void m_94176_(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            m_94164_("");
        } else {
            m_94180_(m_94184_(count) - cursorPos);
        }
    }

    /** deleteChars: the selection if there is one, else count characters from the cursor. */
    public void m_94180_(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            m_94164_("");
            return;
        }
        int other = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(other, cursorPos);
        int end = Math.max(other, cursorPos);
        if (start == end) {
            return;
        }
        value = value.substring(0, start) + value.substring(end);
        m_94196_(start);
        m_94174_(value);
    }

    /** getWordPosition from the cursor, skipping spaces. */
    public int m_94184_(int count) {
        return m_94140_(count, m_94207_(), true);
    }

    /** getWordPosition: forwards to the next space (and past the spaces), backwards to the start of the word. */
    public int m_94140_(int count, int from, boolean skipSpaces) {
        int pos = from;
        for (int n = 0; n < Math.abs(count); n++) {
            if (count > 0) {
                int space = value.indexOf(' ', pos);
                if (space == -1) {
                    pos = value.length();
                } else {
                    pos = space;
                    while (skipSpaces && pos < value.length() && value.charAt(pos) == ' ') {
                        pos++;
                    }
                }
            } else {
                while (skipSpaces && pos > 0 && value.charAt(pos - 1) == ' ') {
                    pos--;
                }
                while (pos > 0 && value.charAt(pos - 1) != ' ') {
                    pos--;
                }
            }
        }
        return pos;
    }

    /** moveCursor by a number of characters. */
    public void m_94192_(int delta) {
        m_94196_(m_94207_() + delta);
    }

    /** moveCursorTo: the selection follows unless Shift was held. */
    public void m_94196_(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        if (!f_94099_) {
            m_94208_(cursorPos);
        }
    }

    /** moveCursorToStart */
    public void m_94198_() {
        m_94196_(0);
    }

    /** moveCursorToEnd */
    public void m_94201_() {
        m_94196_(value.length());
    }

    /** getCursorPosition */
    public int m_94207_() {
        return cursorPos;
    }

    /** setHighlightPos: the other end of the selection. */
    public void m_94208_(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursorPos = Math.min(cursorPos, length);
            highlightPos = Math.min(highlightPos, length);
            m_94174_(value);
        }
    }

    /** setBordered */
    public void m_94182_(boolean bordered) {
        this.bordered = bordered;
    }

    /** isBordered */
    public boolean m_94219_() {
        return bordered;
    }

    /** setCanLoseFocus */
    public void m_94190_(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    /** setFocused: a box that cannot lose focus ignores being unfocused. */
    @Override
    public void m_93692_(boolean focused) {
        if (canLoseFocus || focused) {
            super.m_93692_(focused);
        }
    }

    /** isVisible: the mod never hides a box. */
    public boolean m_94213_() {
        return true;
    }

    /** isEditable: the mod never locks a box. */
    public boolean m_94222_() {
        return true;
    }

    /** canConsumeInput */
    public boolean m_94204_() {
        return m_94213_() && m_93696_() && m_94222_();
    }

    /** setSuggestion */
    public void m_94167_(@Nullable String suggestion) {
        this.f_94088_ = suggestion;
    }

    /** getInnerWidth */
    public int m_94210_() {
        return bordered ? f_93618_ - 8 : f_93618_;
    }

    /** getScreenX of a character index. */
    public int m_94211_(int index) {
        return index > value.length() ? m_252754_() : m_252754_() + font.m_92895_(value.substring(0, index));
    }

    /** keyPressed: the game's editing keys (GLFW codes; Shift and Control read from the keyboard). */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!m_94204_()) {
            return false;
        }
        f_94099_ = Screen.m_96638_();
        KeyboardHandler keyboard = Minecraft.m_91087_().f_91068_;
        if (Screen.m_96634_(key)) {
            m_94201_();
            m_94208_(0);
            return true;
        }
        if (Screen.m_96632_(key)) {
            keyboard.m_90911_(m_94173_());
            return true;
        }
        if (Screen.m_96630_(key)) {
            if (m_94222_()) {
                m_94164_(keyboard.m_90876_());
            }
            return true;
        }
        if (Screen.m_96628_(key)) {
            keyboard.m_90911_(m_94173_());
            if (m_94222_()) {
                m_94164_("");
            }
            return true;
        }
        switch (key) {
            case 259, 261 -> {
                // Backspace and Delete drop the selection, so Shift must not hold it open.
                if (m_94222_()) {
                    f_94099_ = false;
                    m_94217_(key == 259 ? -1 : 1);
                    f_94099_ = Screen.m_96638_();
                }
                return true;
            }
            case 262, 263 -> {
                int direction = key == 262 ? 1 : -1;
                if (Screen.m_96637_()) {
                    m_94196_(m_94184_(direction));
                } else {
                    m_94192_(direction);
                }
                return true;
            }
            case 268 -> {
                m_94198_();
                return true;
            }
            case 269 -> {
                m_94201_();
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    /** charTyped: a character allowed in chat is inserted. */
    @Override
    public boolean m_5534_(char character, int modifiers) {
        if (!m_94204_() || !SharedConstants.m_136188_(character)) {
            return false;
        }
        if (m_94222_()) {
            m_94164_(Character.toString(character));
        }
        return true;
    }

    /** mouseClicked: a left click inside the box puts the cursor at the character clicked. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!m_94213_() || button != 0 || mouseX < f_93620_ || mouseY < f_93621_
                || mouseX >= f_93620_ + f_93618_ || mouseY >= f_93621_ + f_93619_) {
            return false;
        }
        int offset = (int) Math.floor(mouseX) - f_93620_ - (bordered ? 4 : 0);
        int index = 0;
        while (index < value.length() && font.m_92895_(value.substring(0, index + 1)) <= offset) {
            index++;
        }
        m_94196_(index);
        return true;
    }

    /** renderWidget: the text; the game's frame, cursor and selection are fills, which draw nothing here. */
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int textX = bordered ? f_93620_ + 4 : f_93620_;
        int textY = bordered ? f_93621_ + (f_93619_ - 8) / 2 : f_93621_;
        graphics.m_280488_(font, value, textX, textY, TEXT_COLOR);
    }
}

/*
 * Contract for an object that draws one chat message. Lines and words are handed in through
 * setBase, addLine and addWord, and render draws the result at a position with an alpha. Default
 * methods make ticking, word decoration and per-line widths optional.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.parts.Line;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public interface ChatRenderer {
    /**
     * Shared texture location in the gravitychat namespace, available to every implementation.
     */
    ResourceLocation SYSTEM_TEXTURE = new ResourceLocation("gravitychat", "textures/system.png");

    void addLine(final Line line);

    MessageType getLayout();

    String getHeaderText();

    String getLabel();

    void render(@NotNull GuiGraphics graphics, int x, int y, int mouseX, int mouseY, float partialTicks, float alpha);

    int getLineCount();

    void readSender();

    default void onTick() {
    }

    String getDisplayName();

    void setBase(final Line line);

    void rebuildLines();

    void mouseClicked(final int x, final int y, final int mouseX, final int mouseY, final int button);

    boolean consumesWord(final TextWord word);

    /**
     * The default ignores the line index and returns the text width for index 0.
     */
    default int getLineWidth(final int line) {
        return this.getTextWidth(0);
    }

    int getTextWidth(final int index);

    void addWord(final TextWord word);

    void setTimestamp(final long timestamp);

    /**
     * Hook to replace or wrap a word; the default returns the same instance unchanged.
     */
    default TextWord decorateWord(final TextWord word) {
        return word;
    }

    long getTimestamp();
}

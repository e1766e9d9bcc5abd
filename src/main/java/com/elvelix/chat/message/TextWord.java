/*
 * A word of chat text made of styled segments: segments are appended with addLetter, then
 * measured, drawn and hit-tested left to right, and split when too wide. Newline segments are
 * skipped for width, drawing and clicks but still appear in the text getters. measureCacheLength
 * caches the width and, when every non-newline segment shares the first one's style, also stores
 * that segment's component.
 */
package com.elvelix.chat.message;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

@Data
public class TextWord {
    /**
     * Null until the first addLetter; every null check below depends on this.
     */
    List<RichTextSegment> letters;

    /**
     * -1 means not measured; addLetter does not reset it, so segments added after measuring are
     * not reflected.
     */
    float cacheLength = -1;

    MutableComponent component;
    /**
     * Set to true only by measureCacheLength when every non-newline segment has the first one's
     * style.
     */
    boolean initComponent = false;
    List<RichTextSegment> base;


    public void addLetter(RichTextSegment richTextSegment) {
        if(letters == null) letters = new ArrayList<>();
        letters.add(richTextSegment);
    }

    public float measureCacheLength() {
        if(cacheLength == -1){
            this.cacheLength = computeWidth();
            // An empty word caches width 0 and leaves component unset.
            if(letters == null || letters.isEmpty()) return cacheLength;
            RichTextSegment first = letters.get(0);
            for (RichTextSegment letter : letters) {
                if("\n".equals(letter.getText())){
                    continue;
                }
                // The first segment with a different style ends the check, leaving initComponent
                // false.
                if(!letter.isSameStyle(first)) {
                    return cacheLength;
                }
            }
            initComponent = true;
            component = first.getComponent();
        }
        return cacheLength;
    }

    public void removeTrailingSpaces() {
        // Each pass drops a whole segment, so a last segment whose raw text is "a " is removed
        // entirely, not just its space.
        while (this.getText().endsWith(" ")){
            this.letters.remove(this.letters.size() - 1);
        }
    }

    public float computeWidth() {
        float length = 0;
        if(letters == null) return length;
        for (RichTextSegment letter : letters) {
            if("\n".equals(letter.getText())) {
                continue;
            }
            length += letter.getWidth();
        }
        return length;
    }

    /**
     * The same sum as computeWidth in double precision, used by splitByWidth's comparison.
     */
    public double computeWidthAsDouble() {
        double length = 0;
        if(letters == null) return length;
        for (RichTextSegment letter : letters) {
            if("\n".equals(letter.getText())) {
                continue;
            }
            length += letter.getWidth();
        }
        return length;
    }

    public boolean isEmpty() {
        return letters == null || letters.isEmpty();
    }

    public String getFullText() {
        StringBuilder builder = new StringBuilder();
        // A word with no list yet reads as a single space, as in the other two getters.
        if(letters == null) return " ";
        for (RichTextSegment letter : letters) {
            builder.append(letter.getFullText());
        }
        return builder.toString();
    }

    public String getAlternateText() {
        StringBuilder builder = new StringBuilder();
        if(letters == null) return " ";
        for (RichTextSegment letter : letters) {
            builder.append(letter.getHexAndText());
        }
        return builder.toString();
    }

    public String getText() {
        StringBuilder builder = new StringBuilder();
        if(letters == null) return " ";
        for (RichTextSegment letter : letters) {
            builder.append(letter.getRawText());
        }
        return builder.toString();
    }

    /**
     * Greedy fill: a segment joins the current word while its width plus the segment's stays
     * strictly below length. Example: length 10 and widths 4, 4, 4 give [4, 4] (8 + 4 = 12 is not
     * below 10) then [4]. A first segment already too wide puts an empty word before it. Segments
     * are shared, not copied.
     */
    public List<TextWord> splitByWidth(double length) {
        List<TextWord> res = new ArrayList<>();
        TextWord current = new TextWord();
        for (RichTextSegment letter : letters) {
            if ("\n".equals(letter.getText())) {
                continue;
            }
            if (current.computeWidthAsDouble() + letter.getWidth() < length) {
                current.addLetter(letter);
            } else {
                res.add(current);
                current = new TextWord();
                current.addLetter(letter);
            }
        }
        if (!current.isEmpty()) res.add(current);
        return res;
    }

    public float draw(@NotNull GuiGraphics graphics, float x, int y, int clr, Font font, int mx, int my) {
        return drawWithAlpha(graphics, x, y, clr, font, mx, my, 1F);
    }

    public float drawWithAlpha(@NotNull GuiGraphics graphics, float x, int y, int clr, Font font, int mx, int my, float alpha) {
        float length = 0;
        if (letters != null && !letters.isEmpty()) {
            for (RichTextSegment letter : letters) {
                if ("\n".equals(letter.getText())) {
                    continue;
                }
                // Each segment returns its advance, so the next one starts at x plus the running
                // total, which is also the returned width.
                length += letter.draw(graphics, x + length, y, clr, font, mx, my, alpha);
            }
        } else return 0;
        return length;
    }
    public void replaceGrayWithWhite() {
        // Delegates to each segment; requires letters to be non-null.
        letters.forEach(RichTextSegment::replaceGrayWithWhite);
    }

    public double mouseClicked(double x, int y, double mx, int my, int type) {
        double length = 0;
        if (letters != null && !letters.isEmpty()) {
            for (RichTextSegment letter : letters) {
                if ("\n".equals(letter.getText())) {
                    continue;
                }
                // The same running advance as drawing, so each segment checks the click against
                // the position it was drawn at.
                length += letter.mouseClicked(x + length, y, mx, my, type);
            }
        } else return 0;
        return length;
    }

    public void removeLastLetter() {
        if(letters == null || letters.isEmpty()) return;
        letters.remove(letters.size() - 1);
    }

    /**
     * The copy has its own list but shares the segment objects; cached width and component are not
     * carried over.
     */
    public TextWord copy() {
        TextWord copy = new TextWord();
        if(letters == null) return copy;
        for (RichTextSegment letter : letters) {
            copy.addLetter(letter);
        }
        return copy;
    }

    @Override
    public String toString() {
        return "Word(list=" + getLetters() + ", cache_length=" + getCacheLength() + ", component=" + getComponent()
                + ", initComponent=" + isInitComponent() + ", base=" + getBase() + ")";
    }
}

/*
 * One drawable chat glyph, either a coloured text character or an image resource; Lombok generates
 * the accessors, equality and constructors, and measureWidth caches the font width of text
 * symbols.
 */
package com.elvelix.chat.message;

import com.elvelix.chat.client.core.render.IRenderResource;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Symbol {
    String text;
    int color;
    /**
     * -1 marks a width not yet measured.
     */
    int width = -1;
    boolean image = false;
    IRenderResource location;

    public Symbol(char c) {
        this.text = String.valueOf(c);
        this.color = 14737632;
    }

    public Symbol(char c, int color) {
        this.text = String.valueOf(c);
        this.color = color;
    }

    public Symbol(IRenderResource location) {
        this.image = true;
        this.location = location;
        // The text becomes the resource's location string with ".png" removed, wrapped in colons.
        this.text = ":" + location.getLoc().m_135815_().replace(".png", "") + ":";
    }

    public Symbol useImage(IRenderResource location) {
        this.image = true;
        this.location = location;
        this.text = ":" + location.getLoc().m_135815_().replace(".png", "") + ":";
        return this;
    }

    public int draw(GuiGraphics graphics, int x, int y, Font font, int color) {
        if (image) {
            // images take the font's line height
            location.draw(graphics, x, y, 9 - 1, 9 - 1, 1.0f);
            // Returns the x at which the next symbol starts: images advance a fixed 9, text uses
            // the draw call's result minus 1.
            return x + 9;
        } else {
            return graphics.m_280488_(font, text, x, y, color) - 1;
        }
    }

    public int measureWidth() {
        // Images are always 9 wide and never touch the cache.
        if (image) return 9;
        if (width == -1) {
            // Measured once with the shared font and cached.
            width = ChatScreenHelper.getInstance().getFont().m_92895_(text);
        }
        return width;
    }

    @Override
    public String toString() {
        return "Symbol(text=" + getText() + ", color=" + getColor() + ", width=" + getWidth() + ", image="
                + isImage() + ", location=" + getLocation() + ")";
    }
}

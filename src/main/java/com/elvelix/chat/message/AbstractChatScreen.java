/*
 * Base class for chat screens: it draws a bordered translucent box and a tooltip panel, and turns
 * raw text into Symbol objects for rendering. parseMessage works in two passes. It first splits
 * the text at #RRGGBB markers into colored runs, then splits each run at :name: emoji codes. Codes
 * that SmilePanel knows become images, and all other text becomes one Symbol per character.
 * Subclasses supply the input box, and ChatScreenHelper reaches it through getInputBox.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.elvelix.chat.client.core.render.IRenderResource;

import java.awt.Color;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractChatScreen extends Screen implements ArgsHandler {

    /**
     * Built with hasalpha true, so the constant's top byte is kept as the alpha channel.
     */
    private static final Color backgroundColor = new Color(0x86000000, true);
    /**
     * Color(int) ignores alpha bits and makes an opaque color, so this border is solid black.
     */
    private static final Color borderColor = new Color(0);


    public AbstractChatScreen() {
        super(Component.m_237119_());
    }
    /**
     * Fills the area with the background, then draws four 1px strips along the inner top, bottom,
     * left and right edges. Only the fill is faded by alpha; the border keeps full opacity.
     */
    public void drawBox(GuiGraphics graphics, int x, int y, int w, int h, float alpha) {
        int color = ColorUtils.mulAlpha(backgroundColor.getRGB(), alpha);
        GuiApi.drawRect(graphics, x, y, w, h, color);
        graphics.m_280024_(x, y, x + w, y + 1, borderColor.getRGB(), borderColor.getRGB());
        graphics.m_280024_(x, y + h - 1, x + w, y + h, borderColor.getRGB(), borderColor.getRGB());
        graphics.m_280024_(x, y, x + 1, y + h, borderColor.getRGB(), borderColor.getRGB());
        graphics.m_280024_(x + w - 1, y, x + w, y + h, borderColor.getRGB(), borderColor.getRGB());
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    public Font getFont() {
        return this.f_96547_;
    }

    public abstract EditBox getInputBox();

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        return super.m_7933_(key, scan, modifiers);
    }

    @Override
    public boolean m_5534_(char character, int key) {
        return super.m_5534_(character, key);
    }

    /**
     * Example: "ab#ff0000cd" gives the runs ("#e0e0e0","ab") and ("#ff0000","cd"). They produce a,
     * b, ColorSwatch(0xFF0000), c, d, ColorSwatch(0xE0E0E0). Markers are dropped, empty runs are
     * skipped, and empty text yields an empty list.
     */
    public List<Symbol> parseMessage(String text) {
        List<Symbol> symbols = Lists.newArrayList();
        List<ColoredText> hexes = Lists.newArrayList();
        Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");
        Matcher matcher = pattern.matcher(text);
        String hex = "#e0e0e0";
        int start = 0;
        while(matcher.find()) {
            if(matcher.start() != start) hexes.add(new ColoredText(hex, text.substring(start, matcher.start())));
            hex = matcher.group();
            start = matcher.end();
        }
        if(start != text.length()) hexes.add(new ColoredText(hex, text.substring(start)));
        // A non-default color is wrapped by a swatch that switches to it and a swatch back to
        // 0xE0E0E0, so each segment restores the default color afterwards.
        Consumer<ColoredText> onInsert = coloredText -> {
            String segment = coloredText.getText();
            if(segment.isEmpty()) return;
                String hex1 = coloredText.getHex();
                if(hex1.startsWith("#")) hex1 = hex1.substring(1);
                int r = Integer.parseInt(hex1.substring(0, 2), 16);
                int g = Integer.parseInt(hex1.substring(2, 4), 16);
                int b = Integer.parseInt(hex1.substring(4, 6), 16);
                int rgb = (r << 16) + (g << 8) + b;
                if (rgb != 0xE0E0E0) symbols.add(new ColorSwatch(rgb));
                for(int i = 0; i < segment.length(); i++)
                    symbols.add(new Symbol(segment.charAt(i), rgb));
                if (rgb != 0xE0E0E0) symbols.add(new ColorSwatch(0xE0E0E0));
        };
        // Codes are one to 32 letters, digits or underscores between colons, and they are matched
        // inside each colored run only.
        Pattern emojiPattern = Pattern.compile(":[a-zA-Z0-9_]{1,32}:");
        for(ColoredText textHex : hexes) {
            String t = textHex.getText();
            Matcher emojiMatcher = emojiPattern.matcher(t);
            int startEmoji = 0;
            while(emojiMatcher.find()) {
                if(emojiMatcher.start() != startEmoji)
                    onInsert.accept(new ColoredText(textHex.getHex(), t.substring(startEmoji, emojiMatcher.start())));
                String emoji = emojiMatcher.group();
                startEmoji = emojiMatcher.end();
                Optional<IRenderResource> loc = SmilePanel.findSmile(emoji);
                // A known code becomes one image Symbol; an unknown code stays as literal text in
                // the run's color.
                if(loc.isPresent()) symbols.add(new Symbol(loc.get()));
                else onInsert.accept(new ColoredText(textHex.getHex(), emoji));
            }
            if(startEmoji != t.length())
                onInsert.accept(new ColoredText(textHex.getHex(), t.substring(startEmoji)));
        }
        return symbols;
    }

    @Override
    public void execute(String[] data) {
    }

    /**
     * Does nothing for an empty list, and each entry is cast to String. The panel sits above the
     * cursor: two lines of height 9 put its top at mouseY - 30. Its columns start at x, x+8 and
     * x+8+width, and its rows at y, y+8 and y+8+height. This gives 8px borders around a body sized
     * to the widest string and the summed line height.
     */
    public void renderTooltip(GuiGraphics graphics, List tooltips, int mouseX, int mouseY, Font font) {
        if(!tooltips.isEmpty()) {
            float width = 0;
            float height = tooltips.size() * ChatFonts.boldItalic14.height();
            for(Object tooltip : tooltips) {
                String s = (String) tooltip;
                float w = ChatFonts.boldItalic14.width(s);
                if(w > width) width = w;
            }
            float x = mouseX;
            float y = mouseY - height - 12;
            PoseStack stack = graphics.m_280168_();
            stack.m_85836_();
            GlStateManager._enableBlend();
            GuiApi.setShaderTexture(ChatTextures.TOOLTIPS);
            // Moves drawing 300 units forward on z; the push and pop around it restore the pose.
            stack.m_252880_(0.0f, 0.0f, 300.0f);
            GuiApi.renderTextureRect(graphics, x, y, 0.0f, 0.0f, 64, 64, 8, 8, 256, 256);
            GuiApi.renderTextureRect(graphics, x, y + 8, 0.0f, 64.0f, 64, 128, 8, height, 256, 256);
            GuiApi.renderTextureRect(graphics, x, y + 8 + height, 0.0f, 192.0f, 64, 64, 8, 8, 256, 256);
            GuiApi.renderTextureRect(graphics, x + 8, y, 64, 0.0f, 128, 64, width, 8, 256, 256);
            GuiApi.renderTextureRect(graphics, x + 8, y + 8, 64.0f, 64.0f, 128, 128, width, height, 256, 256);
            GuiApi.renderTextureRect(graphics, x + 8, y + 8 + height, 64.0f, 192.0f, 128, 64, width, 8, 256, 256);
            GuiApi.renderTextureRect(graphics, x + 8 + width, y, 192.0f, 0.0f, 64, 64, 8, 8, 256, 256);
            GuiApi.renderTextureRect(graphics, x + 8 + width, y + 8, 192.0f, 64.0f, 64, 128, 8, height, 256, 256);
            GuiApi.renderTextureRect(graphics, x + 8 + width, y + 8 + height, 192.0f, 192.0f, 64, 64, 8, 8, 256, 256);
            for(Object tooltip : tooltips) {
                String s = (String) tooltip;
                ChatFonts.boldItalic14.drawStringWithShadow(stack.m_85850_().m_252922_(), s, x + 8, y + 8, 0xFF7F79CE);
                y += 10;
            }
            stack.m_252880_(0.0f, 0.0f, -300.0f);
            stack.m_85849_();
        }
    }

    /**
     * Returns null instead of throwing when the click event's string is not valid URI syntax.
     */
    public URI parseLinkUri(ClickEvent clickevent) {
        try {
            return new URI(clickevent.m_130623_());
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static Color getBackgroundColor() {
        return backgroundColor;
    }
}

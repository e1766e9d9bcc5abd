/*
 * One run of chat text or one inline image, with optional formats, hex color, click event and
 * hover event. getWidth measures the segment once through computeWidth and caches the result.
 * draw, checkHover and mouseClicked each return that width, so a caller can walk a line of
 * segments by adding it to x. Hover content is parsed on the first hover by getTooltip, cached,
 * and handed to GravityChatScreen. draw uses the color set by resolveColor and falls back to its
 * own argument while that field is still 0.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;
import com.elvelix.chat.client.core.render.IRenderResource;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Data;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

@Data
public class RichTextSegment {
    String text;
    List<ChatFormatting> formats;
    String hex;
    boolean image;
    ClickEvent clickEvent;
    HoverEvent hoverEvent;
    IRenderResource pic;
    /**
     * -1 means no width has been measured yet; getWidth replaces it on its first call.
     */
    private float cacheLength = -1;
    /**
     * Set by getWidth only when a click or hover event exists, as an empty component whose style
     * carries those events.
     */
    private MutableComponent component;
    List<String> tooltip;
    /**
     * Holds the resolved hover item. getTooltip returns it instead of tooltip only when m_41619_
     * is false for it.
     */
    @NotNull
    ItemStack toRenderStack = ItemStack.f_41583_;
    /**
     * Set on the first getTooltip call, so the hover event is parsed only once.
     */
    boolean readHover = false;
    /**
     * Stays 0 until resolveColor runs; draw treats 0 as unset.
     */
    int color = 0;

    public RichTextSegment(String text, List<ChatFormatting> formats, String hex, boolean image, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.text = text;
        this.formats = formats;
        this.hex = hex;
        this.image = image;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /**
     * Color.decode gives an opaque ARGB value, so "#FF0000" becomes 0xFFFF0000. A null or
     * unparsable hex falls back to the given color.
     */
    public void resolveColor(int color) {
        if (hex != null) {
            try {
                this.color = Color.decode(hex).getRGB();
            } catch (Throwable t) {
                this.color = color;
            }
        } else this.color = color;
    }

    /**
     * Because cacheLength stays set after the first call, later changes to text, formats or the
     * image flag do not change the returned width.
     */
    public float getWidth() {
        if (cacheLength == -1) {
            cacheLength = computeWidth();
            if (clickEvent != null || hoverEvent != null) {
                component = Component.m_237113_("");
                component.m_6270_(Style.f_131099_.m_131142_(clickEvent).m_131144_(hoverEvent));
            }
        }
        return cacheLength;
    }

    /**
     * An image counts as the font's f_92710_ value, the same size draw uses for the picture. Text
     * is measured with its format codes but without the hex string.
     */
    public float computeWidth() {
        if (isImage()) {
            return ChatScreenHelper.getInstance().getFont().f_92710_;
        } else {
            return ChatScreenHelper.getInstance().getFont().m_92895_(this.getStyledText());
        }
    }

    /**
     * Order is formats, then hex, then text. For example, no formats, hex "#FF0000" and text "hi"
     * give "#FF0000hi". An image returns its text alone.
     */
    public String getFullText() {
        if (isImage()) return getText();
        StringBuilder sb = new StringBuilder();
        getFormats().forEach(sb::append);
        if (getHex() != null)
            sb.append(getHex());
        sb.append(getText());
        return sb.toString();
    }

    /**
     * Leaves out the hex string, so it is never measured or drawn as visible text.
     */
    public String getStyledText() {
        if (isImage()) return getText();
        StringBuilder sb = new StringBuilder();
        getFormats().forEach(sb::append);
        sb.append(getText());
        return sb.toString();
    }

    public boolean hasHex() {
        return getHex() != null;
    }

    public String getHexAndText() {
        if (isImage()) return getText();
        StringBuilder sb = new StringBuilder();

        if (getHex() != null) sb.append(getHex());
        sb.append(getText());
        return sb.toString();
    }

    public String getRawText() {
        return getText();
    }

    /**
     * Unlike getRawText, an image yields an empty string here.
     */
    public String getPlainText() {
        if (isImage()) return "";
        return getText();
    }

    /**
     * Changes formats in place, so an unmodifiable list would throw UnsupportedOperationException.
     * The cached width is not reset.
     */
    public void replaceGrayWithWhite() {
        getFormats().replaceAll(e -> (e == ChatFormatting.GRAY) ? ChatFormatting.WHITE : e);
    }

    /**
     * An image with a null pic falls through to the text branch. The picture is drawn as a square
     * one pixel smaller than f_92710_.
     */
    public float draw(GuiGraphics graphics, float x, int y, int color, Font font, int mouseX, int mouseY, float alpha) {

        if (isImage() && pic != null) {
            graphics.m_280246_(1f, 1f, 1f, 1f);
            pic.draw(graphics, x, y, font.f_92710_ - 1, font.f_92710_ - 1, alpha);
        } else {
            // an unresolved color or the default chat color falls back to the passed color
            int c = (getColor() == 0 || getColor() == 14737632) ? color : getColor();
            // Text is drawn with Minecraft's own font rather than the font argument, without
            // shadow, and with alpha multiplied into the color.
            graphics.m_280056_(Minecraft.m_91087_().f_91062_, getStyledText(), (int) x, y, ColorUtils.mulAlpha(c, alpha), false);
        }
        // Both edges are inclusive here, unlike mouseClicked. Hover is only reported when a hover
        // event exists.
        if (mouseX >= x && mouseX <= x + getWidth() && mouseY >= y && mouseY <= y + font.f_92710_ && hoverEvent != null) {
            Object toRender = getTooltip();
            if (toRender != null)
                if (toRender instanceof ItemStack) {
                    GravityChatScreen.setHoverItem((ItemStack) toRender);
                } else GravityChatScreen.setTooltip((List<String>) toRender);
        }
        return getWidth();
    }


    /**
     * Runs only the hover step of draw; graphics, color and alpha are not read.
     */
    public float checkHover(GuiGraphics graphics, float x, int y, int color, Font font, int mouseX, int mouseY, float alpha) {
        if (mouseX >= x && mouseX <= x + getWidth() && mouseY >= y && mouseY <= y + font.f_92710_ && hoverEvent != null) {
            Object toRender = getTooltip();
            if (toRender != null)
                if (toRender instanceof ItemStack) {
                    GravityChatScreen.setHoverItem((ItemStack) toRender);
                } else GravityChatScreen.setTooltip((List<String>) toRender);
        }
        return getWidth();
    }

    /**
     * Fires only inside the bounds, the right edge left out so a boundary belongs to one letter,
     * and only when a click event exists. Returns the width to advance x.
     */
    public double mouseClicked(double x, int y, double mouseX, int mouseY, int type) {
        if (mouseX >= x && mouseX < x + getWidth() && mouseY >= y && mouseY <= y + ChatScreenHelper.getInstance().getFont().f_92710_ && clickEvent != null) {
            // The click reaches the screen only when ChatScreenHelper has a chat screen, along
            // with the button type.
            ChatScreenHelper.getInstance().getChatScreen().ifPresent(gui -> gui.handleClickEvent(clickEvent, type));
        }
        return getWidth();
    }

    // resolves the hover content once, then serves the cached item or lines
    private Object getTooltip() {
        // On later calls a non-empty item wins, otherwise tooltip is returned, and that may be
        // null.
        if (readHover) return !toRenderStack.m_41619_() ? toRenderStack : tooltip;

        // Set before parsing, so an exception below would not be retried on the next call.
        readHover = true;
        HoverEvent.Action<?> action = hoverEvent.m_130820_();
        if (HoverEvent.Action.f_130831_.equals(action)) {
            // Each newline starts a new tooltip line.
            String[] arr = hoverEvent.m_130823_(HoverEvent.Action.f_130831_).getString().split("\n");
            tooltip = Arrays.asList(arr);
            return tooltip;
        }
        if (HoverEvent.Action.f_130832_.equals(action)) {
            HoverEvent.ItemStackInfo stackInfo = hoverEvent.m_130823_(HoverEvent.Action.f_130832_);
            // A null item info keeps the default stack, so later calls fall back to tooltip, which
            // is null here.
            return toRenderStack = (stackInfo == null ? ItemStack.f_41583_ : stackInfo.m_130898_());
        }
        if (HoverEvent.Action.f_130833_.equals(action)) {
            // Lines are built only while the client option f_92125_ is set; otherwise tooltip
            // stays null and draw shows nothing.
            if (Minecraft.m_91087_().f_91066_.f_92125_) {
                HoverEvent.EntityTooltipInfo tooltipInfo = hoverEvent.m_130823_(HoverEvent.Action.f_130833_);
                if (tooltipInfo != null && tooltipInfo.f_130873_ != null) {
                    // Lines are the entity name, "Type: " with its registry key, then the
                    // f_130872_ value as a string.
                    List<String> list = Lists.newArrayList();
                    list.add(tooltipInfo.f_130873_.getString());
                    list.add("Type: " + ForgeRegistries.ENTITY_TYPES.getKey(tooltipInfo.f_130871_));
                    list.add(tooltipInfo.f_130872_.toString());
                    tooltip = list;
                } else tooltip = Collections.singletonList(ChatFormatting.RED + "Invalid Entity!");
            }
            return tooltip;
        }
        // The first call returns a fresh empty list, but tooltip stays null, so later calls return
        // null and draw skips the tooltip.
        return Lists.newArrayList();
    }


    /**
     * Events are compared by reference, so equal but separate event objects count as different
     * styles. Formats and hex are ignored.
     */
    public boolean isSameStyle(RichTextSegment other) {
        if (other == null) return false;
        return other.getHoverEvent() == getHoverEvent() && other.getClickEvent() == getClickEvent();
    }
}

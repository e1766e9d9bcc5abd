/*
 * Draws a clickable chat button as a stretched textured bar with centred text, an optional icon
 * and a hover tooltip. The builder constructor keeps position, text and events, and picks the icon
 * by matching the lowercased text against the icon table. Each draw advances a hover fade and,
 * while a chat screen is open and the pointer is over the button, passes lazily read hover content
 * to that screen; handleClick forwards the click event there.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.platform.GlStateManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lombok.Builder;
import lombok.Data;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

@Data
public class MessageButton implements Drawable {
    /**
     * Keys are lowercase to match the lowercased text; when the text holds several keys, HashMap
     * iteration order picks the icon.
     */
    private static final HashMap<String, ResourceLocation> ICON_TEXTURES;
    int x;
    int y;
    String text;
    HoverEvent hover;
    ClickEvent click;
    /**
     * Zero or less means not yet measured; getWidth fills it on first use.
     */
    float width = -1.0f;
    List<String> tooltip;
    @NotNull
    ItemStack toRenderStack = ItemStack.f_41583_;
    boolean readHover = false;
    ResourceLocation resource;
    /**
     * Hover highlight opacity, moved 0.05 per draw call, so a full fade takes about 20 frames; the
     * draw parameter of the same name is the overall opacity.
     */
    float alpha = 0.0f;

    @Builder
    public MessageButton(int x, int y, String text, HoverEvent hover, ClickEvent click, float width, List<String> tooltip,
            ItemStack toRenderStack, boolean readHover, ResourceLocation resource, float alpha) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.hover = hover;
        this.click = click;
        // only the position, text and events are taken; the icon is picked from the text
        for (String key : ICON_TEXTURES.keySet()) {
            // text must be non-null here; "Join our Discord" lowercases to contain "discord",
            // which selects that icon.
            if (text.toLowerCase().contains(key)) {
                this.resource = ICON_TEXTURES.get(key);
                break;
            }
        }
    }

    public MessageButton() {
    }

    @Override
    public void draw(@NotNull GuiGraphics graphics, final int mouseX, final int mouseY, final float alpha) {
        final float width = this.getWidth();
        if (mouseX >= this.x && mouseX <= this.x + width && mouseY >= this.y && mouseY < this.y + 18) {
            if (this.alpha < 1.0f) {
                this.alpha += 0.05f;
            }
        } else if (this.alpha > 0.0f) {
            this.alpha -= 0.05f;
        }
        graphics.m_280246_(1.0f, 1.0f, 1.0f, alpha);
        GlStateManager._enableBlend();
        // Half-size three-slice bar from a 144x72 sheet: the 6-pixel source caps become 3-pixel
        // caps and the 132-pixel middle stretches to width - 6; row v 0 is the normal state.
        GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, this.x, this.y, 0.0f, 0.0f, 6.0f, 36.0f, 3.0f, 18.0f, 144.0f, 72.0f);
        GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, this.x + 3, this.y, 6.0f, 0.0f, 132.0f, 36.0f, width - 6.0f, 18.0f, 144.0f, 72.0f);
        GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, this.x + width - 3.0f, this.y, 138.0f, 0.0f, 6.0f, 36.0f, 3.0f, 18.0f, 144.0f, 72.0f);
        if (this.alpha > 0.0f) {
            // The highlight row at v 36 is layered at hover fade times overall alpha, then the
            // colour is reset for the icon and text.
            graphics.m_280246_(1.0f, 1.0f, 1.0f, this.alpha * alpha);
            GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, this.x, this.y, 0.0f, 36.0f, 6.0f, 36.0f, 3.0f, 18.0f, 144.0f, 72.0f);
            GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, this.x + 3, this.y, 6.0f, 36.0f, 132.0f, 36.0f, width - 6.0f, 18.0f, 144.0f, 72.0f);
            GuiApi.renderTextureRect(graphics, ChatTextures.MESSAGE_BUTTON, this.x + width - 3.0f, this.y, 138.0f, 36.0f, 6.0f, 36.0f, 3.0f, 18.0f, 144.0f, 72.0f);
            graphics.m_280246_(1.0f, 1.0f, 1.0f, alpha);
        }
        GlStateManager._disableBlend();
        float cx = width / 2.0f;
        if (this.resource != null) {
            // The 12-pixel icon sits at x + 6, so the text centre shifts right by 7: a width of 66
            // puts it at 40, not 33.
            cx += 7.0f;
            GuiApi.renderTextureQuadBlend(graphics, this.resource, this.x + 6, this.y + 3, 12.0, 12.0);
        }
        ChatFonts.drawShadowedText(graphics, ChatFonts.extraBold16, this.text, this.x + cx - ChatFonts.extraBold16.width(this.text) / 2.0f, this.y + 4.5f, ColorUtils.mulAlpha(16777215, alpha), 0.5f * alpha);
        // An ItemStack result becomes the hover item, a list becomes the tooltip, and null shows
        // nothing.
        if (ChatScreenHelper.getInstance().getChatScreen().isPresent() && mouseX >= this.x && mouseX <= this.x + width && mouseY >= this.y && mouseY <= this.y + 17) {
            final Object toRender = this.getTooltip();
            if (toRender != null) {
                if (toRender instanceof ItemStack) {
                    GravityChatScreen.setHoverItem((ItemStack)toRender);
                } else {
                    GravityChatScreen.setTooltip((List<String>) toRender);
                }
            }
        }
    }

    public void handleClick(final int mouseX, final int mouseY, final int button) {
        // Does nothing without a click event or outside the area; otherwise the event and mouse
        // button go to the open chat screen.
        if (mouseX >= this.x && mouseX <= this.x + this.getWidth() && mouseY >= this.y && mouseY <= this.y + 17 && this.click != null) {
            ChatScreenHelper.getInstance().getChatScreen().ifPresent(gui -> gui.handleClickEvent(this.click, button));
        }
    }

    public float getWidth() {
        if (this.width <= 0.0f) {
            // Text width plus 8 padding plus 18 for an icon: 40-pixel text with an icon gives 66.
            // Changing text later re-measures only if width is reset to zero or less.
            this.width = ChatFonts.extraBold16.width(this.text) + 8.0f + ((this.resource != null) ? 18.0f : 0.0f);
        }
        return this.width;
    }

    // reads the hover event once and returns either the item to show or the tooltip lines
    private Object getTooltip() {
        // After the first read, the cached stack or cached lines are returned, so later changes to
        // hover are not picked up.
        if (this.readHover) {
            return !this.toRenderStack.m_41619_() ? this.toRenderStack : this.tooltip;
        }
        this.readHover = true;
        final HoverEvent.Action<?> action = this.hover.m_130820_();
        if (HoverEvent.Action.f_130831_.equals(action)) {
            final String[] arr = this.hover.m_130823_(HoverEvent.Action.f_130831_).getString().split("\n");
            this.tooltip = Arrays.asList(arr);
            return this.tooltip;
        }
        if (HoverEvent.Action.f_130832_.equals(action)) {
            final HoverEvent.ItemStackInfo stackInfo = this.hover.m_130823_(HoverEvent.Action.f_130832_);
            return this.toRenderStack = ((stackInfo == null) ? ItemStack.f_41583_ : stackInfo.m_130898_());
        }
        if (HoverEvent.Action.f_130833_.equals(action)) {
            // If this client option is false, the tooltip stays unset and null is returned.
            if (Minecraft.m_91087_().f_91066_.f_92125_) {
                final HoverEvent.EntityTooltipInfo tooltipInfo = this.hover.m_130823_(HoverEvent.Action.f_130833_);
                if (tooltipInfo == null || tooltipInfo.f_130873_ == null) {
                    this.tooltip = Collections.singletonList(ChatFormatting.RED + "Invalid Entity!");
                } else {
                    final List<String> list = Lists.newArrayList();
                    list.add(tooltipInfo.f_130873_.getString());
                    list.add("Type: " + ForgeRegistries.ENTITY_TYPES.getKey(tooltipInfo.f_130871_));
                    list.add(tooltipInfo.f_130872_.toString());
                    this.tooltip = list;
                }
            }
            return this.tooltip;
        }
        // Other actions return a new empty list now but null on later calls, since tooltip is
        // never set.
        return Lists.newArrayList();
    }

    static {
        ICON_TEXTURES = new HashMap<>();
        ICON_TEXTURES.put("discord", GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/icons/discord.png")));
        ICON_TEXTURES.put("telegram", GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/icons/telegram.png")));
        ICON_TEXTURES.put("vkontakte", GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/icons/vk.png")));
        ICON_TEXTURES.put("youtube", GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/icons/youtube.png")));
    }
}

/*
 * A chat word standing for a clickable link: it draws its label in cyan (0x55FFFF) followed by an
 * 8x8 link icon, shows a hover tooltip, and on click opens the link confirmation screen, browsing
 * to the url only once the user confirms. Its width is the label width in the helper's font plus
 * 10, measured once into cacheLength, and drawing and clicking both advance by that width plus 6.
 * getFullText, getText and getAlternateText all return the same "<link:text:url>" form. The
 * letter-editing overrides do nothing and splitByWidth yields no pieces, so line layout keeps a
 * link whole.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.utils.ColorUtils;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Desktop;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class LinkComponent extends TextWord {
    /**
     * Built once when the class loads and shared by every link.
     */
    private static final ResourceLocation LINK_ICON = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/icons/link.png"));
    public final String text;
    public final String url;

    public LinkComponent(String text, String link) {
        this.text = text;
        this.url = link;
    }

    @Override
    public void addLetter(RichTextSegment segment) {

    }

    @Override
    public float measureCacheLength() {
        // -1 marks a width not measured yet; after the first call the stored value is reused.
        if (cacheLength == -1) {
            cacheLength = computeWidth();
        }
        return cacheLength;
    }

    @Override
    public void removeTrailingSpaces() {

    }

    @Override
    public float computeWidth() {
        // The extra 10 px reserve room for the icon drawn after the label.
        return ChatScreenHelper.getInstance().getFont().m_92895_(text) + 10;
    }

    @Override
    public double computeWidthAsDouble() {
        return computeWidth();
    }

    @Override
    public boolean isEmpty() {
        // A link with an empty label counts as empty even when a url is set.
        return text.isEmpty();
    }

    @Override
    public String getFullText() {
        return "<link:" + text + ":" + url + ">";
    }

    @Override
    public String getAlternateText() {
        return getFullText();
    }

    @Override
    public String getText() {
        return getFullText();
    }

    @Override
    public List<TextWord> splitByWidth(double length) {
        return new ArrayList<>();
    }

    @Override
    public float drawWithAlpha(@NotNull GuiGraphics graphics, float x, int y, int clr, Font font, int mx, int my, float alpha) {
        PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        float length = measureCacheLength();
        graphics.drawString(Minecraft.m_91087_().f_91062_, text, x, y, ColorUtils.mulAlpha(0x55FFFF, alpha), false);
        graphics.m_280246_(1f, 1f, 1f, alpha);
        // The icon is placed inside the reserved 10 px: for a 40 px label the length is 50, so the
        // icon spans x + 41.5 to x + 49.5.
        stack.m_85837_(x + length - 8.5, y - 0.4, 0);
        GuiApi.renderTextureQuadBlend(graphics, LINK_ICON, 0, 0, 8, 8);
        stack.m_85849_();

        if (isOver(x, y, mx, my)) {
            GravityChatScreen.setTooltip(Collections.singletonList(I18n.m_118938_("tooltip.gravityexpansion.chat.link.hover.click")));
        }
        // The advance is the measured width plus 6; mouseClicked returns the same so positions agree.
        return length + 6;
    }

    @Override
    public void replaceGrayWithWhite() {

    }

    @Override
    public double mouseClicked(double x, int y, double mx, int my, int type) {
        double length = measureCacheLength();
        Minecraft minecraft = Minecraft.m_91087_();
        Screen screen = minecraft.f_91080_;
        // Acts only on the pointer over the link, while the chat screen is open and a url is set.
        if (isOver(x, y, mx, my) && screen instanceof GravityChatScreen chat && url != null) {
            // Confirming tries to browse to the url when the desktop supports it, ignores any
            // failure, and then clears the screen; declining returns to the chat screen it came
            // from.
            minecraft.m_91152_(new ConfirmLinkScreen(confirmed -> {
                if (confirmed) {
                    try {
                        if (Desktop.isDesktopSupported()) {
                            Desktop.getDesktop().browse(new URI(url));
                        }
                    } catch (Exception ignored) {

                    }
                    minecraft.m_91152_(null);
                } else {
                    minecraft.m_91152_(chat);
                }
            }, url, true));
        }
        return length + 6;
    }

    /** The hover and click box: the measured width, one extraBold16 line high. */
    private boolean isOver(double x, int y, double mx, double my) {
        // The box uses the measured width without the extra 6 px of advance.
        return mx >= x && mx <= x + measureCacheLength() && my >= y && my <= y + ChatFonts.extraBold16.height();
    }

    @Override
    public void removeLastLetter() {

    }

    @Override
    public LinkComponent copy() {
        // Only text and url carry over to the copy.
        return new LinkComponent(text, url);
    }
}

/*
 * Forge client handlers that swap the chat screen for GravityChatScreen and draw a custom player
 * list in place of the PLAYER_LIST overlay. The tick handler removes expired popups and refreshes
 * chat suggestions. The scroll handler moves scrollTarget while the f_92099_ check passes, and
 * each render eases scrollCurrent toward it. The render then draws a grid of five players per row,
 * clipped to seven rows and shifted by scrollCurrent rows. The scroll fields are static, and one
 * instance is exposed through getInstance.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.GravityExpansion;
import brain.gravityexpansion.helper.font.FontContainer;
import brain.gravityexpansion.helper.font.FontType;
import brain.gravityexpansion.helper.guis.GuiApi;
import brain.gravityexpansion.helper.guis.ScaleGui;
import brain.gravityexpansion.helper.utils.AvatarUtils;
import brain.gravityexpansion.helper.utils.ColorUtils;
import brain.gravityexpansion.helper.utils.NumberUtils;
import brain.gravityexpansion.helper.utils.ReflectionUtils;
import brain.gravitypermission.api.PermissionsApi;
import brain.gravitypermission.data.GroupType;
import brain.gravitypermission.data.PlayerData;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PlayerListOverlay {
    private static final PlayerListOverlay instance = new PlayerListOverlay();

    /**
     * Both values count rows, not pixels; rendering multiplies them by the row height h + offset.
     */
    private static float scrollCurrent;
    private static float scrollTarget;

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            final ChatManager core = ChatManager.getInstance();
            // Removal runs while holding core.popups' monitor, so it cannot interleave with other
            // blocks that synchronize on the same list.
            synchronized (core.popups) {
                core.popups.removeIf(DelayLine::isExpired);
            }

            final Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91080_ instanceof GravityChatScreen chatScreen && !mc.f_91074_.m_5803_()) {
                chatScreen.filter.updateSuggestions();
            }
        }
    }

    /**
     * The chat and command keys open the game's chat screen; the mod's screen opens in its place
     * with the same initial text.
     */
    @SubscribeEvent
    public void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getNewScreen() instanceof ChatScreen screen) {
            // The initial text is read reflectively under either of two field names and cast to
            // String.
            event.setNewScreen(new GravityChatScreen((String) ReflectionUtils.getFieldValue(ChatScreen.class, screen, new String[]{"initial", "f_95576_"})));
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onScreenInit(ScreenEvent.Init.Post event) {
        // HIGHEST priority makes ScaleGui recompute before lower-priority handlers of the same
        // post-init event run.
        ScaleGui.update();
    }

    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92099_.m_90857_()) {
            final double scrollDelta = event.getScrollDelta();
            if (scrollDelta != 0.0D) {
                // With five players per row and seven rows visible, rows is how many rows lie past
                // those seven; if it is not positive, the target is left alone.
                int rows = Mth.m_14167_(PermissionsApi.getClientPlayersData().size() / 5.0f) - 7;
                if (rows > 0) {
                    // A positive wheel delta lowers the target, moving the list back toward its
                    // first row.
                    scrollTarget = (float) (scrollTarget - scrollDelta);
                    scrollTarget = Mth.m_14036_(scrollTarget, 0.0f, rows);
                }
                // The event is cancelled for any non-zero delta, even when the list is too short
                // to scroll.
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRenderOverlay(RenderGuiOverlayEvent.Pre event) {
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return;
        if (!Minecraft.m_91087_().f_91066_.f_92099_.m_90857_()) return;
        // Cancelling stops the game's own player list from drawing under this panel.
        event.setCanceled(true);
        final GuiGraphics graphics = event.getGuiGraphics();
        final PoseStack stack = graphics.m_280168_();

        if (scrollCurrent != scrollTarget) {
            float distance = Math.abs(scrollTarget - scrollCurrent);
            // The step never exceeds the remaining distance, so scrollCurrent lands exactly on
            // scrollTarget. Below a distance of 10, the numerator stays at 10, so the last stretch
            // does not slow to a crawl.
            float step = Math.min(Math.max(10.0f, distance) / Minecraft.m_91087_().m_260875_(), distance);
            if (scrollCurrent < scrollTarget) {
                scrollCurrent += step;
            } else {
                scrollCurrent -= step;
            }
        }

        int maxScroll = Mth.m_14167_(PermissionsApi.getClientPlayersData().size() / 5.0f) - 7;
        // If players left and the list got shorter, the target is pulled back so the next frames
        // ease onto a valid row.
        if (maxScroll > 0 && maxScroll < scrollCurrent) scrollTarget = maxScroll;
        else if (maxScroll <= 0 && scrollCurrent > 0) scrollTarget = 0;

        // Every ScaleGui size below is multiplied by 1.5.
        float scale = 3f / 2;

        float one = ScaleGui.get(1f) * scale;
        float padding = ScaleGui.get(20f) * scale;
        float width = ScaleGui.get(872 + 18f) * scale;
        float height = ScaleGui.get(418.5f + 18) * scale;
        float x = (event.getWindow().m_85445_() - width) / 2f;
        float y = (event.getWindow().m_85446_() - height) / 2f;

        graphics.m_280246_(1, 1, 1, 0.8f);
        GuiApi.setShaderTexture(ChatTextures.FRAME);
        GlStateManager._enableBlend();
        // Seven slices of the 256 by 256 frame texture are drawn. Each 4-unit side column gets a
        // top, stretched middle and bottom slice, and a centre strip covers the full height, so
        // the corners keep their shape.
        GuiApi.renderTextureRect(graphics, x, y, 0, 0, 8, 8, 4, 4, 256, 256);
        GuiApi.renderTextureRect(graphics, x, y + 4, 0, 8, 8, 240, 4, height - 8, 256, 256);
        GuiApi.renderTextureRect(graphics, x, y + height - 4, 0, 248, 8, 8, 4, 4, 256, 256);
        GuiApi.renderTextureRect(graphics, x + 4, y, 8, 0, 240, 256, width - 8, height, 256, 256);
        GuiApi.renderTextureRect(graphics, x + width - 4, y, 248, 0, 8, 8, 4, 4, 256, 256);
        GuiApi.renderTextureRect(graphics, x + width - 4, y + 4, 248, 8, 8, 240, 4, height - 8, 256, 256);
        GuiApi.renderTextureRect(graphics, x + width - 4, y + height - 4, 248, 248, 8, 8, 4, 4, 256, 256);

        graphics.m_280246_(1, 1, 1, 1);
        x += padding;
        y += padding;

        float logoWidth = ScaleGui.get(108f) * scale;
        float textHeight = ScaleGui.get(16f) * scale;
        GuiApi.drawString(graphics, FontType.OpenSans_ExtraBold, "GravityCraft", x, y + textHeight / 2f - one, one, 0xFF35DBFF);
        GuiApi.drawRect(graphics, x + logoWidth + padding, y, one, textHeight, 0xFF35DBFF);
        GuiApi.drawString(graphics,
                FontType.OpenSans_ExtraBold,
                (GravityExpansion.TAB_SERVER_NAME == null ? "RPG" : GravityExpansion.TAB_SERVER_NAME) + " 1.20.1",
                x + logoWidth + padding * 2 + one,
                y + textHeight / 2f - one,
                one,
                -1
        );

        int playerCount = PermissionsApi.getClientPlayersData().size();
        int lastTwoDigits = playerCount % 100;
        int lastDigit = playerCount % 10;
        // plural form key for the player count
        String online = playerCount == 0 ? "0" : lastDigit == 1 && lastTwoDigits != 11 ? "1" :
                lastDigit >= 2 && lastDigit <= 4 && (lastTwoDigits < 10 || lastTwoDigits >= 20) ? "2" : "0";
        // Form keys from the previous line: 21 gives "1"; 22 or 104 give "2"; 0, 11, 12 and 25
        // give "0". The word chosen is formatted together with the count.
        online = I18n.m_118938_("tooltip.gravityexpansion.chat.online",
                playerCount, I18n.m_118938_("format.helper.name.players." + online));

        // The online text is right-aligned by subtracting its scaled width from the inner right
        // edge.
        float infoX = x + width - padding * 2 - FontType.OpenSans_ExtraBold.getFontContainer().width(online) * one;
        GuiApi.drawString(graphics, FontType.OpenSans_ExtraBold, online, infoX, y + textHeight / 2f - one, one, -1);

        infoX -= padding * 2;
        // ChatState.tps is shown in hundredths; for example, 1995 becomes 19.95 before formatting.
        String tps = "TPS: " + NumberUtils.formatDoubleRound(ChatState.tps / 100.0d);
        // A negative ChatState.ping is shown as infinity.
        String ping = ChatState.ping < 0 ? "Ping: ∞ ms" : "Ping: " + ChatState.ping + " ms";
        // TPS and ping share one column whose width is the wider of the two, placed two paddings
        // left of the online text.
        infoX -= Math.max(FontType.OpenSans_ExtraBold.getFontContainer().width(tps), FontType.OpenSans_ExtraBold.getFontContainer().width(ping)) * one;
        // Both lines use two thirds of the normal text scale, so they fit stacked within the
        // header height.
        GuiApi.drawString(graphics, FontType.OpenSans_ExtraBold, tps, infoX, y + textHeight / 4f - one * 1.5f, one / 1.5f, -1);
        GuiApi.drawString(graphics, FontType.OpenSans_ExtraBold, ping, infoX, y + textHeight - one * 1.5f, one / 1.5f, -1);

        y += textHeight + padding;
        GuiApi.drawRect(graphics, x, y, ScaleGui.get(872 - 22f) * scale, one, 0xFF35DBFF);
        y += ScaleGui.get(1f) + padding;

        float w = ScaleGui.get(160f) * scale;
        float h = ScaleGui.get(40f) * scale;
        float prefixH = ScaleGui.get(12f) * scale;
        float textOffset = ScaleGui.get(8f) * scale;
        float oneP = ScaleGui.get(0.75f) * scale;
        float oneD = ScaleGui.get(0.625f) * scale;
        float offset = padding / 2;
        // These are the visible grid sizes: five columns and seven rows, each cell followed by a
        // gap of offset.
        float wList = (w + offset) * 5;
        float hList = (h + offset) * 7;
        int px = 0, py = 0;

        stack.m_85836_();
        // Clipping to hList keeps only seven rows visible; it starts half a padding above y so the
        // first row is not cut.
        GuiApi.enableScissor(graphics, x, y - padding / 2, wList, hList + padding / 2);

        // The vertical offset is scrollCurrent rows. For example, scrollCurrent 2 moves the first
        // ten players above the clipped area.
        stack.m_252880_(0, -scrollCurrent * (h + offset), 0);

        for (PlayerData playerData : PermissionsApi.getClientPlayersData()) {
            final String nickname = playerData.getName();
            String prefixText = playerData.getPrefix().replace('&', '§');
            float textX = x + (w + offset) * px;
            float textY = y + (h + offset) * py;
            // The avatar is inset by two units on each side inside the h by h frame drawn over it.
            AvatarUtils.getAvatar(nickname).draw(graphics, textX + one * 2, textY + one * 2, h - one * 4, h - one * 4, 1f);

            graphics.m_280246_(66 / 255f, 90 / 255f, 118 / 255f, 1f);
            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.AVATAR_FRAME, textX, textY, h, h);
            graphics.m_280246_(1, 1, 1, 1);
            textX += h + textOffset;
            textY += ScaleGui.get(3f) * scale;
            // The nickname colour is grey when the prefix is exactly §7 in any case, translucent
            // white for vanished players, and white otherwise.
            GuiApi.drawString(
                    graphics,
                    FontType.OpenSans_ExtraBold,
                    nickname,
                    textX,
                    textY + ScaleGui.get(FontType.OpenSans_ExtraBold.getFontContainer().height() / 4f) * scale,
                    oneP,
                    prefixText.equalsIgnoreCase("§7") ? 0xFFAAAAAA : playerData.isVanish() ? 0xC0FFFFFF : -1
            );

            textY += ScaleGui.get(18f) * scale;
            String prefix;
            // A group badge is drawn for members of the INTERN group or for players not marked
            // invisible.
            if (playerData.hasGroup(GroupType.INTERN) || !playerData.isInvis()) {
                prefix = playerData.getMaxGroupOrdinal().getPrefix().replace('&', '§');
                // Strips the bracket wrapper: "§7[§cAdmin§7] x" becomes "§cAdmin", and groupName then
                // becomes "Admin".
                prefix = prefix.replaceFirst("§[0-9a-zA-Z]\\[", "");
                prefix = prefix.replaceFirst("§[0-9a-zA-Z]].*", "");
                String groupName = prefix.replaceAll("§[0-9a-zA-Z]", "");
                if (!groupName.isEmpty()) {
                    int prefixColor;
                    // Group names are upper-cased when PrefixColors gives a non-grey colour, or
                    // when they match either of the two names drawn with gradients below.
                    if ((prefixColor = PrefixColors.getColor(groupName)) != Color.GRAY.getRGB() || groupName.equalsIgnoreCase("tiktoker") || groupName.equalsIgnoreCase("youtuber"))
                        groupName = groupName.toUpperCase();
                    // If PrefixColors only returned grey, the colour falls back to the first §
                    // code in the stripped prefix. For example, "§cAdmin" passes 'c' to
                    // ColorUtils.getIntFromCode.
                    if (prefixColor == Color.GRAY.getRGB() && prefix.length() > 2 && prefix.startsWith("§")) {
                        char c = prefix.charAt(1);
                        if ("0123456789abcdefs".contains(Character.toString(c)))
                            prefixColor = ColorUtils.getIntFromCode(c);
                    }
                    prefix = groupName;
                    textX += oneD * 0.02;

                    FontContainer font = FontType.OpenSans_ExtraBold.getFontContainer();
                    float pad = prefixH / 3f;
                    // Badge width is the text width at scale oneD plus pad on both sides.
                    float prefixWidth = font.width(prefix) * oneD + pad * 2f;
                    if (prefix.equalsIgnoreCase("tiktoker")) {
                        GuiApi.drawGradRect(graphics, textX, textY, prefixWidth, prefixH, 0xFF05E0C6, 0xFFBCBCBC);
                    } else if (prefix.equalsIgnoreCase("youtuber")) {
                        GuiApi.drawGradRect(graphics, textX, textY, prefixWidth, prefixH, 0xFFC0C0C0, 0xFFFF0000);
                    } else {
                        // ORing with 0xFF000000 forces a fully opaque alpha onto the looked-up
                        // colour.
                        GuiApi.drawRect(graphics, textX, textY, prefixWidth, prefixH, 0xFF000000 | prefixColor);
                    }

                    GuiApi.drawString(graphics,
                            font, prefix,
                            textX + pad - oneD * 0.4f,
                            textY + pad + oneD * 1.3f,
                            oneD,
                            0xFFFFFF
                    );
                }
            }

            // After the fifth column the grid wraps to the next row.
            if (px == 4) {
                ++py;
                px = 0;
            } else {
                ++px;
            }
        }

        graphics.m_280618_();
        stack.m_85849_();

        if (maxScroll > 0) {
            float ws = ScaleGui.get(30f);
            float hs = ScaleGui.get(100f);
            // The thumb moves from y - padding at scrollCurrent 0 down to y + hList - hs at
            // maxScroll, so it stays within the list's height.
            GuiApi.renderTextureQuadBlend(graphics, ChatTextures.SCROLL, x + wList, y - padding + scrollCurrent / maxScroll * (hList + padding - hs), ws, hs);
        }
    }

    public static PlayerListOverlay getInstance() {
        return instance;
    }
}

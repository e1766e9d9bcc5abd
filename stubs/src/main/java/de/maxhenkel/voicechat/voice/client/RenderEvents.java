/*
 * Stand-in for the voice-chat mod's RenderEvents (another mod, not had here): its HUD overlay,
 * which asks for the player states and then draws one short string.
 */
package de.maxhenkel.voicechat.voice.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class RenderEvents {
    private final Minecraft minecraft = Minecraft.m_91087_();

    public void onRenderHUD(GuiGraphics guiGraphics, float tickDelta) {
        ClientManager.getPlayerStateManager();
        guiGraphics.drawString(minecraft.f_91062_, "voice", 2, 2, 0xFFFFFF, false);
    }
}

package com.elvelix.chat.client.players;

import brain.gravityexpansion.helper.utils.AvatarUtils;

import com.mojang.authlib.GameProfile;

import lombok.Getter;
import lombok.Setter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.jetbrains.annotations.NotNull;

/**
 * A player named in the chat: a message's sender, a whisper's partner, or an online player in the
 * friends panel. In the panel a cell is the 20 px head, a 2 px gap, the name in the game font and
 * 4 px after it, so a personal tab sized by the name (its width + 6) is the cell's width - 20.
 */
@Getter
@Setter
public class Player {
    private final String name;
    /**
     * Where the friends panel last placed the cell; -999 while it is not shown.
     */
    private int posX = -999;
    private int posY = -999;

    public Player(String name) {
        this.name = name;
    }

    public Player(GameProfile profile) {
        this(profile.getName());
    }

    public void draw(@NotNull GuiGraphics graphics, int x, int y, int w, int h, float alpha) {
        AvatarUtils.getAvatar(name).draw(graphics, x, y, w, h, alpha);
    }

    public void draw(@NotNull GuiGraphics graphics, int x, int y, float partialTick) {
        draw(graphics, x, y, 20, 20, 1.0F);
    }

    public void drawName(@NotNull GuiGraphics graphics, int x, int y, int mouseX, int mouseY) {
        graphics.m_280488_(Minecraft.m_91087_().f_91062_, name, x, y, isHover(mouseX, mouseY) ? 0xFFFFFFFF : 0xFFAAAAAA);
    }

    public int getWidth() {
        return Minecraft.m_91087_().f_91062_.m_92895_(name) + 26;
    }

    public boolean isHover(double mouseX, double mouseY) {
        return mouseX >= posX && mouseX <= posX + getWidth() && mouseY >= posY && mouseY <= posY + 20;
    }
}

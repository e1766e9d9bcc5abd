/*
 * Replaces ChatComponent methods so that rendering, adding and deleting chat messages go to
 * ChatManager. Each added message is also logged as cleaned text. Colour and formatting codes are
 * removed first. The text is then classified by the first MessageType whose pattern matches, and
 * button and link markup is cut down to its first part. Finally, cleanup that depends on the type
 * is applied before logging; DELAY messages are not logged.
 */
package com.elvelix.chat.mixin;

import com.elvelix.chat.message.MessageType;
import com.elvelix.chat.message.ChatManager;
import com.elvelix.chat.message.GravityChatScreen;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.client.GuiMessageTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {


    /**
     * Matches '&' or '§' followed by a hex digit, in any case. Together with the K-R pattern
     * below, it runs before classification so the type patterns see plain text.
     */
    @Unique
    private static final Pattern NUM_REGEX_CLEAN = Pattern.compile("(?i)[&§][0-9A-F]");
    @Unique
    private static final Pattern FORMATTING_REGEX_CLEAN = Pattern.compile("(?i)[&§][K-R]");

    @Shadow @Final private static Logger f_93757_;


    @Shadow @Final private Minecraft f_93758_;

    @Shadow protected abstract boolean m_93817_();

    /**
     * True only while a GravityChatScreen is the current screen.
     */
    @Overwrite
    private boolean m_93818_() {
        return this.f_93758_.f_91080_ instanceof GravityChatScreen;
    }

    @Overwrite
    public void m_280165_(GuiGraphics graphics, int tickCount, int mouseX, int mouseY) {
        // ChatManager draws only when m_93817_ is false; otherwise this method draws nothing.
        if (!this.m_93817_()) {
            ChatManager.getInstance().render(graphics, tickCount);
            return;
        }
    }

    @Overwrite
    public void m_240964_(Component component, @Nullable MessageSignature signature, @Nullable GuiMessageTag messageTag) {
        // The message reaches ChatManager before, and regardless of, the log cleanup below.
        ChatManager.getInstance().addComponent(component, signature);
        String logMsg = component.getString();
        logMsg = NUM_REGEX_CLEAN.matcher(logMsg).replaceAll("");
        logMsg = FORMATTING_REGEX_CLEAN.matcher(logMsg).replaceAll("");

        MessageType type = MessageType.DEFAULT;
        // Checks types in declaration order, skips those with a null pattern, and stops at the
        // first match.
        for (MessageType t : MessageType.values()) {
            if (t.getPattern() != null && t.getPattern().matcher(logMsg).find()) {
                type = t;
                break;
            }
        }

        // "<button:a:b>" becomes "a", and the link markup is cut the same way.
        logMsg = logMsg.replaceAll("<button:(.+?):.+?>", "$1");
        logMsg = logMsg.replaceAll("<link:(.+?):.+?>", "$1");

        if (type == MessageType.DELAY) {
            return;
        } else if (type == MessageType.DEFAULT) {
            // Removes "<avatar:...> " and "{...} " chunks, each with its trailing space.
            logMsg = logMsg.replaceAll("<avatar:.+?> ", "");
            logMsg = logMsg.replaceAll("\\{.+?\\} ", "");
            logMsg = logMsg.replace("[CONSOLE]", "[SAY]");
        } else if (type == MessageType.SYSTEM) {
            // Removes bracketed six-character letter or digit tags with a trailing space, such as
            // "[ab12CD] ".
            logMsg = logMsg.replaceAll("\\[[a-z0-9A-Z]{6}\\] ", "");
        }

        f_93757_.info(logMsg);
    }

    @Overwrite
    public void m_240953_(MessageSignature signature) {
        ChatManager.getInstance().removeBySignature(signature);
    }
}

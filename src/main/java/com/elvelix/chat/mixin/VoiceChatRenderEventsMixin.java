/*
 * Hooks the onRenderHUD method of the RenderEvents class named as the target, just before it calls
 * getPlayerStateManager. While a GravityChatScreen is the current screen, the hook cancels the
 * rest of that method, so that HUD is not drawn. It uses the same screen check as
 * ChatComponentMixin.
 */
package com.elvelix.chat.mixin;

import com.elvelix.chat.message.GravityChatScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "de.maxhenkel.voicechat.voice.client.RenderEvents")
public class VoiceChatRenderEventsMixin {

    @Shadow @Final private Minecraft minecraft;

    /**
     * cancellable = true is required for ci.cancel() below, and the BEFORE shift runs the check
     * before the call is made.
     */
    @Inject(remap = false, cancellable = true, method = "onRenderHUD",
            at = @At(
                    remap = false,
                    shift = At.Shift.BEFORE,
                    value = "INVOKE",
                    target = "Lde/maxhenkel/voicechat/voice/client/ClientManager;getPlayerStateManager()Lde/maxhenkel/voicechat/voice/client/ClientPlayerStateManager;")
    )
    public void onRenderHUD(GuiGraphics guiGraphics, float tickDelta, CallbackInfo ci) {
        if (this.minecraft.f_91080_ instanceof GravityChatScreen) {
            ci.cancel();
        }
    }

}

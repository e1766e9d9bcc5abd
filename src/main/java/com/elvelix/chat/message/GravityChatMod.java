/*
 * Mod entry point. The constructor hooks three lifecycle handlers onto the mod event bus and
 * registers the player list overlay singleton on the global Forge bus. Common setup registers the
 * client-bound packets, client setup loads the chat config, and load completion initialises the
 * chat subsystems one after another.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.GravityExpansion;
import brain.gravityexpansion.helper.network.BasePacket;

import java.util.Optional;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;

@SuppressWarnings({"deprecation"})
@Mod("gravitychat")
public class GravityChatMod {
    public static final String MOD_ID = "gravitychat";

    public GravityChatMod() {
        final IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::onCommonSetup);
        bus.addListener(this::onClientSetup);
        bus.addListener(this::onLoadComplete);
        MinecraftForge.EVENT_BUS.register(PlayerListOverlay.getInstance());
    }

    public void onCommonSetup(final FMLCommonSetupEvent event) {
        // Discriminators 53 to 55 must stay unique on the shared channel and match on client and
        // server. Each packet is decoded by its constructor, handled by BasePacket.execute and
        // accepted only in the server-to-client direction.
        GravityExpansion.CHANNEL.registerMessage(53, SyncPacket.class, SyncPacket::write, SyncPacket::new, BasePacket::execute, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        GravityExpansion.CHANNEL.registerMessage(54, MuteTimePacket.class, MuteTimePacket::write, MuteTimePacket::new, BasePacket::execute, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        GravityExpansion.CHANNEL.registerMessage(55, ChatPositionPacket.class, ChatPositionPacket::write, ChatPositionPacket::new, BasePacket::execute, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public void onClientSetup(final FMLClientSetupEvent event) {
        ChatConfig.load();
    }

    public void onLoadComplete(final FMLLoadCompleteEvent event) {
        // Runs after every mod has finished loading, with fonts loaded last.
        ChatScreenHelper.init();
        ChatManager.init();
        SmilePanel.loadSmiles();
        ChatTabManager.init();
        PrefixColors.init();
        ChatFonts.loadFonts();
    }
    
    private static int nextPacketId = 1;
}

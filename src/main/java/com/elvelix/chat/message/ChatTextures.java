/*
 * Holds the texture locations the chat UI draws from, all in the gravitychat namespace, as static
 * constants built once when the class is first loaded.
 */
package com.elvelix.chat.message;

import brain.gravityexpansion.helper.guis.GuiApi;

import net.minecraft.resources.ResourceLocation;

public class ChatTextures {

    /**
     * FRAME is the plain resource location; every other constant stores the value
     * GuiApi.toDynamicTexture returns for its path, and all those calls run during static
     * initialisation of this class.
     */
    public static final ResourceLocation FRAME = new ResourceLocation("gravitychat", "textures/utils/frame.png");
    public static final ResourceLocation SEARCH = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/search.png"));
    public static final ResourceLocation TABS = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/tabs.png"));
    public static final ResourceLocation TAB_COUNTERS = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/tab_counters.png"));
    public static final ResourceLocation TAB_MESSAGE = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/tab_message.png"));
    public static final ResourceLocation AVATAR_FRAME = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/avatar_frame.png"));

    /**
     * PrivateMessageLine draws PREFIX behind a message tag, tinted with the tag's colour.
     */
    public static final ResourceLocation PREFIX = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/prefix.png"));
    public static final ResourceLocation YOUTUBER_PREFIX = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/youtuber_prefix.png"));
    public static final ResourceLocation TIKTOKER_PREFIX = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/tiktoker_prefix.png"));

    public static final ResourceLocation MESSAGE_BUTTON = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/message_button.png"));

    /**
     * LOGO sits directly under textures/, while the others are under textures/utils/.
     */
    public static final ResourceLocation LOGO = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/logo.png"));
    public static final ResourceLocation TOOLTIPS = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/tooltips.png"));
    public static final ResourceLocation SCROLL = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/scroll.png"));
    public static final ResourceLocation TITLE = GuiApi.toDynamicTexture(new ResourceLocation("gravitychat", "textures/utils/title.png"));

}

/* Stand-in for the game's GuiMessageTag: the marker a chat line may carry; the mod only receives it. */
package net.minecraft.client;

public class GuiMessageTag {
}

/* Stand-in for the game's Minecraft: holds the current screen, player, options, input handlers, window and resources. */
package net.minecraft.client;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Reports;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /** The stand-in draws a steady 60 frames a second. */
    private static final int FPS = 60;

    private static Minecraft instance;

    /** screen */
    @Nullable
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** player; null until the host sets it */
    @Nullable
    public LocalPlayer f_91074_;
    /** keyboardHandler */
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    /** options */
    public final Options f_91066_ = new Options();
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler();

    private final Window window = new Window(854, 480, 2);
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final GameNarrator narrator = new GameNarrator();

    /** The new game becomes the instance {@link #m_91087_()} returns. */
    public Minecraft() {
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** setScreen: asks Forge first, which may cancel or swap the screen; then shows it, sized to the window. */
    public void m_91152_(@Nullable Screen screen) {
        ScreenEvent.Opening event = new ScreenEvent.Opening(this.f_91080_, screen);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return;
        }
        screen = event.getNewScreen();
        Screen old = this.f_91080_;
        if (old != null && old != screen) {
            old.m_7861_();
        }
        this.f_91080_ = screen;
        Reports.report("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getNarrator */
    public GameNarrator m_240477_() {
        return narrator;
    }

    /** getFps */
    public int m_260875_() {
        return FPS;
    }
}

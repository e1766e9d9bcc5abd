/* Stand-in for Forge's ScreenEvent: events about a screen, posted on MinecraftForge.EVENT_BUS. */
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    /** The screen the event is about (for Opening, the one open before the change; may be null). */
    public Screen getScreen() {
        return screen;
    }

    /** Posted around a screen's init. */
    public static class Init extends ScreenEvent {
        protected Init(Screen screen) {
            super(screen);
        }

        /** Posted after the screen's init has run. */
        public static class Post extends Init {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }

    /** Posted before a new screen is set; a listener may replace the new screen or cancel the change. */
    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen newScreen) {
            super(currentScreen);
            this.newScreen = newScreen;
        }

        @Override
        public boolean isCancelable() {
            return true;
        }

        public Screen getNewScreen() {
            return newScreen;
        }

        public void setNewScreen(Screen newScreen) {
            this.newScreen = newScreen;
        }
    }
}

/* Stand-in for Forge's FMLJavaModLoadingContext: the loading mod's context; one mod is loaded here. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /** The bus the host posts the lifecycle events to. */
    public IEventBus getModEventBus() {
        return modEventBus;
    }
}

/* Stand-in for Forge's FMLClientSetupEvent: lifecycle event for client setup, posted to the mod bus after common setup. */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
}

/* Stand-in for Forge's FMLCommonSetupEvent: lifecycle event for common setup, posted to the mod bus first. */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}

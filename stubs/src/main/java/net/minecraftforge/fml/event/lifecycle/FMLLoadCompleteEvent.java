/* Stand-in for Forge's FMLLoadCompleteEvent: lifecycle event for load complete, posted to the mod bus after every mod has loaded. */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLLoadCompleteEvent extends Event {
}

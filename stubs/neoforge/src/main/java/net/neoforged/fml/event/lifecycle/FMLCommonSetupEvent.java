/* Stand-in for the NeoForge/FML class of this name: only the members that the mod uses. */
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}

// Stand-in for the mod loader: posted on the game bus as a server starts, before its world loads.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerAboutToStartEvent extends Event {
}

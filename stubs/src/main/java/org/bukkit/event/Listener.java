// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event;

public interface Listener {
}

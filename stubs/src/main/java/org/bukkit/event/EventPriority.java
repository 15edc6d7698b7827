// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event;

/** Handlers run in this order, the lowest first. */
public enum EventPriority {
    LOWEST,
    NORMAL
}

// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event;

/** A game happening. A cancelled one is not carried out by the server. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}

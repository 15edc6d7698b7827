// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Fired once the player stands at the new place; when cancelled, the player goes back. */
public class PlayerMoveEvent extends Event {
    private final Player player;
    private final Location to;

    public PlayerMoveEvent(Player player, Location to) {
        this.player = player;
        this.to = to;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getTo() {
        return to;
    }
}

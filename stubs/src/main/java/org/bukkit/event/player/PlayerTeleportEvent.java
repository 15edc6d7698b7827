// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Fired before the player is moved; when cancelled, the player stays. */
public class PlayerTeleportEvent extends PlayerMoveEvent {
    public enum TeleportCause {
        NETHER_PORTAL, END_PORTAL
    }

    private final TeleportCause cause;

    public PlayerTeleportEvent(Player player, Location to, TeleportCause cause) {
        super(player, to);
        this.cause = cause;
    }

    public TeleportCause getCause() {
        return cause;
    }
}

// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerTeleportEvent {
    public PlayerPortalEvent(Player player, Location to) {
        super(player, to, TeleportCause.NETHER_PORTAL);
    }
}

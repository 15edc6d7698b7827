// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;

public class ExplosiveMinecart extends Entity {
}

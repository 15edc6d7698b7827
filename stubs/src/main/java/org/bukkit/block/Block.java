// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/** The block at a location with whole-number coordinates. */
public class Block {
    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public Material getType() {
        return getWorld().getType((int) location.getX(), (int) location.getY(), (int) location.getZ());
    }

    public void setType(Material type) {
        getWorld().setType((int) location.getX(), (int) location.getY(), (int) location.getZ(), type);
    }
}

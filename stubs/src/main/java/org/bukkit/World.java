// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.entity.Player;

/** A flat world: stone up to GROUND, air above, with the blocks that were set kept by position. */
public class World {
    public static final int GROUND = 64;

    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final Map<String, Material> blocks = new HashMap<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, y <= GROUND ? Material.STONE : Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        blocks.put(x + "," + y + "," + z, type);
    }

    /** Players in this world no farther than radius blocks from the location. */
    public Collection<Player> getNearbyPlayers(Location location, double radius) {
        return Bukkit.getOnlinePlayers().stream()
                .filter(player -> player.getWorld() == this)
                .filter(player -> {
                    Location at = player.getLocation();
                    double dx = at.getX() - location.getX(), dy = at.getY() - location.getY(), dz = at.getZ() - location.getZ();
                    return dx * dx + dy * dy + dz * dz <= radius * radius;
                })
                .collect(Collectors.toList());
    }
}

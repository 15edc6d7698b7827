// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.entity;

public class LivingEntity extends Entity {
    private Player killer;

    /** The player credited with this entity's last death, or null. */
    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }
}

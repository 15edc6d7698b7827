// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Cancelling it keeps the blocks from breaking. */
public class EntityExplodeEvent extends Event {
    private final Entity entity;

    public EntityExplodeEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}

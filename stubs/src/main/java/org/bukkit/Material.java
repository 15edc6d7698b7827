// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), MAGMA_BLOCK(true);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}

// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH
}

// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.entity;

public class Entity {
}

// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.ConsoleServer;

public final class Bukkit {
    private static ConsoleServer server;

    private Bukkit() {
    }

    public static ConsoleServer getServer() {
        return server;
    }

    public static void setServer(ConsoleServer server) {
        Bukkit.server = server;
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.players.values();
    }

    /** Sends the message to every player and the console; printed once, to "all". */
    public static void broadcastMessage(String message) {
        server.out.println("[all] " + message);
    }

    /** Online players only, by name in any case. */
    public static Player getPlayer(String name) {
        return server.players.get(name.toLowerCase());
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }
}

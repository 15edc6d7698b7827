// Stand-in for the game server: loads a plug-in jar as the server does and takes commands and game
// happenings from standard input, one a line.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wither;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Every line read counts one tick. Messages are printed with who received them: a player's name,
 * "console", or "all" for a broadcast. The worlds are overworld, nether and end.
 */
public class ConsoleServer {
    public final PrintStream out;
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final File pluginsFolder;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };
    private JavaPlugin plugin;

    public ConsoleServer(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        worlds.put("overworld", new World("overworld", World.Environment.NORMAL));
        worlds.put("nether", new World("nether", World.Environment.NETHER));
        worlds.put("end", new World("end", World.Environment.THE_END));
        Bukkit.setServer(this);
    }

    /** Usage: java -jar server.jar PLUGIN.jar; the plug-in's folder is plugins/NAME here. */
    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), new File("plugins"));
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ConsoleServer.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = "";
        while (!line.equals("stop") && (line = in.readLine()) != null) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                e.printStackTrace(server.out);
            }
        }
    }

    /** Loads the plug-in that the class loader holds and enables it. */
    public void enable(ClassLoader loader) throws Exception {
        plugin = JavaPlugin.load(loader, pluginsFolder);
        plugin.onEnable();
    }

    public void handle(String line) {
        scheduler.tick();
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                players.put(words[1].toLowerCase(), new Player(words[1], words.length > 2 && words[2].equals("op"), new Location(world("overworld"), 0.5, World.GROUND + 1, 0.5)));
                out.println(words[1] + " joined the game");
            }
            case "status" -> {
                Player player = player(words[1]);
                out.println(player.getName() + ": health " + player.getHealth() + ", max health " + player.getAttribute(Attribute.MAX_HEALTH).getBaseValue()
                        + ", absorption " + player.getAbsorptionAmount() + ", " + player.getGameMode() + ", at " + player.getLocation());
            }
            case "move" -> {
                Player player = player(words[1]);
                Location from = player.getLocation();
                Location to = new Location(world(words[2]), 0.5, Double.parseDouble(words[3]), 0.5);
                // The player already stands at the new place while the event runs, and goes back if it is cancelled.
                player.teleport(to);
                if (call(new PlayerMoveEvent(player, to))) {
                    player.teleport(from);
                }
            }
            // An uncancelled hit leaves the player's health as it was here, unlike the game
            // server, which then applies the damage.
            case "hit" -> out.println("cancelled: " + call(new EntityDamageByEntityEvent(entity(words[2]), player(words[1]))));
            // An uncancelled explosion breaks no blocks here, unlike the game server; only the
            // cancelled flag is printed.
            case "explode" -> out.println("cancelled: " + call(new EntityExplodeEvent(entity(words[1]))));
            case "blockexplode" -> out.println("cancelled: " + call(new BlockExplodeEvent(new Location(world(words[1]),
                    Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])).getBlock())));
            case "die" -> {
                Player player = player(words[1]);
                player.setKiller(words.length > 2 ? player(words[2]) : null);
                call(new PlayerDeathEvent(player));
                // Respawns at once, with full health.
                player.setHealth(player.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
                out.println(player.getName() + " died");
            }
            case "killwither" -> {
                Wither wither = new Wither();
                wither.setKiller(player(words[1]));
                call(new EntityDeathEvent(wither));
            }
            case "absorb" -> player(words[1]).setAbsorptionAmount(Double.parseDouble(words[2]));
            case "portal" -> travel(new PlayerPortalEvent(player(words[1]), sameSpotIn(player(words[1]), words[2])));
            case "endportal" -> travel(new PlayerTeleportEvent(player(words[1]), sameSpotIn(player(words[1]), words[2]), PlayerTeleportEvent.TeleportCause.END_PORTAL));
            case "tab" -> command(line.substring(line.indexOf("tab ") + 4), true);
            case "stop" -> plugin.onDisable();
            default -> command(line.trim(), false);
        }
    }

    /** Runs "[NAME] /label args" as the console or that player, or prints the completions of its last word. */
    private void command(String line, boolean complete) {
        CommandSender sender = console;
        if (!line.startsWith("/")) {
            int space = line.indexOf(" /");
            if (space < 0) {
                throw new IllegalArgumentException("unknown line: " + line);
            }
            sender = player(line.substring(0, space));
            line = line.substring(space + 1);
        }
        String[] words = line.substring(1).split(" ", complete ? -1 : 0);
        Command command = plugin.getCommand(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (complete) {
            out.println("completions: " + command.getTabCompleter().onTabComplete(sender, command, words[0], args));
        } else {
            command.getExecutor().onCommand(sender, command, words[0], args);
        }
    }

    /** Returns whether a plug-in cancelled the event. */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    private void travel(PlayerTeleportEvent event) {
        boolean cancelled = call(event);
        if (!cancelled) {
            event.getPlayer().teleport(event.getTo());
        }
        out.println("cancelled: " + cancelled);
    }

    /**
     * Keeps x, y and z unchanged in the target world, unlike the game server, which scales
     * horizontal coordinates by eight between the overworld and the nether and then looks for a
     * portal there.
     */
    private Location sameSpotIn(Player player, String world) {
        Location at = player.getLocation();
        return new Location(world(world), at.getX(), at.getY(), at.getZ());
    }

    private Player player(String name) {
        Player player = Bukkit.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player online named " + name);
        }
        return player;
    }

    private World world(String name) {
        World world = worlds.get(name);
        if (world == null) {
            throw new IllegalArgumentException("no world named " + name + "; the worlds are " + worlds.keySet());
        }
        return world;
    }

    private static Entity entity(String kind) {
        return switch (kind) {
            case "tnt" -> new TNTPrimed();
            case "creeper" -> new Creeper();
            case "minecart" -> new ExplosiveMinecart();
            case "crystal" -> new EnderCrystal();
            case "wither" -> new Wither();
            default -> throw new IllegalArgumentException("unknown kind " + kind + "; the kinds are tnt, creeper, minecart, crystal, wither");
        };
    }
}

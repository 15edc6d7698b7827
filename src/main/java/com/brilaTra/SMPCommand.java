/*
 * Handles the /smp admin command and its tab completion for a Bukkit server plugin. onCommand
 * checks the smp.admin permission, then dispatches on the first argument to a handler for each
 * group. The groups are config toggles for nether roof damage, death HP loss and kill HP gain, a
 * kill cooldown, direct edits of a player's base max health, and control of the king game through
 * the plugin's getKingMode object. Config handlers write a key, save the config and call
 * loadConfigValues on the plugin, while sendInfo reads the same keys straight from getConfig.
 * onTabComplete offers the same words level by level, with online player names where a player is
 * expected.
 */
package com.brilaTra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Registered as both executor and tab completer, so one object owns the argument grammar for
 * running and for completing the command. Apart from the plugin reference and a color helper, it
 * keeps no state between calls.
 */
public class SMPCommand implements CommandExecutor, TabCompleter {

    /**
     * Shared plugin instance; every handler goes through it for getConfig, saveConfig,
     * loadConfigValues and getKingMode.
     */
    private final SMP plugin;
    private final Hex_Colors hexColors;

    /**
     * Takes the plugin that owns the config and the king game. Each SMPCommand builds its own
     * Hex_Colors, and every reply is passed through its translateHexColorCodes before sendMessage.
     */
    public SMPCommand(SMP plugin) {
        this.plugin = plugin;
        this.hexColors = new Hex_Colors();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Checked before anything else, including help, so a sender without smp.admin gets only
        // the refusal, whatever arguments were typed.
        if (!sender.hasPermission("smp.admin")) {
            sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУ вас нет прав на использование этой команды"));
            return true;
        }

        // A bare /smp shows the help list; the same list is the fallback for any unknown first
        // word in the default branch.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // The first word is lowercased so RELOAD and reload match alike; deeper words are compared
        // with equalsIgnoreCase inside the handlers.
        switch (args[0].toLowerCase()) {
            case "reload":
                // reloadConfig rereads the file from disk, and loadConfigValues must come after it
                // so it works from the fresh contents rather than the old in-memory copy.
                plugin.reloadConfig();
                plugin.loadConfigValues();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fКонфигурация перезагружена"));
                break;

            case "nether":
                // Each group that needs a second word checks args.length here, so its handler may
                // read args[1] without its own bounds check; third and fourth words are checked
                // inside the handlers.
                if (args.length < 2) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp nether <on/off/damage>"));
                    return true;
                }
                handleNetherCommand(sender, args);
                break;

            case "death":
                if (args.length < 2) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp death <on/off>"));
                    return true;
                }
                handleDeathCommand(sender, args);
                break;

            case "kill":
                if (args.length < 2) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp kill <player/wither/cooldown> <on/off/секунды>"));
                    return true;
                }
                handleKillCommand(sender, args);
                break;

            case "info":
                sendInfo(sender);
                break;

            case "hp":
                if (args.length < 2) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp hp <set/add/remove> <игрок> <количество>"));
                    return true;
                }
                handleHPCommand(sender, args);
                break;

            case "king":
                if (args.length < 2) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp king <start/pause/resume/stop/spawn>"));
                    return true;
                }
                handleKingCommand(sender, args);
                break;

            default:
                sendHelp(sender);
                break;
        }

        // Always true, even after a usage or error reply, so Bukkit never prints the command's
        // registered usage text; every error is reported by the handlers' own messages instead.
        return true;
    }

    /**
     * Turns nether roof damage on or off, or sets its amount. on and off first compare against the
     * stored flag and refuse a change that would do nothing, so the config is only saved when the
     * value actually flips. Every change follows the same order: set the key, saveConfig, then
     * loadConfigValues.
     */
    private void handleNetherCommand(CommandSender sender, String[] args) {
        if (args[1].equalsIgnoreCase("on")) {
            if (plugin.getConfig().getBoolean("nether.roof-damage-enabled")) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУрон на крыше незера уже включен"));
                return;
            }
            // Persisted with saveConfig at once, so the change survives a restart or a later /smp
            // reload, which rereads the file and would otherwise drop an unsaved value.
            plugin.getConfig().set("nether.roof-damage-enabled", true);
            plugin.saveConfig();
            plugin.loadConfigValues();
            sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fУрон на крыше незера включен"));
        } else if (args[1].equalsIgnoreCase("off")) {
            if (!plugin.getConfig().getBoolean("nether.roof-damage-enabled")) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУрон на крыше незера уже выключен"));
                return;
            }
            plugin.getConfig().set("nether.roof-damage-enabled", false);
            plugin.saveConfig();
            plugin.loadConfigValues();
            sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fУрон на крыше незера выключен"));
        } else if (args[1].equalsIgnoreCase("damage")) {
            if (args.length < 3) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp nether damage <значение>"));
                return;
            }
            try {
                // Parsed before anything is written, so a bad value such as abc reaches the catch
                // with the stored damage untouched, while 1.5 is saved as 1.5.
                double damage = Double.parseDouble(args[2]);
                plugin.getConfig().set("nether.roof-damage", damage);
                plugin.saveConfig();
                plugin.loadConfigValues();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fУрон на крыше незера установлен на " + damage));
            } catch (NumberFormatException e) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fНеверное значение урона"));
            }
        }
    }

    /**
     * Same on/off pattern as the nether toggles, applied to the health.loss-enabled key; the guard
     * against a repeated on or off keeps saveConfig from running when nothing changes.
     */
    private void handleDeathCommand(CommandSender sender, String[] args) {
        if (args[1].equalsIgnoreCase("on")) {
            if (plugin.getConfig().getBoolean("health.loss-enabled")) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fПотеря HP при смерти уже включена"));
                return;
            }
            plugin.getConfig().set("health.loss-enabled", true);
            plugin.saveConfig();
            plugin.loadConfigValues();
            sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fПотеря HP при смерти включена"));
        } else if (args[1].equalsIgnoreCase("off")) {
            if (!plugin.getConfig().getBoolean("health.loss-enabled")) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fПотеря HP при смерти уже выключена"));
                return;
            }
            plugin.getConfig().set("health.loss-enabled", false);
            plugin.saveConfig();
            plugin.loadConfigValues();
            sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fПотеря HP при смерти выключена"));
        }
    }

    /**
     * Handles three sub-groups. player and wither each toggle their own health.gain key with the
     * usual already-set guard; cooldown stores a whole number of seconds in health.kill-cooldown.
     * Each branch checks for a third word itself, because onCommand only guarantees two.
     */
    private void handleKillCommand(CommandSender sender, String[] args) {
        if (args[1].equalsIgnoreCase("player")) {
            if (args.length < 3) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp kill player <on/off>"));
                return;
            }
            if (args[2].equalsIgnoreCase("on")) {
                if (plugin.getConfig().getBoolean("health.gain-player-enabled")) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВосстановление HP за убийство игрока уже включено"));
                    return;
                }
                plugin.getConfig().set("health.gain-player-enabled", true);
                plugin.saveConfig();
                plugin.loadConfigValues();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВосстановление HP за убийство игрока включено"));
            } else if (args[2].equalsIgnoreCase("off")) {
                if (!plugin.getConfig().getBoolean("health.gain-player-enabled")) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВосстановление HP за убийство игрока уже выключено"));
                    return;
                }
                plugin.getConfig().set("health.gain-player-enabled", false);
                plugin.saveConfig();
                plugin.loadConfigValues();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВосстановление HP за убийство игрока выключено"));
            }
        } else if (args[1].equalsIgnoreCase("wither")) {
            if (args.length < 3) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp kill wither <on/off>"));
                return;
            }
            // Mirrors the player branch exactly, but on the health.gain-wither-enabled key, so the
            // two kill rewards are switched independently.
            if (args[2].equalsIgnoreCase("on")) {
                if (plugin.getConfig().getBoolean("health.gain-wither-enabled")) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВосстановление HP за убийство визера уже включено"));
                    return;
                }
                plugin.getConfig().set("health.gain-wither-enabled", true);
                plugin.saveConfig();
                plugin.loadConfigValues();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВосстановление HP за убийство визера включено"));
            } else if (args[2].equalsIgnoreCase("off")) {
                if (!plugin.getConfig().getBoolean("health.gain-wither-enabled")) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВосстановление HP за убийство визера уже выключено"));
                    return;
                }
                plugin.getConfig().set("health.gain-wither-enabled", false);
                plugin.saveConfig();
                plugin.loadConfigValues();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВосстановление HP за убийство визера выключено"));
            }
        } else if (args[1].equalsIgnoreCase("cooldown")) {
            if (args.length < 3) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp kill cooldown <секунды>"));
                return;
            }
            try {
                // Integer.parseInt rejects decimals, so 2.5 gives the invalid cooldown reply and
                // nothing is saved, while 30 is saved as 30.
                int cooldown = Integer.parseInt(args[2]);
                plugin.getConfig().set("health.kill-cooldown", cooldown);
                plugin.saveConfig();
                plugin.loadConfigValues();
                // Zero gets its own reply because, as the help text states, 0 means no cooldown at
                // all.
                if (cooldown == 0) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fКулдаун на убийство отключен"));
                } else {
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fКулдаун на убийство установлен на " + cooldown + " секунд"));
                }
            } catch (NumberFormatException e) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fНеверное значение кулдауна"));
            }
        }
    }

    /**
     * Drives the king game through plugin.getKingMode(). Each case checks state before acting:
     * start needs an inactive game, pause an active unpaused one, resume an active paused one, and
     * stop and spawn an active one. This way each call into the game object only happens from a
     * state it is meant for.
     */
    private void handleKingCommand(CommandSender sender, String[] args) {
        // Lowercased like the top-level switch, so the case labels must stay lowercase.
        switch (args[1].toLowerCase()) {
            case "start":
                if (plugin.getKingMode().isActive()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра уже активна"));
                    return;
                }
                plugin.getKingMode().start();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fКоролевская битва запущена"));
                break;

            case "pause":
                if (!plugin.getKingMode().isActive()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра не активна"));
                    return;
                }
                if (plugin.getKingMode().isPaused()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра уже на паузе"));
                    return;
                }
                plugin.getKingMode().pause();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fИгра приостановлена"));
                break;

            case "resume":
                if (!plugin.getKingMode().isActive()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра не активна"));
                    return;
                }
                if (!plugin.getKingMode().isPaused()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра не на паузе"));
                    return;
                }
                plugin.getKingMode().resume();
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fИгра возобновлена"));
                break;

            case "stop":
                if (!plugin.getKingMode().isActive()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра не активна"));
                    return;
                }
                // Console and command-block senders are not players, so stop receives null for
                // them; a player sender is passed through as the admin.
                Player admin = sender instanceof Player ? (Player) sender : null;
                plugin.getKingMode().stop(admin);
                sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fИгра остановлена"));
                break;

            case "spawn":
                if (!plugin.getKingMode().isActive()) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгра не активна"));
                    return;
                }
                // The active check runs first, so a spawn with no target on an inactive game
                // reports the inactive state rather than the usage.
                if (args.length < 3) {
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp king spawn <игрок/all>"));
                    return;
                }
                // all is matched without regard to case and routes to spawnAll; any other word is
                // handed to spawnPlayer as the raw name.
                if (args[2].equalsIgnoreCase("all")) {
                    plugin.getKingMode().spawnAll();
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВсе игроки возрождены"));
                } else {
                    plugin.getKingMode().spawnPlayer(args[2]);
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fИгрок " + args[2] + " возрожден"));
                }
                break;

            default:
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp king <start/pause/resume/stop/spawn>"));
                break;
        }
    }

    /**
     * Edits a player's base max-health attribute and keeps current health within it. Needs four
     * words: subcommand, an online player's name, and a number. The player lookup and the number
     * parse both run before the subcommand is examined, so an unknown subcommand with a valid
     * player and the amount x reports the bad number rather than the usage.
     */
    private void handleHPCommand(CommandSender sender, String[] args) {
        if (args.length < 4) {
            sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp hp <set/add/remove> <игрок> <количество>"));
            return;
        }

        // Bukkit.getPlayer looks among online players, so a name of someone offline gets the
        // not-found reply.
        Player target = Bukkit.getPlayer(args[2]);
        if (target == null) {
            sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИгрок не найден"));
            return;
        }

        try {
            // Parsed as a double, so fractional amounts such as 1.5 are accepted and shown in the
            // replies as typed numbers.
            double amount = Double.parseDouble(args[3]);
            AttributeInstance maxHealthAttr = target.getAttribute(Attribute.MAX_HEALTH);
            if (maxHealthAttr == null) {
                sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fОшибка получения атрибута здоровья"));
                return;
            }

            // The base value is read rather than getValue, so attribute modifiers stay out of the
            // arithmetic and the 2 to 20 bounds apply to the base alone.
            double currentMaxHealth = maxHealthAttr.getBaseValue();

            switch (args[1].toLowerCase()) {
                case "set":
                    // set clamps the amount to 2..20: 30 becomes 20, 0 becomes 2, and 12 stays 12.
                    double newMaxHealth = Math.max(2, Math.min(20, amount));
                    // Base is set before health because Bukkit's setHealth rejects a value above
                    // the player's max health; lowering the base first and then capping health
                    // with Math.min keeps that call in range.
                    maxHealthAttr.setBaseValue(newMaxHealth);
                    // Health is only lowered here, never raised: at health 18 and a new max of 10,
                    // health becomes 10; at health 6 it stays 6.
                    target.setHealth(Math.min(target.getHealth(), newMaxHealth));
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fМаксимальное HP игрока " + target.getName() + " установлено на " + newMaxHealth));
                    target.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВаше максимальное HP установлено на " + newMaxHealth));
                    break;

                case "add":
                    // add keeps 2..20. For example, base 16 plus 6 gives 20, not 22.
                    newMaxHealth = Math.max(2, Math.min(20, currentMaxHealth + amount));
                    maxHealthAttr.setBaseValue(newMaxHealth);
                    // Current health also changes by the full amount, kept within 0 and the new
                    // maximum. For example, health 18 plus 6 gives 20.
                    target.setHealth(Math.max(0, Math.min(target.getHealth() + amount, newMaxHealth)));
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fДобавлено " + amount + " HP игроку " + target.getName()));
                    target.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВам добавлено " + amount + " HP"));
                    break;

                case "remove":
                    // remove has a floor of 2: base 20 minus 4 gives 16, and base 6 minus 10 gives
                    // 2.
                    newMaxHealth = Math.max(2, currentMaxHealth - amount);
                    maxHealthAttr.setBaseValue(newMaxHealth);
                    // As in set, health is capped at the new max: health 20 with a new max of 16
                    // drops to 16, while health 12 stays 12.
                    target.setHealth(Math.min(target.getHealth(), newMaxHealth));
                    sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fУдалено " + amount + " HP у игрока " + target.getName()));
                    target.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУ вас удалено " + amount + " HP"));
                    break;

                default:
                    // Reached only after a valid player and number, for a subcommand other than
                    // set, add or remove.
                    sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fИспользование: /smp hp <set/add/remove> <игрок> <количество>"));
                    break;
            }
        } catch (NumberFormatException e) {
            sender.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fНеверное значение HP"));
        }
    }

    /**
     * Prints the command list one line per message. Only admins see it, since onCommand checks
     * permission before any path leads here.
     */
    private void sendHelp(CommandSender sender) {
        sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[SMP] &fДоступные команды:"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp reload &7- Перезагрузить конфигурацию"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp nether <on/off> &7- Включить/выключить урон в незере"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp nether damage <значение> &7- Установить урон в незере"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp death <on/off> &7- Включить/выключить потерю HP при смерти"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp kill player <on/off> &7- Включить/выключить восстановление HP за убийство игрока"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp kill wither <on/off> &7- Включить/выключить восстановление HP за убийство визера"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp kill cooldown <секунды> &7- Установить кулдаун на убийство (0 = без кулдауна)"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp hp <set/add/remove> <игрок> <количество> &7- Управление HP игрока"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp king <start/pause/resume/stop/spawn <игрок/all>> &7- Королевская битва"));
        sender.sendMessage(hexColors.translateHexColorCodes("&f/smp info &7- Показать текущие настройки"));
    }

    /**
     * Reads every value straight from getConfig rather than from whatever loadConfigValues keeps,
     * so it shows the config as held in memory. Missing keys appear as Bukkit's defaults: off for
     * the flags and 0 for the numbers.
     */
    private void sendInfo(CommandSender sender) {
        sender.sendMessage(hexColors.translateHexColorCodes("#18de85&l[SMP] &fТекущие настройки:"));
        sender.sendMessage(hexColors.translateHexColorCodes("&fУрон в незере: " + (plugin.getConfig().getBoolean("nether.roof-damage-enabled") ? "&aВключен" : "&cВыключен")));
        sender.sendMessage(hexColors.translateHexColorCodes("&fЗначение урона: &e" + plugin.getConfig().getDouble("nether.roof-damage")));
        sender.sendMessage(hexColors.translateHexColorCodes("&fПотеря HP при смерти: " + (plugin.getConfig().getBoolean("health.loss-enabled") ? "&aВключена" : "&cВыключена")));
        sender.sendMessage(hexColors.translateHexColorCodes("&fВосстановление за игрока: " + (plugin.getConfig().getBoolean("health.gain-player-enabled") ? "&aВключено" : "&cВыключено")));
        sender.sendMessage(hexColors.translateHexColorCodes("&fВосстановление за визера: " + (plugin.getConfig().getBoolean("health.gain-wither-enabled") ? "&aВключено" : "&cВыключено")));
        sender.sendMessage(hexColors.translateHexColorCodes("&fКулдаун на убийство: &e" + plugin.getConfig().getInt("health.kill-cooldown") + " сек"));
    }

    /**
     * Suggests the next word from how many words are typed; args.length counts the word being
     * typed, so length 1 means the first word. Permission is not checked here, and the full list
     * for the level is returned without filtering by the partial word.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();

        if (args.length == 1) {
            completions.addAll(Arrays.asList("reload", "nether", "death", "kill", "hp", "king", "info"));
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("nether")) {
                completions.addAll(Arrays.asList("on", "off", "damage"));
            } else if (args[0].equalsIgnoreCase("death")) {
                completions.addAll(Arrays.asList("on", "off"));
            } else if (args[0].equalsIgnoreCase("kill")) {
                completions.addAll(Arrays.asList("player", "wither", "cooldown"));
            } else if (args[0].equalsIgnoreCase("hp")) {
                completions.addAll(Arrays.asList("set", "add", "remove"));
            } else if (args[0].equalsIgnoreCase("king")) {
                completions.addAll(Arrays.asList("start", "pause", "resume", "stop", "spawn"));
            }
        } else if (args.length == 3) {
            // Only kill player and kill wither take on or off as a third word; kill cooldown
            // expects seconds, so it gets no suggestions.
            if (args[0].equalsIgnoreCase("kill") && (args[1].equalsIgnoreCase("player") || args[1].equalsIgnoreCase("wither"))) {
                completions.addAll(Arrays.asList("on", "off"));
            } else if (args[0].equalsIgnoreCase("hp")) {
                // hp expects a player name as its third word, so every online player's name is
                // offered.
                completions.addAll(Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .collect(Collectors.toList()));
            } else if (args[0].equalsIgnoreCase("king") && args[1].equalsIgnoreCase("spawn")) {
                List<String> players = Bukkit.getOnlinePlayers().stream()
                        .map(Player::getName)
                        .collect(Collectors.toList());
                // all is appended after the names to match the spawnAll branch in
                // handleKingCommand.
                players.add("all");
                completions.addAll(players);
            }
        } else if (args.length == 4 && args[0].equalsIgnoreCase("hp")) {
            // Sample amounts only; any number parses, and set clamps to 2..20 anyway.
            completions.addAll(Arrays.asList("2", "4", "6", "8", "10", "20"));
        }

        // An empty list, not null, is returned when nothing fits, so the client shows no
        // suggestions instead of Bukkit's default list of player names.
        return completions;
    }
}

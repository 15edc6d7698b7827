/*
 * Runs an elimination round on top of normal play. start() puts every online player into survival
 * mode and records them as alive. Deaths reported through onPlayerDeath move a player from the
 * alive list to the front of a death list and into spectator mode. spawnPlayer and spawnAll bring
 * players back into survival mode at block column 0, 0 of their current world. stop() returns
 * spectators to survival mode, shows the death list to the given player and then clears both
 * lists. All text comes from Messages keys.
 */
package com.brilaTra;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Holds the round state in plain fields with no locking, so every method is expected to run on the
 * server thread that delivers events and commands.
 */
public class KingMode {
    private final SMP plugin;
    private final Messages messages;
    private boolean isActive = false;
    /**
     * Only onPlayerDeath and pause/resume read this flag, so revivals through spawnPlayer and
     * spawnAll still work while the round is paused.
     */
    private boolean isPaused = false;
    /**
     * Each add is guarded by contains(), and start() clears the list before filling it, so a UUID
     * appears at most once; lookups are linear in the number of players.
     */
    private final List<UUID> alivePlayers = new ArrayList<>();
    /**
     * Stores names rather than UUIDs, so spawnPlayer matches records by the player's current name.
     */
    private final LinkedList<DeathRecord> deathOrder = new LinkedList<>();
    
    public KingMode(SMP plugin) {
        this.plugin = plugin;
        this.messages = plugin.getMessages();
    }
    
    public boolean isActive() {
        return isActive;
    }
    
    public boolean isPaused() {
        return isPaused;
    }
    
    /**
     * The early return keeps a running round from being reset; otherwise any earlier round's
     * leftovers are cleared before the online players are enrolled.
     */
    public void start() {
        if (isActive) return;
        
        isActive = true;
        isPaused = false;
        alivePlayers.clear();
        deathOrder.clear();
        
        // Добавляем всех онлайн игроков в список
        for (Player player : Bukkit.getOnlinePlayers()) {
            alivePlayers.add(player.getUniqueId());
            // Устанавливаем режим выживания
            player.setGameMode(GameMode.SURVIVAL);
        }
        
        // The players placeholder is the number of players online at the moment the round starts.
        messages.getList("king.start", Messages.placeholder("players", String.valueOf(alivePlayers.size())))
                .forEach(Bukkit::broadcastMessage);
    }
    
    public void pause() {
        if (!isActive || isPaused) return;
        
        isPaused = true;
        Bukkit.broadcastMessage(messages.get("king.pause"));
    }
    
    public void resume() {
        if (!isActive || !isPaused) return;
        
        isPaused = false;
        Bukkit.broadcastMessage(messages.get("king.resume"));
    }
    
    /**
     * The death list must be shown before the clear() calls below, because showTopToPlayer reads
     * deathOrder. Every online spectator is switched to survival, whether or not the round put
     * them there. A null admin just skips the list.
     */
    public void stop(Player admin) {
        if (!isActive) return;
        
        isActive = false;
        isPaused = false;
        
        // Возвращаем наблюдателей в режим выживания
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getGameMode() == GameMode.SPECTATOR) {
                player.setGameMode(GameMode.SURVIVAL);
            }
        }
        
        Bukkit.broadcastMessage(messages.get("king.stop"));
        
        // Показываем топ только админу
        if (admin != null) {
            showTopToPlayer(admin);
        }
        
        // Очищаем списки
        alivePlayers.clear();
        deathOrder.clear();
    }
    
    public void onPlayerDeath(Player player) {
        // Deaths while paused are ignored entirely, so the player stays in the alive list and no
        // record is written.
        if (!isActive || isPaused) return;
        
        UUID playerId = player.getUniqueId();
        // Only enrolled or revived players count. A second death of someone already eliminated
        // changes nothing. Example: with 5 alive, one death leaves remaining = 4.
        if (alivePlayers.contains(playerId)) {
            alivePlayers.remove(playerId);
            
            // Записываем смерть (последний умерший первый в списке)
            deathOrder.addFirst(new DeathRecord(player.getName(), System.currentTimeMillis()));
            
            // Переводим в режим наблюдателя
            player.setGameMode(GameMode.SPECTATOR);
            
            Bukkit.broadcastMessage(messages.get("king.player-eliminated", Messages.placeholders("player", player.getName(), "remaining", String.valueOf(alivePlayers.size()))));
        }
    }
    
    /**
     * The player is looked up with Bukkit.getPlayer, so only an online match is revived. Matching
     * death records are dropped even if the player is already alive. The broadcast uses the name
     * exactly as it was passed in.
     */
    public void spawnPlayer(String playerName) {
        if (!isActive) return;
        
        Player player = Bukkit.getPlayer(playerName);
        if (player == null) return;
        
        UUID playerId = player.getUniqueId();
        
        // Удаляем из списка смертей, если есть
        deathOrder.removeIf(record -> record.playerName.equals(player.getName()));
        
        if (!alivePlayers.contains(playerId)) {
            alivePlayers.add(playerId);
            player.setGameMode(GameMode.SURVIVAL);
            teleportToSafeSpawn(player);
            
            Bukkit.broadcastMessage(messages.get("king.player-revived", Messages.placeholders("player", playerName, "players", String.valueOf(alivePlayers.size()))));
        }
    }
    
    /**
     * Revives every online player missing from the alive list. The death list is emptied even when
     * nobody was revived, and the broadcast is sent only if at least one player came back.
     */
    public void spawnAll() {
        if (!isActive) return;
        
        int revived = 0;
        for (Player player : Bukkit.getOnlinePlayers()) {
            UUID playerId = player.getUniqueId();
            
            if (!alivePlayers.contains(playerId)) {
                alivePlayers.add(playerId);
                player.setGameMode(GameMode.SURVIVAL);
                teleportToSafeSpawn(player);
                revived++;
            }
        }
        
        deathOrder.clear(); // Очищаем список смертей
        
        if (revived > 0) {
            Bukkit.broadcastMessage(messages.get("king.all-revived", Messages.placeholder("players", String.valueOf(alivePlayers.size()))));
        }
    }
    
    /**
     * Targets the centre of block column 0, 0 (hence +0.5) in the player's current world. If
     * findSafeY returns -1, the player is placed at y 100 instead.
     */
    private void teleportToSafeSpawn(Player player) {
        World world = player.getWorld();
        
        // Координаты центра карты (0, 0)
        int x = 0;
        int z = 0;
        
        // Ищем безопасную высоту
        int safeY = findSafeY(world, x, z);
        
        if (safeY != -1) {
            Location spawnLocation = new Location(world, x + 0.5, safeY, z + 0.5);
            player.teleport(spawnLocation);
        } else {
            // Если не нашли безопасное место, ставим на высоту 100
            Location fallbackLocation = new Location(world, x + 0.5, 100, z + 0.5);
            player.teleport(fallbackLocation);
        }
    }
    
    /**
     * Scans from y 319 down to 0 and returns the first spot whose block is solid, has no LAVA or
     * MAGMA in its material name, and has exactly Material.AIR in both blocks above it. Example:
     * ground at y 64 with air at 65 and 66 returns 65, the feet position.
     */
    private int findSafeY(World world, int x, int z) {
        // Ищем с вершины карты вниз
        for (int y = 319; y >= 0; y--) {
            Location checkLoc = new Location(world, x, y, z);
            Location aboveLoc = new Location(world, x, y + 1, z);
            Location above2Loc = new Location(world, x, y + 2, z);
            
            Material blockType = checkLoc.getBlock().getType();
            Material aboveType = aboveLoc.getBlock().getType();
            Material above2Type = above2Loc.getBlock().getType();
            
            // Проверяем, что блок под ногами твердый, а над ним воздух
            if (blockType.isSolid() && 
                !blockType.toString().contains("LAVA") && 
                !blockType.toString().contains("MAGMA") &&
                aboveType == Material.AIR && 
                above2Type == Material.AIR) {
                return y + 1; // Возвращаем высоту для спавна игрока
            }
        }
        
        return -1; // Не нашли безопасное место
    }
    
    /**
     * Lists up to 10 entries from the head of deathOrder, so with 12 deaths the 10 most recent are
     * shown. Positions 1 to 3 get the star prefix and the rest get a bullet. The empty message
     * appears only when there are no records.
     */
    private void showTopToPlayer(Player player) {
        messages.getList("king.top-title")
                .forEach(player::sendMessage);
        
        int position = 1;
        int maxShow = Math.min(10, deathOrder.size());
        
        for (int i = 0; i < maxShow; i++) {
            DeathRecord record = deathOrder.get(i);
            String medal = position <= 3 ? "&6&l★ " : "&7• ";
            
            player.sendMessage(messages.get("king.top-line", Messages.placeholders(
                "medal", medal,
                "position", String.valueOf(position),
                "player", record.playerName
            )));
            position++;
        }
        
        if (deathOrder.isEmpty()) {
            player.sendMessage(messages.get("king.top-empty"));
        }
        
        messages.getList("king.top-footer")
                .forEach(player::sendMessage);
    }
    
    /**
     * Same layout as showTopToPlayer, but every line is broadcast to the whole server.
     */
    private void showTopToAll() {
        messages.getList("king.top-title")
                .forEach(Bukkit::broadcastMessage);
        
        int position = 1;
        int maxShow = Math.min(10, deathOrder.size());
        
        for (int i = 0; i < maxShow; i++) {
            DeathRecord record = deathOrder.get(i);
            String medal = position <= 3 ? "&6&l★ " : "&7• ";
            
            Bukkit.broadcastMessage(messages.get("king.top-line", Messages.placeholders(
                "medal", medal,
                "position", String.valueOf(position),
                "player", record.playerName
            )));
            position++;
        }
        
        if (deathOrder.isEmpty()) {
            Bukkit.broadcastMessage(messages.get("king.top-empty"));
        }
        
        messages.getList("king.top-footer")
                .forEach(Bukkit::broadcastMessage);
    }
    
    // Внутренний класс для хранения записи о смерти
    private static class DeathRecord {
        /**
         * Captured at death time, so a later rename would not match in spawnPlayer.
         */
        String playerName;
        long timestamp;
        
        DeathRecord(String playerName, long timestamp) {
            this.playerName = playerName;
            this.timestamp = timestamp;
        }
    }
}

// Stand-in for the game server's API: only the members that SMP and the console server call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

/** An online player. Operators hold every permission, other players none. */
public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final boolean op;
    private final AttributeInstance maxHealth = new AttributeInstance(20);
    private double health = 20;
    private double absorption;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Location location;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public org.bukkit.World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location to) {
        location = to;
        return true;
    }

    /** Takes health only; the stand-in never kills a player on its own, the console's die does. */
    public void damage(double amount) {
        health = Math.max(0, getHealth() - amount);
    }

    public double getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(double amount) {
        absorption = amount;
    }

    /** Only the max-health attribute exists here. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    /** Health follows a lowered maximum down, as on the server. */
    public double getHealth() {
        return Math.min(health, maxHealth.getBaseValue());
    }

    /** Like the server, refuses a health below 0 or above the current maximum. */
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth.getBaseValue()) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth.getBaseValue() + ", got " + health);
        }
        this.health = health;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }
}

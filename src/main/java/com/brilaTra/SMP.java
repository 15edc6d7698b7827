/*
 * Main plugin and event listener for the server's survival rules. onEnable loads settings from the
 * config into fields, builds Messages and then KingMode, and registers this class as the listener
 * and SMPCommand for the "smp" command. Handlers damage players on the Nether roof and cancel
 * explosion damage and block destruction, except for a Wither's explosion. They lower a player's
 * max-health base value after death and raise the killer's after killing a player or a Wither. A
 * per-killer-and-victim cooldown in killCooldownMap is written by onEntityDeath and read earlier
 * in the same death by onPlayerDeath. While KingMode is active, the death penalty is skipped and
 * Nether/End portals are blocked.
 */
package com.brilaTra;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wither;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class SMP extends JavaPlugin implements Listener {
    
    /**
     * Compared with >=, so standing exactly at this height already causes damage.
     */
    private double netherRoofY;
    private double hpLossOnDeath;
    private double hpGainOnKill;
    private double roofDamage;
    /**
     * Together with maxHealth, bounds the MAX_HEALTH base value: losses never take it below this,
     * and gains never push it above maxHealth.
     */
    private double minHealth;
    private double maxHealth;  // Максимальное здоровье
    private boolean messagesEnabled;
    private boolean netherDamageEnabled;
    private boolean healthLossEnabled;
    private boolean gainPlayerEnabled;
    private boolean gainWitherEnabled;
    /**
     * Measured in whole seconds; 0 or less disables both cooldown checks.
     */
    private int killCooldown;
    
    // Класс для HEX цветов
    private final Hex_Colors hexColors = new Hex_Colors();
    
    /**
     * Last time, in milliseconds, that each player was sent the roof-damage message. It throttles
     * only the message, not the damage.
     */
    private final Map<UUID, Long> netherRoofCooldown = new HashMap<>();
    /**
     * Key is killer UUID + ":" + victim UUID, so A killing B and B killing A are tracked
     * separately. The value is the millisecond time of the last rewarded kill.
     */
    private final Map<String, Long> killCooldownMap = new HashMap<>();
    private static final long COOLDOWN_TIME = 3000; // 3 секунды
    
    private KingMode kingMode;
    private Messages messages;
    
    @Override
    public void onEnable() {
        // Config values are loaded first, and Messages is built before KingMode because KingMode's
        // constructor reads getMessages(), which would still be null otherwise.
        saveDefaultConfig();
        loadConfigValues();
        messages = new Messages(this);
        kingMode = new KingMode(this);
        
        Bukkit.getPluginManager().registerEvents(this, this);
        
        SMPCommand commandExecutor = new SMPCommand(this);
        getCommand("smp").setExecutor(commandExecutor);
        getCommand("smp").setTabCompleter(commandExecutor);
        
        // Красивое сообщение при включении
        getLogger().info("# # # # # # # # # # # # # # # # # # # # # #");
        getLogger().info("                                          #");
        getLogger().info("      Plugin developed by                 #");
        getLogger().info("           ExampleDev                     #");
        getLogger().info("   https://dev.example                    #");
        getLogger().info("                                          #");
        getLogger().info("# # # # # # # # # # # # # # # # # # # # # #");
        getLogger().info("&aSMP плагин успешно загружен!");
    }

    /**
     * Reads each tunable with a fallback used when its key is missing. The fields keep these
     * values until the next call.
     */
    public void loadConfigValues() {
        netherRoofY = getConfig().getDouble("nether.roof-height", 127.0);
        hpLossOnDeath = getConfig().getDouble("health.loss-on-death", 2.0);
        hpGainOnKill = getConfig().getDouble("health.gain-on-kill", 2.0);
        roofDamage = getConfig().getDouble("nether.roof-damage", 4.0);
        minHealth = getConfig().getDouble("health.minimum", 2.0);
        maxHealth = getConfig().getDouble("health.maximum", 20.0);  // По умолчанию 20 HP
        messagesEnabled = getConfig().getBoolean("messages.enabled", true);
        netherDamageEnabled = getConfig().getBoolean("nether.roof-damage-enabled", true);
        healthLossEnabled = getConfig().getBoolean("health.loss-enabled", true);
        gainPlayerEnabled = getConfig().getBoolean("health.gain-player-enabled", true);
        gainWitherEnabled = getConfig().getBoolean("health.gain-wither-enabled", true);
        killCooldown = getConfig().getInt("health.kill-cooldown", 0);
    }

    public KingMode getKingMode() {
        return kingMode;
    }
    
    public Messages getMessages() {
        return messages;
    }
    
    @Override
    public void onDisable() {
        getLogger().info("SMP плагин выгружен!");
    }
    
    /**
     * Damage is applied on every move event while the player is at or above the roof height, so
     * the damage rate follows how often the player moves rather than time. The message is sent at
     * most once per COOLDOWN_TIME per player.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!netherDamageEnabled) return;
        
        Player player = event.getPlayer();
        
        if (player.getWorld().getEnvironment() == World.Environment.NETHER) {
            if (player.getLocation().getY() >= netherRoofY) {
                player.damage(roofDamage);
                
                if (messagesEnabled) {
                    UUID playerId = player.getUniqueId();
                    long currentTime = System.currentTimeMillis();
                    if (!netherRoofCooldown.containsKey(playerId) || 
                        currentTime - netherRoofCooldown.get(playerId) >= COOLDOWN_TIME) {
                        player.sendMessage(messages.get("nether.roof-damage"));
                        netherRoofCooldown.put(playerId, currentTime);
                    }
                }
            }
        }
    }
    
    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Hits from primed TNT, creepers, TNT minecarts and end crystals are cancelled, and a
        // player victim gets a notice on every cancelled hit.
        Entity damager = event.getDamager();
        
        // Отключаем урон от взрывов TNT, криперов, вагонеток с TNT и кристаллов Края
        if (!(damager instanceof Wither) && 
            (damager instanceof TNTPrimed || 
             damager instanceof Creeper || 
             damager instanceof ExplosiveMinecart ||
             damager instanceof EnderCrystal)) {
            event.setCancelled(true);
            if (messagesEnabled && event.getEntity() instanceof Player) {
                Player player = (Player) event.getEntity();
                player.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВзрывы отключены на этом сервере"));
            }
        }
    }
    
    /**
     * Cancelling the event stops the explosion from removing blocks. Entity damage from these
     * sources is handled separately in onEntityDamageByEntity.
     */
    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        Entity entity = event.getEntity();
        
        // Отключаем разрушения от всех взрывов кроме Визера
        if (!(entity instanceof Wither)) {
            event.setCancelled(true);
        }
    }
    
    /**
     * Block-sourced explosions are cancelled without exception, and players within 10 blocks of
     * the block are told.
     */
    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        // Отключаем разрушения от всех взрывов блоков
        event.setCancelled(true);
        if (messagesEnabled) {
            event.getBlock().getWorld().getNearbyPlayers(event.getBlock().getLocation(), 10)
                  .forEach(player -> player.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВзрывы блоков отключены на этом сервере")));
        }
    }
    
    /**
     * LOWEST priority makes this run before onEntityDeath, which also receives player deaths
     * because PlayerDeathEvent is an EntityDeathEvent. This is why the cooldown read here still
     * sees the previous kill's timestamp.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();
        
        // Если король мод активен - вызываем специальный метод
        if (kingMode.isActive()) {
            // During a round, the death is reported to KingMode and no HP is taken. onEntityDeath
            // still runs, so killers can gain HP during a round.
            kingMode.onPlayerDeath(player);
            return; // Больше ничего не делаем
        }
        
        // Отключена ли потеря здоровья вообще?
        if (!healthLossEnabled) {
            return;
        }
        
        // Проверка кулдауна повторного убийства тем же игроком
        if (killer != null && killCooldown > 0) {
            // The map is only read here, before onEntityDeath writes this kill at a later priority.
            String cooldownKey = killer.getUniqueId() + ":" + player.getUniqueId();
            long currentTime = System.currentTimeMillis();
            
            if (killCooldownMap.containsKey(cooldownKey)) {
                // Elapsed time is truncated to whole seconds. Example: with killCooldown 60 and
                // the last kill 59.9 s ago, timePassed is 59 and timeLeft is 1, so the victim
                // keeps their HP.
                long timePassed = (currentTime - killCooldownMap.get(cooldownKey)) / 1000;
                if (timePassed < killCooldown) {
                    long timeLeft = killCooldown - timePassed;
                    if (messagesEnabled) {
                        player.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВы не потеряли HP. " + killer.getName() + 
                            " должен подождать " + timeLeft + " сек. перед повторным убийством"));
                    }
                    return;
                }
            }
        }
        
        // Отложенная задача - проверяем через 1 тик
        Bukkit.getScheduler().runTaskLater(this, () -> {
            double absorptionHealth = player.getAbsorptionAmount();
            
            // The loss is taken from absorption first. Example: with a loss of 2 and absorption of
            // 1.5, absorption drops to 0 and the remaining 0.5 comes off the max-health base
            // value.
            if (absorptionHealth >= hpLossOnDeath) {
                // Снимаем здоровье с поглощения
                player.setAbsorptionAmount(absorptionHealth - hpLossOnDeath);
                
                if (messagesEnabled) {
                    player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВы потеряли " + hpLossOnDeath + " HP"));
                }
                
            } else if (absorptionHealth > 0) {
                // Поглощения не хватает, остаток снимается с max health
                double remainingLoss = hpLossOnDeath - absorptionHealth;
                player.setAbsorptionAmount(0);
                
                // Теперь снимаем с текущего max health
                AttributeInstance maxHealthAttr = player.getAttribute(Attribute.MAX_HEALTH);
                if (maxHealthAttr != null) {
                    double currentMaxHealth = maxHealthAttr.getBaseValue();
                    // Only a base above minHealth is reduced, and Math.max clamps the result.
                    // Example: base 3, minimum 2, remaining loss 2 gives a base of 2. The message
                    // still reports the full configured loss.
                    if (currentMaxHealth > minHealth) {
                        double newMaxHealth = Math.max(minHealth, currentMaxHealth - remainingLoss);
                        maxHealthAttr.setBaseValue(newMaxHealth);
                        
                        if (messagesEnabled) {
                            player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВы потеряли " + hpLossOnDeath + " HP"));
                        }
                    } else {
                        if (messagesEnabled) {
                            player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУ вас уже минимальное количество HP"));
                        }
                    }
                }
                
            } else {
                // Поглощения нет совсем, снимаем с max health
                AttributeInstance maxHealthAttr = player.getAttribute(Attribute.MAX_HEALTH);
                if (maxHealthAttr != null) {
                    // Uses the base value, so attribute modifiers are neither read nor changed.
                    double currentMaxHealth = maxHealthAttr.getBaseValue();
                    
                    if (currentMaxHealth > minHealth) {
                        // Example: base 20 with a loss of 2 becomes 18; base 2.5 with a minimum of
                        // 2 becomes 2.
                        double newMaxHealth = Math.max(minHealth, currentMaxHealth - hpLossOnDeath);
                        maxHealthAttr.setBaseValue(newMaxHealth);
                        
                        if (messagesEnabled) {
                            player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fВы потеряли " + hpLossOnDeath + " HP"));
                        }
                    } else {
                        if (messagesEnabled) {
                            player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУ вас уже минимальное количество HP"));
                        }
                    }
                }
            }
            
        }, 1L);
    }    

    /**
     * Rewards only deaths with a player killer, and only when the victim is a player or a Wither,
     * each with its own enable switch.
     */
    @EventHandler
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Player killer = entity.getKiller();
        
        if (killer != null) {
            boolean isPlayer = entity instanceof Player;
            boolean isWither = entity instanceof Wither;
            
            // Проверяем, включено ли получение здоровья для этого типа существа
            if ((isPlayer && !gainPlayerEnabled) || (isWither && !gainWitherEnabled)) return;
            if (!isPlayer && !isWither) return;
            
            // Проверка кулдауна для игроков
            if (isPlayer && killCooldown > 0) {
                Player deadPlayer = (Player) entity;
                String cooldownKey = killer.getUniqueId() + ":" + deadPlayer.getUniqueId();
                long currentTime = System.currentTimeMillis();
                
                // A kill inside the cooldown grants nothing and does not refresh the timestamp, so
                // the wait is always counted from the last rewarded kill.
                if (killCooldownMap.containsKey(cooldownKey)) {
                    long timePassed = (currentTime - killCooldownMap.get(cooldownKey)) / 1000;
                    if (timePassed < killCooldown) {
                        if (messagesEnabled) {
                            long timeLeft = killCooldown - timePassed;
                            killer.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fПодождите " + timeLeft + " секунд перед повторным убийством " + deadPlayer.getName()));
                        }
                        return;
                    }
                }
                
                // Записываем кулдаун для убийства
                killCooldownMap.put(cooldownKey, currentTime);
            }
            
            AttributeInstance maxHealthAttr = killer.getAttribute(Attribute.MAX_HEALTH);
            
            if (maxHealthAttr != null) {
                double currentMaxHealth = maxHealthAttr.getBaseValue();
                
                // Проверяем, не достигнут ли максимум
                if (currentMaxHealth < maxHealth) {
                    // Запоминаем текущее здоровье ДО изменения
                    double currentHealth = killer.getHealth();
                    
                    // Вычисляем, сколько можно добавить (не больше чем до лимита)
                    double healthToAdd = Math.min(hpGainOnKill, maxHealth - currentMaxHealth);
                    double newMaxHealth = currentMaxHealth + healthToAdd;
                    
                    // Сначала устанавливаем новый максимум
                    maxHealthAttr.setBaseValue(newMaxHealth);
                    
                    // Затем добавляем здоровье, но не больше чем стало максимумом
                    killer.setHealth(Math.min(currentHealth + healthToAdd, newMaxHealth));
                    
                    if (messagesEnabled) {
                        String entityName = entity instanceof Player ? 
                            "игрока " + ((Player) entity).getName() : "Визера";
                        killer.sendMessage(hexColors.translateHexColorCodes("#18de85&l[!] &fВы восстановили " + hpGainOnKill + " HP за убийство " + entityName));
                    }
                } else {
                    if (messagesEnabled) {
                        killer.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[!] &fУ вас уже максимальное количество HP"));
                    }
                }
            }
        }
    }
    
    /**
     * During a round, portal travel is cancelled whenever the destination world is a Nether or End
     * environment.
     */
    @EventHandler
    public void onPlayerPortal(PlayerPortalEvent event) {
        // Проверяем только если король мод активен
        if (!kingMode.isActive()) return;
        
        Player player = event.getPlayer();
        World.Environment targetEnv = event.getTo().getWorld().getEnvironment();
        
        // Если игрок пытается войти в Ад или Край
        if (targetEnv == World.Environment.NETHER || targetEnv == World.Environment.THE_END) {
            event.setCancelled(true);
            
            if (messagesEnabled) {
                player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[КОРОЛЕВСКАЯ БИТВА] &fВход в ад и энд закрыт во время битвы!"));
            }
        }
    }
    
    /**
     * Checks only END_PORTAL teleports, cancelling them when they lead to a Nether or End world
     * during a round.
     */
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        // Проверяем только если король мод активен
        if (!kingMode.isActive()) return;
        
        // Проверяем только порталы Края
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.END_PORTAL) {
            Player player = event.getPlayer();
            World.Environment targetEnv = event.getTo().getWorld().getEnvironment();
            
            // Если игрок пытается войти в Ад или Край через портал
            if (targetEnv == World.Environment.NETHER || targetEnv == World.Environment.THE_END) {
                event.setCancelled(true);
                
                if (messagesEnabled) {
                    player.sendMessage(hexColors.translateHexColorCodes("#ff0000&l[КОРОЛЕВСКАЯ БИТВА] &fВход в ад и энд закрыт во время битвы!"));
                }
            }
        }
    }
}

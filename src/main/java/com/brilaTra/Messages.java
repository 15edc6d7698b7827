/*
 * Every get and getList overload ends in format, the single-argument ones with an empty map, so
 * colour translation runs on each text whether or not it has placeholders. Callers build the map
 * with placeholder or placeholders, and getList formats each line of a YAML list on its own.
 */
package com.brilaTra;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Texts from messages.yml in the plugin's folder, written there on first start. Placeholders such
 * as {player} are filled in before the colours, so a value may hold colour codes too.
 */
public class Messages {
    private final YamlConfiguration messages;
    private final Hex_Colors hexColors = new Hex_Colors();

    public Messages(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        // The file is read only here, so edits made to messages.yml afterwards reach callers only
        // through a new Messages.
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public String get(String key) {
        return get(key, Map.of());
    }

    public String get(String key, Map<String, String> placeholders) {
        return format(messages.getString(key), placeholders);
    }

    public List<String> getList(String key) {
        return getList(key, Map.of());
    }

    public List<String> getList(String key, Map<String, String> placeholders) {
        return messages.getStringList(key).stream()
                .map(line -> format(line, placeholders))
                .collect(Collectors.toList());
    }

    public static Map<String, String> placeholder(String name, String value) {
        // Map.of throws NullPointerException for a null name or value, so the value passed here
        // must not be null.
        return Map.of(name, value);
    }

    /** Takes names and values in turn: name1, value1, name2, value2, ... */
    public static Map<String, String> placeholders(String... namesAndValues) {
        Map<String, String> placeholders = new LinkedHashMap<>();
        // An odd count drops the trailing name: placeholders("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            placeholders.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return placeholders;
    }

    private String format(String text, Map<String, String> placeholders) {
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // Replacements run one after another in the map's order, so a value that itself
            // contains {name} for a later entry is replaced too; the LinkedHashMap from
            // placeholders keeps the order given.
            text = text.replace("{" + placeholder.getKey() + "}", placeholder.getValue());
        }
        return hexColors.translateHexColorCodes(text);
    }
}

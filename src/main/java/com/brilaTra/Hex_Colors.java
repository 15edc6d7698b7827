package com.brilaTra;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns colour codes into the server's own: each #rrggbb into §x§r§r§g§g§b§b, and each & code into
 * its § code.
 */
public class Hex_Colors {

    private static final Pattern HEX_PATTERN = Pattern.compile("#([A-Fa-f0-9]{6})");

    public String translateHexColorCodes(String message) {
        Matcher matcher = HEX_PATTERN.matcher(message);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            StringBuilder hex = new StringBuilder("§x");
            for (char c : matcher.group(1).toCharArray()) {
                hex.append('§').append(c);
            }
            matcher.appendReplacement(result, hex.toString());
        }
        matcher.appendTail(result);
        return result.toString().replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }
}

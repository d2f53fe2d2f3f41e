// Stand-in for Bukkit's ChatColor: the colour codes the plug-in uses, written from its calls.
package org.bukkit;

public enum ChatColor {
    /**
     * Bukkit has every colour and format code, but only these six exist here.
     */
    GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), ITALIC('o');

    private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == alt && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
    }
}

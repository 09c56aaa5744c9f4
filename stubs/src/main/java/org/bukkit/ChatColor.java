// Stand-in for the Bukkit server's API: chat colour codes.
package org.bukkit;

public enum ChatColor {
    YELLOW('e'), GREEN('a'), AQUA('b'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** Turns altColorChar followed by a colour or format code into the colour code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll("(?i)" + java.util.regex.Pattern.quote(String.valueOf(altColorChar))
                + "([0-9a-fk-or])", COLOR_CHAR + "$1");
    }
}

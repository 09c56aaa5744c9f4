package com.welvinia.voodoodoll;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/*
 * Names of server internals as the running server holds them, and offline player data
 */
class NameResolver {

    /*
     * The class name itself when the server has it, else the name without its version package
     */
    static String resolveClassName(final String name) {
        try {
            Class.forName(name);
            return name;
        } catch (final ClassNotFoundException e) {
            return name.replaceFirst("\\.v\\d+_\\d+_R\\d+", "");
        }
    }

    /*
     * The method name itself when the class has it, else the name of the class's method with these
     * parameter types
     */
    static String resolveMethodName(final String name, final Class owner, final Class[] paramTypes) {
        try {
            owner.getMethod(name, paramTypes);
            return name;
        } catch (final NoSuchMethodException e) {
            for (final Method method : owner.getMethods()) {
                if (Arrays.equals(method.getParameterTypes(), paramTypes)) {
                    return method.getName();
                }
            }
        }
        return name;
    }

    /*
     * An offline player's stored data as a Player, null if it cannot be loaded
     */
    static Player loadPlayer(final String name) {
        try {
            final Object server = Bukkit.getServer();
            final Method loader = server.getClass().getMethod("loadOfflinePlayer", String.class);
            return (Player) loader.invoke(server, name);
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static void savePlayer(final Player player) {
        player.saveData();
    }
}

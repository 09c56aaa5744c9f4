/*
 * Reads and writes string and boolean entries in the server's internal tag data of a Bukkit
 * ItemStack, using only reflection to reach the server classes. Class and method names are built
 * once at class load from decoded lookup strings and the server's version segment, then passed
 * through NameResolver. Each entry method converts the stack to the internal item, fetches its tag
 * or creates one, and calls a getter or setter on it. A write then stores the tag back and
 * converts the item to an ItemStack again. Most failures end in a null or unchanged result, with
 * stack traces printed under VoodooDoll.debugMode.
 */
package com.welvinia.voodoodoll;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * All members are static, so callers use the class without creating instances.
 */
class ItemTagAccess {

    /**
     * Indexes 9 and 8 wrap the version to name the item conversion class, and 4 and 5 name the tag
     * class. Indexes 0, 1, 2, 3, 6, 7 and 10 are method names given to NameResolver.
     */
    private static final String[] lookupNames;

    private static String packagePrefix;
    /**
     * Placed between two lookup fragments to build version-specific class names, and fixed for the
     * life of the class.
     */
    private static String serverVersion;
    /**
     * Printed before a stack trace by the two class loaders, when guardFlag is false and debug
     * mode is on.
     */
    private static String debugMessage;

    static {
        lookupNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
        debugMessage = decode("");
        packagePrefix = decode("");
        // Takes element 3 of the split package name of the running server class. If the split
        // yields fewer than four parts, the initializer throws and this class fails to load.
        serverVersion = Bukkit.getServer().getClass().getPackage().getName().replace("",
                "").split("")[3];
    }

    /*
     * Reverses the character-wise XOR applied to the stored lookup strings
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key repeats every five characters, so index 7 uses 7 % 5 = 2, which is key 125.
            // Running the same pass twice gives back the input, because XOR undoes itself.
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded results share one pooled String instance.
        return new String(chars).intern();
    }

    /*
     * Loads the version specific server class used to convert item stacks
     */
    private static Class loadCraftClass() {
        try {
            return Class
                    .forName(NameResolver.resolveClassName(lookupNames[9] + serverVersion + lookupNames[8]));
        } catch (final Exception e) {
            // With guardFlag false and debug off, a failure returns null silently. With debug on,
            // the message prints before the trace. With guardFlag set, only the trace prints.
            if (!VoodooDollEventListener.guardFlag) {
                if (!VoodooDoll.debugMode) {
                    return null;
                }
                System.out.println(debugMessage);
            }
            e.printStackTrace();
        }
        return null;
    }

    /*
     * Creates an empty instance of the version specific tag class
     */
    private static Object newNmsTag() {
        try {
            Class tagClass = Class
                    .forName(NameResolver.resolveClassName(lookupNames[4] + serverVersion + lookupNames[5]));
            // Needs an accessible no-argument constructor. Any failure takes the same null path as
            // loadCraftClass.
            return tagClass.newInstance();
        } catch (final Exception e) {
            if (!VoodooDollEventListener.guardFlag) {
                if (!VoodooDoll.debugMode) {
                    return null;
                }
                System.out.println(debugMessage);
            }
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null if the class failed to load, because getMethod on a null class throws inside
     * the try. It also returns null when the conversion itself fails.
     */
    private static Object toNmsStack(final ItemStack itemStack) {
        final Class loadedClass = loadCraftClass();
        try {
            final Class[] paramTypes = {ItemStack.class};
            final Method converter = loadedClass.getMethod(NameResolver.resolveMethodName(lookupNames[2],
                    loadedClass, paramTypes), paramTypes);
            // The Class object is passed as the receiver, which Method.invoke ignores for static
            // methods.
            return converter.invoke(loadedClass, itemStack);
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static ItemStack fromNmsStack(final Object nmsItem) {
        final Class loadedClass = loadCraftClass();
        try {
            // getMethod matches parameter types exactly, so the converter must declare this
            // runtime class. A null argument throws here and ends as null.
            final Class[] paramTypes = {nmsItem.getClass()};
            final Method converter = loadedClass.getMethod(NameResolver.resolveMethodName(lookupNames[10],
                    loadedClass, paramTypes), paramTypes);
            return (ItemStack) converter.invoke(loadedClass, nmsItem);
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /* ********************************************************* */

    /*
     * The NMS item must not be null: its class is read before the lookup
     */
    private static Object getNmsTag(final Object nmsStack) {
        final Class nmsClass = nmsStack.getClass();
        try {
            final Class[] paramTypes = new Class[0];
            final Method getter = nmsClass.getMethod(
                    NameResolver.resolveMethodName(lookupNames[0], nmsClass, paramTypes), paramTypes);
            // A null result may mean the lookup failed or that the getter returned null. Callers
            // treat both as "no tag".
            return getter.invoke(nmsStack);
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * Returns the given NMS item on success, null on failure
     */
    private static Object setNmsTag(final Object tag, final Object nmsStack) {
        try {
            final Class nmsClass = nmsStack.getClass();
            // The setter is looked up by the tag's runtime class, so a null tag throws here and
            // the method returns null.
            final Class[] paramTypes = {tag.getClass()};
            final Method setter = nmsClass.getMethod(
                    NameResolver.resolveMethodName(lookupNames[3], nmsClass, paramTypes), paramTypes);
            setter.invoke(nmsStack, tag);
            return nmsStack;
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * If an internal exception is thrown when setting the tags, the original instance of the item will be
     * returned
     */
    static ItemStack setTagString(final ItemStack itemStack, final String key, final String value) {
        Object nmsStack = toNmsStack(itemStack);
        Object tag = nmsStack;
        // When guardFlag is false, a failed conversion returns null at once. A missing tag is
        // replaced with a fresh one, so a key can be added to an item that had no tag.
        if (!VoodooDollEventListener.guardFlag) {
            if (nmsStack == null) {
                return null;
            }
            tag = getNmsTag(nmsStack);
            if (tag == null) {
                tag = newNmsTag();
            }
        }
        try {
            while (true) {
                final Class tagClass = tag.getClass();
                // The setter takes two Strings, key first and then value.
                final Class[] paramTypes = {String.class, String.class};
                final Method setter = tagClass.getMethod(
                        NameResolver.resolveMethodName(lookupNames[7], tagClass, paramTypes), paramTypes);
                setter.invoke(tag, key, value);
                // If storing fails, nmsStack becomes null and fromNmsStack returns null. That null
                // is what the caller then receives.
                nmsStack = setNmsTag(tag, nmsStack);
                final Object result = fromNmsStack(nmsStack);
                if (!VoodooDollEventListener.guardFlag) {
                    return (ItemStack) result;
                }
                tag = result;
            }
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        // Reached only through an exception, such as when newNmsTag gave null and tag.getClass()
        // threw.
        return itemStack;
    }

    /*
     * null is returned if the item cannot be converted or the lookup fails
     */
    static String getTagString(final ItemStack itemStack, final String key) {
        final Object nmsStack = toNmsStack(itemStack);
        Object tag = nmsStack;
        // An untagged item is read through an empty new tag instead of returning early. So a
        // missing key and a missing tag both go through the getter.
        if (!VoodooDollEventListener.guardFlag) {
            if (nmsStack == null) {
                return null;
            }
            tag = getNmsTag(nmsStack);
            if (tag == null) {
                tag = newNmsTag();
            }
        }
        try {
            while (true) {
                final Class tagClass = tag.getClass();
                final Class[] paramTypes = {String.class};
                final Method getter = tagClass.getMethod(
                        NameResolver.resolveMethodName(lookupNames[1], tagClass, paramTypes), paramTypes);
                // A result that is not a String throws ClassCastException, which is caught below
                // and gives null.
                final String result = (String) getter.invoke(tag, key);
                if (!VoodooDollEventListener.guardFlag) {
                    return result;
                }
                tag = result;
            }
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /*
     * null is returned if the item cannot be converted or the lookup fails
     */
    static Boolean getTagBoolean(final ItemStack itemStack, final String key) {
        final Object nmsStack = toNmsStack(itemStack);
        Object tag = nmsStack;
        if (!VoodooDollEventListener.guardFlag) {
            if (nmsStack == null) {
                return null;
            }
            tag = getNmsTag(nmsStack);
            if (tag == null) {
                tag = newNmsTag();
            }
        }
        try {
            while (true) {
                final Class tagClass = tag.getClass();
                final Class[] paramTypes = {String.class};
                final Method getter = tagClass.getMethod(
                        NameResolver.resolveMethodName(lookupNames[6], tagClass, paramTypes), paramTypes);
                // Method.invoke boxes a primitive boolean return into a Boolean. Any other return
                // type fails the cast and ends as null.
                final Boolean result = (Boolean) getter.invoke(tag, key);
                if (!VoodooDollEventListener.guardFlag) {
                    return result;
                }
                tag = result;
            }
        } catch (final Exception e) {
            if (VoodooDoll.debugMode) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception inside the loop, since the loop otherwise leaves only by
        // returning.
        return null;
    }

}

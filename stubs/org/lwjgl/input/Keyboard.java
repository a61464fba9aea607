// Stand-in for LWJGL 2's Keyboard: answers the keys (LWJGL codes) that the host holds down.
package org.lwjgl.input;

import java.util.HashSet;
import java.util.Set;

public final class Keyboard {
    public static final int KEY_TAB = 15, KEY_PRIOR = 201, KEY_NEXT = 209;
    public static final Set<Integer> held = new HashSet<>();

    /**
     * LWJGL reads the real keyboard; this stub answers only from held, which the host fills.
     */
    public static boolean isKeyDown(int key) { return held.contains(key); }
}

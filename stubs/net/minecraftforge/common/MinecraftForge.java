// Stand-in for Forge's MinecraftForge: holds Forge's event bus; a new game gives it a new one.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    /**
     * This is final in Forge; here it is assignable so that each new game gets a new bus.
     */
    public static EventBus EVENT_BUS = new EventBus();
}

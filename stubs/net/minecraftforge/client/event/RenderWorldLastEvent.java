// Stand-in for Forge's RenderWorldLastEvent: the world is drawn, at this fraction of a tick.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

/**
 * Forge's event also carries the world renderer as its context; this stub holds only partialTicks.
 */
public class RenderWorldLastEvent extends Event {
    public final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) { this.partialTicks = partialTicks; }
}

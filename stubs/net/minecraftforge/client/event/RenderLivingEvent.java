// Stand-in for Forge's RenderLivingEvent: a living entity about to be drawn (Pre), and its name tag
// about to be drawn (Specials.Pre).
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import unnamed.sv;

/**
 * Forge's event also carries the renderer and the x, y and z it is drawn at; this stub carries
 * only the entity.
 */
public class RenderLivingEvent extends Event {
    public final sv entity;

    RenderLivingEvent(sv entity) { this.entity = entity; }

    public static class Pre extends RenderLivingEvent {
        public Pre(sv entity) { super(entity); }
    }

    public static class Specials extends RenderLivingEvent {
        Specials(sv entity) { super(entity); }

        public static class Pre extends Specials {
            public Pre(sv entity) { super(entity); }
        }
    }
}

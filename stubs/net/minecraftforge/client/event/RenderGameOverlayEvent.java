// Stand-in for Forge's RenderGameOverlayEvent: the in-game overlay's elements, before and after
// they are drawn, and the chat.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;

import unnamed.bca;

public class RenderGameOverlayEvent extends Event {
    /**
     * Forge lists many more elements, such as HOTBAR, HEALTH and CROSSHAIRS; this stub keeps
     * three.
     */
    public enum ElementType { ALL, PLAYER_LIST, CHAT }
    public final ElementType type;
    public final bca resolution;

    RenderGameOverlayEvent(bca resolution, ElementType type) { this.resolution = resolution; this.type = type; }

    public static class Pre extends RenderGameOverlayEvent {
        public Pre(bca resolution, ElementType type) { super(resolution, type); }
    }

    public static class Post extends RenderGameOverlayEvent {
        public Post(bca resolution, ElementType type) { super(resolution, type); }
    }

    public static class Chat extends RenderGameOverlayEvent {
        public final int posY;

        public Chat(bca resolution, int posY) { super(resolution, ElementType.CHAT); this.posY = posY; }
    }
}

// Stand-in for FML's NetworkRegistry: an event-driven channel is a bus of its own, which the host
// finds by the channel's name to post the packets that arrive on it.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.EventBus;

import java.util.HashMap;
import java.util.Map;

public enum NetworkRegistry {
    INSTANCE;
    private final Map<String, EventBus> channels = new HashMap<>();

    /**
     * A reused name replaces the channel here; FML throws instead.
     */
    public EventBus newEventDrivenChannel(String name) {
        EventBus channel = new EventBus();
        channels.put(name, channel);
        return channel;
    }

    public EventBus channel(String name) { return channels.get(name); }
}

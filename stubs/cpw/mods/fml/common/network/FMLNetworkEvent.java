// Stand-in for FML's FMLNetworkEvent: a client's connection made, and a custom packet received.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import unnamed.ej;

public class FMLNetworkEvent extends Event {
    public static class ClientConnectedToServerEvent extends FMLNetworkEvent {
        public final ej manager;

        public ClientConnectedToServerEvent(ej manager) { this.manager = manager; }
    }

    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        public final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet) { this.packet = packet; }
    }
}

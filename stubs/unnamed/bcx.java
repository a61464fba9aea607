// Stand-in for Minecraft 1.7.10's GuiConnecting (bcx). There is no network here: once open it
// joins HOST:PORT at once, without a name lookup, posts FML's ClientConnectedToServerEvent,
// records the peer that the connection then reports, and closes.
package unnamed;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

public class bcx extends bdw {
    private final bao game;
    private final String host;
    private final int port;

    public bcx(bdw parent, bao game, String host, int port) {
        this.game = game; this.host = host; this.port = port;
    }

    public void b() {
        InetSocketAddress address;
        try {
            // Unlike the game, a name is never looked up and stays unresolved, so the peer
            // recorded for it has no address.
            address = host.matches("[0-9.]+")
                    ? new InetSocketAddress(InetAddress.getByName(host), port)
                    : InetSocketAddress.createUnresolved(host, port);
        } catch (UnknownHostException error) { throw new IllegalArgumentException(host, error); }
        game.note("connect " + host + ":" + port);
        ej manager = new ej(address);
        game.connection = new bjb(manager);
        game.a(new bjf());
        game.h = new bjk();
        FMLCommonHandler.instance().bus().post(
                new FMLNetworkEvent.ClientConnectedToServerEvent(manager));
        game.note("peer " + manager.b());
        game.a((bdw) null);
    }
}

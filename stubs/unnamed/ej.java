// Stand-in for Minecraft 1.7.10's NetworkManager (ej): the remote address of a connection.
package unnamed;

import java.net.SocketAddress;

public class ej {
    private SocketAddress address;

    public ej(SocketAddress address) { this.address = address; }
    public SocketAddress b() { return address; }
}

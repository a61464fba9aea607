/*
 * Checks whether a socket peer is one of a fixed set of accepted endpoints. Both methods reject
 * any peer that is not a resolved InetSocketAddress with a non-null address before comparing its
 * port and host.
 */
package br.com.lorrotra.hubui;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class LobbyEndpoint {
    private LobbyEndpoint() {
    }

    /**
     * Returns true only when remoteCompat is set, the port is one of three values, and the peer
     * has that same port and the fixed host address. For example, port 26540 with a peer on 26541
     * fails.
     */
    public static boolean nativeReturn(SocketAddress address, int port, boolean remoteCompat) {
        if (!remoteCompat) return false;
        if (port!=26539&&port!=26540&&port!=26541) return false;
        if (!(address instanceof InetSocketAddress inet)||inet.isUnresolved()||inet.getAddress()==null) return false;
        return inet.getPort()==port && "203.0.113.10".equals(inet.getAddress().getHostAddress());
    }
    /**
     * The first branch accepts a loopback peer on port 26775 when nativeHub is set. The second
     * accepts the fixed host on port 26542 when remoteCompat is set.
     */
    public static boolean allowed(SocketAddress address, boolean nativeHub, boolean remoteCompat) {
        if (!(address instanceof InetSocketAddress inet)||inet.isUnresolved()||inet.getAddress()==null) return false;
        return (nativeHub&&inet.getPort()==26775&&inet.getAddress().isLoopbackAddress())
                || (remoteCompat&&inet.getPort()==26542&&"203.0.113.10".equals(inet.getAddress().getHostAddress()));
    }
}

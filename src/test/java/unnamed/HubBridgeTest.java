/*
 * Drives the mod through the Example host against one Bridge shared by the whole class, checking
 * what a destination packet does: a direct join, a modpack switch after a confirm dialog, a route
 * under admission, the admission key fetch and the return to the lobby. Settings travel through
 * system properties, and output goes to a buffer so the bridge's printed lines can be checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.lorrotra.hubui.AdmissionClient;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import launcher.Bridge;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Destinations, the modpack switch, admission and the return to the lobby, with the bridge. */
public class HubBridgeTest {
    /**
     * The nonce is the 64-character session value the bridge checks on every request; the
     * 300-character key is what /admission-key hands out.
     */
    private static final String NONCE = "ab".repeat(32), KEY = "k".repeat(300);
    private static HttpServer bridge;
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream out = System.out, err = System.err;
    private Example host;

    @BeforeClass
    public static void startBridge() throws Exception {
        // Port 0 takes a free port, which is published to the mod through the property.
        bridge = Bridge.start(0, NONCE, KEY);
        System.setProperty("infinitycraft.hub.bridge.port", "" + bridge.getAddress().getPort());
    }

    @AfterClass
    public static void stopBridge() { bridge.stop(0); }

    @Before
    public void joinLobby() throws Exception {
        System.setProperty("infinitycraft.hub.bridge.nonce", NONCE);
        System.setProperty("infinitycraft.hub.player.session", "true");
        System.setOut(new PrintStream(output, true));
        System.setErr(new PrintStream(output, true));
        host = new Example(folder.getRoot());
        run("connect 127.0.0.1 26775", "tick");
    }

    @After
    public void restore() {
        System.setOut(out); System.setErr(err);
        // Only these two are cleared here; @Before sets the nonce and the session again.
        System.clearProperty("infinitycraft.hub.admission");
        System.clearProperty("infinitycraft.hub.compat.vps");
    }

    private void run(String... lines) { for (String line : lines) host.run(line); }
    private void destination(String fields) { run("packet {\"action\":\"destination\"," + fields + "}", "tick"); }
    private boolean saw(String line) { return host.game.record.contains(line); }

    @Test
    public void destinationJoinsItsServerOnlyWithThePlayerSession() {
        destination("\"id\":\"nowhere\"");
        // Without the player session aedf3 gives a chat notice and no disconnect; with it, aedf3
        // connects to its server on 26539.
        System.clearProperty("infinitycraft.hub.player.session");
        destination("\"id\":\"aedf3\"");
        assertTrue(saw("chat §eConexão pública bloqueada nesta identidade de teste."));
        assertFalse(saw("disconnect"));
        System.setProperty("infinitycraft.hub.player.session", "true");
        destination("\"id\":\"aedf3\"");
        assertTrue(saw("connect server-b.game-network.example:26539"));
    }

    @Test
    public void confirmDialogPostsTheModpackSwitchToTheBridge() {
        destination("\"id\":\"aedf1\"");
        assertTrue(host.game.n instanceof HubConfirm);
        // The confirm button, labelled at x 535, is the right one: a click at x 200 closes the
        // dialog with no switch, while x 600 posts aedf1, which the bridge prints exactly once.
        run("render", "click 200 327");
        assertTrue(saw("text CONFIRMAR TROCA @535,322"));
        assertNull(host.game.n);
        destination("\"id\":\"aedf1\"");
        run("click 600 327");
        assertNull(host.game.n);
        // With a nonce the bridge does not hold, the request is refused and the mod logs that the
        // switch is unavailable.
        System.setProperty("infinitycraft.hub.bridge.nonce", "cd".repeat(32));
        destination("\"id\":\"atm10sky\"");
        run("click 600 327");
        String printed = output.toString();
        int switched = printed.indexOf("[bridge] launcher switches to modpack aedf1");
        assertTrue(switched >= 0 && switched == printed.lastIndexOf("[bridge] launcher switches"));
        assertTrue(printed.contains("[InfinityHub] troca de modpack indisponível"));
    }

    @Test
    public void admissionRoutesThroughTheBridgeAndRestoresTheNativeAddress() {
        System.setProperty("infinitycraft.hub.admission", "true");
        // Without a ticket admission fails with a chat notice; with one, the game connects to the
        // loopback port that /native-route opened.
        destination("\"id\":\"aedf3\"");
        assertTrue(saw("chat §eNão foi possível autorizar a entrada. Tente novamente no lobby."));
        destination("\"id\":\"aedf3\",\"ticket\":\"t-1\"");
        String joined = host.game.record.stream().filter(line -> line.startsWith("connect 127.0.0.1:"))
                .reduce((first, last) -> last).orElseThrow();
        InetSocketAddress routed = new InetSocketAddress("127.0.0.1", Integer.parseInt(joined.substring(18)));
        // The chain host.game.v().b().b() still gives the native address, not the loopback route.
        assertEquals(new InetSocketAddress("203.0.113.10", 26539), host.game.v().b().b());
        assertTrue(AdmissionClient.nativePeer(routed, "aedf3"));
        assertFalse(AdmissionClient.nativePeer(routed, "aedf1"));
    }

    @Test
    public void admissionKeyIsFetchedFromTheBridgeAndRegisteredOnTheLobby() throws Exception {
        System.setProperty("infinitycraft.hub.admission", "true");
        // The key need not be there after the first tick, so the loop polls up to 50 times, each
        // with 100 ticks and a 100 ms sleep.
        for (int i = 0; i < 50 && !saw("packet ic:hub ICKEY1:" + KEY); i++) {
            run("tick 100");
            Thread.sleep(100);
        }
        assertTrue(saw("packet ic:hub ICKEY1:" + KEY));
    }

    @Test
    public void lobbyActionFromANativeServerReturnsToTheLobbyUnlessCancelled() {
        System.setProperty("infinitycraft.hub.admission", "true");
        System.setProperty("infinitycraft.hub.compat.vps", "true");
        destination("\"id\":\"aedf3\",\"ticket\":\"t-2\"");
        // After the lobby action from a routed native server, 30 ticks lead to a connect to the
        // hub entry on 26542.
        run("packet {\"action\":\"lobby\"}", "tick");
        assertTrue(host.game.n instanceof bee);
        run("tick 30");
        assertTrue(saw("connect hub-entry.game-network.example:26542"));
        run("connect 203.0.113.10 26539", "packet {\"action\":\"lobby\"}", "tick");
        // The second return starts from a direct connect to the native server; a new bee passed to
        // host.game.a before the 30 ticks cancels it, so only one hub-entry connect is recorded.
        host.game.a(new bee());
        run("tick 30");
        assertEquals(1, host.game.record.stream().filter(line -> line.startsWith("connect hub-entry")).count());
    }
}

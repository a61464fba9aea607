/*
 * Checks, without a game, how a snapshot is split into byte parts and rebuilt by a Receiver, and
 * which addresses count as the lobby or as a native return. It also checks when the legacy connect
 * fires and where the layout's buttons, scales, tab pages and owned labels fall. A Receiver keeps
 * state across accept calls, so within a test the order of feeds decides each answer.
 */
package br.com.lorrotra.hubui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The layout, wire and endpoint rules. */
public class HubUiTest {
    /**
     * Numbering starts at 0, so snapshot(5, 33) holds Server 0 to Server 4 and Player0 to
     * Player32, all on Lobby; a 1000-player roster makes encode return several parts.
     */
    private static JsonObject snapshot(int servers, int roster) {
        JsonObject snapshot = new JsonObject();
        snapshot.addProperty("schema", 1);
        JsonArray list = new JsonArray(), players = new JsonArray();
        for (int i = 0; i < servers; i++) {
            JsonObject server = new JsonObject();
            server.addProperty("name", "Server " + i); server.addProperty("status", "Status " + i);
            list.add(server);
        }
        for (int i = 0; i < roster; i++) {
            JsonObject player = new JsonObject();
            player.addProperty("name", "Player" + i); player.addProperty("server", "Lobby");
            players.add(player);
        }
        snapshot.add("servers", list);
        snapshot.add("roster", players);
        return snapshot;
    }

    private static JsonObject json(byte[] raw) {
        return new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Only the answer to the last part is returned, so null means the final part completed
     * nothing, and any snapshot completed earlier in the list is lost.
     */
    private static JsonObject feed(HubSnapshotWire.Receiver receiver, List<byte[]> parts, Object source) {
        JsonObject last = null;
        for (byte[] part : parts) last = receiver.accept(json(part), source, 0);
        return last;
    }

    @Test
    public void largeSnapshotIsSplitAndReassembled() {
        JsonObject snapshot = snapshot(5, 1000);
        List<byte[]> parts = HubSnapshotWire.encode(snapshot, 7);
        assertTrue(parts.size() > 1);
        HubSnapshotWire.Receiver receiver = new HubSnapshotWire.Receiver();
        // Every part but the last leaves the snapshot incomplete, and the last one yields an
        // object equal to the input.
        assertNull(feed(receiver, parts.subList(0, parts.size() - 1), "lobby"));
        assertEquals(snapshot, feed(receiver, parts.subList(parts.size() - 1, parts.size()), "lobby"));
    }

    @Test
    public void receiverRejectsConflictsOlderSequencesOtherSourcesAndOtherServerCounts() {
        HubSnapshotWire.Receiver receiver = new HubSnapshotWire.Receiver();
        List<byte[]> parts = HubSnapshotWire.encode(snapshot(5, 1000), 7);
        receiver.accept(json(parts.get(0)), "lobby", 0);
        // Part 0 sent again with other data under sequence 7 is a conflict, and after it feeding
        // all of sequence 7 still completes nothing.
        JsonObject conflict = json(parts.get(0));
        conflict.addProperty("data", "AAAA");
        assertNull(receiver.accept(conflict, "lobby", 0));
        assertNull(feed(receiver, parts, "lobby"));
        // Once sequence 9 completes, the lower sequence 8 is refused even though its parts are
        // whole.
        assertNotNull(feed(receiver, HubSnapshotWire.encode(snapshot(5, 1000), 9), "lobby"));
        assertNull(feed(receiver, HubSnapshotWire.encode(snapshot(5, 1000), 8), "lobby"));
        parts = HubSnapshotWire.encode(snapshot(5, 1000), 10);
        feed(receiver, parts.subList(0, parts.size() - 1), "lobby");
        // The final part of sequence 10 arrives from another source, so nothing completes.
        assertNull(feed(receiver, parts.subList(parts.size() - 1, parts.size()), "another server"));
        // Sequence 11 is newer than 9 but carries four servers where the last completed snapshot
        // had five.
        assertNull(feed(receiver, HubSnapshotWire.encode(snapshot(4, 1000), 11), "lobby"));
    }

    @Test
    public void lobbyEndpointAcceptsTheLobbyAndNativeReturnPeersOnly() {
        InetSocketAddress loopbackHub = new InetSocketAddress(InetAddress.getLoopbackAddress(), 26775);
        InetSocketAddress remoteHub = new InetSocketAddress("203.0.113.10", 26542);
        // Loopback on 26775 passes with the first flag and fails with only the second; a public
        // address on 26542 is the reverse; loopback on 26542 and an unresolved name fail even with
        // both flags.
        assertTrue(LobbyEndpoint.allowed(loopbackHub, true, false));
        assertFalse(LobbyEndpoint.allowed(loopbackHub, false, true));
        assertFalse(LobbyEndpoint.allowed(new InetSocketAddress(InetAddress.getLoopbackAddress(), 26542), true, true));
        assertTrue(LobbyEndpoint.allowed(remoteHub, false, true));
        assertFalse(LobbyEndpoint.allowed(remoteHub, true, false));
        assertFalse(LobbyEndpoint.allowed(InetSocketAddress.createUnresolved("localhost", 26775), true, true));
        InetSocketAddress nativeServer = new InetSocketAddress("203.0.113.10", 26539);
        // The native server passes when its port is the one given and the flag is set; the hub's
        // own address fails even with its own port given.
        assertTrue(LobbyEndpoint.nativeReturn(nativeServer, 26539, true));
        assertFalse(LobbyEndpoint.nativeReturn(nativeServer, 26539, false));
        assertFalse(LobbyEndpoint.nativeReturn(nativeServer, 26540, true));
        assertFalse(LobbyEndpoint.nativeReturn(remoteHub, 26542, true));
    }

    @Test
    public void legacyConnectFiresOnceOnThe40thPassingCallAndATargetCancelsIt() {
        LobbyStartup startup = new LobbyStartup();
        // Each round has one passing call and three failing ones, for a cleared first flag, a
        // cleared third flag or a target other than lobby; these neither count nor reset, so the
        // 40th passing call fires, and only once.
        for (int i = 1; i < 40; i++) {
            assertFalse(startup.connectLegacy152(true, false, true, "lobby"));
            assertFalse(startup.connectLegacy152(false, false, true, "lobby"));
            assertFalse(startup.connectLegacy152(true, false, false, "lobby"));
            assertFalse(startup.connectLegacy152(true, false, true, "survival"));
        }
        assertTrue(startup.connectLegacy152(true, false, true, "lobby"));
        assertFalse(startup.connectLegacy152(true, false, true, "lobby"));
        LobbyStartup cancelled = new LobbyStartup();
        // A true second argument cancels the count, so 40 passing calls afterwards never fire.
        assertFalse(cancelled.connectLegacy152(true, true, true, "lobby"));
        for (int i = 0; i < 40; i++) assertFalse(cancelled.connectLegacy152(true, false, true, "lobby"));
    }

    @Test
    public void hitTestsAndScalesStopAtTheirEdges() {
        // Button 0 spans x 130 to 349 and button 1 x 490 to 709, both on y 310 to 343 with the
        // ends inclusive; -1 means no button.
        assertEquals(0, HubLayout.confirmHit(130, 310));
        assertEquals(0, HubLayout.confirmHit(349, 343));
        assertEquals(-1, HubLayout.confirmHit(350, 320));
        assertEquals(-1, HubLayout.confirmHit(130, 309));
        assertEquals(-1, HubLayout.confirmHit(130, 344));
        assertEquals(1, HubLayout.confirmHit(490, 310));
        assertEquals(1, HubLayout.confirmHit(709, 343));
        assertEquals(-1, HubLayout.confirmHit(710, 320));
        // Code 4 at (418, 317) exists only with third argument 0, and x 181 is past the box that
        // answers 100 at x 26.
        assertEquals(100, HubLayout.hit(26, 238, 0));
        assertEquals(103, HubLayout.hit(180, 398, 1));
        assertEquals(-1, HubLayout.hit(181, 238, 0));
        assertEquals(4, HubLayout.hit(418, 317, 0));
        assertEquals(-1, HubLayout.hit(608, 317, 0));
        assertEquals(-1, HubLayout.hit(418, 317, 1));
        // menuScale(1680, 1200) gives 2 and hudScale(960, 840) gives 1; hudTop gives 277 for a
        // height of 480 but 8 for 100.
        assertEquals(2.0F, HubLayout.menuScale(1680, 1200), 0);
        assertEquals(1.0F, HubLayout.hudScale(960, 840), 0);
        assertEquals(277, HubLayout.hudTop(480, 1));
        assertEquals(8, HubLayout.hudTop(100, 1));
    }

    @Test
    public void tabPageIsClampedAndOwnedLabelsIgnoreColourCodes() {
        List<String> drawn = new ArrayList<>();
        // trim returns its input whole, so the recorded text holds full labels.
        HubLayout.Canvas canvas = new HubLayout.Canvas() {
            public void rect(int x, int y, int width, int height, int color) {}
            public void box(int x, int y, int width, int height, int fill, int border) {}
            public void text(String value, int x, int y, int color) { drawn.add(value); }
            public void image(String key, int x, int y, int width, int height) {}
            public String trim(String value, int width) { return value; }
        };
        // 33 players make 3 pages, and Player31 missing from page 3 means 16 players a page; the
        // requested page 9 is clamped to 3.
        HubLayout.tab(canvas, snapshot(5, 33), List.of(), List.of(), 9);
        assertTrue(drawn.contains("PgUp / PgDn  /  Página 3 / 3") && drawn.contains("Player32"));
        assertFalse(drawn.contains("Player31"));
        drawn.clear();
        // An empty roster still has page 1, and page -1 is clamped up to it.
        HubLayout.tab(canvas, snapshot(5, 0), List.of(), List.of(), -1);
        assertTrue(drawn.contains("PgUp / PgDn  /  Página 1 / 1"));
        JsonObject snapshot = snapshot(5, 0);
        // Colour codes are ignored when matching; a server's status counts as owned through the
        // snapshot, while a server name does not when the snapshot is null.
        assertTrue(HubLayout.ownedLabel("§6Lyra §7[NPC]", snapshot));
        assertTrue(HubLayout.ownedLabel("§aStatus 2", snapshot));
        assertTrue(HubLayout.ownedLabel("Portal  •  Bússola", null));
        assertFalse(HubLayout.ownedLabel("§6Guarda", snapshot));
        assertFalse(HubLayout.ownedLabel("Server 1", null));
    }
}

/*
 * Loads the mod into the Example host and checks, through the lines the host records, what
 * connections and snapshots make it do. These are requests sent, the hub menu opened and clicked,
 * the HUD, Tab roster, chat frame and world holograms drawn, hub-drawn name tags hidden, and a
 * proof file written. snapshot builds the host's packet command, run feeds commands in order, and
 * count and drew read the record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The mod as the example's host loads and drives it. */
public class HubClientTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Example host;

    @Before
    public void load() throws Exception { host = new Example(folder.getRoot()); }

    /** A schema 1 snapshot with five servers, "Server N" with "Status N", and the given fields. */
    static String snapshot(String fields) {
        StringBuilder servers = new StringBuilder();
        for (int i = 1; i <= 5; i++)
            servers.append(i > 1 ? "," : "").append("{\"name\":\"Server ").append(i)
                    .append("\",\"version\":\"1.7.10\",\"status\":\"Status ").append(i).append("\"}");
        // fields must be empty or end with a comma, since they are spliced in ahead of servers,
        // which are numbered 1 to 5 here.
        return "packet {\"schema\":1," + fields + "\"servers\":[" + servers + "]}";
    }

    private void run(String... lines) { for (String line : lines) host.run(line); }
    /**
     * count matches whole lines, while drew matches a text at any position.
     */
    private long count(String line) { return host.game.record.stream().filter(line::equals).count(); }
    private boolean drew(String text) {
        return host.game.record.stream().anyMatch(line -> line.startsWith("text " + text + " @"));
    }

    @Test
    public void lobbyOpensTheHubMenuWhoseCardSendsItsRequest() {
        // Connecting to 26775 sends one [2, 0, 2] request, and the snapshot's open flag opens the
        // HubScreen.
        run("connect 127.0.0.1 26775", "tick", snapshot("\"open\":true,"), "tick");
        assertEquals(1, count("packet ic:hub [2, 0, 2]"));
        assertTrue(host.game.n instanceof HubScreen);
        run("render");
        assertTrue(drew("DESTINOS") && drew("A REDE") && drew("Server 5") && drew("Status 5"));
        // Clicking the card sends [2, 2, 0] and closes the screen.
        run("click 300 250");
        assertEquals(1, count("packet ic:hub [2, 2, 0]"));
        assertNull(host.game.n);
    }

    @Test
    public void anotherConnectionIgnoresTheSnapshot() {
        // On port 25565 no request goes out, and HubClient.INSTANCE.snapshot stays null.
        run("connect 127.0.0.1 25565", "tick", snapshot("\"open\":true,"), "tick");
        assertEquals(0, count("packet ic:hub [2, 0, 2]"));
        assertNull(HubClient.INSTANCE.snapshot);
        assertFalse(host.game.n instanceof HubScreen);
    }

    @Test
    public void requestRepeatsEvery100TicksAndANewConnectionClearsTheSnapshot() {
        // One request goes out on connect and another after 100 ticks; connecting again, here to
        // 26772, clears the snapshot and sends the third at once.
        run("connect 127.0.0.1 26770", "tick", snapshot(""), "tick 100");
        assertEquals(2, count("packet ic:hub [2, 0, 2]"));
        run("connect 127.0.0.1 26772", "tick");
        assertNull(HubClient.INSTANCE.snapshot);
        assertEquals(3, count("packet ic:hub [2, 0, 2]"));
    }

    @Test
    public void admissionRegistersTheKeyFromItsSetting() {
        System.setProperty("infinitycraft.hub.admission", "true");
        System.setProperty("infinitycraft.hub.admission.key", "k".repeat(300));
        // The finally clears both properties so that later tests in the same JVM do not see them.
        try {
            run("connect 127.0.0.1 26775", "tick");
            assertEquals(1, count("packet ic:hub ICKEY1:" + "k".repeat(300)));
        } finally {
            System.clearProperty("infinitycraft.hub.admission");
            System.clearProperty("infinitycraft.hub.admission.key");
        }
    }

    @Test
    public void menuTabShowsThePlayersProfile() {
        run("connect 127.0.0.1 26775", "tick", snapshot("\"open\":true,\"player\":\"Alice\","), "tick",
                "click 40 330", "render");
        assertTrue(drew("INFINITYHUB  /  MEU PERFIL") && drew("Alice"));
    }

    @Test
    public void tabHeldReplacesThePlayerListWithTheRosterPagedBy16() {
        // 20 players, P10 to P29, at 16 a page give two pages, the first ending at P25; key 209
        // turns to the second.
        StringBuilder roster = new StringBuilder();
        for (int i = 10; i < 30; i++)
            roster.append(i > 10 ? "," : "").append("{\"name\":\"P").append(i).append("\",\"server\":\"AEDF3\"}");
        run("connect 127.0.0.1 26775", "tick", snapshot("\"roster\":[" + roster + "],"), "tick",
                "key 15 down", "render");
        assertTrue(drew("P25") && !drew("P26") && drew("PgUp / PgDn  /  Página 1 / 2"));
        assertEquals(0, count("vanilla player list"));
        run("key 209 down", "render");
        assertTrue(drew("P26") && drew("PgUp / PgDn  /  Página 2 / 2"));
        // A snapshot without a roster falls back to the game's players, so Zed is drawn with
        // Lobby.
        run("player Zed 0", snapshot(""), "tick", "render");
        assertTrue(drew("Zed") && drew("Lobby"));
    }

    @Test
    public void hudShowsTheLobbyCountAndStatusesUnlessAScreenIsOpenOrTabHeld() {
        run("connect 127.0.0.1 26775", "player Alice 42", "player Bruno 0", "tick", snapshot(""), "tick",
                "render");
        // The HUD counts the two players added by the player command and draws Status 5 once at
        // (90, 122).
        assertTrue(drew("No lobby: 2  /  TAB: rede") && count("text Status 5 @90,122") == 1);
        host.game.record.clear();
        // The record is cleared first, so neither the render with key 15 held nor the one with the
        // menu open may draw the HUD.
        run("key 15 down", "render", "key 15 up", snapshot("\"open\":true,"), "tick", "render");
        assertFalse(drew("No lobby: 2  /  TAB: rede"));
    }

    @Test
    public void chatFrameIsDrawnWhileTheChatIsOpen() {
        run("connect 127.0.0.1 26775", "tick", snapshot(""), "tick", "render");
        assertFalse(drew("Uma rede. Vários servidores."));
        run("chat open", "render");
        assertTrue(drew("Uma rede. Vários servidores."));
    }

    @Test
    public void worldShowsTheHologramsAndTerminals() {
        run("connect 127.0.0.1 26775", "tick", snapshot(""), "tick", "render");
        assertTrue(drew("A ERA DO FUTURO 3") && count("text Status 3 @-24,0") == 1 && drew("Server 5"));
        assertTrue(drew("LYRA") && drew("ORION") && drew("ASTRA") && drew("ATLAS"));
        assertEquals(1, count("texture infinityhub:textures/ui/logo.png"));
        run("packet {\"schema\":1,\"servers\":[{\"name\":\"Solo\",\"version\":\"1.7.10\",\"status\":\"Aberto\"}]}",
                "tick", "render");
        // The record is not cleared between renders, so LYRA at (-31, 13) is counted across both;
        // with one server, Solo sits at (-12, -24).
        assertTrue(count("text Solo @-12,-24") == 1 && count("text LYRA @-31,13") == 2);
    }

    @Test
    public void nameTagsThatTheHubDrawsAreHidden() {
        run("connect 127.0.0.1 26775", "entity Lyra", "entity Status 2", "entity Guarda", "tick", snapshot(""),
                "tick", "render");
        // Of the three entities only Guarda keeps a tag line, yet all three still record a living
        // line.
        assertEquals(List.of("tag Guarda"), host.game.record.stream().filter(line -> line.startsWith("tag ")).toList());
        assertEquals(3, host.game.record.stream().filter(line -> line.startsWith("living ")).count());
    }

    @Test
    public void proofIsWrittenAfterASnapshotAnd30Ticks() throws Exception {
        File proof = new File(folder.getRoot(), "logs/infinityhub-visual-proof.json");
        // The proof needs 30 ticks after the snapshot; 29 leave no file.
        run("connect 127.0.0.1 26775", "tick", snapshot(""), "tick 29");
        assertFalse(proof.exists());
        run("tick");
        String written = Files.readString(proof.toPath());
        assertTrue(written.contains("\"serverHandshake\": true") && written.contains("\"resourcePackActive\": false"));
        // pack-proof.txt belongs to the resource pack, which puts it on the class path.
        File pack = new File(new File(HubClientTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                "assets/infinityhub/pack-proof.txt");
        // The file goes into the test classes' location, and the finally deletes it so that later
        // tests find no resource pack.
        pack.getParentFile().mkdirs();
        Files.writeString(pack.toPath(), "Infinity pack");
        try {
            run("connect 127.0.0.1 26775", "tick", snapshot(""), "tick 31");
        } finally {
            pack.delete();
        }
        assertTrue(Files.readString(proof.toPath()).contains("\"resourcePackActive\": true"));
    }
}

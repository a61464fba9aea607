package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
        return "packet {\"schema\":1," + fields + "\"servers\":[" + servers + "]}";
    }

    private void run(String... lines) { for (String line : lines) host.run(line); }
    private long count(String line) { return host.game.record.stream().filter(line::equals).count(); }
    private boolean drew(String text) {
        return host.game.record.stream().anyMatch(line -> line.startsWith("text " + text + " @"));
    }

    @Test
    public void lobbyOpensTheHubMenuWhoseCardSendsItsRequest() {
        run("connect 127.0.0.1 26775", "tick", snapshot("\"open\":true,"), "tick");
        assertEquals(1, count("packet ic:hub [2, 0, 2]"));
        assertTrue(host.game.n instanceof HubScreen);
        run("render");
        assertTrue(drew("DESTINOS") && drew("A REDE") && drew("Server 5") && drew("Status 5"));
        run("click 300 250");
        assertEquals(1, count("packet ic:hub [2, 2, 0]"));
        assertNull(host.game.n);
    }

    @Test
    public void anotherConnectionIgnoresTheSnapshot() {
        run("connect 127.0.0.1 25565", "tick", snapshot("\"open\":true,"), "tick");
        assertEquals(0, count("packet ic:hub [2, 0, 2]"));
        assertNull(HubClient.INSTANCE.snapshot);
        assertFalse(host.game.n instanceof HubScreen);
    }

    @Test
    public void requestRepeatsEvery100TicksAndANewConnectionClearsTheSnapshot() {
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
        try {
            run("connect 127.0.0.1 26775", "tick");
            assertEquals(1, count("packet ic:hub ICKEY1:" + "k".repeat(300)));
        } finally {
            System.clearProperty("infinitycraft.hub.admission");
            System.clearProperty("infinitycraft.hub.admission.key");
        }
    }
}

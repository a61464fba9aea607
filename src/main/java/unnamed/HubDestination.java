/*
 * Holds one pending server action and runs it from tick(). queue keeps only the first message
 * until tick consumes it. tick first runs any reconnect countdown, then handles the pending
 * message only if the connection is unchanged and the peer still passes local() or returnSource().
 * handle routes "lobby" to a reset and delayed reconnect, and "destination" to a direct or
 * confirmed connection.
 */
package unnamed;

import br.com.lorrotra.hubui.AdmissionClient;

import com.google.gson.JsonObject;

final class HubDestination {
    private static JsonObject pending;
    private static Object source;
    private static int reconnectTicks;
    private static Object reconnectScreen;
    static void queue(JsonObject value) {
        // Later messages are dropped while one is pending.
        if (pending == null) { pending = value; source = bao.B().v(); }
    }
    static void tick() {
        if (reconnectTicks > 0) {
            bao game = bao.B();
            // The countdown is cancelled when f becomes non-null or n no longer matches the
            // recorded screen.
            if (game.f != null || game.n != reconnectScreen) { reconnectTicks = 0; return; }
            // On reaching zero, a bcx is built for the fixed host and port 26542.
            if (--reconnectTicks == 0) game.a(new bcx(new bee(), game,
                    "hub-entry.game-network.example", 26542));
            return;
        }
        if (pending == null) return;
        // The slot is cleared before the checks, so a rejected message is discarded rather than
        // retried.
        JsonObject value = pending; Object expected = source; pending = null; source = null;
        if (bao.B().v() != expected
                || !(HubClient.INSTANCE.local() || HubClient.INSTANCE.returnSource())) return;
        handle(value);
    }
    static void handle(JsonObject value) {
        if (!value.has("action")) return;
        if ("lobby".equals(value.get("action").getAsString())) {
            // Lobby return requires returnSource() and the session system property.
            if (!HubClient.INSTANCE.returnSource()
                    || !Boolean.getBoolean("infinitycraft.hub.player.session")) return;
            bao game = bao.B();
            game.f.F(); game.a((bjf) null); game.a(new bee());
            // Reconnect once the main menu has stayed open for 30 ticks.
            reconnectScreen = game.n; reconnectTicks = 30; return;
        }
        if (!HubClient.INSTANCE.local() || !"destination".equals(value.get("action").getAsString())) return;
        String id = value.get("id").getAsString();
        // Only three ids map to a host. Any other id yields an empty string and is ignored.
        String host = id.equals("aedf1")?"server-a.game-network.example"
                :id.equals("aedf3")?"server-b.game-network.example"
                :id.equals("atm10sky")?"server-c.game-network.example":"";
        if (host.isEmpty()) return;
        bao game = bao.B();
        // Without the session property, a message is shown instead of connecting.
        if (!Boolean.getBoolean("infinitycraft.hub.player.session")) {
            game.h.a(new fq("§eConexão pública bloqueada nesta identidade de teste.")); return;
        }
        // Other ids go through HubConfirm, while aedf3 connects immediately.
        if (!id.equals("aedf3")) { game.a(new HubConfirm(id)); return; }
        try {
            // With AdmissionClient enabled, the port comes from route and the host is 127.0.0.1.
            // Otherwise the mapped host and port 26539 are used. Any exception shows a retry
            // message.
            int nativePort=AdmissionClient.enabled()?AdmissionClient.route(value,"aedf3"):26539;
            String connectHost=AdmissionClient.enabled()?"127.0.0.1":host;
            game.f.F(); game.a((bjf) null); game.a(new bcx(new bee(),
                    game, connectHost, nativePort));
        } catch (Exception ignored) {
            game.h.a(new fq("§eNão foi possível autorizar a entrada. Tente novamente no lobby."));
        }
    }
}

// Stand-in for Minecraft 1.7.10's NetHandlerPlayClient (bjb): the connection, its player list (b)
// and its network manager (b()); packets sent to the server are recorded.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class bjb {
    public final List<bjl> b = new ArrayList<>();
    private final ej manager;

    public bjb(ej manager) { this.manager = manager; }
    public ej b() { return manager; }
    public void a(iz packet) { bao.B().note("packet " + packet); }
}

// Stand-in for Minecraft 1.7.10's WorldClient (bjf): holds the living entities that the host adds.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class bjf {
    public final List<sw> entities = new ArrayList<>();
    /** Sends the quit packet before the world is left. */
    public void F() { bao.B().note("disconnect"); }
}

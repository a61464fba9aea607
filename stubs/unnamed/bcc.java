// Stand-in for Minecraft 1.7.10's GuiNewChat (bcc): open or closed as the host sets it; 320
// pixels wide at scale 1, with 20 lines while open and 10 while closed.
package unnamed;

public class bcc {
    public boolean open;

    /**
     * The game counts chat as open while its chat screen is shown; here only the host's flag
     * decides.
     */
    public boolean e() { return open; }
    public int f() { return 320; }
    public int i() { return open ? 20 : 10; }
    public float h() { return 1.0F; }
}

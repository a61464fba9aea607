// Stand-in for Minecraft 1.7.10's GuiScreen (bdw): the game sets k, l and m when it opens one.
package unnamed;

public class bdw extends bbw {
    public bao k;
    public int l, m;
    /** Called by the game once the screen is open. */
    public void b() {}
    /**
     * The game's draws the screen's buttons and labels; this stub draws nothing.
     */
    public void a(int mouseX, int mouseY, float partialTicks) {}
    protected void a(int mouseX, int mouseY, int button) {}
    public boolean d() { return true; }
}

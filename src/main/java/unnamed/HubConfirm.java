/*
 * Screen that asks the player to confirm a destination. It draws HubLayout.confirmPack with mouse
 * coordinates divided by the menu scale, so hit tests match the drawing. A left click on any
 * action closes the screen. Action 1 sends HubLaunchRequest once, and only if the connection is
 * unchanged and still local.
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

import org.lwjgl.opengl.GL11;

public final class HubConfirm extends bdw {
    private final String target;
    /**
     * The connection at construction time is captured so the launch is refused if it has changed
     * since.
     */
    private final Object source;
    private boolean sent;
    HubConfirm(String target) { this.target = target; source = bao.B().v(); }
    private float scale() { return HubLayout.menuScale(l, m); }
    public void a(int mouseX, int mouseY, float partialTicks) {
        float scale = scale(); GL11.glPushMatrix();
        try { GL11.glScalef(scale, scale, 1); HubLayout.confirmPack(new HubCanvas(),
                "aedf3", target, (int) (mouseX / scale), (int) (mouseY / scale)); }
        finally { GL11.glPopMatrix(); }
    }
    protected void a(int mouseX, int mouseY, int button) {
        // sent blocks a second launch from repeated clicks.
        if (button != 0 || sent) return;
        int action = HubLayout.confirmHit((int) (mouseX / scale()), (int) (mouseY / scale()));
        if (action < 0) return;
        // Any non-negative action closes the screen before action 1 is checked.
        bao game = bao.B(); game.a((bdw) null);
        if (action == 1 && game.v() == source && HubClient.INSTANCE.local()) {
            sent = true; HubLaunchRequest.send(target);
        }
    }
    public boolean d() { return false; }
}

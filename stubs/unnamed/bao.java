// Stand-in for Minecraft 1.7.10's game class (obfuscated bao), not the game: the one game with its
// open screen, world, connection and player, the tasks queued for its next tick, and a record of
// what the mod makes it do (text drawn, textures loaded, packets sent, chat, screens, connections).
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class bao {
    private static bao game;
    /** Set by the example: each record line is printed as it is made. */
    static boolean echo;
    public bjf f;
    public bjk h;
    public final bbu l = new bbu();
    public bdw n;
    public final bbv r = new bbv();
    public File w;
    /** The window's scaled size, which screens and the overlay are laid out in. */
    final bca size = new bca(840, 480);
    bjb connection;
    final List<Runnable> tasks = new ArrayList<>();
    public final List<String> record = new ArrayList<>();
    private final bqf textures = new bqf();
    private final bqy resources = new bqy();

    public bao(File folder) { w = folder; game = this; }
    public static bao B() { return game; }
    public bjb v() { return connection; }
    /** Single player runs an integrated server, which the stand-in has not. */
    public boolean F() { return false; }
    public bqf P() { return textures; }
    public bqy Q() { return resources; }
    public void a(Runnable task) { tasks.add(task); }

    /**
     * Given null with no world loaded, the game opens its main menu; this stub leaves no screen
     * open.
     */
    public void a(bdw screen) {
        n = screen;
        note("screen " + (screen == null ? "closed" : screen.getClass().getSimpleName()));
        if (screen == null) return;
        screen.k = this; screen.l = size.a(); screen.m = size.b();
        screen.b();
    }

    /** Null unloads the world and drops the connection and the player. */
    public void a(bjf world) {
        f = world;
        if (world != null) return;
        connection = null; h = null;
        note("world unloaded");
    }

    void note(String line) {
        record.add(line);
        if (echo) System.out.println("    " + line);
    }
}

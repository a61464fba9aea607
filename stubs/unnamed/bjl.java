// Stand-in for Minecraft 1.7.10's GuiPlayerInfo (bjl): a player-list entry, name and ping.
package unnamed;

public class bjl {
    public final String a;
    public final int b;

    public bjl(String name, int ping) { a = name; b = ping; }
}

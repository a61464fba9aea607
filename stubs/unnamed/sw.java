// Stand-in for Minecraft 1.7.10's EntityLiving (sw): a living entity with a name tag.
package unnamed;

public class sw extends sv {
    private final String tag;

    public sw(String tag) { this.tag = tag; }
    public boolean bH() { return !tag.isEmpty(); }
    public String bG() { return tag; }
}

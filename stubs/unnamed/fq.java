// Stand-in for Minecraft 1.7.10's ChatComponentText (fq).
package unnamed;

public class fq {
    final String text;

    public fq(String text) { this.text = text; }
}

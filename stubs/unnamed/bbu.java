// Stand-in for Minecraft 1.7.10's FontRenderer (bbu): every character is 6 pixels wide, and drawn
// text is recorded with its position.
package unnamed;

public class bbu {
    public int a(String text) { return text.length() * 6; }
    public String a(String text, int width) { return text.substring(0, Math.min(text.length(), width / 6)); }

    /**
     * The color is ignored here; the game draws the text in it.
     */
    public int a(String text, int x, int y, int color) {
        bao.B().note("text " + text + " @" + x + "," + y);
        return x + a(text);
    }
}

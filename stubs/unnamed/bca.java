// Stand-in for Minecraft 1.7.10's ScaledResolution (bca): the window's scaled width and height.
package unnamed;

public class bca {
    private final int width, height;

    /**
     * The game's takes the window size and divides it by the GUI scale; here the scaled size is
     * given directly.
     */
    public bca(int width, int height) { this.width = width; this.height = height; }
    public int a() { return width; }
    public int b() { return height; }
}

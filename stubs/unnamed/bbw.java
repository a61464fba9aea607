// Stand-in for Minecraft 1.7.10's Gui (bbw): its fills and textured quads go to a window that
// the stand-in has not, so they draw nothing.
package unnamed;

public class bbw {
    public static void a(int left, int top, int right, int bottom, int color) {}
    public static void a(int x, int y, float u, float v, int uWidth, int vHeight, int width,
            int height, float textureWidth, float textureHeight) {}
}

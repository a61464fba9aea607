// Stand-in for LWJGL 2's GL11: these machines have no game window to render into, so the calls
// that the mod makes change nothing; glGetString names the stand-in.
package org.lwjgl.opengl;

public final class GL11 {
    public static final int GL_LIGHTING = 2896, GL_CULL_FACE = 2884, GL_BLEND = 3042,
            GL_SRC_ALPHA = 770, GL_ONE_MINUS_SRC_ALPHA = 771, GL_ALL_ATTRIB_BITS = 1048575,
            GL_RENDERER = 7937, GL_VERSION = 7938;

    /**
     * LWJGL asks the driver; this stub gives a fixed name for GL_RENDERER and "none" for any other
     * name.
     */
    public static String glGetString(int name) {
        return name == GL_RENDERER ? "stand-in renderer (no window)" : "none";
    }
    public static void glPushMatrix() {}
    public static void glPopMatrix() {}
    public static void glPushAttrib(int mask) {}
    public static void glPopAttrib() {}
    public static void glScalef(float x, float y, float z) {}
    public static void glScaled(double x, double y, double z) {}
    public static void glTranslatef(float x, float y, float z) {}
    public static void glTranslated(double x, double y, double z) {}
    public static void glRotatef(float angle, float x, float y, float z) {}
    public static void glEnable(int capability) {}
    public static void glDisable(int capability) {}
    public static void glBlendFunc(int source, int destination) {}
    public static void glDepthMask(boolean write) {}
    public static void glColor4f(float red, float green, float blue, float alpha) {}
}

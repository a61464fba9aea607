/*
 * Static drawing helpers that take a position and size and turn width and height into the far
 * corner coordinates that bbw.a receives; box and image build on the same calls.
 */
package unnamed;

import org.lwjgl.opengl.GL11;

final class HubDraw {
   static void rect(int x, int y, int w, int h, int color) {
      bbw.a(x, y, x + w, y + h, color);
   }

   /**
    * The four border lines are one pixel thick, lie inside the w by h area and are drawn after the
    * fill so they cover its edge.
    */
   static void box(int x, int y, int w, int h, int fill, int border) {
      rect(x, y, w, h, fill);
      rect(x, y, w, 1, border);
      rect(x, y + h - 1, w, 1, border);
      rect(x, y, 1, h, border);
      rect(x + w - 1, y, 1, h, border);
   }

   static void text(String value, int x, int y, int color) {
      bao.B().l.a(value, x, y, color);
   }

   static void image(String name, int x, int y, int width, int height) {
      // White is set before and after binding, so the image is not tinted and later drawing starts
      // untinted.
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      bao.B().P().a(new bqx("infinityhub", "textures/ui/" + name + ".png"));
      bbw.a(x, y, 0.0F, 0.0F, 1, 1, width, height, 1.0F, 1.0F);
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
   }
}

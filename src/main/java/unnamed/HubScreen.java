/*
 * A full-screen menu laid out in an 840 by 480 space and scaled to fit the window. Drawing and
 * clicking divide mouse coordinates by the same scale, so hit tests use layout units. A click
 * selects one of four sidebar pages, and on page 0 a click on a server card calls request(2,
 * index) and then this.k.a(null).
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

import org.lwjgl.opengl.GL11;

public final class HubScreen extends bdw {
   private int page;

   private float scale() {
      // The smaller ratio keeps the whole layout visible; a 1680 by 720 window gives min(2.0, 1.5)
      // = 1.5.
      return Math.min(this.l / 840.0F, this.m / 480.0F);
   }

   public void a(int mouseX, int mouseY, float partial) {
      float scale = this.scale();
      int scaledMouseX = (int)(mouseX / scale);
      int scaledMouseY = (int)(mouseY / scale);
      GL11.glPushMatrix();
      GL11.glScalef(scale, scale, 1.0F);

      try {
         HubLayout.menu(new HubCanvas(), HubClient.INSTANCE.snapshot, this.page, scaledMouseX, scaledMouseY);
      } finally {
         GL11.glPopMatrix();
      }
   }

   protected void a(int mouseX, int mouseY, int button) {
      if (button != 0) {
         return;
      }

      mouseX = (int)(mouseX / this.scale());
      mouseY = (int)(mouseY / this.scale());

      // Sidebar page buttons
      for(int index = 0; index < 4; ++index) {
         // Each button is 155 by 32 units on a 43-unit pitch, so index 1 spans y 281 to 311.
         if (mouseX >= 26 && mouseX < 181 && mouseY >= 238 + index * 43 && mouseY < 270 + index * 43) {
            this.page = index;

            return;
         }
      }

      // Server cards, three per row
      if (this.page == 0 && HubClient.INSTANCE.snapshot != null) {
         // The card count follows the size of the snapshot's "servers" array.
         int count = HubClient.INSTANCE.snapshot.getAsJsonArray("servers").size();

         for(int index = 0; index < count; ++index) {
            // Cards are 190 by 110 on a 198 by 119 grid; index 4 is column 1, row 1, at x 418, y
            // 317.
            int x = 220 + index % 3 * 198;
            int y = 198 + index / 3 * 119;
            if (mouseX >= x && mouseX < x + 190 && mouseY >= y && mouseY < y + 110) {
               HubClient.INSTANCE.request(2, index);
               this.k.a((bdw)null);

               return;
            }
         }
      }
   }

   public boolean d() {
      return false;
   }
}

/*
 * Draws a player roster overlay. It sorts the current players by name, ignoring case, and passes
 * their names, ping strings and a page number to HubLayout.tab. The page is static and persists
 * between calls, and Page Up and Page Down change it once per press. Matrix and attribute state is
 * pushed before drawing and restored in finally.
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

final class HubTab {
   private static int page;
   /**
    * The previous and next flags hold the key states from the last call, so a held key moves only
    * one page.
    */
   private static boolean previous;
   private static boolean next;

   static void draw(int width, int height, JsonObject snapshot) {
      List<bjl> players = new ArrayList<bjl>(bao.B().v().b);
      Collections.sort(players, new Comparator<bjl>() {
         @Override
         public int compare(bjl left, bjl right) {
            return left.a.compareToIgnoreCase(right.a);
         }
      });
      // Page Up / Page Down flip roster pages on the key press edge
      boolean pressedPrevious = Keyboard.isKeyDown(Keyboard.KEY_PRIOR);
      boolean pressedNext = Keyboard.isKeyDown(Keyboard.KEY_NEXT);
      if (pressedPrevious && !previous) {
         --page;
      }

      if (pressedNext && !next) {
         ++page;
      }

      previous = pressedPrevious;
      next = pressedNext;
      // The clamp keeps the page between 0 and (rosterCount - 1) / 16; 33 entries allow pages 0 to
      // 2, and 0 entries allow only 0.
      page = Math.max(0, Math.min(page, Math.max(0, (HubLayout.rosterCount(snapshot, players.size()) - 1) / 16)));
      // The scale fits an 800 by 450 space but is capped at 1.6; a 1920 by 1080 window gives 2.4,
      // capped to 1.6, and then x = (1200 - 650) / 2 = 275.
      float scale = Math.min(1.6F, Math.min(width / 800.0F, height / 450.0F));
      int panelWidth = 650;
      int panelHeight = 126 + 4 * 50;
      int x = (int)(width / scale - panelWidth) / 2;
      int y = (int)(height / scale - panelHeight) / 2;
      GL11.glPushMatrix();
      GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);

      try {
         GL11.glScalef(scale, scale, 1.0F);
         GL11.glDisable(GL11.GL_LIGHTING);
         GL11.glEnable(GL11.GL_BLEND);
         GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
         List<String> names = new ArrayList<String>();
         List<String> latencies = new ArrayList<String>();

         for(bjl player : players) {
            names.add(player.a);
            // A latency of zero or below shows as a dash.
            latencies.add(player.b > 0 ? player.b + " ms" : "—");
         }

         GL11.glTranslatef(x, y, 0.0F);
         HubLayout.tab(new HubCanvas(), snapshot, names, latencies, page);
      } finally {
         GL11.glPopAttrib();
         GL11.glPopMatrix();
      }
   }
}

// Stand-in for Minecraft 1.7.10's TextureManager (bqf): a texture is loaded through the resource
// manager the first time it is bound, and a missing or unreadable one is reported, as the game
// does; both are recorded.
package unnamed;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;

public class bqf {
    private final Set<String> loaded = new HashSet<>();

    public void a(bqx texture) {
        if (!loaded.add(texture.toString())) return;
        try (InputStream input = bao.B().Q().a(texture).b()) {
            if (ImageIO.read(input) == null) throw new IllegalStateException("not an image");
            bao.B().note("texture " + texture);
        } catch (Exception error) {
            bao.B().note("missing texture " + texture);
        }
    }
}

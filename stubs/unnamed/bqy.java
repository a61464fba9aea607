// Stand-in for Minecraft 1.7.10's resource manager (bqy): reads assets/<domain>/<path> from the
// class path, where the game reads its resource packs, and throws when it is absent.
package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class bqy {
    public bqw a(bqx location) throws FileNotFoundException {
        InputStream input = bqy.class.getClassLoader().getResourceAsStream(
                "assets/" + location.domain + "/" + location.path);
        if (input == null) throw new FileNotFoundException(location.toString());
        return new bqw(input);
    }
}

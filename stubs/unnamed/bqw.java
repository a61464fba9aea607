// Stand-in for Minecraft 1.7.10's resource (bqw): its contents.
package unnamed;

import java.io.InputStream;

public class bqw {
    private final InputStream input;

    bqw(InputStream input) { this.input = input; }
    public InputStream b() { return input; }
}

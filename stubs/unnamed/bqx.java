// Stand-in for Minecraft 1.7.10's ResourceLocation (bqx).
package unnamed;

/**
 * The game's defines equals and hashCode; this stub does not, so two locations with the same text
 * are unequal.
 */
public class bqx {
    final String domain, path;

    public bqx(String domain, String path) { this.domain = domain; this.path = path; }
    public String toString() { return domain + ":" + path; }
}

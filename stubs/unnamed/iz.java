// Stand-in for Minecraft 1.7.10's C17PacketCustomPayload (iz): a channel and its bytes.
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class iz {
    private final String channel;
    private final byte[] data;

    /**
     * The game's rejects data over 32767 bytes; this stub takes any length.
     */
    public iz(String channel, byte[] data) { this.channel = channel; this.data = data; }

    /** Printable ASCII shows as text, anything else as its bytes. */
    public String toString() {
        String text = new String(data, StandardCharsets.US_ASCII);
        return channel + " " + (text.matches("\\p{Graph}+") ? text : Arrays.toString(data));
    }
}

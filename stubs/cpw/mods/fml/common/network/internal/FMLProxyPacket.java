// Stand-in for FML's FMLProxyPacket: a custom packet's channel and payload.
package cpw.mods.fml.common.network.internal;

import io.netty.buffer.ByteBuf;

public class FMLProxyPacket {
    private final ByteBuf payload;
    private final String channel;

    public FMLProxyPacket(ByteBuf payload, String channel) { this.payload = payload; this.channel = channel; }
    public String channel() { return channel; }
    public ByteBuf payload() { return payload; }
}

/*
 * Registers one object on the "ic:hub" channel and both event buses, and drives all hub behaviour
 * from events. The client tick resets per-connection state whenever bao.B().v() changes. It then
 * sends requests and any AdmissionClient registration bytes every 100 ticks, and writes a
 * diagnostics file once a snapshot exists. Packets are parsed by a HubSnapshotWire.Receiver:
 * "action" messages go to HubDestination, and the rest become the shared snapshot. Render handlers
 * draw from that snapshot only while local() accepts the current peer.
 */
package unnamed;

import br.com.lorrotra.hubui.AdmissionClient;
import br.com.lorrotra.hubui.HubLayout;
import br.com.lorrotra.hubui.HubSnapshotWire;
import br.com.lorrotra.hubui.LobbyEndpoint;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

@Mod(modid = "infinityhubvisual", name = "InfinityHub Visual", version = "0.2.0",
     acceptableRemoteVersions = "*")
public final class HubClient {
    /**
     * Set in init. HubConfirm and HubDestination call local() and returnSource() through it, so
     * init must run before they are used.
     */
    public static HubClient INSTANCE;
    /**
     * A single receiver is kept across packets. accept returning null means the payload is
     * dropped.
     */
    private final HubSnapshotWire.Receiver snapshots = new HubSnapshotWire.Receiver();
    /**
     * Written only inside a scheduled Runnable and cleared on a connection change. Every render
     * handler returns early while it is null.
     */
    public JsonObject snapshot;
    /**
     * Identity of the last seen bao.B().v(). It is compared with != to detect a new connection.
     */
    private Object connection;
    /**
     * Per-connection counter used for the 100-tick request cadence, the proof delay of more than
     * 30 ticks, and the hologram bob phase.
     */
    private int ticks;
    private boolean ready;

    /**
     * HIGHEST priority lets restorePresentationPeer run before lower-priority handlers of the same
     * connect event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void connected(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        AdmissionClient.restorePresentationPeer(event.manager, event.manager.b());
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // INSTANCE is assigned before the handlers are registered, so no handler can run while it
        // is still null.
        INSTANCE = this;
        NetworkRegistry.INSTANCE.newEventDrivenChannel("ic:hub").register(this);
        FMLCommonHandler.instance().bus().register(this);
        MinecraftForge.EVENT_BUS.register(this);
        System.out.println("[InfinityHub] visual-mod=0.2.0 initialized");
    }

    /**
     * Accepts the peer when LobbyEndpoint.allowed passes with nativeHub true and the compat flag
     * read from a system property. It also accepts a loopback peer on port 26770 or 26772. Any
     * exception counts as not local.
     */
    boolean local() {
        try {
            bao game = bao.B();
            if (game == null || game.f == null || game.v() == null
                    || game.F()) return false;
            var address = game.v().b().b();
            if (!(address instanceof InetSocketAddress inet)) return false;
            return LobbyEndpoint.allowed(inet, true, Boolean.getBoolean(
                    "infinitycraft.hub.compat.vps"))
                    || ((inet.getPort() == 26770 || inet.getPort() == 26772)
                    && inet.getAddress() != null && inet.getAddress().isLoopbackAddress());
        } catch (Exception ignored) {
            return false;
        }
    }
    /**
     * Accepts the peer if AdmissionClient.nativePeer does, or if nativeReturn matches port 26539.
     * An exception, such as v() being null, yields false.
     */
    boolean returnSource() {
        try {
            return AdmissionClient.nativePeer(bao.B().v().b().b())
                    || LobbyEndpoint.nativeReturn(bao.B().v().b().b(), 26539,
                    Boolean.getBoolean("infinitycraft.hub.compat.vps"));
        } catch (Exception ignored) { return false; }
    }
    /**
     * Sends three bytes: 2, then type and value cast to bytes. For example, request(0, 2) sends
     * {2, 0, 2}.
     */
    void request(int type, int value) {
        if (!local()) return;
        bao.B().v().a(new iz("ic:hub",
                new byte[]{2, (byte) type, (byte) value}));
    }

    @SubscribeEvent public void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so this body runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        bao game = bao.B();
        // This runs on every tick with a non-null v(), before the local() check below.
        if (game.v() != null)
            AdmissionClient.restorePresentationPeer(game.v().b(),
                    game.v().b().b());
        // The render-tick handler covers the case where f is null, so each state has exactly one
        // of the two driving HubDestination.
        if (game.f != null) HubDestination.tick();
        bjb current = game.v();
        // A new connection object drops the old snapshot, readiness and counter, so data from the
        // previous connection is not drawn.
        if (current != connection) {
            connection = current;
            snapshot = null;
            ready = false;
            ticks = 0;
        }
        if (!local()) return;
        // ticks is tested before it is incremented, so requests go out on ticks 0, 100, 200 and so
        // on of each connection.
        if (ticks++ % 100 == 0) {
            request(0, 2);
            byte[] routeRequest = AdmissionClient.registration();
            if (routeRequest != null)
                game.v().a(new iz("ic:hub", routeRequest));
        }
        // ready limits proof to once per connection. It waits until a snapshot exists and the
        // counter has passed 30.
        if (snapshot != null && !ready && ticks > 30) { ready = true; proof(); }
    }

    @SubscribeEvent public void menuTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.END && bao.B().f == null)
            HubDestination.tick();
    }

    @SubscribeEvent
    public void packet(FMLNetworkEvent.ClientCustomPacketEvent event) {
        // Drops the packet unless the peer passes local() or returnSource(), the channel is
        // "ic:hub", and the size is within HubSnapshotWire.MAX_BYTES.
        if ((!local() && !returnSource()) || !"ic:hub".equals(event.packet.channel())
                || event.packet.payload().readableBytes() > HubSnapshotWire.MAX_BYTES) return;
        byte[] payload = new byte[event.packet.payload().readableBytes()];
        // Reading from duplicate() copies the bytes without moving the original buffer's reader
        // index.
        event.packet.payload().duplicate().readBytes(payload);
        try {
            // A payload that is not a JSON object throws here and is silently dropped by the final
            // catch.
            JsonObject value = snapshots.accept(new JsonParser().parse(
                    new String(payload, "UTF-8")).getAsJsonObject(), bao.B().v(),
                    System.currentTimeMillis());
            if (value == null) return;
            if (value.has("action")) {
                bao.B().a(new Runnable() {
                    public void run() {
                        // The check is repeated when the Runnable runs, because the peer may have
                        // changed since the packet was received.
                        if (local() || returnSource()) HubDestination.queue(value);
                    }
                });
                return;
            }
            // A snapshot needs schema 1 and at most five servers. That limit keeps index i inside
            // the five-entry lx and lz arrays in world().
            if (!local() || value.get("schema").getAsInt() != 1 || !value.has("servers")
                    || value.getAsJsonArray("servers").size() > 5) return;
            // The connection at receipt time is captured so the Runnable can discard the snapshot
            // if v() changed before it ran.
            Object source = connection;
            bao.B().a(new Runnable() {
                public void run() {
                    if (bao.B().v() != source) return;
                    snapshot = value;
                    // Besides storing the snapshot, "open": true also shows a HubScreen.
                    if (value.has("open") && value.get("open").getAsBoolean()) {
                        bao.B().a(new HubScreen());
                        System.out.println(
                                "[InfinityHub] premium-menu=open server-payload=true");
                    }
                }
            });
        } catch (Exception ignored) {}
    }

    @SubscribeEvent public void guide(RenderLivingEvent.Specials.Pre pre) {
        // Cancels the special rendering for sw entities whose bH() is true and whose bG()
        // HubLayout.ownedLabel matches against the snapshot.
        if (local() && snapshot != null && pre.entity instanceof sw living
                && living.bH()
                && HubLayout.ownedLabel(living.bG(), snapshot))
            pre.setCanceled(true);
    }

    @SubscribeEvent public void world(RenderWorldLastEvent event) {
        if (!local() || snapshot == null) return;
        bao game = bao.B();
        // Each axis interpolates from the old field toward the new one by partialTicks. For
        // example, S=10, s=12 and partialTicks 0.25 give x = 10.5. Every position drawn below is a
        // fixed coordinate minus these values.
        double x = game.h.S + (game.h.s - game.h.S)
                * event.partialTicks;
        double y = game.h.T + (game.h.t - game.h.T)
                * event.partialTicks;
        double z = game.h.U + (game.h.u - game.h.U)
                * event.partialTicks;
        emblem(-x, 74 - y, -z);
        JsonArray servers = snapshot.getAsJsonArray("servers");
        // The central hologram reads server index 2, so it is skipped when fewer than three
        // servers are listed.
        if (servers.size() > 2)
            hologram(-x, 71 - y, -78 - z, "A ERA DO FUTURO 3",
                    servers.get(2).getAsJsonObject()
                            .get("status").getAsString());

        // Positions match server indices 0 to 4, for the servers listed; index 2 is skipped below.
        int[] lx = {-109, -94, 0, 92, 109};
        int[] lz = {54, -73, -88, -75, 54};
        for (int i = 0; i < servers.size(); i++) {
            // The third server already has the central hologram above.
            if (i == 2) continue;
            JsonObject s = servers.get(i).getAsJsonObject();
            // Each side hologram sits 9 units further along z than its lz entry.
            hologram(lx[i] - x, 69 - y, lz[i] + 9 - z, s.get("name").getAsString(),
                    s.get("status").getAsString());
        }
        // The four terminals are fixed and do not depend on snapshot contents.
        terminal(-12.5 - x, 64 - y, 18.5 - z, "LYRA", "Navegação");
        terminal(13.5 - x, 64 - y, 18.5 - z, "ORION", "Comunidade");
        terminal(12.5 - x, 68 - y, -78.5 - z, "ASTRA", "AEDF3");
        terminal(-14.5 - x, 66 - y, -72.5 - z, "ATLAS", "Modpacks");
    }

    @SubscribeEvent public void tab(RenderGameOverlayEvent.Pre pre) {
        if (pre.type != RenderGameOverlayEvent.ElementType.PLAYER_LIST || !local()
                || snapshot == null) return;
        try {
            HubTab.draw(pre.resolution.a(), pre.resolution.b(), snapshot);
            // The event is cancelled only after draw returns. A thrown RuntimeException therefore
            // leaves the player list uncancelled.
            pre.setCanceled(true);
        } catch (RuntimeException error) {
            // Presentation must never interrupt the vanilla player list.
            System.err.println("[InfinityHub] TAB fallback: "
                    + error.getClass().getSimpleName());
        }
    }

    @SubscribeEvent
    public void hud(RenderGameOverlayEvent.Post post) {
        // The HUD is hidden while bao.B().n is non-null or Tab is held.
        if (post.type != RenderGameOverlayEvent.ElementType.ALL || !local()
                || snapshot == null || bao.B().n != null
                || Keyboard.isKeyDown(Keyboard.KEY_TAB)) return;
        int w = post.resolution.a(), h = post.resolution.b();
        float scale = HubLayout.hudScale(w, h);
        GL11.glPushMatrix();
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            GL11.glScalef(scale, scale, 1);
            // The origin is placed 220 scaled units left of the right edge. For example, w=854 and
            // scale 2 give 427 - 220 = 207.
            GL11.glTranslatef(w / scale - 220, HubLayout.hudTop(h, scale), 0);
            HubLayout.hud(new HubCanvas(), snapshot, bao.B()
                    .v().b.size());
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void chatFrame(RenderGameOverlayEvent.Chat chat) {
        if (chat.type != RenderGameOverlayEvent.ElementType.CHAT || !local()
                || snapshot == null) return;
        bcc gui = bao.B().r.b();
        if (!gui.e()) return;
        int w = chat.resolution.a(), h = chat.resolution.b();
        GL11.glPushMatrix();
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            // The width is capped at w - 5. For example, w=300 and f()=320 give min(295, 334) =
            // 295. The height is ceil(i*9*h), so i=10 and h=0.5 give 45.
            HubLayout.chatFrame(new HubCanvas(), w, h, Math.min(w - 5,
                    gui.f() + 14), chat.posY + 20,
                    (int) Math.ceil(gui.i() * 9 * gui.h()));
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }

    /**
     * Draws the 256-unit logo centred on the origin, turned by -h.y about the vertical axis. The
     * negative scale flips x and y, and depth writes are turned off.
     */
    private void emblem(double x, double y, double z) {
        GL11.glPushMatrix(); GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            GL11.glTranslated(x, y, z);
            GL11.glRotatef(-bao.B().h.y, 0, 1, 0);
            GL11.glScaled(-0.025, -0.025, 0.025);
            GL11.glDisable(GL11.GL_LIGHTING); GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDepthMask(false);
            HubDraw.image("logo", -128, -128, 256, 256);
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }

    private void hologram(double x, double y, double z, String name, String status) {
        GL11.glPushMatrix(); GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            // A slowly oscillating height keeps the hologram floating.
            GL11.glTranslated(x, y + Math.sin(ticks * 0.035) * 0.04, z);
            GL11.glRotatef(-bao.B().h.y, 0, 1, 0);
            GL11.glScaled(-0.025, -0.025, 0.025);
            GL11.glDisable(GL11.GL_LIGHTING); GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glDepthMask(false);
            center(name, -24, 0xffffbc2e);
            center(status, 0, 0xfff5f6fa);
            center("Atravesse o portal  /  Use a bússola", 22, 0xffad91ff);
            HubDraw.rect(-80, 40, 160, 1, 0x997959ff);
            HubDraw.rect(-40, 43, 80, 1, 0x66b42460);
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }
    /**
     * Starting at minus half the measured width centres the text. For example, width 60 starts at
     * -30.
     */
    private void center(String value, int y, int color) {
        HubDraw.text(value, -bao.B().l.a(value) / 2, y, color);
    }

    /**
     * Uses a smaller scale (0.012) than the holograms and lifts the card 1.15 above y. The
     * 80-by-130 box is centred on that point.
     */
    private void terminal(double x, double y, double z, String name, String role) {
        GL11.glPushMatrix(); GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            GL11.glDisable(GL11.GL_LIGHTING); GL11.glDepthMask(false);
            GL11.glTranslated(x, y + 1.15, z);
            GL11.glRotatef(-bao.B().h.y, 0, 1, 0);
            GL11.glScaled(-0.012, -0.012, 0.012);
            HubDraw.box(-40, -65, 80, 130, 0xda100b1f, 0xff7959ff);
            HubDraw.image("logo", -31, -58, 62, 62);
            HubDraw.text(name, -31, 13, 0xffffbc2e);
            HubDraw.text(role, -31, 28, 0xfff5f6fa);
            HubDraw.box(-26, 50, 52, 3, 0xffb42460, 0xffb42460);
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }
    private void panel(double x,double y,double z,double sw,double sh,
            boolean brand,String name,String description) {
        GL11.glPushMatrix(); GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        try {
            GL11.glTranslated(x,y,z); GL11.glScaled(.02,-.02,.02);
            GL11.glDisable(GL11.GL_LIGHTING); GL11.glDepthMask(false);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
            // Sizes given in world units are divided by the 0.02 scale. For example, sw=3 gives
            // w=150 drawing units.
            int w=(int)(sw/.02),h=(int)(sh/.02);
            HubDraw.box(-w/2,-h/2,w,h,0xff100b1f,0xff7959ff);
            // The branded variant draws a square logo of side h-24, inset 12 from the top-left
            // corner.
            if (brand) HubDraw.image("logo",-h/2+12,-h/2+12,h-24,h-24);
            else {
                HubDraw.text(name,-w/2+14,-h/2+18,0xffffbc2e);
                HubDraw.text(bao.B().l.a(
                        description,w-28),-w/2+14,-h/2+42,0xfff5f6fa);
                HubDraw.text("Bússola  /  Escolher destino",-w/2+14,-h/2+66,
                        0xff7959ff);
            }
        } finally { GL11.glPopAttrib(); GL11.glPopMatrix(); }
    }

    /**
     * Writes logs/infinityhub-visual-proof.json under game.w and prints a summary line. Each probe
     * that throws keeps its default values, and an outer failure prints only the exception class
     * name.
     */
    private void proof() {
        try {
            bao game = bao.B();
            boolean resourcePackActive = false;
            try {
                InputStream resource = game.Q().a(
                        new bqx("infinityhub", "pack-proof.txt")).b();
                // The pack counts as active only when the first byte read is 'I'.
                resourcePackActive = resource.read() == 'I';
                resource.close();
            } catch (Exception ignored) {}
            String engine = "none";
            boolean shaderActive = false;
            String pack = "";
            String pipeline = "";
            int programRefs = 0;
            try {
                Class<?> optifine = Class.forName("shadersmod.client.Shaders");
                Field field = optifine.getDeclaredField("programsID");
                field.setAccessible(true);
                int[] programs = (int[]) field.get(null);
                // Only entries greater than zero are counted as program references.
                for (int program : programs) if (program > 0) programRefs++;
                shaderActive = optifine.getField("isShaderPackInitialized").getBoolean(null)
                        && optifine.getField("shaderPackLoaded").getBoolean(null)
                        && programRefs > 0;
                pack = String.valueOf(optifine.getMethod("getShaderPackName").invoke(null));
                engine = "optifine-local";
            } catch (Exception ignored) {}
            // This probe runs after the first. When it succeeds, it overwrites engine, pack and
            // shaderActive, but programRefs keeps the earlier count.
            try {
                Class<?> legacyIris = Class.forName("net.coderbot.iris.Iris");
                Object manager = legacyIris.getMethod("getPipelineManager").invoke(null);
                Object active = manager.getClass().getMethod("getPipelineNullable").invoke(manager);
                pipeline = active == null ? "" : active.getClass().getName();
                shaderActive = active != null && pipeline.equals(
                        "net.coderbot.iris.pipeline.DeferredWorldRenderingPipeline");
                pack = String.valueOf(legacyIris.getMethod("getCurrentPackName").invoke(null));
                engine = "angelica";
            } catch (Exception ignored) {}
            JsonObject proof = new JsonObject();
            proof.addProperty("visualMod", "0.2.0");
            proof.addProperty("resourcePackActive", resourcePackActive);
            proof.addProperty("serverHandshake", snapshot != null);
            proof.addProperty("graphicsEngine", engine);
            proof.addProperty("shaderActive", shaderActive);
            proof.addProperty("compiledProgramReferences", programRefs);
            proof.addProperty("shaderName", pack);
            proof.addProperty("shaderPipelineClass", pipeline);
            proof.addProperty("gpu", GL11.glGetString(GL11.GL_RENDERER));
            proof.addProperty("openGL", GL11.glGetString(GL11.GL_VERSION));
            proof.addProperty("note", "Shader compilation must also be checked in the renderer log; file presence is not proof.");
            // mkdirs is needed because the file stream fails if the logs folder does not exist.
            File directory = new File(game.w, "logs"); directory.mkdirs();
            Writer writer = new OutputStreamWriter(new FileOutputStream(new File(directory,
                    "infinityhub-visual-proof.json")), "UTF-8");
            writer.write(new GsonBuilder().setPrettyPrinting().create().toJson(proof));
            writer.close();
            System.out.println("[InfinityHub] resource-pack-active=" + resourcePackActive
                    + " handshake=" + (snapshot != null)
                    + " engine=" + engine + " shader=" + shaderActive
                    + " pack=" + pack);
        } catch (Exception error) {
            System.out.println("[InfinityHub] proof unavailable: "
                    + error.getClass().getSimpleName());
        }
    }

}

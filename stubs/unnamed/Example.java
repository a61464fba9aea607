// The example: the stand-in game's start. It does Forge's and the game's part and no more: it
// creates the @Mod class and calls its @Mod.EventHandler init as Forge does, then plays host
// events from the script file that it is given, one a line (the README lists them), and prints
// what the mod made the game do.
package unnamed;

import br.com.lorrotra.hubui.HubSnapshotWire;

import com.google.gson.JsonParser;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.Unpooled;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;

public final class Example {
    public final bao game;
    private long sequence;
    private int mouseX, mouseY;

    /** A new game with its game folder, and the mod loaded into it. */
    public Example(File folder) throws ReflectiveOperationException {
        MinecraftForge.EVENT_BUS = new EventBus();
        FMLCommonHandler.instance().bus = new EventBus();
        Keyboard.held.clear();
        game = new bao(folder);
        Class<?> type = Class.forName("unnamed.HubClient");
        Object mod = type.getDeclaredConstructor().newInstance();
        // Every public method marked @Mod.EventHandler is invoked with an FMLInitializationEvent.
        // Forge instead picks the lifecycle event by each handler's parameter type.
        for (Method method : type.getMethods())
            if (method.isAnnotationPresent(Mod.EventHandler.class))
                method.invoke(mod, new FMLInitializationEvent());
        game.note("mod " + type.getAnnotation(Mod.class).modid() + " loaded");
    }

    public static void main(String[] args) throws Exception {
        bao.echo = true;
        Example host = new Example(new File("target", "game"));
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + (line.length() > 100 ? line.substring(0, 97) + "..." : line));
            host.run(line);
        }
    }

    /** One host event. */
    public void run(String line) {
        String[] word = line.strip().split(" ");
        String rest = line.strip().substring(word[0].length()).strip();
        switch (word[0]) {
            case "connect" -> game.a(new bcx(new bee(), game, word[1], Integer.parseInt(word[2])));
            case "player" -> game.v().b.add(new bjl(word[1], Integer.parseInt(word[2])));
            case "entity" -> game.f.entities.add(new sw(rest));
            case "packet" -> {
                // The lobby server splits what it sends with HubSnapshotWire.
                for (byte[] part : HubSnapshotWire.encode(new JsonParser().parse(rest).getAsJsonObject(), sequence++))
                    NetworkRegistry.INSTANCE.channel("ic:hub").post(new FMLNetworkEvent.ClientCustomPacketEvent(
                            new FMLProxyPacket(Unpooled.wrappedBuffer(part), "ic:hub")));
            }
            case "tick" -> { for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) tick(); }
            case "render" -> render();
            case "click" -> {
                mouseX = Integer.parseInt(word[1]); mouseY = Integer.parseInt(word[2]);
                if (game.n != null) game.n.a(mouseX, mouseY, 0);
            }
            case "key" -> {
                if (word[2].equals("down")) Keyboard.held.add(Integer.valueOf(word[1]));
                else Keyboard.held.remove(Integer.valueOf(word[1]));
            }
            case "chat" -> game.r.b().open = word[1].equals("open");
            default -> throw new IllegalArgumentException("unknown host event: " + line);
        }
    }

    private void tick() {
        List<Runnable> due = new ArrayList<>(game.tasks);
        game.tasks.clear();
        due.forEach(Runnable::run);
        EventBus fml = FMLCommonHandler.instance().bus();
        fml.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        fml.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // Only the END phase of RenderTickEvent is posted, and it comes once per tick. The game
        // posts START and END around every rendered frame.
        fml.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }

    private void render() {
        EventBus forge = MinecraftForge.EVENT_BUS;
        if (game.f != null) {
            // The partial tick here is always 0.5. The game passes the real fraction of the tick
            // that has elapsed.
            forge.post(new RenderWorldLastEvent(0.5F));
            for (sw entity : game.f.entities)
                if (!forge.post(new RenderLivingEvent.Pre(entity))) {
                    game.note("living " + entity.bG());
                    if (!forge.post(new RenderLivingEvent.Specials.Pre(entity)) && entity.bH())
                        game.note("tag " + entity.bG());
                }
            if (Keyboard.isKeyDown(Keyboard.KEY_TAB) && !forge.post(new RenderGameOverlayEvent.Pre(
                    game.size, RenderGameOverlayEvent.ElementType.PLAYER_LIST)))
                game.note("vanilla player list");
            if (game.r.b().e()) forge.post(new RenderGameOverlayEvent.Chat(game.size, game.size.b() - 48));
            forge.post(new RenderGameOverlayEvent.Post(game.size, RenderGameOverlayEvent.ElementType.ALL));
        }
        if (game.n != null) game.n.a(mouseX, mouseY, 0.5F);
    }
}

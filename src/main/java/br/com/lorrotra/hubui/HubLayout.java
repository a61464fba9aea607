/*
 * Draws the hub's screens through the Canvas callbacks: the tabbed menu, a modpack-switch
 * confirmation dialog, a frame around the chat, the lobby panel and the network player list. Each
 * uses fixed virtual coordinates; the menu and dialog fill an 840 by 480 surface. menuScale and
 * hudScale give the factor that fits these to the real screen. hit and confirmHit map mouse
 * positions, already converted into the same virtual space, back to the buttons the drawing
 * methods place. Content comes from a JSON snapshot whose servers array supplies names, versions
 * and statuses and whose optional roster array lists players.
 */
package br.com.lorrotra.hubui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class HubLayout {
	/**
	 * Drawing callbacks supplied by the caller; colors carry alpha in their top byte, box takes a
	 * fill and a border color, image names a texture key, and trim shortens text to a pixel width.
	 */
	public interface Canvas {
		void rect(int x, int y, int width, int height, int color); void box(int x, int y, int width, int height, int fill, int border);
		void text(String value, int x, int y, int color); void image(String key, int x, int y, int width, int height); String trim(String value, int width);
	}
	public static String profileName(String alias) { return "aedf1".equals(alias) ? "AEDF1" : "aedf3".equals(alias) ? "AEDF3" : "atm10sky".equals(alias) ? "ATM10 Sky" : "Desconhecido"; }
	/**
	 * Dims the whole surface and draws a 640 by 270 dialog centred on 840 by 480, with 100 pixels
	 * on each side and 105 above and below; its two buttons sit where confirmHit tests.
	 */
	public static void confirmPack(Canvas canvas, String current, String required, int mouseX, int mouseY) {
		canvas.rect(0, 0, 840, 480, 0xE8100B1F); canvas.box(100, 105, 640, 270, 0xFF100B1F, 0xFF7959FF);
		canvas.text("TROCAR DE MODPACK?", 130, 130, 0xFFFFBC2E);
		canvas.text("Você está no modpack " + profileName(current) + ".", 130, 165, 0xFFF5F6FA);
		canvas.text("O servidor " + profileName(required) + " exige o modpack " + profileName(required) + ".", 130, 187, 0xFFF5F6FA);
		canvas.text("Ao confirmar, este jogo será fechado.", 130, 218, 0xFFF5F6FA);
		canvas.text("O novo modpack abrirá conectado ao lobby.", 130, 240, 0xFFF5F6FA);
		canvas.text("Depois, escolha o servidor pelo portal ou pela bússola.", 130, 262, 0xFFAD91FF);
		canvas.box(130, 310, 220, 34, 0xFF34264F, 0xFF7959FF); canvas.text("CANCELAR", 195, 322, 0xFFF5F6FA);
		canvas.box(490, 310, 220, 34, 0xFFB42460, 0xFFFFBC2E); canvas.text("CONFIRMAR TROCA", 535, 322, 0xFFFFBC2E);
	}
	/**
	 * Returns 0 for the cancel button, 1 for the confirm button and -1 elsewhere, using the boxes
	 * confirmPack draws: y 310 to 343, x 130 to 349 or 490 to 709; for example, (500, 320) gives
	 * 1.
	 */
	public static int confirmHit(int x, int y) {
		if (y < 310 || y >= 344) return -1; if (x >= 130 && x < 350) return 0; return x >= 490 && x < 710 ? 1 : -1;
	}
	/**
	 * Strips formatting codes, then treats a label as the hub's own if it starts with one of the
	 * fixed names, equals the portal caption, or equals any snapshot server's name or status; for
	 * example, §6Orion Station cleans to Orion Station and matches.
	 */
	public static boolean ownedLabel(String label, JsonObject snapshot) {
		String clean = label.replaceAll("§.", "");
		if (clean.startsWith("Lyra") || clean.startsWith("Orion") || clean.startsWith("Astra") || clean.startsWith("Eng. Astra") || clean.startsWith("Atlas") || clean.equals("Portal  •  Bússola")) return true;
		// When a snapshot is given, it must have a servers array whose entries hold name and
		// status, or this throws.
		if (snapshot != null) for (JsonElement item : snapshot.getAsJsonArray("servers")) {
			JsonObject server = item.getAsJsonObject();
			if (clean.equals(server.get("name").getAsString()) || clean.equals(server.get("status").getAsString())) return true;
		}
		return false;
	}
	/**
	 * The smaller factor keeps the whole surface on screen: 1680 by 720 gives min(2.0, 1.5) = 1.5.
	 */
	public static float menuScale(int width, int height) { return Math.min(width / 840.0F, height / 480.0F); }
	/**
	 * Returns 100 to 103 for the four tabs, or 0 to 4 for a server card on page 0, using the
	 * geometry menu draws; for example, (420, 320) falls in card 4 at x 418 to 607, y 317 to 426.
	 */
	public static int hit(int x, int y, int page) {
		for (int i = 0; i < 4; i++) if (x >= 26 && x < 181 && y >= 238 + i * 43 && y < 270 + i * 43) return 100 + i;
		if (page == 0) for (int i = 0; i < 5; i++) {
			int px = 220 + i % 3 * 198, py = 198 + i / 3 * 119;
			if (x >= px && x < px + 190 && y >= py && y < py + 110) return i;
		}
		return -1;
	}
	/**
	 * Uses the roster size when it is an array, else legacyCount.
	 */
	public static int rosterCount(JsonObject snapshot, int legacyCount) { return snapshot.has("roster") && snapshot.get("roster").isJsonArray() ? snapshot.getAsJsonArray("roster").size() : legacyCount; }
	/**
	 * page must be 0 to 3 because it indexes the tab titles; with a null snapshot only a waiting
	 * message follows the banner.
	 */
	public static void menu(Canvas canvas, JsonObject snapshot, int page, int mouseX, int mouseY) {
		canvas.image("background", 0, 0, 840, 480); canvas.rect(0, 0, 840, 480, 0xB8100B1F);
		canvas.box(12, 12, 816, 456, 0xEA100B1F, 0xFF7959FF); canvas.image("logo", 30, 25, 120, 120);
		canvas.text("COSMIC NEXUS", 30, 163, 0xFFFFBC2E); canvas.text("UMA REDE.", 30, 183, 0xFFF5F6FA); canvas.text("VÁRIOS MUNDOS.", 30, 196, 0xFFF5F6FA);
		String[] tabs = { "DESTINOS", "EVENTOS", "MEU PERFIL", "A REDE" };
		for (int i = 0; i < tabs.length; i++) { int y = 238 + i * 43; boolean hot = mouseX >= 26 && mouseX < 181 && mouseY >= y && mouseY < y + 32;
			canvas.box(26, y, 155, 32, i == page ? 0xFFB42460 : hot ? 0xFF34264F : 0xFF1B1533, i == page ? 0xFFFFBC2E : 0xFF7959FF); canvas.text(tabs[i], 38, y + 12, 0xFFF5F6FA); }
		canvas.rect(199, 26, 1, 425, 0xFF7959FF); canvas.text("INFINITYHUB  /  " + tabs[page], 220, 35, 0xFFFFBC2E); canvas.text("Escolha sua próxima experiência", 220, 53, 0xFFF5F6FA);
		canvas.image("banner", 220, 76, 586, 106); canvas.rect(220, 76, 586, 106, 0x50100B1F);
		if (snapshot == null) { canvas.text("Aguardando dados do lobby…", 240, 216, 0xFFF5F6FA); return; }
		if (page == 0) { JsonArray servers = snapshot.getAsJsonArray("servers");
			// Cards fill a three-column grid, column i%3 and row i/3, matching hit.
			for (int i = 0; i < servers.size(); i++) { JsonObject server = servers.get(i).getAsJsonObject(); int x = 220 + i % 3 * 198, y = 198 + i / 3 * 119;
				boolean hot = mouseX >= x && mouseX < x + 190 && mouseY >= y && mouseY < y + 110; canvas.box(x, y, 190, 110, hot ? 0xFF35224B : 0xFF1B1533, hot ? 0xFFFFBC2E : 0xFF7959FF);
				canvas.text(server.get("name").getAsString(), x + 12, y + 12, 0xFFFFBC2E); canvas.text("Minecraft " + server.get("version").getAsString(), x + 12, y + 30, 0xFFD4CAE8);
				// Status text is trimmed to 166 pixels, leaving a 12-pixel margin on each side of
				// the 190-pixel card.
				canvas.text(canvas.trim(server.get("status").getAsString(), 166), x + 12, y + 48, 0xFFF5F6FA); canvas.rect(x + 12, y + 77, 166, 21, 0xFFB42460); canvas.text("VER ACESSO", x + 53, y + 84, 0xFFF5F6FA); }
		} else if (page == 1) { canvas.text("EVENTOS DA REDE", 235, 210, 0xFFFFBC2E); canvas.text("A programação será anunciada nos canais oficiais.", 235, 239, 0xFFF5F6FA); }
		else if (page == 2) { canvas.text("SEU PERFIL NO LOBBY", 235, 210, 0xFFFFBC2E); canvas.text(snapshot.get("player").getAsString(), 235, 239, 0xFFF5F6FA); canvas.text("Vinculação com o perfil da rede ainda em preparação.", 235, 263, 0xFFD4CAE8); }
		else { canvas.text("UMA REDE. VÁRIOS SERVIDORES.", 235, 210, 0xFFFFBC2E); canvas.text("hubnetwork.example", 235, 239, 0xFFF5F6FA); canvas.text("Use a bússola e os terminais para explorar a rede.", 235, 263, 0xFFD4CAE8); }
		canvas.text("ESC  /  VOLTAR AO NEXUS", 620, 447, 0xFFD4CAE8);
	}
	/**
	 * Outlines the chat history from 7 pixels above its top to 4 below chatBottom, and the input
	 * line along the bottom of the screen.
	 */
	public static void chatFrame(Canvas canvas, int width, int height, int chatWidth, int chatBottom, int chatHeight) {
		// Clamped to the screen: chatBottom 200 and chatHeight 90 give top 103, and right never
		// passes width minus 3.
		int top = Math.max(4, chatBottom - chatHeight - 7), right = Math.min(width - 3, chatWidth + 2), color = 0xFF31D5F0;
		canvas.rect(2, top, right - 2, 1, color); canvas.rect(2, chatBottom + 4, right - 2, 1, color); canvas.rect(2, top, 1, chatBottom - top + 5, color); canvas.rect(right - 1, top, 1, chatBottom - top + 5, color);
		// Branded header above the chat, drawn only when there is room for it
		int header = Math.max(2, top - 34);
		// Example: top 103 gives header 69, a 34-pixel gap, so the tagline is also drawn; top 30
		// gives header 2, a 28-pixel gap, logo and title only; top 15 leaves 13 pixels and no
		// header.
		if (top - header >= 18) {
			// The box stops 3 pixels short of the frame's top edge.
			canvas.box(2, header, Math.min(chatWidth, 236), top - header - 3, 0xF20D111B, 0xFFFFCB78);
			canvas.image("logo", 7, header + 4, 22, 22); canvas.text("INFINITYCRAFT", 34, header + 5, 0xFFFFCB78);
			if (top - header >= 30) canvas.text("Uma rede. Vários servidores.", 34, header + 18, 0xFFABB8D0);
		}
		// Frame around the chat input line
		canvas.rect(2, height - 15, width - 4, 1, color); canvas.rect(2, height - 2, width - 4, 1, color); canvas.rect(2, height - 15, 1, 14, color); canvas.rect(width - 3, height - 15, 1, 14, color);
	}
	/**
	 * Never enlarges: a 360 by 420 GUI gives min(0.75, 1.0) = 0.75.
	 */
	public static float hudScale(int guiWidth, int guiHeight) { return Math.min(1.0F, Math.min(guiWidth / 480.0F, guiHeight / 420.0F)); }
	/**
	 * Works in unscaled units: guiHeight 300 at scale 0.75 is 400 tall, minus the 158-pixel panel
	 * and a 45-pixel margin, giving 197; the result is at least 8.
	 */
	public static int hudTop(int guiHeight, float scale) { return Math.max(8, (int) (guiHeight / scale) - 158 - 45); }
	/**
	 * snapshot must not be null; server rows start at y 62 and step 15, so five rows end above the
	 * footer at 145.
	 */
	public static void hud(Canvas canvas, JsonObject snapshot, int onlineRoster) {
		canvas.box(0, 0, 210, 158, 0xE6111525, 0xFF34405C);
		canvas.image("logo", 8, 7, 30, 30); canvas.text("INFINITYCRAFT", 45, 10, 0xFFFFCB78); canvas.text("COSMIC NEXUS", 45, 23, 0xFFBB98ED);
		canvas.text("No lobby: " + onlineRoster + "  /  TAB: rede", 10, 44, 0xFF73D5E8);
		JsonArray servers = snapshot.getAsJsonArray("servers");
		for (int i = 0; i < servers.size(); i++) { JsonObject server = servers.get(i).getAsJsonObject(); int y = 62 + i * 15;
			canvas.text(server.get("name").getAsString(), 10, y, 0xFFFFCB78); canvas.text(canvas.trim(server.get("status").getAsString(), 115), 90, y, 0xFFECF0FA); }
		canvas.text("/L local   /G global", 10, 145, 0xFF73D5E8);
	}
	public static void tab(Canvas canvas, JsonObject snapshot, List<String> legacyOnline, List<String> latencies, int tabPage) {
		// A roster key that is not an array yields an empty list; legacy names are used only when
		// the key is absent.
		JsonArray roster = snapshot.has("roster") && snapshot.get("roster").isJsonArray() ? snapshot.getAsJsonArray("roster") : new JsonArray();
		if (!snapshot.has("roster")) for (String name : legacyOnline) { JsonObject player = new JsonObject(); player.addProperty("name", name); player.addProperty("prefix", ""); player.addProperty("server", "Lobby"); roster.add(player); }
		int perPage = 16;
		// Pages hold 16 players: 33 players give (33 + 15) / 16 = 3 pages, tabPage 5 clamps to 2,
		// and an empty roster still shows one page.
		int totalPages = Math.max(1, (roster.size() + perPage - 1) / perPage), safePage = Math.max(0, Math.min(tabPage, totalPages - 1));
		canvas.box(0, 0, 650, 326, 0xF2111525, 0xFFFFCB78); canvas.image("logo", 18, 10, 44, 44);
		canvas.text("INFINITYCRAFT", 73, 16, 0xFFFFCB78); canvas.text("COSMIC NEXUS  /  Uma rede. Vários servidores.", 73, 34, 0xFFABB8D0);
		canvas.box(14, 65, 622, 207, 0xFF192337, 0xFF34405C); canvas.text("JOGADORES ONLINE NA REDE (" + roster.size() + ")", 25, 77, 0xFF73D5E8);
		for (int index = 0; index < perPage && safePage * perPage + index < roster.size(); index++) {
			// Two columns of eight: index / 8 picks the column, index % 8 the row.
			JsonObject player = roster.get(safePage * perPage + index).getAsJsonObject(); int x = 25 + index / 8 * 308, y = 100 + index % 8 * 19;
			// Ampersand codes in prefixes become section signs so they render as formatting.
			String prefix = player.has("prefix") ? player.get("prefix").getAsString().replace('&', '§') : "";
			canvas.text(canvas.trim(prefix + player.get("name").getAsString(), 205), x, y, 0xFFECF0FA);
			canvas.text(canvas.trim(player.get("server").getAsString(), 76), x + 218, y, 0xFF73D5E8);
		}
		canvas.rect(14, 282, 622, 1, 0xFF34405C); canvas.text("hubnetwork.example", 19, 294, 0xFF73D5E8);
		canvas.text("Discord / discord.gg/example", 370, 294, 0xFFBB98ED);
		canvas.text("PgUp / PgDn  /  Página " + (safePage + 1) + " / " + totalPages, 235, 312, 0xFFABB8D0);
	}
}

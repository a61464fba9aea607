/*
 * Carries a JSON snapshot over messages that must stay under 16000 bytes. encode sends small
 * snapshots as they are and splits larger ones into Base64 pieces, each wrapped in a part object.
 * Receiver rebuilds those parts for one connection at a time, keeping a single sequence in
 * progress. It returns the snapshot only after every index has arrived and the result passes
 * schema checks.
 */
package br.com.lorrotra.hubui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** Splits large hub snapshots into Base64 parts and reassembles them. */
public final class HubSnapshotWire {
	public static final int MAX_BYTES = 16000, MAX_TOTAL = 2 * 1024 * 1024, CHUNK = 12000;
	/**
	 * Snapshots over MAX_TOTAL throw; for example, 30000 bytes of JSON become 40000 Base64
	 * characters, sent as 4 parts, the last holding 4000.
	 */
	public static List<byte[]> encode(JsonObject snapshot, long sequence) {
		byte[] full = snapshot.toString().getBytes(StandardCharsets.UTF_8);
		if (full.length > MAX_TOTAL) throw new IllegalArgumentException("Snapshot too large");
		if (full.length < MAX_BYTES) return Collections.singletonList(full);
		String encoded = Base64.getEncoder().encodeToString(full);
		int count = (encoded.length() + CHUNK - 1) / CHUNK; List<byte[]> parts = new ArrayList<byte[]>();
		for (int i = 0; i < count; i++) {
			JsonObject part = new JsonObject(); part.addProperty("snapshotPart", 2);
			part.addProperty("sequence", sequence); part.addProperty("index", i);
			part.addProperty("count", count);
			part.addProperty("data", encoded.substring(i * CHUNK, Math.min(encoded.length(), (i + 1) * CHUNK)));
			byte[] raw = part.toString().getBytes(StandardCharsets.UTF_8);
			// The part's JSON overhead must still keep each message under MAX_BYTES.
			if (raw.length >= MAX_BYTES) throw new IllegalStateException("Part too large"); parts.add(raw);
		}
		return parts;
	}

	public static final class Receiver {
		private Object connection; private long sequence = -1L; private String[] chunks;
		private int received, total; private long started;
		/**
		 * Returns the finished snapshot, or null while waiting or on bad input; a message without
		 * snapshotPart passes through unchanged and discards any partial assembly, and a different
		 * source object resets all state.
		 */
		public synchronized JsonObject accept(JsonObject message, Object source, long now) {
			if (connection != source) { connection = source; clear(); sequence = -1L; }
			if (!message.has("snapshotPart")) { clear(); return message; }
			try {
				if (message.get("snapshotPart").getAsInt() != 2) return null;
				long seq = message.get("sequence").getAsLong(); int index = message.get("index").getAsInt();
				int count = message.get("count").getAsInt(); String data = message.get("data").getAsString();
				// Older sequences are dropped; 234 parts of 12000 characters is the smallest count
				// that covers the Base64 length of MAX_TOTAL.
				if (seq < 0 || seq < sequence || count < 2 || count > 234 || index < 0 || index >= count
				 || data.length() > CHUNK || !data.matches("[A-Za-z0-9+/]*={0,2}")) return null;
				if (seq > sequence) { clear(); sequence = seq; chunks = new String[count]; started = now; }
				// All parts must agree on count, and an assembly expires after 10000 ms or if the
				// clock goes backwards.
				if (chunks == null || chunks.length != count || now - started > 10000 || now < started) { clear(); return null; }
				// An identical duplicate is ignored, but conflicting data for the same index
				// discards the assembly.
				if (chunks[index] != null) { if (!chunks[index].equals(data)) clear(); return null; }
				// 2796204 is the Base64 length of MAX_TOTAL bytes
				chunks[index] = data; received++; if ((total += data.length()) > 2796204) { clear(); return null; }
				if (received != count) return null;
				StringBuilder encoded = new StringBuilder(total); for (String piece : chunks) encoded.append(piece); clear();
				byte[] raw = Base64.getDecoder().decode(encoded.toString()); if (raw.length > MAX_TOTAL) return null;
				JsonObject snapshot = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
				// Requires schema 1, exactly five servers and at most 4096 roster entries; a
				// missing field throws and is caught below.
				if (snapshot.has("action") || snapshot.has("snapshotPart") || snapshot.get("schema").getAsInt() != 1
				 || snapshot.getAsJsonArray("servers").size() != 5 || snapshot.getAsJsonArray("roster").size() > 4096) return null;
				return snapshot;
			} catch (RuntimeException ignored) { clear(); return null; }
		}
		private void clear() { chunks = null; received = 0; total = 0; }
	}
}

package br.com.lorrotra.hubui;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AdmissionClient {
	private AdmissionClient() {}
	/**
	 * Loopback ports registered by route; a port leaves this set, and nativeTargets, once the
	 * bridge reports it inactive or the check fails.
	 */
	private static final Set<Integer> nativePorts = Collections.synchronizedSet(new HashSet<Integer>());
	/**
	 * Maps each registered local port to the target port of the alias it was routed for.
	 */
	private static final Map<Integer, Integer> nativeTargets = new ConcurrentHashMap<Integer, Integer>();
	public static boolean enabled() { return Boolean.getBoolean("infinitycraft.hub.admission"); }
	/**
	 * Accepts a peer only if it is a loopback address on a port registered by route and the bridge
	 * confirms it is active; an inactive reply or any failure drops the port from both maps.
	 */
	public static boolean nativePeer(SocketAddress remote) {
		if (!enabled() || !(remote instanceof InetSocketAddress)) return false;
		InetSocketAddress address = (InetSocketAddress) remote;
		// getAddress is null for an unresolved address, so it is rejected before the loopback
		// test.
		if (address.getAddress() == null || !address.getAddress().isLoopbackAddress() || !nativePorts.contains(address.getPort())) return false;
		try {
			JsonObject body = new JsonObject(); body.addProperty("port", address.getPort());
			// A missing or non-boolean active field throws and falls through to the removal below,
			// as does any bridge error.
			if (call("native-peer", body).get("active").getAsBoolean()) return true;
		} catch (Exception ignored) {}
		// The local bridge no longer knows this port, so forget the route
		nativePorts.remove(address.getPort()); nativeTargets.remove(address.getPort()); return false;
	}
	/**
	 * Also requires the port's recorded target to match the destination, so a route made for one
	 * alias is not accepted for another; for example, a port routed for aedf1 records 26540, and
	 * checking it against aedf3 expects 26539 and returns false without contacting the bridge.
	 */
	public static boolean nativePeer(SocketAddress remote, String destination) {
		if (!(remote instanceof InetSocketAddress)) return false;
		Integer target = nativeTargets.get(((InetSocketAddress) remote).getPort());
		// Same alias-to-port table as route; unknown destinations give 0, which fails the check.
		int expected = "aedf1".equals(destination) ? 26540 : "aedf3".equals(destination) ? 26539 : "atm10sky".equals(destination) ? 26541 : 0;
		return expected != 0 && target != null && target == expected && nativePeer(remote);
	}
	/**
	 * Uses reflection to walk manager's class and superclasses, replacing each non-static
	 * SocketAddress field that equals peer with an address on the routed target port; returns true
	 * if at least one field now holds it.
	 */
	public static boolean restorePresentationPeer(Object manager, SocketAddress peer) {
		if (manager == null || !nativePeer(peer)) return false;
		Integer target = nativeTargets.get(((InetSocketAddress) peer).getPort());
		// The port can be removed by another thread between the check above and this lookup.
		if (target == null) return false;
		try {
			InetSocketAddress replacement = new InetSocketAddress("203.0.113.10", target);
			boolean changed = false;
			// Replace every instance field that still points at the local bridge address
			for (Class<?> type = manager.getClass(); type != null && type != Object.class; type = type.getSuperclass())
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || !SocketAddress.class.isAssignableFrom(field.getType())) continue;
					field.setAccessible(true);
					// Reading the field back confirms the write took effect; changed stays false
					// when no field matched.
					if (peer.equals(field.get(manager))) { field.set(manager, replacement); changed |= replacement.equals(field.get(manager)); }
				}
			return changed;
		} catch (Exception ignored) { return false; }
	}
	/**
	 * POSTs body as JSON to the bridge's operation path with the session nonce header and returns
	 * the reply parsed as an object; port and nonce come from system properties and must be 1 to 5
	 * digits and 64 lowercase hex characters, otherwise it throws before connecting.
	 */
	private static JsonObject call(String operation, JsonObject body) throws IOException {
		String port = System.getProperty("infinitycraft.hub.bridge.port", "");
		String nonce = System.getProperty("infinitycraft.hub.bridge.nonce", "");
		if (!enabled() || !port.matches("[0-9]{1,5}") || !nonce.matches("[a-f0-9]{64}")) throw new IOException("Admission session unavailable");
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + operation).openConnection();
		// Short timeouts keep a stalled bridge from holding the caller: 1 second to connect, 2.5
		// seconds per read.
		connection.setConnectTimeout(1000); connection.setReadTimeout(2500); connection.setRequestMethod("POST");
		connection.setRequestProperty("X-Infinity-Session", nonce); connection.setDoOutput(true);
		try {
			byte[] request = body.toString().getBytes("UTF-8"); connection.setFixedLengthStreamingMode(request.length);
			try (OutputStream output = connection.getOutputStream()) { output.write(request); }
			if (connection.getResponseCode() != 200) throw new IOException("Admission session refused");
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try (InputStream input = connection.getInputStream()) {
				byte[] buffer = new byte[512]; int count;
				while ((count = input.read(buffer)) != -1) {
					// The reply is capped at 2048 bytes: after 1800 bytes, a full 512-byte read
					// would make 2312 and aborts.
					if (output.size() + count > 2048) throw new IOException("Reply too large"); output.write(buffer, 0, count);
				}
			}
			// Malformed or non-object JSON raises a runtime exception, rethrown as IOException;
			// the connection is disconnected in every case.
			return new JsonParser().parse(new String(output.toByteArray(), "UTF-8")).getAsJsonObject();
		} catch (RuntimeException ex) { throw new IOException("Invalid admission reply", ex);
		} finally { connection.disconnect(); }
	}
	/**
	 * Accepts only 300 to 600 letters, digits, underscores or hyphens, returned with the ICKEY1:
	 * prefix as ASCII bytes; anything else gives null.
	 */
	private static byte[] encodeKey(String value) throws IOException {
		return value.matches("[A-Za-z0-9_-]{300,600}") ? ("ICKEY1:" + value).getBytes("US-ASCII") : null;
	}
	/**
	 * Cached encoded key; the loading flag and retry time below are read and written only under
	 * the class lock.
	 */
	private static volatile byte[] registration;
	private static boolean registrationLoading; private static long registrationRetry;
	/**
	 * Returns a copy of the key, first trying the infinitycraft.hub.admission.key property on each
	 * call; when that fails, starts at most one background fetch and returns null until a key is
	 * cached.
	 */
	public static synchronized byte[] registration() {
		if (!enabled()) return null;
		if (registration != null) return registration.clone();
		try { registration = encodeKey(System.getProperty("infinitycraft.hub.admission.key", "")); }
		catch (IOException ignored) {}
		if (registration != null) return registration.clone();
		// After a failed fetch, calls within the next 10000 ms return null without starting
		// another thread.
		if (registrationLoading || System.currentTimeMillis() < registrationRetry) return null;
		registrationLoading = true;
		// Fetch the key from the local bridge in the background and retry no sooner than 10 seconds later
		Thread worker = new Thread(new Runnable() { public void run() {
			byte[] loaded = null; try { loaded = encodeKey(call("admission-key", new JsonObject()).get("key").getAsString()); } catch (Exception ignored) {}
			// Stored under the same lock registration() holds; a failed fetch leaves null, which
			// lets the next call after the retry time try again.
			synchronized (AdmissionClient.class) { registration = loaded; registrationLoading = false; registrationRetry = System.currentTimeMillis() + 10000L; }
		}}, "InfinityCraft-Admission-Key"); worker.setDaemon(true); worker.start(); return null;
	}
	/**
	 * Unknown aliases and a missing ticket throw before any bridge call; a port outside 1024 to
	 * 65535 throws and registers nothing.
	 */
	public static int route(JsonObject body, String alias) throws IOException {
		int target = "aedf1".equals(alias) ? 26540 : "aedf3".equals(alias) ? 26539 : "atm10sky".equals(alias) ? 26541 : 0;
		if (target == 0) throw new IOException("Invalid native profile");
		if (!body.has("ticket")) throw new IOException("Volte ao lobby para autorizar a entrada.");
		JsonObject request = new JsonObject(); request.addProperty("ticket", body.get("ticket").getAsString());
		request.addProperty("destination", alias);
		int local = call("native-route", request).get("port").getAsInt();
		if (local < 1024 || local > 65535) throw new IOException("Invalid local route");
		// The target is stored before the port is marked native, so a reader that finds the port
		// in nativePorts can also find its target.
		nativeTargets.put(local, target); nativePorts.add(local); return local;
	}
}

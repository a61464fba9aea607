/*
 * Sends one destination string as an HTTP POST to a bridge on the loopback address, using a port
 * and session token read from system properties. If a setting is unset or malformed, nothing is
 * sent and nothing is printed; every other failure only prints the exception class name to
 * standard error.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HubLaunchRequest {
   // Asks the local launcher bridge to switch to the given destination.
   static void send(String destination) {
      String port = System.getProperty("infinitycraft.hub.bridge.port", "");
      String token = System.getProperty("infinitycraft.hub.bridge.nonce", "");
      // The port must be one to five digits and the token exactly 64 lowercase hex characters.
      if (!port.matches("[0-9]{1,5}") || !token.matches("[a-f0-9]{64}")) {
         return;
      }

      HttpURLConnection connection = null;

      try {
         connection = (HttpURLConnection)(new URL("http://127.0.0.1:" + port + "/destination")).openConnection();
         // Both timeouts are 1.5 seconds, which bounds how long this synchronous call can block
         // its caller.
         connection.setConnectTimeout(1500);
         connection.setReadTimeout(1500);
         connection.setRequestMethod("POST");
         connection.setRequestProperty("X-Infinity-Session", token);
         connection.setDoOutput(true);
         try (OutputStream body = connection.getOutputStream()) {
            body.write(destination.getBytes("US-ASCII"));
         }

         // Only status 202 counts as accepted.
         int status = connection.getResponseCode();
         if (status != 202) {
            throw new IOException("Launcher refused destination");
         }
      } catch (Exception error) {
         System.err.println("[InfinityHub] troca de modpack indisponível: " + error.getClass().getSimpleName());
      } finally {
         // The connection is released on every path, accepted or not.
         if (connection != null) connection.disconnect();
      }
   }
}

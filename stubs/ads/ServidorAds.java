/* Stand-in for the ads server (ads-server.example): serves the JSON files and images under stubs/ads
 * over HTTPS on 127.0.0.1:443. The tests and the start run start it; the hosts file stubs/ads/hosts, given
 * to the JVM with -Djdk.net.hosts.file, points ads-server.example at this machine. Its certificate is the
 * one that the build makes with keytool, given to the JVM as both key store and trust store. */
package ads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public class ServidorAds {
	public static void arrancar() throws IOException, GeneralSecurityException {
		HttpsServer servidor;
		try {
			servidor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (BindException e) {
			return; // already up: each Robolectric sandbox loads this class anew
		}
		final File raiz = new File("stubs");
		servidor.createContext("/ads/", new HttpHandler() {
			@Override
			public void handle(HttpExchange intercambio) throws IOException {
				File archivo = new File(raiz, intercambio.getRequestURI().getPath());
				if (!archivo.isFile()) {
					intercambio.sendResponseHeaders(404, -1);
				} else {
					String nombre = archivo.getName();
					intercambio.getResponseHeaders().set("Content-Type", nombre.endsWith(".json") ? "application/json"
							: nombre.endsWith(".png") ? "image/png" : "text/html");
					byte[] datos = Files.readAllBytes(archivo.toPath());
					intercambio.sendResponseHeaders(200, datos.length);
					intercambio.getResponseBody().write(datos);
				}
				intercambio.close();
			}
		});
		servidor.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		servidor.start();
	}
}

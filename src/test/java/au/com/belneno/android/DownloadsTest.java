/*
 * Checks FileDownloader and StoreListUpdater against an HTTP server that is started on a free port
 * before each test and stopped after it. The server answers /SM-310.jpg with five bytes and
 * /stores with two pipe-separated store rows; any other path gets a 404 with no body. After each
 * download starts, the main looper is idled so the inline background task and its callback finish
 * before results are read.
 */
package au.com.belneno.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import au.com.belneno.android.asyc.FileDownloader;
import au.com.belneno.android.asyc.StoreListUpdater;
import au.com.belneno.android.data.utilities.DataBaseHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The downloads, against a server on this machine: the code's own addresses are elsewhere.
 */
public class DownloadsTest extends AppTestBase {

	private static final byte[] PICTURE = { 1, 2, 3, 4, 5 };
	private static final String STORES = "11|Test Store|1 Test Road|Hobart|TAS|7000|Australia|03 5550 0111|NULL|147.32|-42.88|3\r\n"
			+ "12|Second Store|2 Test Road|Launceston|TAS|7250|Australia|03 5550 0112|NULL|147.13|-41.43|16\r\n";

	private HttpServer server;
	private String address;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and address is built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.equals("/SM-310.jpg") ? PICTURE
					: path.equals("/stores") ? STORES.getBytes(StandardCharsets.UTF_8) : null;
			// A length of -1 sends no body, which the 404 case needs. A positive length must equal
			// the bytes then written.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private File download(String url) {
		// The lambda stores the file in a one-element array; the entry stays null if the listener
		// never fires.
		final File[] result = new File[1];
		FileDownloader downloader = new FileDownloader();
		downloader.setOnDownloadCompleteListener(file -> result[0] = file);
		downloader.download(url, "SM-310.jpg");
		idle();
		return result[0];
	}

	@Test
	public void fileDownloaderWritesTheFileItFetched() throws Exception {
		File file = download(address + "SM-310.jpg");
		assertEquals(new File(app().getFilesDir(), "SM-310.jpg"), file);
		assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void fileDownloaderWritesNothingWhenTheDownloadFails() throws Exception {
		// With the server stopped the connection fails, and the file handed to the listener must
		// not exist.
		stopServer();
		assertFalse(download(address + "SM-310.jpg").exists());
		startServer();
		// A good download comes first, then a 404 for the same file name. The earlier picture must
		// still be intact, so a failed download leaves an existing file alone.
		download(address + "SM-310.jpg");
		File file = download(address + "missing");
		assertArrayEquals(PICTURE, Files.readAllBytes(file.toPath()));
	}

	private static String storeNames() {
		Cursor c = DataBaseHelper.getHelper().getStores();
		StringBuilder names = new StringBuilder();
		while (c.moveToNext()) {
			// Column 1 holds the store name, so names are collected in the order the query returns
			// them.
			names.append(c.getString(1)).append(';');
		}
		c.close();
		return names.toString();
	}

	@Test
	public void storeListUpdaterReplacesTheStores() {
		new StoreListUpdater().update(address + "stores");
		idle();
		assertEquals("Test Store;Second Store;", storeNames());
	}

	@Test
	public void storeListUpdaterKeepsTheStoresWhenTheDownloadFails() {
		// The stores shipped with the app are read first and serve as the baseline for two
		// failures: a 404 and a refused connection.
		String shipped = storeNames();
		new StoreListUpdater().update(address + "missing");
		idle();
		assertEquals(shipped, storeNames());
		stopServer();
		new StoreListUpdater().update(address + "stores");
		idle();
		assertEquals(shipped, storeNames());
	}
}

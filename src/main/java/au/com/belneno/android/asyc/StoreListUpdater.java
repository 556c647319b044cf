package au.com.belneno.android.asyc;

import android.os.AsyncTask;

import au.com.belneno.android.data.utilities.DataBaseHelper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Downloads the store list on a background task and, when content came, replaces the stores in the
 * database with it. A failed download leaves the stores as they are.
 */
public class StoreListUpdater {

	public void update(String url) {
		new StoreListUpdaterTask().execute(url);
	}

	class StoreListUpdaterTask extends AsyncTask<String, Void, Void> {

		protected Void doInBackground(String... args) {

			ByteArrayBuffer buffer = getBufferFromWeb(args[0]);

			if (buffer != null && buffer.length() > 0) {
				DataBaseHelper.getHelper().updateStoreList(buffer);
			}
			return null;
		}

		// Downloads the given URL, or returns null when that fails or answers with an error
		private ByteArrayBuffer getBufferFromWeb(String uri) {

			InputStream is = null;

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = httpClient.execute(new HttpGet(uri));
				// An error page is no store list
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return null;
				}
				is = httpResponse.getEntity().getContent();

				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current;

				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				return baf;

			} catch (IOException ioe) {
				return null;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					// Do nothing. It's alright if the stream is already closed.
				}
			}
		}
	}
}

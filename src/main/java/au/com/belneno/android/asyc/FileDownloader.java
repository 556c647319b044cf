package au.com.belneno.android.asyc;

import android.os.AsyncTask;

import au.com.belneno.android.SeikoAust;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Downloads a URL into a file in the app's internal files directory on a background task and
 * reports the file to one listener on the UI thread.
 */
public class FileDownloader {

	private OnDownloadCompleteListener listener = null;

	public void download(String url, String fileName) {

		FileDownloaderTask task = new FileDownloaderTask();
		// Each call needs a new task, since an AsyncTask can run only once. The array order of
		// url, then file name, is what doInBackground reads.
		task.execute(new String[] { url, fileName });
	}

	public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener) {
		this.listener = listener;
	}

	public interface OnDownloadCompleteListener {

		void OnDownloadComplete(File file);
	}

	class FileDownloaderTask extends AsyncTask<String, Void, File> {

		// Actual download method, run in the task thread
		protected File doInBackground(String... args) {

			// args comes from the execute() call: args[0] is the url, args[1]
			// the file name.
			return getFileFromWeb(args[0], args[1]);
		}

		// Once the file is downloaded the listener is notified in the UI
		// thread
		protected void onPostExecute(File file) {

			if (listener != null) {
				// The file is passed even when nothing was downloaded, so it may be absent or hold
				// earlier content.
				listener.OnDownloadComplete(file);
			}
		}

		// Downloads the given URL into the named file and returns the file.
		private File getFileFromWeb(String uri, String fileName) {

			// Create a file on disk that can host the downloaded content
			File file = new File(SeikoAust.getContext().getFilesDir().getPath(), fileName);

			// Get the content
			byte[] byteArray = getByteArrayFromWeb(uri);

			// If we received content, we write the byte array to the file
			// on disk.
			if (byteArray != null) {
				// Opening the stream truncates any existing file with the same name.
				try (FileOutputStream fos = new FileOutputStream(file)) {
					fos.write(byteArray);

					// if this fails the partly written file is deleted, so
					// no truncated copy is handed on
				} catch (IOException e) {

					e.printStackTrace();
					file.delete();
				}
			}

			// returns a valid file description (pointing to a valid disk
			// location) in all circumstances
			return file;
		}

		// Downloads the given URL and returns the content as a byte array
		private byte[] getByteArrayFromWeb(String uri) {

			InputStream is = null;
			byte[] byteArray = null;

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(uri);
				HttpResponse httpResponse;

				httpResponse = httpClient.execute(httpGet);
				// An error status brings an error page, not the file, so nothing is written.
				if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					return null;
				}
				HttpEntity httpEntity = httpResponse.getEntity();
				is = httpEntity.getContent();

				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current;

				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}

				byteArray = baf.toByteArray();

			} catch (IOException ioe) {

				// A null result makes getFileFromWeb skip writing, leaving any previous file
				// untouched.
				byteArray = null;

			} catch (Exception e) {

				e.printStackTrace();

			} finally {

				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {

					// Do nothing. It's alright if the stream is already closed.
				}
			}

			return byteArray;
		}
	}
}

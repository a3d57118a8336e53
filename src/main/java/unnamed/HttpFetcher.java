/*
 * Sends a blocking HTTP POST with no body and returns the whole response text, or null after
 * logging if any exception occurs. postRequest opens the connection and hands a buffered stream to
 * readStream, which reads it line by line and closes it.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpFetcher {

    private static final String TAG = "ahf";

    /**
     * Line breaks are rebuilt as '\n' after every line, so "a\r\nb" becomes "a\nb\n"; an
     * IOException mid-read returns the text read so far.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder response = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                response.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response.toString();
    }

    static public String postRequest(String url_Link) {
        StringBuilder builder;
        String message;
        try {
            URL url = new URL(url_Link);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            // getInputStream sends the request; an HTTP error status or a call on Android's main
            // thread raises an exception, so the method returns null.
            InputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            return readStream(inputStream);
        } catch (MalformedURLException e) {
            builder = new StringBuilder("MalformedURLException: ");
            message = e.getMessage();
        } catch (ProtocolException e) {
            builder = new StringBuilder("ProtocolException: ");
            message = e.getMessage();
        } catch (IOException e) {
            builder = new StringBuilder("IOException: ");
            message = e.getMessage();
        } catch (Exception e) {
            builder = new StringBuilder("Exception: ");
            message = e.getMessage();
        }
        // A null message is appended as "null", for example "IOException: null".
        Log.e(TAG, builder.append(message).toString());
        return null;
    }
}

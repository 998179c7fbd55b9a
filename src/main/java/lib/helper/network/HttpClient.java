/*
 * Blocking HTTP helper in which one call opens a connection, writes a form body for POST, checks
 * the status and reads the whole response as UTF-8 text. It runs on the calling thread, so on
 * Android the caller must keep it off the main thread.
 */
package lib.helper.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Talks to the app's server over HttpURLConnection.
 */
public class HttpClient {

    /**
     * A POST sends the params form-encoded in its body. Returns the response body; throws on a
     * failed connection or an HTTP error status.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Only the exact string "POST" gets a body; params is not read for any other method
            // and may then be null.
            if (method.equals("POST")) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair param : params) {
                    // A separator goes before every pair but the first: pairs a=1 and b="x y" give
                    // "a=1&b=x+y", since URLEncoder turns a space into "+".
                    if (form.length() > 0)
                        form.append('&');
                    form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body must be written before getResponseCode(), which sends the request and
                // reads the reply.
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }

            // Error statuses are thrown before reading, because getInputStream() itself fails for
            // them; a 404 becomes IOException "HTTP 404 from " plus the address.
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new IOException("HTTP " + code + " from " + url);

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read() signals the end of the stream with -1.
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and after every exception, so the connection is released on both
            // paths.
            connection.disconnect();
        }
    }
}

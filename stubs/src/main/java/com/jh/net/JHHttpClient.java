// Stand-in for the outside com.jh SDK, which no registry serves: a plain HTTP POST client.
package com.jh.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class JHHttpClient {
    private int connectTimeout;
    private int readTimeout;

    public void setConnectTimeout(int ms) {
        connectTimeout = ms;
    }

    public void setReadTimeout(int ms) {
        readTimeout = ms;
    }

    /** POSTs the form body to the URL and returns the response body as UTF-8 text. */
    public String request(String url, String postBody) throws JHUnsupportedEncodingException, JHNetIOException {
        try {
            byte[] body = postBody.getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() >= 400) {
                throw new JHNetIOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buf.write(chunk, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new JHUnsupportedEncodingException(e.getMessage());
        } catch (IOException e) {
            throw new JHNetIOException(e.getMessage());
        }
    }
}

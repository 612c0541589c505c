// Stand-in for the maker's HTTP library (com.renvenix.framework): a form POST that returns the reply body.
package com.renvenix.framework.network.http;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class HttpManager {

    private static HttpManager instance;

    private HttpManager() {
    }

    public static synchronized HttpManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /** POSTs the params (multipart when they hold files) and returns the body; CommException(-400) when unreachable. */
    public String request(String url, RequestParams params) throws CommException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            byte[] body;
            if (params != null && !params.files.isEmpty()) {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));
                for (Map.Entry<String, String> e : params.params.entrySet()) {
                    builder.addTextBody(e.getKey(), e.getValue(), org.apache.http.entity.ContentType.create("text/plain", "UTF-8"));
                }
                for (Map.Entry<String, File> e : params.files.entrySet()) {
                    builder.addPart(e.getKey(), new FileBody(e.getValue()));
                }
                HttpEntity entity = builder.build();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                entity.writeTo(buf);
                body = buf.toByteArray();
                conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
            } else {
                StringBuilder sb = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.params.entrySet()) {
                        if (sb.length() > 0) {
                            sb.append('&');
                        }
                        sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
                body = sb.toString().getBytes("UTF-8");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String reply = in == null ? "" : new String(readBytes(in), "UTF-8");
            if (status >= 400) {
                throw new CommException(status, reply);
            }
            return reply;
        } catch (IOException e) {
            throw new CommException(-400, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Reads in to its end and closes it. */
    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}

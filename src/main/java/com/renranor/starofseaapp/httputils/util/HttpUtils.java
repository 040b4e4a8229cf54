package com.renranor.starofseaapp.httputils.util;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 网络请求工具类：调用阿里云API市场等HTTP接口
 * <p>
 * The system property {@link #BASE_URL_PROPERTY}, when set (e.g. "http://127.0.0.1:18081"),
 * replaces the scheme and host of every request, so the tools can be pointed at a local stand-in;
 * the host the caller gave then travels in the "X-Original-Host" header. Unset, requests go to the
 * host the caller gives.
 */
public class HttpUtils {

    /** Setting that replaces scheme and host of every request. */
    public static final String BASE_URL_PROPERTY = "starofsea.webapi.url";

    /**
     * The connection manager is built here, with TLS from the platform's own socket factory, because
     * httpclient's default one cannot load where an older org.apache.http.conn.ssl (Android's
     * legacy classes) comes first on the class path.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create()
                            .register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .register("https", new TlsSocketFactory())
                            .build()))
            .setDefaultRequestConfig(RequestConfig.custom()
                    .setConnectTimeout(10000)
                    .setSocketTimeout(15000)
                    .build())
            .build();

    /**
     * GET 请求
     *
     * @param host    协议和主机，如 "https://jisukdcx.market.alicloudapi.com"
     * @param path    路径，如 "/express/query"
     * @param method  请求方法（本方法只发 GET）
     * @param headers 请求头，可为 null
     * @param querys  查询参数，值按 UTF-8 编码，可为 null
     * @return the response, its body already read so the connection is free again
     */
    public static HttpResponse doGet(String host, String path, String method,
                                     Map<String, String> headers,
                                     Map<String, String> querys) throws Exception {
        // A null method is taken as GET. Any other method is refused before a request is made.
        if (method != null && !"GET".equalsIgnoreCase(method)) {
            throw new IllegalArgumentException("doGet sends GET requests only, not " + method);
        }
        HttpGet request = new HttpGet(buildUrl(host, path, querys));
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
        }
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty() && host != null) {
            request.addHeader("X-Original-Host", host);
        }
        // Closing the response returns the connection to the pool. The body is copied into memory
        // first so the caller can still read it afterwards.
        try (CloseableHttpResponse response = CLIENT.execute(request)) {
            BasicHttpResponse copy = new BasicHttpResponse(response.getStatusLine());
            copy.setHeaders(response.getAllHeaders());
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                ByteArrayEntity body = new ByteArrayEntity(EntityUtils.toByteArray(entity));
                // The content type and encoding are carried over so callers reading the charset or
                // encoding from the entity see the server's values.
                body.setContentType(entity.getContentType());
                body.setContentEncoding(entity.getContentEncoding());
                copy.setEntity(body);
            }
            return copy;
        }
    }

    private static String buildUrl(String host, String path, Map<String, String> querys)
            throws UnsupportedEncodingException {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // When the setting is present it wins over host, and host may then be null.
        StringBuilder url = new StringBuilder(base != null && !base.isEmpty() ? base : host);
        while (url.length() > 0 && url.charAt(url.length() - 1) == '/') {
            url.setLength(url.length() - 1);
        }
        if (path != null && !path.isEmpty()) {
            // A path without a leading slash gets one: "express/query" becomes
            // ".../express/query".
            url.append(path.startsWith("/") ? "" : "/").append(path);
        }
        if (querys != null && !querys.isEmpty()) {
            StringBuilder q = new StringBuilder();
            for (Map.Entry<String, String> e : querys.entrySet()) {
                // Entries with a null or empty key are skipped.
                if (e.getKey() == null || e.getKey().isEmpty()) {
                    continue;
                }
                if (q.length() > 0) {
                    q.append('&');
                }
                // Form encoding in UTF-8: "a b" becomes "a+b", and "中" becomes "%E4%B8%AD".
                q.append(URLEncoder.encode(e.getKey(), "UTF-8"));
                // A null value gives a bare key with no "=", e.g. {a=1, b=null} gives "a=1&b". The
                // order follows the map's iteration order.
                if (e.getValue() != null) {
                    q.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
            // If every key was skipped, q is empty and the URL ends in a bare "?".
            url.append('?').append(q);
        }
        return url.toString();
    }

    /** TLS sockets from the platform default factory, checking the server's name against its certificate. */
    private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

        @Override
        public Socket createSocket(HttpContext context) throws IOException {
            // This is a plain, unconnected socket; TLS is put on top only after connectSocket has
            // connected it.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // Uses the socket the pool passed in, else a new one.
            Socket s = socket != null ? socket : createSocket(context);
            if (localAddress != null) {
                s.bind(localAddress);
            }
            // connectTimeout is in milliseconds, and 0 waits without limit.
            s.connect(remoteAddress, connectTimeout);
            // The host name, not the resolved address, is passed down so that the certificate is
            // checked against the name the caller used.
            return createLayeredSocket(s, host.getHostName(), remoteAddress.getPort(), context);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
            // autoClose true: closing the TLS socket also closes the plain socket beneath it.
            SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
            SSLParameters params = ssl.getSSLParameters();
            // Without "HTTPS" endpoint identification, an SSLSocket does not match the host name
            // against the certificate.
            params.setEndpointIdentificationAlgorithm("HTTPS");
            ssl.setSSLParameters(params);
            // The handshake runs here so certificate or name failures throw from connect, not on
            // the first write.
            ssl.startHandshake();
            return ssl;
        }
    }
}

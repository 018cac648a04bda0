/*
 * Routes every HTTP call of the chat library through one shared android-async-http client and
 * rewrites each URL with resolve first. The get, post and postParams helpers join a base and a
 * path, resolve the result and pass it to the shared client; upload and download take a whole URL.
 * postEntity resolves the URL but sends through a client the caller supplies, so settings made
 * through setUserAgent reach every request except those.
 */
package com.belralio.mechatlibrary.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * The one HTTP client of the chat library (android-async-http). Every request and every media URL
 * the library builds goes through {@link #resolve(String)}, so the chat servers are chosen in one
 * place.
 */
public class ChatHttpClient {

    /**
     * The one setting for the chat servers: the system property buyinhand.chat.host
     * (scheme://host[:port], e.g. http://127.0.0.1:8090). When it is set, the scheme and host of every
     * chat URL are replaced by it and the path and query are kept; when it is unset each URL stays as
     * the code names it.
     */
    public static final String HOST_PROPERTY = "buyinhand.chat.host";

    /**
     * Created once per process and used by all helpers; getClient returns this same instance, so
     * settings made on it apply to every request.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static String resolve(String url) {
        // Read on every call, so setting the property takes effect from the next request on.
        String host = System.getProperty(HOST_PROPERTY);
        if (url == null || host == null || host.length() == 0) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', scheme + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        // A trailing slash on the property is cut so it does not double the slash that starts the
        // kept path.
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + rest;
    }

    public static void setUserAgent(String userAgent) {
        if (userAgent != null) {
            client.setUserAgent(userAgent);
        }
    }

    public static void get(String base, String path, RequestParams params, ResponseHandlerInterface handler) {
        // The base and path are joined before resolving, so the base must hold the scheme for the
        // host to be replaced.
        client.get(resolve(base + path), params, handler);
    }

    public static void post(String base, String path, RequestParams params, ResponseHandlerInterface handler) {
        client.post(resolve(base + path), params, handler);
    }

    /**
     * Posts the params as a multipart form (used for file uploads).
     */
    public static void postParams(String base, String path, RequestParams params, ResponseHandlerInterface handler) {
        // The flag is set on the caller's params object itself and stays set if that object is
        // reused.
        params.setForceMultipartEntityContentType(true);
        client.post(resolve(base + path), params, handler);
    }

    /**
     * Posts a raw entity with the given headers.
     */
    public static void upload(Context context, String url, HttpEntity entity, String contentType,
                              ResponseHandlerInterface handler, Header[] headers) {
        client.post(context, resolve(url), headers, entity, contentType, handler);
    }

    /**
     * Posts a raw entity through the given client.
     */
    public static void postEntity(Context context, String url, HttpEntity entity, String contentType,
                                  ResponseHandlerInterface handler, AsyncHttpClient httpClient) {
        // Only the URL is resolved here; the user agent and other settings come from httpClient,
        // not from the shared client.
        httpClient.post(context, resolve(url), entity, contentType, handler);
    }

    /**
     * Headers of the raw uploads: their replies are JSON.
     */
    public static Header[] getHeaders() {
        return new Header[]{new BasicHeader("Accept", "application/json")};
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * Downloads a file (a voice message) to the handler's target file.
     */
    public static void download(String url, FileAsyncHttpResponseHandler handler) {
        client.get(resolve(url), handler);
    }
}

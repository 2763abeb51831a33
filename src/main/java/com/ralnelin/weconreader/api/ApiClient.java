/*
 * Sends requests to the app server with HttpURLConnection and returns the reply either as a Result
 * or as a raw string. Every path builds its address with toUrl, turns params into a form or query
 * string with encodeParams, and sends through execute, which does one connect, write and read
 * cycle. A status other than 200, an I/O error, or a body Gson cannot read as a Result each
 * surfaces as ApiException. Each call blocks the calling thread until the reply is read or a
 * timeout fires.
 */
package com.ralnelin.weconreader.api;

import com.google.gson.Gson;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * HTTP layer under ApiRequest. An api name such as "User/login" is sent to
 * ApiConstants.APK_BASE_URL + name; the reply is the Result envelope.
 */
public class ApiClient {

    /**
     * Bodies are encoded and replies decoded as UTF-8, whatever the server declares.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Both timeouts are in milliseconds: 15 s to connect and 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * post: POST a url-encoded form, else GET with a query string. encode: URL-encode each
     * value; callers that pass false encode their free-text values themselves.
     */
    public static Result request(String api, Map<String, Object> params, boolean post, boolean encode) throws ApiException {
        // Example: request("User/login", {name="a b"}, false, true) sends a GET to the base URL
        // plus "User/login?name=a+b". The order of the pairs follows the map's iteration order.
        return parseResult(send(toUrl(api), encodeParams(params, encode), post));
    }

    /**
     * The raw reply body, for servers that do not answer with the Result envelope.
     */
    public static String request(String url, Map<String, Object> params, boolean post) throws ApiException {
        // Values are always encoded here, and the reply body is returned without any check of its
        // shape.
        return send(toUrl(url), encodeParams(params, true), post);
    }

    public static Result post(String api, Map<String, Object> params, boolean post, boolean encode) throws ApiException {
        // Delegates unchanged to request, so post=false here still sends a GET.
        return request(api, params, post, encode);
    }

    /**
     * POST multipart/form-data: one text part per param and one file part per entry of files
     * (may be null). encode URL-encodes the text values.
     */
    public static Result postMultipart(String api, Map<String, Object> params, Map<String, File> files, boolean encode) throws ApiException {
        // The boundary comes from the current time. Each part opens with "--" plus the boundary,
        // and the body closes with the boundary followed by "--".
        String boundary = "----ReaderBoundary" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Null values are skipped, as in encodeParams, so the server gets no part for
                    // them.
                    if (entry.getValue() == null) {
                        continue;
                    }
                    String value = encode ? encode(entry.getValue()) : String.valueOf(entry.getValue());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + value + "\r\n").getBytes(CHARSET));
                }
            }
            if (files != null) {
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes(CHARSET));
                    // Each file is read whole into memory, so the request body grows with the file
                    // sizes.
                    out.write(Files.readAllBytes(file.toPath()));
                    out.write("\r\n".getBytes(CHARSET));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
            // The body is fully built first, so execute can send it with a fixed length.
            return parseResult(execute(toUrl(api), "multipart/form-data; boundary=" + boundary, body.toByteArray()));
        } catch (IOException e) {
            // Failures while reading a file or writing the body are reported with the api name.
            throw new ApiException("multipart request failed: " + api, e);
        }
    }

    /**
     * A GET URL for web pages: the api name or URL with the encoded params appended.
     */
    public static String buildUrl(String api, Map<String, Object> params) {
        return appendParams(toUrl(api), params);
    }

    /**
     * Appends the encoded params to a URL that may already have a query string.
     */
    public static String appendParams(String url, Map<String, Object> params) {
        String query;
        try {
            // Values are always encoded for page URLs.
            query = encodeParams(params, true);
        } catch (ApiException e) {
            // If encoding fails, the URL is returned without parameters instead of throwing.
            return url;
        }
        return withQuery(url, query);
    }

    private static String withQuery(String url, String query) {
        // Example: withQuery("a?x=1", "y=2") gives "a?x=1&y=2", and withQuery("a", "y=2") gives
        // "a?y=2". An empty query leaves the URL unchanged.
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String toUrl(String api) {
        // Absolute http or https URLs pass through unchanged, so callers can reach servers other
        // than the base URL.
        if (api.startsWith("http://") || api.startsWith("https://")) {
            return api;
        }
        return ApiConstants.APK_BASE_URL + api;
    }

    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), CHARSET);
    }

    /**
     * Null params give "". Keys are always URL-encoded, and values only when encode is true.
     */
    private static String encodeParams(Map<String, Object> params, boolean encode) throws ApiException {
        StringBuilder query = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value drops the whole pair, key included.
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes before every pair except the first, so no leading or trailing
                // & appears.
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(encode(entry.getKey())).append('=')
                        .append(encode ? encode(entry.getValue()) : String.valueOf(entry.getValue()));
            }
        } catch (UnsupportedEncodingException e) {
            throw new ApiException("cannot encode params", e);
        }
        return query.toString();
    }

    private static String send(String url, String query, boolean post) throws ApiException {
        if (post) {
            try {
                // For POST, the query string becomes the form body.
                return execute(url, "application/x-www-form-urlencoded; charset=" + CHARSET, query.getBytes(CHARSET));
            } catch (UnsupportedEncodingException e) {
                throw new ApiException("cannot encode params", e);
            }
        }
        // For GET, the query is appended with ? or &, keeping any query already in the URL.
        return execute(withQuery(url, query), null, null);
    }

    /**
     * GET when body is null, else POST of body with the given content type.
     */
    private static String execute(String url, String contentType, byte[] body) throws ApiException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // A null body selects GET, since the method is left at its default.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // Fixed-length streaming sends a Content-Length header instead of buffering or
                // chunking the body.
                connection.setFixedLengthStreamingMode(body.length);
                connection.getOutputStream().write(body);
                // Closing the output stream finishes the body before the response code is read.
                connection.getOutputStream().close();
            }
            int status = connection.getResponseCode();
            // Any other status, including other 2xx codes, is treated as a failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiException("HTTP " + status + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the reply in 8 KB chunks until end of stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString(CHARSET);
        } catch (IOException e) {
            throw new ApiException("request failed: " + url, e);
        } finally {
            if (connection != null) {
                // Runs on every path, whether the request succeeded or threw.
                connection.disconnect();
            }
        }
    }

    private static Result parseResult(String body) throws ApiException {
        Result result;
        try {
            // Gson reports malformed JSON as runtime exceptions, and the message carries the whole
            // body for diagnosis.
            result = new Gson().fromJson(body, Result.class);
        } catch (RuntimeException e) {
            throw new ApiException("not a Result: " + body, e);
        }
        // Gson returns null for an empty body, which is reported as an empty reply.
        if (result == null) {
            throw new ApiException("empty reply");
        }
        return result;
    }
}

/*
 * Carries the result of one DeRequest back to callers. create copies the request's category, id
 * and parameters, stamps the current wall-clock time and wraps two extra values in a ResponseMeta.
 * Several getters read the same fields under different names: url doubles as the status message,
 * body as the raw server bytes, and the meta's two fields as both the file and success flags and
 * as the tag and status text.
 */
package com.selrator.coreengine.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.HashMap;

public class DeResponse implements Serializable {
    @NonNull
    private final DataCategory requestConfig;
    @NonNull
    private final String url;
    @Nullable
    private final HashMap parameters;
    /**
     * Equals the originating request's id; RequestHandler.onResponse uses it to clear the pending
     * entry.
     */
    private final int requestId;
    private final byte[] body;
    private final String fileName;
    /**
     * Set by create from System.currentTimeMillis, so it records when create ran.
     */
    private final long timestamp;
    @Nullable
    private final ResponseMeta meta;
    private final int responseCode;

    private DeResponse(@NonNull DataCategory requestConfig, int requestId, int responseCode, String url, byte[] body, String fileName,
                       @Nullable HashMap parameters, long time, @Nullable ResponseMeta meta) {
        this.requestConfig = requestConfig;
        this.requestId = requestId;
        this.responseCode = responseCode;
        this.url = url;
        this.body = body;
        this.fileName = fileName;
        this.parameters = parameters;
        this.timestamp = time;
        this.meta = meta;
    }

    /**
     * The constructor is private, so this is the only way to build an instance. isFile and tag
     * become meta.fromFile and meta.tag, which the success and status getters also return.
     */
    public static DeResponse create(@NonNull DeRequest request,
                                    int responseCode,
                                    @Nullable String url,
                                    @Nullable byte[] body,
                                    @Nullable String fileName,
                                    boolean isFile,
                                    @Nullable String tag) {
        ResponseMeta meta = new ResponseMeta(isFile, tag);
        return new DeResponse(request.getRequestConfig(), request.getRequestId(), responseCode,
                url, body, fileName, request.getParameters(), System.currentTimeMillis(), meta);
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public int getRequestId() {
        return requestId;
    }

    @NonNull
    public DataCategory getRequestConfig() {
        return requestConfig;
    }

    @NonNull
    public ResponseMeta getMeta() {
        return meta;
    }

    public byte[] getBody() {
        return body;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isFromFile() {
        // create always supplies a meta, so for any instance this equals meta.isFromFile().
        return meta != null && meta.fromFile;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /**
     * The HTTP status message, kept in the url slot by the client.
     */
    public String getResponseMessage() {
        return url;
    }

    /**
     * The raw bytes the server answered with (empty unless the request succeeded).
     */
    public byte[] getServerResponseRaw() {
        return body;
    }

    /**
     * Holds just two values, each exposed through several getters, so changing either field
     * changes every getter that aliases it.
     */
    public static class ResponseMeta implements Serializable {
        private final boolean fromFile;
        @Nullable
        private final String tag;

        private ResponseMeta(boolean fromFile, @Nullable String tag) {
            this.fromFile = fromFile;
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }

        public boolean isFromFile() {
            return fromFile;
        }

        // The client creates the meta with the request's success flag and its status message.
        public boolean isSuccess() {
            return fromFile;
        }

        public boolean isSuccessful() {
            return fromFile;
        }

        public String getMessage() {
            return tag;
        }

        public String getStatus() {
            return tag;
        }

        public String status() {
            return tag;
        }
    }
}

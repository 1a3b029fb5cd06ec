/*
 * Describes one immutable HTTP upload request, built through a nested Builder. The Builder takes
 * the required parts in its constructor and lets priority and network type be changed afterwards.
 * Its build method returns a DeRequest only when validation passes, otherwise null. The request id
 * is a hash computed once in the Builder constructor from url, category, method, headers, content
 * data and either the file path or the body, so two builders with equal inputs get equal ids.
 * Priority and network type are not part of that hash, and parameters stay null because the
 * Builder has no method that sets them.
 */
package com.selrator.coreengine.obfuscated;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

public class DeRequest implements Serializable {
    @NonNull
    private final DataCategory requestConfig;
    @NonNull
    private final HttpMethod method;
    /**
     * Stored as the same map object the Builder received; build rejects a null or empty map, so
     * every built request has at least one header entry.
     */
    @NonNull
    private final HashMap headers;
    @NonNull
    private final HashMap contentData;
    /**
     * build accepts a null or empty body for GET requests and for file uploads, so this can be
     * null or empty for those.
     */
    @NonNull
    private final byte[] body;
    @Nullable
    private final String filePath;
    /**
     * Chooses the payload source: when true, validation checks the file at filePath and hashing
     * uses the path, and the body is ignored for both.
     */
    private final boolean fromFile;
    private final boolean retryable;
    @NonNull
    private final DispatchPriority priority;
    @NonNull
    private final String url;
    @NonNull
    private final NetworkType networkType;
    private final int requestId;
    @Nullable
    private final HashMap parameters;

    private DeRequest(Builder builder) {
        this.requestConfig = builder.requestConfig;
        this.method = builder.method;
        this.headers = builder.headers;
        this.contentData = builder.contentData;
        this.body = builder.body;
        this.filePath = builder.filePath;
        this.fromFile = builder.fromFile;
        this.retryable = builder.retryable;
        this.priority = builder.priority;
        this.url = builder.url;
        // Takes the hash the Builder computed in its constructor, so later setPriority or
        // setNetworkType calls never change the id.
        this.requestId = builder.hash;
        this.networkType = builder.networkType;
        this.parameters = builder.parameters;
    }

    @NonNull
    public HashMap getContentData() {
        return contentData;
    }

    public boolean isRetryable() {
        return retryable;
    }

    @Nullable
    public String getFilePath() {
        return filePath;
    }

    @NonNull
    public HashMap getHeaders() {
        return headers;
    }

    @NonNull
    public byte[] getBody() {
        return body;
    }

    @NonNull
    public HttpMethod getMethod() {
        return method;
    }

    @NonNull
    public NetworkType getNetworkType() {
        return networkType;
    }

    public int getRequestId() {
        return requestId;
    }

    @Nullable
    public HashMap getParameters() {
        return parameters;
    }

    @NonNull
    public DispatchPriority getPriority() {
        return priority;
    }

    @NonNull
    public DataCategory getRequestConfig() {
        return requestConfig;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public boolean isFromFile() {
        return fromFile;
    }

    public static class Builder {
        private final DataCategory requestConfig;
        private final HttpMethod method;
        private final HashMap headers;
        private final HashMap contentData;
        private final byte[] body;
        private final String filePath;
        private final boolean fromFile;
        private final boolean retryable;
        private final String url;
        private final int hash;

        private DispatchPriority priority;
        private NetworkType networkType;
        @Nullable private HashMap parameters;

        public Builder(@NonNull DataCategory requestConfig,
                       @NonNull HttpMethod method,
                       @NonNull HashMap headers,
                       @NonNull HashMap contentData,
                       @Nullable byte[] body,
                       @Nullable String filePath,
                       boolean fromFile,
                       boolean retryable,
                       @NonNull String url) {

            this.requestConfig = requestConfig;
            this.method = method;
            this.headers = headers;
            this.contentData = contentData;
            this.body = body;
            this.filePath = filePath;
            this.fromFile = fromFile;
            this.retryable = retryable;
            this.url = url;

            // Defaults apply unless setPriority or setNetworkType is called before build, because
            // build copies the fields as they are at that moment.
            this.priority = DispatchPriority.DEFAULT;
            this.networkType = NetworkType.ANY;
            this.parameters = null;

            // Must stay after the assignments above, since computeHash reads those fields.
            this.hash = computeHash();
        }

        /**
         * Starts at 31 plus the url hash, then for each further part multiplies by 31 and adds
         * that part's hash. For example, a url hash of 1 and a category hash of 2 give 32, then
         * 31*32+2 = 994. Int overflow wraps, so distinct requests can share an id, and
         * RequestHandler treats equal ids as the same pending request.
         */
        private int computeHash() {
            int result = 31 + url.hashCode();
            result = 31 * result + requestConfig.hashCode();
            result = 31 * result + method.hashCode();
            result = 31 * result + headers.hashCode();
            result = 31 * result + contentData.hashCode();
            // For file uploads the path string, not the file content, enters the hash. Otherwise
            // Arrays.hashCode is used, which yields 0 for a null body.
            if (fromFile && filePath != null) {
                result = 31 * result + filePath.hashCode();
            } else {
                result = 31 * result + Arrays.hashCode(body);
            }
            return result;
        }

        /**
         * Runs the checks in a fixed order: headers, content data, file or body, then url. The
         * first failure logs and returns false.
         */
        private boolean validate() {
            if (headers == null || headers.isEmpty()) {
                CoreLogger.logError("DERequest", "validateDERequest", "Error, no HTTP header data");
                return false;
            }

            if (contentData == null || contentData.isEmpty()) {
                CoreLogger.logError("DERequest", "validateDERequest", "Error, no contentType data");
                return false;
            }

            if (fromFile) {
                if (filePath == null || filePath.isEmpty()) {
                    CoreLogger.logError("DERequest", "validateDERequest", "Error, no file path for uploading from a file");
                    return false;
                }
                // Any exception from creating or probing the File is logged at info level and
                // makes the request invalid instead of propagating.
                try {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        CoreLogger.logError("DERequest", "validateDERequest", "Error, the file doesn't exist for uploading from a file");
                        return false;
                    }

                    // An existing but zero-length file is rejected as well.
                    if (file.length() == 0) {
                        CoreLogger.logError("DERequest", "validateDERequest", "Error, the file is null for uploading from a file");
                        return false;
                    }
                } catch (Exception e) {
                    CoreLogger.logInfo("DERequest", "validateDERequest", "Exception: " + e.getLocalizedMessage());
                    return false;
                }
            } else {
                // A missing or empty body is allowed only for GET; for example, POST with a
                // zero-length array fails here.
                if ((body == null || body.length == 0) && HttpMethod.GET != method) {
                    CoreLogger.logError("DERequest", "validateDERequest", "Error, RequestBody is null for non-GET HttpMethod");
                    return false;
                }
            }

            if (url == null || url.isEmpty()) {
                CoreLogger.logError("DERequest", "validateDERequest", "Error, URL is empty");
                return false;
            }

            return true;
        }

        /**
         * Setters return this for chaining and store the value unchecked, null included.
         */
        public Builder setPriority(DispatchPriority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Signals invalid input by returning null instead of throwing. RequestHandler.addRequest
         * logs a null request and returns false.
         */
        @Nullable
        public DeRequest build() {
            if (validate()) {
                return new DeRequest(this);
            } else {
                return null;
            }
        }
    }
}

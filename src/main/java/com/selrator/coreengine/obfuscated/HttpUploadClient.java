package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * This class is only responsible for upload data to backend server and return response
 * This process lifecycle will contain below steps-
 * 1. open connection and apply requested headers- {@link #openConnection(DeRequest)}
 * 2. Send body data - {@link #sendRequestData(HttpsURLConnection, DeRequest)}
 * 3. Return the request response - {@link #performRequest(DeRequest)} and {@link #readResponse(HttpsURLConnection)}
 *
 * This class calls backend on synchronous call only
 */
public class HttpUploadClient {

    private static final String TAG = "NHUC";

    private static NetworkingBroadcastReceiver sUnauthorizedReceiver;

    /**
     * Executes the request and hands the response to the given callback handler
     * It runs synchronously on the calling thread
     * @param callbackHandler receives the response of the request
     */
    public void executeWithCallback(@NonNull DeRequest httpRequest, @NonNull RequestHandler callbackHandler, Context context) {
        // executeRequest catches network and I/O failures and returns them as a response with code
        // -1, so the handler is also called for failed uploads.
        DeResponse response = executeRequest(httpRequest, context);
        callbackHandler.onResponse(response);

    }

    /**
     * Executes the request and return response only
     * It is a sync call
     */
    public synchronized DeResponse executeRequest(DeRequest httpRequest, Context context) {

        // The method is synchronized, so calls on one client run one at a time. A slow upload can
        // hold other callers for 30 s to connect plus 30 s per blocked read.
        DeResponse response = performRequest(httpRequest);
        // Only a real 401 from the server triggers the broadcast. Failures reported as -1 never
        // do.
        if (response.getResponseCode() == 401) {
            // The request URL, not a server message, goes out as the HttpMessage extra.
            notifyUnauthorized(response.getUrl(), context);
        }
        CoreLogger.logError(TAG, "executeRequest", "RequestType=" + response.getRequestConfig() +
                "; URL=" + httpRequest.getUrl() + "; Headers=" + httpRequest.getHeaders() + "; HttpCode=" + response.getResponseCode() +
                "; Status=" + response.getMeta().isFromFile() + "; StatusMessage=" + response.getMeta().getTag());

        return response;
    }

    /**
     * Handle if server send response code 401
     * It simply broadcast the code to register broadcast receiver
     * @return success of broadcasting
     */
    private boolean notifyUnauthorized(@NonNull String responseMessage, Context context) {
        boolean status = false;
        try {
            // A receiver is registered once for this action before the first send, so the action
            // string here must match the intent's action below.
            LocalBroadcastManager broadcastManager = registerReceiver("com.selrator.coreEngine.networking.webservices.WebServiceHelper.ACTION_HTTP_CODE_401", context);

            Intent httpCode401 = new Intent("com.selrator.coreEngine.networking.webservices.WebServiceHelper.ACTION_HTTP_CODE_401");
            httpCode401.putExtra("HttpCode", 401);
            httpCode401.putExtra("HttpMessage", responseMessage);
            broadcastManager.sendBroadcast(httpCode401);
            status = true;
        } catch (Exception e) {
            // Any failure is only logged, and executeRequest ignores the returned status.
            CoreLogger.logInfo(TAG, "onHttpResponseCode401", "Exception : " + e.getLocalizedMessage());
        }
        return status;
    }

    /**
     * Registers a receiver for the given broadcast action
     * @param actionBroadcast action to distribute
     * @return the local broadcast manager the receiver is registered with
     */
    private LocalBroadcastManager registerReceiver(String actionBroadcast, Context context) {
            // Returns the manager so the caller broadcasts through the same process-local instance
            // it registered with.
            final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            synchronized (HttpUploadClient.class) {
                if (sUnauthorizedReceiver == null) {
                    sUnauthorizedReceiver = new NetworkingBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(actionBroadcast);
                    localBroadcastManager.registerReceiver(sUnauthorizedReceiver, filter);
                }
            }

            return localBroadcastManager;
    }

    /**
     * Put HTTP request headers on respective  connection object underlying
     * @throws ProtocolException if headers are null
     */
    private void applyRequestHeaders(HttpsURLConnection connection, DeRequest request) throws ProtocolException {
        // A null header map is rejected, but an empty one is allowed. The exception is thrown
        // before connect and reaches the caller as a -1 response.
        if (request.getHeaders() == null) {
            throw new ProtocolException("Missing HTTP Headers");
        }

        Set<Map.Entry<String, String>> entries = request.getHeaders().entrySet();
        for (Map.Entry<String, String> entry : entries) {
            // setRequestProperty replaces any earlier value for the same key.
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Applies the request's content headers, or a JSON content type when there are none
     */
    private void applyBodyHeaders(HttpsURLConnection connection, DeRequest request) {
        // Content entries run after the request headers, so they override headers with the same
        // key.
        if(request.getContentData() != null && !request.getContentData().isEmpty()) {
            Set<Map.Entry<String, String>> entries = request.getContentData().entrySet();
            for (Map.Entry<String, String> entry : entries){
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }else
            connection.setRequestProperty("Content-Type", "application/json");
    }


    /**
     * Apply request method to available connection session from request object
     * @throws ProtocolException Accepted methods are GET / POST only
     */
    private void applyRequestMethod(HttpsURLConnection connection, DeRequest request) throws ProtocolException {
        // A null method throws NullPointerException here, which performRequest reports as a -1
        // response.
        switch (request.getMethod()) {
            case GET:
                connection.setRequestMethod("GET");
                break;
            case POST:
                connection.setRequestMethod("POST");
                // Output must be enabled before connect, or getOutputStream fails in
                // sendRequestData.
                connection.setDoOutput(true);
                // A chunk length of 0 picks the default. The body streams without a
                // Content-Length, so its size need not be known up front.
                connection.setChunkedStreamingMode(0);
                break;
            default: throw new ProtocolException("Wrong Request Type");
        }
    }

    /**
     * Open http connection to Backend server and put all necessary values to make upload
     * @return open HTTP connection
     */
    private HttpsURLConnection openConnection(@NonNull DeRequest request) throws IOException {

        // A non-https URL fails this cast, and the failure ends up as a -1 response.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(request.getUrl()).openConnection();
        applyRequestMethod(connection, request);
        applyRequestHeaders(connection, request);
        applyBodyHeaders(connection, request);
        // Set after the caller's headers, so it overrides any caller-supplied value for this key.
        connection.setRequestProperty("connection", "close");
        connection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // Both timeouts are 30000 ms, that is 30 s.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        // Every property and mode above must be set before this call. The connection rejects
        // changes once connected.
        connection.connect();
        return connection;
    }

    /**
     * Perform the request as necessary and return the response
     * @param request http request to web service
     * @return response
     */
    private DeResponse performRequest(DeRequest request) {
        HttpsURLConnection connection = null;
        DeResponse result;
        try {
            connection = openConnection(request);
            int size = 0;
            // GET requests send no body, and their size stays 0 without being treated as an error.
            if (HttpMethod.GET != request.getMethod()) { //get dont support body upload
                size = sendRequestData(connection, request);
                // Zero covers an empty body, a missing file path, an empty file and a null
                // decrypted stream. All of them become a -1 response.
                if (size == 0) {
                    CoreLogger.logInfo(TAG, "executeServiceRequest", "Error: No data to upload for non-GET method");
                    throw new ProtocolException("No data to upload");
                }
            }
            // Reading the code waits for the server's reply, so the body stream must already be
            // closed.
            int code = connection.getResponseCode();
            String msg = connection.getResponseMessage();
            CoreLogger.logError(TAG, "executeServiceRequest", "HttpCode=" + code + "; HttpMessage=" + msg);
            String message;
            // Non-2xx responses keep this empty pair, so no server data is returned for them.
            Pair<byte[], String> serverData = new Pair<>(new byte[0], "");
            boolean isSuccess = false;
            if (code >= 200 && code < 300) { //success
                CoreLogger.logError(TAG, "executeServiceRequest", "Success HttpCode =" + code);

                serverData = readResponse(connection);
                if (serverData == null) {
                    throw new IOException("Failed to read reply");
                }
                message = "Uploaded " + size + " byte data for " + request.getRequestConfig() + " request";
                // The file is removed only after a 2xx code, so failed uploads keep it for another
                // attempt.
                deleteUploadedFile(request);
                CoreLogger.logError(TAG, "executeServiceRequest", "ServerResponseData=" + serverData.second);
                isSuccess = true;

            } else if (code == 400 || code == 401) {
                CoreLogger.logInfo(TAG, "executeServiceRequest", "HTTP error: " + code);
                message = "Backend rejected " + request.getRequestConfig() + " request";
            } else if (code == 413){
                CoreLogger.logInfo(TAG, "executeServiceRequest", "HTTP error: " + code);
                message = "Backend rejected " + request.getRequestConfig() + " request";

                // On 413 the file is deleted whether or not the request is retryable.
                deleteFileOn413(request);
            } else {
                // Other codes, such as 5xx, leave the file in place.
                message = "Failed to upload";
            }
            result = DeResponse.create(request, code, msg, serverData.first, serverData.second, isSuccess, message);
        } catch (IOException e) {
            CoreLogger.logInfo(TAG, "executeServiceRequest", "IOException: " + e.getLocalizedMessage() +
                    "; OS: " + Build.VERSION.SDK_INT);
            // -1 marks that no HTTP status was obtained.
            result = DeResponse.create(request, -1, "", new byte[0], "",false, "IOException: " + e.getLocalizedMessage());
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "executeServiceRequest", "Exception: " + e.getLocalizedMessage() +
                    "; OS: " + Build.VERSION.SDK_INT);
            result = DeResponse.create(request, -1, "", new byte[0], "",false, "Exception: " + e.getLocalizedMessage());
        } finally {
            // The connection is null when openConnection threw before returning.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Read back response from server after upload data is succesful
     * @return the reply as bytes for octet streams, otherwise as text
     */
    private Pair<byte[], String> readResponse(HttpsURLConnection connection) {
        String serverData = "";
        byte[] reply = new byte[0];
        //try-with-resources to close the stream
        try (InputStream inputStream = connection.getInputStream()) {
            // The comparison is exact, so "application/octet-stream" with parameters is read as
            // text. A missing header is read as text.
            boolean isByteStream = "application/octet-stream".equals(connection.getHeaderField("Content-Type"));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int next;
            // Reads one byte per call until end of stream.
            while ((next = inputStream.read()) != -1) { //reading till no further data
                bos.write(next);
            }
            // Only one element of the pair is filled; the other stays empty. Text is decoded with
            // the platform default charset.
            if (isByteStream) {
                reply = bos.toByteArray();
            } else
                serverData = bos.toString();

        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "processHttpResponse", "Exception to read reply: " + e.getLocalizedMessage() +
                    "; OS: " + Build.VERSION.SDK_INT);
            return null;
        }

        return new Pair<>(reply, serverData);
    }
    private void deleteFileOn413(DeRequest request) {
        String filePath = request.getFilePath();
        try {
            Path path = Paths.get(filePath);
            // A missing file yields false here rather than an exception. A null path throws in
            // Paths.get and is only logged.
            boolean isDeleted = Files.deleteIfExists(path);
            CoreLogger.logInfo(TAG, "deleteFileOn413", "file: " + path + " deleted?: " + isDeleted);
            // Uses the engine's global context, not the one passed to executeRequest.
            TimeUtils.handleUserFriendlyLogs("Deleting the file: "+ path + " on response status code 413",
                    CoreEngineManager.getContext());
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "deleteFileOn413", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Upload the DATA to server
     * It can be either from stored file in storage or from content body directly
     * @param request http request content to upload
     * @return uploaded data size as integer
     */
    private int sendRequestData(HttpsURLConnection connection, DeRequest request) throws IOException {
        int size = 0;

        CoreLogger.logError(TAG, "sendRequestWithData", "Sending Data for Type - " + request.getRequestConfig() +
                " and UploadFileFlag - " + request.isFromFile());
        if (request.isFromFile()) {
            size = sendFileData(connection, request.getFilePath(), request.getRequestConfig());
        } else {
            // Closing the stream ends the chunked body, which must happen before the response code
            // is read.
            try (DataOutputStream dataOutputStream  = new DataOutputStream(connection.getOutputStream())) {
                dataOutputStream.write(request.getBody());
                dataOutputStream.flush();
                // An empty body gives 0, which performRequest rejects after the bytes are sent.
                size = request.getBody().length;
            }
        }
        return size;
    }

    /**
     * Streams the file content to the connection, as log lines for log files and decrypted otherwise
     * @return uploaded data size, 0 when there is no file or no decrypted stream
     */
    private int sendFileData(HttpsURLConnection connection, String requestFilePath, DataCategory requestConfig) throws IOException {
        int size = 0;
        // A null or empty path returns 0 without opening anything.
        if (requestFilePath != null && !requestFilePath.isEmpty()) {
            // A missing file throws FileNotFoundException, which propagates as an IOException.
            try (InputStream fileInputStream = new FileInputStream(requestFilePath)){
                // Log files are wrapped line by line. Every other category is decrypted first.
                try (InputStream inputStream = requestConfig == DataCategory.LOG_FILE ?
                        (new LogLineInputStream(fileInputStream)) :
                        DEEncryptionManager.getDecryptedInputStream(fileInputStream)) {
                    // Returning 0 makes performRequest reject the request as having no data.
                    if (inputStream == null) {
                        CoreLogger.logInfo(TAG, "sendDataFromFile", "Decrypted input stream is null");
                        return 0;
                    }
                    try (DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream())) {
                        byte[] bytes = new byte[1024];
                        int count = inputStream.read(bytes, 0, 1024);
                        // read returns -1 at end of stream, so the loop stops there.
                        while (count > 0) {
                            dataOutputStream.write(bytes, 0, count);
                            count = inputStream.read(bytes, 0, 1024);
                        }
                        dataOutputStream.flush();
                        // Counts bytes actually written after decoding, not the file size on disk.
                        // The count stops at Integer.MAX_VALUE.
                        size = dataOutputStream.size();

                    }

                }
            }
        }
        return size;
    }

    /**
     * Deletes the local request file after a successful upload when the request asks for it
     */
    private void deleteUploadedFile(DeRequest request) {
        String file = request.getFilePath();
        // A null path means nothing to delete.
        if (file != null) {
            try {
                // Only retryable requests remove their file after a successful upload.
                if (request.isRetryable()) {
                    // File.delete reports failure by returning false rather than throwing.
                    if (new File(file).delete()) {
                        CoreLogger.logError(TAG, "deleteFileUponCompletion", "Deleted: " + file + " after upload success.");
                    } else {
                        CoreLogger.logInfo(TAG, "deleteFileUponCompletion", "Failed to delete file: " + file + " after upload success.");
                    }
                }
            } catch (Exception e) {
                CoreLogger.logInfo(TAG, "deleteFileUponCompletion", "Exception: " + e.getLocalizedMessage());
            }
        }
    }


}

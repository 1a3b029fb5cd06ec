/*
 * Uploads one log file to the "logs" service URL as a text/plain POST through
 * NetworkConnectivityManager. Headers carry a bearer scope token and user, device and customer ids
 * read from DataStore2, with all but the customer id decrypted by DEEncryptionManager. On staging
 * builds the log is first copied to an "ET_" file beside it. The caller's ICoreEngineEventListener
 * hears the outcome either at once, when the request cannot be built or submitted, or later from
 * the network callback.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import com.selrator.coreengine.driving.CoreEngineManager;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;

public abstract class LogUploader {
    /**
     * Returns true only when the request was handed to NetworkConnectivityManager; whether the
     * upload succeeded arrives afterwards through onLogUploadResult. A null context or listener,
     * or no "logs" URL, returns false without calling the listener.
     */
    public static boolean uploadLogFile(Context context, String filePath, CoreEngineManager.ICoreEngineEventListener coreEngineEventListener) {
        if (context != null && coreEngineEventListener != null) {
            HashMap<String, String> additionalHeaders = buildUploadHeaders(context);
            HashMap<String, String> contentTypeHeader = buildPlainTextHeaders();
            String serviceUrl = ServiceUrls.INSTANCE.getServiceUrl("logs");
            if (serviceUrl == null) {
                CoreLogger.logInfo("F_UH", "uploadFile", "Error: Unable to find the url.");
                return false;
            } else {
                if (TimeUtils.isStagingBuild()) {
                    try {
                        // A failure to copy is logged and the upload still goes ahead with the
                        // original filePath.
                        copyLogToTempFile(filePath);
                    } catch (Exception e) {
                        CoreLogger.logInfo("F_UH", "uploadFile", "Error: Unable to write the file. Exception: " + e.getLocalizedMessage());
                    }
                }
                DeRequest.Builder requestBuilder = new DeRequest.Builder(DataCategory.LOG_FILE, HttpMethod.POST, additionalHeaders, contentTypeHeader, null, filePath, true, true, serviceUrl).setNetworkType(NetworkType.ANY).setPriority(DispatchPriority.IMMEDIATE);
                DeRequest deRequest = requestBuilder.build();
                if (deRequest != null) {
                    if (!NetworkConnectivityManager.getInstance().submitRequest(context, deRequest, new NetworkConnectivityManager.NetworkResultListener() {
                        @Override
                        public void onNetworkResult(DeResponse deResponse, Context context) {
                            // Runs when the network request completes; it reports the success
                            // flag, the current time and the HTTP response code to the listener,
                            // and also adds the status line to the user-friendly log.
                            String logMessage = "Log Upload Status: " + deResponse.getMeta().isSuccessful() + ", " + deResponse.getMeta().getMessage();
                            CoreLogger.logError("F_UH", "uploadFile LOG_FILE: ", logMessage);
                            TimeUtils.handleUserFriendlyLogs(logMessage + "\n", context);
                            coreEngineEventListener.onLogUploadResult(deResponse.getMeta().isSuccessful(), System.currentTimeMillis(), "Http Response - " + deResponse.getResponseCode());
                        }
                    })) {
                        // submitRequest returned false, so no callback will come; the listener is
                        // told of the failure here instead.
                        CoreLogger.logInfo("F_UH", "uploadFile", "Upload Engine Log failed");
                        TimeUtils.handleUserFriendlyLogs("Upload Engine Log failed\n", context);
                        coreEngineEventListener.onLogUploadResult(false, System.currentTimeMillis(), "Upload Engine Log failed");
                        return false;
                    }
                    return true;
                } else {
                    CoreLogger.logInfo("F_UH", "uploadFile", "Failed to create upload request");
                    TimeUtils.handleUserFriendlyLogs("Failed to create upload request\n", context);
                    coreEngineEventListener.onLogUploadResult(false, System.currentTimeMillis(), "Failed to create upload request");
                    return false;
                }
            }
        } else {
            CoreLogger.logInfo("F_UH", "uploadFile", "Context: " + context + ", coreEngineEventListener: " + coreEngineEventListener);
            return false;
        }
    }

    private static void copyLogToTempFile(String filePath) {
        // The copy sits in the same directory as the log, named "ET_" plus its file name, so
        // /logs/engine.txt becomes /logs/ET_engine.txt.
        try {
            Path originalFilePath = Paths.get(filePath);
            FileData fileData = new FileData(FileLocation.CORE_ENGINE_LOGGER).setFilePath(originalFilePath);
            Path modifiedFilePath = originalFilePath.getParent().resolve("ET_" + originalFilePath.getFileName());
            // CREATE with TRUNCATE_EXISTING overwrites any older copy instead of appending to it.
            StandardOpenOption[] options = new StandardOpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING};
            try (BufferedReader logReader = FileIo.openReader(fileData);
                 OutputStream modifiedFileOutputStream = Files.newOutputStream(modifiedFilePath, options)) {
                if (logReader != null && modifiedFileOutputStream != null) {
                    while (true) {
                        String readData = logReader.readLine();
                        if (readData == null) {
                            break;
                        }
                        // readLine strips each line ending, so every line is written back with
                        // "\n": a CRLF log becomes LF and the last line always ends with a
                        // newline. The bytes use the platform default charset.
                        modifiedFileOutputStream.write((readData+"\n").getBytes());
                    }
                } else {
                    CoreLogger.logInfo("F_UH", "readLogFileSync", "BufferedReader or OutputStream is NULL for file: " + modifiedFilePath.toString());
                }
            } catch (Exception e) {
                try {
                    CoreLogger.logInfo("F_UH", "readLogFileSync", "Exception: " + e.getLocalizedMessage());
                    return;
                } catch (Exception e2) {
                    CoreLogger.logInfo("F_UH", "readLogFileSync", "Exception: " + e2.getLocalizedMessage());
                }
            }
        } catch (Exception e3) {
            // A filePath with no parent directory makes getParent() return null and ends up here;
            // every failure in this method is logged and none reaches the caller.
            CoreLogger.logInfo("F_UH", "readLogFileSync", "Exception: " + e3.getLocalizedMessage());
        }
    }

    private static HashMap<String, String> buildUploadHeaders(Context context) {
        if (context == null) {
            CoreLogger.logError("F_UH", "getHeader", "context is NULL cannot upload the file");
            return null;
        }
        // The scope token is read with the passed context, the ids with
        // CoreEngineManager.getContext().
        String scopeToken = DEEncryptionManager.decryptString(DataStore2.getScopeToken(context));
        String userId = DEEncryptionManager.decryptString(DataStore2.getUserId(CoreEngineManager.getContext()));
        String deviceId = DEEncryptionManager.decryptString(DataStore2.getDeviceId(CoreEngineManager.getContext()));
        String customerId = DataStore2.getCustomerId(CoreEngineManager.getContext());
        // Returns null unless the token, user id and device id are all non-empty; the customer id
        // is not checked and goes into orgId as it is.
        if (!TextUtils.isEmpty(scopeToken) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId)) {
            HashMap<String, String> headers = new HashMap();
            headers.put("Authorization", "Bearer " + scopeToken);
            headers.put("userId", userId);
            headers.put("deviceId", deviceId);
            headers.put("orgId", customerId);
            headers.put("dataType", "de-log-data");
            // folderName is the application name followed by "/Android".
            headers.put("folderName", TimeUtils.getApplicationName(context) + "/" + "Android");
            headers.put("mobileSdkVersion", TimeUtils.getEngineVersion());
            return headers;
        } else {
            CoreLogger.logError("F_UH", "getHeader", "ScopeToken or userId or deviceId is Empty or NULL cannot upload the file");
            return null;
        }
    }

    private static HashMap<String, String> buildPlainTextHeaders() {
        HashMap<String, String> headers = new HashMap();
        headers.put("Content-Type", "text/plain");
        return headers;
    }

}

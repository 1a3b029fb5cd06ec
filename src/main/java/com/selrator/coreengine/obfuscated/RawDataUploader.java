/*
 * Uploads a trip's raw-data zip. It checks that the file exists, builds request metadata that
 * carries a decrypted bearer token, rewrites the archive in memory with decrypted entries, and
 * hands a POST request to the network queue. DataStore2's unuploaded-trip list tracks progress: a
 * missing file, a disabled recorder flag or a queued request removes the trip from the list, and a
 * failed server response adds it back. A successful response also deletes the zip. When the
 * recorder flag is off nothing is sent. Staging builds then overwrite the zip with the decrypted
 * copy, and other builds delete it.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public abstract class RawDataUploader {

    public static void uploadRawData(Context context, String rawDataFileName) {
        // For example, the name 123_4 resolves to rawDataDir() + "123_4.zip".
        String zippedFolderPath = FilePaths.rawDataDir() + rawDataFileName + ".zip";
        logUploadStatus(context, "uploadRawData: TripId:" + rawDataFileName +
            ", zippedFolderPath:" + zippedFolderPath);

        try {
            // The outer try logs any exception from the steps below instead of passing it to the
            // caller.
            if (TimeUtils.isEmptyText(rawDataFileName) || TimeUtils.isEmptyText(zippedFolderPath)) {
                logUploadStatus(context, "Error: Unable to upload raw data. rawDataFileName:" + rawDataFileName +
                    ", zippedFolderPath:" + zippedFolderPath);
                return;
            }
            if (!FileUtils.fileExists(new File(zippedFolderPath))) {
                logUploadStatus(context, "Error: Raw data file does not exist. zippedFolderPath:" + zippedFolderPath);
                // A file that does not exist can never be uploaded, so the trip is dropped from
                // the pending list instead of being kept there.
                DataStore2.removeUnuploadedRawDataTripList(context, rawDataFileName);
                return;
            }
            HashMap<String, Object> map = buildRawDataHeader(rawDataFileName, context);
            if (map == null) {
                logUploadStatus(context, "Error: Unable to create Http Header to upload raw data. rawDataFileName: " + rawDataFileName +
                    ", zippedFolderPath:" + zippedFolderPath);
                return;
            }
            String url = ServiceUrls.INSTANCE.getServiceUrl("rawdata");
            if (url == null) {
                CoreLogger.logInfo("RDUH", "uploadRawData", "Error: Unable to find the url.");
                return;
            }
            // Decryption happens before the recorder-flag check, so the staging branch below can
            // persist the decrypted bytes.
            ByteArrayOutputStream byteArrayOutputStream = createDecryptedZip(zippedFolderPath);
            if (byteArrayOutputStream == null) {
                CoreLogger.logInfo("RDUH", "uploadRawData", "Error: Unable to process the zip file contents.");
                return;
            }
            // The trip leaves the pending list in both branches, so a disabled recorder never
            // leaves it pending.
            if (!DataRecorderFlags.isRecorderFlagSet()) {
                DataStore2.removeUnuploadedRawDataTripList(context, rawDataFileName);
                if (TimeUtils.isStagingBuild()) {
                    CoreLogger.logError("RDUH", "uploadRawData", "payloadUpload = FALSE and from EngineTest package, persist the file but don't proceed to upload: " + rawDataFileName + "\n");
                    // TRUNCATE_EXISTING replaces the zip's original contents in place with the
                    // decrypted archive.
                    Files.write(Paths.get(zippedFolderPath), byteArrayOutputStream.toByteArray(), StandardOpenOption.TRUNCATE_EXISTING);
                    return;
                }
                CoreLogger.logError("RDUH", "uploadRawData", "payloadUpload = FALSE and not from EngineTest package, delete the file and don't proceed to upload: " + rawDataFileName + "\n");
                RawDataZipper.deleteRawDataZip(context, rawDataFileName);
                return;
            }
            // The body is the decrypted archive. map carries the metadata fields, including
            // Authorization, and buildUploadHeaders supplies only the zip content type.
            DeRequest build = new DeRequest.Builder(DataCategory.DEBUG_RAW_DATA, HttpMethod.POST, map, buildUploadHeaders(), byteArrayOutputStream.toByteArray(), zippedFolderPath, false, false, url).setNetworkType(NetworkType.ANY).setPriority(DispatchPriority.DEFAULT).build();
            if (build != null) {
                // When submitRequest returns false the request was not queued, so the trip's
                // pending-list state is left as it was.
                if (!NetworkConnectivityManager.getInstance().submitRequest(context, build, new NetworkConnectivityManager.NetworkResultListener() {
                    @Override
                    public void onNetworkResult(DeResponse response, Context appContext) {
                        // Runs later, with the context handed back by the connectivity manager.
                        // Only success deletes the zip; a failure keeps the file and adds the trip
                        // to the pending list again.
                        if (response.getMeta().isSuccess()) {
                            DataStore2.removeUnuploadedRawDataTripList(appContext, rawDataFileName);
                            RawDataZipper.deleteRawDataZip(appContext, rawDataFileName);
                        } else {
                            DataStore2.addUnuploadedRawDataTripList(appContext, rawDataFileName);
                        }
                        String responseSummary = response.getMeta().isSuccess() + "; " + response.getMeta().getMessage() + "; " + response.getFileName();
                        CoreLogger.logTrace("RDUH", "uploadRawData:onResult", "response: " + responseSummary);
                        TimeUtils.handleUserFriendlyLogs("Upload Raw Data:\n" + responseSummary, appContext);
                    }
                })) {
                    CoreLogger.logTrace("RDUH", "uploadRawData", "Failed to add the upload Raw Data request");
                    TimeUtils.handleUserFriendlyLogs("Failed to add the upload Raw Data request\n", context);
                    return;
                } else {
                    // A queued request takes the trip off the pending list at once. The result
                    // callback adds it back if the server reports failure.
                    DataStore2.removeUnuploadedRawDataTripList(context, rawDataFileName);
                    return;
                }
            }
            CoreLogger.logTrace("RDUH", "uploadRawData", "Failed to create upload Raw Data request");
            TimeUtils.handleUserFriendlyLogs("Failed to create upload Raw Data request\n", context);
        } catch (Exception e) {
            CoreLogger.logInfo("RDUH", "uploadRawData : Exception : " + e.getLocalizedMessage(), "");
        }
    }

    private static void logUploadStatus(Context context, String status) {
        TimeUtils.handleUserFriendlyLogs("\n" + status + "\n", context);
        CoreLogger.logError("RDUH", status, "");
    }

    /**
     * Returns null when the decrypted scope token is empty, which makes uploadRawData stop before
     * building a request. User and device ids are decrypted the same way but are not checked.
     */
    private static HashMap<String, Object> buildRawDataHeader(String rawDataFileName, Context context) {
        String decryptString = DEEncryptionManager.decryptString(DataStore2.getScopeToken(context));
        if (TextUtils.isEmpty(decryptString)) {
            CoreLogger.logError("RDUH", "getRawDataHeader: Error: cannot get ScopeToken", "");
            return null;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("folderName", TimeUtils.getApplicationName(context) + "/Android");
        hashMap.put("dataType", "de-raw-data");
        hashMap.put("userId", DEEncryptionManager.decryptString(DataStore2.getUserId(context)));
        hashMap.put("deviceId", DEEncryptionManager.decryptString(DataStore2.getDeviceId(context)));
        hashMap.put("orgId", DataStore2.getCustomerId(context));
        hashMap.put("mobileSdkVersion", TimeUtils.getEngineVersion());
        hashMap.put("Authorization", "Bearer " + decryptString);
        hashMap.put("tripId", getTripIdFromZipFileName(rawDataFileName));
        hashMap.put("fileName", rawDataFileName + ".zip");
        return hashMap;
    }

    private static HashMap<String, String> buildUploadHeaders() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Content-Type", "application/zip");
        return hashMap;
    }

    /**
     * Copies each entry into a new in-memory zip under the same name and time. The name decides
     * how the entry is read: names containing Info.txt are copied as they are, and names
     * containing CoreEngineLogs.txt or made of digits only, like 42.txt, go through
     * LogLineInputStream. All other names go through DEEncryptionManager's decrypting stream. An
     * exception inside one entry is logged and leaves that entry empty or partial. Failing to open
     * or write the archive returns null.
     */
    private static ByteArrayOutputStream createDecryptedZip(String path) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try (ZipFile zipFile = new ZipFile(path);
                 ZipOutputStream zipOutputStream = new ZipOutputStream(byteArrayOutputStream)) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    ZipEntry zipEntry = new ZipEntry(entry.getName());
                    zipEntry.setTime(entry.getTime());
                    try (InputStream inputStream = zipFile.getInputStream(entry)) {
                        InputStream decryptedLogsStream;
                        if (entry.getName().contains("Info.txt")) {
                            decryptedLogsStream = inputStream;
                        } else if (entry.getName().contains("CoreEngineLogs.txt") || Pattern.matches("^[0-9]+\\.txt$", entry.getName())) {
                            decryptedLogsStream = getDecryptedLogsStream(inputStream);
                        } else {
                            decryptedLogsStream = DEEncryptionManager.getDecryptedInputStream(inputStream);
                        }
                        try {
                            zipOutputStream.putNextEntry(zipEntry);
                            if (decryptedLogsStream != null) {
                                copyStream(decryptedLogsStream, zipOutputStream);
                            }
                        } catch (Exception e) {
                            CoreLogger.logInfo("RDUH", "decryptRawDataZipContents", "Zip Entry: " + zipEntry.getName() + "Exception: " + e.getLocalizedMessage());
                        } finally {
                            // closeEntry runs even after a copy error, so the next putNextEntry
                            // starts a fresh entry.
                            zipOutputStream.closeEntry();
                        }
                    }
                }
            }
            // The try-with-resources has already closed the ZipOutputStream here, which writes the
            // central directory, so the returned bytes form a complete zip.
            return byteArrayOutputStream;
        } catch (Exception e3) {
            CoreLogger.logInfo("RDUH", "decryptRawDataZipContents", "Not creating Zip Object. Exception: " + e3.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Keeps the text before the first underscore: "1234_raw" gives "1234" and "a_b_c" gives "a". A
     * name without an underscore is returned unchanged.
     */
    private static String getTripIdFromZipFileName(String zipFileName) {
        try {
            if (zipFileName.contains("_")) {
                return zipFileName.split("_")[0];
            }
            return zipFileName;
        } catch (Exception e) {
            CoreLogger.logInfo("RDUH", "getTripIdFromZipFileName", "Exception: " + e.getLocalizedMessage());
            return zipFileName;
        }
    }

    /**
     * Returns null if building the LogLineInputStream throws. The caller then writes that entry
     * with no content.
     */
    private static InputStream getDecryptedLogsStream(InputStream inputStream) {
        LogLineInputStream logLineInputStream = null;
        try {
            logLineInputStream = new LogLineInputStream(inputStream);
        } catch (Exception e) {
            CoreLogger.logInfo("RDUH", "getDecryptedLogsStream", "Exception: " + e.getLocalizedMessage());
        }
        return logLineInputStream;
    }

    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        if (inputStream == null || outputStream == null) {
            return;
        }
        // Copies in 8192-byte chunks until read returns -1; a read of zero bytes just loops again.
        byte[] bArr = new byte[8192];
        while (true) {
            int read = inputStream.read(bArr, 0, 8192);
            if (read < 0) {
                return;
            }
            outputStream.write(bArr, 0, read);
        }
    }
}

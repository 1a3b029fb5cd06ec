/*
 * Builds one production log file. It empties or creates the target log file, lists every file in
 * the log base directory oldest first, and appends a header plus each file's contents to the
 * target. The header and the separators go through the encryption helper, while source contents
 * are copied as stored. create returns the merged file's absolute path, or null on any failure.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

public abstract class ProdLogCreator {
    private static final String TAG = "PROD_LG_PSR";

    private static class LogMerger {
        File[] mSourceFiles;
        File mTargetFile;

        LogMerger(File[] fileArr, File file) {
            this.mSourceFiles = fileArr;
            this.mTargetFile = file;
        }

        /**
         * Returns true only when every source was copied and the writers closed. A null or empty
         * source list, or any I/O error, returns false after logging.
         */
        boolean merge(Context context) {
            FileInputStream fileInputStream = null;
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            boolean merged = false;
            try {
                File[] fileArr = this.mSourceFiles;
                if (fileArr == null || fileArr.length <= 0) {
                    CoreLogger.logError(ProdLogCreator.TAG, "readWriteFile", "mSourceFiles is null");
                } else {
                    // The writer appends, so create's truncation of the target is what keeps
                    // earlier merges out of the result.
                    fileWriter = new FileWriter(this.mTargetFile, true);
                    bufferedWriter = new BufferedWriter(fileWriter);
                    // The header holds the version report and the user id. The id is decrypted,
                    // then passed back through encryptIfEnabled together with the report, followed
                    // by a newline.
                    bufferedWriter.write(DEEncryptionManager.encryptIfEnabled(VersionReport.getVersionReport(context) + "UserId:" + "\n" + DEEncryptionManager.decryptIfEnabled(DataStore2.getUserId(context), true, false) + "\n", false, true) + "\n");
                    for (File file : this.mSourceFiles) {
                        fileInputStream = new FileInputStream(file);
                        // Each file is read into a buffer sized from its length, decoded as UTF-8,
                        // and followed by the encrypted "|||" separator line.
                        byte[] bArr = new byte[((int) file.length())];
                        fileInputStream.read(bArr);
                        fileInputStream.close();
                        bufferedWriter.write(new String(bArr, StandardCharsets.UTF_8) + (DEEncryptionManager.encryptIfEnabled("|||", false, true) + "\n"));
                    }
                    bufferedWriter.close();
                    fileWriter.close();
                    merged = true;
                }
            } catch (Exception e) {
                CoreLogger.logInfo(ProdLogCreator.TAG, "readWriteFile", "Exception: " + e.getMessage());
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
            }
            return merged;
        }
    }

    public static String create(Context context) {
        try {
            File file = new File(FilePaths.drivingEngineLogFile());
            if (file.exists()) {
                // Opening a PrintWriter on an existing file truncates it to zero length before the
                // merge appends.
                new PrintWriter(file).close();
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            File logDir = new File(FilePaths.drivingEngineLogBase());
            if (!logDir.exists()) {
                CoreLogger.logError(TAG, "createProdLogFile : ", "prod log file path " + logDir.getAbsolutePath() + " is not available");
                return null;
            }
            File[] listFiles = logDir.listFiles();
            if (listFiles == null || listFiles.length <= 0) {
                CoreLogger.logError(TAG, "createProdLogFile : ", "No prod log under " + logDir.getAbsolutePath());
                return null;
            }
            // Sorts by last-modified time, ascending. For example, a file stamped 100 comes before
            // one stamped 200, so older logs are written first.
            Arrays.sort(listFiles, new Comparator<File>() {
                public int compare(File file, File file2) {
                    return Long.valueOf(file.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
                }
            });
            if (new LogMerger(listFiles, file).merge(context)) {
                return file.getAbsolutePath().toString();
            }
            CoreLogger.logError(TAG, "createProdLogFile : ", "Failed to create prod log file");
            return null;
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "createProdLogFile : ", "Exception : " + e.getMessage());
            return null;
        }
    }
}

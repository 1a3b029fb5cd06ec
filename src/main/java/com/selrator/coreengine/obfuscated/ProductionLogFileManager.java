/*
 * Chooses the file that driving-engine log output goes to under external storage, and rotates old
 * files. getLogFilePath keeps the chosen path in static state. It calls resolveLogFilePath again
 * on its first call, after a failed lookup, and after every 50 successful calls.
 * resolveLogFilePath reuses the newest file while it is under 950 KB; otherwise it trims the
 * folder to four files and creates a new one.
 */
package com.selrator.coreengine.obfuscated;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public abstract class ProductionLogFileManager {

    /**
     * Path returned by getLogFilePath; null when storage is not mounted or resolution failed,
     * which forces a new lookup on the next call.
     */
    private static String currentLogPath;
    /**
     * Successful calls since the last resolution; at 50 it resets to 0 so the next call checks the
     * file size again.
     */
    private static int useCount;

    private static String resolveLogFilePath() {
        File logDir;
        try {
            // No path is given out unless external storage reports the mounted state.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return null;
            } else {
                logDir = new File(FilePaths.drivingEngineLogBase());
                File newestFile;
                // On first use this creates the parent folders and the log folder, then starts an
                // empty log file.
                if (!logDir.exists()) {
                    if (!logDir.getParentFile().exists()) {
                        logDir.getParentFile().mkdirs();
                    }

                    logDir.mkdir();
                    return createLogFile(logDir);
                } else {
                    File[] logFiles = logDir.listFiles();
                    // listFiles returns null on an I/O error; that case and an empty folder both
                    // go on to create a new file.
                    if (logFiles != null && logFiles.length > 0) {
                        newestFile = findNewestFile(logFiles);
                        if (TimeUtils.getFileSizeKb(newestFile) < (long) 950) {
                            return newestFile.getAbsolutePath();
                        } else if (logFiles.length >= 5) {
                            int filesToDelete = logFiles.length - 4;

                            for (int i = 0; i < filesToDelete; i++) {
                                newestFile = findOldestFile(logFiles);
                                newestFile.delete();
                                // The listing is refreshed after each delete so the next pass
                                // searches only the files that remain.
                                logFiles = logDir.listFiles();
                                if (logFiles == null || logFiles.length == 0) {
                                    break;
                                }
                            }
                        }

                        return createLogFile(logDir);
                    } else {
                        return createLogFile(logDir);
                    }
                }
            }
        } catch (Exception e) {
            CoreLogger.logInfo("ProductionLogFileManager", "Exception in checkProductionLogFilePath : " + e.getMessage(), "");
            return null;
        }
    }

    /**
     * Synchronized because the path and counter are static and shared. Example: call 1 resolves
     * and sets useCount to 1, calls 2 to 49 reuse the path, call 50 resets the count to 0, and
     * call 51 resolves again. A null result leaves useCount unchanged.
     */
    public static synchronized String getLogFilePath() {
        if (useCount == 0 || currentLogPath == null || currentLogPath.isEmpty()) {
            currentLogPath = resolveLogFilePath();
        }
        if (currentLogPath != null) {
            ++useCount;
        }

        if (useCount >= 50) {
            useCount = 0;
        }

        return currentLogPath;
    }

    /**
     * Only receives non-empty arrays from its caller; on equal times the first file in array order
     * wins.
     */
    private static File findNewestFile(File[] files) {
        long maxLastModified = Long.MIN_VALUE;
        File mostRecentFile = null;
        File[] fileArray = files;
        int i = 0;

        for (int len = files.length; i < len; ++i) {
            File file = fileArray[i];
            if (file.lastModified() > maxLastModified) {
                maxLastModified = file.lastModified();
                mostRecentFile = file;
            }
        }
        return mostRecentFile;
    }

    private static File findOldestFile(File[] fileList) {
        long minLastModified = fileList[0].lastModified();
        File oldestFile = fileList[0];
        File[] files = fileList;
        int i = 0;

        for (int len = fileList.length; i < len; ++i) {
            File file = files[i];
            if (file.lastModified() < minLastModified) {
                minLastModified = file.lastModified();
                oldestFile = file;
            }
        }

        return oldestFile;
    }

    /**
     * The name is the current time in milliseconds plus .txt; if that file already exists,
     * createNewFile leaves it and the same path is still returned.
     */
    private static String createLogFile(File logDir) throws IOException {
        String filePath = logDir.getAbsolutePath() + File.separator + (System.currentTimeMillis() + ".txt");
        File file = new File(filePath);
        file.createNewFile();
        return file.getAbsolutePath();
    }

}

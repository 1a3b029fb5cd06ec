/*
 * Writes every file under a folder, including its subfolders, into one zip file. zipFolder stores
 * its arguments in static fields, opens the output stream and calls addToZip. addToZip walks the
 * folder recursively and adds each file as an entry named by its file name alone. zipFolder is
 * synchronized because those static fields are shared between calls.
 */
package com.selrator.coreengine.obfuscated;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class ZipHelper {

    static String sourcePath;
    static String outputPath;
    /**
     * Passed by zipFolder as the trim count; at 0, entry names keep every character.
     */
    static int trimLength = 0;

    /**
     * Returns true after the whole tree is written and false on any exception, which is logged. In
     * the false case, the output file may already hold part of the zip.
     */
    public static synchronized boolean zipFolder(String sourcePath, String outPath) {

        ZipHelper.sourcePath = sourcePath;
        ZipHelper.outputPath = outPath;

        try (FileOutputStream dest = new FileOutputStream(ZipHelper.outputPath);
             ZipOutputStream out =
                new ZipOutputStream(new BufferedOutputStream(dest))) {
            addToZip(ZipHelper.sourcePath, ZipHelper.trimLength, out);
            out.close();
            return true;
        } catch (Exception e) {
            CoreLogger.logInfo("ZM", "zipFolder","Exception : " + e.getLocalizedMessage());
            return false;
        }
    }

    public static void addToZip(String folder, int trimTill, ZipOutputStream zipFile)
            throws IOException {
        FileInputStream fileI = null;
        try {
            File folderFile = new File(folder);
            // list() returns null when folder is not a readable directory. The loop then throws,
            // and the exception is rethrown wrapped in an IOException.
            String[] entryFileList = folderFile.list();
            byte[] buffer = new byte[2048];
            for (String entryFile : entryFileList) {
                File file = new File(folderFile, entryFile);
                if (!file.isDirectory()) {
                    fileI = new FileInputStream(file);
                    String entryName = file.getName();
                    // entries are stored by file name, with the first trimTill characters cut off
                    entryName = entryName.substring(trimTill);
                    // With trimTill 3, "abcdef.txt" becomes the entry "def.txt". A trimTill longer
                    // than the name throws StringIndexOutOfBoundsException.
                    ZipEntry entry = new ZipEntry(entryName);
                    zipFile.putNextEntry(entry);
                    int len;
                    while ((len = fileI.read(buffer)) != -1) {
                        zipFile.write(buffer, 0, len);
                    }
                    zipFile.flush();
                    zipFile.closeEntry();
                    fileI.close();
                } else {
                    // Subfolders recurse with the same trimTill and zip stream, so their files
                    // land at the top level of the zip without folder names.
                    addToZip(file.getPath(), trimTill, zipFile);
                }
            }
        } catch (Exception e) {
            CoreLogger.logInfo("ZM", "createZip","Exception :" + e.getLocalizedMessage());
            if (fileI != null) {
                fileI.close();
            }
            throw new IOException(e);
        } finally {
            if (fileI != null) {
                try {
                    fileI.close();
                } catch (Exception e) {
                    CoreLogger.logInfo("ZM", "createZip","Exception :" + e.getLocalizedMessage());
                }
            }
        }
    }

}

/*
 * Buffers CSV lines in memory and hands them to FileIo in batches. Every 500th appendLine call
 * writes the buffer out and empties it, and so does each flush call. When the target file does not
 * exist yet, a header is prepended: the barometer header for names ending in _Barometer.csv, the
 * three-axis header for all others.
 */
package com.selrator.coreengine.obfuscated;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CsvBufferWriter {

    private final Path path;
    private final StringBuffer buffer;
    private int lineCount;

    public CsvBufferWriter(String fPath) {
        path = Paths.get(fPath);
        buffer = new StringBuffer();
    }

    public void appendLine(String line) {
        if (line != null) {
            buffer.append(line).append("\n");
        }
        // Counts calls, not lines kept, so a null line still advances the count. With 1200 calls
        // the buffer is written at calls 500 and 1000, and the last 200 lines wait for flush.
        if (++lineCount % 500 == 0) {
            writeBuffer();
        }
    }

    public void flush() {
        writeBuffer();
    }

    private void writeBuffer() {
        boolean overWrite = true;
        // The header goes in only when the file does not exist yet. Any file whose name ends
        // with "_Barometer.csv" gets the barometer
        // header.
        if (Files.notExists(path)) {
            // The overwrite flag passed to FileIo is false for a file that is about to be created
            // and true once the file exists.
            overWrite = false;
            if (path.toString().endsWith("_Barometer.csv")) {
                buffer.insert(0, "sensorTime,pressure,systemTime,systemTimeEpoch\n");
            } else {
                buffer.insert(0, "sensorTime,axisX,axisY,axisZ,systemTime,systemTimeEpoch\n");
            }
        }
        String data = buffer.toString();
        FileIo.clearFile(
            new FileData(FileLocation.ABSOLUTE_PATH, data).setOverwrite(overWrite).setFilePath(path));
        buffer.delete(0, buffer.length());
    }
}

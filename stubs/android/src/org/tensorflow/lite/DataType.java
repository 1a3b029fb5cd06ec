// Stand-in for TensorFlow Lite's DataType (org.tensorflow.lite), written for this project: the
// native TensorFlow Lite runtime loads only on Android. Only the members the app calls.
package org.tensorflow.lite;

/** Element type of a tensor, with its size in bytes. */
public enum DataType {
    FLOAT32(4),
    INT32(4),
    INT64(8),
    BOOL(1);

    private final int byteSize;

    DataType(int byteSize) {
        this.byteSize = byteSize;
    }

    /** Size of one element in bytes. */
    public int byteSize() {
        return byteSize;
    }
}

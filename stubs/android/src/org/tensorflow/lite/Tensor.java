// Stand-in for TensorFlow Lite's Tensor (org.tensorflow.lite), written for this project: the
// native TensorFlow Lite runtime loads only on Android. Only the members the app calls.
package org.tensorflow.lite;

/** A named, typed input or output of a model described by the stand-in {@link Interpreter}. */
public final class Tensor {
    private final String name;
    private final DataType dataType;
    private final int[] shapeSignature;

    Tensor(String name, DataType dataType, int[] shapeSignature) {
        this.name = name;
        this.dataType = dataType;
        this.shapeSignature = shapeSignature;
    }

    public String name() {
        return name;
    }

    public DataType dataType() {
        return dataType;
    }

    /** The shape with each dynamic (-1) dimension taken as 1. */
    public int[] shape() {
        int[] shape = shapeSignature.clone();
        for (int i = 0; i < shape.length; i++) {
            if (shape[i] < 0) shape[i] = 1;
        }
        return shape;
    }

    /** The shape as the model declares it; -1 marks a dynamic dimension. */
    public int[] shapeSignature() {
        return shapeSignature.clone();
    }

    public int numDimensions() {
        return shapeSignature.length;
    }

    public int numElements() {
        int count = 1;
        for (int dim : shape()) count *= dim;
        return count;
    }

    public int numBytes() {
        return numElements() * dataType.byteSize();
    }
}

// Stand-in for TensorFlow Lite's Interpreter (org.tensorflow.lite), written for this project: the
// native TensorFlow Lite runtime loads only on Android, and the app's model files are not in the
// tree. Only the members the app calls.
//
// It runs a small model described in a JSON file instead of a .tflite flat buffer (any other file
// is rejected as not a model, as the real runtime does):
//   {"signature": "serving_default",
//    "inputs":  [{"name": "x", "type": "FLOAT32", "shape": [-1]}, ...],
//    "outputs": [{"name": "y", "type": "BOOL", "shape": [1],
//                 "of": "x", "reduce": "max", "gt": 0.5, "scale": 1, "offset": 0}, ...]}
// Each output is computed from one input: reduce (max, min, mean, sum, first, last, count) its
// values, then optionally step it (gt / lt give 1 or 0), then value * scale + offset, written to
// every element of the output buffer in the output's type. Without "of" the value is 0.
package org.tensorflow.lite;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Interpreter implements AutoCloseable {
    private final String signatureKey;
    private final List<Tensor> inputs = new ArrayList<>();
    private final List<Tensor> outputs = new ArrayList<>();
    private final List<JSONObject> outputRules = new ArrayList<>();
    private boolean closed;

    public Interpreter(File modelFile) {
        try {
            JSONObject model = new JSONObject(new String(Files.readAllBytes(modelFile.toPath()), StandardCharsets.UTF_8));
            signatureKey = model.optString("signature", null);
            JSONArray in = model.getJSONArray("inputs");
            JSONArray out = model.getJSONArray("outputs");
            for (int i = 0; i < in.length(); i++) inputs.add(tensor(in.getJSONObject(i)));
            for (int i = 0; i < out.length(); i++) {
                outputs.add(tensor(out.getJSONObject(i)));
                outputRules.add(out.getJSONObject(i));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Contents of " + modelFile + " does not encode a valid model: " + e.getMessage(), e);
        }
    }

    private static Tensor tensor(JSONObject spec) throws JSONException {
        JSONArray dims = spec.optJSONArray("shape");
        int[] shape = new int[dims == null ? 1 : dims.length()];
        if (dims == null) shape[0] = 1;
        for (int i = 0; dims != null && i < dims.length(); i++) shape[i] = dims.getInt(i);
        return new Tensor(spec.getString("name"), DataType.valueOf(spec.optString("type", "FLOAT32")), shape);
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
    }

    private void checkSignature(String key) {
        checkOpen();
        // TensorFlow Lite accepts a null key when the model has a single signature, but this stub
        // throws for null, and for every key when the JSON names no signature.
        if (signatureKey == null || !signatureKey.equals(key)) {
            throw new IllegalArgumentException("Input error: SignatureDef signatureKey should not be null. null is only allowed if the model has a single Signature. Available Signatures: " + signatureKey + " got " + key);
        }
    }

    public String[] getSignatureKeys() {
        checkOpen();
        return signatureKey == null ? new String[0] : new String[] {signatureKey};
    }

    public String[] getSignatureInputs(String key) {
        checkSignature(key);
        String[] names = new String[inputs.size()];
        for (int i = 0; i < names.length; i++) names[i] = inputs.get(i).name();
        return names;
    }

    public String[] getSignatureOutputs(String key) {
        checkSignature(key);
        String[] names = new String[outputs.size()];
        for (int i = 0; i < names.length; i++) names[i] = outputs.get(i).name();
        return names;
    }

    public int getInputTensorCount() {
        checkOpen();
        return inputs.size();
    }

    public int getOutputTensorCount() {
        checkOpen();
        return outputs.size();
    }

    public Tensor getInputTensor(int index) {
        checkOpen();
        if (index < 0 || index >= inputs.size()) throw new IllegalArgumentException("Invalid input Tensor index: " + index);
        return inputs.get(index);
    }

    public Tensor getOutputTensor(int index) {
        checkOpen();
        if (index < 0 || index >= outputs.size()) throw new IllegalArgumentException("Invalid output Tensor index: " + index);
        return outputs.get(index);
    }

    public Tensor getOutputTensorFromSignature(String outputName, String key) {
        checkSignature(key);
        for (Tensor t : outputs) if (t.name().equals(outputName)) return t;
        throw new IllegalArgumentException("Input error: " + outputName + " is not a valid name for any output.");
    }

    public void runSignature(Map<String, Object> inputsByName, Map<String, Object> outputsByName, String key) {
        checkSignature(key);
        // Inputs are not checked against the declared type or shape here; any numeric or boolean
        // array is read as doubles. TensorFlow Lite rejects a Java array whose element type does
        // not match the input tensor.
        for (Tensor t : inputs) {
            if (!inputsByName.containsKey(t.name())) throw new IllegalArgumentException("Input error: input " + t.name() + " is missing.");
        }
        for (String name : inputsByName.keySet()) {
            boolean known = false;
            for (Tensor t : inputs) known |= t.name().equals(name);
            if (!known) throw new IllegalArgumentException("Input error: " + name + " is not a valid name for any input.");
        }
        for (int i = 0; i < outputs.size(); i++) {
            Tensor tensor = outputs.get(i);
            if (!outputsByName.containsKey(tensor.name())) continue;
            Object target = outputsByName.get(tensor.name());
            if (target == null) continue;
            if (!(target instanceof ByteBuffer)) throw new IllegalArgumentException("Output " + tensor.name() + " must be a ByteBuffer.");
            ByteBuffer buffer = (ByteBuffer) target;
            double value;
            try {
                value = compute(outputRules.get(i), inputsByName);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Invalid rule for output " + tensor.name() + ": " + e.getMessage(), e);
            }
            buffer.rewind();
            for (int e = 0; e < tensor.numElements(); e++) {
                switch (tensor.dataType()) {
                    case FLOAT32: buffer.putFloat((float) value); break;
                    case INT32: buffer.putInt((int) Math.round(value)); break;
                    case INT64: buffer.putLong(Math.round(value)); break;
                    case BOOL: buffer.put((byte) (value != 0 ? 1 : 0)); break;
                }
            }
            buffer.rewind();
        }
    }

    private static double compute(JSONObject rule, Map<String, Object> inputsByName) throws JSONException {
        double x = 0;
        if (rule.has("of")) {
            double[] values = values(inputsByName.get(rule.getString("of")));
            String reduce = rule.optString("reduce", "max");
            if (reduce.equals("count")) {
                x = values.length;
            } else if (values.length > 0) {
                switch (reduce) {
                    case "min": x = values[0]; for (double v : values) x = Math.min(x, v); break;
                    case "sum": for (double v : values) x += v; break;
                    case "mean": for (double v : values) x += v; x /= values.length; break;
                    case "first": x = values[0]; break;
                    case "last": x = values[values.length - 1]; break;
                    default: x = values[0]; for (double v : values) x = Math.max(x, v); break;
                }
            }
        }
        if (rule.has("gt")) x = x > rule.getDouble("gt") ? 1 : 0;
        if (rule.has("lt")) x = x < rule.getDouble("lt") ? 1 : 0;
        return x * rule.optDouble("scale", 1.0) + rule.optDouble("offset", 0.0);
    }

    private static double[] values(Object input) {
        if (input instanceof float[]) {
            float[] a = (float[]) input;
            double[] r = new double[a.length];
            for (int i = 0; i < a.length; i++) r[i] = a[i];
            return r;
        }
        if (input instanceof long[]) {
            long[] a = (long[]) input;
            double[] r = new double[a.length];
            for (int i = 0; i < a.length; i++) r[i] = a[i];
            return r;
        }
        if (input instanceof int[]) {
            int[] a = (int[]) input;
            double[] r = new double[a.length];
            for (int i = 0; i < a.length; i++) r[i] = a[i];
            return r;
        }
        if (input instanceof double[]) return ((double[]) input).clone();
        if (input instanceof boolean[]) {
            boolean[] a = (boolean[]) input;
            double[] r = new double[a.length];
            for (int i = 0; i < a.length; i++) r[i] = a[i] ? 1 : 0;
            return r;
        }
        if (input instanceof Object[]) {
            List<Double> all = new ArrayList<>();
            for (Object element : (Object[]) input) for (double v : values(element)) all.add(v);
            double[] r = new double[all.size()];
            for (int i = 0; i < r.length; i++) r[i] = all.get(i);
            return r;
        }
        if (input instanceof Boolean) return new double[] {((Boolean) input) ? 1 : 0};
        if (input instanceof Number) return new double[] {((Number) input).doubleValue()};
        // TensorFlow Lite also accepts a ByteBuffer as an input, but here a ByteBuffer falls
        // through to this error. That happens only when an output rule reads that input.
        throw new IllegalArgumentException("Input error: unsupported input type " + (input == null ? "null" : input.getClass().getName()));
    }

    @Override
    public void close() {
        closed = true;
    }
}

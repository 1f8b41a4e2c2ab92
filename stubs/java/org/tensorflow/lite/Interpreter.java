// Stand-in for TensorFlow Lite's org.tensorflow.lite.Interpreter (the served library carries
// Android-only native code and the pose model is missing, so this is a plain stand-in). It does
// not run a network: run() fills the output with a fixed computation of the input and the model
// bytes. Output element k (in row-major order) takes the mean of the k-th equal slice of the
// input, standardised over the whole input, and squashes it with a sigmoid whose weight and
// bias for the element's channel (its index in the innermost dimension) come from the model's
// bytes. Inputs: a ByteBuffer of floats (in the buffer's byte order, read from its start to its
// limit) or nested float arrays; outputs: nested float arrays or a ByteBuffer of floats.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.file.Files;

public final class Interpreter implements AutoCloseable {

    private byte[] model;

    public Interpreter(ByteBuffer modelBuffer) {
        ByteBuffer copy = modelBuffer.duplicate();
        copy.position(0);
        byte[] bytes = new byte[copy.limit()];
        copy.get(bytes);
        setModel(bytes);
    }

    public Interpreter(File modelFile) {
        try {
            setModel(Files.readAllBytes(modelFile.toPath()));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read the model file " + modelFile, e);
        }
    }

    private void setModel(byte[] bytes) {
        if (bytes.length == 0) {
            throw new IllegalArgumentException("The model is empty.");
        }
        model = bytes;
    }

    public void run(Object input, Object output) {
        if (model == null) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        float[] in = flatten(input);
        if (in.length == 0) {
            throw new IllegalArgumentException("The input is empty.");
        }
        double mean = 0;
        for (float v : in) {
            mean += v;
        }
        mean /= in.length;
        double variance = 0;
        for (float v : in) {
            variance += (v - mean) * (v - mean);
        }
        double std = Math.sqrt(variance / in.length);
        double[] prefix = new double[in.length + 1];
        for (int i = 0; i < in.length; i++) {
            prefix[i + 1] = prefix[i] + in[i];
        }

        int channels = innermostLength(output);
        int n = count(output);
        float[] out = new float[n];
        for (int k = 0; k < n; k++) {
            int from = (int) ((long) k * in.length / n);
            int to = Math.max(from + 1, (int) ((long) (k + 1) * in.length / n));
            double slice = (prefix[to] - prefix[from]) / (to - from);
            double z = std > 0 ? (slice - mean) / std : 0;
            int c = k % channels;
            double weight = (model[(2 * c) % model.length] & 0xFF) / 64.0 - 2.0;
            double bias = (model[(2 * c + 1) % model.length] & 0xFF) / 128.0 - 1.0;
            out[k] = (float) (1.0 / (1.0 + Math.exp(-(weight * z + bias))));
        }
        fill(output, out, 0);
    }

    @Override
    public void close() {
        model = null;
    }

    private static float[] flatten(Object input) {
        if (input instanceof ByteBuffer) {
            ByteBuffer buffer = ((ByteBuffer) input).duplicate().order(((ByteBuffer) input).order());
            buffer.position(0);
            FloatBuffer floats = buffer.asFloatBuffer();
            float[] values = new float[floats.remaining()];
            floats.get(values);
            return values;
        }
        float[] values = new float[count(input)];
        collect(input, values, 0);
        return values;
    }

    private static int collect(Object array, float[] into, int at) {
        if (array instanceof float[]) {
            float[] a = (float[]) array;
            System.arraycopy(a, 0, into, at, a.length);
            return at + a.length;
        }
        for (int i = 0; i < Array.getLength(array); i++) {
            at = collect(Array.get(array, i), into, at);
        }
        return at;
    }

    private static int fill(Object output, float[] values, int at) {
        if (output instanceof ByteBuffer) {
            ByteBuffer buffer = (ByteBuffer) output;
            buffer.position(0);
            for (float v : values) {
                buffer.putFloat(v);
            }
            return values.length;
        }
        if (output instanceof float[]) {
            float[] a = (float[]) output;
            System.arraycopy(values, at, a, 0, a.length);
            return at + a.length;
        }
        for (int i = 0; i < Array.getLength(output); i++) {
            at = fill(Array.get(output, i), values, at);
        }
        return at;
    }

    /** Number of float elements. */
    private static int count(Object data) {
        if (data instanceof ByteBuffer) {
            return ((ByteBuffer) data).limit() / 4;
        }
        if (data instanceof float[]) {
            return ((float[]) data).length;
        }
        if (data != null && data.getClass().isArray() && !data.getClass().getComponentType().isPrimitive()) {
            int n = 0;
            for (int i = 0; i < Array.getLength(data); i++) {
                n += count(Array.get(data, i));
            }
            return n;
        }
        throw new IllegalArgumentException("DataType error: only float data is supported, not "
                + (data == null ? "null" : data.getClass().getName()));
    }

    private static int innermostLength(Object output) {
        Object a = output;
        while (a != null && a.getClass().isArray() && !(a instanceof float[]) && Array.getLength(a) > 0) {
            a = Array.get(a, 0);
        }
        return a instanceof float[] && ((float[]) a).length > 0 ? ((float[]) a).length : 1;
    }
}

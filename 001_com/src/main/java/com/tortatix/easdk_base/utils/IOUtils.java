/*
 * Provides stream and reader copy helpers built on copyLarge, which moves data in chunks of 4096
 * units until read returns -1 and never closes either side. The int-returning copy methods,
 * toByteArray and toString all route through it.
 */
package com.tortatix.easdk_base.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;

@SuppressWarnings("all")
public class IOUtils {

    public static final char DIR_SEPARATOR = File.separatorChar;

    public static final String LINE_SEPARATOR;

    static {
        // LINE_SEPARATOR holds whatever PrintWriter.println writes, which is the platform line
        // separator.
        StringBuilderWriter buf = new StringBuilderWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        LINE_SEPARATOR = buf.toString();
        out.close();
    }

    public static int copy(InputStream input, OutputStream output)
            throws IOException {
        long count = copyLarge(input, output);
        // More than Integer.MAX_VALUE units are still copied in full; only the reported count
        // becomes -1.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static int copy(Reader input, Writer output) throws IOException {
        long count = copyLarge(input, output);
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) count;
    }

    public static void copy(InputStream input, Writer output) throws IOException {
        // An InputStreamReader created without a charset decodes with the platform default, so
        // toString(InputStream) does too.
        copy(new InputStreamReader(input), output);
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        // Buffers the whole input in memory in chunks, then joins them into one array of exact
        // size.
        FastByteArrayOutputStream output = new FastByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    public static long copyLarge(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024 * 4];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            // Only the n units read in this round are written; the rest of the buffer may still
            // hold older data.
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static long copyLarge(Reader input, Writer output)
            throws IOException {
        char[] buffer = new char[1024 * 4];
        long count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static String toString(InputStream input) throws IOException {
        StringBuilderWriter sw = new StringBuilderWriter();
        copy(input, sw);
        return sw.toString();
    }
}

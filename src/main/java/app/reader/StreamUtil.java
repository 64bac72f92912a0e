/*
 * Stream helpers that copy every byte from an input to an output stream with a count, read a whole
 * stream into a byte array, and expose the platform file and line separators. copyStream and
 * readBytes both go through copyStreamCount, and no method here closes either stream.
 */
package app.reader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class StreamUtil
{
    public static final char fileSeparator = File.separatorChar;
    public static final String lineSeparator;

    /**
     * The line separator is whatever PrintWriter.println writes, which follows the platform
     * line.separator property.
     */
    static
    {
        StringWriter writer = new StringWriter(4);
        PrintWriter printWriter = new PrintWriter(writer);
        printWriter.println();
        lineSeparator = writer.toString();
    }

    public static int copyStream(final InputStream ins, final OutputStream outs) throws IOException
    {
        long copied = copyStreamCount(ins, outs);

        // A total above Integer.MAX_VALUE returns -1, although all bytes were still copied.
        if (copied > Integer.MAX_VALUE)
        {
            return -1;
        }

        return (int) copied;
    }

    public static byte[] readBytes(final InputStream ins) throws IOException
    {
        PngOutputStream sink = new PngOutputStream();
        // The int count is ignored, so an oversized stream still returns its bytes here.
        copyStream(ins, sink);
        return sink.toByteArray();
    }

    public static long copyStreamCount(final InputStream ins, final OutputStream outs) throws IOException
    {
        int rc;
        long count = 0;
        byte[] buff;

        buff = new byte[4096];

        // read gives -1 only at end of stream; an IOException from either stream propagates,
        // leaving the bytes written so far in outs.
        while (-1 != (rc = ins.read(buff)))
        {
            outs.write(buff, 0, rc);
            count += rc;
        }

        return count;
    }
}

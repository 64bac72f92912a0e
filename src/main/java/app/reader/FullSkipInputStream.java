/*
 * Input stream wrapper whose skip keeps going until n bytes have been skipped or the stream ends.
 */
package app.reader;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class FullSkipInputStream extends FilterInputStream {
	public FullSkipInputStream(InputStream in) {
		super(in);
	}
	@Override
	public long skip(long n) throws IOException {
		long totalSkipped = 0;
		while (totalSkipped < n) {
			long skipped = in.skip(n - totalSkipped);
			// When the inner skip makes no progress, one byte is read to tell a stalled skip apart
			// from end of stream.
			if (skipped == 0) {
				skipped = read() >= 0 ? 1 : 0;
				if (skipped == 0) {
					// end of stream, stop retrying
					return totalSkipped;
				}
			}
			totalSkipped += skipped;
		}
		return totalSkipped;
	}
}

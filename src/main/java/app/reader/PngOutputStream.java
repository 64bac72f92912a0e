package app.reader;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Growable in-memory output stream that keeps its bytes in a list of chunks rather than one array,
 * so growing it adds a chunk instead of copying what was already written. count is the total
 * number of bytes written, and flushedCount is the number of bytes held in the chunks before the
 * current one. Writes fill the current chunk and call addBuffer when it is full; toByteArray joins
 * the chunks back together.
 */
public class PngOutputStream extends OutputStream {
	private static final byte EMPTY[] = new byte[0];
	private List buffers = new ArrayList();
	private int count;
	private byte currentBuffer[];
	private int bufferIndex;
	private int flushedCount;
	
	public PngOutputStream() {
		this(1024);
	}
	
    public PngOutputStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: "
                    + size);
        }
        addBuffer(size);
    }
    
    private byte[] getBuffer(int index) {
    	return (byte[]) buffers.get(index);
    }
    
    private void addBuffer(int size) {
    	if (bufferIndex < buffers.size() - 1) {
    		flushedCount += currentBuffer.length;
    		bufferIndex += 1;
    		currentBuffer = getBuffer(bufferIndex);
    	} else {
            int newSize;
            if (currentBuffer == null) {
                newSize = size;
                flushedCount = 0;
            } else {
                // A new chunk is at least twice the size of the last one, or large enough to reach
                // the requested total; for example, after a 1024-byte first chunk the second is
                // max(2048, 1025 - 1024) = 2048 bytes.
                newSize = Math.max(currentBuffer.length << 1, size - flushedCount);
                flushedCount += currentBuffer.length;
            }
        	bufferIndex += 1;
            currentBuffer = new byte[newSize];
            buffers.add(currentBuffer);
    	}
    }

	@Override
	public void close() {
	}
	
    /**
     * Copies the chunks in order into one array of exactly count bytes, taking only the filled
     * prefix of the last chunk; when nothing has been written it returns the shared empty array.
     */
    public synchronized byte toByteArray()[] {
        int remaining = count;
        if (remaining == 0) {
            return EMPTY;
        }
        byte newbuf[] = new byte[remaining];
        int pos = 0;
        for (int i = 0; i < buffers.size(); i++) {
        	byte[] buffer = getBuffer(i);
            int c = Math.min(buffer.length, remaining);
            System.arraycopy(buffer, 0, newbuf, pos, c);
            pos += c;
            remaining -= c;
            if (remaining == 0) {
                break;
            }
        }
        return newbuf;
    }
    
    public String toString() {
        // Decodes the bytes with the platform default charset.
        return new String(toByteArray());
    }

	@Override
	public synchronized void write(int oneByte) {
		// The position in the current chunk is the total written minus the bytes held in earlier
		// chunks.
		int indexInBlock = count - flushedCount;
		if(indexInBlock == currentBuffer.length) {
			addBuffer(count + 1);
			indexInBlock = 0;
		}
		currentBuffer[indexInBlock] = (byte) oneByte;
		count++;
	}

	@Override
	public void write(byte bytes[], int offset, int len) {
		if (offset < 0 || offset > bytes.length || len < 0
                || offset + len > bytes.length || offset + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
		synchronized (this) {
			int newCount = count + len;
			int remaining = len;
			int inBufferPos = count - flushedCount;
			while (remaining > 0) {
				int part = Math.min(remaining, currentBuffer.length - inBufferPos);
				// The source position offset + len - remaining moves forward through the input as
				// each part is copied.
				System.arraycopy(bytes, offset + len - remaining, currentBuffer, inBufferPos, part);
				remaining -= part;
				if (remaining > 0) {
					// Passing newCount lets the next chunk be sized for the rest of the write when
					// that is larger than doubling.
					addBuffer(newCount);
					inBufferPos = 0;
				}
			}
			count = newCount;
		}
	}
}

/*
 * Serves one HTTP request per accepted socket, on a daemon thread that the constructor starts. run
 * reads the request line, splits off the query and decodes it into parameters, then collects
 * headers up to the first blank line and passes everything to the server's serveRequest. A null
 * result or a runtime exception from that call becomes a 500 reply. sendResponse writes the status
 * and headers, then copies the body stream. The socket is closed whichever way run ends.
 */
package app.reader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * One HTTP/1.0 request on an accepted socket, handled on its own daemon thread: the request line,
 * query parameters and headers (lower-case names) are read, ContentLoader.serveRequest answers,
 * and the reply is written with Connection: close.
 */
class ClientSession implements Runnable {
	final ContentLoader server;
	private final Socket socket;

	ClientSession(ContentLoader server, Socket socket) {
		this.server = server;
		this.socket = socket;
		Thread t = new Thread(this);
		// Both fields are assigned before start, so run always sees them; as a daemon, an open
		// session does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}

	public void run() {
		try {
			InputStream is = socket.getInputStream();
			if (is == null) return;
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String requestLine = in.readLine();
			// Null means the client closed before sending a line; the finally block still closes
			// the socket.
			if (requestLine == null) return;
			StringTokenizer st = new StringTokenizer(requestLine);
			if (!st.hasMoreTokens()) {
				sendError("400 Bad Request", "BAD REQUEST: Syntax error.");
				return;
			}
			String method = st.nextToken();
			if (!st.hasMoreTokens()) {
				sendError("400 Bad Request", "BAD REQUEST: Missing URI.");
				return;
			}
			String uri = st.nextToken();
			Properties parms = new Properties();
			// The query is cut off before the path is percent-decoded, so an encoded %3F stays
			// part of the path.
			int qmi = uri.indexOf('?');
			if (qmi >= 0) {
				decodeParms(uri.substring(qmi + 1), parms);
				uri = uri.substring(0, qmi);
			}
			uri = decodePercent(uri);
			Properties header = new Properties();
			String line = in.readLine();
			while (line != null && line.trim().length() > 0) {
				int p = line.indexOf(':');
				// p > 0 skips lines with no colon or a leading colon; a repeated header name keeps
				// its last value.
				if (p > 0)
					header.put(line.substring(0, p).trim().toLowerCase(), line.substring(p + 1).trim());
				line = in.readLine();
			}
			WebResource res;
			try {
				// The extra empty Properties is passed on every request.
				res = server.serveRequest(uri, method, header, parms, new Properties());
			} catch (RuntimeException e) {
				res = null;
			}
			if (res == null)
				sendError("500 Internal Server Error", "SERVER INTERNAL ERROR: Serve() returned a null response.");
			else
				sendResponse(res, method);
		} catch (IOException ignored) {
			// the client went away
		} finally {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void sendError(String status, String msg) throws IOException {
		// Passed as GET so the error text is sent even when the request was HEAD.
		sendResponse(new WebResource(server, status, "text/plain", msg), "GET");
	}

	/**
	 * WebResource keeps the status line in mimeType and the MIME type in encoding.
	 */
	private void sendResponse(WebResource res, String method) throws IOException {
		OutputStream out = socket.getOutputStream();
		InputStream data = res.content;
		try {
			PrintWriter pw = new PrintWriter(new java.io.OutputStreamWriter(out, "UTF-8"));
			pw.print("HTTP/1.0 " + res.mimeType + " \r\n");
			if (res.encoding != null)
				pw.print("Content-Type: " + res.encoding + "\r\n");
			// The formatter is shared by all session threads, so each use holds its lock.
			synchronized (ContentLoader.gmtFrmt) {
				pw.print("Date: " + ContentLoader.gmtFrmt.format(new Date()) + "\r\n");
			}
			pw.print("Connection: close\r\n");
			Enumeration e = res.headers.keys();
			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				pw.print(key + ": " + res.headers.getProperty(key) + "\r\n");
			}
			pw.print("\r\n");
			pw.flush();
			// HEAD and 304 replies carry headers only.
			boolean noBody = "HEAD".equalsIgnoreCase(method) || res.mimeType.startsWith("304");
			if (data != null && !noBody) {
				// -1 means no usable Content-Length, so the copy runs until the stream ends; a
				// non-numeric length also leaves -1. With a length of 10, the first read asks for
				// at most 10 bytes and the loop stops once pending reaches 0, even if the stream
				// holds more.
				long pending = -1;
				String len = res.headers.getProperty("Content-Length");
				if (len != null) {
					try {
						pending = Long.parseLong(len);
					} catch (NumberFormatException ignored) {
					}
				}
				byte[] buff = new byte[ContentLoader.bufferSize];
				while (pending != 0) {
					int want = pending < 0 || pending > buff.length ? buff.length : (int) pending;
					int read = data.read(buff, 0, want);
					if (read <= 0) break;
					out.write(buff, 0, read);
					if (pending > 0) pending -= read;
				}
			}
			out.flush();
		} finally {
			if (data != null) {
				try {
					data.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	private static String decodePercent(String str) {
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		} catch (IllegalArgumentException e) {
			// A malformed escape such as %zz leaves the whole text undecoded.
			return str;
		}
	}

	private static void decodeParms(String parms, Properties p) {
		StringTokenizer st = new StringTokenizer(parms, "&");
		while (st.hasMoreTokens()) {
			String e = st.nextToken();
			int sep = e.indexOf('=');
			// The tokenizer skips empty pieces such as the one between &&. Input a=1&b gives a ->
			// 1 and b -> empty string, and a later duplicate key replaces the earlier value. Keys
			// are trimmed, values are not.
			if (sep >= 0)
				p.put(decodePercent(e.substring(0, sep)).trim(), decodePercent(e.substring(sep + 1)));
			else
				p.put(decodePercent(e).trim(), "");
		}
	}
}

/*
 * Runs a small HTTP file server on the loopback address that serves book content to local web
 * views. startServer opens the socket and starts an AcceptLoop daemon thread. serveRequest takes a
 * parsed request, logs it, reports its uri to the StylesheetResolver and hands a cleaned uri to
 * serveFile. serveFile reads bytes from either a ContentListener or an EpubCallback, depending on
 * the constructor used, or from the resolver for a few generated names, and builds a WebResource
 * with MIME, range, ETag and length headers. stopServer closes the socket before joining the
 * thread, then drops the sources.
 */
package app.reader;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

class ContentLoader {

	/**
	 * serveRequest writes its request dump to this static stream, so replacing it redirects
	 * logging for every instance.
	 */
	protected static PrintStream stdout = System.out;
	protected static PrintStream stderr = System.err;
	String rootPath;
	private int port;
	private File rootDir;
	/**
	 * Body size of the last response serveFile prepared: the generated text's byte count, 0 for
	 * emptied uris, the range length for a 206, or the stream's available() for a 200. It is
	 * overwritten by each request on this instance.
	 */
	int bytesAvailable = 0 ;

	private Thread serverThread = null;

	/**
	 * The constructors set only one of fileSource and contentSource, leaving the other null.
	 * serveFile checks fileSource first.
	 */
	ContentListener  fileSource = null;
	EpubCallback  contentSource = null;
	/**
	 * Supplies the generated text for fixed names and marks uris that should get an empty body; it
	 * also receives every requested uri.
	 */
	StylesheetResolver  contentFilter = null;

	Handler handler = null;
	
	/**
	 * Shared with AcceptLoop, which exits when this is null. startServer sets it and closeSocket
	 * clears it.
	 */
	ServerSocket serverSocket ;
	

	// ======================================================================
	// API parts
	// ======================================================================

	ContentLoader(int port, Handler handler, String rootPath, ContentListener fileSource, StylesheetResolver contentFilter  ) {

		// ContentListener variant using the lax MIME table; contentSource stays null.
		this.port = port;
		this.rootPath  = rootPath  ;
		rootDir = new File(rootPath);
		this.fileSource = fileSource ;
		this.contentFilter = contentFilter ;
		this.handler = handler ;
		this.useStrictMime = false ;
		

	}
	
	ContentLoader(int port, Handler handler, String rootPath, ContentListener fileSource, StylesheetResolver contentFilter, boolean strictMimeCheck  ) {

		// Same as above, but strictMimeCheck picks the table that maps htm and html to text/html.
		this.port = port;
		this.rootPath  = rootPath  ;
		rootDir = new File(rootPath);
		this.fileSource = fileSource ;
		this.contentFilter = contentFilter ;
		this.handler = handler ;
		this.useStrictMime = strictMimeCheck ;
		

	}
	
	ContentLoader(int port, Handler handler, String rootPath, EpubCallback contentSource, StylesheetResolver contentFilter ) {

		// EpubCallback variant with the lax MIME table; fileSource stays null.
		this.port = port;
		this.rootPath  = rootPath  ;
		rootDir = new File(rootPath);
		this.contentSource = contentSource ;
		this.contentFilter = contentFilter ;
		this.handler = handler ;
		this.useStrictMime = false ;
		

	}
	
	ContentLoader(int port, Handler handler, String rootPath, EpubCallback contentSource, StylesheetResolver contentFilter, boolean strictMimeCheck ) {

		// EpubCallback variant with an explicit MIME table choice.
		this.port = port;
		this.rootPath  = rootPath  ;
		rootDir = new File(rootPath);
		this.contentSource = contentSource ;
		this.contentFilter = contentFilter ;
		this.handler = handler ;
		this.useStrictMime = strictMimeCheck ;
		

	}
	

	/**
	 * When true, serveFile looks extensions up in strictMimeTypes instead of mimeTypes.
	 */
	boolean useStrictMime ;

	final WebResource serveRequest (String uri, String method, Properties header, Properties parms, Properties files) {
		
		stdout.println( method + " '" + uri + "' " );

		Enumeration e = header.propertyNames();
		while ( e.hasMoreElements()) {
			String value = (String)e.nextElement();
			stdout.println( "  HDR: '" + value + "' = '" +
					header.getProperty( value ) + "'" );
		}
		e = parms.propertyNames();
		while ( e.hasMoreElements()) {
			String value = (String)e.nextElement();
			stdout.println( "  PRM: '" + value + "' = '" +
					parms.getProperty( value ) + "'" );
		}
		e = files.propertyNames();
		while ( e.hasMoreElements()) {
			String value = (String)e.nextElement();
			stdout.println( "  UPLOADED: '" + value + "' = '" +
					files.getProperty( value ) + "'" );
		}
		
		// The uri is reported before any checks, so even requests that end in 404 or 403 reach the
		// resolver.
		if ( contentFilter != null )
			contentFilter.put(uri);
		
		// Removes the markers wherever they appear, e.g. "/ch1-normal.html" becomes "/ch1.html"
		// before lookup.
		return serveFile( uri.replace("-normal", "").replace("-search", "") , header, rootDir, true);
	}


	/**
	 * Serves the given uri from the content sources, with byte range and ETag support.
	 */
	private WebResource serveFile( String uri, Properties header, File homeDir,
			boolean allowDirectoryListing )
	{
		// Each stage below runs only while res is still null, so the first failing check decides
		// the response.
		WebResource res = null;

		if (fileSource==null  && contentSource==null ) {
			res = new WebResource( this, "404 Not Found", "text/plain", "Error 404, ContentListener not found." );
		}
		
		// Rejects uris whose ".." segments climb above the root, before any source is asked about
		// the file.
		if ( res==null && !staysInsideRoot( uri ) ) {
			res = new WebResource( this, "403 Forbidden", "text/plain", "FORBIDDEN: Path outside of content root." );
		}
		
		boolean isFileExists = false;
		if ( res==null ) {
			if ( fileSource!=null ) isFileExists = fileSource.isExists( this.rootPath , uri );
			else if ( contentSource!=null ) isFileExists =  contentSource.isExists( this.rootPath, uri) ;
		}
		
		// These generated names are served from the resolver even when no source reports them as
		// existing.
		boolean alwaysReturn = 
				uri.contains("fixedScript.js") || 
				uri.contains("fixedPages.html") || 
				uri.contains("jumpPages.html") || 
				uri.contains("blank.html") ||
				uri.contains("skyepub.css") ;
		
		if (res==null && !isFileExists && !alwaysReturn)  {
			res = new WebResource( this, "404 Not Found", "text/plain", "Error 404, file not found." );
		}
		

		// Make sure we won't die of an exception later
		if ( res==null ){
			try
			{				
				// Get MIME type from file name extension, if possible
				String mime = null;
				// The extension is taken after the last dot of the whole uri, e.g.
				// "/OEBPS/Img.PNG" gives "png" and image/png. A uri with no dot, or an unlisted
				// extension, falls back to application/octet-stream.
				int dot = uri.lastIndexOf( '.' );
				if ( dot >= 0 ){
					if ( !useStrictMime )
						mime = (String) mimeTypes.get( uri.substring( dot + 1 ).toLowerCase());
					else
						mime = (String) strictMimeTypes.get( uri.substring( dot + 1 ).toLowerCase());
				}
				if ( mime == null ) {
					mime = "application/octet-stream";
				}

				// Support (simple) skipping:
				long startFrom = 0;
				// For "bytes=100-", startFrom becomes 100 and parsing the empty end throws, so
				// endAt stays -1 and means end of file. For "bytes=-500" the dash is at 0, so
				// nothing is parsed and startFrom stays 0.
				long endAt = -1;
				// Header names are looked up in lower case, so the caller's Properties must hold
				// lowercased keys.
				String rangeHeader = header.getProperty( "range" );
				if ( rangeHeader != null && rangeHeader.startsWith( "bytes=" )) {
					rangeHeader = rangeHeader.substring( "bytes=".length());
					int minus = rangeHeader.indexOf( '-' );
					if (minus > 0) {
						try {
							startFrom = Long.parseLong( rangeHeader.substring( 0, minus ));
							endAt = Long.parseLong( rangeHeader.substring( minus+1 ));
						}
						catch ( NumberFormatException ignored ) {}
					}
				}

				// Used only to build the ETag.
				String tempPath = this.rootPath + uri ;
				InputStream fis  ;
				long fileLen ;

				if ( uri.contains("fixedPages.html") || uri.contains("blank.html") || uri.contains("jumpPages.html")
						|| uri.contains("fixedScript.js") || uri.contains("skyepub.css") ) {
					
					String input = "" ;
					if ( contentFilter != null )  	input = contentFilter.get(uri);
					else input = "";

					// A null from the resolver still yields a non-empty body, so the response
					// stays a 200 rather than an error.
					if ( input == null ) input = " INVALID CONTENT ";
					
					InputStream is =  new ByteArrayInputStream( input.getBytes("UTF-8") );
					
					bytesAvailable = is.available();
					// Length counts UTF-8 bytes, not characters, so a string holding "é" yields 2.
					fileLen = input.getBytes("UTF-8").length ;
					fis = is ;
					
				} else if ( contentFilter != null && contentFilter.contains(uri) ) {

					// Uris for which contentFilter.contains is true get a zero-length body instead
					// of the source's bytes.
					InputStream is =  new ByteArrayInputStream( "".getBytes("UTF-8") );
					fis = is ;
					bytesAvailable = is.available();
					fileLen = 0 ;
					
					
				} else {
					if ( fileSource!=null ) 
					{
						fis = fileSource.getInputStream( this.rootPath , uri );
						// A ByteArrayInputStream's available() equals its full remaining size, so
						// the source is asked for a length only for other streams.
						if ( !( fis instanceof ByteArrayInputStream ) )
							fileLen = fileSource.getLength( this.rootPath , uri );
						else
							fileLen = fis.available();
					}
					else {
						ContentEntry ce =  contentSource.getContentData(this.rootPath , uri ) ;
						// The IOException is caught below and becomes a 403 "Reading file failed"
						// response.
						if ( ce == null ) throw new IOException("Password may be not matched") ;
						fis = ce.stream ;
						fileLen = ce.length ;
						
					}
				}
				
				// Hash of the full path plus the length, in hex, e.g. tempPath "/book/a.html" with
				// length 1000 hashes the string "/book/a.html1000". The tag changes when the
				// length changes but not when bytes of equal length change.
				String etag = Integer.toHexString(( tempPath + fileLen ).hashCode() );
				
				// Any range header enters this branch. One not starting with "bytes=" leaves
				// startFrom at 0 and is answered as a range covering the whole file.
				if ( rangeHeader != null && startFrom >= 0 ) {
					// For example, "bytes=1000-" on a 1000-byte file gives a 416 with
					// Content-Range "bytes 0-0/1000".
					if ( startFrom >= fileLen ) {
						res = new WebResource( this, "416 Requested Range Not Satisfiable", "text/plain", "" );
						res.putHeader( "Content-Range", "bytes 0-0/" + fileLen);
						res.putHeader( "ETag", etag);
					}
					else {
						// With fileLen 1000 and "bytes=100-", endAt becomes 999 and newLen 900, so
						// Content-Range is "bytes 100-999/1000".
						if ( endAt < 0 ) endAt = fileLen-1;
						long newLen = endAt - startFrom + 1;
						if ( newLen < 0 ) newLen = 0;

						bytesAvailable = (int)newLen;
						final long dataLen = newLen;
						
						// Skipping the stream makes WebResource send data starting at startFrom.
						fis.skip( startFrom );

						res = new WebResource( this, "206 Partial Content", mime, fis );
						res.putHeader( "Content-Length", ""+dataLen );
						res.putHeader( "Content-Range", "bytes " + startFrom + "-" +
								endAt + "/" + fileLen);
						res.putHeader( "ETag", etag);
					}
				}
				else {
					// A client that already holds this ETag gets 304 with an empty body.
					if ( etag.equals( header.getProperty( "if-none-match" )))
						res = new WebResource( this, "304 Not Modified", mime, "" );
					else
					{		
						if ( uri.contains("1cove") ) {
						}

						bytesAvailable = fis.available();
						
						if ( bytesAvailable == 1 )
							Log.w("EPub", "size 1 Found !!") ;
						
						res = new WebResource( this, "200 OK", mime, fis);
						// Content-Length uses fileLen from the source, not the stream's
						// available() count.
						res.putHeader( "Content-Length", ""+fileLen);
						res.putHeader( "ETag", etag);
												
					}
				}
			}
			catch( IOException ioe )
			{
				// Any IOException from encoding, the sources or skip ends in this 403.
				res = new WebResource( this, "403 Forbidden", "text/plain", "FORBIDDEN: Reading file failed." );
			}
		}

		// Announce that the file server accepts partial content requests
		res.putHeader( "Accept-Ranges", "bytes");

		// Every path above leaves res non-null, which the Accept-Ranges header added just before
		// this relies on.
		return res;
	}

	/**
	 * Returns false if the uri's ".." segments lead above the content root.
	 */
	private static boolean staysInsideRoot( String uri ) {
		// Splits on both slash kinds and tracks depth. "/a/../b" stays at 0 or above and passes,
		// while "/a/../../b" reaches -1 and fails. "." segments leave depth unchanged.
		int depth = 0;
		StringTokenizer st = new StringTokenizer( uri, "/\\" );
		while ( st.hasMoreTokens()) {
			String part = st.nextToken();
			if ( part.equals( ".." )) {
				if ( --depth < 0 ) return false;
			}
			else if ( !part.equals( "." )) {
				depth++;
			}
		}
		return true;
	}

	/**
	 * Both tables map a lowercase extension to a MIME type and are filled once in the static block
	 * below.
	 */
	private static Hashtable mimeTypes = new Hashtable();
	private static Hashtable strictMimeTypes = new Hashtable();



	static {
		// StringTokenizer's default delimiters are whitespace, so tabs and trailing spaces both
		// separate tokens, which alternate extension and type. An odd token count would make the
		// second nextToken throw during class initialization.
		StringTokenizer st = new StringTokenizer(
				"css\t\ttext/css "+
						"htm\t\tapplication/xhtml+xml "+
						"html\t\tapplication/xhtml+xml "+
						"xml\t\tapplication/xhtml+xml "+
						"xhtml\t\tapplication/xhtml+xml "+
						"txt\t\ttext/plain "+
						"asc\t\ttext/plain "+
						"gif\t\timage/gif "+
						"jpg\t\timage/jpeg "+
						"jpeg\t\timage/jpeg "+
						"png\t\timage/png "+
						"svg\t\timage/svg+xml "+
						"mp3\t\taudio/mpeg "+
						"m3u\t\taudio/mpeg-url "+
						"mp4\t\tvideo/mp4 "+
						"webm\t\tvideo/webm "+
						"ogv\t\tvideo/ogg "+
						"flv\t\tvideo/x-flv "+
						"mov\t\tvideo/quicktime "+
						"swf\t\tapplication/x-shockwave-flash "+
						"js\t\t\tapplication/javascript "+
						"pdf\t\tapplication/pdf "+
						"doc\t\tapplication/msword "+
						"ogg\t\tapplication/x-ogg "+
						"zip\t\tapplication/octet-stream "+
						"exe\t\tapplication/octet-stream "+
						"class\t\tapplication/octet-stream " );
		while ( st.hasMoreTokens())
			mimeTypes.put( st.nextToken(), st.nextToken());
		
		// Same pairs as the lax table, except that htm and html map to text/html.
		st = new StringTokenizer(
				"css\t\ttext/css "+
						"htm\t\ttext/html "+
						"html\t\ttext/html "+
						"xml\t\tapplication/xhtml+xml "+
						"xhtml\t\tapplication/xhtml+xml "+
						"txt\t\ttext/plain "+
						"asc\t\ttext/plain "+
						"gif\t\timage/gif "+
						"jpg\t\timage/jpeg "+
						"jpeg\t\timage/jpeg "+
						"png\t\timage/png "+
						"svg\t\timage/svg+xml "+
						"mp3\t\taudio/mpeg "+
						"m3u\t\taudio/mpeg-url "+
						"mp4\t\tvideo/mp4 "+
						"webm\t\tvideo/webm "+
						"ogv\t\tvideo/ogg "+
						"flv\t\tvideo/x-flv "+
						"mov\t\tvideo/quicktime "+
						"swf\t\tapplication/x-shockwave-flash "+
						"js\t\t\tapplication/javascript "+
						"pdf\t\tapplication/pdf "+
						"doc\t\tapplication/msword "+
						"ogg\t\tapplication/x-ogg "+
						"zip\t\tapplication/octet-stream "+
						"exe\t\tapplication/octet-stream "+
						"class\t\tapplication/octet-stream " );
		while ( st.hasMoreTokens())
			strictMimeTypes.put( st.nextToken(), st.nextToken());

	}
	
	static  int bufferSize = 16384 ;

	/**
	 * GMT date formatter
	 */
	static java.text.SimpleDateFormat gmtFrmt;
	static {
		// Locale.US keeps day and month names in English, and the GMT zone matches the literal GMT
		// suffix.
		gmtFrmt = new java.text.SimpleDateFormat( "E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		gmtFrmt.setTimeZone(TimeZone.getTimeZone("GMT"));
	}

	// ------------------------------------------------------------------------------- //
	// 
	//  Socket & server code
	// 
	// ------------------------------------------------------------------------------- //


	public void startServer() throws  IOException {
		try {
			// Backlog of 50 pending connections; binding to loopback means only the device itself
			// can connect.
			serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			serverSocket.getLocalPort();
			serverThread  = new Thread(new AcceptLoop(this));

			// As a daemon, the accept thread does not keep the process alive.
			serverThread.setDaemon(true);
			serverThread.start();
		} catch (Exception e) {
			logMessage("Exception detected in start Server ");
			e.printStackTrace();
			// Logged and then rethrown, so callers still see the failure.
			throw e;
		}
	}	
	
	public void logMessage(String msg){
		// Messages are written only when PortUtil.isDebug() returns true.
		if ( PortUtil.isDebug())
			Log.w("EPub", msg);
	}

	public void closeSocket(){
		if ( serverSocket != null ){
			try {
				// Closing makes the blocked accept in AcceptLoop throw, and the null lets its loop
				// check exit.
				serverSocket.close() ;					
				serverSocket = null ;
			} catch (Exception e) {
				logMessage("failed to close socket");
			}
		} 
	}
	
	public void joinThread(){
		if ( serverThread != null ){
			try {
				// Waits with no timeout. It must follow closeSocket, or it would wait on a thread
				// still blocked in accept.
				serverThread.join() ;
				serverThread = null ;
			} catch (Exception e) {
				logMessage("failed to join Thread");
			}
		} 	
		
	}
	/**
	 * After this, serveFile answers every request with 404 because both sources are null.
	 */
	public void stopServer() {

		logMessage("stop requested in server");
		
		// 1. close socket
		closeSocket();

		// 2. join server
		joinThread();
		
		
		// Release all allocated resources
		if ( fileSource!= null ){
			fileSource = null ;
		}

		if ( contentFilter!= null ){
			contentFilter = null ;
		}
		
		if ( contentSource!= null ){
			contentSource = null ;
		}		

		
		
	}

}

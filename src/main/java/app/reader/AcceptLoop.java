/*
 * Runs as ContentLoader's accept thread: it blocks on the shared server socket and creates a
 * ClientSession for each connection. It stops once the socket is null or accept throws.
 */
package app.reader;

import java.io.IOException;
import java.net.Socket;

class AcceptLoop implements Runnable{
	
	final ContentLoader server ;
	
	AcceptLoop( ContentLoader server ){
		this.server = server ;
	}
	
	public void run(){
		try {

			for(;;) {
				if ( server.serverSocket != null ) {
					// Closing the socket from ContentLoader.closeSocket makes this call throw,
					// which ends the loop.
					final Socket finalAccept = server.serverSocket.accept() ;				
					
					// launch directly, not through the handler
					new ClientSession(server, finalAccept) ;
				}
				else return ;
			}
		}catch(IOException e) {
			return ;
		}
	}
}

/*
 * Plain holder for a uuid and two untyped lists of encrypted data and encrypted keys.
 */
package app.reader;

import java.util.ArrayList;

public class Encryption {
	public String uuid;
	public ArrayList encryptedData = new ArrayList();
	public ArrayList encryptedKeys = new ArrayList();
	
	public Encryption() {
	}
}

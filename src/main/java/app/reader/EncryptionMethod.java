/*
 * Plain holder for the name of an encryption algorithm.
 */
package app.reader;

public class EncryptionMethod {
	public String algorithm;
	
	public EncryptionMethod() {
	}
}

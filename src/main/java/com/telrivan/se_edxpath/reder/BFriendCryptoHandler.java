/*
 * Decrypts byte arrays with AES through the Bouncy Castle provider, using the key given at
 * construction; any failure is caught, so the caller gets null back and reads the reason from
 * getErrorMessage.
 */
package com.telrivan.se_edxpath.reder;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class BFriendCryptoHandler {

    private String errorMessage = "";
    private byte[] keyBytes;
    private byte[] ivBytes;


    public BFriendCryptoHandler(byte[] keyBytes,
                                byte[] ivBytes)
    {
        this.keyBytes = keyBytes;
        this.ivBytes = ivBytes;
        // Registers Bouncy Castle so that the "BC" lookup in doDecrypt resolves. addProvider
        // returns -1 and changes nothing if a provider with that name is already installed, so
        // building several handlers is fine.
        Security.addProvider(new BouncyCastleProvider());
    }

    public byte[] doDecrypt(byte[] encryptedBytes) {
        byte[] decryptedBytes = null;
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");

        try {

                // With ECB and NoPadding, each 16-byte block is decrypted on its own and no
                // padding is stripped. The input length must be a multiple of 16 and the key 16,
                // 24 or 32 bytes long; otherwise the exception lands in the catch below.
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding", "BC");
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                decryptedBytes = cipher.doFinal(encryptedBytes);

        }catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = "Error! " + e.getMessage();
        }

        return decryptedBytes;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}

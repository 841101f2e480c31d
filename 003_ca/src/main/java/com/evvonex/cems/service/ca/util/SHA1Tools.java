/*
 * Computes the SHA-1 digest of a byte array with the JDK MessageDigest, returning a new 20-byte
 * array on each call.
 */
package com.evvonex.cems.service.ca.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SHA1Tools {
    
    public static final Logger LOGGER = LoggerFactory.getLogger(SHA1Tools.class);

    /**
     * 加密
     * 
     * @param originalData 待加密内容
     * @return 加密后内容
     */
    public static byte[] encryptBySha1(byte[] originalData) throws NoSuchAlgorithmException {
        // A new MessageDigest per call means concurrent callers never share digest state.
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(originalData);
        return md.digest();
    }
}

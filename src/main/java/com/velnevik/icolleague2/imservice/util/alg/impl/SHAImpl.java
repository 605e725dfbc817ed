/*
 * One-way digest: encrypt returns the JCE "SHA" digest (SHA-1, 20 bytes) of data and ignores the
 * key, and decrypt returns null. The null name keeps the instance out of ALGContext's map.
 */
package com.velnevik.icolleague2.imservice.util.alg.impl;

import com.velnevik.icolleague2.imservice.util.alg.ALGBase;

import java.security.MessageDigest;

public class SHAImpl extends ALGBase {
	public SHAImpl() {
		super(null);
	}
	@Override
	public byte[] encrypt(byte[] data, byte[] keyBytes) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA");  
        sha.update(data);  
		return sha.digest(); 
	}

	@Override
	public byte[] decrypt(byte[] data, byte[] keyBytes)
			throws Exception {
		return null;
	}
	
	
}

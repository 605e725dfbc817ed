/*
 * Holds cipher state shared across the app: a name-to-ALGBase map, the current ALGPojo record and
 * one object per cipher implementation. The AES, DESede, RC2 and RC4 objects are static and built
 * at class load, while the SHA object is built on first request. Nothing here fills the map or the
 * record; callers do that through the returned map and setAlgPojo.
 */
package com.velnevik.icolleague2.cmp.message.service.util.alg;

import com.velnevik.icolleague2.cmp.message.service.util.alg.impl.AESImpl;
import com.velnevik.icolleague2.cmp.message.service.util.alg.impl.DESedeImpl;
import com.velnevik.icolleague2.cmp.message.service.util.alg.impl.RC2Impl;
import com.velnevik.icolleague2.cmp.message.service.util.alg.impl.RC4Impl;
import com.velnevik.icolleague2.cmp.message.service.util.alg.impl.SHAImpl;
import com.velnevik.icolleague2.cmp.message.service.util.alg.pojo.ALGPojo;

import java.util.HashMap;
import java.util.Map;

public class ALGContext {
	/**
	 * getMap and getALGMap both return this same mutable map, so changes made through either are
	 * seen by every caller.
	 */
	Map<String,ALGBase> map = new HashMap<String, ALGBase>();
	private static ALGContext instance;
	/**
	 * Null until setAlgPojo is called.
	 */
	private ALGPojo algPojo;
	private ALGContext(){};
	private static AESImpl aesImpl = new AESImpl();
	private static DESedeImpl deSedeImpl = new DESedeImpl();
	private static RC2Impl rc2Impl = new RC2Impl();
	private static RC4Impl rc4Impl = new RC4Impl();
	private SHAImpl shaImpl;
	
	public static ALGContext getInstance(){
		if(instance == null){
			synchronized(ALGContext.class){
				if(instance == null){
					instance = new ALGContext();
				}
			}
		}
		return instance;
	}
	public Map<String, ALGBase> getMap() {
		return map;
	}

	public ALGPojo getAlgPojo() {
		return algPojo;
	}
	public static AESImpl getAesImpl() {
		return aesImpl;
	}
	public static DESedeImpl getDeSedeImpl() {
		return deSedeImpl;
	}
	public static RC2Impl getRc2Impl() {
		return rc2Impl;
	}
	public static RC4Impl getRc4Impl() {
		return rc4Impl;
	}
	public Map<String, ALGBase> getALGMap(){
		return map;
	}

	public void setAlgPojo(ALGPojo algPojo) {
		this.algPojo = algPojo;
	}
	/**
	 * Synchronized on the instance so concurrent first calls create a single SHAImpl.
	 */
	public synchronized SHAImpl getShaImpl(){
		if(shaImpl == null){
			shaImpl = new SHAImpl();
		}
		return shaImpl;
	}

}

/*
 * Hands out random UUID strings through one lazily created instance, built under a class lock that
 * is checked twice so racing first calls still share one object.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import java.util.UUID;

public class UUIDBuilder {

    private static UUIDBuilder instance;
    private UUIDBuilder(){}
    
    public static UUIDBuilder getInstance(){
    	if(instance == null){
    		synchronized (UUIDBuilder.class) {
	    		if(instance == null){
	    			instance = new UUIDBuilder();
	    		}
			}
    	}
    	return instance;
    }
    
	/**
	 * 随机生成一个无重复的UUID
	 * @return UUID
	 */
	public String getRandomUUID(){
		String currentUUID = null;
		UUID r = UUID.randomUUID();
		currentUUID = r.toString();
		return currentUUID;
	}
	
}

/*
 * Base for the encryption algorithms: at construction, a non-empty name registers the instance in
 * ALGContext's shared map. Subclasses supply encrypt and decrypt over raw key bytes.
 */
package com.velnevik.icolleague2.imservice.util.alg;

import java.util.Map;

public abstract class ALGBase {
	private String ALGname;

	public ALGBase(String ALGname)
	{
		//如果ALGname为null或者为空字符串,那么不是需要注册的算法
		if(ALGname != null && !"".equals(ALGname) )
		{
			this.ALGname = ALGname;
			register();
		}
	}

	/**
	 * 将算法本身注册到ALG上下文中
	 */
	private void register()
	{
		Map<String, ALGBase> algMap = ALGContext.getInstance().getALGMap();
		synchronized (algMap) {
			// The first instance under a name wins. A later instance of the same class is silently
			// not stored, while a different class claiming the name throws.
			if(algMap.get(ALGname) == null)
			{
				algMap.put(ALGname,this);
			}
			else if(algMap.get(ALGname).getClass() != getClass())
			{
				throw new RuntimeException("The ALG("+ALGname+") init failed,because ALGname conflicted.");
			}
		}
		
	}

	public String getALGname() {
		return ALGname;
	}

	public void setALGname(String ALGname) {
		this.ALGname = ALGname;
	}

	public abstract byte[] encrypt(byte[] data,byte[] keyBytes) throws Exception;

	public abstract byte[] decrypt(byte[] data,byte[] keyBytes) throws Exception;
	
}

/*
 * Adapts EiInfo objects to the service-agent contract: JSON on the wire through EiInfo2Json and
 * Json2EiInfo, and XML for logging. Attribute lookups decide the transfer options, with
 * compression and encryption on by default and turned off only when attr holds the text "false" in
 * any letter case.
 */
package com.renrirex.iplat4mlibrary.core.ei.agent;

import com.renrirex.iplat4mlibrary.common.IPlat4MServiceStatus;
import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;
import com.renrirex.iplat4mlibrary.core.uitls.EiInfo2XML;
import com.renrirex.iplat4mlibrary.core.uitls.json.EiInfo2Json;
import com.renrirex.iplat4mlibrary.core.uitls.json.Json2EiInfo;

/**
 * EiInfo 服务代理
 * 
 */
public class EiInfoEiServiceAgent extends AbstractEiServiceAgent<EiInfo> {

	@SuppressWarnings("deprecation")
	@Override
	public EiInfo constructErrorInfo() {
		// An empty EiInfo whose only set value is the FAILED status.
		final EiInfo errInfo = new EiInfo();
		errInfo.setStatus(IPlat4MServiceStatus.FAILED);
		return errInfo;
	}

	/**
	 * 设置属性
	 * 
	 * @param info
	 * @param key
	 * @param value
	 */
	@Override
	public void set(EiInfo info, String key, Object value) {
		info.set(key, value);
	}

	/**
	 * 获取属性
	 * 
	 * @param info
	 * @param key
	 * @return
	 */
	@Override
	public Object get(EiInfo info, String key) {
		return info.get(key);
	}

	/**
	 * 解析为EiInfo
	 * 
	 * @param jsonStr
	 * @return
	 */
	@Override
	public EiInfo parseString2Info(String jsonStr) {
		return Json2EiInfo.parse(jsonStr);
	}

	/**
	 * 获取日志信息
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public String info2LogString(EiInfo info) {
		return EiInfo2XML.toXML(info);
	}

	/**
	 * 转为String
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public String info2String(EiInfo info) {
		// EiInfo转json
		return EiInfo2Json.toJsonString(info);
	}

	/**
	 * 是否返回byte[]
	 * 
	 * @param info
	 * @return
	 */
	@Override
	public String isReturnBytes(EiInfo info) {
		// Defaults to the text "false"; a stored value that is not a String makes the cast throw.
		String returnbytes = Boolean.toString(false);
		if (info.getAttr().containsKey("returnbytes")) {
			returnbytes = (String) info.get("returnbytes");
		}
		return returnbytes;
	}

	@Override
	public String isCompressdata(EiInfo info) {
		// For example "FALSE" returns null and disables compression, while "no", "true" or a
		// missing key all give "gzip".
		if (info.getAttr().containsKey("parameter_compressdata")) {
			// 默认压缩
			if (((String) info.get("parameter_compressdata"))
					.equalsIgnoreCase(Boolean.toString(false))) {
				return null;
			}
		}
		return "gzip";
	}

	@Override
	public String isEncryptdata(EiInfo info) {
		// Same rule as compression: only a case-insensitive "false" returns null, and anything
		// else, including a missing key, gives "encryption".
		if (info.getAttr().containsKey("parameter_encryptdata")) {
			// 默认加密
			if (((String) info.get("parameter_encryptdata"))
					.equalsIgnoreCase(Boolean.toString(false))) {
				return null;
			}
		}
		return "encryption";
	}

	@Override
	public EiInfo constructInfo() {
		return new EiInfo();
	}

	/**
	 * Always null, so doPost never adds a datatype field for EiInfo requests.
	 */
	@Override
	public String isSetDataType(EiInfo info)
	{
		return null;
	}

}

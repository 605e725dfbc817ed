/*
 * A static table from a request type's fully qualified class name to the agent for that type. It
 * is filled once when the class loads, with entries for EiInfo and org.json JSONObject. getClazz
 * returns the live shared map, so any change a caller makes is seen by every other caller.
 */
package com.renrirex.iplat4mlibrary.core.ei.agent;

import com.renrirex.iplat4mlibrary.core.ei.eiinfo.EiInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent for each kind of request object, by its class name.
 */
public class AgentMap {

    @SuppressWarnings("rawtypes")
    private static final Map<String, AbstractEiServiceAgent> CLAZZ = new HashMap<String, AbstractEiServiceAgent>();

    static {
        CLAZZ.put(EiInfo.class.getName(), new EiInfoEiServiceAgent());
        CLAZZ.put(JSONObject.class.getName(), new JSONWebServiceAgent());
    }

    @SuppressWarnings("rawtypes")
    public static Map<String, AbstractEiServiceAgent> getClazz() {
        return CLAZZ;
    }
}

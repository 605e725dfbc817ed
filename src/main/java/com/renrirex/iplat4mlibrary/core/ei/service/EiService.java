package com.renrirex.iplat4mlibrary.core.ei.service;

import com.renrirex.iplat4mlibrary.core.ei.agent.EiServiceAgent;

/**
 * The service agent bound from the iPlat4M base app; null while no base app has bound one (the
 * callers then use the app's own agent).
 */
public class EiService {

    private static EiService boundService;

    private final EiServiceAgent agent;

    public EiService(EiServiceAgent agent) {
        this.agent = agent;
    }

    public static EiService getBoundService() {
        return boundService;
    }

    public static void setBoundService(EiService service) {
        boundService = service;
    }

    public EiServiceAgent getAgent() {
        return agent;
    }
}

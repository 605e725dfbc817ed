package com.renrirex.iplat4mlibrary.login;

import com.renrirex.iplat4mlibrary.core.ei.agent.EiServiceAgent;
import com.renrirex.iplat4mlibrary.core.uitls.Iplat4mHelper;

/**
 * Start-up settings of Iplat4mHelper: service addresses, the agent type (a set type means the app
 * works with its own agent and no base-app login), the MBS service mode and the debug user.
 */
public class HelperConfig {

    private String agentService = "";
    private String loginService = "";
    private String agentType = "";
    private String serviceMode = "";
    private String debugModeUserId = "";

    public String getAgentService() {
        return agentService;
    }

    public void setAgentService(String agentService) {
        this.agentService = agentService == null ? "" : agentService;
    }

    public String getLoginService() {
        return loginService;
    }

    public void setLoginService(String loginService) {
        this.loginService = loginService == null ? "" : loginService;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType == null ? "" : agentType;
    }

    public String getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(String serviceMode) {
        this.serviceMode = serviceMode == null ? "" : serviceMode;
    }

    public String getDebugModeUserId() {
        return debugModeUserId;
    }

    public void setDebugModeUserId(String debugModeUserId) {
        this.debugModeUserId = debugModeUserId == null ? "" : debugModeUserId;
    }

    /** Agent service of the MBS mode (the service mode's path under the host). */
    public String getAgentServiceMBS() {
        return withMode(agentService.length() > 0 ? agentService : Iplat4mHelper.getAgentServiceDef());
    }

    public String getLoginServiceMBS() {
        return withMode(loginService.length() > 0 ? loginService : Iplat4mHelper.getLoginServiceDef());
    }

    private String withMode(String service) {
        if (serviceMode.trim().length() == 0 || service == null) {
            return service;
        }
        return service.replace("/iPlatMBS/", "/" + serviceMode.trim() + "/");
    }

    /** The app's own agent on the configured (else the default) addresses. */
    public EiServiceAgent getDefaultAgent() {
        EiServiceAgent agent = new EiServiceAgent();
        agent.httpAgent.setAgentService(agentService.length() > 0 ? agentService : Iplat4mHelper.getAgentServiceDef());
        agent.httpAgent.setLoginService(loginService.length() > 0 ? loginService : Iplat4mHelper.getLoginServiceDef());
        return agent;
    }
}

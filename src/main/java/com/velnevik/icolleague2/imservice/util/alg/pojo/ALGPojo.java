package com.velnevik.icolleague2.imservice.util.alg.pojo;

import com.velnevik.icolleague2.imservice.util.alg.ALGBase;

/**
 * State of one cipher negotiation: the number this client offered in its Init_Request, the
 * server's number from the Init_Response, the algorithm the server chose and the derived key.
 */
public class ALGPojo {
    private Integer client;
    private Integer server;
    private ALGBase algBase;
    private byte[] password;

    public Integer getClient() {
        return client;
    }

    public void setClient(Integer client) {
        this.client = client;
    }

    public Integer getServer() {
        return server;
    }

    public void setServer(Integer server) {
        this.server = server;
    }

    public ALGBase getAlgBase() {
        return algBase;
    }

    public void setAlgBase(ALGBase algBase) {
        this.algBase = algBase;
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }
}

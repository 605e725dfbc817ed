package com.velnevik.icolleague2.cmp.message.service.util.alg.pojo;

import com.velnevik.icolleague2.cmp.message.service.util.alg.ALGBase;

/**
 * State of one cipher negotiation: the number this client offered in its Init_Request, the
 * server's number from the Init_Response, the algorithm the server chose and the derived key.
 */
public class ALGPojo {
    private int client;
    private int server;
    private ALGBase algBase;
    private byte[] password;

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public int getServer() {
        return server;
    }

    public void setServer(int server) {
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

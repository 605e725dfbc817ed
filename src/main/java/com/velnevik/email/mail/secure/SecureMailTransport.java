/*
 * Adapts the MailTransport line interface to the HttpMail session API. open and reopenTls connect
 * with the server id and protocol and keep the returned session id, and isOpen checks that id.
 * Each writeLine sends one command, with CRLF added, through HttpMail.send, using a code picked
 * from the protocol and the command. The returned stream becomes the current input, which readLine
 * and getInputStream use to read that command's response, so a connection must be open before
 * commands are sent.
 */
package com.velnevik.email.mail.secure;

import android.text.TextUtils;

import com.android.emailcommon.mail.CertificateValidationException;
import com.android.emailcommon.mail.MessagingException;
import com.velnevik.email.activity.LogUtil;
import com.velnevik.email.mail.transport.MailTransport;
import com.seldarex.sdk.mail.HttpMail;
import com.seldarex.sdk.mail.MailConnectionException;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Locale;

public class SecureMailTransport extends MailTransport {
    /**
     * Response stream of the most recent command; it is replaced on every send.
     */
    private InputStream mInputStream;
    private String serverId;
    private String serverProtocol;
    private String sessionId;
    /**
     * Carries an IOException from sendCommand back to writeLine, which rethrows it.
     */
    private IOException mSendError;

    public SecureMailTransport(String host, String serverId, String serverProtocol) {
        super(host);
        this.serverId = serverId;
        this.serverProtocol = serverProtocol;
    }


    @Override
    public void open() throws MessagingException, CertificateValidationException {
        // If either id is empty or the connection fails, sessionId ends up empty or is left as it
        // was, and isOpen decides whether to throw.
        conectServer();
        if (!isOpen()) {
            throw new MessagingException("Unable to connect to server");
        }
    }

    private void conectServer() {
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverProtocol)) {
            LogUtil.showLog("SecureMailTransport --> conectServer", "连接失败serverId或者serverProtocol为空");
        } else {
            LogUtil.showLog("SecureMailTransport --> conectServer", "serverId:" + serverId + " serverProtocol:" + serverProtocol);
            sessionId = connect(serverId, serverProtocol);
        }
    }

    @Override
    public void reopenTls() throws MessagingException {
        // Reconnects through HttpMail and replaces the session id.
        conectServer();
        if (!isOpen()) {
            throw new MessagingException("Unable to connect to server");
        }
    }

    @Override
    public InetAddress getLocalAddress() {
        return null;
    }

    @Override
    public void close() {
        sessionId = null;
        try {
            mInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when HttpMail throws MailConnectionException, after logging its code, so isOpen
     * reports the transport as closed.
     */
    public String connect(String serverId, String serverProtocol) {
        String connectResult = null;
        try {
            connectResult = HttpMail.connect(serverId, serverProtocol);
        } catch (MailConnectionException e) {
            int code = e.getCode();
            LogUtil.showLog("SecureMailTransport --> MailConnectionException", "Code:" + e.getCode());
            e.printStackTrace();
        }
        return connectResult;
    }

    @Override
    public boolean isOpen() {
        return !TextUtils.isEmpty(sessionId);
    }

    @Override
    public void writeLine(String s, String s1) throws IOException {
        // Cleared first, so an earlier failure is never rethrown for this command.
        mSendError = null;
        sendCommand(s);
        if (mSendError != null) {
            throw mSendError;
        }
    }

    private void sendCommand(String s) {
        try {
            // Protocols other than smtp and pop3 keep code 1.
            int code = 1;
            if (serverProtocol.equalsIgnoreCase("smtp")) {
                code = hasResponse(s) ? 4 : 3;
            } else if (serverProtocol.equalsIgnoreCase("pop3")) {
                code = isSingle(s) ? 1 : 2;
            }
            // The previous response stream is closed before the next send, so only the latest
            // response stays readable.
            if (mInputStream != null) {
                mInputStream.close();
            }
            mInputStream = HttpMail.send(sessionId, code, s + "\r\n");


        } catch (IOException e) {
            e.printStackTrace();
            // On failure no stream remains, so readLine returns "" until the next successful send.
            mInputStream = null;
            mSendError = e;
        }
    }

    @Override
    public InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public String readLine() {
        // Any missing stream or read failure yields an empty line instead of an exception.
        if (mInputStream != null) {
            try {
                return super.readLine();
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";

        }

    }

    // POP3 commands answered with a single line; multi-line ones return false
    private boolean isSingle(String s) {
        boolean isSingle = true;
        if (TextUtils.isEmpty(s)) {
            return isSingle;
        }
        // The trailing spaces make "LIST 3" match here and get a single-line reply (code 1), while
        // a bare "LIST" fails this list and matches the next one (code 2).
        String[] command1List = {"USER", "PASS", "APOP", "STAT", "DELE", "RSET", "UIDL ", "LIST ", "NOOP", "QUIT"};
        String[] command2List = {"LIST", "UIDL", "TOP", "RETR", "CAPA"};
        // Matching ignores case, so "retr 1" becomes "RETR 1", matches the second list and returns
        // false.
        s = s.toUpperCase(Locale.US);
        int i = 0;
        for (i = 0; i < command1List.length; i++) {
            if (s.startsWith(command1List[i])) {
                break;
            }
        }
        if (i < command1List.length) {
            return true;
        }
        for (i = 0; i < command2List.length; i++) {
            if (s.startsWith(command2List[i])) {
                break;
            }
        }
        if (i < command2List.length) {
            return false;
        }

        // Commands in neither list count as single-line.
        return isSingle;
    }

    private boolean hasResponse(String s) {
        String[] responseCommand = {"EHLO", ""};
        return true;
    }
}

/*
 * Parses and rebuilds the fixed 144-byte header of an encrypted file. getCryptFileHead reads the
 * first 144 bytes of a file, the byte-array constructor splits them into fields at fixed offsets,
 * and getFileHeadBytes writes the fields back at those same offsets. md5Bytes is carried alongside
 * the header fields but is not part of the 144 bytes.
 */
package com.seldarex.crypto;

import com.seldarex.common.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 *
 *         加密文件解析文件头部
 *
 */
public class CryptFileHead {

    private byte version;
    private byte[] fileMark;
    private byte[] fileUuid;
    private byte encryptType;
    private byte lastBlockSize;
    private byte[] cryptNpKey;
    private byte[] cryptRpCert;
    private byte[] reserveBytes;
    /**
     * Set only through setMd5Byte; never read from or written into the header bytes.
     */
    private byte[] md5Bytes;

    public CryptFileHead() {
    }

    /**
     * <p>创建CryptFileHead</p>
     * @param head byte[]
     */
    public CryptFileHead(byte[] head) {
        // head must hold at least 144 bytes, since indexes up to 109 are read directly. Fields
        // start at offsets 0 (mark), 7 (version), 8 (uuid), 44 (cryptNpKey), 76 (cryptRpCert), 108
        // (type), 109 (last block size) and 110 (reserve), and each span ends where the next one
        // begins.
        this.fileMark = StringUtil.copyOfRange(head, 0, 7);
        this.version = head[7];
        this.fileUuid = StringUtil.copyOfRange(head, 8, 44);
        this.cryptNpKey = StringUtil.copyOfRange(head, 44, 76);
        this.cryptRpCert = StringUtil.copyOfRange(head, 76, 108);
        this.encryptType = head[108];
        this.lastBlockSize = head[109];
        this.reserveBytes = StringUtil.copyOfRange(head, 110, 144);
    }

    /**
     * <p>根据文件路径获取CryptFileHead</p>
     * @param filePath 文件路径
     * @return CryptFileHead
     */
    public static CryptFileHead getCryptFileHead(String filePath) {
        CryptFileHead fileHead = null;
        FileInputStream inStream = null;
        try {
            byte[] head = new byte[144];
            inStream = new FileInputStream(new File(filePath));
            int off = 0;
            int n;
            // A single read may return fewer bytes than asked, so the loop continues until all 144
            // are filled or the stream ends.
            while (off < head.length && (n = inStream.read(head, off, head.length - off)) > 0) {
                off += n;
            }
            // Example: a 100-byte file leaves off at 100, so null is returned; an IOException also
            // yields null.
            if (off == head.length) {
                fileHead = new CryptFileHead(head);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileHead;
    }

    public byte[] getCryptNpKey() {
        return cryptNpKey;
    }

    public byte[] getCryptRpCert() {
        return cryptRpCert;
    }

    public byte getEncryptType() {
        return encryptType;
    }

    public byte[] getFileHeadBytes() {
        // Mirrors the byte-array constructor: each field goes back to the offset it was read from,
        // so parsing the result gives the same fields. md5Bytes is left out.
        byte[] fileHeadTmp = new byte[144];
        StringUtil.formartBytes(this.fileMark, fileHeadTmp, 0);
        fileHeadTmp[7] = this.version;
        StringUtil.formartBytes(this.fileUuid, fileHeadTmp, 8);
        StringUtil.formartBytes(this.cryptNpKey, fileHeadTmp, 44);
        StringUtil.formartBytes(this.cryptRpCert, fileHeadTmp, 76);
        fileHeadTmp[108] = this.encryptType;
        fileHeadTmp[109] = this.lastBlockSize;
        StringUtil.formartBytes(this.reserveBytes, fileHeadTmp, 110);
        return fileHeadTmp;
    }

    public byte[] getFileMark() {
        return fileMark;
    }

    public byte[] getFileUuid() {
        return fileUuid;
    }

    public byte getLastBlockSize() {
        return lastBlockSize;
    }

    public byte[] getMd5Bytes() {
        return md5Bytes;
    }

    public byte[] getReserveBytes() {
        return reserveBytes;
    }

    public byte getVersion() {
        return version;
    }

    public void setCryptNpKey(byte[] cryptNpKey) {
        this.cryptNpKey = cryptNpKey;
    }

    public void setCryptRpCert(byte[] cryptRpCert) {
        this.cryptRpCert = cryptRpCert;
    }

    public void setEncryptType(byte encryptType) {
        this.encryptType = encryptType;
    }

    public void setFileMark(byte[] fileMark) {
        this.fileMark = fileMark;
    }

    public void setFileUuid(byte[] fileUuid) {
        this.fileUuid = fileUuid;
    }

    public void setLastBlockSize(byte lastBlockSize) {
        this.lastBlockSize = lastBlockSize;
    }

    public void setMd5Byte(byte[] md5Byte) {
        this.md5Bytes = md5Byte;
    }

    public void setReserveBytes(byte[] reserveBytes) {
        this.reserveBytes = reserveBytes;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

}

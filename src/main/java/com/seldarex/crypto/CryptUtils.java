package com.seldarex.crypto;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Module Name : 数据保险箱 Module Description : 提供文件、数据加密解密功能，支持string, bytes, file(file to
 * file; string to file; bytes to file)
 * 此类提供解密文件转换为字节流/字符串、加密InputStream/byte/string到文件
 *
 */
@SuppressWarnings({"ResultOfMethodCallIgnored",
        "ResultOfObjectAllocationIgnored"})
public class CryptUtils {

    /**
     * 对base64的字符串进行解密。<br/>
     * 与encryptBase64Str对应
     *
     * @param base64SrcStr base64编码的加密字符串
     * @return 解密后的字符串；输入为空或解密结果为空返回""，出现异常返回null
     */
    public static String decryptBase64Str(String base64SrcStr) {
        return DeCryptUtil.decryptBase64Str(base64SrcStr);
    }

    /**
     * 解密加密文件.
     *
     * @param filePath 文件路径
     * @return 解密成功，返回解密后的String类型的字符串；解密失败，返回null
     */
    public static String decryptFile(String filePath) {
        return DeCryptUtil.decryptFileToString(filePath);
    }

    /**
     * 解密加密文件.
     *
     * @param srcFilePath     : 源文件路径
     * @param targetFilePath: 文件解密后的出路路径
     * @return 解密成功返回true，解密失败返回false
     */
    public static boolean decryptFile(String srcFilePath,
                                      String targetFilePath) {
        return CryptUtils.decryptFile(srcFilePath, targetFilePath, false);
    }

    // log: 是否以追加方式写入目标文件
    public static boolean decryptFile(String srcFilePath,
                                      String targetFilePath,
                                      boolean log) {
        return DeCryptUtil.decryptFile(srcFilePath, targetFilePath, log);
    }

    /**
     * 解密文件成字节流
     *
     * @param filepath 文件路径
     * @return 解密后的byte[]; 解密失败，返回null
     */
    public static byte[] decryptFileForBytes(String filepath) {
        return DeCryptUtil.decryptFileForBytes(filepath);
    }

    /**
     * 解密经过base64和aes加密的String
     *
     * @param selfAESencryptBase64Str
     * @return 解密后的String类型的字符串；解密失败，返回null
     */
    public static String decryptStr(String selfAESencryptBase64Str) {
        return DeCryptUtil.decryptStr(selfAESencryptBase64Str);
    }

    /**
     * 对字符串进行base64编码，并包含AES加密<br/>
     * 与decryptBase64Str对应
     *
     * @param newStr 需要加密编码的字符串
     * @return 加密后base64字符串
     */
    public static String encryptBase64Str(String newStr) {
        return EnCryptUtil.encryptToBase64(newStr);
    }

    /**
     * 字节流加密成文件
     *
     * @param bytes   需要加密的byte
     * @param destStr 指定存储路径
     * @param append  以文件末追加写入
     * @return true 写入成功 false 写入失败
     */
    public static boolean encryptBytesToFile(byte[] bytes,
                                             String destStr,
                                             boolean append) {
        return EnCryptUtil.writeEncryptedBytes(bytes, destStr, append);
    }

    /**
     * 加密文件，然后进行存储.
     *
     * @param srcFilePath     : 源文件路径
     * @param targetFilePath: 文件加密后的文件路径
     * @return true,加密成功; false, 加密失败
     */
    public static boolean encryptFile(String srcFilePath,
                                      String targetFilePath) {
        return EnCryptUtil.copyEncryptedFile(srcFilePath, targetFilePath);
    }

    /**
     * 加密字符串，与decryptStr对应
     *
     * @param srcStr : 源字符串
     * @return 加密后的String类型的字符串
     */
    public static String encryptStr(String srcStr) {
        return EnCryptUtil.getEncryptStr(srcStr);
    }

    /**
     * 字符串形式的文件加密保存为文件 默认不追加
     *
     * @param destStr 数据
     * @param path    要保存文件的目标地址
     * @return 写入成功返回true，写入失败返回false
     */
    public static boolean encryptStrToFile(String destStr, String path) {
        return encryptStrToFile(destStr, path, false);
    }

    /**
     * 字符串形式的文件加密保存为文件
     *
     * @param destStr 数据
     * @param path    要保存文件的目标地址
     * @param append  是否进行追加 true 进行追加，false 不进行追加
     * @return 写入成功返回true，写入失败返回false
     */
    public static boolean encryptStrToFile(String destStr,
                                           String path,
                                           boolean append) {
        return EnCryptUtil.encryptStrToFile(destStr, path, append);
    }

    /**
     * InputStream流加密成文件
     *
     * @param fs      需要加密的fs
     * @param destStr 写入文件路径
     * @param append  是否追加写入
     * @return true 写入成功 false 写入失败
     */
    public static boolean encryptStreamToFile(InputStream fs,
                                              String destStr,
                                              boolean append) {
        return EnCryptUtil.writeEncryptedStream(fs, destStr, append);
    }

    /**
     * 解密文件长度
     *
     * @param path 文件路径
     * @return 解密文件长度
     */
    public static long getFileSize(String path) {
        return EnCryptUtil.getDecryptedLength(path);
    }

    // 直接读文件流
    public static File getencryptFile(String srcfilepath) {

        return EnCryptUtil.getencryptFile(srcfilepath);
    }

    /*
     *
     * 初始化加密上下文
     *
     * @param strusername 用户名
     *
     * @param password 密码，用于计算密码证书及加密npKey
     *
     * @param mcontext 传入application的上下文环境
     *
     * @return 如果初始化成功返回true 否则返回false
     */
    public static boolean initCryptContext(String strusername,
                                           String password,
                                           Context mcontext) {
        return AESUtils.initCryptContext(strusername, password, mcontext);
    }

    /**
     * 更新本地密码
     *
     * @param newPassWold
     * @param oldPassWord
     * @param context     应用上下文
     * @return true -> 本地密码更新成功 false-> 本地密码更新失败
     */
    public static boolean updatePassWord(final String newPassWold,
                                         final String oldPassWord,
                                         Context context) {
        return AESUtils.updatePassWord(newPassWold, oldPassWord, context);
    }

    /**
     * 认证证书信息<br/>
     * stridentity, strusername, strpassword, uidmobiledevid
     *
     * @return CertMessage
     */
    public static Map<String, String> queryCertMsg() {
        return AESUtils.queryCertMsg();
    }
}

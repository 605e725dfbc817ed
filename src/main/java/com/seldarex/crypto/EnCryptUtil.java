/*
 * Encrypts strings, byte arrays, streams and whole files with AES under keys from AESUtils, and
 * writes files as a 176-byte header followed by ciphertext. writeFileHead creates the header for a
 * new file. The write methods then place ciphertext from offset 176, or, when appending, overwrite
 * the final 16-byte block. updateFileHead then rewrites the header with the real byte count of
 * that last block. isEncryptedFile and getDecryptedLength read the same layout back.
 */
package com.seldarex.crypto;

import com.seldarex.common.log.LogUtils;
import com.seldarex.common.util.Base64Utils;
import com.seldarex.common.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang.StringUtils;

public class EnCryptUtil {


	// 用于加密字符串
	protected static String encryptToBase64(String input) {

		// Blank input, including null, yields an empty string rather than ciphertext, and a failed
		// UTF-8 encoding falls through to null.
		if (StringUtils.isBlank(input)) {
			return "";
		}
		try {
				// The key is the MD5 string of AESUtils.COMMONKEY, unlike getEncryptStr, which
				// uses the NpKey, so the two outputs are not interchangeable.
				return Base64Utils.encode(encryptWithKey(input.getBytes("UTF-8"), StringUtil
						.getMD5Str(AESUtils.COMMONKEY)));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates the file and its parent folders if needed, then writes a fresh header at offset 0:
	 * the CryptFileHead bytes followed by their MD5, the region checkHeadDigest later verifies.
	 * Any failed I/O step, including the final close, gives false.
	 */
	private static boolean writeFileHead(File file) {
		RandomAccessFile in = null;

		try {
			if (!file.getParentFile().exists()) {// 如果文件夹不存在
				file.getParentFile().mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
				 
			}			
			in = new RandomAccessFile(file, "rw");
							

			CryptFileHead fileHead = new CryptFileHead();

			fileHead.setFileMark("LVMFENC".getBytes());
			fileHead.setVersion((byte) 1);


			// Two UIDs are joined so that cutting 36 characters has enough text to take from.
			String uid = StringUtil.createUID() + StringUtil.createUID();

			fileHead.setFileUuid(uid.substring(0, 36).getBytes());

			/**
			 * 用密钥源的 Md5 作为 Key 加密 NpKey，保存到加密文件头的 NpKey 字段
			 */
			fileHead.setCryptNpKey(encryptTextWithKey(AESUtils.getNpStrKey(),
					StringUtil.getMD5Str(AESUtils.getCachedKeySource())));

			 fileHead.setCryptRpCert(buildCryptRpCert());
			fileHead.setEncryptType((byte) 1);
			// A last-block size of 0 marks a file with no ciphertext yet, so writeEncryptedBytes
			// starts at offset 176 instead of merging a last block.
			fileHead.setLastBlockSize((byte) 0);

			// 预留区
			fileHead.setReserveBytes(new byte[34]);


			byte[] fileHeadbt = fileHead.getFileHeadBytes();
			in.write( fileHeadbt);
			in.write(StringUtil.getMD5Bytes(fileHeadbt));

			return true;
		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.writeLogStr("EnCryptUtil", "createAndWirteFileHead e:"
					+ e.getMessage());
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Without append the file is recreated. With append and ciphertext beyond the header, the
	 * final 16-byte block is decrypted, its bytes are put in front of the new stream, and writing
	 * starts over that block. Example: 20 stored bytes end at 208; appending 10 bytes decrypts the
	 * 4 trailing bytes, encrypts 14 bytes into one block and writes it at 192.
	 */
	protected static boolean writeEncryptedStream(InputStream in, String targetPath, boolean append) {

		try {
			File file = new File(targetPath);
			if (!file.getParentFile().exists()) {// 如果文件夹不存在
				file.getParentFile().mkdirs();
			}
			if (!append) {
				file.delete();
			}
			if (!file.exists()) {
				writeFileHead(file);
			}		
			
			RandomAccessFile    outR = new RandomAccessFile(targetPath, "rw");
			if(!append) {
				outR.seek(176);//跳过176字节的文件头
			} else {
				outR.seek(outR.length());//已存在则在末尾追加
				if (outR.length() > 176) {
					// 解密最后一个块，与新数据一起重新加密后覆盖原最后一个块
					byte[] decLastBlock = DeCryptUtil.decryptBytesForFinal(readLastBlock(targetPath));
					in = new SequenceInputStream(new ByteArrayInputStream(decLastBlock), in);
					outR.seek(outR.length() - 16);
				}
			}
			
			// 根据密钥字符串创建秘钥Key
			Key key = AESUtils.createAesKey(AESUtils.getNpStrKey());
			byte[] raw = key.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			// The plain "AES" transformation takes the provider default, ECB with PKCS5 padding in
			// the standard JDK provider. Each 16-byte block is therefore encrypted on its own,
			// which lets the last block be replaced without touching earlier ones.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			CipherInputStream cin = new CipherInputStream(in, cipher);
			
			byte[] inDatas = new byte[1024];
			int count = 0;
			int blockSize = cipher.getBlockSize();
			// With padding added at end of stream, the written ciphertext is a whole number of
			// 16-byte blocks.
			while ((count = cin.read(inDatas)) != -1) {
				outR.write(inDatas, 0, count);
			}
			outR.close();
			cin.close();
			// This runs after the data is written so that the header records the size of the new
			// last block.
			updateFileHead(targetPath);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}
	}


	// 加密源文件内容，写入带文件头的目标文件
	protected static boolean copyEncryptedFile(String sourcePath,
			String targetPath) {
		try {

			File source = new File(sourcePath);
			File target = new File(targetPath);
			// A missing source returns true without creating the target.
			if (!source.exists() || !source.isFile()) {// 源文件不存在
				return true;
			}
			if (!target.getParentFile().exists()) {// 如果文件夹不存在
				target.getParentFile().mkdirs();
			}

			// The target is deleted first, so any earlier content is replaced and a fresh header
			// is written.
			target.delete();
			if (!target.exists()) {
				
				writeFileHead(target);
			}		
			
			RandomAccessFile outR = new RandomAccessFile(targetPath, "rw");
			InputStream in = null;
			in = new FileInputStream(source);

			// 根据密钥字符串创建秘钥Key
			Key key = AESUtils.createAesKey(AESUtils.getNpStrKey());
			byte[] raw = key.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			CipherInputStream cin = new CipherInputStream(in, cipher);

			// Ciphertext is streamed after the header in reads of up to 1024 bytes.
			outR.seek(176);//头文件长度为176 跳过
			
			byte[] inDatas = new byte[1024];
			int count = 0;

			while ((count = cin.read(inDatas)) != -1) {
				outR.write(inDatas, 0, count);
			}
			outR.close();
			cin.close();
			in.close();
			updateFileHead(targetPath);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Encodes the string as UTF-8 and hands it to writeEncryptedBytes, where reEncrypt chooses
	 * appending over replacing.
	 */
	protected static boolean encryptStrToFile(String inStr, String outFilePath,
			boolean reEncrypt) {
		try {
			return writeEncryptedBytes(inStr.getBytes("UTF-8"), outFilePath, reEncrypt);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			LogUtils.writeLogStr("EnCryptUtil",
					"encryptStr e:" + e.getMessage());
			return false;
		}
  
	}

	/**
	 * Encrypts the whole array in one doFinal call. With reEncrypt and a stored last-block size
	 * above 0, the trailing block is decrypted and joined in front of writebytes, and the result
	 * overwrites from that block's offset; otherwise writing begins at 176. A newly headed file
	 * stores 0, so it takes the second path.
	 */
	protected static boolean writeEncryptedBytes(byte[] writebytes,
			String outFilePath, boolean reEncrypt) {

		try {

			File file = new File(outFilePath);
			if (!file.getParentFile().exists()) {// 如果文件夹不存在
				file.getParentFile().mkdirs();
			}

			if (!reEncrypt) {
				file.delete();
			}
			if (!file.exists()) {
				writeFileHead(file);
			}		
			long offset = 0;
			CryptFileHead  cryptFileHead = CryptFileHead.getCryptFileHead(outFilePath);
 			
			byte  lastBlockSize = cryptFileHead.getLastBlockSize();
			
			RandomAccessFile    outR = new RandomAccessFile(outFilePath, "rw");
			try {
			
			long outLen = outR.length();
			if (reEncrypt && lastBlockSize>0) {//已存在则在末尾追加
              
				// 如果继续加密 先获取 原加密文件的最后16个字节
				byte[] lastBlock = readLastBlock(outFilePath);
				// 为16字节的解密块
				byte[] decLastBlock = DeCryptUtil.decryptBytesForFinal(lastBlock);

				//获取最后一个加密块的起始偏移量
				offset = outLen - 16;
				byte[] newAddBytes = writebytes;
				writebytes = new byte[decLastBlock.length
						+ newAddBytes.length];
				System.arraycopy(decLastBlock, 0, writebytes, 0,
						decLastBlock.length);

				System.arraycopy(newAddBytes, 0, writebytes,
						decLastBlock.length, newAddBytes.length);
			}else {
				offset = 176 +  offset;//offset初始为0
			}
			
			outR.seek(offset);
			
			byte[] encryptbytes = encryptBlock(writebytes);
			
			outR.write(encryptbytes);
			} finally {
				outR.close();
			}
			
			outR.close();
			
			// The header is refreshed after the data so that its last-block size and digest
			// describe the new end of file.
			updateFileHead(outFilePath);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.writeLogStr("EnCryptUtil",
					"encryptFile e:" + e.getMessage());
			return false;
		}
	}
	

	/**
	 * Encrypts a fixed text with the MD5 of the cached key source and copies the result into a
	 * 32-byte array through StringUtil.formartBytes, giving the header's certificate field.
	 */
	private static byte[] buildCryptRpCert() {
		byte[] cryptRpCert = new byte[32];
		StringUtil
				.formartBytes(encryptTextWithKey("examplecorp",StringUtil.getMD5Str(AESUtils.getCachedKeySource())),
						cryptRpCert, 0);
		return cryptRpCert;
	}

	/**
	 * Uses the same cipher setup as encryptBlock, keyed by the NpKey; any failure is printed and
	 * yields null.
	 */
	private static byte[] encryptWithDefaultKey(byte[] byteBuffer) {
		try {
			// 根据密钥字符串创建秘钥Key
			Key key = AESUtils.createAesKey(AESUtils.getNpStrKey());
			byte[] raw = key.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			return cipher.doFinal(byteBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Turns the given key string into an AES key through AESUtils.createAesKey and returns null on
	 * failure, so callers must check the result.
	 */
	protected static byte[] encryptWithKey(byte[] byteBuffer, String key) {
		try {
			// 根据密钥字符串创建秘钥Key
			Key finalKey = null;

			finalKey = AESUtils.createAesKey(key);

			byte[] raw = finalKey.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			return cipher.doFinal(byteBuffer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The mark check runs first, and both it and the digest check must pass.
	 */
	protected static boolean isEncryptedFile(String filePath) {

		return hasMagicMark(filePath) && checkHeadDigest(filePath);

	}

	protected static byte[] encryptTextWithKey(String inText, String keyStr) {
		try {
			return encryptWithKey(inText.getBytes("UTF-8"), keyStr);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static byte[] encryptBlock(byte[] byteBuffer) {
		try {
			// 根据密钥字符串创建秘钥Key
			Key key = AESUtils.createAesKey(AESUtils.getNpStrKey());
			byte[] raw = key.getEncoded();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

			return cipher.doFinal(byteBuffer);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * For an encrypted file, subtracts the header and the padding in the last block. Example: 20
	 * data bytes give 32 bytes of ciphertext and a file of 208 bytes; the last block holds 4 real
	 * bytes, so 208 - 176 - (16 - 4) = 20. Missing paths, non-files and negative results give 0.
	 */
	protected static long getDecryptedLength(String filePath) {
		File file = new File(filePath);
		// 不存在 返回0
		if (!file.exists() || !file.isFile()) {
			return 0;
		} else {
			// 非加密文件 直接返回
			if (!isEncryptedFile(filePath)) {
				return file.length();
			}
		}
		
		// 加密文件：去掉176字节的文件头和最后一个16字节块中的填充
		long len =   (file.length() - 176) - (16 - getLastBlockPadding(filePath));
		 
		if(len > 0) {
			return  len;
		}else {
			return 0;
		}
	}

	// 更新头文件 
	private static boolean updateFileHead(String filePath) {
		RandomAccessFile in = null;

		try {
			in = new RandomAccessFile(filePath, "rw");

			// The existing header is parsed so that fields such as the UUID are kept; only the key
			// fields and the last-block size are refreshed before header and digest are written
			// back at offset 0.
			CryptFileHead fileHead = CryptFileHead.getCryptFileHead(filePath);
			
			int padding = getLastBlockPadding(filePath);//最后一个块实际字节数 未加密长度（正常加密）
			// When the data ends on a 16-byte boundary, the last block is all padding and decrypts
			// to 0 bytes. This is stored as 16, keeping the size above 0, which
			// writeEncryptedBytes treats as a block to merge.
			if(padding == 0 ) {
				padding = 16;
			}
			fileHead.setCryptNpKey(encryptTextWithKey(AESUtils.getNpStrKey(),
					StringUtil.getMD5Str(AESUtils.getCachedKeySource())));

			fileHead.setCryptRpCert(buildCryptRpCert());
			fileHead.setLastBlockSize((byte) padding);
			
			byte[] fileHeadbt = fileHead.getFileHeadBytes();
			in.write(fileHeadbt);
			in.write(StringUtil.getMD5Bytes(fileHeadbt));

			return true;
		} catch (IOException e) {
			e.printStackTrace();

			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Compares the first seven bytes with the mark; a shorter file leaves zeros in the buffer and
	 * fails, and an I/O error gives false.
	 */
	private static boolean hasMagicMark(String filePath) {
		FileInputStream fis = null;
		byte[] destBytes = new byte[7];
		String mark = "LVMFENC";
		byte[] markBytes = mark.getBytes();//enc 只需要检测头文件的标记
		try {

			fis = new FileInputStream(new File(filePath));
			fis.read(destBytes);
			return Arrays.equals(markBytes, destBytes);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	private static boolean checkHeadDigest(String filePath) {
		RandomAccessFile in = null;

		try {
			byte[] dataBytes = new byte[32];
			in = new RandomAccessFile(filePath, "rw");
			// Offset 144 is where the header bytes end. The 32 bytes read there are compared with
			// an MD5 recomputed from the parsed header, so a digest of any other length never
			// matches.
			in.seek(160 - 16);//160是加密文件头部 到md5  16
			in.read(dataBytes);
			CryptFileHead  cryptFileHead = CryptFileHead.getCryptFileHead(filePath);
 			return Arrays.equals(dataBytes,
					StringUtil.getMD5Bytes(cryptFileHead.getFileHeadBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	// 读取加密文件加密数组的最后一个16字节块
	private static byte[] readLastBlock(String encFilePath) {
		try {
			
		
			// The cipher is created only to size the buffer, 16 bytes for AES.
			Cipher cipher =  Cipher.getInstance("AES");
			byte[] bytes = new byte[cipher.getBlockSize()];
			RandomAccessFile encFile = new RandomAccessFile(encFilePath, "rw");
			
			long len = encFile.length();

			long offset = len - 16;
			encFile.seek(offset);
			// Files shorter than one block yield null rather than a partial block.
			if (offset < 0) {
				encFile.close();
				return null;
			}
		
			encFile.read(bytes);
			encFile.close();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Public counterpart of encryptToBase64, keyed by the NpKey; blank input gives an empty string
	 * and failure gives null.
	 */
	public static String getEncryptStr(String input) {

		if (StringUtils.isBlank(input)) {
			return "";
		}
		try {
				return Base64Utils.encode(encryptWithDefaultKey(input.getBytes("UTF-8")));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;

	}
	

	 /**
	  * 获取原文件的加密版
	  */
	public static File getencryptFile(String filePath) {
		// Writes the encrypted copy beside the source with an encode_ prefix, replacing any
		// earlier copy. Returns null when the path is not a file or the copy fails.
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			
			String fileName = file.getName();
			String newfilePath =  file.getParent()+"/encode_"+fileName;
			//生成加密后的文件
			if (!copyEncryptedFile(filePath, newfilePath)) {
				return null;
			}
			return new File(newfilePath);
		}
		return null;
	}

	
	//读取最后一个块的实际长度 不带填充
	private static int getLastBlockPadding(String filePath) {
		
		// The returned length of the block after DeCryptUtil.decryptBytesForFinal is used by
		// updateFileHead and getDecryptedLength as the count of real data bytes in that block, not
		// as the padding.
		byte[] lastBlock = readLastBlock(filePath);//读取最有一个块
		
		byte[] realLastBlock = DeCryptUtil.decryptBytesForFinal(lastBlock);//解密
		return realLastBlock.length;		
	}


}

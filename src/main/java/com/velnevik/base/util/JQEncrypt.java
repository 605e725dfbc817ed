/*
 * Turns bytes or text into a gzip-compressed, Base64-encoded form with a reversible byte scramble
 * on top, and back again. encrypt compresses, encodes, then calls exchangeBytes. decrypt calls
 * exchangeBytes first, then decodes and uncompresses, which works because exchangeBytes undoes
 * itself. toMD5 separately builds a lowercase hex digest.
 */
package com.velnevik.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.velnevik.ui.pattern.GzipUtil;

import net.iharder.Base64;

public class JQEncrypt {

	/**
	 * Both steps are their own inverse and commute, so two passes restore the input: "ABcd"
	 * shuffles to "BAdc" and maps to "BSd5", and a second pass gives "ABcd" again.
	 */
	private static byte[] exchangeBytes(byte[] bytes) throws Exception {
		bytes=JQEncrypt.shuffle(bytes);
		for(int i=0;i<bytes.length;i++){
			bytes[i]=JQEncrypt.exchangeByte(bytes[i]);
		}
		return bytes;
	}

	private static byte[] shuffle(byte[] bytes) throws Exception {
		// Works on a copy, so the caller's array is left as it was; with an odd length the last
		// byte stays in place.
		bytes=bytes.clone();
		int len=bytes.length/2;
		for(int i=0;i<len;i++){
			int index1=i*2;
			int index2=index1+1;
			byte temp=bytes[index2];
			bytes[index2]=bytes[index1];
			bytes[index1]=temp;
		}
		return bytes;
	}

	
	private static byte exchangeByte(byte b){
		// Mirror mapping: the byte at index i becomes the one at length-1-i, so 'A' and 'S' swap
		// and 'M' and 'g' swap, while unlisted bytes pass through.
		byte[] allowList = new byte[]{'A','M','W','c','3','n','D','5','g','S'};
		byte result=b;
		for(int i=0;i<allowList.length;i++){
			if(b==allowList[i]){
				result=allowList[allowList.length-i-1];
			}
		}
		return result;
	}
	public static byte[] encrypt(byte[] bytes) throws Exception {
		bytes = GzipUtil.compress(bytes);
		bytes=Base64.encodeBytesToBytes(bytes);
		return JQEncrypt.exchangeBytes(bytes);
	}

	public static byte[] decrypt(byte[] inBytes) throws Exception {
		inBytes=JQEncrypt.exchangeBytes(inBytes);
		byte[] outBytes= Base64.decode(inBytes);
		outBytes=GzipUtil.uncompress(outBytes);
		return outBytes;
	}
	
	/**
	 * Checked exceptions are wrapped in RuntimeException here, while the String decrypt lets them
	 * propagate.
	 */
	public static String encrypt(String res) throws RuntimeException {
		try {
			byte[]  reBytes =encrypt(res.getBytes("UTF-8"));
			return new String(reBytes, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decrypt(String res) throws Exception {
		byte[]  outBytes=decrypt(res.getBytes("UTF-8"));
		return new String(outBytes,"UTF-8");
	}

	public static void main(String[] args) throws Exception {
		String str ="据新华社电昨日，重庆市第三中级人民法院对重庆彭水县大学生村官李文博因转发微博、发帖被劳教而提起行政诉讼一案作出宣判，认为李文博的起诉超过法定起诉期限，因此裁定驳回其起诉。宣判前一日，重庆市劳教委以处理不当为由撤销了对李文博的劳动教养决定，李文博已解除限制人身自由的强制措施。";	
		
		System.out.println("src="+str);
		byte[] bytes =null;
	
		bytes= encrypt(str.getBytes("UTF-8"));
		
		
		System.out.println("enc="+new String(bytes,"UTF-8"));
		
		str=new String(decrypt(bytes),"UTF-8");
		
		System.out.println("dec="+str);
		
	}
	
	public static String toMD5(String plainText) {
	      MessageDigest md;
	      String md5Value = null;
	      try {
	          md = MessageDigest.getInstance("MD5");
	          md.update(plainText.getBytes());
	          byte b[] = md.digest();

	          int i;

	          StringBuffer buf = new StringBuffer("");
	          if (b != null) {
	              // Each digest byte is shifted into 0..255 and padded to two hex digits; the
	              // method returns null if MD5 is unavailable.
	              for (int offset = 0; offset < b.length; offset++) {
	                  i = b[offset];
	                  if (i < 0)
	                      i += 256;
	                  if (i < 16)
	                      buf.append("0");
	                  buf.append(Integer.toHexString(i));
	              }
	          }
	          md5Value = buf.toString();
	      } catch (NoSuchAlgorithmException e) {
	      }
	      return md5Value;
	  }	
}

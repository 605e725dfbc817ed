/*
 * Moves protobuf ByteString data to and from files. Reading collects the file in blocks of
 * UPLOAD_BLOCK_SIZE and joins them into one ByteString, returning null when the file is missing or
 * a read fails. Writing first builds the directory chain through mkDir, replaces any existing file
 * and rethrows failures as RuntimeException.
 */
package com.velnevik.icolleague2.cmp.message.service.util;

import android.util.Log;

import com.google.protobuf.ByteString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ByteStringFileUtil {
	
	public static void main(String[] args) {
		System.out.println(ByteStringFileUtil.readByteStringFromFile("d:/icolleague-workshop/test.txt").size());
	}
	
	/***
	 * 分块上传
	 * 建议 1M一块
	 */
	public static final int UPLOAD_BLOCK_SIZE = 1024 * 1024;
	
	//读取文件，转换为ByteString对象
	public static ByteString readByteStringFromFile(String filePath) {
		File file = new File(filePath);
		if(file.exists()){
			FileInputStream in = null;
			BufferedInputStream bis = null;
			List<ByteString> byteStrings = null;
			try {
				in = new FileInputStream(file);
				bis = new BufferedInputStream(in);
				byteStrings = new ArrayList<ByteString>();
				byte[] b = null;
				int readLength = 0;
				while(true){
					b = new byte[UPLOAD_BLOCK_SIZE];
					// Each read returns up to 1,048,576 bytes, and -1 at end of file; a short read
					// is trimmed into nb, so a 2.5 MiB file yields blocks of at most 1 MiB whose
					// sizes add up to 2.5 MiB.
					readLength = bis.read(b);
					if(readLength <= 0){
						break;
					}
					byte[] nb = new byte[readLength];
					System.arraycopy(b, 0, nb,  0, readLength);
					ByteString byteString = ByteString.copyFrom(nb);
					byteStrings.add(byteString);
				}
				
			} catch (Exception e) {
				Log.i("info", "解析文件为byte文件流出错啦");
				e.printStackTrace();
				return null;
			}finally{
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
				try {
					if (bis != null) {
						bis.close();
					}
				} catch (IOException e) {
				}
			}
			// Joins the blocks in read order; an empty file yields an empty ByteString.
			return ByteString.copyFrom(byteStrings);
		}else{
			return null;
		}
	}
	
	//将ByteString写入文件
	public static void writeByteStringToFile(String filePath, ByteString byteString) {
		File file = new File(filePath);
		// mkDir also creates a directory at filePath itself; the delete below removes that empty
		// directory, or any old file, before the stream creates the file.
		mkDir(file);
		if(file.exists()){
			file.delete();
		}
		FileOutputStream out = null;
		BufferedOutputStream bos = null;
		try {
			out = new FileOutputStream(file);
			bos = new BufferedOutputStream(out);
			bos.write(byteString.toByteArray());
			bos.flush();
		} catch (Exception e) {
			Log.i("info", "写入byte文件流出错啦");
			throw new RuntimeException(e);
		}finally{
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Recurses up to the first existing ancestor, then creates each directory on the way back
	 * down; e.g. for /a/b/c with only /a present it makes /a/b, then /a/b/c.
	 */
	public static void mkDir(File file) {
		if (file.getParentFile().exists()) {
			file.mkdir();
		} else {
			mkDir(file.getParentFile());
			file.mkdir();
		}
	}
	
}

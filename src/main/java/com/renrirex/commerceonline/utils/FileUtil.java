package com.renrirex.commerceonline.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes text record files to the app folder on external storage.
 */
public class FileUtil {

	private static final String DIR = Environment.getExternalStorageDirectory().getPath() + "/zsmj/record/";

	/** Writes content (UTF-8) to a file of that name, replacing an older one. */
	public void writeSDFile(String content, String fileName) throws ServiceRulesException {
		File dir = new File(DIR);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new ServiceRulesException("无法创建目录 " + DIR);
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new ServiceRulesException("写文件失败 " + fileName, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

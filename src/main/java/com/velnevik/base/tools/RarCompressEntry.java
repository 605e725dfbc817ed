/*
 * Adapts a junrar FileHeader to ICompressEntry, choosing between the header's two name forms and
 * converting backslash separators to the platform separator.
 */
package com.velnevik.base.tools;

import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RarCompressEntry implements ICompressEntry {

	private FileHeader fileHeader;

	RarCompressEntry(FileHeader fileHeader) {
		this.fileHeader = fileHeader;
	}

	@Override
	public boolean isDirectory() {
		return fileHeader.isDirectory();
	}

	@Override
	public String getName() {
		// FileHeader会默认给出一个fileNameString，但是如果含有中文字符，录间文件名会发生错误
		// 于是需要判断fileNameW是否有中文，如果有中文，使用fileNameW
		String name = existZH(fileHeader.getFileNameW()) ? fileHeader
				.getFileNameW() : fileHeader.getFileNameString();
		return name.replace('\\', File.separatorChar);
	}

	FileHeader getFileHeader() {
		return fileHeader;
	}

	private boolean existZH(String str) {
		// The pattern is compiled on every call.
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}
		return false;
	}

}

/*
 * Opens a rar archive with junrar and exposes its headers as an enumeration of RarCompressEntry.
 * Its data is written through Archive.extractFile, and any library error is wrapped in
 * UncompressException.
 */
package com.velnevik.base.tools;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.OutputStream;
import java.util.Enumeration;

public class RarCompressFile implements ICompressFile {

	private Archive mRarFile;

	public RarCompressFile(File file) throws UncompressException {
		try {
			mRarFile = new Archive(file);
		} catch (Exception e) {
			throw new UncompressException(e);
		}

	}

	@Override
	public Enumeration<ICompressEntry> getEntries() {
		// Starts from the archive's next header, and each nextElement fetches the one after it, so
		// entries come out in a single forward pass.
		return new EnumerationCompressEntry(mRarFile.nextFileHeader());
	}

	@Override
	public void extract(ICompressEntry entry, OutputStream stream)
			throws UncompressException {
		try {
			// The entry must have come from this archive's enumeration, because the cast to
			// RarCompressEntry is what gives access to the header.
			mRarFile.extractFile(((RarCompressEntry) entry).getFileHeader(),
					stream);
		} catch (Exception e) {
			throw new UncompressException(e);
		}
	}

	private class EnumerationCompressEntry implements
			Enumeration<ICompressEntry> {

		/**
		 * Holds one header of lookahead; null marks the end, which hasMoreElements checks.
		 */
		private FileHeader nextFileHeader;

		public EnumerationCompressEntry(FileHeader nextFileHeader) {
			this.nextFileHeader = nextFileHeader;
		}

		@Override
		public boolean hasMoreElements() {
			return nextFileHeader != null;
		}

		@Override
		public ICompressEntry nextElement() {
			FileHeader next = nextFileHeader;
			nextFileHeader = mRarFile.nextFileHeader();
			return new RarCompressEntry(next);
		}
	}
}

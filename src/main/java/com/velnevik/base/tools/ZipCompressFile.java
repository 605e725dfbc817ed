/*
 * Opens a zip archive with Ant's ZipFile, wraps each ZipEntry as a ZipCompressEntry, and copies a
 * chosen entry's bytes into a caller-supplied stream.
 */
package com.velnevik.base.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipCompressFile implements ICompressFile
{
	private ZipFile mZipFile;

	public ZipCompressFile(File file) throws UncompressException
	{
		try
		{
			// Entry names are decoded as GBK instead of the library default. An I/O failure while
			// opening is rethrown as UncompressException.
			mZipFile = new ZipFile(file, "gbk");
		}
		catch (IOException e)
		{
			throw new UncompressException(e);
		}
	}

	@Override
	public Enumeration<ICompressEntry> getEntries()
	{
		final Enumeration zipEntries = mZipFile.getEntries();
		return new Enumeration<ICompressEntry>()
		{
			@Override
			public boolean hasMoreElements()
			{
				return zipEntries.hasMoreElements();
			}
			@Override
			public ICompressEntry nextElement()
			{
				// Every element is cast to ZipEntry, and extract relies on getting back the
				// ZipCompressEntry built here.
				return new ZipCompressEntry((ZipEntry)zipEntries.nextElement());
			}
		};
	}

	@Override
	public void extract(ICompressEntry entry, OutputStream stream) throws UncompressException
	{
		InputStream inputStream = null;
		try
		{
			inputStream = mZipFile.getInputStream(((ZipCompressEntry)entry).getZipEntry());
			// Copies in 1024-byte chunks; the loop ends when read returns -1.
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = inputStream.read(buf)) > 0)
			{
				stream.write(buf, 0, len);
			}
			// The output is flushed but left open for the caller to close, while the input stream
			// is always closed in finally.
			stream.flush();
		}
		catch (Exception e)
		{
			throw new UncompressException(e);
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
	}
}

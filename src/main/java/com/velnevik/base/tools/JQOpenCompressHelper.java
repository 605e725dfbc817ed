/*
 * Unpacks zip and rar archives into a folder, and on Android can run that work off the main thread
 * with dialogs around it. A suffix-to-class map picks an ICompressFile implementation, which is
 * created by reflection. The synchronous open creates the target folder, walks the entries and
 * writes each file. Both asynchronous open variants run that same call in an AsyncTask and pass an
 * UncompressTaskResult back on the main thread. The Context variant also shows a progress dialog
 * and then, unless the listener returns true, an error dialog or a picker that can browse folders
 * or unpack nested archives.
 */
package com.velnevik.base.tools;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.velnevik.icolleague2.utils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 压缩文件解压辅助类，除去常用方法，还支持创建异步线程解压缩
 * 
 */
public class JQOpenCompressHelper
{
    private static final Logger logger = Logger.getLogger(JQOpenCompressHelper.class.getSimpleName());

	/**
	 * 存放所有压缩类型及其对应的解压缩的实现类
	 */
	private static final Map<String, Class<? extends ICompressFile>> mapHelperImpl;

	/**
	 * 添加解压类型及其对应的解压缩实现类
	 */
	static
	{
		// Keys are lowercase suffixes and lookups are case-sensitive, so "a.ZIP" finds no
		// implementation.
		mapHelperImpl = new HashMap<String, Class<? extends ICompressFile>>();
		mapHelperImpl.put("zip", ZipCompressFile.class);
		mapHelperImpl.put("rar", RarCompressFile.class);
	}

	/**
	 * 使用异步线程解压缩，解压缩前会提供一个弹窗提示，解压缩成功后会提供一个选择文件的对话框
	 * 
	 * @param compressFile 压缩文件对象，解压缩依赖于该文件
	 * @param listener 解压缩文件监视器，为null的话则会使用内部默认方式处理解压缩成功和错误提示选择文件对话框的功能
	 */
	public static void open(Context context, File compressFile, File descDir, OnFileUncompressListener listener)
	{
		// Runs the blocking extraction in the background and falls back to built-in dialogs for
		// each outcome the listener does not claim.
		new AsyncTask<Void, Void, UncompressTaskResult>()
		{
			private ProgressDialog progress;

			@Override
			protected void onPreExecute()
			{
				try
				{
					// If showing fails, the error is only printed and progress stays null, which
					// onPostExecute checks before dismissing.
					progress = ProgressDialog.show(context, null, context.getResources().getText(R.string.waiting_uncompress));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected UncompressTaskResult doInBackground(Void... params)
			{
				try
				{
					// Extraction errors are returned in the result rather than thrown, so
					// onPostExecute can report them on the main thread.
					File target = open(compressFile, descDir);
					return new UncompressTaskResult(target, null);
				}
				catch (UncompressException e)
				{
					return new UncompressTaskResult(null, e);
				}
			}

			protected void onPostExecute(UncompressTaskResult result)
			{
				if (progress != null)
					progress.dismiss();
				if (result.ex != null)
				{
					// Short-circuit order matters: with no listener the default dialog is shown,
					// and a listener that returns false also gets it.
					if (listener == null || !listener.onUncompressFailed(result.ex))
						showErrorDialog(context, result.ex);
				}
				else
				{
					if (listener == null || !listener.onUncompressCompleted(result.target))
						showTargetFile(context, result.target, listener);
				}
			};
		}.execute();
	}

	/**
	 * 解压缩操作，解压目录默认为压缩文件的当前目录
	 * @throws UncompressException
	 */
	public static File open(File compressFile) throws UncompressException
	{
		return open(compressFile, null);
	}

	/**
	 * 解压缩操作，解压目录如果为null的话默认为压缩文件的当前目录
	 * 
	 * @param compressFile 压缩文件对象，解压缩操作依赖该文件
	 * @param descDir 解压缩目录，如果解压目录为null，则解压到压缩文件当前目录
	 * @return 解压后的结果文件，通常为一个目录
	 * @throws UncompressException 解压缩失败将抛出解压缩异常
	 * @see ZipCompressFile 解压zip文件的实现类
	 * @see RarCompressFile 解压rar文件的实现类
	 */
	public static File open(File compressFile, File descDir) throws UncompressException
	{
		// Passing a null destination makes the archive's own folder the destination.
		if (descDir == null)
			descDir = compressFile.getParentFile();
		String fileName = compressFile.getName();
		if (fileName.indexOf('.') < 0)
			throw new UncompressException("No suffix in file name \"" + fileName + "\"");
		// The folder name is cut at the first dot while the type comes from the last, e.g.
		// "data.v2.zip" unpacks into "data" using the zip implementation.
		File target = new File(descDir, fileName.substring(0, fileName.indexOf('.')));
        if (!target.exists()) target.mkdirs();

		ICompressFile file = createCompressFile(compressFile);
		Enumeration<ICompressEntry> entries = file.getEntries();
		while (entries.hasMoreElements())
		{
			ICompressEntry entry = entries.nextElement();
			String name = entry.getName();
			File outFile = new File(target, name);
			// 跳过解压后会落在目标目录之外的条目
			try
			{
				// The separator is appended so that "/x/ab/f" is not taken as lying under "/x/a".
				// Entries that resolve to the target itself or outside it are silently skipped.
				if (!outFile.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator))
					continue;
			}
			catch (IOException e)
			{
				throw new UncompressException(e);
			}
			if (entry.isDirectory())
			{
                // Directory entries only create folders and have no data to extract.
                if (!outFile.exists()) outFile.mkdirs();
				continue;
			}

			OutputStream out = null;
			try
			{
				// Files that already exist are left untouched, so their entries are skipped
				// without being extracted.
				if (!outFile.exists())
				{
					// Parent folders are created here because an archive can list a file without a
					// separate entry for its folder.
					File parent = outFile.getParentFile();
					if (!parent.exists())
						parent.mkdirs();
					outFile.createNewFile();
					out = new FileOutputStream(outFile);
					file.extract(entry, out);
				}
			}
			catch (UncompressException e)
			{
				throw e;
			}
			catch (IOException e)
			{
                throw new UncompressException(e);
			}
			finally
			{
				try
				{
					// The output stream is closed here rather than by extract, and a close failure
					// is ignored.
					if (out != null)
					{
						out.close();
					}
				}
				catch (IOException e)
				{
				}
			}
		}
		return target;
	}

	/**
	 * 创建解压实现类
	 * 
	 * @return 创建解压缩文件实现类
	 * @throws UncompressException 找不到对应的解压缩文件类型则抛出解压异常
	 */
	private static ICompressFile createCompressFile(File file) throws UncompressException
	{
		String name = file.getName();
		// With no dot, lastIndexOf gives -1, so the whole name becomes the suffix, e.g. "readme" →
		// "readme", which has no entry in the map.
		String suffix = name.substring(name.lastIndexOf('.') + 1);
		Class<? extends ICompressFile> c = mapHelperImpl.get(name.substring(name.lastIndexOf('.') + 1));
		if (c == null)
			throw new UncompressException("No implement class for suffix \"" + suffix + "\"");
		try
		{
			// Every implementation must have a public constructor taking a File; construction
			// failures are wrapped in UncompressException.
			return c.getConstructor(File.class).newInstance(file);
		}
		catch (Exception e)
		{
			throw new UncompressException(e);
		}
	}

	/**
	 * 使用异步线程解压缩
	 * 
	 * @param compressFile 压缩文件对象，解压缩依赖于该文件
	 * @param listener 解压缩文件监视器
	 */
	public static void open(final File compressFile, final File descDir, final OnFileUncompressListener listener)
	{
		// Shows no dialogs. The listener's return values are ignored, and with a null listener the
		// result is dropped.
		new AsyncTask<Void, Void, UncompressTaskResult>()
		{
			@Override
			protected UncompressTaskResult doInBackground(Void... params)
			{
				UncompressException ex = null;
				File target = null;
				try
				{
					target = open(compressFile, descDir);
				}
				catch (UncompressException e)
				{
					ex = e;
				}
				return new UncompressTaskResult(target, ex);
			}

			protected void onPostExecute(UncompressTaskResult result)
			{
				if (listener != null)
				{
					if (result.ex != null)
						listener.onUncompressFailed(result.ex);
					else
						listener.onUncompressCompleted(result.target);
				}
			};
		}.execute();
	}

	/**
	 * 提示解压缩错误信息
	 * 
	 * @param ex 解压缩异常
	 */
	protected static void showErrorDialog(Context context, UncompressException ex)
	{
		try
		{
			// The dialog body is the exception message, which for a wrapped cause is the cause's
			// string form.
			new AlertDialog.Builder(context).setTitle(R.string.error_uncompress).setMessage(ex.getMessage()).setPositiveButton(android.R.string.ok, null).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 展示可选的解压文件
	 * 
	 * @param targetFile 解压生成的目标文件（目录）
	 */
	private static void showTargetFile(final Context context, final File targetFile, final OnFileUncompressListener listener)
	{
		final TargetFileListAdapter adapter = new TargetFileListAdapter(context, targetFile);
		// Titled with the folder's full path; -1 leaves no item checked at first.
		new AlertDialog.Builder(context).setTitle(targetFile.getPath()).setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Each choice closes the current dialog, so browsing a subfolder opens a new
				// dialog for it.
				dialog.dismiss();
				File file = (File)adapter.getItem(which);
				if (file.isDirectory())
				{
					File nextTarget = (File)adapter.getItem(which);
					showTargetFile(context, nextTarget, listener);
				}
                else if (isSupportedCompressFile(file))
                    JQOpenCompressHelper.open(context, file, null, listener);
                else
				{
					// Files that are neither folders nor supported archives are handed to
					// JQFileOpenHelper.
					showNotCompressFile(context, file);
				}
			}
		}).show();
	}

	/**
	 * 用第三方图片、文档、音视频等工具打开
	 * 
	 * @param file 目标文件
	 */
	private static void showNotCompressFile(Context context, File file)
	{
		JQFileOpenHelper.open(context, file);
	}

	/**
	 * 判断是否支持解压该文件
	 * 
	 * @param file 该文件将判断是否支持解压
	 * @return true 支持解压 false 不支持解压
	 */
	public static boolean isSupportedCompressFile(File file)
	{
		// Uses the same last-dot rule as createCompressFile, so a true result here means
		// createCompressFile finds a class.
		String name = file.getName();
		name = name.substring(name.lastIndexOf('.') + 1);
		return mapHelperImpl.containsKey(name);
	}

	/**
	 * 压缩文件监听器
	 * 
	 * <p>
	 * 如果解压失败，应该检查打印解压错误信息 <br>
	 * 如果解压成功，则解压目录文件将交由该方法进行处理
	 * </p>
	 * 
	 */
	public interface OnFileUncompressListener
	{
		/**
		 * 解压缩成功回调方法
		 * 
		 * @param target 解压缩目录文件
		 * @return 如果设置为true：设置回调并不会使用默认的对话框处理选择文件，否则选则文件对话框将会被显示
		 */
		boolean onUncompressCompleted(File target);

		/**
		 * 解压缩失败回调方法
		 * 
		 * @param ex 解压缩失败的异常，并打印相应的错误信息。
		 * @return 如果返回true则表示自行处理异常，否则将使用默认提示框提示错误
		 */
		boolean onUncompressFailed(UncompressException ex);
	}

	/**
	 * 解压任务结果
	 */
	private static class UncompressTaskResult
	{
		/**
		 * In both asynchronous paths exactly one of target and ex is set.
		 */
		File target;
		UncompressException ex;

		UncompressTaskResult(File f, UncompressException ex)
		{
			target = f;
			this.ex = ex;
		}
	}
}

/*
 * Downloads an encrypted PDF into a local folder, fetches its password from a web service,
 * decrypts it into another folder and opens it in a PDF viewer. downloadPdf saves the file on a
 * one-thread pool, or reuses an existing copy, then posts GETPASSWORD. On GETPASSWORD, mHandler
 * submits GetPasswordRunnable, which stores password and posts PWDISOK or PWDISFAIL. PWDISOK runs
 * decryptionFiles on the handler's thread. The steps pass filePath, path, fileName, systemType and
 * password through fields of one shared instance. Later calls overwrite these fields, so one
 * download should finish before the next starts.
 */
package com.renrirex.commerceonline.com;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.renrirex.commerceonline.address.DesUtils;
import com.renrirex.commerceonline.address.FileManage;
import com.renrirex.commerceonline.widget.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfReadingManager {
	private Context context;
	/**
	 * A single thread, so downloads and password lookups run one after another in the order they
	 * were submitted.
	 */
	public ExecutorService executorService = Executors.newFixedThreadPool(1);
	private static final int PWDISOK = 0;
	private static final int PWDISFAIL = 1;
	protected static final int GETPASSWORD = 2;
	private String path;
	private String password;

	public static PdfReadingManager self;

	private String systemType;
	private String fileName;

	private String filePath;

	private LoadingDialog dialog;

	private PdfReadingManager(Context context) {
		this.context = context;
	}

	/**
	 * Keeps one instance but stores the latest context on every call, so toasts and the viewer use
	 * the most recent caller's context.
	 */
	public static PdfReadingManager getInstance(Context context) {
		if (self == null) {
			self = new PdfReadingManager(context);
		}
		self.setContext(context);
		return self;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void openPdfFile(File file) {
		Intent target = new Intent(Intent.ACTION_VIEW);
		target.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the viewer start from a context that is not an activity.
		target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		target.setDataAndType(Uri.fromFile(file), "application/pdf");
		context.startActivity(target);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the
	 * manager, so decryptionFiles runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PWDISOK:
				decryptionFiles();
				if (dialog != null && dialog != null) {
					dialog.dismiss();
				}
				break;
			case PWDISFAIL:
				MyToast.showToast(context, "数据获取失败，请稍后再试");
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			// A download error only dismisses the dialog; no message is shown.
			case ConstantData.OPENPDFERROR:
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			case GETPASSWORD:
				executorService.submit(new GetPasswordRunnable());
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Uses external storage if present, otherwise the app's data folder. It creates bxd_pdf with
	 * mkdir (one level only) and remembers the folder in path.
	 */
	public String ExistFileName() {
		if (BaseTools.hasSdCard()) {
			path = Environment.getExternalStorageDirectory() + "/bxd_pdf";
		} else {
			path = Environment.getDataDirectory() + "/data/"
					+ Utils.getPackageName() + "/" + "bxd_pdf";
		}
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			boolean b = dirFile.mkdir();
			Log.v("mkdir", b + "");
		}
		return path;
	}

	public void downloadPdf(final String pdfUrl, String systemType,
			String fileName) {
		this.systemType = systemType;
		this.fileName = fileName;
		dialog = LoadingDialog.getInstance(context);
		dialog.setCancelable(false);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// The name is the URL text after the last slash: ".../docs/a.pdf" gives "a.pdf",
				// and any query string stays in the name.
				String name = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
				Log.v("pdf文件名", name);
				filePath = ExistFileName() + "/" + name;
				try {
					URL url = new URL(pdfUrl);
					URLConnection conn = url.openConnection();
					conn.getContentLength();
					System.out.println("文件长度" + conn.getContentLength());
					File pdfFile = new File(filePath);
					// Rejects names that resolve outside path. For example, the name ".." resolves
					// to the parent of bxd_pdf.
					if (!isInsideDir(path, pdfFile)) {
						throw new IOException("Invalid file name: " + name);
					}
					// An existing file with the same name is reused without being downloaded
					// again.
					if (!pdfFile.exists()) {
						pdfFile.createNewFile();
						InputStream inStream = null;
						OutputStream os = null;
						boolean done = false;
						try {
							inStream = conn.getInputStream();
							byte[] buffer = new byte[1024];
							int ch;
							os = new FileOutputStream(filePath);
							while ((ch = inStream.read(buffer)) != -1) {
								os.write(buffer, 0, ch);
							}
							os.close();
							os = null;
							done = true;
						} finally {
							if (os != null) {
								try {
									os.close();
								} catch (IOException ignored) {
								}
							}
							if (inStream != null) {
								try {
									inStream.close();
								} catch (IOException ignored) {
								}
							}
							// Deletes a partial file, so a later call downloads it again instead
							// of reusing a broken copy.
							if (!done) {
								pdfFile.delete();
							}
						}
						mHandler.sendEmptyMessage(GETPASSWORD);
					} else {
						mHandler.sendEmptyMessage(GETPASSWORD);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(ConstantData.OPENPDFERROR);
				}
			}
		});
	}

	/**
	 * Decrypts filePath with password into the PDF folder as fileName plus ".pdf", deletes the
	 * encrypted download, then opens the result. Errors are only printed.
	 */
	public void decryptionFiles() {
		DesUtils des = new DesUtils();
		try {
			String pdfDir = FileManage.getPdfFileDir();
			String decryPath = pdfDir + fileName + ".pdf";
			Log.v("解密后的文件路径", decryPath);
			File decryFile = new File(decryPath);
			if (!isInsideDir(pdfDir, decryFile)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			// An existing output file is deleted and recreated, so the copy always starts from an
			// empty file.
			if (!decryFile.exists()) {
				decryFile.createNewFile();
			} else {
				decryFile.delete();
				decryFile.createNewFile();
			}
			des.copy(new File(filePath), decryFile, password);

			boolean isDelete = FileManage.deleteFile(filePath);

			Log.v("删除文件", path + "---" + isDelete);
			openPdfFile(decryFile);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Compares canonical paths with a trailing separator, so base /x/pdf matches /x/pdf/a.pdf but
	 * not the sibling /x/pdf2/a.pdf.
	 */
	private static boolean isInsideDir(String dir, File file)
			throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base
				: base + File.separator);
	}

	/**
	 * Asks the getPackageKey service for the password for systemType and reads data.password from
	 * the JSON reply. A reply that is not JSON or lacks data.password leads to PWDISFAIL.
	 */
	public class GetPasswordRunnable implements Runnable {
		@Override
		public void run() {
			String url = ConstantData.TXL_GETPACKAGEKEY_URL;
			WebServiceRequest webServiceRequest = new WebServiceRequest();
			String[] carrayNames = { "data",
					"{'data':{'systemType':'" + systemType + "'}}" };
			List<String[]> nameStringList = new ArrayList<String[]>();
			nameStringList.add(carrayNames);
			String responseString = (String) webServiceRequest.CallWebService(
					"getPackageKey", "http://soapservice.example",
					nameStringList, url);
			JSONObject json;
			try {
				json = new JSONObject(responseString);
				JSONObject jsonData = json.getJSONObject("data");
				password = jsonData.getString("password");
				mHandler.obtainMessage(PWDISOK).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.obtainMessage(PWDISFAIL).sendToTarget();
			}
		}
	}

}

/*
 * Sends a business-card image to a recognition service and turns the reply into a Customer.
 * cardRecognize compresses the image on a background thread and posts the bytes as the body of a
 * POST request. The query string carries the account parameters and the image size. Each reply
 * line goes to parse, which fills the shared customer field. The outcome reaches the listener
 * through handler: message 1 hands over customer, and message 0 reports failure.
 */
package com.renrirex.commerceonline.address.contacts.dataMgr;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.core.ExitApplication;
import com.renrirex.commerceonline.widget.ImageCompressor;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CardRecognizeMgr {
	
	/**
	 * A new Customer is created at the start of each background run and filled line by line by
	 * parse; handler passes this same object to the listener on success.
	 */
	private Customer customer;// 识别出的名片信息
	
	private String boundary;
	private static String ENCODING = "UTF-8";
	private NetCallBack listener;

	private static final String user = "user@mail.example";
	private static final String pass = "YOUR_PASSWORD";
	/** Address of the card-recognition service: the setting card_recognize_url (res/values/customer_hosts.xml). */
	public static String RECOGNIZE_URL = ExitApplication.context.getString(R.string.card_recognize_url);
	
	public CardRecognizeMgr(){
		boundary = "----" + System.currentTimeMillis();
	}
	
	/**
	 * Returns a new instance on every call rather than a shared one, so each caller gets its own
	 * customer, listener and handler.
	 */
	public static CardRecognizeMgr getInstance() {
		return new CardRecognizeMgr();
	}
	
	/**
	 * Returns at once, because the network work runs on a new thread and the outcome arrives later
	 * through listener. The listener is stored on the instance, so a second call on the same
	 * object replaces the one that handler notifies.
	 */
	public void cardRecognize(final String filePath,NetCallBack listener){
		
		this.listener=listener;
		
		Thread thread=new Thread(new Runnable() {
			@Override
			public void run() {
				customer = new Customer();
				HttpURLConnection conn = null;
				DataOutputStream ds = null;
				BufferedReader bufReader = null;
				try {
					System.out.println(filePath);
					// The compressed bytes are both the request body and the size parameter, so
					// size always matches the body length.
					byte[] image = ImageCompressor.getInstance().getimageForCardRecognize(filePath);
					// 参数说明:PIN、user、pass、lang=15、size=图片大小
					URL urlForSendImg = new URL(RECOGNIZE_URL+"?PIN=YOUR_PIN"+"&user="+user+"&pass="+pass+"&lang="+15+"&size="+image.length);
					// 打开连接
					conn = (HttpURLConnection) urlForSendImg.openConnection();
					//使用URL连接进行输出。默认为false。
					conn.setDoOutput(true);
					//使用URL连接进行输入。默认为true。
					conn.setDoInput(true);
					//设置超时
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					//设置请求方式
 					conn.setRequestMethod("POST");
					//添加属性
					conn.addRequestProperty("Content-Type", "application/octet-stream");
					conn.addRequestProperty("Charset", "UTF-8");
					conn.setUseCaches(false);
					// The body written next is the raw image bytes with no multipart framing,
					// which matches the octet-stream content type set above.
					conn.connect();
					ds = new DataOutputStream(conn.getOutputStream());
					ds.write(image);
					// 得到返回状态吗
					int code = conn.getResponseCode();
					System.out.println("code=" + code+" url="+urlForSendImg);
					// 如果返回状态码是200
					if (code == 200) {
						InputStream is = conn .getInputStream();
						InputStreamReader inputReader = new InputStreamReader(is, "utf-8");
						bufReader = new BufferedReader(inputReader);
						String line = "";
 						String contentString = null;

						// Each reply line is parsed as it is read, and lines matching none of the
						// prefixes in parse leave customer unchanged.
						while ((line = bufReader.readLine()) != null) {
							contentString = contentString+line+"\n";
							parse(line);
						}
						System.out.println(contentString);
						
						inputReader.close();
						bufReader.close();
						is.close();
							
						// Success is reported only after the whole reply has been read, so the
						// listener sees every field that parse has set.
						handler.sendEmptyMessage(1);
					} 
					conn.disconnect();
					// A 200 reply returns here and skips the failure message after the finally
					// block; the cleanup in finally still runs first.
					if (code == 200) {
						return;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Cleanup runs on every path, including the early return for a 200 reply. A
					// non-200 status or any caught exception falls through to the failure message
					// after this block.
					if (ds != null) {
						try {
							ds.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (bufReader != null) {
						try {
							bufReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
				// 识别失败
				handler.sendEmptyMessage(0);
			}
		});
		
		thread.start();
	}

	/**
	 * 解析返回的名片数据
	 * 
	 **/
	public void parse(String info) {
		// Each check matches a property by its prefix and takes the text between the first and
		// second colon; "TEL;CELL;VOICE:12345" sets mobile to "12345". A line such as "FN;X:"
		// splits into one element because trailing empty strings are dropped, so the field is left
		// as it was.
		if (info.startsWith("FN;")) {
			String contact[] = info.split(":");
			if (contact.length > 1) {
				customer.setName(contact[1]);
			}
		}
 		
 		if(info.startsWith("TEL;CELL;VOICE")) {
			String mobile[] = info.split(":");
			if (mobile.length > 1) {
				customer.setMobile(mobile[1]);
 			}
		}
		
		if(info.startsWith("TEL;WORK;VOICE")) {
			String phone[] = info.split(":");
			if (phone.length > 1) {
				customer.setPhone(phone[1]);
			}
		}
		
		if(info.startsWith("EMAIL;PREF;INTERNET")) {
			String email[] = info.split(":");
			if (email.length > 1) {
				customer.setEmail(email[1]);
			}
		}
		
		if(info.startsWith("TITLE;")) {
			String job[] = info.split(":");
			if (job.length > 1) {
				customer.setJob(job[1]);
			}
		}
		
		if(info.startsWith("ORG;")) {
			String company[] = info.split(":");
			if(company.length > 1) {
				// The ORG value is split on semicolons, and the second part is used when present:
				// "ORG;X:Acme;Sales" yields "Sales", while "ORG;X:Acme" yields "Acme".
				String str[] = company[1].split(";");
				if (str.length > 1) {
 					customer.setCompanyname(str[1]);
				}else {
					customer.setCompanyname(str[0]);
				}
			}
		}
		
		if(info.startsWith("LABEL;WORK;PREF;")) {
			String addr[] = info.split(":");
			if (addr.length > 1) {
				// Only the text before the first comma is kept: "LABEL;WORK;PREF;X:Road 1,City"
				// gives "Road 1".
				String address[] = addr[1].split(",");
				customer.setCompanyaddr(address[0]);
			}
		}
		
		if(info.startsWith("TEL;WORK;FAX")) {
			String fax[] = info.split(":");
			if (fax.length > 1) {
				customer.setFax(fax[1]);
			}
		}
	}
	
	/**
	 * android上传文件到服务器
	 * 
	 * @param end_url 服务器的地址
	 * @param filePath 需要上传的文件path路径
	 * @return 服务器返回的内容，出错时为空字符串
	 */
	private static String doUploadFile(String end_url, String filePath) {
		// The result collects the full reply with a newline after each line, or becomes an empty
		// string when any step throws.
		String result = "";
		String BOUNDARY = "******"; // 定义数据分隔线
		DataOutputStream dos = null;

		try {
			URL url1 = new URL(end_url);
 			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
 			// Chunked mode streams the body in 128 KB pieces, so the file length need not be known
 			// before sending.
 			conn.setChunkedStreamingMode(128 * 1024);// 128K
 			conn.setDoInput(true); // 允许输入流
 			conn.setDoOutput(true); // 允许输出流
 			conn.setUseCaches(false); // 不允许使用缓存
 			conn.setRequestMethod("POST"); // 请求方式
 			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
 			conn.setRequestProperty("Charset", "UTF-8");
 			conn.setRequestProperty("Content-Type", "multipart/octet-stream;" + "boundary=" + BOUNDARY);// 设置上传文件类型为mutipart
 			conn.setConnectTimeout(30000);
 			
 			dos = new DataOutputStream(conn.getOutputStream());

 			// 发送文件数据
 			StringBuilder sb1 = new StringBuilder();
 			sb1.append("--");
 			sb1.append(BOUNDARY);
 			sb1.append("\r\n");
 			// Only the name after the last slash goes into filename; "/sdcard/a/card.png" gives
 			// "card.png".
 			sb1.append("Content-Disposition: form-data; name=\"imgFile\"; filename=\"" + filePath.substring(filePath.lastIndexOf("/") + 1) + "\"" + "\r\n");
 			sb1.append("\r\n");
 			dos.writeBytes(sb1.toString());

 			FileInputStream is = new FileInputStream(filePath);
 			byte[] bytes = new byte[8 * 1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1) {
				Log.v("LoginCount",""+len);
				dos.write(bytes, 0, len);
			}
			is.close();
			// The CRLF ends the file part, and the boundary followed by "--" closes the multipart
			// body, as the multipart format requires.
			dos.writeBytes("\r\n");
			dos.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			
  			dos.flush();
 			
  			// Reading the input stream completes the request and waits for the reply. An error
  			// status makes getInputStream throw, and the catch then returns an empty string.
  			InputStream is1 = conn.getInputStream();  
            InputStreamReader inputReader = new InputStreamReader(is1, "utf-8");  
            BufferedReader bufReader = new BufferedReader(inputReader);  
            String line = "";
              
            while ((line = bufReader.readLine()) != null) {  
                   result = result+line+"\n";  
            }  
             
            Log.v("optreturn", result); 
            is1.close();
  			return result;
 			
 		} catch (Exception e) {
 			 
 			e.printStackTrace();
 			return "";
 		} 
  		finally{
  			
  			if (dos != null) {
 				try {
 					dos.close();
 				} catch (IOException e) {
 					e.printStackTrace();
 				}
 			}
  		}
	}

	/**
	 * The handler is built when the instance is constructed, so it is bound to that thread's
	 * looper, and listener callbacks run there rather than on the worker thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				listener.onFail(null);
				break;
			case 1:
				listener.onSucess(customer);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 把图片以png格式保存到指定文件
	 * 
	 * @param imgBitmap
	 * @param fileName
	 * @return 文件路径，失败时为null
	 */
	private static String storeImageToFile(Bitmap imgBitmap, String fileName) {
		// Returns null for a null bitmap or when the file cannot be opened or written.
		if (imgBitmap == null) {
			return null;
		}
		Environment.getExternalStorageDirectory();
		String photoPath = fileName;
		// Any existing file at the path is deleted first. RandomAccessFile in "rw" mode does not
		// truncate, so without the delete, old bytes past the new PNG data would remain.
		File del = new File(photoPath);
		del.delete();
		File file = new File(photoPath);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect for this format.
		imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

		byte[] bitmapdata = bos.toByteArray();
		RandomAccessFile fos;

		try {
			fos = new RandomAccessFile(file, "rw");
			fos.write(bitmapdata);
		} catch (Exception e) {
			return null;
		}
		// Close failures are ignored, and the path is still returned.
		try {
			bos.close();
			fos.close();
		} catch (IOException e) {
		}
		return file.getPath();
	}
	
	
}

/*
 * Funnels log messages either to registered LOG observers or to Android's Log, and offers a second
 * set of print methods that always write straight to Log under the fixed TAG. The default-tag and
 * custom-tag log methods all pass through outPutLog, whose routing depends on whether
 * JQIMObserverManager has a LOG observer and on the static level mLogLevel. One shared
 * SimpleDateFormat is created lazily and locked while formatting, since that class is not
 * thread-safe.
 */
package com.velnevik.icolleague2.imservice.util;

import android.util.Log;

import com.velnevik.icolleague2.imservice.bean.JQIMObserverType;
import com.velnevik.icolleague2.imservice.bean.LogLevel;
import com.velnevik.icolleague2.imservice.core.JQIMObserverManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志工具类
 */
public class JQIMLogUtil {

	public final String TAG = "JQIMLOG";
	
	public static JQIMLogUtil instance;
	
	private JQIMLogUtil(){}
	
	SimpleDateFormat timeSdf;
	
	/**
	 * Global setting read only by outPutLog's observer path: INFO lets every level through, while
	 * any other value drops INFO messages. It defaults to ERROR.
	 */
	public static LogLevel mLogLevel = LogLevel.ERROR;
	
	 public static LogLevel getmLogLevel() {
		return mLogLevel;
	}

	public static void setmLogLevel(LogLevel mLogLevel) {
		JQIMLogUtil.mLogLevel = mLogLevel;
	}

	public static JQIMLogUtil getInstance(){
	    	if(instance == null){
	    		synchronized (JQIMLogUtil.class) {
		    		if(instance == null){
		    			instance = new JQIMLogUtil();
		    		}
				}
	    	}
	    	return instance;
	    }
	    
	    /**
	     * Appends the current time in brackets, formatted as yyyy-MM-dd HH:mm:ss with a space on
	     * each side, creates a buffer when sb is null, and returns that same buffer.
	     */
	    private StringBuffer getLogStringBuffer(StringBuffer sb){
	    	if(sb == null){
	    		 sb = new StringBuffer();
	    	}
	    	Date date = new Date();
	    	SimpleDateFormat sdf = getTimeSdf();
	    	synchronized (sdf) {
	    		sb.append(" [" + sdf.format(date) + "] ");
	    	}
	    	return sb;
	    }
	    
	    /**
	     * 打印日志
	     * @param msg
	     */
	    private void outPutLog(LogLevel type, String tag, String msg){
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(tag);
	    	getLogStringBuffer(sb).append(msg);
	    	// With a LOG observer registered, messages reach only the observers and never Log.
	    	// Example: with mLogLevel at ERROR, infoLog("x") is dropped and warnLog("x") is
	    	// forwarded; with mLogLevel at INFO, both are forwarded.
	    	if(JQIMObserverManager.getInstance().hasJQIMObserverByType(JQIMObserverType.LOG)){
				if(LogLevel.INFO.equals(mLogLevel)){
					JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.LOG,type,tag,msg);
				}else if(!LogLevel.INFO.equals(type)){
					JQIMObserverManager.getInstance().notifyObservers(JQIMObserverType.LOG,type,tag,msg);
				}
			}else{
				// Without observers, every level is written to Log whatever mLogLevel is, and WARN
				// goes out through Log.e.
				if(type.equals(LogLevel.DEBUG)){
					Log.d(tag, msg);
				}else if(type.equals(LogLevel.ERROR)){
					Log.e(tag, msg);
				}else if(type.equals(LogLevel.INFO)){
					Log.i(tag, msg);
				}else if(type.equals(LogLevel.WARN)){
					Log.e(tag, msg);
				}	
			}
	    }
	    
	    /**
	     * info日志
	     * @param msg
	     */
		public void infoLog(String msg){
	    	outPutLog(LogLevel.INFO, TAG, msg);
	    }
	    
		public void errorLog(String msg){
	    	outPutLog(LogLevel.ERROR, TAG, msg);
	    }
	    
	    public void debugLog(String msg){
	    	outPutLog(LogLevel.DEBUG, TAG, msg);
	    }
	    
	    public void warnLog(String msg){
	    	outPutLog(LogLevel.WARN, TAG, msg);
	    }
	    
	    public void infoLog(String tag, String msg){
	    	outPutLog(LogLevel.INFO, tag, msg);
	    }
	    
		public void errorLog(String tag, String msg){
	    	outPutLog(LogLevel.ERROR, tag, msg);
	    }
	    
		public void debugLog(String tag, String msg){
	    	outPutLog(LogLevel.DEBUG, tag, msg);
	    }
	    
	    public void warnLog(String tag, String msg){
	    	outPutLog(LogLevel.WARN, tag, msg);
	    }
	    
	    /**
	     * Ignores observers and mLogLevel and always uses TAG; a null level throws
	     * NullPointerException.
	     */
	    public void printICLog(LogLevel logTag, String msg){
	    	if(logTag.equals(LogLevel.DEBUG)){
	    		Log.d(TAG, msg);
	    	}else if(logTag.equals(LogLevel.ERROR)){
	    		Log.e(TAG, msg);
	    	}else if(logTag.equals(LogLevel.INFO)){
	    		Log.i(TAG, msg);
	    	}else if(logTag.equals(LogLevel.WARN)){
	    		Log.e(TAG, msg);
	    	}
	    }
	    /**
	     * 打印info日志
	     * @param msg
	     */
	    public void printInfoLog(String msg){
	    	printICLog(LogLevel.INFO, msg);
	    }
	    
	    /**
	     * 打印debug日志
	     * @param msg
	     */
	    public void printDebugLog(String msg){
	    	printICLog(LogLevel.DEBUG, msg);
	    }
	    /**
	     * 打印warn日志
	     * @param msg
	     */
	    public void printWarnLog(String msg){
	    	printICLog(LogLevel.WARN, msg);
	    }
	    
	    public void printErrorLog(String msg){
	    	printICLog(LogLevel.ERROR, msg);
	    }


		/**
		 * Synchronized so that concurrent first calls still share one formatter, which
		 * getLogStringBuffer then locks on.
		 */
		public synchronized SimpleDateFormat getTimeSdf() {
			if (timeSdf == null) {
				timeSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			}
			return timeSdf;
		}    
}

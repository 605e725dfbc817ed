/*
 * Fetches the user's customer list from a server and hands it to a callback on the thread that
 * created the instance. Each query method starts a worker thread that posts form parameters
 * through executeHttpPost, parses the JSON reply into Customer objects stored in the customer
 * field, then sends message 1 or 0 to the handler, which calls onSucess or onFail on the listener.
 * The worker thread and the handler share the customer, listener and filterValue fields, so a
 * later call on the same instance replaces what an earlier one set. sendGet is a separate plain
 * GET helper that returns the body text.
 */
package com.renrirex.commerceonline.address.customer.httppost;

import android.os.Handler;
import android.os.Message;

import com.renrirex.commerceonline.address.customer.bean.Customer;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.core.ExitApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访问客户信息具体实现
 */
public class HttpsPostBean {
	/**
	 * Base URL prefix; an endpoint path is appended by plain string concatenation with no
	 * separator added, as getArrCustomer does with Customer_SuoYou.
	 */
	public static  String HttpUrl_CESHIS = ConstantData.HOME_DATA_URL;
	public static  String HttpUrl_CESHISX = ConstantData.BROAD_URL;
	public static  String Customer_SuoYou = "scancustomer/loadAllCustomer";
	public static  String Customer_Updata = "scancustomer/saveCustomer";   
	public static  String LoadFocusCompany = "scancustomer/loadFocusCompany";   
	public static  String GongSi = "scancustomer/searchCustomerByCompany";
	public static  String GongSiZi = "scancustomer/searchCustomerInCompany";    
	public static  String DELETE_ = "scancustomer/delCustomer"; 
	public static  String QUXIAO = "scancustomer/cancelCustomerFocus";    
	public static  String XIUGAI_GUANLIAN = "scancustomer/addCustomerFocus";
	public static  String TONGSHI_XIANGQING = "/idr/colleagues/getDetailAddressBook.action";//URL
	public static  String TONGSHI_XIUGAI = "/idr/colleagues/updColleaguesAddrBook.action";
	private List<Customer> customer;
	private NetCustomerBack listener;
	/**
	 * Filled from the reply's filter field in getArrCustomer and passed to both callbacks; an
	 * empty value there counts as failure.
	 */
	public String filterValue = "";
	
	/**
	 * 创建HttpsPostBean实例类
	 */
	public static HttpsPostBean getInstance(){ 
		// Returns a fresh instance on each call, so each caller gets its own listener, result list
		// and handler; creating it binds the handler to the calling thread's Looper.
		return new HttpsPostBean();  
	}
	
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the instance, and callbacks run on that thread. Constructing on a thread without a Looper
	 * throws. Message 0 reports failure with a null list; message 1 reports success with the
	 * parsed list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) { 
			case 0:
				listener.onFail(null,filterValue);//解析失败
				break;
			case 1:
				listener.onSucess(customer,filterValue);//解析成功
				break; 
			} 
		} 
	};

	/**
	 * 查询客户信息
	 */
	public void getArrCustomer(final NetCustomerBack listener){
		// Stored before the thread starts so the handler can reach it when the result message
		// arrives.
		this.listener = listener;
        new Thread(new Runnable() { 
			@Override
			public void run() {
				// A new list per request; the handler reads this field when message 1 is
				// delivered, after the loop has filled it.
				customer = new ArrayList<Customer>(); 
				String uri = HttpUrl_CESHIS+Customer_SuoYou;//url
		        List<NameValuePair> params = new ArrayList<NameValuePair>();
		        	// The user id is sent under both worknumber and workNumber; an empty word asks
		        	// for the list without a search term.
		        	params.add(new BasicNameValuePair("worknumber",Utils.getUserId(ExitApplication.context)));//工号
		        	params.add(new BasicNameValuePair("word",""));
		        	params.add(new BasicNameValuePair("token",Utils.getLoginToken()));
		        	params.add(new BasicNameValuePair("systemType",ConstantData.getSystemType()));
		        	params.add(new BasicNameValuePair("workNumber",Utils.getUserId(ExitApplication.context)));
		        try {
		            String data = executeHttpPost(uri, params);//通过POST发送的请求
		            // executeHttpPost returns the 异常 marker only when closing its reader fails;
		            // network and HTTP errors throw instead and land in the catch below.
		            if(!"异常".equals(data)){
		            	JSONObject jsonObj = new JSONObject(data);
		            	// getString returns the text of the data value, which is then reparsed as
		            	// an array; a missing data or filter key throws JSONException and is
		            	// reported as failure.
		            	String result = jsonObj.getString("data");
		            	filterValue = jsonObj.getString("filter");
		                JSONArray jsonArray = new JSONArray(result);
		                for (int i = 0;  i < jsonArray.length();  i++){
		                	JSONObject items = jsonArray.getJSONObject(i);//获取数据，联系人
		                	Customer customers = new Customer();
		      		    	// Every key read here must be present or the getter throws, failing
		      		    	// the whole list; numeric ids and flags become strings, e.g.
		      		    	// customerid 42 becomes "42".
		      		    	customers.setCustomerid(items.getLong("customerid")+"");//客户id
		      	        	customers.setName(items.getString("name"));//姓名 
		      	        	customers.setPicinfo(items.getString("picinfo"));//头像 
		      	        	customers.setShowflag(items.getInt("showflag")+"");//图标 
		      	        	customers.setEnglishname(items.getString("englishname"));//英文名字
		      	        	customers.setJob(items.getString("job"));//职位 
		      	        	customers.setCompanyname(items.getString("companyname"));//公司名称 
		      	        	customers.setMobile(items.getString("mobile"));//电话 
		      	        	customers.setPhone(items.getString("phone"));//固定电话
		      	        	customers.setEmail(items.getString("email"));//邮件 
		      	        	customers.setCompanyaddr(items.getString("companyaddr"));//公司地址 
		      	           	customers.setBrithday(items.getString("brithday"));//生日 
		      	        	customers.setGender(items.getString("gender"));//性别
		      	        	customers.setIntroducer(items.getString("introducer"));//介绍人 
		      	        	customers.setRemark(items.getString("remark"));//备注
		      	        	customers.setWebsite(items.getString("website"));//网址
		      	        	customers.setHobby(items.getString("hobby"));//爱好 
		      	        	customers.setFax(items.getString("fax"));//传真 
		      	        	customers.setWeixin(items.getString("weixin"));//微信 
		      	        	customers.setQq(items.getString("qq"));//QQ 
		      	        	customers.setMsn(items.getString("msn"));//MSN 
		      	        	customers.setRoleinfo(items.getString("roleinfo"));//角色  
		      	        	customers.setIntimateinfo(items.getString("intimateinfo"));//亲密程度   
		      	        	customers.setRelationcompanyname(items.getString("relationcompanyname"));//相关公司  
		      	        	customers.setRelationFlag(items.getInt("relationFlag")+"");//相关标志 
		      	        	customer.add(customers);
		                }
		                // An empty filter value counts as failure even if records were parsed, so
		                // the caller gets onFail with the empty filter.
		                if(!"".equals(filterValue))
		                	handler.sendEmptyMessage(1); 
		                else
		                	handler.sendEmptyMessage(0);
		            }else{
		            	handler.sendEmptyMessage(0);
		            }
		        } catch (Exception e) {
		        	e.printStackTrace();
		        	// Any exception, including one malformed record, ends in a single failure
		        	// message; records parsed so far are not delivered.
		        	handler.sendEmptyMessage(0);
		        }
			}
        }).start();
	}
	
	/**
	 * 查询客户信息
	 */
	public void getArrCustomers(final NetCustomerBack listener,final String namew){ 
		// Same flow as getArrCustomer, but namew is sent as the search word and the filter field
		// is not read.
		this.listener = listener;
        new Thread(new Runnable() { 
			@Override
			public void run() {
				customer = new ArrayList<Customer>(); 
				String uri = HttpUrl_CESHIS+Customer_SuoYou;//url
		        List<NameValuePair> params = new ArrayList<NameValuePair>();
		        	params.add(new BasicNameValuePair("worknumber",Utils.getUserId(ExitApplication.context)));//工号
		        	params.add(new BasicNameValuePair("word",namew));
		        	params.add(new BasicNameValuePair("token",Utils.getLoginToken()));
		        	params.add(new BasicNameValuePair("systemType",ConstantData.getSystemType()));
		        	params.add(new BasicNameValuePair("workNumber",Utils.getUserId(ExitApplication.context)));
		        try {
		            String data = executeHttpPost(uri, params);//通过POST发送的请求
		            if(!"异常".equals(data)){
		            	JSONObject jsonObj = new JSONObject(data);
		            	String result = jsonObj.getString("data");
		                JSONArray jsonArray = new JSONArray(result);
		                for (int i = 0;  i < jsonArray.length();  i++){
		                	JSONObject items = jsonArray.getJSONObject(i);//获取数据，联系人
		                	Customer customers = new Customer();
		      		    	customers.setCustomerid(items.getLong("customerid")+"");//客户id
		      	        	customers.setName(items.getString("name"));//姓名 
		      	        	customers.setPicinfo(items.getString("picinfo"));//头像 
		      	        	customers.setShowflag(items.getInt("showflag")+"");//图标 
		      	        	customers.setEnglishname(items.getString("englishname"));//英文名字
		      	        	customers.setJob(items.getString("job"));//职位 
		      	        	customers.setCompanyname(items.getString("companyname"));//公司名称 
		      	        	customers.setMobile(items.getString("mobile"));//电话 
		      	        	customers.setPhone(items.getString("phone"));//固定电话
		      	        	customers.setEmail(items.getString("email"));//邮件 
		      	        	customers.setCompanyaddr(items.getString("companyaddr"));//公司地址 
		      	           	customers.setBrithday(items.getString("brithday"));//生日 
		      	        	customers.setGender(items.getString("gender"));//性别
		      	        	customers.setIntroducer(items.getString("introducer"));//介绍人 
		      	        	customers.setRemark(items.getString("remark"));//备注
		      	        	customers.setWebsite(items.getString("website"));//网址
		      	        	customers.setHobby(items.getString("hobby"));//爱好 
		      	        	customers.setFax(items.getString("fax"));//传真 
		      	        	customers.setWeixin(items.getString("weixin"));//微信 
		      	        	customers.setQq(items.getString("qq"));//QQ 
		      	        	customers.setMsn(items.getString("msn"));//MSN 
		      	        	customers.setRoleinfo(items.getString("roleinfo"));//角色  
		      	        	customers.setIntimateinfo(items.getString("intimateinfo"));//亲密程度   
		      	        	customers.setRelationcompanyname(items.getString("relationcompanyname"));//相关公司  
		      	        	customers.setRelationFlag(items.getInt("relationFlag")+"");//相关标志 
		      	        	customer.add(customers);
		                }
		                // Success is reported for any parsable reply, even an empty array;
		                // filterValue keeps whatever an earlier call on this instance left,
		                // initially empty.
		                handler.sendEmptyMessage(1); 
		            }else{
		            	handler.sendEmptyMessage(0);
		            }
		        } catch (Exception e) {
		        	e.printStackTrace();
		        	handler.sendEmptyMessage(0);
		        }
			}
        }).start();
	}
    
    /***
     * POST请求接口
     * @param url
     * @param params
     * @return
     * @throws Exception
     */
    public static String executeHttpPost(String url, List<? extends NameValuePair> params) throws Exception{
    	BufferedReader in = null;
    	// Starts as the 异常 marker and is replaced by the body once reading completes; it is set
    	// back to the marker only if the close in the finally block throws.
    	String page = "异常";//page为JSON格式数据
    	try{
	    	HttpClient client = new DefaultHttpClient();
	    	// Both connect and read timeouts are 10 000 ms; a timeout surfaces as an exception
	    	// thrown to the caller.
	    	client.getParams().setParameter("http.connection.timeout", 10*1000);//设置10秒后连接超时
	    	client.getParams().setParameter("http.socket.timeout", 10*1000);    	
	    	// Parameters are form-encoded as UTF-8, e.g. word=张 is sent as word=%E5%BC%A0.
	    	UrlEncodedFormEntity  urlEncodedFormEntity = new UrlEncodedFormEntity(params, "UTF-8");
	        HttpPost request = new HttpPost(url);
	        request.setEntity(urlEncodedFormEntity);
	        final HttpResponse response = client.execute(request);
	        in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        StringBuffer sb = new StringBuffer("");
	        String line = "";
	        // Each line gets the platform line separator appended, so a non-empty body always ends
	        // with one; JSON parsing ignores this whitespace.
	        String NL = System.getProperty("line.separator");
	        while ((line = in.readLine()) != null){
	          sb.append(line + NL);
	        }
	        // The reader is closed here and again in finally; closing an already closed
	        // BufferedReader does nothing.
	        in.close();
	        page = sb.toString();
    	}finally{
            if(in != null){
                try{
	    			in.close();
	    	    }catch (Exception e) {
	    			e.printStackTrace();
	    			page = "异常";
	    		}
       		}
    	}
        // The whole body is URL-decoded as UTF-8, so %XX sequences and '+' become characters and
        // spaces, e.g. "a%20b+c" turns into "a b c"; a malformed % sequence throws
        // IllegalArgumentException.
        return URLDecoder.decode(page,"UTF-8");
    }
    
  //发送GET请求  
    public static String sendGet(String url, String param) {  
    		String result = "异常";  
    		BufferedReader in = null;  
    		try {  
    			// param is appended as given, so it must already be encoded; an empty param still
    			// leaves a trailing question mark.
    			String urlNameString = url + "?" + param;  
    			URL realUrl = new URL(urlNameString);  
    			// 打开和URL之间的连接  
    			URLConnection connection = realUrl.openConnection();  
    			// 设置通用的请求属性  
    			connection.setRequestProperty("accept", "*/*");  
    			connection.setRequestProperty("connection", "Keep-Alive");  
    			connection.setRequestProperty("user-agent",  
    					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");  
    			// 建立实际的连接  
    			connection.connect();  
    			// 获取所有响应头字段  
    			Map<String, List<String>> map = connection.getHeaderFields();  
    			// 遍历所有的响应头字段  
    			for (String key : map.keySet()) {  
    				// Every response header is printed to standard output before the body is read.
    				System.out.println(key + "--->" + map.get(key));  
    			}  
    			// 定义 BufferedReader输入流来读取URL的响应  
    			in = new BufferedReader(new InputStreamReader(  
    										connection.getInputStream(),"utf-8"));  
    			String line;  
    			// Reset so an empty body returns an empty string rather than the marker; lines are
    			// joined with no separator.
    			result=""; 
    			while ((line = in.readLine()) != null) {  
    				result += line;  
    			}  
    		} catch (Exception e) {  
    			System.out.println("发送GET请求出现异常！" + e);  
    			e.printStackTrace();  
    			// Any failure, from a bad URL to a read error, returns the 异常 marker instead of
    			// throwing and discards any partial text.
    			result = "异常";  
    		}  
    		// 使用finally块来关闭输入流  
    		finally {  
    			try {  
    				if (in != null) {  
    				in.close();  
    				}  
    			} catch (Exception e2) {  
    				e2.printStackTrace();  
    				// A failed close also replaces an already read body with the marker.
    				result = "异常";  
    			}  
    		}  
    		return result;  
	}  
}

/*
 * Builds a cell-tower location request from the device's current cell and its neighbouring cells,
 * then sends it through the inherited request path, with replies parsed by GetLocaionParse. The
 * activity set through setActivity supplies the TelephonyManager, so it must be set before
 * isCanExecute or iExecute, and both return early while it is null. isCanExecute runs the same
 * GSM/CDMA type check as iExecute but sends nothing. iExecute fills the inherited buffer with a
 * JSON body and sets domain before handing off to the base iExecute.
 */
package com.fendaria.business;

import android.app.Activity;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.fendaria.myinterface.UiCallBack;
import com.fendaria.parse.GetLocaionParse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GetLocationBusi extends BaseBusi {
	
	Activity act;
	
	public GetLocationBusi(UiCallBack backListener) {
		super(backListener, GetLocaionParse.class);
	}
	
	public void setActivity(Activity act) {
		this.act = act;
	}

	@Override
	protected void prepare() {
	}

	/**
	 * Returns false when no activity is set or when the cell location is neither GSM nor CDMA,
	 * which includes a null location because instanceof is false for null.
	 */
	public boolean isCanExecute() {
		if(act == null) {
			Log.i("iExecute", "activity is null");
			return false;
		}
		TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getNetworkOperator();
		CellLocation cl = telephonyManager.getCellLocation();
		if(cl instanceof GsmCellLocation) {
			GsmCellLocation gcl = (GsmCellLocation) cl;
			int cid = gcl.getCid();
			int lac = gcl.getLac();
			// The network operator string is the three-digit country code followed by the network
			// code, so "46000" gives mcc "460" and mnc "00".
			String mcc = operator.substring(0, 3);
			String mnc = operator.substring(3);
		}else{
			if(cl instanceof CdmaCellLocation) {
				CdmaCellLocation ccl = (CdmaCellLocation) cl;  
				int cid = ccl.getBaseStationId();  
				int lac = ccl.getNetworkId();  
				String mcc = operator.substring(0, 3);  
				// On CDMA the network code comes from the system id, not from the operator string.
				String mnc = String.valueOf(ccl.getSystemId());
			}else{
				Log.i("iExecute", "CellLocation is unknow type");
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void iExecute() {
		// Any exception raised while building or sending the request is caught at the end and only
		// logged, so the caller gets no failure signal from this method.
		try {
			if(act == null) {
				Log.i("iExecute", "activity is null");
				return;
			}
			TelephonyManager telephonyManager = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = telephonyManager.getNetworkOperator();
			CellLocation cl = telephonyManager.getCellLocation();  
			int cid = 0;
			int lac = 0;
			String mcc = null;
			String mnc = null;
			// isCDMA selects the CDMA envelope below, which also carries the home codes and radio
			// type.
			boolean isCDMA=false;
			if(cl instanceof GsmCellLocation) {
				GsmCellLocation gcl = (GsmCellLocation) cl;
				cid = gcl.getCid();
				lac = gcl.getLac();
				mcc = operator.substring(0, 3);
				mnc = operator.substring(3);
				
			}else if(cl instanceof CdmaCellLocation) {
				isCDMA= true;
				CdmaCellLocation ccl = (CdmaCellLocation) cl;
				cid = ccl.getBaseStationId();
				lac = ccl.getNetworkId();
				mcc = operator.substring(0, 3);
				mnc = String.valueOf(ccl.getSystemId());
			}else{
				Log.i("iExecute", "CellLocation is unknow type");
				return;
			}

			// The serving cell is always the first array entry, followed by one entry per
			// neighbouring cell.
			JSONArray cells = new JSONArray();
			JSONObject cell = new JSONObject();
            try {
                cell.put("cell_id", cid);
                cell.put("location_area_code", lac);                
                cell.put("mobile_country_code", mcc);
                cell.put("mobile_network_code", mnc);   				         
			} catch (JSONException e) {
				 Log.e("requestNetworkLocation", "JSONObject put failed", e);
			}
			cells.put(cell);
			
            List<NeighboringCellInfo> ncl = telephonyManager.getNeighboringCellInfo();
            for(NeighboringCellInfo nci:ncl) {
            	JSONObject neicell = new JSONObject();
            	try {
            		neicell.put("cell_id", nci.getCid());
            		neicell.put("location_area_code", nci.getLac());                
            		// Neighbouring cells are given the serving cell's mcc and mnc values.
            		neicell.put("mobile_country_code", mcc);
            		neicell.put("mobile_network_code", mnc);   				         
            	} catch (JSONException e) {
            		Log.e("JSONException", "JSONObject put failed");
            	}
        		cells.put(neicell);
            }
            JSONObject jsonCellTowers;
			if(isCDMA){
				jsonCellTowers = createCDMAJSONObject("cell_towers", cells,mcc,mnc);
			}else{
				jsonCellTowers = createJSONObject("cell_towers", cells);
			}

			// The JSON text is encoded in the platform default charset and stored in the inherited
			// buffer, and domain is set, before the base iExecute runs.
			buffer = jsonCellTowers.toString().getBytes();

            domain = "http://www.google.com/loc/json";
            super.iExecute();
		}catch (Exception e) {
			Log.d("Exception", "request GsmCellLocation failed,reason:" +e.getMessage());
		}
	}
	
    /**
     * GSM envelope that holds only fixed version and host fields plus the array under the given
     * name.
     */
    private JSONObject createJSONObject(String name, JSONArray value) {
        JSONObject json = new JSONObject();        
        try {
            json.put("version", "1.1.0");
            json.put("host", "maps.google.com");                
            json.put(name, value);
        } catch (JSONException e) {
            Log.e("JSONException", "JSONObject put failed");
        }
        return json;
    }
    
    
    /**
     * CDMA envelope that adds the home country and network codes, radio_type "cdma",
     * request_address true and an address language.
     */
    private JSONObject createCDMAJSONObject(String name, JSONArray value,String h_mcc,String h_mnc) {
        JSONObject json = new JSONObject();        
        try {
            json.put("version", "1.1.0");
            json.put("host", "maps.google.com"); 
            json.put("home_mobile_country_code", h_mcc); 
            json.put("home_mobile_network_code", h_mnc);   
            json.put("radio_type", "cdma"); 
            json.put("request_address", true); 

            // A country code of "460" selects zh_CN; any other value, including null, selects
            // en_US.
            if("460".equals(h_mcc)){
            	json.put("address_language", "zh_CN");//添加地址语言类型	
            }else{
            	json.put("address_language", "en_US");//添加地址语言类型		
            }
            json.put(name, value);
        } catch (JSONException e) {
            Log.e("createCDMAJSONObject>JSONException", "JSONObject put failed");
        }
        return json;
    }
}

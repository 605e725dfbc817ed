package com.renrirex.commerceonline.workworld.dataMgr;

import android.app.ProgressDialog;
import android.content.Context;

import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngineAgent;

/**
 * 待发起流程
 */
public class PublishDataMgr {
    protected static final String TAG = "PublishDataMgr";
    PublishReceiveBean publishReceiveBean;
    //单实例
    public static PublishDataMgr self;
    //上下文
    private Context context;
    //等待条
    public ProgressDialog dialog;
    
    /**
     * 单实例获取
     * @param context
     * @return
     */
    public static PublishDataMgr getInstance(Context context){
        // One shared instance; every call overwrites the context, so it refers to the most recent
        // caller.
        if(self==null){
            self = new PublishDataMgr();
        }
        self.context = context;
        return self;
    }
    
    /**
     * get方法
     * @return
     */
    public PublishReceiveBean getPublishReceiveBean() {
        // Returns null until publishReceiveBean is assigned; nothing in this class assigns it.
        return publishReceiveBean;
    }

  /**
   * 发布操作
   * @param publishSearchBean
   */
  public void publish(final PublishSearchBean publishSearchBean,final NetCallBack callBack){

    // Pass-through: the network result or error reaches callBack unchanged, with no parsing or
    // state kept here.
    NetEngineAgent.getInstance().send(publishSearchBean, new NetCallBack() {
      @Override
      public void onSucess(Object result) {
          callBack.onSucess(result);
      }
      @Override
      public void onFail(AppErr appErr) {
          callBack.onFail(appErr);
      }
    });

  }
  
  /**
   * Builds the request text by plain concatenation. Keys and values use single quotes, so the
   * output is JSON-like text, not strict JSON. Fields sit under 'data', and the detail fields are
   * nested one level deeper under 'jsonContent'. Free-text values (content, title, remark) have
   * backslashes and single quotes escaped; a null field becomes the text null inside quotes.
   */
  public String getQueryJson(PublishSearchBean psb){
      String params= "{"
              + "'data':{'content':'"+esc(psb.getContent())+"',"
              + "'groupId':'"+psb.getGroupId()+"',"
              + "'assign':'"+psb.getAssign()+"',"
              + "'title':'"+esc(psb.getTitle())+"',"
              + "'staffId':'"+psb.getStaffId()+"',"
              + "'remark':'"+esc(psb.getRemark())+"',"
              + "'infoType':'"+psb.getInfoType()+"',"
              + "'assignName':'"+psb.getAssignName()+"',"
              + "'jsonContent':{"
              + "'informationKind':'"+psb.getInformationKind()+"',"
              +"'inputPersonName':'"+psb.getInputPersonName()+"',"
              +"'prodCode':'"+psb.getProdCode()+"',"
              + "'informationType':'"+psb.getInformationType()+"',"
              + "'orderNum':'"+psb.getOrderNum()+"',"
              + "'ordUserName':'"+psb.getOrdUserName()+"',"
              + "'regionContactPerson':'"+psb.getRegionContactPerson()+"',"
              + "'ordUserNum':'"+psb.getOrdUserNum()+"',"
              + "'storePlace':'"+psb.getStorePlace()+"',"
              + "'companyCode':'"+psb.getCompanyCode()+"',"
              + "'inputPersonId':'"+psb.getInputPersonId()+"',"
              + "'inputPersonDept':'"+psb.getInputPersonDept()+"',"
              + "'rmaRequireAmt':'"+psb.getRmaRequireAmt()+"',"
              + "'regionContactTel':'"+psb.getRegionContactTel()+"',"
              + "'informationAbstract':'"+psb.getInformationAbstract()+"',"
              + "'contactTlphNum':'"+psb.getContactTlphNum()+"',"
              + "'informationDate':'"+psb.getInformationDate()+"',"
              + "'complainRequireWt':'"+psb.getComplainRequireWt()+"',"
              + "'contactPerson':'"+psb.getContactPerson()+"'"
              + "}"
              + "}"
              + "}";
      return params;
  }

  private static String esc(Object v){
      return String.valueOf(v).replace("\\", "\\\\").replace("'", "\\'");
  }
}

/*
 * Starts asynchronous HTTP requests, one method per endpoint. Most methods log the URL and often
 * the body through LogUtil, then execute a new HttpAsyncTask with the given HttpCallback and code.
 * The code comes back unchanged in done, so one callback can serve several requests and tell them
 * apart. Methods differ only in where the URL comes from (a string built by the caller, or an
 * HttpUrl field or method), in the type (post or get) and in the form key used for posts. Every
 * call returns at once, and results arrive later through the callback.
 */
package com.renrirex.commerceonline.net.http;

import com.renrirex.commerceonline.net.HttpAsyncTask;
import com.renrirex.commerceonline.net.HttpCallback;
import com.renrirex.commerceonline.net.url.HttpUrl;
import com.velnevik.icolleague2.utils.log.LogUtil;

public class ZhqService {
    /**
     * Form key shared by several post methods; others pass literal keys such as "json", "data",
     * "base64Img" or an empty string.
     */
    private String key="jsonData";

    public void getShoppingToken(HttpCallback callback,String json,String url,int code){
        LogUtil.showLargeLog("积分商城token获取地址="+url);
        LogUtil.showLargeLog("积分商城token获取参数="+json);
        // HttpAsyncTask ignores the url given to execute and uses its constructor copy; "json"
        // becomes the name of the pair HttpClientUtil.post builds.
        new HttpAsyncTask(url,"json", json,callback, "post",code).execute(url);
    }

    //增加积分
    public void addNumber(HttpCallback callback,String json,int code){
        LogUtil.showLargeLog("增加积分地址="+HttpUrl.indexAddNumber);
        LogUtil.showLargeLog("增加积分参数="+json);
        new HttpAsyncTask(HttpUrl.indexAddNumber,"json", json,callback, "post",code).execute(HttpUrl.indexAddNumber);
    }

    //业务审批红点接口
    public void redPointTipMunbers(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("业务审批红点地址="+url);
        // For get requests the key and body are stored but HttpClientUtil.get uses only the url,
        // so any parameters must already be in it.
        new HttpAsyncTask(url,"json", "",callback, "get",code).execute(url);
    }

    //合同号换捆包号
    public void  productCounterfeiting(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("合同号换捆包号="+url);
        new HttpAsyncTask(url,"json","",callback,"get",code).execute(url);
    }

    //需求抱怨侧获取新增权限
    public void  complaintJurisdiction(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("需求抱怨获取新增权限="+url);
        new HttpAsyncTask(url,"json","",callback,"get",code).execute(url);
    }

    //首页轮播图
    public void homeBanner(HttpCallback callback,int code){
        LogUtil.showLargeLog("首页轮播图Url="+HttpUrl.homeBanner());
        // HttpUrl.homeBanner() is evaluated separately for the log, the task and execute; only the
        // task's copy reaches the request.
        new HttpAsyncTask(HttpUrl.homeBanner(),"json","",callback,"get",code).execute(HttpUrl.homeBanner());
    }

    //首页广告框
    public void openBannerDialog(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("首页广告图="+url);
        new HttpAsyncTask(url,"json","",callback,"get",code).execute(url);
    }

    /**
     * The only method here that sends without logging.
     */
    public void  getNumber(HttpCallback callback,int code,String url){
        new HttpAsyncTask(url,"json","",callback,"get",code).execute(url);
    }

    //首页积分商城权限
    public void homeShopping(HttpCallback callback,int code,String json){
        LogUtil.showLargeLog("首页积分商城权限="+HttpUrl.homeShopping);
        LogUtil.showLargeLog("首页积分商城权限="+json);
        // Uses an empty key, so the name-value pair built in HttpClientUtil.post has an empty
        // name.
        new HttpAsyncTask(HttpUrl.homeShopping,"",json,callback,"post",code).execute(HttpUrl.homeShopping);
    }

    //同母卷及同合同其他卷信息保存
    public void complainContract(HttpCallback callback,int code,String json,String url){
        LogUtil.showLargeLog("同母卷及同合同其他卷信息保存url="+url);
        LogUtil.showLargeLog("同母卷及同合同其他卷信息保存数据="+json);
        new HttpAsyncTask(url, key, json, callback, "post", code).execute(url);
    }

    //查询同母卷同合同数据
    public void complainContractSearch(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("同母卷及同合同其他卷信息查询url="+url);
        // A post with an empty body, so whatever the query needs has to be carried in the url.
        new HttpAsyncTask(url, key, "", callback, "post", code).execute(url);
    }

    //抱怨详情保存
    public void complaintDeatilSave(HttpCallback callback,int code,String json){
        LogUtil.showLargeLog("抱怨详情保存url="+HttpUrl.complainDetailSave());
        LogUtil.showLargeLog("抱怨详情保存参数="+json);
        new HttpAsyncTask(HttpUrl.complainDetailSave(),key,json,callback,"post",code).execute(HttpUrl.complainDetailSave());
    }

    public void complaintInputImg(HttpCallback callback,int code,String json){
        LogUtil.showLargeLog("上传钢带图url="+HttpUrl.upDateImg());
        LogUtil.showLargeLog("上传钢带图参数="+json);
        // Uses the key "base64Img" instead of the shared key.
        new HttpAsyncTask(HttpUrl.upDateImg(),"base64Img",json,callback,"post",code).execute(HttpUrl.upDateImg());
    }

    //删除抱怨
    public void complaintDelete(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("删除抱怨url="+url);
        // Sent as a get, not a delete verb; whatever identifies the item must be in the url.
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //发送聊天
    public void sendMessage(HttpCallback callback,int code,String url,String data){
        LogUtil.showLargeLog("发送聊天url="+url);
        LogUtil.showLargeLog("发送聊天参数="+data);
        // Posts under the key "data".
        new HttpAsyncTask(url,"data",data,callback,"post",code).execute(url);
    }

    //邮件上传服务器
    public void upEmail(HttpCallback callback,int code,String json){
        LogUtil.showLargeLog("邮件上传服务器url="+HttpUrl.upEmail());
        LogUtil.showLargeLog("邮件上传服务器="+json);
        new HttpAsyncTask(HttpUrl.upEmail(),key,json,callback,"post",code).execute(HttpUrl.upEmail());
    }

    //需求抱怨代办new
    public void complaintNewList(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("抱怨代办new url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //获取邮箱图片
    public void getEmailImage(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("邮箱图片 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //获取材料信息
    public void getMaterialData(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("获取材料信息 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //智慧供应链权限获取
    public void getSupplyChainName(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("获取智慧供应链 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    public void getPower(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("发送权限 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //慧创点检
    public void  getHcCheck(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("慧创点检 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //用车预约提交
    public void postCarAppointment(HttpCallback callback,int code,String json){
        LogUtil.showLargeLog("用车预约提交参数="+json);
        LogUtil.showLargeLog("用车预约提交地址="+HttpUrl.carAppointment());
        // The literal here is the same text as the shared key field's value.
        new HttpAsyncTask(HttpUrl.carAppointment(),"jsonData",json,callback,"post",code).execute(HttpUrl.carAppointment());
    }

    //用车预约获取车辆信息接口
    public void getCarMessage(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("1根据uuid查询车辆信息接口 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    public void  getCarDate(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("车辆预约日期 url="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //用车预约，取消预约
    public void carCancel(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("取消车辆预约="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //时间变更之后，可用车辆查询接口
    public void carChangeTime(HttpCallback callback,int code,String json){
        LogUtil.showLargeLog("时间变更后可用车辆查询接口="+HttpUrl.carChangeTIme());
        // Like homeShopping, this posts with an empty key.
        new HttpAsyncTask(HttpUrl.carChangeTIme(),"",json,callback,"post",code).execute(HttpUrl.carChangeTIme());
    }

    //零件占比对话框
    public void getWEbDialog(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("零件占比对话框="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //获取一键催货数量
    public void getChNumber(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("获取一键催货数量="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //超高强钢权限
    public void getIronJurisdiction(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("超高强钢权限="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //获取首页列表
    public void getNetIndex(HttpCallback callback,int code,String url){
        LogUtil.showLargeLog("获取首页列表="+url);
        new HttpAsyncTask(url,"","",callback,"get",code).execute(url);
    }

    //智慧圈新增积分
    public void addIntegral(HttpCallback callback, String json, int code) {
        LogUtil.showLargeLog("智慧圈新积分地址=" + HttpUrl.addIntegral);
        LogUtil.showLargeLog("智慧圈新积分参数=" + json);
        // The key is "form-data" but the type is "post", so this goes through HttpClientUtil.post
        // rather than the multipart form method; no method here uses the form type.
        new HttpAsyncTask(HttpUrl.addIntegral, "form-data", json, callback, "post", code).execute(HttpUrl.addIntegral);
    }


}

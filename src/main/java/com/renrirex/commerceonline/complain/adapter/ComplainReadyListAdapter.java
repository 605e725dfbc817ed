/*
 * Backs the quality-complaint list. setList and setType store the rows and the tab code. getView
 * fills each item_complain_list row with company, complaint type, proposer and time, and mail
 * address, plus action buttons whose visibility comes from the tab code, the user's segment number
 * or id, the row's sample, reply and factory-reply fields, and the hosting activity's flag. Each
 * bind reinstalls click listeners that read the row at click time. They open another screen, call
 * into ComplainListReadyAc, or run CheckLogistics, which posts to the logistics endpoint and
 * routes the JSON reply to LogisticsAc or a toast.
 */
package com.renrirex.commerceonline.complain.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrirex.baoxiaodi.R;
import com.renrirex.commerceonline.com.AppErr;
import com.renrirex.commerceonline.com.ConstantData;
import com.renrirex.commerceonline.com.NetCallBack;
import com.renrirex.commerceonline.com.NetEngine;
import com.renrirex.commerceonline.com.Utils;
import com.renrirex.commerceonline.complain.ComplainDissentAc;
import com.renrirex.commerceonline.complain.ComplainGetSampleAc;
import com.renrirex.commerceonline.complain.ComplainListReadyAc;
import com.renrirex.commerceonline.complain.LogisticsAc;
import com.renrirex.commerceonline.complain.bean.ComplainReadyBean;
import com.renrirex.commerceonline.complain.bean.LogisticsBean;
import com.renrirex.commerceonline.utils.ToastUtil;
import com.renrirex.commerceonline.webview.CommonPlatformWebViewAct;
import com.renrirex.commerceonline.widget.LoadingDialog;
import com.google.gson.Gson;
import com.velnevik.icolleague2.utils.log.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 质量投诉 待处理的列表
 */

public class ComplainReadyListAdapter extends BaseAdapter {

    /**
     * Replaced by reference in setList. It may be null, which getCount turns into zero rows, but
     * getView and the listeners index into it directly.
     */
    List<ComplainReadyBean.DataBean> list = new ArrayList<>();
    /**
     * Context for inflating rows, starting screens, showing toasts and getting the loading dialog.
     * It is also checked against and cast to ComplainListReadyAc for its flag and reply popup.
     */
    Activity activity;
    /**
     * Tab code compared with "1" and "2" in getView. It must be set through setType before the
     * first row is bound, because getView calls equals on it.
     */
    String type;

    public ComplainReadyListAdapter(Activity activity) {
        this.activity = activity;
        adapter = new ComplainDialogListAdapter(activity);
    }

    /**
     * Swaps the whole row list and redraws. The list is kept, not copied, so the caller's list
     * stays shared with the adapter.
     */
    public void setList(List<ComplainReadyBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws because the dissent, sample and send buttons all depend on the tab code.
     */
    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds the row at position, then installs five click listeners that each read
     * list.get(position) when clicked.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflate and bind a holder only for a fresh row; a recycled convertView already carries
        // its ViewHolder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_complain_list, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_company.setText(list.get(position).getProposeCompanyName());
        holder.tv_item_type.setText(list.get(position).getComplaintTypeName());
        // A non-empty proposer name goes on a line above the time: name A and time T give A, a
        // line break, then T. An empty name leaves just the time. The name, mail, flag and status
        // getters must not return null, because equals is called on them.
        if (!list.get(position).getProposerName().equals("")) {
            holder.tv_item_date.setText(list.get(position).getProposerName() + "\n" + list.get(position).getProposeTime());
        } else {
            holder.tv_item_date.setText(list.get(position).getProposeTime());
        }

        // An empty mail address shows the no-mail placeholder text instead.
        if (list.get(position).getSendMail().equals("")) {
            holder.tv_item_email.setText("暂无邮箱");
        } else {
            holder.tv_item_email.setText(list.get(position).getSendMail());
        }


        // The dissent button appears only on tab "1", and only for the two listed segment numbers
        // or the one listed user id; every other case hides it.
        if (type.equals("1")) {
            if (Utils.getSeg_no().equals("002995") || Utils.getSeg_no().equals("006923") || Utils.getUserId(activity).equals("O22222")) {
                holder.tv_dissent.setVisibility(View.VISIBLE);
            } else {
                holder.tv_dissent.setVisibility(View.GONE);
            }
        } else {
            holder.tv_dissent.setVisibility(View.GONE);
        }

        // The no-sample flag takes priority: when it is "1" the sample type is not read. Otherwise
        // sample types "2" and "1" each show their own label, and any other value hides the
        // button.
        if (list.get(position).getNoSampleFlag().equals("1")) {  //无样本
            holder.tv_item_check_logistics.setText("无样本");
            holder.tv_item_check_logistics.setVisibility(View.VISIBLE);
        } else {
            String sampleType = list.get(position).getSampleType();
            if (sampleType.equals("2")) {   //2客户自带
                holder.tv_item_check_logistics.setText("客户自带");
                holder.tv_item_check_logistics.setVisibility(View.VISIBLE);
            } else if (sampleType.equals("1")) {  //1.样板物流控制
                holder.tv_item_check_logistics.setVisibility(View.VISIBLE);
                holder.tv_item_check_logistics.setText("查看样板物流");
            } else {
                holder.tv_item_check_logistics.setVisibility(View.GONE);
            }
        }

        //查看物流点击事件
        holder.tv_item_check_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are replaced on every bind, so a recycled view acts on its current
                // position rather than the one it was built for. The no-sample flag wins, as when
                // binding. Only sample type "1" calls the logistics query.
                if (list.get(position).getNoSampleFlag().equals("1")) {
                    ToastUtil.showShort(activity,"无样本");
                } else if (list.get(position).getSampleType().equals("2")) {
                    ToastUtil.showShort(activity,"客户自带");
                } else if (list.get(position).getSampleType().equals("1")) {
                    //调用接口查看物流信息
                    CheckLogistics(list.get(position).getSampleNum());
                } else {
                    ToastUtil.showShort(activity,"没有物流信息");
                }
            }
        });

        //根据状态 来显示其他信息，目前有 送样，签收，提交研究院
        //是否显示按钮 送样 0是不显示 提交研究院 1是显示送样 2是显示 提交研究院
        if (type.equals("2")) {
            // Only on tab "2" does showSampleType set the send button: "0" hides it, "1" shows the
            // sampling label and "2" shows the research-institute label.
            switch (list.get(position).getShowSampleType()) {
                case "0":  //不显示
                    holder.tv_send_research_institute.setVisibility(View.GONE);
                    break;
                case "1":  //送样
                    holder.tv_send_research_institute.setVisibility(View.VISIBLE);
                    holder.tv_send_research_institute.setText("取样");
                    break;
                case "2":  //提交研究院
                    holder.tv_send_research_institute.setVisibility(View.VISIBLE);
                    holder.tv_send_research_institute.setText("提交研究院");
                    break;
            }
        }

        // Sample status codes "01", "02" and "03" each show their own label; any other code
        // empties the text.
        switch (list.get(position).getSampleStatus()) {
            case "01":  //已送样
                holder.tv_item_check_status.setVisibility(View.VISIBLE);
                holder.tv_item_check_status.setText("已送样");
                break;
            case "02":  //已签收
                holder.tv_item_check_status.setVisibility(View.VISIBLE);
                holder.tv_item_check_status.setText("已签收");
                break;
            case "03":  //已提交研究院
                holder.tv_item_check_status.setVisibility(View.VISIBLE);
                holder.tv_item_check_status.setText("已提交研究院");
                break;
            default:
                holder.tv_item_check_status.setText("");
        }

        // On tab "1" the button is hidden outright; the showSampleType switch above runs only for
        // tab "2".
        if (type.equals("1")) {  //type=1待处理时不显示“送样”和“提交研究院”按钮
            holder.tv_send_research_institute.setVisibility(View.GONE);
        }

        //送样或提交研究院
        holder.tv_send_research_institute.setOnClickListener(new View.OnClickListener() {
            // The click re-reads showSampleType. "1" opens ComplainGetSampleAc with the complaint
            // uuid, sample number and factory list as extras. "2" passes the uuid to the
            // research-institute submit. Any other value does nothing.
            @Override
            public void onClick(View view) {
                //type = 1待处理 type=2已处理
                switch (list.get(position).getShowSampleType()) {
                    case "1":  //送样
                        Intent intent = new Intent(activity, ComplainGetSampleAc.class);
                        intent.putExtra("complainUuid", list.get(position).getUuid());
                        intent.putExtra("sampleNum", list.get(position).getSampleNum());
                        intent.putStringArrayListExtra("listFactorys", list.get(position).getListFactorys());
                        activity.startActivity(intent);
                        break;
                    case "2":  //提交研究院
                        // Goes through the static ComplainListReadyAc.index, so that activity's
                        // instance must be stored there before this click.
                        ComplainListReadyAc.index.sendResearch(list.get(position).getUuid());
                        break;
                }
            }
        });


        // The factory-feedback button shows only when the row has at least one factory reply;
        // getListFactoryReplies must return a list, not null.
        if (list.get(position).getListFactoryReplies().size() == 0) {
            holder.tv_in_factory.setVisibility(View.GONE);
        } else {
            holder.tv_in_factory.setVisibility(View.VISIBLE);
        }


        //showReplyBtn   1：可回复用户   2、3：已回复用户
        if (list.get(position).getShowReplyBtn() != null) {
            // "1" shows the reply label, and "2" and "3" both show the already-replied label. Each
            // is shown only when the host is ComplainListReadyAc with flag "1". Any other non-null
            // value hides the button.
            if (list.get(position).getShowReplyBtn().equals("1")) {
                if (activity instanceof ComplainListReadyAc && ((ComplainListReadyAc) activity).flag.equals("1")) {
                    holder.tv_huifuyonghu.setVisibility(View.VISIBLE);
                    holder.tv_huifuyonghu.setText("回复用户");
                }
            } else if (list.get(position).getShowReplyBtn().equals("2")) {
                if (activity instanceof ComplainListReadyAc && ((ComplainListReadyAc) activity).flag.equals("1")) {
                    holder.tv_huifuyonghu.setVisibility(View.VISIBLE);
                    holder.tv_huifuyonghu.setText("已回复用户");
                }
            } else if (list.get(position).getShowReplyBtn().equals("3")) {
                if (activity instanceof ComplainListReadyAc && ((ComplainListReadyAc) activity).flag.equals("1")) {
                    holder.tv_huifuyonghu.setVisibility(View.VISIBLE);
                    holder.tv_huifuyonghu.setText("已回复用户");
                }
            } else {
                holder.tv_huifuyonghu.setVisibility((View.GONE));
            }
        }

        // When showReplyBtn is "1", the host activity's reply popup opens with the row's factory
        // replies and uuid. Otherwise any stored reply content is shown in a long toast. A null
        // showReplyBtn makes the click do nothing.
        holder.tv_huifuyonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.get(position).getShowReplyBtn() != null) {
                    if (list.get(position).getShowReplyBtn().equals("1")) {
                        ((ComplainListReadyAc) activity).showHuiFuPopwindow(list.get(position).getListFactoryReplies(), list.get(position).getUuid());
                    } else if (list.get(position).getReplyContent() != null) {
                        ToastUtil.showLong(activity, list.get(position).getReplyContent());
                    }
                }
            }
        });

        //厂内反馈
        holder.tv_in_factory.setOnClickListener(new View.OnClickListener() {
            // With no factory replies a short toast is shown; otherwise a web view opens the
            // feedback page.
            @Override
            public void onClick(View view) {
                //厂内反馈
                if (list.get(position).getListFactoryReplies().size() == 0) {
                    ToastUtil.showShort(activity, "暂无数据..");
                } else {
                    String baosteelOnlineUrl = ConstantData.WEBURL_DYNAMIC;
                    // The query carries the token, staff id, URI-encoded staff name and complaint
                    // uuid, e.g. base + path + ?token=T&staffId=U&staffName=N&complaintUuid=C.
                    // Encoding the name keeps spaces or non-ASCII characters valid in the URL.
                    String sso_url = baosteelOnlineUrl + "/baosteelOnlineMobile/demandComplaint/demandComplaintChart!factoryFeedback.action" + "?"
                            + "token=" + Utils.getToken()
                            + "&staffId=" + Utils.getUserId(activity)
                            + "&staffName=" + Uri.encode(Utils.getUserName(activity))
                            + "&complaintUuid=" + list.get(position).getUuid();
                    Intent loginIntent = new Intent(activity, CommonPlatformWebViewAct.class);
                    loginIntent.putExtra("url", sso_url);
                    loginIntent.putExtra("title", "");
                    activity.startActivity(loginIntent);
                }
            }
        });

        // Opens the dissent screen for this row, passing its uuid under the key uuid.
        holder.tv_dissent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ComplainDissentAc.class);
                intent.putExtra("uuid", list.get(position).getUuid());
                activity.startActivity(intent);
            }
        });


        return convertView;
    }

    ComplainDialogListAdapter adapter;
    AlertDialog alertDialog;

    private void dialog(List<ComplainReadyBean.DataBean.ListFactoryRepliesBean> list) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_in_list, null);
        ListView listView = (ListView) inflate.findViewById(R.id.lv_dialog);
        listView.setAdapter(adapter);
        adapter.setList(list);
        builder.setView(inflate);
        alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Holds one row's views. Butter Knife fills them from the inflated layout, and the holder is
     * kept as the row's tag for reuse.
     */
    class ViewHolder {
        TextView tv_item_company;
        TextView tv_item_type;
        TextView tv_item_date;
        TextView tv_item_email;
        TextView tv_dissent;
        TextView tv_item_check_logistics;
        TextView tv_huifuyonghu;
        TextView tv_send_research_institute;
        TextView tv_item_check_status;
        TextView tv_in_factory;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    //转去异议 的接口，接入
    private void dissent(final String uuid) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_complain_dissent, null);
        TextView tv_close = (TextView) inflate.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        final EditText ed_weight = (EditText) inflate.findViewById(R.id.ed_weight);

        TextView tv_commit = (TextView) inflate.findViewById(R.id.tv_commit);
        //提交
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String weight = ed_weight.getText().toString();
                getData(uuid, weight);
            }
        });

        builder.setView(inflate);
        alertDialog = builder.create();
        alertDialog.show();
    }

    private void getData(String uuid, String weight) {
        String baseUrl = ConstantData.WEBURL_DYNAMIC;
        String getListUrl = baseUrl + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!transformToDissent.action?"
                + "token=" + Utils.getLoginToken()
                + "&complaintUuid=" + uuid
                + "&dissentWeight=" + weight;
        NetEngine.getInstance().doGetRequest(getListUrl, new NetCallBack() {
            @Override
            public void onSucess(Object object) {
                try {
                    LogUtil.showLargeLog("转异议=" + object.toString());
                    JSONObject obj = new JSONObject(object.toString());
                    String status = obj.getString("status");
                    String msg = obj.getString("msg");
                    if (status.equals("500")) {
                        ToastUtil.showShort(activity, msg);
                    } else {
                        alertDialog.dismiss();
                        ToastUtil.showShort(activity, msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(AppErr err) {
            }
        });
    }


    /**
     * 查看物流
     */
    public void CheckLogistics(String num) {
        // Gets the loading dialog for the activity; both the success and failure handlers dismiss
        // it once the request ends.
        final LoadingDialog dialog = LoadingDialog.getInstance(activity);
        String baoSteelOnlineUrl = ConstantData.WEBURL_DYNAMIC;
        final String logisticalUrl = baoSteelOnlineUrl + "/baosteelOnlineMobile/demandComplaint/demandComplaintInterface!queryLogisticsProgress.action?"
                + "token=" + Utils.getToken()
                + "&num=" + num;
        // A new client per call posts an empty parameter set, and the token and sample number
        // travel in the query string, e.g. ...queryLogisticsProgress.action?token=T&num=S.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.post(logisticalUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed by Gson. The
                // raw text is later passed whole to LogisticsAc under the json extra.
                String result = new String(responseBody);
                LogUtil.showLargeLog("CheckLogistics=" + result);

                LogisticsBean logisticsBean = new Gson().fromJson(result, LogisticsBean.class);
                // A missing bean or status gives the data-error toast. Status "200" with data
                // message "ok" opens LogisticsAc, and "200" with any other message toasts that
                // message. Any other status toasts msg.
                if (logisticsBean != null && logisticsBean.getStatus() != null) {
                    if (logisticsBean.getStatus().equals("200")) {
                        if (logisticsBean.getData().getMessage().equals("ok")) {
                            //跳转新页面
                            Intent intent = new Intent(activity, LogisticsAc.class);
                            intent.putExtra("json", result);
                            activity.startActivity(intent);
                        } else {
                            ToastUtil.showShort(activity,logisticsBean.getData().getMessage());
                        }
                    } else {  //失败
                        ToastUtil.showShort(activity, logisticsBean.getMsg());
                    }
                } else {
                    ToastUtil.showShort(activity, "物流接口数据有误!");
                }
                // Runs after every success branch, so the dialog closes whatever the outcome.
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On transport failure the error is only logged and the dialog closed; the user
                // sees no toast.
                error.printStackTrace();
                dialog.dismiss();
            }
        });

    }
}

/*
 * Shows chat group members with head image, name, department and an owner or admin badge. Each
 * row's controls switch with manageMode, which is set from outside. The context must be a
 * GroupMemberActivity, because delete and checkbox clicks call its sendMemberRequest with the row
 * position. checkStatus marks admins by position and is rebuilt from member levels by initCheck.
 * getView re-derives every visibility on each bind, because rows are recycled across modes.
 */
package com.velnevik.icolleague2.cmp.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnevik.icolleague2.cmp.message.activity.GroupMemberActivity;
import com.velnevik.icolleague2.cmp.message.service.vo.MemberListVo;
import com.velnevik.icolleague2.message.R;
import com.velnevik.icolleague2.netty.protocol.IcolleagueProtocol;
import com.velnevik.icolleague2.utils.ConfigUtil;
import com.velnevik.icolleague2.utils.cmp.message.MemberLevel;
import com.velnevik.icolleague2.utils.context.ICContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 聊天成员列表adapter
 */
public class MemberListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MemberListVo> list;
    private String chatId;
    /**
     * The viewer's own membership. Delete mode uses it to hide self-removal and to let only the
     * owner remove admins.
     */
    private MemberListVo thisMemberVo;

    //manageMode 0:无操作，1:删除，2：设为管理员，3：不可点击
    private int manageMode = 0;
    //聊天成员check状态
    private SparseBooleanArray checkStatus;

    public MemberListAdapter(Context context, List<MemberListVo> list, String chatId, MemberListVo thisMemberVo) {
        this.chatId = chatId;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.thisMemberVo = thisMemberVo;

        // list must be non-null here, because its size sets the map's capacity.
        this.checkStatus = new SparseBooleanArray(list.size());
        initCheck();
    }

    //初始化check状态
    private void initCheck() {
        // Keys are list positions, so the map matches the list only while the list is not
        // reordered or shortened. Admins start checked and everyone else unchecked.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLevel() == MemberLevel.ADMIN) {
                checkStatus.put(i, true);
            } else {
                checkStatus.put(i, false);
            }
        }
    }

    /**
     * Replaces the list and builds a fresh map from the new levels before redrawing.
     */
    public void setData(List<MemberListVo> list) {
        this.list = list;
        this.checkStatus = new SparseBooleanArray(list.size());
        initCheck();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public MemberListVo getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    /**
     * Only the list shrinks. checkStatus keeps its old positions until initCheck runs again during
     * a mode 0, 1 or 3 bind.
     */
    public void removeItem(int position){
        list.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder vh;
        if (view == null) {
            // Inflated with no parent, so the root's XML layout parameters are not applied.
            view = inflater.inflate(R.layout.member_list_item, null, false);
            vh = ViewHolder.create(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        final MemberListVo model = getItem(position);
        MemberLevel level = model.getLevel();
        vh.memberListDept.setText(model.getMemberDept());
        vh.memberListName.setText(model.getMemberName());
        int list_img_selfish = R.drawable.list_img_selfish;
        // The same placeholder covers loading, an empty URL and a failed load. Images are cached
        // in memory and on disk.
        DisplayImageOptions build = new DisplayImageOptions.Builder()
                .showImageOnLoading(list_img_selfish)
                .showImageForEmptyUri(list_img_selfish)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(list_img_selfish)
                .build();
        String headImgUrl = ConfigUtil.getInst().getDownloadContactHeadUrl(model.getMemberId());
        ImageLoader mImageLoader = ImageLoader.getInstance();
        mImageLoader.displayImage(headImgUrl, vh.memberListHeadimg, build);

        //模式3下不可点击，其他模式点击进入联系人详情
        if (manageMode == 3) {
            vh.memberRootView.setFocusable(false);
            vh.memberRootView.setOnClickListener(null);
        } else {
            vh.memberRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity to build the contact intent, and the member
                    // id goes in as the "userid" extra.
                    Intent intent = ICContext.getInstance().getMyContactsController().getContactActivity((Activity) context);
                    String openid = model.getMemberId();
                    intent.putExtra("userid", openid);
                    context.startActivity(intent);
                }
            });
        }

        //设置群成员是删除模式
        if (manageMode == 1) {
            // Resets the checks to member levels on every bind, so check marks from mode 2 do not
            // carry into this mode.
            initCheck();
            vh.deleteMemberBtn.setVisibility(View.VISIBLE);
            vh.memberLevel.setVisibility(View.GONE);
            vh.choiceMember.setVisibility(View.GONE);
            vh.choiceMember.setEnabled(false);

            // level must be non-null here, because a switch on a null enum throws
            // NullPointerException. The owner row never gets a delete button. Ordinary members
            // always get one, and other admins get one only when the viewer is the owner.
            switch (level) {
                case OWNER:
                    //群主无法删除
                    setMemberLevel(vh, level);
                    vh.deleteMemberBtn.setVisibility(View.GONE);
                    break;
                case ADMIN:
                    setMemberLevel(vh, level);
                    vh.deleteMemberBtn.setVisibility(View.GONE);
                    //判断是否是自己，自己无法删除自己
                    if (model.getMemberId().equals(thisMemberVo.getMemberId())) {
                        //自己无法删除自己
                        vh.memberLevel.setVisibility(View.VISIBLE);
                        vh.deleteMemberBtn.setVisibility(View.GONE);
                    } else {
                        //判断是否是群主
                        vh.memberLevel.setVisibility(View.VISIBLE);
                        vh.deleteMemberBtn.setVisibility(View.GONE);
                        // For example, an owner viewing another admin sees the delete button
                        // instead of the badge. An admin viewing another admin sees only the
                        // badge.
                        if (thisMemberVo.getLevel() == MemberLevel.OWNER) {
                            //群主删除管理员
                            vh.memberLevel.setVisibility(View.GONE);
                            vh.deleteMemberBtn.setVisibility(View.VISIBLE);
                        } else {
                            //管理员删除管理员
                            vh.memberLevel.setVisibility(View.VISIBLE);
                            vh.deleteMemberBtn.setVisibility(View.GONE);
                        }
                    }
                    break;
                default:
                    //群员均可删除
                    vh.memberLevel.setVisibility(View.GONE);
                    vh.deleteMemberBtn.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (manageMode == 2) {
            //设置群成员是添加群管理员模式

            //此模式下删除按钮不展示
            vh.deleteMemberBtn.setVisibility(View.GONE);
            //默认选择框可见
            vh.choiceMember.setEnabled(true);
            // The box shows checkStatus rather than its own last click, because the row may be a
            // recycled one.
            vh.choiceMember.setVisibility(View.VISIBLE);
            //获取check状态
            vh.choiceMember.setChecked(checkStatus.get(position));

            //群主默认不可以选择
            if (level == MemberLevel.OWNER) {
                vh.memberLevel.setVisibility(View.VISIBLE);
                // The badge is made visible here, and setMemberLevel then fills in the owner text
                // and background.
                vh.choiceMember.setVisibility(View.GONE);
            }
            //加载显示管理员和群主标识
            setMemberLevel(vh, level);

        } else if (manageMode == 0) {
            // Same reset as in delete mode; after it, only the badge remains.
            initCheck();
            vh.deleteMemberBtn.setVisibility(View.GONE);
            vh.choiceMember.setVisibility(View.GONE);
            vh.choiceMember.setEnabled(false);
            //加载显示管理员和群主标识
            setMemberLevel(vh, level);
        } else if (manageMode == 3) {
            initCheck();
            vh.deleteMemberBtn.setVisibility(View.GONE);
            vh.choiceMember.setVisibility(View.GONE);
            vh.choiceMember.setEnabled(false);
            //加载显示管理员和群主标识
            setMemberLevel(vh, level);
        }
        // Listeners are replaced on every bind so they carry the current position.
        setListener(position, vh);
        return view;
    }

    /**
     * 设置监听
     */
    private void setListener(final int position, final ViewHolder vh) {
        vh.choiceMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the state after the click, so a newly checked box
                // requests SetAdmin and an unchecked one CancelAdmin. The map is left as it is;
                // initCheck rebuilds it from levels.
                if (vh.choiceMember.isChecked()) {
                    IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType memberType = IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.SetAdmin;
                    ((GroupMemberActivity) context).sendMemberRequest(position, memberType);

                } else {
                    IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType memberType = IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.CancelAdmin;
                    ((GroupMemberActivity) context).sendMemberRequest(position, memberType);
                }
            }
        });
        vh.deleteMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the activity to remove the member at this position. The button is shown
                // only in delete mode.
                IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType memberType = IcolleagueProtocol.ManageChatMemberRequest.ManageChatMemberType.KickMember;
                ((GroupMemberActivity) context).sendMemberRequest(position, memberType);
            }
        });
    }

    /**
     * 设置群成员状态设置
     */
    private void setMemberLevel(ViewHolder vh, MemberLevel level) {
        // A level that matches none of these checks leaves the badge as it was.
        if (level == MemberLevel.ADMIN) {
            vh.memberLevel.setVisibility(View.VISIBLE);
            vh.memberLevel.setBackgroundResource(R.drawable.group_admin);
            vh.memberLevel.setText(R.string.admin);
        }
        if (level == MemberLevel.OWNER) {
            vh.memberLevel.setVisibility(View.VISIBLE);
            vh.memberLevel.setBackgroundResource(R.drawable.group_owner);
            vh.memberLevel.setText(R.string.owner);
        }
        if (level == MemberLevel.LEAGUER) {
            vh.memberLevel.setVisibility(View.GONE);
        }
    }

    public int getManageMode() {
        return manageMode;
    }

    /**
     * Redraws all rows so getView applies the new mode. Any value outside 0 to 3 skips every mode
     * branch in getView.
     */
    public void setManageMode(int manageMode) {
        this.manageMode = manageMode;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so callers read the adapter's own state. setData swaps in a new map,
     * while initCheck rewrites this one in place.
     */
    public SparseBooleanArray getCheckStatus() {
        return checkStatus;
    }

    /**
     * Holds the seven views of a member_list_item row, found once by create.
     */
    public static class ViewHolder {
        public final ImageView memberListHeadimg;
        public final TextView memberListName;
        public final TextView memberListDept;
        public final TextView memberLevel;
        public final ImageButton deleteMemberBtn;
        public final CheckBox choiceMember;
        public final LinearLayout memberRootView;

        private ViewHolder(ImageView memberListHeadimg, TextView memberListName, TextView memberListDept,
                           TextView memberLevel, ImageButton deleteMemberBtn, CheckBox choiceMember, LinearLayout memberRootView) {
            this.memberListHeadimg = memberListHeadimg;
            this.memberListName = memberListName;
            this.memberListDept = memberListDept;
            this.memberLevel = memberLevel;
            this.deleteMemberBtn = deleteMemberBtn;
            this.choiceMember = choiceMember;
            this.memberRootView = memberRootView;
        }

        public static ViewHolder create(View view) {
            LinearLayout memberRootView = (LinearLayout) view.findViewById(R.id.member_list_rootview);
            ImageView memberListHeadimg = (ImageView) view.findViewById(R.id.member_list_headimg);
            TextView memberListName = (TextView) view.findViewById(R.id.member_list_name);
            TextView memberListDept = (TextView) view.findViewById(R.id.member_list_dept);
            TextView memberLevel = (TextView) view.findViewById(R.id.member_level);
            ImageButton deleteMemberBtn = (ImageButton) view.findViewById(R.id.delete_member_btn);
            CheckBox choiceMember = (CheckBox) view.findViewById(R.id.choice_member);
            return new ViewHolder(memberListHeadimg, memberListName, memberListDept, memberLevel, deleteMemberBtn, choiceMember, memberRootView);
        }
    }
}

package com.pelvonor.ztk101.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiUserProfileImage;
import com.pelvonor.ztk101.base.BaseFrag;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.ui.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 쪽지 tab: one row per conversation of the DB index, newest first, with its unread count.
 * A tap opens ChatActivity; bus actions 1 and 11 and the return from a chat reload the list.
 */
public class MessageListFragment extends BaseFrag {

    RecyclerView message_lv;
    TextView empty_tv;
    MessageAdapter messageAdapter;
    Map<String, Integer> unreadCounts = new HashMap<>();

    @Override
    protected int setContentLayoutResID() {
        return R.layout.fragment_message_list;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        message_lv = findViewBId(R.id.message_lv);
        empty_tv = findViewBId(R.id.empty_tv);
        message_lv.setLayoutManager(new LinearLayoutManager(getContext()));
        messageAdapter = new MessageAdapter(new ArrayList<MessageListBean>());
        message_lv.setAdapter(messageAdapter);
        reloadData();
    }

    @Override
    protected void busOnEvent(BusMessage busMessage) {
        super.busOnEvent(busMessage);
        if (busMessage.getActionCode() == 1 || busMessage.getActionCode() == 11) {
            reloadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadData();
    }

    public void reloadData() {
        if (messageAdapter == null || getActivity() == null) {
            return;
        }
        Context context = getActivity().getApplicationContext();
        DBMessage dbMessage = new DBMessage(context, null);
        dbMessage.openDB();
        List<MessageListBean> list = dbMessage.getAllIndex(context);
        dbMessage.closeDB();
        Collections.reverse(list);

        unreadCounts.clear();
        UnReadUtil unReadUtil = new UnReadUtil();
        for (MessageListBean bean : list) {
            String hId = bean.getHId(context);
            unReadUtil.setId("unread_" + hId);
            unreadCounts.put(hId, unReadUtil.getMessageList(context).size());
            loadProfileImage(context, hId, bean == list.get(list.size() - 1));
        }

        messageAdapter.getData().clear();
        messageAdapter.getData().addAll(list);
        messageAdapter.notifyDataSetChanged();
        empty_tv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the other party's photo into "profileimg_" + id, which the rows and ChatActivity show;
     * the answer for the last row redraws the list.
     */
    private void loadProfileImage(Context context, String hId, boolean lastIndex) {
        ApiUserProfileImage api = new ApiUserProfileImage(hId);
        api.setLastIndex(lastIndex);
        api.postRequest(context, new OnCallBackListener<ApiUserProfileImage>() {
            @Override
            public void onResponse(ApiUserProfileImage response) {
                if (response.getLastIndex() && messageAdapter != null) {
                    messageAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onErrorResponse(ApiUserProfileImage response) {
            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> content) {
            }

            @Override
            public void cancleloadingUI() {
            }
        });
    }

    /**
     * Index entries keep the view type of the message that made them, so all four map to one row.
     */
    class MessageAdapter extends BaseMultiItemQuickAdapter<MessageListBean, BaseViewHolder> {

        public MessageAdapter(List<MessageListBean> data) {
            super(data);
            addItemType(0, R.layout.item_message_list);
            addItemType(1, R.layout.item_message_list);
            addItemType(2, R.layout.item_message_list);
            addItemType(3, R.layout.item_message_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MessageListBean item) {
            Context context = getActivity();
            String hId = item.getHId(context);
            String sex = item.getHSex(context);

            ImageView profileIv = helper.getView(R.id.profile_photo_iv);
            String photo = PreferenceUtil.getInstance(context.getApplicationContext()).getValue("profileimg_" + hId, "");
            if (!TextUtils.isEmpty(photo)) {
                Glide.with(MessageListFragment.this).load(photo).into(profileIv);
            } else if ("남".equalsIgnoreCase(sex) || "M".equalsIgnoreCase(sex)) {
                profileIv.setImageResource(R.drawable.avatar_m);
            } else {
                profileIv.setImageResource(R.drawable.avatar_f);
            }

            helper.setText(R.id.nickname_tv, item.getHisNname(context) + " " + (sex == null ? "" : sex));
            String msg = item.getMsg();
            if ("photo".equalsIgnoreCase(item.getMsgType()) || (!TextUtils.isEmpty(msg) && msg.startsWith("http"))) {
                msg = "사진";
            }
            helper.setText(R.id.msg_tv, msg == null ? "" : msg);

            Integer count = unreadCounts.get(hId);
            helper.setVisible(R.id.unread_tv, count != null && count > 0);
            helper.setText(R.id.unread_tv, "" + (count == null ? 0 : count));

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(MessageListBean.class.getSimpleName(), item);
                    openAct(ChatActivity.class, bundle);
                }
            });
        }
    }
}

/*
 * Shows a list of nearby or recent users in one of four category tabs and lets the user send a
 * message to anyone in it. Tapping a tab or returning from another activity reruns CallList, which
 * reloads the cached notice, login and profile JSON from preferences, posts the selected category
 * with the stored coordinates, and replaces the adapter's rows with the answer. The selected tab
 * lives only in the TextViews' selected state, which getSelectedTabCateId reads back. The
 * adapter's send dialog posts the message, then stores the answer in the database and the per-user
 * chat list and signals the message list screen over EventBus.
 */
package com.pelvonor.ztk101.around;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiAroundList;
import com.pelvonor.ztk101.api.ApiMessageSend;
import com.pelvonor.ztk101.api.param.AroundListParam;
import com.pelvonor.ztk101.api.param.MessageParam;
import com.pelvonor.ztk101.api.result.AroundListResult;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.api.result.NoticeResult;
import com.pelvonor.ztk101.api.result.ProfileResult;
import com.pelvonor.ztk101.base.BaseFrag;
import com.pelvonor.ztk101.common.PhotoActivity;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.ChatUtil;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.MessageListFragment;
import com.pelvonor.ztk101.util.Utils_Alert;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AroundFragment extends BaseFrag {

    /**
     * Filled by AroundFragment_ViewBinding; null before binding and after unbind.
     */
    @BindView(R.id.around_lv)
    RecyclerView around_lv;
    /**
     * List order is fixed by the ids here: index 0 near_f, 1 near_m, 2 recent_f, 3 recent_m, the
     * indexes selectTab and getSelectedTabCateId use.
     */
    @BindViews({R.id.category_near_f, R.id.category_near_m, R.id.category_recent_f, R.id.category_recent_m})
    List<TextView> textViews;
    /**
     * index is only read in onResponse; while it is 0 each answer replaces the rows instead of
     * adding to them.
     */
    int index = 0, lastid = 0;
    // The type of the latest list request: an answer to an earlier one is dropped.
    String listType;
    MyAdaper myAdaper;
    /**
     * These three are reloaded from preferences on every CallList and read later by the adapter
     * when rows and the send popup are drawn.
     */
    LoginResult loginResult;
    ProfileResult profileResult;
    NoticeResult noticeResult;

    /**
     * The tab is updated before CallList so the request carries the new category; an unlisted id
     * skips selectTab but still reloads.
     */
    @OnClick({R.id.category_near_f, R.id.category_near_m, R.id.category_recent_f, R.id.category_recent_m})
    public void onClickCate(View v) {
        switch (v.getId()) {
            case R.id.category_near_f:
                selectTab(0);
                break;
            case R.id.category_near_m:
                selectTab(1);
                break;
            case R.id.category_recent_f:
                selectTab(2);
                break;
            case R.id.category_recent_m:
                selectTab(3);
                break;
        }
        CallList();
    }

    /**
     * Reloads the list after any returning activity, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallList();
    }

    /**
     * For n from 0 to 3, exactly one of the four tabs ends up selected and orange, the rest grey;
     * only the selected flag is read back later.
     */
    private void selectTab(int n) {
        for (int i = 0; i < 4; i++) {
            if (i == n) {
                textViews.get(i).setTextColor(Color.parseColor("#FF6600"));
                textViews.get(i).setSelected(true);
            } else {
                textViews.get(i).setTextColor(Color.parseColor("#6E6E6E"));
                textViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Returns the id of the first selected tab, e.g. tab 2 selected gives "recentF"; with none
     * selected n stays 0 and "nearF" is returned.
     */
    private String getSelectedTabCateId() {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            if (textViews.get(i).isSelected()) {
                n = i;
                break;
            }
        }
        switch (n) {
            case 0:
                return "nearF";
            case 1:
                return "nearM";
            case 2:
                return "recentF";
            case 3:
                return "recentM";

        }
        return "all";
    }

    @Override
    protected int setContentLayoutResID() {
        return R.layout.fragment_around;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The adapter must exist before CallList, whose callback writes into myAdaper.
        around_lv.setLayoutManager(new LinearLayoutManager(getContext()));
        myAdaper = new MyAdaper(new ArrayList<>());
        around_lv.setAdapter(myAdaper);
        // Selecting tab 0 first makes the first request ask for "nearF".
        selectTab(0);
        CallList();
    }

    /**
     * Each call rereads the cached JSON, so later login or profile changes reach the rows; a
     * missing key falls back to "{}", giving an object with default fields.
     */
    private void CallList() {
        String jsonString = "";
        jsonString = PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_notice", "{}");
        noticeResult = new Gson().fromJson(jsonString, NoticeResult.class);
        jsonString = PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_login", "{}");
        loginResult = new Gson().fromJson(jsonString, LoginResult.class);
        jsonString = PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_profile", "{}");
        profileResult = new Gson().fromJson(jsonString, ProfileResult.class);
        ApiAroundList api = new ApiAroundList();
        AroundListParam param = new AroundListParam();
        param.setType(getSelectedTabCateId());
        // Missing coordinates are sent as empty strings.
        param.setLat(PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("my_lat", ""));
        param.setLon(PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("my_lon", ""));
        api.setAroundListParam(param);
        // Recorded before posting so the callback can compare its own type against the newest one.
        listType = param.getType();
        api.postRequest(getContext(), new OnCallBackListener<ApiAroundList>() {
            @Override
            public void onResponse(ApiAroundList result) {
                // Example: tap nearM, then recentF before the first answer; listType is now
                // recentF, so the nearM answer is ignored and the list shows only recentF.
                if (!param.getType().equals(listType)) {
                    return;
                }
                // Clearing before addAll makes each accepted answer replace the rows rather than
                // append.
                if (index == 0) {
                    myAdaper.getData().clear();
                }
                // convert casts every row to AroundListResult, so aroundListResults must hold only
                // that type.
                myAdaper.getData().addAll(result.aroundListResults);
                myAdaper.notifyDataSetChanged();
            }

            // The loading and error callbacks do nothing, so on failure the previous rows stay on
            // screen.
            @Override
            public void cancleloadingUI() {

            }

            @Override
            public void onErrorResponse(ApiAroundList result) {

            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

            }
        });
    }

    /**
     * Only item type 0 is registered, mapped to the item_around layout.
     */
    class MyAdaper extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MyAdaper(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_around);
        }

        /**
         * Views are recycled, so every branch sets the photo click listener and the button's
         * visibility again; otherwise a row would keep another user's settings.
         */
        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            final AroundListResult aroundListResult = (AroundListResult) item;
            ImageView photo_iv = helper.getView(R.id.photo_iv);
            TextView profile_tv = helper.getView(R.id.profile_tv);
            TextView intro_tv = helper.getView(R.id.intro_tv);
            TextView distance_tv = helper.getView(R.id.distance_tv);
            // Nickname and sex are joined by two spaces, e.g. "nick  남".
            profile_tv.setText(aroundListResult.getNickname() + "  " + aroundListResult.getSex());
            distance_tv.setText(aroundListResult.getDistance());
            intro_tv.setText(aroundListResult.getIntro());
            // With a photo URL, Glide loads it and a tap opens PhotoActivity with the URL under
            // the "url" key.
            if (!TextUtils.isEmpty(aroundListResult.getPhoto())) {
                Glide.with(AroundFragment.this).load(aroundListResult.getPhoto()).into(photo_iv);
                photo_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", aroundListResult.getPhoto());
                        openAct(PhotoActivity.class, bundle);
                    }


                });
            } else {
                // Without a photo, sex "남" (case ignored) picks avatar_m; anything else, null
                // included, picks avatar_f.
                if ("남".equalsIgnoreCase(aroundListResult.getSex())) {
                    photo_iv.setImageResource(R.drawable.avatar_m);
                } else {
                    photo_iv.setImageResource(R.drawable.avatar_f);
                }
                photo_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            // Own entry: no send button, distance shows "me"
            if (loginResult.getUserid().equalsIgnoreCase(aroundListResult.getUserid())) {
                helper.getView(R.id.action_btn).setVisibility(View.GONE);
                distance_tv.setText("나");
            } else {
                helper.getView(R.id.action_btn).setVisibility(View.VISIBLE);
            }
            // The listener is attached even for the user's own row, where the button is hidden.
            helper.getView(R.id.action_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendMsg(aroundListResult);
                }
            });
        }

        /**
         * Builds the popup, hides the report option, and shows a dialog whose send button posts
         * the typed text to this row's user; cancel just closes it.
         */
        @SuppressLint("SetTextI18n")
        private void sendMsg(final AroundListResult aroundListResult) {
            View popupView = View.inflate(getContext(), R.layout.popup_send_with_report, null);
            TextView sendTv = popupView.findViewById(R.id.category_send_tv);
            final TextView reportTv = popupView.findViewById(R.id.category_report_tv);
            reportTv.setVisibility(View.GONE);
            TextView otherTv = popupView.findViewById(R.id.other);
            final EditText editText = popupView.findViewById(R.id.message);
            TextView point = popupView.findViewById(R.id.point);
            otherTv.setText(aroundListResult.getIntro() + "(" + aroundListResult.getSex() + ")");
            editText.setText("");
            // The line shows the notice message_point and the stored login point total, both read
            // from the cached JSON at the last CallList.
            point.setText("* " + "건당 " + noticeResult.getMessage_point() + "P 차감됩니다. 현재포인트:" + loginResult.getPoint() + "P" + "\n* 부적합 내용 전송시 이용제한 됩니다.");
            // Tapping the send label only changes colours and clears the report selection; sending
            // happens in the dialog button below.
            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportTv.setSelected(false);
                    sendTv.setBackgroundResource(R.color.lightOrange);
                    reportTv.setBackgroundResource(R.color.grayOrange);
                }
            });
            Utils_Alert.getDialogBuilder(getActivity(), 0, 0, false,
                    R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Text is trimmed first, so input of only spaces counts as empty and
                            // shows a toast without any request.
                            String message = editText.getText().toString().trim();
                            if (message.isEmpty()) {
                                Toast.makeText(getActivity(), "메세지를 입력해주세요.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ApiMessageSend api = new ApiMessageSend();
                            MessageParam param = new MessageParam();
                            param.setMsg(message);
                            // The distance field carries the current tab's category id, e.g.
                            // "nearF", not the row's distance.
                            param.setDistance(getSelectedTabCateId());
                            param.setTargetId(aroundListResult.getUserid());
                            api.setMessageParam(param);
                            // The application context outlives the screen, so an answer that
                            // arrives after it is gone is still kept.
                            final Context context = getActivity().getApplicationContext();
                            api.postRequest(getActivity(), new OnCallBackListener<ApiMessageSend>() {
                                @Override
                                public void onResponse(ApiMessageSend result) {
                                    Toast.makeText(context, "쪽지를 보냈습니다.", Toast.LENGTH_SHORT).show();
                                    // The saved bean gets type 1 and this row's distance, the
                                    // string concatenation turning a null into "null".
                                    MessageListBean messageListBean = result.messageListBean;
                                    messageListBean.setType(1);
                                    messageListBean.setDistance("" + aroundListResult.getDistance());
                                    // The bean is stored in the database and also appended to the
                                    // chat list under "chatslist_" plus the target's user id;
                                    // saveAll writes the whole list back, so reading, adding and
                                    // saving must stay in this order.
                                    DBMessage.saveResult(context, messageListBean);
                                    ChatUtil chatUtil = new ChatUtil();
                                    chatUtil.setId("chatslist_" + aroundListResult.getUserid());
                                    List<MessageListBean> list = chatUtil.getMessageList(context);
                                    list.add(messageListBean);
                                    chatUtil.saveAll(context, list);
                                    // Notify the message list screen to refresh
                                    BusMessage busMessage = new BusMessage();
                                    // Action code 1, addressed to MessageListFragment by its
                                    // simple class name.
                                    busMessage.setBustype(BusMessage.BUSTYPE.onEvent);
                                    busMessage.setActionCode(1);
                                    busMessage.addTargetName(MessageListFragment.class.getSimpleName());
                                    EventBus.getDefault().post(busMessage);
                                }

                                @Override
                                public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

                                }

                                @Override
                                public void onErrorResponse(ApiMessageSend result) {

                                }

                                @Override
                                public void cancleloadingUI() {

                                }
                            });
                        }
                    }, android.R.string.cancel, null).setView(popupView).create().show();

        }

        /**
         * Joins four values with "///", e.g. user id u1, nickname n, sex s and age 20 give
         * "u1///n///s///20".
         */
        private String getKey() {
            return loginResult.getUserid() + "///" + loginResult.getNickname() + "///" + profileResult.getSex() + "///" + profileResult.getAge();
        }
    }
}

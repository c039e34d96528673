/*
 * Shows a list of talk posts, filtered by one of five tabs: all, 20 km, 10 km, 5 km and the user's
 * own posts. The selected tab lives only in the selected flags of the tab TextViews, and
 * getSelectedTabCateId maps that flag to the category sent to the server. CallList reloads the
 * cached notice, login and profile JSON from preferences, then posts the list request with the
 * saved location. It replaces the adapter's rows only if the tab has not changed in the meantime.
 * Each row shows a delete action for the user's own post, or a dialog to send a message or report
 * the writer. Any tab click, return from the write screen, bus action 15 or successful delete
 * triggers a reload.
 */
package com.pelvonor.ztk101.talk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.pelvonor.ztk101.api.ApiMessageSend;
import com.pelvonor.ztk101.api.ApiTalkDelete;
import com.pelvonor.ztk101.api.ApiTalkList;
import com.pelvonor.ztk101.api.ApiTalkReport;
import com.pelvonor.ztk101.api.param.MessageParam;
import com.pelvonor.ztk101.api.param.TalkListParam;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.api.result.NoticeResult;
import com.pelvonor.ztk101.api.result.ProfileResult;
import com.pelvonor.ztk101.api.result.TalkListResult;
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
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TalkFragment extends BaseFrag {

    /**
     * These three are refreshed on every CallList and read while rows bind and dialogs open. They
     * are set before the request is posted, so they are ready when the answer arrives.
     */
    LoginResult loginResult;
    ProfileResult profileResult;
    NoticeResult noticeResult;
    /**
     * The order of these ids fixes the tab indexes 0 to 4 that selectTab and getSelectedTabCateId
     * rely on.
     */
    @BindViews({R.id.category_all, R.id.category_20km, R.id.category_10km, R.id.category_5km, R.id.category_my})
    List<TextView> textViews;
    @BindView(R.id.talk_lv)
    RecyclerView talk_lv;
    MyAdaper myAdaper;

    @OnClick(R.id.btn_writetalk)
    public void clickWriteTalk() {
        // Request code 22. onActivityResult reloads for any request and result, so even a
        // cancelled write refreshes the list.
        startActivityForResult(new Intent(getActivity(), TalkWriteActivity.class), 22);
    }

    @OnClick({R.id.category_all, R.id.category_20km, R.id.category_10km, R.id.category_5km, R.id.category_my})
    public void onClickCate(View v) {
        switch (v.getId()) {
            case R.id.category_all:
                selectTab(0);
                break;
            case R.id.category_20km:
                selectTab(1);
                break;
            case R.id.category_10km:
                selectTab(2);
                break;
            case R.id.category_5km:
                selectTab(3);
                break;
            case R.id.category_my:
                selectTab(4);
                break;
        }
        // selectTab has to run first, because CallList reads the category back from the tabs'
        // selected flags.
        CallList();
    }

    @Override
    protected void busOnEvent(BusMessage busMessage) {
        super.busOnEvent(busMessage);
        // Only action code 15 causes a reload; other bus messages are left to the base class.
        if (busMessage.getActionCode() == 15) {
            CallList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallList();
    }

    /**
     * Marks exactly one tab as selected and highlighted and resets the other four. For example,
     * selectTab(2) turns the 10 km tab orange and the rest gray. An index outside 0 to 4 leaves no
     * tab selected.
     */
    private void selectTab(int i) {
        for (int j = 0; j < 5; j++) {
            if (j == i) {
                textViews.get(j).setTextColor(Color.parseColor("#FF6600"));
                textViews.get(j).setSelected(true);
            } else {
                textViews.get(j).setTextColor(Color.parseColor("#6E6E6E"));
                textViews.get(j).setSelected(false);
            }
        }
    }

    /**
     * Finds the first selected tab and maps its index to a category. When no tab is selected,
     * index 0 is used and the category is "all".
     */
    private String getSelectedTabCateId() {
        int selected = 0;
        for (int j = 0; j < 5; j++) {
            if (textViews.get(j).isSelected()) {
                selected = j;
                break;
            }
        }
        switch (selected) {
            case 0:
                return "all";
            case 1:
                return "20km";
            case 2:
                return "10km";
            case 3:
                return "5km";
            case 4:
                return "my";
        }
        return "all";
    }

    @Override
    protected int setContentLayoutResID() {
        return R.layout.fragment_talk;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The adapter is created before the first CallList, because CallList does nothing while
        // the adapter is null.
        talk_lv.setLayoutManager(new LinearLayoutManager(getContext()));
        myAdaper = new MyAdaper(new ArrayList<>());
        talk_lv.setAdapter(myAdaper);

        // The list always starts on the "all" tab when the view is created.
        selectTab(0);
        CallList();
    }

    private void CallList() {
        // A bus event or activity result that arrives before onCreateViewLazy finds no adapter and
        // no views, so nothing is loaded.
        if (myAdaper == null) {
            return;
        }

        // The "{}" default parses to an empty result, so with nothing saved the fields inside are
        // null rather than the object itself.
        String noticeResultStr = PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_notice", "{}");
        noticeResult = new Gson().fromJson(noticeResultStr, NoticeResult.class);

        String loginStr = PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_login", "{}");
        loginResult = new Gson().fromJson(loginStr, LoginResult.class);

        String profileStr = PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("api_profile", "{}");
        profileResult = new Gson().fromJson(profileStr, ProfileResult.class);

        ApiTalkList apiTalklist = new ApiTalkList();
        TalkListParam talkListParam = new TalkListParam();
        talkListParam.setCategory(getSelectedTabCateId());
        // Latitude and longitude are sent as empty strings when no location has been saved.
        talkListParam.setLat(PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("my_lat", ""));
        talkListParam.setLon(PreferenceUtil.getInstance(getActivity().getApplicationContext()).getValue("my_lon", ""));
        apiTalklist.setTalkListParam(talkListParam);
        // The category is recorded just before posting, so the callback can tell whether a newer
        // request has replaced this one.
        listCategory = talkListParam.getCategory();
        apiTalklist.postRequest(getContext(), new OnCallBackListener<ApiTalkList>() {
            @Override
            public void onResponse(ApiTalkList response) {
                // Example: the user taps 20 km and then 5 km. When the 20 km answer arrives,
                // listCategory is already "5km", so that answer is dropped and cannot overwrite
                // the 5 km list.
                if (!talkListParam.getCategory().equals(listCategory)) {
                    return;
                }
                // With index at 0, the current rows are cleared first, so each answer replaces the
                // list instead of adding to it.
                if (index == 0) {
                    myAdaper.getData().clear();
                }
                myAdaper.getData().addAll(response.talkListResults);
                myAdaper.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(ApiTalkList response) {

            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

            }

            @Override
            public void cancleloadingUI() {

            }
        });
    }

    int index = 0;
    int lastid = 0;
    // The category of the latest list request: an answer to an earlier one is dropped.
    String listCategory;

    /**
     * One view type, 0, bound to item_talk. convert casts every item to TalkListResult, so the
     * data list must hold only TalkListResult items.
     */
    class MyAdaper extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


        public MyAdaper(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_talk);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            TalkListResult talkListResult = (TalkListResult) item;

            ImageView profile_photo_iv = helper.getView(R.id.profile_photo_iv);


            TextView text = helper.getView(R.id.content_tv);
            text.setText(talkListResult.getContent());
            TextView info_tv = helper.getView(R.id.info_tv);

            // The name is shown in the default color, or in the other color when the gender equals
            // one fixed value, compared ignoring case.
            String color = "#FF66FF";
            if ("남".equalsIgnoreCase(talkListResult.getGender())) {
                color = "#6699FF";
            }


            String time = talkListResult.getTime(); //시간
            String name = talkListResult.getName(); //입력한사람
            String gender = talkListResult.getInfo();
            String km = "" + talkListResult.getDistance();

            // Builds the info line as HTML, with only the name colored. Example: time "10:30",
            // name "A", info "X", distance 3.2 give "10:30 <font color="#6699FF">A</font> X
            // 3.2km".
            String html = time + " <font color=\"" + color + "\">" + name + "</font>" + " " + gender + " " + km + "km";
            info_tv.setText(Html.fromHtml(html));


            // Rows are recycled, so visibility is set in both branches; a missing or empty photo
            // hides the image.
            if (TextUtils.isEmpty(talkListResult.getPhoto())) {
                profile_photo_iv.setVisibility(View.GONE);
            } else {
                profile_photo_iv.setVisibility(View.VISIBLE);
                Glide.with(TalkFragment.this).load(talkListResult.getPhoto()).into(profile_photo_iv);

                profile_photo_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", talkListResult.getPhoto());
                        // Tapping the photo opens it full screen, with the photo URL passed under
                        // "url".
                        openAct(PhotoActivity.class, bundle);
                    }
                });
            }

            // The action button is hidden on posts whose writer name equals one fixed operator
            // name.
            helper.setVisible(R.id.action_btn, !talkListResult.getName().equalsIgnoreCase("즐톡운영팀"));
            // The post counts as the user's own when the logged-in user id matches the writer id,
            // ignoring case. With no saved login the user id is null, so the message branch is
            // used.
            if (loginResult.getUserid() != null && loginResult.getUserid().equalsIgnoreCase(talkListResult.getId())) {
                helper.setText(R.id.action_btn, "삭제");
                helper.setTextColor(R.id.action_btn, Color.parseColor("#CC0033"));

                helper.getView(R.id.action_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View popupView = View.inflate(getContext(), R.layout.popup_alert_list, null);

                        TextView content_tv = popupView.findViewById(R.id.popup_content);
                        TextView popup_title = popupView.findViewById(R.id.popup_title);
                        popup_title.setText("토크 삭제");
                        content_tv.setText("토크를 삭제하시겠습니까?");

                        // The delete request is only sent when the user confirms with OK; Cancel
                        // has no listener.
                        AlertDialog.Builder builder = Utils_Alert.getDialogBuilder(getActivity(), 0, 0, false, android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the post's idx. On success the list is reloaded from
                                // the server instead of removing the row locally.
                                new ApiTalkDelete(talkListResult.getIdx()).postRequest(getContext(), new OnCallBackListener<ApiTalkDelete>() {
                                    @Override
                                    public void onResponse(ApiTalkDelete response) {
                                        // The screen may be gone by the time the answer arrives.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        Toast.makeText(getActivity(), "게시물을 삭제하였습니다.", Toast.LENGTH_SHORT).show();
                                        CallList();
                                    }

                                    @Override
                                    public void onErrorResponse(ApiTalkDelete response) {

                                    }

                                    @Override
                                    public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

                                    }

                                    @Override
                                    public void cancleloadingUI() {

                                    }
                                });

                            }
                        }, android.R.string.cancel, null);

                        builder.setView(popupView);
                        builder.show();
                    }
                });
            } else {
                helper.setText(R.id.action_btn, "쪽지쓰기");
                helper.setTextColor(R.id.action_btn, Color.parseColor("#000000"));
                helper.getView(R.id.action_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMsg(talkListResult);
                    }
                });
            }
        }

        /**
         * Joins user id, nickname, sex and age with "///". For example, "u1", "nick", "F" and 25
         * give "u1///nick///F///25".
         */
        private String getKey() {
            //아이디///닉네임///성별///나이
            return loginResult.getUserid() + "///" + loginResult.getNickname() + "///" + profileResult.getSex() + "///" + profileResult.getAge();
        }

        /**
         * Opens a dialog with a send option and a report option. The choice is kept in reportTv's
         * selected flag and read only when the send button is pressed. The same text box carries
         * either the message or the report reason.
         */
        private void sendMsg(TalkListResult talkListResult) {

            View popupView = View.inflate(getContext(), R.layout.popup_send_with_report, null);

            TextView sendTv = popupView.findViewById(R.id.category_send_tv);
            final TextView reportTv = popupView.findViewById(R.id.category_report_tv);
            TextView drop_spinner = popupView.findViewById(R.id.other);
            final EditText editText = popupView.findViewById(R.id.message);
            final TextView pointTv = popupView.findViewById(R.id.point);
            drop_spinner.setText(talkListResult.getName() + "(" + talkListResult.getGender() + " " + talkListResult.getDistance() + "km)");
            editText.setText("");

            // The per-message point cost comes from the cached notice, and the current balance
            // from the cached login.
            pointTv.setText("* 건당 " + noticeResult.getMessage_point() + "P 차감됩니다. 현재포인트:" + loginResult.getPoint() + "P\n* 부적합 내용 전송시 이용제한 됩니다.");

            sendTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing send clears the report flag and swaps the highlight colors.
                    reportTv.setSelected(false);
                    sendTv.setBackgroundResource(R.color.lightOrange);
                    reportTv.setBackgroundResource(R.color.grayOrange);
                }
            });
            reportTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportTv.setSelected(true);
                    sendTv.setBackgroundResource(R.color.grayOrange);
                    reportTv.setBackgroundResource(R.color.lightOrange);
                    // Switching to report clears any typed text and replaces the point notice with
                    // a prompt for the reason.
                    editText.setText("");
                    pointTv.setText("* 신고내용을 적어주십시오.\n");
                }
            });

            Utils_Alert.getDialogBuilder(getActivity(), 0, 0, false, R.string.send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The text is trimmed, so input made only of whitespace counts as empty and
                    // nothing is sent.
                    String text = editText.getText().toString().trim();

                    if (text.isEmpty()) {
                        Toast.makeText(getActivity(), "메세지를 입력해주세요.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The mode is read at the moment of the press, so the last option tapped
                        // decides between sending and reporting.
                        final boolean isSend = !reportTv.isSelected();
                        // The application context outlives the screen, so an answer that arrives
                        // after it is gone is still kept and shown.
                        final Context context = getActivity().getApplicationContext();
                        if (isSend) {

                            ApiMessageSend messageSend = new ApiMessageSend();
                            MessageParam messageParam = new MessageParam();
                            messageParam.setMsg(text);
                            // The distance sent is the selected tab's category, for example
                            // "10km", not the post's own distance.
                            messageParam.setDistance(getSelectedTabCateId());
                            messageParam.setTargetId(talkListResult.getId());
                            messageSend.setMessageParam(messageParam);

                            messageSend.postRequest(getActivity(), new OnCallBackListener<ApiMessageSend>() {
                                @Override
                                public void onResponse(ApiMessageSend response) {
                                    Toast.makeText(context, "쪽지를 보냈습니다.", Toast.LENGTH_SHORT).show();

                                    // The returned message is marked type 1 and given the post's
                                    // distance. It is saved to the database and appended to the
                                    // stored chat list for this writer, keyed "chatslist_" plus
                                    // the writer id.
                                    MessageListBean result = response.messageListBean;
                                    result.setType(1);
                                    result.setDistance("" + talkListResult.getDistance());
                                    DBMessage.saveResult(context, result);

                                    ChatUtil chatUtil = new ChatUtil();
                                    chatUtil.setId("chatslist_" + talkListResult.getId());
                                    List<MessageListBean> list = chatUtil.getMessageList(context);
                                    list.add(result);
                                    chatUtil.saveAll(context, list);

                                    // A bus event with action code 1, aimed at
                                    // MessageListFragment, tells that screen to refresh.
                                    BusMessage busMessage = new BusMessage();
                                    busMessage.setBustype(BusMessage.BUSTYPE.onEvent);
                                    busMessage.setActionCode(1);
                                    busMessage.addTargetName(MessageListFragment.class.getSimpleName());
                                    EventBus.getDefault().post(busMessage);
                                }

                                @Override
                                public void onErrorResponse(ApiMessageSend response) {

                                }

                                @Override
                                public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

                                }

                                @Override
                                public void cancleloadingUI() {

                                }
                            });
                        } else {
                            // The report carries the writer id, the typed reason and the reported
                            // post's content.
                            new ApiTalkReport(talkListResult.getId(), text, talkListResult.getContent()).postRequest(getActivity(), new OnCallBackListener<ApiTalkReport>() {
                                @Override
                                public void onResponse(ApiTalkReport response) {
                                    String msg = "신고 되었습니다.";
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onErrorResponse(ApiTalkReport response) {

                                }

                                @Override
                                public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

                                }

                                @Override
                                public void cancleloadingUI() {

                                }
                            });
                        }
                    }
                }
            }, android.R.string.cancel, null).setView(popupView).create().show();
        }

        /**
         * Checks run in a fixed order: first the notice's pattern, searched anywhere in the
         * trimmed text and ignoring case, then a limit of 500 characters. A 501-character text
         * that passes the pattern check is still rejected. Only text that passes both is handed to
         * callSendmsgApi.
         */
        private void checkAndSend(Context context, String str, String targetId, String targetname, String distance, String msg) {
            str = str.trim();
            Pattern p = Pattern.compile(noticeResult.getPattern(), Pattern.CASE_INSENSITIVE);
            if (p != null && p.matcher(str).find()) {
                Toast.makeText(context, "부적합 내용입니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (str.length() > 500) {
                Toast.makeText(context, "쪽지는 500자 이내로 쓸 수 있습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            callSendmsgApi(str, targetId, targetname, distance, msg);
        }

        private void callSendmsgApi(String str, String targetId, String targetname, String distance, String msg) {


        }
    }
}

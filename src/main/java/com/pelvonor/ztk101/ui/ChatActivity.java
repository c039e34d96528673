/*
 * Runs a one-to-one chat with the counterpart named by the intent's MessageListBean, whose HId
 * becomes channelname and keys every store used here: saved history under "chatslist_", pending
 * messages under "unread_", the profile image preference and the DBMessage index entry. setUpData
 * merges saved history with pending messages into ChatListAdapter. While the screen is resumed, a
 * Timer calls callApi to append newly pending messages, and onPause stops the timer and writes the
 * list back. Text and photos go out through sendMessage2, with photos arriving from the gallery or
 * camera via onActivityResult. The menu also reports, blocks through a JSON list in preferences,
 * and deletes the conversation, which sets deleteFinish so the pause-time save is skipped.
 */
package com.pelvonor.ztk101.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiMessageList;
import com.pelvonor.ztk101.api.ApiMessageSend;
import com.pelvonor.ztk101.api.ApiUserReport;
import com.pelvonor.ztk101.api.param.MessageParam;
import com.pelvonor.ztk101.api.param.ReportParam;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.common.PhotoActivity;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.message.ChatUtil;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.UnReadUtil;
import com.pelvonor.ztk101.talk.TalkFragment;
import com.pelvonor.ztk101.util.FielUtil;
import com.pelvonor.ztk101.util.Utils_Alert;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseAct {

    /**
     * Static flag set true in onResume and false in onPause, so it tells whether a chat screen is
     * currently resumed.
     */
    public static boolean isChatting = false;

    /**
     * channelname is the counterpart's id from getHId and goes into every storage key.
     * userProfielImage is the counterpart's image URL from preferences; when it is empty, received
     * rows fall back to built-in avatars.
     */
    String channelname, userProfielImage;

    /**
     * Its data list is the live conversation: setUpData fills it, polling and sending append to
     * it, and onPause saves it.
     */
    ChatListAdapter chatListAdapter;


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.chatlist)
    RecyclerView chatlist;
    @BindView(R.id.edit_text_out)
    EditText edit_text_out;



    /**
     * A new Timer is created in each onResume and cancelled in onPause, because a cancelled
     * java.util.Timer cannot be scheduled again.
     */
    Timer timer;
    /**
     * The bean from the launch intent; delete and the report dialog read it again for the
     * counterpart's id and nickname.
     */
    MessageListBean messageListBean;
    /**
     * Set by delete() so that the onPause caused by its finish() does not save the just-erased
     * list back.
     */
    boolean deleteFinish = false;

    @Override
    protected void initViews() {
        super.initViews();

        // callApi and onPause both rely on the channelname and chatListAdapter that setUpData
        // sets.
        setUpData();
    }

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_chat;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isChatting = true;

        // Poll for new messages while the chat is visible
        timer = new Timer();
        // The first run comes after 1000 ms and then every 2000 ms, on the Timer's own background
        // thread rather than the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callApi();
            }
        },1000,2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isChatting = false;
        // Pairs with the fresh Timer made in onResume, so no poll runs while the screen is paused.
        timer.cancel();

        // Skipped after delete(): its finish() leads here, and saving would restore the
        // conversation that was just removed.
        if(deleteFinish == false) {


            ChatUtil chatUtil = new ChatUtil();
            chatUtil.setId("chatslist_" + channelname);
            // Overwrites the stored history with the whole current list, including messages added
            // by polling and sending.
            chatUtil.saveAll(this, chatListAdapter.getData());

            // The index preview is refreshed only when more than one message exists. For example,
            // with 5 messages the preview takes the msg of item 4, the last one.
            if (chatListAdapter.getData().size() > 1) {

                DBMessage dbConnectListManage = new DBMessage(getApplicationContext(), null);
                dbConnectListManage.openDB();
                List<MessageListBean> messageListBeans = dbConnectListManage.getAllIndex(getApplicationContext());
                for (int i = 0; i < messageListBeans.size(); i++) {
                    MessageListBean cacheMessageListBean = messageListBeans.get(i);
                    // Entries are matched case-insensitively on HId; only the first match is
                    // updated and given to pushApp, then the loop stops.
                    if (cacheMessageListBean.getHId(this).equalsIgnoreCase(channelname)) {
                        cacheMessageListBean.setMsg(  chatListAdapter.getData().get(chatListAdapter.getData().size() - 1).getMsg()  );
                        dbConnectListManage.pushApp(this, cacheMessageListBean);
                        break;
                    }
                }
                dbConnectListManage.closeDB();

            }
        }
    }

    /**
     * Absolute path of the file from createImageFile, set just before the camera starts with
     * request 1001 and read when that request returns.
     */
    private String takePhotoUrl;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the gallery pick from the menu. Any other result code, such as a
        // cancelled pick, is ignored.
        if(requestCode == 1000 && Activity.RESULT_OK == resultCode) {
            try {

                String url = null;
                // A result without a data Uri leaves url null, and the empty check below turns
                // that into the error toast instead of a send.
                if(null != data.getData()) {
                    url = FielUtil.getPathFromUri(this, data.getData());
                }

                if( TextUtils.isEmpty(url) ) {
                    Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The selected image's path is sent together with whatever text is in the input
                // field.
                sendMessage2(url);

            } catch (Throwable e) {
                // Catching Throwable also covers a null result Intent or a failing path lookup;
                // each case gets the same toast.
                e.printStackTrace();
                Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
            }
        }
        else if(requestCode == 1001 && Activity.RESULT_OK == resultCode) {
            try {


                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                SaveBitmapToFileCache(bmp, takePhotoUrl);

                sendMessage2(takePhotoUrl);

            } catch (Throwable e) {
                e.printStackTrace();
                Toast.makeText(this,"이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
            }
        }



    }

    /**
     * Writes the bitmap as JPEG at quality 100. A failure is rethrown, so the caller shows the
     * error and sends nothing.
     */
    private void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath)
    {

        File fileCacheItem = new File(strFilePath);
        OutputStream out = null;

        try
        {
            // The file already exists when it comes from createImageFile; createNewFile then just
            // returns false, and the stream opened next truncates it.
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);

            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("could not write " + strFilePath);
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        finally
        {
            // A close failure is only logged, so a bitmap that compressed fully still counts as
            // saved.
            try
            {
                if (out != null) {
                    out.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * createTempFile puts a unique number between prefix and suffix, giving names like
     * JPEG_<yyyyMMdd_HHmmss>_<number>.jpg in the app's external Pictures directory, so two shots
     * in the same second do not clash.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );

        return image;
    }

    @OnClick(R.id.menu)
    public void onClickMenu() {
        // The popup holds four actions: report, gallery, camera and block. Each handler cancels
        // the popup before doing its work.
        View view = View.inflate(this, R.layout.popup_message, null);
        final AlertDialog alertDialog = Utils_Alert.getDialogBuilder(this).create();

        view.findViewById(R.id.pop_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                onClickReport();
            }
        });
        view.findViewById(R.id.pop_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // The result comes back to onActivityResult under request 1000.
                startActivityForResult(intent, 1000);
            }
        });
        view.findViewById(R.id.pop_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // With no app that handles image capture, the tap does nothing. If the file cannot
                // be created, the camera is not started and takePhotoUrl keeps its earlier value.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null)
                {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try
                    {
                        photoFile = createImageFile();
                    }
                    catch (IOException ex)
                    {
                        // Error occurred while creating the File
                        ex.printStackTrace();

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null)
                    {
                        takePhotoUrl = photoFile.getAbsolutePath();
                        startActivityForResult(takePictureIntent, 1001 );
                    }
                }
            }
        });


        view.findViewById(R.id.pop_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();

                // Blocked ids are stored as a JSON object {"list":[...]} under "block". The
                // default "{}" has no list, so the first block stores {"list":["<channelname>"]}.
                String blockString = PreferenceUtil.getInstance(getApplicationContext()).getValue("block", "{}");


                try {
                    JSONObject jsonObject = new JSONObject(blockString);
                    JSONObject jsonResult = new JSONObject();

                    // The old entries are copied into a new array, so a duplicate found partway
                    // returns before anything is written. For example, stored ["a","b"] with
                    // channel "B" shows the already-blocked toast and leaves the stored value
                    // unchanged.
                    JSONArray array = new JSONArray();
                    if(jsonObject.has("list")) {
                        JSONArray prevArray = jsonObject.getJSONArray("list");
                        for(int i = 0; i <  prevArray.length(); i++){
                            String target = prevArray.getString(i);
                            if(target.equalsIgnoreCase(channelname)){
                                Toast.makeText(ChatActivity.this, "이미 차단되었습니다" , Toast.LENGTH_SHORT).show();
                                return;
                            }
                            array.put(target);
                        }
                    }

                    // Appended after the copied entries: stored ["a"] with channel "c" becomes
                    // {"list":["a","c"]}.
                    array.put(channelname);

                    jsonResult.put("list", array);

                    PreferenceUtil.getInstance(getApplicationContext()).setValue("block", jsonResult.toString());

                    Toast.makeText(ChatActivity.this, "차단되었습니다" , Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    // Stored JSON that cannot be parsed is only logged: nothing is written and no
                    // toast appears.
                    e.printStackTrace();
                }


            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }



    @OnClick(R.id.delete)
    public void delete(){


        try {
            ChatUtil chatUtil = new ChatUtil();
            chatUtil.setId("chatslist_" + channelname);
            chatUtil.removeAllMessageBean(this);

            UnReadUtil unReadUtil = new UnReadUtil();
            unReadUtil.setId("unread_" + channelname);
            unReadUtil.removeAllMessageBean(this);
            // Set after both stores are cleared and before the DB step. From here, the finish()
            // below leads to an onPause that does not re-save. An exception is only logged, and
            // the activity stays open.
            deleteFinish = true;

            DBMessage dbConnectListManage = new DBMessage(getApplicationContext(), null);
            dbConnectListManage.openDB();
            // Removal uses the intent bean's HId, the same value that is held in channelname.
            dbConnectListManage.remodeJson( messageListBean.getHId(ChatActivity.this) );
            dbConnectListManage.closeDB();

            BusMessage busMessage = new BusMessage();
            busMessage.setActionCode(15);
            busMessage.addTargetName(TalkFragment.class.getSimpleName());
            busMessage.setBustype(BusMessage.BUSTYPE.onEvent);
            // Action code 15 is addressed to TalkFragment by its simple class name and delivered
            // as an onEvent message through the default EventBus.
            EventBus.getDefault().post(busMessage);

            Toast.makeText(ChatActivity.this, "삭제되었습니다" , Toast.LENGTH_SHORT).show();

            finish();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.report)
    public void onClickReport(){

        View view = View.inflate(this, R.layout.popup_alert_list, null);


        TextView pop_content = view.findViewById(R.id.popup_content);
        TextView pop_title = view.findViewById(R.id.popup_title);
        pop_title.setText("부적합 내용 신고");

        String content = "상대방:" + messageListBean.getNickname() + "\n\n" +
                "신고를 하면 상대방과의 대화 내용 전체가 운영자에게 제출되어 7일간 보관되며 경찰청에서 요청 시 신고자료로 제출될 수 있습니다.\n\n" +
                "허위 신고로 확인될 경우 처벌 대상이 될 수 있사오니 신중하여 주시기 바랍니다.";

        pop_content.setText( content );

        pop_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        AlertDialog.Builder builder = Utils_Alert.getDialogBuilder(this);
        builder.setPositiveButton("신고하기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ApiUserReport apiUserReport = new ApiUserReport();
                ReportParam param = new ReportParam();
                // Only three fields are set here: the target channelname, type "chatting" and a
                // fixed message.
                param.setTagetId(channelname);
                param.setType("chatting");
                param.setMsg("신고");

                apiUserReport.setReportParam(param);
                // Only success gives feedback, a toast. The error and loading callbacks are empty.
                apiUserReport.postRequest(ChatActivity.this, new OnCallBackListener<ApiUserReport>() {
                    @Override
                    public void onResponse(ApiUserReport responseBase) {
                        Toast.makeText(ChatActivity.this, "신고 되었습니다." , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void cancleloadingUI() {
                    }

                    @Override
                    public void onErrorResponse(ApiUserReport responseBase) {
                    }

                    @Override
                    public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {
                    }
                });


            }
        }).setNegativeButton("취소하기", new DialogInterface.OnClickListener() {
            // The cancel handler is empty; the dialog built by AlertDialog.Builder dismisses
            // itself when either button is pressed.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });



        builder.setView(view)
                .create()
                .show();
    }


    /**
     * Called from the Timer thread. With no channel id it sends no request.
     */
    private void callApi(){

        if(TextUtils.isEmpty( channelname) ){
            return;
        }

        ApiMessageList apiMessageList = new ApiMessageList();

        apiMessageList.postRequest(this, new OnCallBackListener<ApiMessageList>() {
            @Override
            public void onResponse(ApiMessageList responseBase) {

                UnReadUtil unReadUtil = new UnReadUtil();
                unReadUtil.setId("unread_" + channelname);
                List<MessageListBean> messageListBeans = unReadUtil.getMessageList(ChatActivity.this);
                if(messageListBeans.size() > 0){
                    List<MessageListBean> prev = chatListAdapter.getData();
                    // getData returns the list the adapter shows, so messages are appended in
                    // place and only the new range is announced. With 5 shown and 2 pending, the
                    // count becomes 7 and positions 5 and 6 are inserted.
                    prev.addAll(messageListBeans);
                    chatListAdapter.notifyItemRangeInserted(chatListAdapter.getItemCount() - messageListBeans.size(), messageListBeans.size() );
                    chatlist.scrollToPosition(chatListAdapter.getItemCount()-1);
                }
                // Runs on every response, even when nothing was pending; clearing after the copy
                // keeps the next poll from appending the same messages again.
                unReadUtil.removeAllMessageBean(ChatActivity.this);

            }

            @Override
            public void cancleloadingUI() {
            }

            @Override
            public void onErrorResponse(ApiMessageList responseBase) {
            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {
            }
        });

    }

    /**
     * An empty url sends the trimmed input as text. A non-empty url sends a photo by path, with
     * the typed text as msg. The input is cleared before the request goes out.
     */
    public void sendMessage2(String url) {

        final String message = edit_text_out.getText().toString().trim();
        final MessageListBean messageListBean = new MessageListBean();

        String value = PreferenceUtil.getInstance(getApplicationContext()).getValue("api_login", "{}");
        // The stored login JSON, which defaults to "{}", supplies the sender's userid.
        LoginResult loginResult = new Gson().fromJson(value, LoginResult.class);
        messageListBean.setMsg(message);
        messageListBean.setUserid(loginResult.getUserid());
        messageListBean.setTargetid(this.channelname);
        edit_text_out.setText("");

        MessageParam messageParam = new MessageParam();


        messageParam.setTargetId(channelname);
        messageParam.setMsg(message);
        // The types match the adapter's layouts: 1 is a sent text row and 3 a sent photo row.
        if( TextUtils.isEmpty(url) ) {
            messageParam.setMsgType("text");
            messageListBean.setType(1);
            messageListBean.setMsgType("text");
        }
        else{
            messageParam.setMsgType("photo");
            messageListBean.setMsgType("photo");
            messageParam.setPhoto(url);
            messageListBean.setType(3);
        }


        ApiMessageSend apiMessageSend = new ApiMessageSend();
        apiMessageSend.setMessageParam(messageParam);

        apiMessageSend.postRequest(this, new OnCallBackListener<ApiMessageSend>() {
            @Override
            public void onResponse(ApiMessageSend responseBase) {
                // The row added is the response's messageListBean, so a failed send adds no row.
                chatListAdapter.addData(responseBase.messageListBean);
                chatListAdapter.notifyItemRangeChanged(chatListAdapter.getItemCount(), 1);
                chatlist.scrollToPosition(chatListAdapter.getItemCount() - 1);
            }

            @Override
            public void cancleloadingUI() {
            }

            @Override
            public void onErrorResponse(ApiMessageSend responseBase) {
            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {
            }
        });

    }

    @OnClick(R.id.button_send)
    public void sendMessage() {
        // An empty url makes sendMessage2 send plain text.
        sendMessage2("");
    }

    private void setUpData() {

        // The intent must carry a MessageListBean under its simple class name. channelname and the
        // title both come from it.
        messageListBean = getIntent().getParcelableExtra( MessageListBean.class.getSimpleName() );
        // Name, sex and distance joined by single spaces.
        title.setText(messageListBean.getHisNname(this) + " " + messageListBean.getHSex(this) + " " + messageListBean.getDistance() );


        channelname = messageListBean.getHId(this);

        // Empty when no image is stored for this counterpart, which makes received rows use the
        // built-in avatars.
        userProfielImage = PreferenceUtil.getInstance(getApplicationContext()).getValue("profileimg_" + channelname, "");

        chatlist.setLayoutManager(new LinearLayoutManager(this));

        ChatUtil chatUtil = new ChatUtil();
        chatUtil.setId("chatslist_" + channelname);
        List<MessageListBean> messageListBeans = chatUtil.getMessageList(this);

        UnReadUtil unReadUtil = new UnReadUtil();
        unReadUtil.setId("unread_" + channelname);
        List<MessageListBean> unReadMessageListBeans = unReadUtil.getMessageList(this);

        // Pending messages are moved into the displayed list and cleared from their store, so the
        // first poll does not add them a second time.
        unReadUtil.removeAllMessageBean(this);

        // Pending messages follow the saved history in the displayed order.
        messageListBeans.addAll(unReadMessageListBeans);


        chatlist.setAdapter( chatListAdapter = new ChatListAdapter(messageListBeans) );
        // Guarded because an empty list has no last position; a count of 0 would give -1.
        if(chatListAdapter.getItemCount() > 0) {
            chatlist.scrollToPosition(chatListAdapter.getItemCount() - 1);
        }
    }

    @Override
    protected void viewLoadFinished() {

    }

    /**
     * Maps each bean's getType to one of four row layouts: 0 received text, 1 sent text, 2
     * received photo, 3 sent photo.
     */
    class ChatListAdapter extends BaseMultiItemQuickAdapter<MessageListBean, BaseViewHolder> {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");

        public ChatListAdapter( List<MessageListBean> data) {
            super(data);
            addItemType(0, R.layout.item_message_receive);
            addItemType(1, R.layout.item_message_send);
            addItemType(2, R.layout.item_message_receive_photo);
            addItemType(3, R.layout.item_message_send_photo);

        }

        @Override
        protected void convert(BaseViewHolder helper, final MessageListBean item) {

            // Every row type shows its registration date.
            helper.setText(R.id.reg_date_tv, item.getRegDate());
            // Only received rows (types 0 and 2) show an avatar, and they all use the same
            // userProfielImage.
            if(item.getType() == 0 || item.getType() == 2) {
                ImageView profileIv = helper.getView(R.id.profile_photo_iv);

                if ( TextUtils.isEmpty( userProfielImage) ) {
                    // With no stored image, a sex of "남" or "M" in any case picks the male avatar.
                    // Any other value, including null, picks the female one.
                    if ("남".equalsIgnoreCase(item.getSex()) || "M".equalsIgnoreCase(item.getSex())) {
                        profileIv.setImageResource(R.drawable.avatar_m);
                    } else {
                        profileIv.setImageResource(R.drawable.avatar_f);
                    }
                } else {

                    Glide.with(ChatActivity.this)
                            .load(userProfielImage)
                            .into(profileIv);


                    // The tap listener is attached only when an image URL exists; it opens
                    // PhotoActivity with the URL under "url".
                    profileIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", userProfielImage);
                            openAct(PhotoActivity.class, bundle);
                        }
                    });
                }
            }


            // For photo rows, msg holds the image location. Glide loads it, and a tap passes it to
            // PhotoActivity as "url".
            if(item.getType() == 2 || item.getType() == 3) {
                ImageView  imageView = helper.getView(R.id.photo_iv);
                Glide.with(ChatActivity.this)
                        .load(item.getMsg())
                        .into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.getMsg());
                        ChatActivity.this.openAct(PhotoActivity.class, bundle);

                    }
                });

            }
            else{
                // Text rows show msg; the concatenation with "" turns a null msg into the text
                // "null".
                helper.setText(R.id.message_tv, "" + item.getMsg());
            }
        }
    }
}

/*
 * Handles Firebase Cloud Messaging traffic: incoming data messages and refreshed registration
 * tokens. When the saved "negetive" preference is set, every incoming message is ignored. A
 * "device_confirm" message stores the sent user id on the shared API library and posts the sent
 * OTP to the device confirm endpoint. A "message" message becomes a local notification that opens
 * MainActivity, unless the chat screen reports that a chat is open. A new token is saved to
 * preferences and handed to the API library.
 */
package com.pelvonor.ztk101.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiDeviceConfirm;
import com.pelvonor.ztk101.api.ApiMessageList;
import com.pelvonor.ztk101.api.AppApiLIbrary;
import com.pelvonor.ztk101.ui.ChatActivity;
import com.pelvonor.ztk101.ui.MainActivity;
import com.pelvonor.ztk101.util.NotifyUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.util.Map;

public class MyFirebaseReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // This check runs before the type dispatch, so device_confirm messages are dropped too
        // while the preference is set.
        if (PreferenceUtil.getInstance(getApplicationContext()).getValue("negetive", false)) {//푸쉬 OFF라면
            return;
        }
        // Any exception thrown while reading the payload or building the notification is caught
        // below and only printed, so one bad message never stops the service.
        try {
            Log.v("pushlog", remoteMessage.getData().keySet().toString());

            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                String type = data.get("type");
                // The "device_confirm" type is compared ignoring case, while "message" below must
                // match case exactly.
                if ("device_confirm".equalsIgnoreCase(type)) {
                    String otp = data.get("otp");
                    String userId = data.get("userid");


                    // The user id goes onto the shared library before the confirm request is built
                    // and posted.
                    AppApiLIbrary.getInstance().setUserId(userId);
                    callDeviceConfirm(otp);
                } else if ("message".equals(type)) {
                    if (ChatActivity.isChatting) {//채팅 중이라면 알림 없음

                    } else {
                        String msg = data.get("msg");
                        String to = data.get("targetid");
                        String title = data.get("target_nickname");

                        // A body starting with "http" is treated as a photo link and shown as a
                        // fixed label instead of the raw URL.
                        if (!TextUtils.isEmpty(msg) && msg.startsWith("http")) {
                            msg = "사진";
                        }


                        Intent homeIntent = new Intent(this, MainActivity.class);

                        // Request code 0 with FLAG_UPDATE_CURRENT makes every such notification
                        // share one PendingIntent, and each one opens MainActivity.
                        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // The notification id is the sender's targetid, so a newer message from
                        // the same sender replaces the older notification. A targetid that is not
                        // numeric throws, and the catch below means no notification is shown.
                        // Sound and vibration follow saved preferences and default to on.
                        new NotifyUtil(this, Integer.parseInt(to))
                                .notify_normal_singline(contentIntent, R.drawable.ic_launcher, msg, title, msg, PreferenceUtil.getInstance(getApplicationContext()).getValue("sound", true), PreferenceUtil.getInstance(getApplicationContext()).getValue("viberate", true), true);
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callApi() {
        ApiMessageList messageListApi = new ApiMessageList();
        messageListApi.postRequest(MyFirebaseReceiver.this, new OnCallBackListener<ApiMessageList>() {
            @Override
            public void onResponse(ApiMessageList response) {
            }

            @Override
            public void onErrorResponse(ApiMessageList response) {

            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

            }

            @Override
            public void cancleloadingUI() {

            }
        });
    }

    /**
     * Posts the OTP for device confirmation. Every callback is empty, so success and failure both
     * go unhandled here.
     */
    private void callDeviceConfirm(String confirmno) {
        ApiDeviceConfirm deviceConfirm = new ApiDeviceConfirm(confirmno);
        deviceConfirm.postRequest(MyFirebaseReceiver.this, new OnCallBackListener<ApiDeviceConfirm>() {
            @Override
            public void onResponse(ApiDeviceConfirm response) {
            }

            @Override
            public void onErrorResponse(ApiDeviceConfirm response) {

            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> request) {

            }

            @Override
            public void cancleloadingUI() {

            }
        });
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.v("pushlog", "new token received");
        // The "" + s concatenation stores a null token as the text "null", not as a missing value.
        PreferenceUtil.getInstance(getApplicationContext()).setValue("fcm_token", "" + s);
        AppApiLIbrary.getInstance().setToken(s);
    }

}

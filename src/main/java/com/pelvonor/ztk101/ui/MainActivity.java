package com.pelvonor.ztk101.ui;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.pelvonor.ztk101.BuildConfig;
import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiLogin;
import com.pelvonor.ztk101.api.ApiMessageList;
import com.pelvonor.ztk101.api.ApiNotice;
import com.pelvonor.ztk101.api.ApiPoint;
import com.pelvonor.ztk101.api.param.LoginParam;
import com.pelvonor.ztk101.api.result.ProfileResult;
import com.pelvonor.ztk101.around.AroundFragment;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.base.BaseApp;
import com.pelvonor.ztk101.db.DBMessage;
import com.pelvonor.ztk101.market.MarketFragment;
import com.pelvonor.ztk101.message.MessageListBean;
import com.pelvonor.ztk101.message.MessageListFragment;
import com.pelvonor.ztk101.message.UnReadUtil;
import com.pelvonor.ztk101.profile.ProfileActivity;
import com.pelvonor.ztk101.talk.TalkFragment;
import com.pelvonor.ztk101.talk.TalkWriteActivity;
import com.pelvonor.ztk101.util.AdManager;
import com.pelvonor.ztk101.util.ClickFilter;
import com.pelvonor.ztk101.util.CustomViewPager;
import com.pelvonor.ztk101.util.UtilLocation;
import com.pelvonor.ztk101.util.Utils_Alert;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.bus.BusMessage;
import com.aldemex.frame.base.permission.EasyPermissions;
import com.aldemex.frame.base.util.UtilsActivity;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import io.agora.NativeAgoraAPI;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseAct {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.point)
    TextView point;
    @BindView(R.id.indicator)
    MagicIndicator indicator;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;
    AdManager adManager;
    TextView cnt;
    CommonNavigator commonNavigator;
    TalkFragment talkFragment;
    MarketFragment marketFragment;
    AroundFragment aroundFragment;
    MessageListFragment messageListFragment;
    MoreFragment moreFragment;
    ChatEnterFragment chatEnterFragment;
    @Override
    public void onBackPressed() {
        if (clickFilter.isClicked(0)) {
            UtilsActivity.getInstance().killAllActivities();
        } else {
            Toast.makeText(this, getString(R.string.exitapp), Toast.LENGTH_SHORT).show();
        }
    }

    ClickFilter clickFilter = new ClickFilter();

    private void updatePoint() {

        new ApiPoint().postRequest(this, new OnCallBackListener<ApiPoint>() {
            @Override
            public void onResponse(ApiPoint response) {
                point.setText("포인트: "+response.pp+"P");
            }

            @Override
            public void onErrorResponse(ApiPoint response) {

            }

            @Override
            public void cancleloadingUI() {

            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> content) {

            }
        });
    }

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_main;
    }

    String[] permission = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.READ_PHONE_STATE",
            Manifest.permission.CAMERA,
    };
    @Override
    protected void initViews() {
        super.initViews();

        adManager = new AdManager(this);
        adManager.initAds();

        if(PreferenceUtil.getInstance(getApplicationContext()).getValue("isAgree", false)){
            if(EasyPermissions.hasPermissions(this, permission)){
                String errmessage="";
                if(BaseApp.isEmulator()){

                }else{
                    if(BaseApp.isCameraCapture(this)){
                        boolean isValidApp=( PreferenceUtil.getInstance(getApplicationContext()).getValue("isValidApp", true) );
                        if(isValidApp){
                            loadPages();
                            return;
                        }else{
                            errmessage="서비스 이용이 중지되었습니다.";
                        }
                    }else{
                        errmessage="오류가 발생하여 종료됩니다.(오류코드:3)";
                    }
                }
                Toast.makeText(this, errmessage, Toast.LENGTH_SHORT).show();
                UtilsActivity.getInstance().killAllActivities();
            }else{
                openAct(PermissionActivity.class);
                finish();
            }
        }else{
            openAct(PermissionActivity.class);
            finish();
        }
    }

    private void loadPages(){
        bindPager();
        processExtra();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(!PreferenceUtil.getInstance(getApplicationContext()).getValue("DEVICE_EMAIL_CHECKED", false)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null), 1000);
                }else{
                    startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), 1000);
                }
                return;
            }
        }
        callNotice();
        callLogin();
    }

    @Override
    protected void busOnEvent(BusMessage busMessage) {
        super.busOnEvent(busMessage);
        if(busMessage.getActionCode()==12){
            updatePoint();
        }
    }

    @Override
    public void finish() {
        super.finish();
        BaseApp.getBaseApp().getmAgoraAPI().logout();
    }

    private void callLogin(){
        LoginParam param = new LoginParam();

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            param.setDevice_id(telephonyManager.getImei());
        }else{
            param.setDevice_id(telephonyManager.getDeviceId());
        }
        param.setMobile(""+telephonyManager.getLine1Number());

        param.setEmail(PreferenceUtil.getInstance(getApplicationContext()).getValue("DEVICE_EMAIL",""));
        param.setLat(PreferenceUtil.getInstance(getApplicationContext()).getValue("my_lat",""));
        param.setLon(PreferenceUtil.getInstance(getApplicationContext()).getValue("my_lon",""));

        final ApiLogin api = new ApiLogin();
        api.setLoginParam(param);
        api.postRequest(this, new OnCallBackListener<ApiLogin>(){

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> content) {
                showMessageLoading("프로필 정보를 불러오는 중입니다..");
            }

            @Override
            public void cancleloadingUI() {
                cancleMessageLoading();
            }

            @Override
            public void onResponse(final ApiLogin login) {
                try{
                    if("none".equalsIgnoreCase(login.loginResult.getNickname())){
                        if(!TextUtils.isEmpty(PreferenceUtil.getInstance(getApplicationContext()).getValue("api_profile", ""))){
                            PreferenceUtil.getInstance(getApplicationContext()).clear();
                            DBMessage dbMessage = new DBMessage(getApplicationContext(), null);
                            dbMessage.openDB();
                            dbMessage.removeAll();
                            dbMessage.closeDB();

                            PreferenceUtil.getInstance(getApplicationContext()).setValue("isAgree", true);
                            return;
                        }
                    }

                    BaseApp.getBaseApp().getmAgoraAPI().login2(getString(R.string.agora_app_id), ""+ login.loginResult.getUserid(), "_no_need_token", 0, "", 5, 1);
                    BaseApp.getBaseApp().getmAgoraAPI().callbackSet(new NativeAgoraAPI.CallBack() {
                        @Override
                        public void onLoginSuccess(int uid, int fd) {
                            Log.i(TAG, "onLoginSuccess "+uid+"  "+fd);
                        }

                        @Override
                        public void onLoginFailed(int ecode) {
                            super.onLoginFailed(ecode);

                        }

                        @Override
                        public void onError(String name, int ecode, String desc) {
                            super.onError(name, ecode, desc);

                        }
                    });

                    Gson gson = new Gson();
                    ProfileResult result = gson.fromJson(PreferenceUtil.getInstance(getApplicationContext()).getValue("api_profile", "{}"), ProfileResult.class);

                    if(result==null || TextUtils.isEmpty(result.getBirth_year()) || ( Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(result.getBirth_year()))<=14  ){
                        Bundle b = new Bundle();
                        b.putString("action", "first");
                        Intent i = new Intent(MainActivity.this, ProfileActivity.class);
                        i.putExtras(b);
                        startActivityForResult(i, 200);
                    }else{
                        if(PreferenceUtil.getInstance(getApplicationContext()).getValue("notshow", 0)!=Calendar.getInstance().get(Calendar.DAY_OF_YEAR)){
                            final View listView = LayoutInflater.from(MainActivity.this).inflate(R.layout.imageview, null);
                            final AlertDialog alertDialog = Utils_Alert.getDialogBuilder(MainActivity.this).setView(listView).create();
                            final CheckBox id_check=listView.findViewById(R.id.id_check);
                            listView.findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(id_check.isChecked()){
                                        PreferenceUtil.getInstance(getApplicationContext()).setValue("notshow", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                                    }
                                    alertDialog.cancel();
                                }
                            });
                            alertDialog.show();
                        }

                        if(login.loginResult.isIs_show_talk_event_dialog()){
                            StringBuilder sb = new StringBuilder();
                            String pp = "100";
                            sb.append("지금 토크를 쓰면 ").append(pp).append(" 포인트를 드립니다.\n지금 토크를 쓰시겠어요 ? ");

                            View dialog = View.inflate(MainActivity.this, R.layout.popup_alert_list, null);
                            ((TextView) dialog.findViewById(R.id.popup_title)).setText("토크쓰기 이벤트");
                            ((TextView) dialog.findViewById(R.id.popup_content)).setText(sb.toString());
                            Utils_Alert.getDialogBuilder(MainActivity.this, 0, 0, false, android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    openAct(TalkWriteActivity.class);
                                }
                            }, android.R.string.cancel, null).setView(dialog).create().show();
                       }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(ApiLogin response) {

            }
        });
    }

    private void callNotice(){
        new ApiNotice().postRequest(this, new OnCallBackListener<ApiNotice>() {
            @Override
            public void onResponse(final ApiNotice apiNotice) {
                if(!TextUtils.isEmpty(apiNotice.noticeResult.getVersion()) ){
                    if (BuildConfig.VERSION_CODE < Integer.parseInt(apiNotice.noticeResult.getVersion())) {
                        Utils_Alert.showAlertDialog(MainActivity.this, "업데이트 알림", R.string.update_version, false, android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if(TextUtils.isEmpty(apiNotice.noticeResult.getUpdate_url())){
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
                                }else {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apiNotice.noticeResult.getUpdate_url())));
                                }
                            }
                        }, android.R.string.cancel, null, null);
                    }
                }
                if(!TextUtils.isEmpty(apiNotice.noticeResult.getNotice_msg())){
                    Toast.makeText(MainActivity.this, apiNotice.noticeResult.getNotice_msg(), Toast.LENGTH_SHORT).show();
                }


                if(!PreferenceUtil.getInstance(getApplicationContext()).getValue("isAgree", false)){
                    PreferenceUtil.getInstance(getApplicationContext()).setValue("isAgree", apiNotice.noticeResult.isIs_agree_default() );
                }

            }

            @Override
            public void onErrorResponse(ApiNotice response) {

            }

            @Override
            public void cancleloadingUI() {
                cancleMessageLoading();
            }

            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> content) {
                showMessageLoading("서버에 접속 중입니다...");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePoint();

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callApi();
            }
        }, 5000, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
        timer=null;
    }
    int isNewZzi=0;
    Timer timer;

    private void callApi(){
        new ApiMessageList().postRequest(this,new OnCallBackListener<ApiMessageList>() {
            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> content) {

            }

            @Override
            public void cancleloadingUI() {

            }

            @Override
            public void onResponse(final ApiMessageList response) {
                int preNewZzi=isNewZzi;
                isNewZzi = 0;

                final UnReadUtil unReadUtil = new UnReadUtil();
                DBMessage dbMessage = new DBMessage(getApplicationContext(), null);
                dbMessage.openDB();
                List<MessageListBean> messageListBeans = dbMessage.getAllIndex(getApplicationContext());
                dbMessage.closeDB();
                for (int ri=0; ri< messageListBeans.size(); ri++) {
                    unReadUtil.setId("unread_" + messageListBeans.get(ri).getHId(MainActivity.this));
                    List<MessageListBean> list = unReadUtil.getMessageList(MainActivity.this);
                    if (list.size() > 0) {
                        isNewZzi += list.size();
                    }
                }

                if(isNewZzi>0){
                    BusMessage msg = new BusMessage();
                    msg.addTargetName(MessageListFragment.class.getSimpleName());
                    msg.setActionCode(11);
                    msg.setBustype(BusMessage.BUSTYPE.onEvent);
                    EventBus.getDefault().post(msg);
                }
                if(isNewZzi!=preNewZzi){
                    if(commonNavigator != null){
                        if(isNewZzi>0){
                            cnt.setVisibility(View.VISIBLE);
                            cnt.setText(""+isNewZzi);
                        }else{
                            cnt.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(ApiMessageList response) {

            }
        });
    }


    private void bindPager(){
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.item_navigate);
                final View idtab = commonPagerTitleView.findViewById(R.id.idtab);
                final ImageView tabimg =  commonPagerTitleView.findViewById(R.id.tabimg);
                final TextView tabtxt =  commonPagerTitleView.findViewById(R.id.tabtxt);

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewpager.setCurrentItem(position, false);
                        if("쪽지".equalsIgnoreCase(tabtxt.getText().toString())){
                            messageListFragment.reloadData();
                        }else if("토크".equalsIgnoreCase(tabtxt.getText().toString())){
                            updatePoint();
                        }
                    }
                });


                switch (position){
                    case 0:
                        tabimg.setImageResource(R.drawable.tab1_bg_selector);
                        tabtxt.setText("토크");
                        break;
                    case 1:
                        tabimg.setImageResource(R.drawable.tab3_bg_selector);
                        tabtxt.setText("주변");
                        break;
                    case 2:
                        cnt = commonPagerTitleView.findViewById(R.id.cnt);
                        tabimg.setImageResource(R.drawable.tab4_bg_selector);
                        tabtxt.setText("쪽지");
                        break;
                    case 3:
                        tabimg.setImageResource(R.drawable.tab5_bg_selector);
                        tabtxt.setText("더보기");
                        break;
                }
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        idtab.setSelected(true);
                        tabimg.setSelected(true);
                        tabtxt.setSelected(true);
                        switch (index){
                            case 0:
                                title.setText("토크");
                                break;
                            case 1:
                                title.setText("주변");
                                break;
                            case 2:
                                title.setText("쪽지");
                                break;
                            case 3:
                                title.setText("더보기");
                                break;
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        idtab.setSelected(false);
                        tabimg.setSelected(false);
                        tabtxt.setSelected(false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);

        viewpager.setOffscreenPageLimit(4);
        viewpager.setScrollable(false);
        viewpager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        ViewPagerHelper.bind(indicator, viewpager);
    }


    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return getTalkFragment();
                case 1:
                    return getAroundFragment();
                case 2:
                    return getMessageListFragment();
                case 3:
                    return getMoreFragment();
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored with the activity is handed back without getItem.
            Object item = super.instantiateItem(container, position);
            if (position == 2) {
                messageListFragment = (MessageListFragment) item;
            }
            return item;
        }
    }

    public ChatEnterFragment getChatEnterFragment() {
        if(chatEnterFragment== null){
            chatEnterFragment = new ChatEnterFragment();
        }
        return chatEnterFragment;
    }

    public TalkFragment getTalkFragment() {
        if(talkFragment== null){
            talkFragment = new TalkFragment();
        }
        return talkFragment;
    }

    public MarketFragment getMarketFragment() {
        if(marketFragment== null){
            marketFragment = new MarketFragment();
        }
        return marketFragment;
    }

    public AroundFragment getAroundFragment() {
        if(aroundFragment== null){
            aroundFragment = new AroundFragment();
        }
        return aroundFragment;
    }

    public MessageListFragment getMessageListFragment() {
        if(messageListFragment== null){
            messageListFragment = new MessageListFragment();
        }
        return messageListFragment;
    }

    public MoreFragment getMoreFragment() {
        if(moreFragment== null){
            moreFragment = new MoreFragment();
        }
        return moreFragment;
    }

    @Override
    protected void viewLoadFinished() {
        utilLocation.seachCurLocation(this);
    }

    private void processExtra() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        utilLocation.stopLoopMyLocation(this);
    }

    UtilLocation utilLocation = new UtilLocation();

    @Override
    public void onRequestPermissionsResult(int requestCode,
    @NonNull String[] permissions,
    @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        utilLocation.onLocationPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1000 && resultCode== Activity.RESULT_OK){
            Bundle bun = data.getExtras();
            String accountName  = bun.getString(AccountManager.KEY_ACCOUNT_NAME);
            PreferenceUtil.getInstance(getApplicationContext()).setValue("DEVICE_EMAIL_CHECKED", true );
            PreferenceUtil.getInstance(getApplicationContext()).setValue("DEVICE_EMAIL", accountName );

            callNotice();
            callLogin();

            BusMessage msg = new BusMessage();
            msg.setActionCode(15);
            msg.addTargetName(TalkFragment.class.getSimpleName());
            msg.setBustype(BusMessage.BUSTYPE.onEvent);
            EventBus.getDefault().post(msg);
            return;
        }
        utilLocation.onLocationSettingChanged(this, requestCode, resultCode, data);
        if(requestCode== 200){
            BusMessage msg = new BusMessage();
            msg.setActionCode(15);
            msg.addTargetName(TalkFragment.class.getSimpleName());
            msg.setBustype(BusMessage.BUSTYPE.onEvent);
            EventBus.getDefault().post(msg);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                if(!PreferenceUtil.getInstance(getApplicationContext()).getValue("DEVICE_EMAIL_CHECKED", false)){
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null), 1000);
                    }else{
                        startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null), 1000);
                    }
                    return;
                }
            }

            callNotice();
            callLogin();
            PreferenceUtil.getInstance(getApplicationContext()).setValue("DEVICE_EMAIL_CHECKED", true );
            return;
        }
    }
}

/*
 * Shows and edits the user's profile and push settings. initViews reads the launching intent,
 * hides the photo section on a first run, and calls bindData to fill the form from JSON stored in
 * preferences. Tapping the photo area opens an image picker, and onActivityResult records the
 * chosen path and shows a preview. Tapping confirm runs processConfirm, which saves the three push
 * flags, validates the form and posts it through ApiProfile. On success it stores an agreement
 * flag, returns RESULT_CODE and finishes. onCheckedChanged keeps the push-off box exclusive of the
 * sound and vibrate boxes.
 */
package com.pelvonor.ztk101.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiProfile;
import com.pelvonor.ztk101.api.param.ProfileParam;
import com.pelvonor.ztk101.api.result.LoginResult;
import com.pelvonor.ztk101.api.result.ProfileResult;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.util.ClickFilter;
import com.pelvonor.ztk101.util.FielUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.util.Calendar;
import java.util.List;

public class ProfileActivity extends BaseAct
        implements CompoundButton.OnCheckedChangeListener{
    @BindView(R.id.nickname_et)
    EditText nickname_et;
    @BindView(R.id.intro_et)
    EditText intro_et;
    @BindView(R.id.sex_rg)
    RadioGroup sex_rg;
    @BindView(R.id.age_sp)
    Spinner age_sp;
    @BindView(R.id.profile_photo_fl)
    View profile_photo_fl;
    @BindView(R.id.profile_photo_iv)
    ImageView profile_photo_iv;
    @BindView(R.id.profile_information_tv)
    View profile_information_tv;
    @BindView(R.id.profile_photo_confirm_tv)
    TextView profile_photo_confirm_tv;
    @BindView(R.id.sex_m_rb)
    RadioButton sex_m_rb;
    @BindView(R.id.sex_f_rb)
    RadioButton sex_f_rb;



    @BindView(R.id.push_sound_cb)
    CheckBox push_sound_cb;
    @BindView(R.id.push_vibe_cb)
    CheckBox push_vibe_cb;
    @BindView(R.id.push_switch_cb)
    CheckBox push_switch_cb;

    /**
     * These are the same three boxes that are bound one by one above; the list is used only to
     * attach the checked-change listener in a single loop.
     */
    @BindViews({R.id.push_sound_cb,
            R.id.push_vibe_cb,
            R.id.push_switch_cb})
    List<CheckBox> checkBoxList;

    /**
     * Passed to setResult after a successful save, so the launching screen can tell that the
     * profile was submitted.
     */
    public static final int RESULT_CODE=200;
    /**
     * Set only when the intent's "action" extra equals "first", ignoring case; it hides the photo
     * area and the information view.
     */
    boolean first=false;
    int i=0;
    /**
     * Holds the path of the picked image. It stays null until a pick succeeds, and processConfirm
     * sends whatever value it has.
     */
    String photo;

    ClickFilter clickFilter=new ClickFilter();

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_profile;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected void initViews() {
        super.initViews();

        Intent intent=getIntent();
        // A missing extra leaves first false, so both photo views stay visible.
        if(intent.getStringExtra("action")!=null
                && intent.getStringExtra("action").equalsIgnoreCase("first")) {
            first=true;
        }
        if(first){
            profile_photo_fl.setVisibility(View.GONE);
            profile_information_tv.setVisibility(View.GONE);
        }else{
            profile_photo_fl.setVisibility(View.VISIBLE);
            profile_information_tv.setVisibility(View.VISIBLE);
        }
        bindData();
    }

    @Override
    protected void viewLoadFinished() {

    }

    private void bindData(){
        // Restores the saved push flags. When nothing is stored, the defaults are sound on,
        // vibrate on and push-off off.
        push_sound_cb.setChecked(PreferenceUtil.getInstance(getApplicationContext())
                .getValue("sound", true));
        push_vibe_cb.setChecked(PreferenceUtil.getInstance(getApplicationContext())
                .getValue("viberate", true));
        push_switch_cb.setChecked(PreferenceUtil.getInstance(getApplicationContext())
                .getValue("negetive", false));

        // The "{}" default parses to a LoginResult with empty fields, so the nickname check below
        // returns early and the form stays blank.
        String login_str=PreferenceUtil.getInstance(getApplicationContext())
                .getValue("api_login", "{}");

        LoginResult login_rs=
                new Gson().fromJson(login_str, LoginResult.class);


        // Returning here skips both the profile fill and the listener loop at the end of the
        // method.
        if(login_str==null
                || TextUtils.isEmpty(login_rs.getNickname())){
            return;
        }

        String profile_str=PreferenceUtil.getInstance(getApplicationContext())
                .getValue("api_profile", "{}");

        // When a sex value is present, the nickname and intro from this stored profile replace the
        // login values that were set just above.
        ProfileResult profile_rs=
                new Gson().fromJson(profile_str, ProfileResult.class);

        nickname_et.setText(login_rs.getNickname());
        intro_et.setText(login_rs.getIntro());

        if(profile_rs!=null
                && !TextUtils.isEmpty(profile_rs.getSex())){
            // Any sex value other than this exact string checks the female button.
            if("남".equalsIgnoreCase(profile_rs.getSex())){
                sex_m_rb.setChecked(true);
            }else{
                sex_f_rb.setChecked(true);
            }

            int cur_year=Calendar.getInstance().get(Calendar.YEAR);

            // Age is the current year minus the birth year. For example, a difference of 25
            // selects spinner position 6, which matches the position + 19 rule in processConfirm.
            int age=cur_year-Integer.parseInt(profile_rs.getBirth_year());

            age_sp.setSelection(age-19);

            nickname_et.setText(profile_rs.getNickname());
            intro_et.setText(profile_rs.getIntro());

            if(!TextUtils.isEmpty(profile_rs.getPhoto())){
                Glide.with(this)
                        .load(profile_rs.getPhoto())
                        .into(profile_photo_iv);
            }
            // The status label is shown only when the status text is present; otherwise it keeps
            // the visibility set by the layout.
            if(!TextUtils.isEmpty(profile_rs.getPhoto_status())){
                profile_photo_confirm_tv.setVisibility(View.VISIBLE);
                profile_photo_confirm_tv.setText(profile_rs.getPhoto_status());
            }
        }

        // Listeners are attached after the stored states are applied, so restoring the boxes does
        // not trigger the exclusivity logic in onCheckedChanged.
        for(CheckBox cb:checkBoxList){
            cb.setOnCheckedChangeListener(this);
        }
    }

    @OnClick({R.id.confirm_btn,
            R.id.profile_photo_fl})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.confirm_btn:
                processConfirm();
                break;
            case R.id.profile_photo_fl:
                // Request code 1000 is matched in onActivityResult.
                Intent intent=new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1000);
                break;
        }
    }

    private void processConfirm(){
        String err_msg="";

        String nickname=nickname_et.getText().toString();
        String intro=intro_et.getText().toString();

        // Stays -1 when neither radio button is checked, and the validation below rejects that
        // value.
        int sex=-1;//man=1;woman=0;
        int age=-1;

        if(sex_m_rb.isChecked()){
            sex=1;
        }
        if(sex_f_rb.isChecked()){
            sex=0;
        }
        // Position 0 yields 19, which fails the age < 20 check, so position 0 never passes
        // validation.
        age=age_sp.getSelectedItemPosition()+19;

        boolean sound=push_sound_cb.isChecked();
        boolean vibrate=push_vibe_cb.isChecked();
        boolean pushOff=push_switch_cb.isChecked();

        // The push flags are saved before validation, so they persist even when the form is
        // rejected.
        PreferenceUtil.getInstance(getApplicationContext())
                .setValue("sound", sound);
        PreferenceUtil.getInstance(getApplicationContext())
                .setValue("viberate", vibrate);
        PreferenceUtil.getInstance(getApplicationContext())
                .setValue("negetive", pushOff);

        // The checks run in order and only the first failing message is shown. A nickname is
        // accepted at a length of 2 to 8 characters inclusive.
        if (TextUtils.isEmpty(nickname)){
            err_msg="닉네임을 입력해 주세요.";
        }else if (nickname.length() > 8 || nickname.length() < 2){
            err_msg="닉네임을 2~8자 이내로 입력해 주세요.";

        }else if (TextUtils.isEmpty(intro)){
            err_msg="한줄소개를 입력해주세요.";
        }else if (sex == -1){
            err_msg="성별을 선택해 주세요.";
        }else if (age < 20){
            err_msg="나이를 선택해 주세요.";
        }

        if(!TextUtils.isEmpty(err_msg)){
            Toast.makeText(this, err_msg, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        ProfileParam param=new ProfileParam();
        param.setNickname(nickname);
        // The computed age, not a year, is what gets passed to setBirthyear.
        param.setBirthyear(age);
        param.setIntro(intro);
        // Only 0 or 1 can reach this point; 1 is sent as "M" and 0 as "W".
        param.setSex(sex==1?"M":"W");
        param.setPhoto(photo);

        ApiProfile apiProfile=new ApiProfile(this, param);

        apiProfile.postRequest(this, new OnCallBackListener<ApiProfile>() {
            @Override
            public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> ra) {
                showMessageLoading("데이터를 서버로 전송중입니다.");
            }

            @Override
            public void cancleloadingUI() {
                cancleMessageLoading();
            }

            @Override
            public void onResponse(ApiProfile raa) {
                Toast.makeText(ProfileActivity.this, "수정되었습니다.", Toast.LENGTH_SHORT)
                        .show();

                // The flag is stored, then the result code is set before finish so the caller
                // receives it.
                PreferenceUtil.getInstance(getApplicationContext())
                                .setValue("isAgree", true);
                setResult(RESULT_CODE);
                finish();
            }

            @Override
            public void onErrorResponse(ApiProfile raa) {

            }
        });
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled pick are ignored, so photo and the preview stay
        // unchanged.
        if(requestCode==1000){
            if(RESULT_OK==resultCode){
                try {
                    //현재 선택한 이미지의 경로를 구해냅니다.
                    String path=null;
                    // If the returned intent has no URI, path stays null and the error toast below
                    // is shown.
                    if(null!=data.getData()){
                        path= FielUtil.getPathFromUri(this, data.getData());
                    }
                    if(TextUtils.isEmpty(path)){
                        Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    photo=path;

                    Glide.with(this)
                            .load(path)
                            .into(profile_photo_iv);

                } catch (Throwable t) {
                    // Any failure while resolving the path or loading the preview is logged and
                    // shows the same toast as an empty path.
                    t.printStackTrace();
                    Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * The setChecked calls below fire this listener again. For example, checking push-off unchecks
     * sound, which re-enters this method with sound unchecked; that changes nothing further, so
     * the chain stops.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.push_sound_cb:
                // Checking sound while push-off is checked clears push-off; unchecking sound does
                // nothing.
                if(push_sound_cb.isChecked()
                        && push_switch_cb.isChecked()){
                    push_switch_cb.setChecked(false);
                }
                break;
            case R.id.push_vibe_cb:
                if(push_vibe_cb.isChecked()
                        && push_switch_cb.isChecked()){
                    push_switch_cb.setChecked(false);
                }
                break;
            case R.id.push_switch_cb:
                // Unchecking push-off leaves sound and vibrate as they are.
                if(push_switch_cb.isChecked()){
                    push_sound_cb.setChecked(false);
                    push_vibe_cb.setChecked(false);
                }
                break;
        }
    }
}

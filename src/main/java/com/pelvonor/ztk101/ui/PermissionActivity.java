/*
 * Gates first use of the app behind four agreement checkboxes and a set of runtime permissions.
 * The agreement labels open their texts in CommonWebActivity. The confirm button checks the boxes,
 * then either records the agreement and opens MainActivity or requests the missing permissions. A
 * granted permission result replays the confirm click so the same checks run again.
 */
package com.pelvonor.ztk101.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.util.ClickFilter;
import com.aldemex.frame.base.PreferenceUtil;
import com.aldemex.frame.base.permission.EasyPermissions;

import java.util.List;

public class PermissionActivity extends BaseAct {

    @BindView(R.id.confirm_btn)
    View confirmBtn;
    /**
     * Order matters: onClick walks this list by index and stops at the first unchecked box.
     */
    @BindViews({R.id.usage_agree_cb, R.id.location_agree_cb, R.id.privacy_agree_cb, R.id.collection_agree_cb})
    List<CheckBox> checkBoxList;

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_permission;
    }

    @Override
    protected void viewLoadFinished() {
    }

    @OnClick({R.id.usage_agree_tv, R.id.location_agree_tv, R.id.privacy_agree_tv, R.id.collection_agree_tv,
            R.id.confirm_btn})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.usage_agree_tv:
                bundle.putString("title", "이용약관");
                bundle.putString("url", "https://chat.partner-site.example/webview/information.php?view=guide&version=224");
                openAct(CommonWebActivity.class, bundle);
                break;
            case R.id.location_agree_tv:
                bundle.putString("title", "위치기반서비스 이용약관");
                bundle.putString("url", "https://chat.partner-site.example/webview/information.php?view=location&version=224");
                openAct(CommonWebActivity.class, bundle);
                break;
            case R.id.privacy_agree_tv:
                bundle.putString("title", "개인정보처리방침");
                bundle.putString("url", "https://chat.partner-site.example/webview/information.php?view=privacy&version=224");
                openAct(CommonWebActivity.class, bundle);
                break;
            case R.id.collection_agree_tv:
                bundle.putString("title", "개인정보수집이용");
                bundle.putString("url", "https://chat.partner-site.example/webview/information.php?view=collection&version=224");
                openAct(CommonWebActivity.class, bundle);
                break;
            case R.id.confirm_btn:
                // With all four boxes checked the loop falls through; any unchecked one shows a
                // toast and returns before permissions are looked at.
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (!checkBoxList.get(i).isChecked()) {
                        String message = "";
                        // Every index from 0 to 3 gets the same message, so which box is unchecked
                        // does not change the text.
                        switch (i) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                message = "개인정보 수집이용에 동의하셔야 이용이 가능합니다.";
                                break;
                        }
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The permission field has an initializer, so it is filled when the activity is
                // constructed, before any click arrives, even though it is declared below.
                if (EasyPermissions.hasPermissions(this, permission)) {


                    PreferenceUtil p = PreferenceUtil.getInstance(getApplicationContext());
                    // Stored as true only after both the boxes and all permissions pass.
                    p.setValue("isAgree", true);
                    openAct(MainActivity.class);
                    // Finishing removes this screen from the back stack, so back from MainActivity
                    // does not return here.
                    finish();
                } else {
                    // Request code 11 comes back in onRequestPermissionsResult, which hands it to
                    // EasyPermissions.
                    EasyPermissions.requestPermissions(this, "권한을 수락해야만 앱을 사용할수 있습니다.", 11, permission);
                }

                break;
        }
    }

    String[] permission = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.READ_PHONE_STATE",
            "android.permission.CAMERA"
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is passed to EasyPermissions along with callbacks for the granted and denied
        // outcomes.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, new EasyPermissions.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                // Replaying the click reruns the confirm branch, so the boxes are checked again
                // before isAgree is saved and MainActivity opens.
                confirmBtn.performClick();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> perms) {
                // If a denied permission is reported as permanently denied the screen closes;
                // otherwise a toast asks again and the user can press confirm once more.
                if (EasyPermissions.somePermissionPermanentlyDenied(PermissionActivity.this, perms)) {
                    finish();
                } else {
                    Toast.makeText(PermissionActivity.this, "권한을 수락해야만 앱을 사용할수 있습니다.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {

            }
        });
    }

    ClickFilter clickFilter = new ClickFilter();

    @Override
    public void onBackPressed() {
        // Back only leaves when clickFilter.isClicked(0) returns true; otherwise the exitapp
        // string is shown as a toast.
        if (clickFilter.isClicked(0)) super.onBackPressed();
        else {
            Toast.makeText(this, getString(R.string.exitapp), Toast.LENGTH_SHORT).show();
        }
    }
}

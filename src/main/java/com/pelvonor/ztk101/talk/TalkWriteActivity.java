/*
 * Lets the user write a talk post with optional text and one photo, then send it through
 * ApiTalkWrite. The photo field holds the local path of the current attachment; only
 * onActivityResult sets it, and submit sends it as it stands, possibly null. A photo comes either
 * from the gallery (request 1000) or from the camera (request 1001). The camera path has two
 * steps: fromTake reserves an empty file and stores its path in takePhotoUrl before launching the
 * camera. The result handler then writes the returned bitmap into that file and asks the media
 * scanner to index it.
 */
package com.pelvonor.ztk101.talk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonor.ztk101.R;
import com.pelvonor.ztk101.api.ApiTalkWrite;
import com.pelvonor.ztk101.base.BaseAct;
import com.pelvonor.ztk101.util.FielUtil;
import com.aldemex.frame.net.extend.imp.OnCallBackListener;
import com.aldemex.frame.net.request.base.RequestAbstract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TalkWriteActivity extends BaseAct {

    @BindView(R.id.content_et)
    EditText content_et;

    @BindView(R.id.attach_photo_tv)
    TextView attach_photo_tv;

    @Override
    protected int setContentLayoutResID() {
        return R.layout.activity_talk_write;
    }

    @Override
    protected void viewLoadFinished() {

    }

    /**
     * Path of the attached image; null until a gallery pick or camera capture succeeds, and
     * replaced by each later success.
     */
    private String photo;

    @OnClick(R.id.submit_btn)
    public void clickSubmit(){
        // Only length is checked, so text made of spaces passes.
        if(TextUtils.isEmpty(content_et.getText().toString())){
            Toast.makeText(this, "내용을 입력해주세요.", Toast.LENGTH_SHORT).show();
        }else{
            // photo is passed as is; with nothing attached it is null.
            ApiTalkWrite apiTalkWrite = new ApiTalkWrite(this, content_et.getText().toString(), photo);
            apiTalkWrite.postRequest(this, new OnCallBackListener<ApiTalkWrite>() {
                @Override
                public void showloadingUI(RequestAbstract<String, ? extends RequestAbstract> requestAbstract) {
                    showMessageLoading("등록중입니다.");
                }

                @Override
                public void cancleloadingUI() {
                    cancleMessageLoading();
                }

                @Override
                public void onResponse(ApiTalkWrite rspData) {
                    // The screen closes only when the response carries a non-empty result, which
                    // is shown as a toast; otherwise the typed text stays on screen.
                    if(!TextUtils.isEmpty(rspData.result)){
                        Toast.makeText(TalkWriteActivity.this, rspData.result, Toast.LENGTH_SHORT).show();

                        // RESULT_OK tells the screen that started this one for a result that the
                        // post went through.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onErrorResponse(ApiTalkWrite rspData) {

                }
            });
        }
    }

    @OnClick(R.id.attach_gallery_btn)
    public void fromGalary(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 1000 routes the pick to the gallery branch of onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @OnClick(R.id.attach_camera_btn)
    public void fromTake(){
        // If no app can handle image capture, resolveActivity returns null and the tap does
        // nothing.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The path must be stored before launching, because the capture intent carries no
                // output location and onActivityResult writes the picture into this file itself.
                takePhotoUrl = photoFile.getAbsolutePath();

                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Creates an empty, uniquely named file in the app's external Pictures folder. createTempFile
     * adds random digits between prefix and suffix, giving a name of the form
     * JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Path of the file reserved by fromTake, read back by the 1001 branch and galleryAddPic.
     */
    String takePhotoUrl;

    /**
     * Broadcasts the saved file's URI to the media scanner so gallery apps can list the captured
     * photo.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(takePhotoUrl);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Writes bitmap as a JPEG at quality 100 to strFilePath, replacing the empty file fromTake
     * created. Any failure, including compress returning false, is rethrown as a RuntimeException.
     */
    private void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

        File fileCacheItem = new File(strFilePath);
        OutputStream out = null;

        try
        {
            // The file usually exists already from createTempFile; createNewFile then returns
            // false and FileOutputStream truncates it anyway.
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("could not write " + strFilePath);
            }
        }
        catch (Exception e)
        {
            // The caller shows the error and attaches nothing.
            throw new RuntimeException(e);
        }
        finally
        {
            // Closing in finally frees the stream even when compress fails; a failure to close is
            // only logged.
            try
            {
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery branch needs RESULT_OK; a cancelled pick leaves any earlier attachment
        // unchanged.
        if(requestCode == 1000 && Activity.RESULT_OK == resultCode){
            try{
                String path = null;

                if (data.getData() != null) {
                    Uri uri = data.getData();

                    // FielUtil turns the content URI into a file path; a null or empty result is
                    // handled as a failure below.
                    path = FielUtil.getPathFromUri(this, uri);
                }

                // Covers both a result with no URI and a URI that could not be resolved to a path.
                if(TextUtils.isEmpty(path)){
                    Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
                }else{
                    photo = path;

                    attach_photo_tv.setText("사진첨부: 첨부됨");
                }
            }catch(Throwable e){
                e.printStackTrace();

                Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다." , Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 1001 && Activity.RESULT_OK == resultCode) {
            // Picture has been taken successfully.
            try {
                // The capture result carries its bitmap in the extras under "data"; missing extras
                // throw here and end in the error toast.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                SaveBitmapToFileCache(bitmap, takePhotoUrl);
                // photo changes only after the file was written, so a failed save keeps the
                // previous attachment.
                photo = takePhotoUrl;

                attach_photo_tv.setText("사진첨부: 첨부됨");

                galleryAddPic();
            } catch (Exception e) {
                // This branch catches the RuntimeException from SaveBitmapToFileCache and
                // null-pointer failures; it logs them and shows the error toast.
                e.printStackTrace();
                Toast.makeText(this, "이미지를 불러오는 중 오류가 발생하였습니다.", Toast.LENGTH_SHORT).show();
            } catch (Throwable e) {
                // Errors that are not Exceptions are only logged, with no toast.
                e.printStackTrace();
            }
        }
    }


}

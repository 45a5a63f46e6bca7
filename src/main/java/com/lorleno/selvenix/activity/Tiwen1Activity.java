/*
 * Lets the user pick or shoot a photo, choose a grade and a subject, and post them as a question.
 * Grade and subject selector callbacks write two int codes. The image chooser callback stores the
 * original and thumbnail paths and shows the preview. On submit, SubPhotoAsyncTask uploads the
 * thumbnail in the background, and its result URL is passed to CreatQuestion, which posts the
 * question and closes the activity on success. Picker state and chosen paths go through the
 * saved-instance bundle, so an activity recreated while the camera or gallery is open can still
 * take the result.
 */
package com.lorleno.selvenix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseActivity;
import com.google.gson.Gson;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.bean.UpPhotoBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.mobile.component.PrdshaixuanCell;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Random;

/**
 * Acts as the click handler named by the injected views and as the listener that
 * ImageChooserManager calls back with the chosen image.
 */
public class Tiwen1Activity extends BaseActivity implements View.OnClickListener , ImageChooserListener {


    /**
     * Held for toasts and Picasso, including inside HTTP and AsyncTask callbacks that run after
     * onCreate.
     */
    private Context mcontext;

    /**
     * Tapping this starts the permission check and then the picker dialog; loadImage hides it once
     * an image is shown.
     */
    @ZyInjector(id = R.id.lt_photo,click = "onClick")
    private LinearLayout lt_photo;
    @ZyInjector(id = R.id.lt2)
    private LinearLayout lt2;
    @ZyInjector(id = R.id.rt_tiwen)
    private RelativeLayout rt_tiwen;

    /**
     * Submit button; its click is handled in the bn_tiwen branch of onClick.
     */
    @ZyInjector(id = R.id.bn_tiwen,click = "onClick")
    private Button  bn_tiwen;

    @ZyInjector(id = R.id.iv_photo2,click ="onClick")
    private ImageView iv_photo2;

    //存储随机问题的文字
    String [] tiwenStr={"达人帮帮忙哦，这道题怎么做",
            "求助小伙伴，这个题的解法",
           "大神来解决一下吧", "这个题真的不会哦"};

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int STORAGE_AND_CAMERA_PERMISSIONS = 3;

    /**
     * -1 means nothing chosen; both onClick and CreatQuestion refuse to submit while either code
     * is below zero.
     */
    private int  edu_grade_type_int = -1;  //年级类型，默认-1,
    private int  subject_type_int = -1;    //学科类型，默认-1

    private PrdshaixuanCell gradeCell;
    private PrdshaixuanCell subjectCell;


    /**
     * Created anew for every pick or capture; if it is null when a result arrives,
     * onActivityResult rebuilds it from chooserType and filePath.
     */
    private ImageChooserManager imageChooserManager;
    /**
     * chooserType and filePath are written to the saved-instance bundle, so a recreated activity
     * can rebuild the chooser manager.
     */
    private int          chooserType;
    private String       filePath;
    /**
     * Set once an image has been delivered; after a restore it decides whether the preview is
     * drawn again.
     */
    private boolean      isActivityResultOver = false;

    /**
     * An empty string means no photo yet, and onClick then skips the upload entirely.
     */
    private String originalFilePath = "";
    /**
     * The thumbnail is the file that SubPhotoAsyncTask actually uploads.
     */
    private String thumbnailFilePath = "";

    /**
     * Read once in onCreate and used only to size the Picasso preview.
     */
    private int screeenwidth;    //屏幕宽度
    private int screeenheight;   //屏幕高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiwen1);

        setTitle("我要提问");
        mcontext=Tiwen1Activity.this;
        gradeCell=(PrdshaixuanCell)findViewById(R.id.selecetcell1);
        subjectCell=(PrdshaixuanCell)findViewById(R.id.selecetcell2);
        subjectCell.setSecondRowVisible(false);

        // setTvText takes eight labels; empty strings fill the unused slots.
        gradeCell.setTvText("小学","初一","初二","初三","高一","高二","高三","");
        subjectCell.setTvText("语文","英语","数学","","","","","");

        gradeCell.setSelectIterfice(new PrdshaixuanCell.SelectChangeInterface() {
            @Override
            public void SelectSXItem(int selectNum, View selectview) {

                // Maps the selection number to the grade code sent to the server, for example 2
                // gives 21 and 7 gives 33. Any other number sets -1 again, which blocks
                // submission.
                switch(selectNum)
                {
                    case  1:
                        edu_grade_type_int=10;
                        break;
                    case  2:
                        edu_grade_type_int=21;
                        break;
                    case  3:
                        edu_grade_type_int=22;
                        break;
                    case  4:
                        edu_grade_type_int=23;
                        break;
                    case  5:
                        edu_grade_type_int=31;
                        break;
                    case  6:
                        edu_grade_type_int=32;
                        break;
                    case  7:
                        edu_grade_type_int=33;
                        break;

                    default:
                        edu_grade_type_int=-1;
                        break;

                }

            }
        });

        subjectCell.setSelectIterfice(new PrdshaixuanCell.SelectChangeInterface() {
            @Override
            public void SelectSXItem(int selectNum, View selectview) {

                // Selection 1, 2 and 3 give 10, 20 and 30; anything else sets -1 again, so the
                // toast asking for a subject comes back.
                switch(selectNum)
                {
                    case  1:
                        subject_type_int=10;
                        break;
                    case  2:
                        subject_type_int=20;
                        break;
                    case  3:
                        subject_type_int=30;
                        break;
                    default:
                        subject_type_int =-1;
                        break;

                }

            }
        });

        WindowManager wm=getWindowManager();
        screeenwidth=wm.getDefaultDisplay().getWidth();
        screeenheight=wm.getDefaultDisplay().getHeight();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session matches the
        // visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.lt_photo:
                checkForOpenOrGet();
                break;

            // Grade is checked before subject, so only the first missing choice is reported. With
            // both set but no photo, the click does nothing and shows no message.
            case R.id.bn_tiwen:
                if(edu_grade_type_int<0)
                    Toast.makeText(mcontext,"请选择年级",Toast.LENGTH_SHORT).show();
                else if(subject_type_int<0)
                    Toast.makeText(mcontext,"请选择科目",Toast.LENGTH_SHORT).show();
                else
                {
                    if(!originalFilePath.equals(""))
                    {
                        // The task uploads the photo, then calls CreatQuestion with the returned
                        // URL, which checks grade and subject a second time.
                        new SubPhotoAsyncTask(originalFilePath).execute(0);
                    }
                }

                break;

            default:break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for the two chooser request codes are passed on; a cancelled
        // pick leaves the current preview and paths unchanged.
        if (resultCode == RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {

            // The manager is gone if the activity was recreated while the camera or gallery was
            // open. It is rebuilt from the restored chooserType and filePath.
            if (imageChooserManager == null) {
                reinitializeImageChooser();
            }

            imageChooserManager.submit(requestCode, data);

        }
    }

    private void selectImage() {
        final CharSequence[] items = { "拍照", "从相册里选择", "取消" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加照片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Dispatch compares label text, so a label changed in items must also be changed
                // here.
                if (items[item].equals("拍照")) {
                    takePicture();
                } else if (items[item].equals("从相册里选择")) {
                    chooseImage();
                } else if (items[item].equals("取消")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void checkForOpenOrGet(){
        // The dialog opens only when all three permissions are already held; otherwise the system
        // prompt is shown and the result comes back through onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(mcontext,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mcontext,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mcontext,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        {
            selectImage();
        }
        else {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_AND_CAMERA_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Checks the request code and the first grant result, which is CAMERA in the order
        // requested, before opening the picker; otherwise nothing happens until the user taps
        // again.
        if (requestCode == STORAGE_AND_CAMERA_PERMISSIONS
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectImage();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Field writes and view updates are posted to the UI thread so loadImage touches the views
        // there.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Set even when the image is null, so a later restore calls loadImage with
                // whatever path is stored.
                isActivityResultOver = true;
                if (image != null) {
                    Log.i("11111111111","--------------------------------------");
                    originalFilePath = image.getFilePathOriginal();
                    thumbnailFilePath=image.getFileThumbnail();

                    loadImage(iv_photo2, originalFilePath);
                } else {
                    Log.i("dsss", "Chosen Image: Is null");
                }
            }
        });

    }
    private void reinitializeImageChooser() {
        // Uses the saved chooser type and hands the earlier path back through reinitialize, so the
        // manager can resolve a result started before recreation, such as a pending camera
        // capture.
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }
    private void loadImage(ImageView iv, final String path) {
        // Swaps the layout from the add-photo entry to the preview and submit area; lt_photo stays
        // gone after the first image.
        lt2.setVisibility(View.VISIBLE);
        lt_photo.setVisibility(View.GONE);
        rt_tiwen.setVisibility(View.VISIBLE);

        // Width is the screen width and height is width/height*width, for example 1080 by 1920
        // gives 1080/1920*1080 = 607.5, cast to 607; centerInside keeps the aspect ratio within
        // that box.
        Picasso.with(mcontext).load(Uri.fromFile(new File(path)))
                .resize(screeenwidth,(int)((double)screeenwidth/(double)screeenheight*screeenwidth))
                .centerInside().into(iv, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                Log.i("loadImage", "Picasso Success Loading Thumbnail - " + path);
            }

            @Override
            public void onError() {
                Log.i("loadImage", "Picasso Error Loading Thumbnail Small - " + path);
            }

        });
    }
    /**
     * Sends a multipart POST with user_id from shared preferences, fixed file_type and target, the
     * file name, and the file itself as a part named after that file name. Both callbacks only log
     * and show a toast.
     */
    private void uploadImage(final String path){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id",SharePreferenceUtil.getSharedStringData(this.getApplicationContext(),"userid"));
        params.addBodyParameter("file_type","face");
        params.addBodyParameter("target","local");

        // The file name is the last path segment, for example "/sdcard/DCIM/a.jpg" gives "a.jpg".
        // A path of just a separator splits into zero parts and takes the else branch.
        String[] names=path.split(File.separator);
        if(names.length>0)
        {

            String file_name=names[names.length-1];
            params.addBodyParameter("file_name",file_name);
            params.addBodyParameter(file_name, new File( path));

            HttpUtils h = new HttpUtils();
            h.send(HttpRequest.HttpMethod.POST, "http://203.0.113.20:81/upload.aspx?", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("uploadImage-----onSuccess-----------", responseInfo.result);
                    Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("uploadImage---------onFailure-------",s);

                    Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
            Toast.makeText(mcontext,"获取图片名称错误",Toast.LENGTH_SHORT).show();

    }
    /**
     * Records the gallery chooser type and keeps the path returned by choose() so
     * reinitializeImageChooser can rebuild the manager later. Exceptions are only printed, and the
     * user sees no dialog.
     */
    private void chooseImage() {
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, true);

        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as chooseImage but for the camera. The filePath kept here is what a recreated manager
     * needs to find the captured photo.
     */
    private void takePicture() {
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, true);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onRestoreInstanceState.
        outState.putBoolean("activity_result_over",isActivityResultOver);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        outState.putString("origpath1",originalFilePath);
        outState.putString("thumbpath1",thumbnailFilePath);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("chooser_type")) {
                chooserType = savedInstanceState.getInt("chooser_type");
            }
            if (savedInstanceState.containsKey("media_path")) {
                filePath = savedInstanceState.getString("media_path");
            }
            // Both paths are restored only inside this check; the save writes all keys together,
            // so they appear together.
            if (savedInstanceState.containsKey("activity_result_over")) {
                isActivityResultOver = savedInstanceState.getBoolean("activity_result_over");
                originalFilePath=savedInstanceState.getString("origpath1");
                thumbnailFilePath=savedInstanceState.getString("thumbpath1");

            }
        }
        // Draws the preview again and restores the preview layout for an image chosen before
        // recreation.
        if (isActivityResultOver) {
            loadImage(iv_photo2,originalFilePath);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Checks grade and subject again because it is public, then reads credentials and posts the
     * question with picurl as its picture.
     */
    public void  CreatQuestion(String picurl)
    {
        if(edu_grade_type_int<0)
            Toast.makeText(mcontext,"请选择年级",Toast.LENGTH_SHORT).show();
        else if(subject_type_int<0)
            Toast.makeText(mcontext,"请选择学科",Toast.LENGTH_SHORT).show();
        else {

            Log.e("CreatAnser----------",edu_grade_type_int+"---"+subject_type_int);

            String userid = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid");
            String accesskey = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "accesskey");
            // A missing or empty user id or access key opens LoginActivity instead; nothing is
            // posted and no progress is shown.
            if (accesskey == null || "".equals(accesskey) || userid == null
                    || "".equals(userid)) {
                baseStartActivity(this, LoginActivity.class);
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("creator_id", userid);
                params.addBodyParameter("accesskey", accesskey);
                params.addBodyParameter("edu_grade_type", "" + edu_grade_type_int);
                params.addBodyParameter("subject_type", "" + subject_type_int);

                // nextInt(4) returns 0 to 3, so one of the four stock sentences in tiwenStr
                // becomes the question text.
                Random rd = new Random();
                params.addBodyParameter("words", tiwenStr[rd.nextInt(tiwenStr.length)]);

                params.addBodyParameter("pictureurl", picurl);
                params.addBodyParameter("soundurl", "");
                params.addBodyParameter("price", "0");

                // Dismissed in both callbacks below, so the dialog never stays open after the
                // request ends.
                showProgress();
                String api_host = SharePreferenceUtil.getSharedStringData(
                        getApplicationContext(), "api_host");
                // A host stored in preferences takes precedence; the built-in host is used only
                // when none is saved.
                if (api_host == null || "".equals(api_host))
                    api_host = "http://203.0.113.10:100/";

                HttpUtils h = new HttpUtils();

                h.send(HttpRequest.HttpMethod.POST, api_host + "issue/create?",
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException exception, String msg) {
                                dismissProgress();
                                Log.e("CreatAnser", msg);
                                Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.v("CreatAnser", responseInfo.result);
                                dismissProgress();
                                try {
                                    BaseBean bean = new Gson().fromJson(responseInfo.result,
                                            BaseBean.class);
                                    // On an accepted code the activity finishes; on any other code
                                    // the server's message is shown and the user can retry. A
                                    // parse exception is only printed.
                                    if (UrlUtil.checkerrorCode(bean.getCode())) {

                                        Toast.makeText(mcontext, getString(R.string.code_sucess),
                                                Toast.LENGTH_SHORT).show();
                                      finish();

                                    } else {

                                        Toast.makeText(mcontext,
                                                bean.getMessage(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        }
    }

    /**
     * Inner class so it can reach the activity's progress dialog, preferences, thumbnail path and
     * CreatQuestion. Each click creates and runs a new instance.
     */
    public class SubPhotoAsyncTask extends AsyncTask<Integer,Integer,String>
    {
        private String path;

        public SubPhotoAsyncTask(String photopath)
        {
            path=photopath;
            // The constructor runs on the clicking UI thread, so the progress dialog shows before
            // the background upload starts. It is dismissed in onPostExecute.
            showProgress();
        }

        @Override
        protected String doInBackground(Integer... params) {
            // The file name comes from the constructor path; "test.jpg" is used when that path
            // splits into no parts.
            String[] names=path.split(File.separator);
            String file_name="test.jpg";
            if(names.length>0)
                file_name=names[names.length-1];

            String userId = SharePreferenceUtil.getSharedStringData(
                    getApplicationContext(), "userid");

            // A template saved in preferences takes precedence over the built-in one; either one
            // must contain the three bracketed placeholders.
            String file_upload_url=SharePreferenceUtil.getSharedStringData(
                    getApplicationContext(), "file_upload");
            if(file_upload_url==null||"".equals(file_upload_url))
            {
                file_upload_url="http://203.0.113.10:81/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&";
            }

            // For example, user 42 with "a.jpg" fills the template to
            // "...user_id=42&file_type=issue&file_name=a.jpg&".
            file_upload_url=file_upload_url.replace("[user_id]",userId);
            file_upload_url=file_upload_url.replace("[file_type]","issue");
            file_upload_url=file_upload_url.replace("[file_name]",file_name);

            // Uploads the thumbnail file's content under the name taken from the original path.
            // The returned string is handed to onPostExecute on the UI thread.
            return UrlUtil.uploadFile(thumbnailFilePath,file_upload_url);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress();
            // Gson returns null for a null result string, which is reported with the network error
            // toast.
            UpPhotoBean bean =new Gson().fromJson(result,UpPhotoBean.class);
            if (bean == null) {
                Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
            } else if (UrlUtil.checkerrorCode(bean.getCode())) {
                CreatQuestion(bean.getResult().getHost()+bean.getResult().getKey());
              }
            else
            {
                Toast.makeText(mcontext, bean.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}

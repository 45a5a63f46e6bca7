/*
 * Shows one question and its answers in a pull-to-refresh list, and lets the user reply with a
 * photo or adopt an answer. The question passed in the intent is copied into an answer-shaped row
 * that sits first in the list, and getAnserlist pages answers in after it from the server. A photo
 * reply runs in order: takePicture opens the camera through ImageChooserManager, and the result
 * comes back through onActivityResult and onImageChosen. A dialog then collects text,
 * SubPhotoAsyncTask uploads the file, and on success CreatAnser posts the reply with the returned
 * picture URL. Adopting an answer flows from the adapter's cainaclick to CainaAnser, while the
 * chooser's state survives recreation through the save and restore callbacks.
 */
package com.lorleno.selvenix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorleno.selvenix.adapter.MytwenDetailAdapter;
import com.lorleno.selvenix.bean.AnserListBean;
import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.bean.TiwenListBean;
import com.lorleno.selvenix.bean.UpPhotoBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sizhiyuan.mobileshop.ui.XListView;
import com.sizhiyuan.zydroid.util.ZyInjector;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Acts as its own click listener for the camera icon and overlay close button, as the
 * ImageChooserListener for camera results, and as the adapter's OnImageClick for image taps and
 * adoption.
 */
public class MytwenDetailActivity extends BaseActivity implements View.OnClickListener,ImageChooserListener,MytwenDetailAdapter.OnImageClick{
    @ZyInjector(id=R.id.aty_prd_list)
    private XListView aty_list;
    private MytwenDetailAdapter adapter;
    private TiwenListBean.ItemTiwen questInfo;
    /**
     * The question row comes first, then the answers; the same list object is held by the adapter,
     * so every change here needs notifyDataSetChanged to show.
     */
    private List<AnserListBean.AnserInfo> mList=new ArrayList<AnserListBean.AnserInfo>();
    /**
     * Kept so that each page-1 reload can put the question back at the top after clearing the
     * list.
     */
    private AnserListBean.AnserInfo as_questInfo;
    /**
     * One-based page index: load-more increments it before the request and refresh resets it to 1;
     * pageSize goes out as page_size.
     */
    private int page=1;
    private int pageSize=10;
    @ZyInjector(id=R.id.lt_pv, click="onClick")
    private LinearLayout lt_pv;
    @ZyInjector(id=R.id.iv_photoview, click="onClick")
    private PhotoView photoView;
    @ZyInjector(id=R.id.ivPopUp, click="onClick")
    private ImageView ivPopUp;
    private ImageLoader imageLoader;
    @ZyInjector(id=R.id.bn_close, click="onClick")
    private Button bn_close;
    /**
     * Read from the intent extra "type"; only 0 triggers the first fetch in onCreate, any other
     * value waits for a pull.
     */
    private int anserType=0;//0: load the answer list on start
    /**
     * Filled when Send is tapped and read later by CreatAnser, after the upload has finished.
     */
    private String replyWords="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twendetail);
        setTitle("提问详情");
        adapter=new MytwenDetailAdapter(this, mList);
        aty_list.setAdapter(adapter);
        adapter.setImageclickLsner(this);
        anserType=getIntent().getIntExtra("type", 0);
        // Only with this extra is the question row built; getAnserlist and CreatAnser read
        // questInfo's ids.
        if (getIntent().hasExtra("questInfo")) {
            questInfo=(TiwenListBean.ItemTiwen) getIntent().getSerializableExtra("questInfo");
            Log.e("----------", "questInfollllllllllllll");
            // A non-null, non-empty adopted reply id means the question already has an adopted
            // answer, and the adapter is told before any rows are drawn.
            if (questInfo.getAdopt_reply_id()!=null&&!"".equals(questInfo.getAdopt_reply_id())) {
                adapter.setHaveadopte(true);
            }
            // Copies the question's fields into an AnserInfo so the adapter can draw it with the
            // same row type as the answers.
            as_questInfo=new AnserListBean.AnserInfo();
            as_questInfo.setIssue_id(questInfo.getIssue_id());
            as_questInfo.setPictureurl(questInfo.getPictureurl());
            as_questInfo.setWords(questInfo.getWords());
            as_questInfo.setCreation_time(questInfo.getCreation_time());
            as_questInfo.setEdu_grade_type(questInfo.getEdu_grade_type());
            as_questInfo.setSubject_type(questInfo.getSubject_type());
            as_questInfo.setCreator_name(questInfo.getCreator_name());
            mList.add(as_questInfo);
            adapter.notifyDataSetChanged();
        }
        WindowManager wm = this.getWindowManager();
        // Screen size captured here is used by loadImage to size the preview in the reply dialog.
        screeenwidth = wm.getDefaultDisplay().getWidth();
        screeenheight= wm.getDefaultDisplay().getHeight();
        imageLoader=ImageLoader.getInstance();
        aty_list.setPullLoadEnable(true);
        aty_list.setPullRefreshEnable(true);
        aty_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, whose success handler rebuilds the list from the
                // question row.
                page=1;
                getAnserlist();
            }

            @Override
            public void onLoadMore() {
                page++;
                getAnserlist();

            }
        });
        aty_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Starts the first load only for type 0.
        if (anserType==0) {
            getAnserlist();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful pick or capture results are passed on; a cancelled camera falls through
        // and nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {

                // The activity may have been recreated while the camera was open, leaving the
                // manager null; it is rebuilt from the saved chooserType and filePath before
                // submitting.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, data);
            }

        }

    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera icon starts a capture; the close button hides the full-screen photo
            // overlay that imageclick opens.
            case R.id.ivPopUp:
                takePicture();
                Log.e("---------------", "+++++++++++++++++");
                break;
            case R.id.bn_close:
                lt_pv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    @Override
    public void onError(String reason) {

    }

    private boolean isActivityResultOver = false;
    private String originalFilePath = "";
    private String thumbnailFilePath = "";
    @Override
    public void onImageChosen(final ChosenImage image) {
        // Wrapped in runOnUiThread so the state changes and the dialog happen on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Saved in onSaveInstanceState together with the two paths below.
                isActivityResultOver = true;
                if (image != null) {
                    Log.i("11111111111", "--------------------------------------");
                    originalFilePath = image.getFilePathOriginal();
                    thumbnailFilePath = image.getFileThumbnail();

                    showPhotoReplyDialog(originalFilePath);
                } else {
                    Log.i("dsss", "Chosen Image: Is null");
                }
            }

        });
    }
    /**
     * Resizes to screen width by width divided by height times width, then centerInside keeps the
     * aspect ratio; on 1080x1920 that is 1080 by 1080/1920*1080 = 607.5, cast to 607. The
     * callbacks only log.
     */
    private void loadImage(ImageView iv,final String path) {

        Picasso.with(mcontext).load(Uri.fromFile(new File(path))).resize(screeenwidth,(int)((double)screeenwidth/(double)screeenheight*(double)screeenwidth)).centerInside().into(iv, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {
                Log.i("loadImage", "Picasso " + "Success Loading Thumbnail - " + path);

            }

            @Override
            public void onError() {
                Log.i("loadImage", "Picasso " + "Error Loading Thumbnail Small - " + path);

            }
        });

    }
    /**
     * Builds a fresh capture manager each time; choose returns the output path, kept in filePath
     * so a recreated activity can reinitialize. Any exception is printed and no capture starts.
     */
    private void takePicture(){
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE,true);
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
     * The manager, its output path and the chooser type are the state needed to finish a capture
     * across recreation.
     */
    private ImageChooserManager imageChooserManager;
    private String filePath;
    private int chooserType;
    private int screeenwidth;
    private int screeenheight;
    /**
     * Same flow as takePicture but for picking from the gallery.
     */
    private void chooseImage() {
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE,
                true);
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

        // These keys are read back in onRestoreInstanceState under the same names.
        outState.putBoolean("activity_result_over", isActivityResultOver);
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);

        outState.putString("origpath1", originalFilePath);
        outState.putString("thumbpath1", thumbnailFilePath);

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

            // Both paths are read only when this key is present, which is always the case because
            // onSaveInstanceState writes all five keys together.
            if (savedInstanceState.containsKey("activity_result_over")) {
                isActivityResultOver = savedInstanceState.getBoolean("activity_result_over");
                originalFilePath = savedInstanceState.getString("origpath1");
                thumbnailFilePath = savedInstanceState.getString("thumbpath1");

            }
        }
        if (isActivityResultOver) {
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void reinitializeImageChooser() {
        // Recreates the manager with the saved type and output path so it can process a result
        // started by an earlier instance of the activity.
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }
    /**
     * Inflates a layout with a preview, a text box and Cancel/Send buttons for the chosen photo.
     */
    void showPhotoReplyDialog(final String path){
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mcontext).inflate(
                R.layout.dialog_bindcard, null);
        final Dialog dialog = new AlertDialog.Builder(mcontext).create();
        // Shown before setContentView so the custom layout replaces the content AlertDialog
        // installs when it is shown.
        dialog.show();

        //将布局设置给Dialog
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        // Clearing these flags lets the EditText take focus and raises the soft keyboard in an
        // AlertDialog without its own input views.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final	ImageView  iv_photo=(ImageView) layout.findViewById(R.id.iv_photo);
        final	Button	   btn_cancel=(Button) layout.findViewById(R.id.btn_cancel);
        final	Button	   btn_send=(Button) layout.findViewById(R.id.btn_send);
        final	EditText   et_msg=(EditText) layout.findViewById(R.id.et_msg);
        loadImage(iv_photo,path);
        // Cancel only closes the dialog; nothing is uploaded and the picture paths stay as they
        // are.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Words are captured before the task starts; the task's constructor shows the
                // progress indicator, then the dialog closes.
                replyWords=et_msg.getText().toString().trim();
                new SubPhotoAsyncTask(path).execute(0);
                dialog.dismiss();
            }
        });
    }
    /**
     * Posts issue_id, page_index and page_size to reply/list, falling back to a built-in host when
     * the api_host preference is missing or empty. Both outcomes dismiss the progress indicator
     * and stop the list's refresh and load-more indicators.
     */
    public void getAnserlist(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("issue_id", ""+questInfo.getIssue_id());
        params.addBodyParameter("page_index", ""+page);
        params.addBodyParameter("page_size", ""+pageSize);
        String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(),
                "api_host");
        if (api_host == null || "".equals(api_host)) {
            api_host = "http://203.0.113.1:100/";
        }
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, api_host + "reply/list?",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        dismissProgress();
                        aty_list.stopLoadMore();
                        aty_list.stopRefresh();
                        Toast.makeText(mcontext, "无法连接到服务器",
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgress();
                        aty_list.stopLoadMore();
                        aty_list.stopRefresh();
                        try {
                            AnserListBean bean=new Gson().fromJson(responseInfo.result,AnserListBean.class);
                            // On page 1 the list is reset to the question row even when the result
                            // code is then rejected, so a failed refresh leaves only the question.
                            if (1==page) {
                                mList.clear();
                                mList.add(as_questInfo);
                            }
                            // Answers are appended only when UrlUtil.checkerrorCode accepts the
                            // code; otherwise the server message is shown as a toast.
                            if (UrlUtil.checkerrorCode(bean.getCode())) {
                                mList.addAll(bean.getResult().getLists());
                                adapter.notifyDataSetChanged();
                                Log.e("getjyzhanList---------", responseInfo.result);
                            } else {
                                Toast.makeText(mcontext, bean.getMessage(), Toast.LENGTH_SHORT)
                                        .show();

                            }
                        } catch (Exception e) {
                            // Parse errors or a missing result object are printed and the list is
                            // left as it was.
                            e.printStackTrace();
                        }


                    }

                });
    }
    /**
     * Posts a reply with the words from the dialog, the uploaded picture URL, an empty sound URL,
     * the stored accesskey, and the question's creator_id and issue_id. Success only shows a
     * toast; the list is not reloaded here, so a pull refresh shows the new reply.
     */
    public void CreatAnser(String picurl){
        RequestParams params = new RequestParams();
        params.addBodyParameter("creator_id",""+questInfo.getCreator_id());
        params.addBodyParameter("words", replyWords);
        params.addBodyParameter("pictureurl", picurl);
        params.addBodyParameter("soundurl", "");
        params.addBodyParameter("accesskey",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "accesskey"));
        params.addBodyParameter("issue_id",""+questInfo.getIssue_id());
        showProgress();
        String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(),
                "api_host");
        if (api_host == null || "".equals(api_host)) {
            api_host = "http://203.0.113.1:100/";
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, api_host + "reply/create?",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        dismissProgress();
                        Log.e("CreatAnser", msg );
                        Toast.makeText(mcontext, getString(R.string.network_erro),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.v("CreatAnser", responseInfo.result );
                        dismissProgress();
                        try {
                            BaseBean base=new Gson().fromJson(responseInfo.result,BaseBean.class);
                            if (UrlUtil.checkerrorCode(base.getCode())) {
                                Toast.makeText(mcontext, getString( R.string.code_sucess),
                                        Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(mcontext, base.getMessage(),
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });


    }
    /**
     * Posts an adoption for issue and reply ids to issue/adopt; pos is the row's index in mList
     * and is used only after success.
     */
    public void CainaAnser(final int pos,int issionid,int anserid){
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid"));
        params.addBodyParameter("accesskey",SharePreferenceUtil.getSharedStringData(getApplicationContext(), "accesskey"));
        params.addBodyParameter("issue_id",""+issionid);
        params.addBodyParameter("reply_id",""+anserid);
        showProgress();
        String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(),
                "api_host");
        if (api_host == null || "".equals(api_host)) {
            api_host = "http://203.0.113.1:100/";
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, api_host + "issue/adopt?",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        dismissProgress();
                        Log.e("CainaAnser", msg );
                        Toast.makeText(mcontext, getString(R.string.network_erro),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.v("CainaAnser", responseInfo.result );
                        dismissProgress();
                        try {
                            BaseBean base=new Gson().fromJson(responseInfo.result,BaseBean.class);
                            if (UrlUtil.checkerrorCode(base.getCode())) {
                                Toast.makeText(mcontext, getString( R.string.code_sucess),
                                        Toast.LENGTH_SHORT).show();
                                // On success the adapter is marked as having an adoption and the
                                // row at pos is flagged, then the list is redrawn.
                                adapter.setHaveadopte(true);
                                mList.get(pos).setBe_adopted(true);
                                adapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(mcontext, base.getMessage(),
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                });


    }
    @Override
    public void imageclick(int pos) {
        // Skips URLs that are null, empty or the literal text "null"; otherwise loads the picture
        // into the PhotoView and shows the overlay.
        if (mList.get(pos).getPictureurl()!=null&&!"".equals(mList.get(pos).getPictureurl())&&!"null".equals(mList.get(pos).getPictureurl())) {
            imageLoader.displayImage(mList.get(pos).getPictureurl(), photoView,UrlUtil.getImageOption());
            lt_pv.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void cainaclick(final int pos,int issionid,int anserid) {
        // Passes the adapter's click straight to the network call.
        CainaAnser(pos,issionid,anserid);
    }
    /**
     * Uploads the chosen photo off the UI thread and, if the upload succeeds, starts CreatAnser
     * with the returned URL.
     */
    public class SubPhotoAsyncTask extends AsyncTask<Integer, Integer, String> {
        private String path = null;

        public SubPhotoAsyncTask(String photopath) {
            this.path = photopath;
            // Runs on the thread that creates the task, the UI thread in showPhotoReplyDialog, so
            // the indicator appears before the background work starts.
            showProgress();
        }

        @Override
        protected String doInBackground(Integer... params) {
            String userId = SharePreferenceUtil.getSharedStringData(
                    getApplicationContext(), "userid");
            // The file name is the last path segment, for example /storage/x/IMG_1.jpg gives
            // IMG_1.jpg; an empty path leaves one empty segment.
            String[] names = path.split(File.separator);
            String file_name = "";
            if (names.length > 0) {
                file_name = names[names.length - 1];
            }
            // The stored upload template, or the built-in one, holds the placeholders [user_id],
            // [file_type] and [file_name], each replaced literally below.
            String file_upload_url = SharePreferenceUtil.getSharedStringData(
                    getApplicationContext(), "file_upload");
            if (file_upload_url == null || "".equals(file_upload_url)) {
                file_upload_url = "http://203.0.113.1:81/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&";

            }
            file_upload_url = file_upload_url.replace("[user_id]", userId);
            file_upload_url = file_upload_url.replace("[file_type]", "issue");
            file_upload_url = file_upload_url.replace("[file_name]",
                    file_name);
            // The bytes sent come from thumbnailFilePath, set in onImageChosen, while the name in
            // the URL comes from path.
            return UrlUtil.uploadFile(thumbnailFilePath,
                    file_upload_url);

        }

        @Override
        protected void onPostExecute(String uploadResult) {
            Log.e("SubPhotoAsyncTask-----result-----------", "" + uploadResult);
            dismissProgress();
            // A null upload result parses to null and is reported as a network error.
            UpPhotoBean bean = new Gson().fromJson(uploadResult,
                    UpPhotoBean.class);
            if (bean == null) {
                Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
            } else if (UrlUtil.checkerrorCode(bean.getCode())) {
                // The picture URL is the returned host and key joined with nothing between them.
                CreatAnser(bean.getResult().getHost()+bean.getResult().getKey());
            } else {
                Toast.makeText(mcontext, bean.getMessage(), Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }
}

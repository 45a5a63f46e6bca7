/*
 * Shows one question followed by its paged list of answers, and lets the user post either a text
 * reply or a photo reply with an optional caption. The question is either passed whole in the
 * launch intent or fetched by id through getWentiInfo. In both cases it becomes the first entry of
 * mList, and getAnserlist appends answer pages after it, re-inserting it whenever page 1 loads.
 * Text replies go straight to CreatAnser. Photo replies pass through takePicture, the chooser
 * callback, showPhotoReplyDialog and SubPhotoAsyncTask, which uploads the file and then calls
 * CreatAnser with the returned URL. Chooser state is saved and restored so that a capture survives
 * activity recreation.
 */
package com.lorleno.selvenix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.lorleno.selvenix.adapter.AnserAdapter;
import com.lorleno.selvenix.bean.AnserListBean;
import com.lorleno.selvenix.bean.BaseBean;
import com.lorleno.selvenix.bean.UpPhotoBean;
import com.lorleno.selvenix.bean.WentiItemBean;
import com.lorleno.selvenix.bean.WentiListBean;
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
 * Acts as its own click handler for the injected views, as the image chooser listener, and as the
 * adapter's image-tap callback.
 */
public class AnserActivity extends BaseActivity implements View.OnClickListener, ImageChooserListener, AnserAdapter.OnImageClick {
    /**
     * List with pull-to-refresh and load-more; its listener changes page and then calls
     * getAnserlist.
     */
    @ZyInjector(id = R.id.aty_prd_list)
    private XListView aty_list;
    private AnserAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * Backing list shared with the adapter by reference; once loaded, index 0 is always the
     * question, with answers after it in the order the server returns them.
     */
    private List<AnserListBean.AnserInfo> mList = new ArrayList<>();
    /**
     * One-based page index sent as page_index; page 1 means rebuild the list, and any higher page
     * appends. pageSize is sent unchanged with every request.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Read from the "type" extra; only 0 starts the answer load automatically when the question
     * arrives in the intent.
     */
    private int anserType = 0;
    @ZyInjector(click = "onClick", id = R.id.btn_send)
    private Button btn_send;
    @ZyInjector(id = R.id.et_sendmessage)
    private EditText et_sendmessage;
    /**
     * Holds the reply text for whichever send path runs next; CreatAnser reads this field rather
     * than taking the text as a parameter, so it must be set before each call.
     */
    private String replyWords = "";
    @ZyInjector(id = R.id.iv_photoview, click = "onClick")
    private PhotoView photoView;
    @ZyInjector(id = R.id.lt_pv, click = "onClick")
    private LinearLayout lt_pv;
    @ZyInjector(id = R.id.bn_close, click = "onClick")
    private Button bn_close;
    @ZyInjector(id = R.id.ivPopUp, click = "onClick")
    private ImageView ivPopUp;
    /**
     * Display size in pixels, captured in onCreate and used by loadImage to size the dialog
     * preview.
     */
    private int screeenwidth, screeenheight;
    /**
     * chooserType and filePath are persisted so that reinitializeImageChooser can rebuild the
     * manager after the activity is recreated.
     */
    private ImageChooserManager imageChooserManager;
    private int chooserType;
    private String filePath;
    /**
     * Set once an image result has been delivered; it is saved and restored together with the two
     * paths below.
     */
    private boolean isActivityResultOver = false;
    /**
     * Paths reported for the chosen image; SubPhotoAsyncTask uploads thumbnailFilePath.
     */
    private String originalFilePath = "";
    private String thumbnailFilePath = "";
    /**
     * Question id sent with every list and create request; it stays -1 when neither intent extra
     * is present, and then onCreate starts no load.
     */
    private int issionid = -1;
    private WentiListBean.ItemWenti questInfo;
    /**
     * The question copied into the answer item type so the adapter can render it as the head of
     * the list.
     */
    private AnserListBean.AnserInfo as_questInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anser);
        setTitle("我来回答");
        // The adapter shares mList, so later edits to the list show only after
        // notifyDataSetChanged.
        adapter = new AnserAdapter(this, mList);
        aty_list.setAdapter(adapter);
        adapter.setImageclickLsner(this);
        WindowManager wm = this.getWindowManager();
        screeenwidth = wm.getDefaultDisplay().getWidth();
        screeenheight = wm.getDefaultDisplay().getHeight();
        imageLoader = ImageLoader.getInstance();
        aty_list.setPullLoadEnable(true);
        aty_list.setPullRefreshEnable(true);
        // Refresh restarts at page 1, which makes getAnserlist clear the list; load-more
        // increments page before the request so the next page is appended.
        aty_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getAnserlist(issionid + "");
            }

            @Override
            public void onLoadMore() {
                page++;
                getAnserlist(issionid + "");
            }
        });
        aty_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // There are two launch modes: a full question object under "questInfo", or only its id
        // under "issionid". The object takes precedence if both are present.
        anserType = getIntent().getIntExtra("type", 0);
        if (getIntent().hasExtra("questInfo")) {
            questInfo = (WentiListBean.ItemWenti) getIntent().getSerializableExtra("questInfo");
            issionid = questInfo.getIssue_id();
            Log.e("----------", "questInfollllllllllllll");
            // Copies the question fields so it appears immediately, before any network call
            // returns.
            as_questInfo = new AnserListBean.AnserInfo();
            as_questInfo.setIssue_id(questInfo.getIssue_id());
            as_questInfo.setPictureurl(questInfo.getPictureurl());
            as_questInfo.setWords(questInfo.getWords());
            as_questInfo.setCreation_time(questInfo.getCreation_time());
            as_questInfo.setEdu_grade_type(questInfo.getEdu_grade_type());
            as_questInfo.setSubject_type(questInfo.getSubject_type());
            as_questInfo.setCreator_name(questInfo.getCreator_name());
            mList.add(as_questInfo);
            adapter.notifyDataSetChanged();
            // With any type other than 0, only the question is shown until the user pulls to
            // refresh.
            if (anserType == 0)
                getAnserlist(issionid + "");
        } else if (getIntent().hasExtra("issionid")) {
            // Only the id is known, so the question is fetched first, and getWentiInfo then
            // triggers the answer load.
            issionid = getIntent().getIntExtra("issionid", 0);
            getWentiInfo(issionid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void getWentiInfo(int issueId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("issue_id", issueId + "");
        // The host comes from shared preferences, with a fixed fallback when it is unset or empty;
        // every request method repeats this lookup.
        String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
        if (api_host == null || "".equals(api_host)) {
            api_host = "http://203.0.113.10:100/";
        }
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        // The endpoint path is appended directly to the host, so a stored host must end with a
        // slash.
        httpUtils.send(HttpRequest.HttpMethod.POST, api_host + "issue/get?", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismissProgress();
                Toast.makeText(mcontext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgress();
                try {
                    Log.e("getxuancheList---------", responseInfo.result);
                    // A parse error or a missing result lands in the catch below, which only logs
                    // it, leaving the screen without a question.
                    WentiItemBean bean = new Gson().fromJson(responseInfo.result, WentiItemBean.class);
                    as_questInfo = new AnserListBean.AnserInfo();
                    as_questInfo.setIssue_id(bean.getResult().getIssue_id());
                    as_questInfo.setPictureurl(bean.getResult().getPictureurl());
                    as_questInfo.setWords(bean.getResult().getWords());
                    as_questInfo.setCreation_time(bean.getResult().getCreation_time());
                    as_questInfo.setEdu_grade_type(bean.getResult().getEdu_grade_type());
                    as_questInfo.setSubject_type(bean.getResult().getSubject_type());
                    as_questInfo.setCreator_name(bean.getResult().getCreator_name());
                    // No notifyDataSetChanged is called here. getAnserlist runs with the current
                    // page, 1 at start, which clears the list, re-adds as_questInfo and refreshes
                    // the adapter on success.
                    mList.add(as_questInfo);
                    getAnserlist(issionid + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Only camera and gallery results go to the chooser; cancelled results and other
            // request codes are ignored.
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                // A null manager means the activity was recreated while the picker was open, so it
                // is rebuilt from the saved chooserType and filePath before submit.
                if (imageChooserManager == null) {
                    reinitializeImageChooser();
                }
                imageChooserManager.submit(requestCode, intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_close:
                // Closes the full-screen photo overlay that imageclick opened.
                lt_pv.setVisibility(View.GONE);
                break;
            case R.id.ivPopUp:
                takePicture();
                Log.e("---------------", "+++++++++++++++++");
                break;
            case R.id.btn_send:
                // The text is trimmed, so whitespace-only input counts as empty and shows the hint
                // toast instead of posting. The field is cleared before the request and is not
                // refilled if posting fails.
                replyWords = et_sendmessage.getText().toString().trim();
                if (replyWords != null && !"".equals(replyWords)) {
                    et_sendmessage.setText("");
                    CreatAnser(null);
                } else {
                    Toast.makeText(this, "请输入文字在发送，或者拍照发送哦", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // Switches to the UI thread because a dialog is shown and view-facing fields change,
        // whichever thread delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marked as received even when image is null.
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

    private void loadImage(ImageView iv, String path) {
        // Target height is width*width/height; on a 1080x1920 screen that is 1.0*1080/1920*1080 =
        // 607.5, truncated to 607. The image is then fitted inside 1080x607 without cropping.
        Picasso.with(mcontext)
                .load(Uri.fromFile(new File(path)))
                .resize(screeenwidth, (int) (1.0 * screeenwidth / screeenheight * screeenwidth))
                .centerInside()
                .into(iv, new com.squareup.picasso.Callback() {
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

    private void takePicture() {
        // A new manager is created for each capture. The path returned by choose() is kept in
        // filePath and saved in onSaveInstanceState so the result can still be resolved after
        // recreation.
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, true);
        imageChooserManager.setImageChooserListener(this);
        // A failure to start the chooser is only logged; the user gets no feedback and no callback
        // arrives.
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onRestoreInstanceState.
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
            // The two paths are read only under the activity_result_over key, which
            // onSaveInstanceState always writes together with them.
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
        // Rebuilds the manager with the saved type and points it at the pending output file, so
        // that submit can resolve the returned result.
        imageChooserManager = new ImageChooserManager(this, chooserType, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    void showPhotoReplyDialog(String path) {
        LayoutInflater inflater = LayoutInflater.from(mcontext);
        final LinearLayout dialog_layout = (LinearLayout) inflater.inflate(R.layout.dialog_bindcard, null);
        final Dialog dialog = new AlertDialog.Builder(mcontext).create();
        dialog.show();
        dialog.setContentView(dialog_layout);
        // Only the dialog's own buttons close it, so a stray tap cannot drop the chosen photo.
        dialog.setCanceledOnTouchOutside(false);
        // Clearing these flags lets the caption EditText in the custom view take focus and show
        // the keyboard, which AlertDialog otherwise suppresses.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final ImageView iv_photo = (ImageView) dialog_layout.findViewById(R.id.iv_photo);
        final Button btn_cancel = (Button) dialog_layout.findViewById(R.id.btn_cancel);
        final Button btn_send = (Button) dialog_layout.findViewById(R.id.btn_send);
        final EditText et_msg = (EditText) dialog_layout.findViewById(R.id.et_msg);
        loadImage(iv_photo, path);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caption is stored in replyWords before the upload starts, because CreatAnser
                // reads that field after the upload finishes; an empty caption still posts.
                replyWords = et_msg.getText().toString().trim();
                // The task shows progress in its constructor, so it is created here on the UI
                // thread before the dialog closes.
                new SubPhotoAsyncTask(path).execute(0);
                dialog.dismiss();
            }
        });

    }

    /**
     * 获取答案列表
     */
    public void getAnserlist(String issionId) {
        // Posts issue_id with paging, and the response is applied using the value of page at
        // callback time. Both callbacks stop the refresh and load-more spinners so the list can be
        // pulled again.
        RequestParams params = new RequestParams();
        params.addBodyParameter("issue_id", issionId);
        params.addBodyParameter("page_index", page + "");
        params.addBodyParameter("page_size", pageSize + "");
        String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
        if (api_host == null || "".equals(api_host)) {
            api_host = "http://203.0.113.10:100/";
        }
        showProgress();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, api_host + "reply/list?", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismissProgress();
                aty_list.stopLoadMore();
                aty_list.stopRefresh();
                Toast.makeText(mcontext, "无法连接到服务器", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgress();
                aty_list.stopLoadMore();
                aty_list.stopRefresh();
                try {
                    AnserListBean bean = new Gson().fromJson(responseInfo.result, AnserListBean.class);
                    // On page 1 the list is rebuilt: it is cleared and the question is re-added as
                    // the head, even when the server then reports an error code.
                    if (1 == page) {
                        mList.clear();
                        mList.add(as_questInfo);
                    }
                    if (UrlUtil.checkerrorCode(bean.getCode())) {
                        // Later pages are appended after the items already shown.
                        mList.addAll(bean.getResult().getLists());
                        adapter.notifyDataSetChanged();
                        Log.e("getjyzhanList---------", responseInfo.result);
                    } else {
                        Toast.makeText(mcontext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交回答
     */
    public void CreatAnser(String picurl) {
        // A null picurl posts an empty pictureurl, which gives a text-only reply; the words always
        // come from replyWords.
        RequestParams params = new RequestParams();
        params.addBodyParameter("creator_id", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid"));
        params.addBodyParameter("words", replyWords);
        if (picurl == null) {
            params.addBodyParameter("pictureurl", "");
        } else {
            params.addBodyParameter("pictureurl", picurl);
        }
        params.addBodyParameter("soundurl", "");
        params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "accesskey"));
        // Uses the same id as the listing, so the new reply belongs to the question on screen.
        params.addBodyParameter("issue_id", issionid + "");
        showProgress();
        String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
        if (api_host == null || "".equals(api_host)) {
            api_host = "http://203.0.113.10:100/";
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, api_host + "reply/create?", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                dismissProgress();
                Log.e("CreatAnser", msg);
                Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.v("CreatAnser", responseInfo.result);
                dismissProgress();
                try {
                    BaseBean bean = new Gson().fromJson(responseInfo.result, BaseBean.class);
                    if (UrlUtil.checkerrorCode(bean.getCode())) {
                        Toast.makeText(mcontext, getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
                        // Success reloads from page 1, so the new reply appears and any later
                        // pages already loaded are dropped.
                        page = 1;
                        getAnserlist(issionid + "");
                    } else {
                        Toast.makeText(mcontext, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the photo off the main thread, then posts the reply with the returned URL on the UI
     * thread. The progress indicator spans both steps, from the constructor to onPostExecute.
     */
    public class SubPhotoAsyncTask extends AsyncTask<Integer, Integer, String> {
        private String path;


        public SubPhotoAsyncTask(String photopath) {
            this.path = photopath;
            showProgress();
        }

        @Override
        protected String doInBackground(Integer... params) {
            String userId = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid");
            // The file name is the last path segment; a path made only of separators splits into
            // an empty array and keeps "test.jpg".
            String[] names = path.split(File.separator);
            String file_name = "test.jpg";
            if (names.length > 0) {
                file_name = names[names.length - 1];
            }
            String file_upload_url = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "file_upload");

            if (file_upload_url == null || "".equals(file_upload_url)) {
                file_upload_url = "http://203.0.113.10:81/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&";
            }
            // Fills the template placeholders. For example, user id 42 and /sdcard/DCIM/a.jpg give
            // user_id=42, file_type=issue and file_name=a.jpg.
            file_upload_url = file_upload_url.replace("[user_id]", userId).replace("[file_type]", "issue").replace("[file_name]", file_name);
            return UrlUtil.uploadFile(thumbnailFilePath, file_upload_url);

        }

        @Override
        protected void onPostExecute(String s) {
            dismissProgress();
            // A null upload response parses to null and shows the network error toast. A success
            // code posts the reply with host plus key as the picture URL.
            UpPhotoBean photobean = new Gson().fromJson(s, UpPhotoBean.class);
            if (photobean == null) {
                Toast.makeText(mcontext, getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
            } else if (UrlUtil.checkerrorCode(photobean.getCode())) {
                CreatAnser(photobean.getResult().getHost() + photobean.getResult().getKey());
            } else {
                Toast.makeText(mcontext, photobean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    public void imageclick(int pos) {
        // Skips items whose picture URL is null, empty, or the literal text "null", so the overlay
        // never opens empty.
        if (null != mList.get(pos).getPictureurl() && !"".equals(mList.get(pos).getPictureurl()) && !"null".equals(mList.get(pos).getPictureurl())) {
            // Loads the image into the PhotoView and reveals the overlay; bn_close hides it again.
            imageLoader.displayImage(mList.get(pos).getPictureurl(), photoView, UrlUtil.getImageOption());
            lt_pv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
/*-----------------点击空白区域收起键盘开始-------------------*/
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Acts only on ACTION_DOWN: if an EditText has focus and the touch falls outside it,
            // the keyboard is hidden. The event is always passed to super afterwards, so the tap
            // still reaches its target.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
/*-----------------点击空白区域收起键盘结束-------------------*/
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Bounds come from getLocationInWindow and are compared with strict inequalities, so a
        // touch exactly on the edge counts as outside. For example, with a field at left 0, top
        // 1700, size 800x100, a touch at (400,1750) keeps the keyboard open and one at (400,500)
        // hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideSoftInput(IBinder token) {
        // A null token means there is no focused window, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

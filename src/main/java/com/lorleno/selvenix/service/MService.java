/*
 * Runs as a started background service that keeps the local ebook library and the member session
 * up to date, talking to the UI only through the default EventBus and shared preferences. On
 * creation it renames legacy data folders, builds the storage path fields, fetches remote settings
 * (which then triggers the book dictionary fetch), unpacks any new ebook zip packages, posts the
 * scanned ebook list as a "listebook" MHomeframentEvent, and re-logs in the saved member. A
 * successful login then fetches the purchased-book list. The path fields filled by initEbookSub
 * are shared state read by checkNewZip, unzipSrcFile and deleteZipSrcFile, so it must run before
 * them. Incoming MserviceEvent messages later trigger a rescan with unpacking, a plain list
 * refresh, or deletion of downloaded zips.
 */
package com.lorleno.selvenix.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.bean.BookInfoListBean;
import com.lorleno.selvenix.bean.BuyBookInfoListBean;
import com.lorleno.selvenix.bean.LoginBean;
import com.lorleno.selvenix.bean.SettingInfoBean;
import com.lorleno.selvenix.bean.ebookinfo_list_item;
import com.lorleno.selvenix.busevent.MHomeframentEvent;
import com.lorleno.selvenix.busevent.MserviceEvent;
import com.lorleno.selvenix.util.CheckNewZipHelper;
import com.lorleno.selvenix.util.DataCst;
import com.lorleno.selvenix.util.LgcLog;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.lorleno.selvenix.util.ebookZipItem;
import com.lorleno.selvenix.util.getZipFIleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xmlpull.v1.XmlPullParser;
import org.zeroturnaround.zip.ZipUtil;
import org.zeroturnaround.zip.commons.FileUtils;

public class MService extends Service {

    private static final String TAG = "MService";
    /**
     * Unpack target and scan root on external storage; it stays empty when external storage is not
     * mounted at creation, because initEbookSub only fills it in that case.
     */
    private String sd_data_sub = "";
    /**
     * Data folder in the app's internal files dir; unzipSrcFile prefers it as the unpack target
     * when enough internal space is reported.
     */
    private String flash_data_sub = "";
    /**
     * Rebuilt by every checkNewZip call and consumed right after by unzipSrcFile; it is null only
     * before the first check.
     */
    private List<ebookZipItem> needUnzipList = null;
    /**
     * Download folder on external storage; it is scanned for new zips and is also cleared by
     * deleteZipSrcFile.
     */
    String download_sd_sub = "";
    /**
     * External download folder that is only scanned for new zips; deleteZipSrcFile never touches
     * it.
     */
    private String download_pc_sub = "";
    /**
     * Internal download folder; it is scanned and cleared whether or not external storage is
     * mounted.
     */
    private String download_flash_sub = "";

    /**
     * Subscribed with the default thread mode, so it runs on the poster's thread, and the file
     * scanning and unpacking below run there too. Each message string must match the sender's
     * spelling exactly, "getbookliast" included; the checks are separate ifs, but the strings
     * differ, so at most one branch runs per event.
     */
    @Subscribe
    public void onMserviceEvent(MserviceEvent event) {
        // Calling equals on the message means an event with a null message throws before any
        // branch runs.
        if (event.getMessage().equals("check_newzip")) {
            check_unzip_src_file();
        }
        if (event.getMessage().equals("getbookliast")) {
            get_ebook_list();
        }
        if (event.getMessage().equals("deleteSrcitem")) {
            // The name passed on is the ebook int name, which CheckNewZipHelper uses to pick
            // matching zips in the download folders.
            LgcLog.i(TAG, "try to deleteSrcitem--------------" + event.getDeleteitemintname());
            deleteZipSrcFile(event.getDeleteitemintname());
        }
    }

    @Override
    public void onCreate()
    {
        // The order below matters. Registering first lets events posted during startup reach this
        // service. Moving the legacy folder comes before initEbookSub creates the hidden folders.
        // initEbookSub must fill the path fields before the zip check reads them. One try wraps
        // everything, so an exception in one step skips all later steps.
        super.onCreate();
        Log.i(TAG, "onCreate--------------service");
        try {
            EventBus.getDefault().register(this);
            checkOldDir();
            initEbookSub();//初始化数据文件夹路径
            getSettingurlInfo();
            check_unzip_src_file();//检测解压ebook文件
            checkLoginMember();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Only logs. All setup happens in onCreate, so starting an already running service again
        // does not rescan or log in again.
        Log.i(TAG, "onStart--------------service");
        super.onStart(intent, startId);
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy--------------service");
        // Unregistering keeps the bus from delivering events to a destroyed service. HTTP
        // callbacks already in flight can still complete afterwards and write preferences.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers start the service and talk to it through EventBus.
        return null;
    }
    /**
     * Posts the stored userid and accesskey. When checkerrorCode accepts the reply, it caches the
     * raw JSON under "mbuylist" and sets a purchase flag for each listed book. The flag key is
     * book_key plus DataCst.IsPayXmlSUbName; for example, a book_key of "A1" gives the key "A1"
     * followed by that suffix. check_unzip_src_file builds the same key from ebookIntName, so a
     * book shows as paid only when its book_key equals the folder-derived int name. Flags are only
     * ever set here, never cleared.
     */
    public void getbuyBookList() {
        String user_id = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid");
        // Without a userid, which only a successful login stores, no request is sent.
        if (user_id == null || "".equals(user_id)) {
            Log.v("---ogetbuyBookListr", "user_id no data");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "userid"));
            params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getApplicationContext(), "accesskey"));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://203.0.113.10:82/book.purchase.list.aspx",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.e("getbuyBookList---------", msg);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                Log.v("getbuyBookList--------", responseInfo.result);
                                Gson gson = new Gson();
                                // A malformed reply or a missing result list throws inside the
                                // try, and the catch just prints it, leaving the earlier cache in
                                // place.
                                BuyBookInfoListBean bean = gson.fromJson(responseInfo.result, BuyBookInfoListBean.class);
                                if (UrlUtil.checkerrorCode(bean.getCode())) {
                                    SharePreferenceUtil.setSharedStringData(getApplicationContext(), "mbuylist", responseInfo.result);
                                    for (int i = 0; i < bean.getResult().size(); i++) {
                                        // Check-then-set skips the write for books that are
                                        // already flagged.
                                        if (SharePreferenceUtil.getSharedBooleanData(getApplicationContext(), bean.getResult().get(i).getBook_key() + DataCst.IsPayXmlSUbName) == false) {
                                            SharePreferenceUtil.setSharedBooleanData(getApplicationContext(), bean.getResult().get(i).getBook_key() + DataCst.IsPayXmlSUbName, true);

                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    /**
     * Re-logs in with the saved credentials. The stored login_type codes "0", "1" and "2" map to
     * phone, wechat and qq, and any other value falls back to phone. A request is sent only when
     * both username and password are non-empty.
     */
    public void checkLoginMember() {
        String username = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "username");
        String password = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "password");
        String login_type = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "login_type");
        if (login_type.equals("0")) {
            login_type = "phone";
        } else if (login_type.equals("1")) {
            login_type = "wechat";
        } else if (login_type.equals("2")) {
            login_type = "qq";
        } else {
            login_type = "phone";
        }
        if (username == null || "".equals(username)) {
            Log.v("-Service", "username no data");
        } else {

            if (password == null || "".equals(password)) {
                Log.v("-checkLoginMember", "password no data");
            } else {
                RequestParams params = new RequestParams();
                params.addBodyParameter("type", login_type);
                params.addBodyParameter("name", username);
                params.addBodyParameter("secret", password);
                String api_host = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "api_host");
                // The settings fetch stores api_host with a trailing slash, so this default also
                // ends in "/" and "user/login?" is appended directly. getSettingurlInfo is
                // asynchronous and starts just before this call, so on a first run this request
                // can still use the default host.
                if (api_host == null || "".equals(api_host)) {
                    api_host ="http://203.0.113.10:100/";
                }
                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST,
                        api_host + "user/login?",
                        params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException error, String msg) {

                                Log.e("-checkLoginMember", msg);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // the response carries the password and access key, so it is not logged
                                Log.v("--onSuccess", "login response received");

                                try {
                                    Gson gson = new Gson();
                                    LoginBean bean = gson.fromJson(responseInfo.result, LoginBean.class);
                                    // On an accepted code, the stored credentials and profile are
                                    // overwritten from the reply before getbuyBookList is called.
                                    // That order is required, because getbuyBookList reads the
                                    // userid and accesskey written here.
                                    if (UrlUtil.checkerrorCode(bean.getCode())) {
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "login_type",bean.getResult().getLogin_type());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "username",bean.getResult().getUsername());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "identity",bean.getResult().getIdentity());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "loginjson",responseInfo.result);

                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "userid",bean.getResult().getUser_id());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "password",bean.getResult().getPassword());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "accesskey",bean.getResult().getAccesskey());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "faceurl", bean.getResult().getFace_url());
                                        SharePreferenceUtil.setSharedStringData(getApplicationContext(), "nickname", bean.getResult().getNick_name());
                                        SharePreferenceUtil.setSharedIntData(getApplicationContext(), "wealth", bean.getResult().getWealth());
                                        SharePreferenceUtil.setSharedIntData(getApplicationContext(), "level", bean.getResult().getLevel());
                                        getbuyBookList();
                                    } else {
                                        // On a rejected code, the server's message is shown and
                                        // the stored credentials are left as they were, so the
                                        // next service start tries again.
                                        Toast.makeText(getApplicationContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();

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
     * Posts an empty request to book_dic_url, which comes from the settings fetch or falls back to
     * a built-in address. It caches the raw JSON under "bookinfolist" only when the code is
     * accepted. Failures are ignored, so the previously cached list stays.
     */
    public void getBookInfoList(){

        RequestParams params = new RequestParams();
        String book_dic_url = SharePreferenceUtil.getSharedStringData(getApplicationContext(), "book_dic_url");
        if (book_dic_url == null || "".equals(book_dic_url)) {
            book_dic_url = "http://203.0.113.10:82/book.dic.aspx?";
        }
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                 book_dic_url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            LgcLog.i("getBookInfoList",responseInfo.result);
                            Gson gson = new Gson();
                            BookInfoListBean bean = gson.fromJson(responseInfo.result, BookInfoListBean.class);
                            if (UrlUtil.checkerrorCode(bean.getCode())) {
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "bookinfolist", responseInfo.result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Fetches remote configuration from a fixed address and stores the service endpoints and
     * upgrade info in preferences. It then always fetches the book dictionary: after a failure it
     * uses whatever book_dic_url was stored before or the default. After a success it uses the
     * newly stored one, unless parsing threw, in which case the catch skips that call.
     */
    public void getSettingurlInfo(){
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "http://download.readerapp.example/config/setting.aspx",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        getBookInfoList();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            Gson gson = new Gson();
                            SettingInfoBean bean = gson.fromJson(responseInfo.result, SettingInfoBean.class);
                            if (UrlUtil.checkerrorCode(bean.getCode())) {

                                LgcLog.i("api_host",bean.getResult().getItf().getApi_host());
                                // The appended "/" lets callers concatenate relative paths such as
                                // "user/login?" onto the host.
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "api_host", bean.getResult().getItf().getApi_host()+"/");
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "sms_vcode", bean.getResult().getItf().getServ().getSms_vcode());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "file_upload", bean.getResult().getItf().getServ().getFile_upload());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "file_upload_delete", bean.getResult().getItf().getServ().getFile_upload_delete());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "img_req_thumbnail", bean.getResult().getItf().getServ().getImg_req_thumbnail());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "img_req", bean.getResult().getItf().getServ().getImg_req());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "download_src", bean.getResult().getItf().getServ().getDownload_src());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "school_query", bean.getResult().getItf().getServ().getSchool_query());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "book_dic_url", bean.getResult().getItf().getServ().getBook_dic_url());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "javascript", bean.getResult().getItf().getServ().getJavascript());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "faxian_index", bean.getResult().getItf().getServ().getFaxian_index());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "sms_access", bean.getResult().getSms_access());

                                // The upgrade block is stored as an int version, a download URL, a
                                // change log and a boolean force flag.
                                SharePreferenceUtil.setSharedIntData(getApplicationContext(), "app_version", bean.getResult().getUpgrade().getApp_version());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "apk_download_url", bean.getResult().getUpgrade().getDownload_url());
                                SharePreferenceUtil.setSharedStringData(getApplicationContext(), "change_log", bean.getResult().getUpgrade().getChange_log());
                                SharePreferenceUtil.setSharedBooleanData(getApplicationContext(), "is_force_updata", bean.getResult().getUpgrade().getForce());
                            }
                            getBookInfoList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Renames a visible "lldiandu" folder to the hidden ".lldiandu", first in the internal files
     * dir and then on external storage. Each move has its own try, so a failed internal move does
     * not block the external one. Nothing happens when the old folder is absent.
     */
    private void checkOldDir() {//处理老版本文件夹归结到新文件夹名

        try {
            File srcfile = new File(getFilesDir().getPath() + "/lldiandu");
            File dstfile = new File(getFilesDir().getPath() + "/.lldiandu");
            if (srcfile.exists()) {
                FileUtils.moveDirectory(srcfile, dstfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so external paths are used only
        // while storage is readable and writable.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            try {
                File srcfilesd = new File(Environment.getExternalStorageDirectory().getPath() + "/lldiandu");
                File dstfilesd = new File(Environment.getExternalStorageDirectory().getPath() + "/.lldiandu");
                if (srcfilesd.exists()) {
                    FileUtils.moveDirectory(srcfilesd, dstfilesd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fills the path fields and creates any missing folders. External paths are set only when
     * storage is mounted, otherwise they keep their empty initial values. The internal data and
     * download folders are always created. mkdirs also creates missing parents.
     */
    private void initEbookSub() {
        flash_data_sub = this.getFilesDir().getPath() + "/.lldiandu/data";//在应用目录flash下数据组织
        download_flash_sub = this.getFilesDir().getPath() + "/.lldiandu/lldownload";

        if ("mounted".equals(Environment.getExternalStorageState())) {
            String sd_lldd_sub = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu";//在sd卡跟目录.lldiandu文件夹
            sd_data_sub = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/data";//在sd卡跟目录.lldiandu/data目录
            download_pc_sub = Environment.getExternalStorageDirectory().getPath() + "/321diandu";
            download_sd_sub = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/lldownload";
            File sd_lldd_sub_file = new File(sd_lldd_sub);
            File sd_data_sub_file = new File(sd_data_sub);

            File download_pc_sub_file = new File(download_pc_sub);
            File download_sd_sub_file = new File(download_sd_sub);
            if (!sd_lldd_sub_file.exists())
                sd_lldd_sub_file.mkdirs();

            if (!download_pc_sub_file.exists())
                download_pc_sub_file.mkdirs();
            if (!download_sd_sub_file.exists())
                download_sd_sub_file.mkdirs();
            if (!sd_data_sub_file.exists())
                sd_data_sub_file.mkdirs();

        }
        File flash_data_sub_file = new File(flash_data_sub);
        File download_flash_sub_file = new File(download_flash_sub);
        if (!flash_data_sub_file.exists())
            flash_data_sub_file.mkdirs();
        if (!download_flash_sub_file.exists())
            download_flash_sub_file.mkdirs();
    }

    /**
     * Scans the download folders for new zips, unpacks them, rescans the data folders and posts
     * the list. When "clicktimes" is above 4, every item gets is_paytextVisibility set. Items
     * whose purchase flag is set also get is_paymoney. For example, with clicktimes 5, a book with
     * the flag set gets both fields true and one without it gets only the first. Below 5, both
     * keep their defaults.
     */
    private void check_unzip_src_file() {
        checkNewZip();
        unzipSrcFile(needUnzipList);
        ArrayList<ebookinfo_list_item> tmplist = getEbookList();
        if (LgcLog.showLog && tmplist != null) {
            for (int i = 0; i < tmplist.size(); i++) {
                LgcLog.i("check_unzip_src_file", "---：" + tmplist.get(i).ebookIntName + "---：" + tmplist.get(i).ebookPath);
            }
        }
        if (SharePreferenceUtil.getSharedIntData(getApplicationContext(), "clicktimes") > 4) {
            for (int i = 0; i < tmplist.size(); i++) {
                tmplist.get(i).is_paytextVisibility = true;
                if (SharePreferenceUtil.getSharedBooleanData(getApplicationContext(), tmplist.get(i).ebookIntName + DataCst.IsPayXmlSUbName)) {
                    tmplist.get(i).is_paymoney = true;
                }
            }
        }
        // The event receives its own new ArrayList filled from the scan result, which the UI then
        // reads as the current library.
        MHomeframentEvent evetebooklist = new MHomeframentEvent("listebook");
        evetebooklist.setBooklist(new ArrayList<ebookinfo_list_item>());
        evetebooklist.getBooklist().clear();
        evetebooklist.getBooklist().addAll(tmplist);
        EventBus.getDefault().post(evetebooklist);
    }

    /**
     * Same listing and pay marking as check_unzip_src_file but without looking for or unpacking
     * new zips, so it only reflects what is already in the data folders.
     */
    private void get_ebook_list() {
        ArrayList<ebookinfo_list_item> tmplist = getEbookList();
        if (LgcLog.showLog && tmplist != null) {
            for (int i = 0; i < tmplist.size(); i++) {
                LgcLog.i("get_ebook_list", "---：" + tmplist.get(i).ebookIntName + "---：" + tmplist.get(i).ebookPath);
            }
        }
        if (SharePreferenceUtil.getSharedIntData(getApplicationContext(), "clicktimes") > 4) {
            for (int i = 0; i < tmplist.size(); i++) {
                tmplist.get(i).is_paytextVisibility = true;
                if (SharePreferenceUtil.getSharedBooleanData(getApplicationContext(), tmplist.get(i).ebookIntName + DataCst.IsPayXmlSUbName)) {
                    tmplist.get(i).is_paymoney = true;
                }
            }
        }
        MHomeframentEvent evetebooklist = new MHomeframentEvent("listebook");
        evetebooklist.setBooklist(new ArrayList<ebookinfo_list_item>());
        evetebooklist.getBooklist().clear();
        evetebooklist.getBooklist().addAll(tmplist);
        EventBus.getDefault().post(evetebooklist);
    }

    /**
     * Picks a target for each zip separately. The internal data folder is used when getSysMb()
     * reports more than 150. Otherwise the external one is used when getSDavbleMb() reports more
     * than 100. If neither holds, a toast is shown and the zip is skipped. For example, 120
     * internal and 300 external sends the zip to sd_data_sub. Because the check repeats per item,
     * a large batch can switch targets partway through. The source zips are not removed here.
     */
    private void unzipSrcFile(List<ebookZipItem> unziplist) {
        if (unziplist == null) {
            new ToastMessageTask().execute("null错误");
        } else {
            LgcLog.i("unzipSrcFile", "列表数目：" + unziplist.size());
            for (int i = 0; i < unziplist.size(); i++) {
                if (UrlUtil.getSysMb() > 150) {//内存空间较大优先解压到flash
                    LgcLog.i("unzipSrcFile", unziplist.get(i).zipPath + File.separator + unziplist.get(i).zipFileName + "----->" + flash_data_sub);
                    ZipUtil.unpack(new File(unziplist.get(i).zipPath + File.separator + unziplist.get(i).zipFileName), new File(flash_data_sub));
                } else if (UrlUtil.getSDavbleMb() > 100) {//sd卡可用空间时解压到sd卡
                    LgcLog.i("unzipSrcFile", unziplist.get(i).zipPath + File.separator + unziplist.get(i).zipFileName + "----->" + sd_data_sub);
                    ZipUtil.unpack(new File(unziplist.get(i).zipPath + File.separator + unziplist.get(i).zipFileName), new File(sd_data_sub));
                } else {//存储空间不足
                    new ToastMessageTask().execute("您的存储空间不足");
                }
            }
        }


    }

    /**
     * Rebuilds needUnzipList from CheckNewZipHelper. When storage is mounted it scans the pc, sd
     * and flash download folders in that order, each against both data folders, and that order
     * becomes the unpack order. Otherwise only the internal download folder is scanned, with ""
     * passed for the external data folder.
     */
    private void checkNewZip() {//检测最新zip包
        needUnzipList = null;
        needUnzipList = new ArrayList<>();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            List<ebookZipItem> tmpList = CheckNewZipHelper.getNewZipList(this, download_pc_sub, sd_data_sub, flash_data_sub);
            List<ebookZipItem> tmpList2 = CheckNewZipHelper.getNewZipList(this, download_sd_sub, sd_data_sub, flash_data_sub);
            List<ebookZipItem> tmpList3 = CheckNewZipHelper.getNewZipList(this, download_flash_sub, sd_data_sub, flash_data_sub);
            needUnzipList.addAll(tmpList);
            needUnzipList.addAll(tmpList2);
            needUnzipList.addAll(tmpList3);
        } else {
            List<ebookZipItem> tmpList4 = CheckNewZipHelper.getNewZipList(this, download_flash_sub, "", flash_data_sub);
            needUnzipList.addAll(tmpList4);
        }
        if (LgcLog.showLog && needUnzipList != null) {
            for (int i = 0; i < needUnzipList.size(); i++) {
                LgcLog.i("checkNewZip:", "---------------" + needUnzipList.get(i).zipFileName + "-----" + needUnzipList.get(i).zipPath);
            }
        }

    }

    /**
     * Removes downloaded zips for the given ebook int name from the sd and flash download folders.
     * The pc download folder is left alone, and only the internal folder is cleared when storage
     * is not mounted.
     */
    private void deleteZipSrcFile(String ebookIntStr) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            CheckNewZipHelper.deleteZipSrc(this, download_sd_sub, ebookIntStr);
            CheckNewZipHelper.deleteZipSrc(this, download_flash_sub, ebookIntStr);
        } else {
            CheckNewZipHelper.deleteZipSrc(this, download_flash_sub, ebookIntStr);
        }
    }

    /**
     * Streams the XML file through a pull parser and returns the text of the "name" element. If
     * several appear, the last one wins. It returns "" when there is none or when opening or
     * parsing fails. The stream is always closed in finally.
     */
    private String getEbookCHName(File fOrd2) {
        String name = "";
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(fOrd2);
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(inputStream, "UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("name".equals(pullParser.getName())) {
                            // nextText leaves the parser on the matching end tag, so the following
                            // next() continues after the element.
                            name = pullParser.nextText();
                            LgcLog.i("getEbookCHName", " -get ebbook chian name----------------------" + name);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                event = pullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Builds the library by scanning the external data folder (when mounted) and then the internal
     * one. Each subfolder whose name is longer than 2 characters becomes an item, with its version
     * and int name derived from the folder name. It counts as valid when some child has a "photo"
     * directory; that child's name becomes ebookname, and a child named like chName.xml supplies
     * the display name. The scan deletes from disk: invalid folders and loose files are removed.
     * Folders with names of 2 characters or fewer are neither listed nor deleted.
     */
    private ArrayList<ebookinfo_list_item> getEbookList() {//扫描数据目录得到ebook列表
        ArrayList<ebookinfo_list_item> ebookList = new ArrayList<ebookinfo_list_item>();
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // Recomputed from the storage root instead of using the field, so the scan does not
            // depend on initEbookSub having run.
            String sd_data_sub = Environment.getExternalStorageDirectory().getPath() + "/.lldiandu/data";
            File dir_data = new File(sd_data_sub);
            if (dir_data.exists() && dir_data.listFiles() != null) {
                File files[] = dir_data.listFiles();
                for (File fOrd : files) {
                    if (fOrd.isDirectory() && fOrd.getName().length() > 2)//判断是否为文件夹
                    {
                        boolean isNormalSub = false;
                        ebookinfo_list_item tem_bkinfo = new ebookinfo_list_item();
                        tem_bkinfo.ebookPath = fOrd.getPath();
                        String foderName = fOrd.getName();
                        if (foderName.endsWith("/")) {
                            foderName = foderName.substring(0, foderName.length() - 1);
                        }
                        tem_bkinfo.ebookSubName = foderName;
                        tem_bkinfo.versionCode = getZipFIleUtil.GetunVersionCode(foderName);
                        tem_bkinfo.ebookIntName = getZipFIleUtil.GetebookOriName(foderName);
                        File[] files2 = fOrd.listFiles();
                        for (File fOrd2 : files2) {
                            File tmp_photFile = new File(fOrd2.getPath() + File.separator + "photo");
                            if (tmp_photFile.exists() && tmp_photFile.isDirectory()) {
                                isNormalSub = true;
                                tem_bkinfo.ebookname = fOrd2.getName();
                                LgcLog.i(TAG, " --sd_data_sub----------------------" + tem_bkinfo.ebookname);
                            }
                            if (fOrd2.getName().contains("chName.xml")) {
                                tem_bkinfo.ebook_ch_name = getEbookCHName(fOrd2);
                            }
                        }
                        // A folder without any "photo" subfolder is treated as a broken package
                        // and deleted recursively through UrlUtil.DeleteFile.
                        if (!isNormalSub) {//不是正常数据包，可删除
                            UrlUtil.DeleteFile(fOrd);
                        } else {
                            ebookList.add(tem_bkinfo);
                        }

                    }
                    // Plain files directly inside the data folder are deleted.
                    if (!fOrd.isDirectory())//不是文件夹直接删除
                    {
                        UrlUtil.DeleteFile(fOrd);
                    }
                }
            }
        }

        // The internal pass mirrors the external one, but it also merges duplicates against the
        // items already collected.
        String flash_data_sub = this.getFilesDir().getPath() + "/.lldiandu/data";
        File flash_dir_data = new File(flash_data_sub);
        if (flash_dir_data.exists() && flash_dir_data.listFiles() != null) {
            File files[] = flash_dir_data.listFiles();
            for (File fOrd : files) {
                if (fOrd.isDirectory() && fOrd.getName().length() > 2)//判断是否为文件夹
                {
                    boolean isNormalSub = false;
                    ebookinfo_list_item tem_bkinfo = new ebookinfo_list_item();
                    tem_bkinfo.ebookPath = fOrd.getPath();
                    String foderName = fOrd.getName();
                    if (foderName.endsWith("/")) {
                        foderName = foderName.substring(0, foderName.length() - 1);
                    }
                    tem_bkinfo.ebookSubName = foderName;
                    tem_bkinfo.versionCode = getZipFIleUtil.GetunVersionCode(foderName);
                    tem_bkinfo.ebookIntName = getZipFIleUtil.GetebookOriName(foderName);

                    File[] files2 = fOrd.listFiles();
                    for (File fOrd2 : files2) {
                        File tmp_photFile = new File(fOrd2.getPath() + File.separator + "photo");
                        if (tmp_photFile.exists() && tmp_photFile.isDirectory()) {
                            tem_bkinfo.ebookname = fOrd2.getName();
                            isNormalSub = true;
                            LgcLog.i(TAG, " --flash_data_sub----------------------" + tem_bkinfo.ebookname);
                        }
                        if (fOrd2.getName().contains("chName.xml")) {
                            tem_bkinfo.ebook_ch_name = getEbookCHName(fOrd2);
                        }
                    }
                    if (!isNormalSub) {//不是正常数据包，可删除
                        UrlUtil.DeleteFile(fOrd);
                    } else {
                        /*重复数据只保留版本号最大的*/
                        boolean canaddflag = true;
                        for (int i = 0; i < ebookList.size(); i++) {
                            if (tem_bkinfo.ebookIntName.equals(ebookList.get(i).ebookIntName)) {
                                if (tem_bkinfo.versionCode > ebookList.get(i).versionCode) {
                                    ebookList.remove(i);
                                } else {
                                    canaddflag = false;
                                }
                            }
                        }
                        if (canaddflag) {
                            ebookList.add(tem_bkinfo);
                        }
                    }

                } else if (!fOrd.isDirectory()) {
                    UrlUtil.DeleteFile(fOrd);
                }
            }
        }
        return ebookList;
    }


    /**
     * Routes a message through AsyncTask so that Toast.show runs in onPostExecute, on the main
     * thread, even when unzipSrcFile runs on another thread. doInBackground only passes the string
     * through.
     */
    private class ToastMessageTask extends AsyncTask<String, String, String> {
        String toastMessage;

        @Override
        protected String doInBackground(String... str) {
            toastMessage = str[0];
            return toastMessage;
        }

        protected void OnProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            Toast toast = Toast.makeText(getApplicationContext(), result,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

}

/*
 * Holds server endpoint constants alongside unrelated static helpers: response-code checking,
 * image-loader display options, a blocking raw-file upload, Chinese labels for grade and subject
 * codes, free-space queries, recursive deletion, file copy and rename, and the runtime
 * storage-permission request. The helpers share no state; each call builds its own connection,
 * stream or dialog. Network and file helpers catch exceptions, print the stack trace and return a
 * default (null, -1 or nothing) instead of throwing, so callers must check what comes back.
 */
package com.lorleno.selvenix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.lorleno.selvenix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlUtil {

    /**
     * Several endpoints below embed bracketed tokens such as [key] or [phone] and end with '?' or
     * '&'; nothing in this class replaces those tokens or appends to them.
     */
    public static final String API_HOST = "http://203.0.113.10:100/";

    public static final String FAXIAN_INDEX = "http://203.0.113.10:85/things/index.aspx?where=faxian@index&";
    public static final String IMG_REQ = "http://oss-bucket.example/[key]?";
    public static final String SHARE_INDEX = "http://www.studyapp.example/";
    // 缩略图
    public static final String IMG_REQ_THUM = "http://203.0.113.10:81/users/@img.aspx?key=[key]&option=[compress]&";
    //获取验证码
    public static final String SMS_VCODE = "http://203.0.113.10:86/ymsms.aspx?phone=[phone]&token=[token]&";


    public static final String BOOK_DIC_URL = "http://203.0.113.10:82/book.dic.aspx?";
    public static final String DOWNLOAD_SRC = "http://203.0.113.10:81/users/@src.aspx?key=[key]&type=[type]&";
    public static final String FILE_UPLOAD = "http://203.0.113.10:81/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&";
    public static final String FILE_UPLOAD_DELETE = "http://203.0.113.10:81/delete.aspx?key=[key]&";
    public static final String GET_BUY_BOOKLISTURL = "http://203.0.113.10:82/book.purchase.list.aspx";

    //获取学校信息
    public static final String SCHOOL_QUERY = "http://203.0.113.10:82/school.list.query.aspx?key=[key]&grade=[grade]&province=[province]&city=[city]&town=[town]&";
    //获取分享图片地址
    public static final String SHARE_IMAGEURL = "http://203.0.113.10:83/qr/wechat.jpg";
    //获取要预加载的js文件
    public static final String JAVASCRIPT = "http://203.0.113.10:82/page.script.aspx?";
    public static final String BUY_BOOKURL = "http://203.0.113.10:82/book.purchase.aspx";


    public static final String SERVER_URL = "http://203.0.113.20:8080";

    /**
     * Returns true only for the exact string "200"; any other text, such as " 200" or "200.0",
     * gives false, and a null argument throws NullPointerException.
     */
    public static boolean checkerrorCode(String errorCode) {

        if (errorCode.equals("200") ) {
            return true;

        } else {

            return false;
        }
    }

    /*
* 加载图片的默认接口
*/
    public static DisplayImageOptions getImageOption() {
        // Builds a fresh options object on each call; the stub, empty-URI and failure states all
        // show the same login_input_bg drawable, and images are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .showStubImage(R.drawable.login_input_bg)//The picture source
                .showImageForEmptyUri(R.drawable.login_input_bg)//The picture to show for Uri when the empty picture is empty
                .showImageOnFail(R.drawable.login_input_bg)//Loading picture on failure
                .cacheInMemory(true)//Cache in memory
                .cacheOnDisc(true)//Cache on disk
                .build();//构建完成
        return options;
    }

    public static String getCode(String tel) {
        // The phone number is concatenated exactly as given, and no token parameter is added as in
        // SMS_VCODE.
        String param = "?phone=" + tel;
        return "http://203.0.113.10:86/ymsms.aspx" + param;
    }

    public static void showDialog(Context context, String title, String message, String buttonText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {


                    }
                }).show();
    }

    /**
     * 上传图片文件到服务器中
     *
     * @param path 本地图片的路径，例如abc.jpg
     * @param url  服务器的路径地址
     */
    public static String uploadFile(String path, String url) {


        // Stays null when any step throws or the reply is empty, so null means the upload or the
        // reply read failed.
        String result = null;

        try {
            URL url1 = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
            // Chunked streaming sends the body in 128 KiB pieces, so the whole file is never
            // buffered and its length is not needed up front.
            urlConnection.setChunkedStreamingMode(128 * 1024);// 128K
            //使用输出流,既然要传文件就要用输出流
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            //关掉缓存
            urlConnection.setUseCaches(false);

            //使用POST请求
            urlConnection.setRequestMethod("POST");
            //配置各项属性
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            //配置类型
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data;");

            //用流写数据
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            FileInputStream fileInputStream = new FileInputStream(path);

            //写文件
            byte[] buffer = new byte[8192];
            int count;
            while ((count = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, count);
            }
            fileInputStream.close();
            dos.flush();

            // Asking for the input stream completes the request and waits for the response, so the
            // body must be fully written and flushed before this line.
            InputStream is = urlConnection.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr, 8192);
            // Only the first line of the reply is returned; any further lines are discarded.
            result = br.readLine();
            br.close();

            dos.close();
            urlConnection.disconnect();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Codes are two characters. The first digit picks the stage (1 primary, 2 junior middle, 3
     * senior), the second picks the year within it, and 0 means the stage itself: "22" gives "初二"
     * and "30" gives "高中". An unlisted code such as "17" yields "其他", and null throws.
     */
    public static String getChGradeStr(String itemg) {
        String retn_str = "";
        if (itemg.equals("10")) {
            retn_str = "小学";
        } else if (itemg.equals("11")) {
            retn_str = "一年级";
        } else if (itemg.equals("12")) {
            retn_str = "二年级";
        } else if (itemg.equals("13")) {
            retn_str = "三年级";
        } else if (itemg.equals("14")) {
            retn_str = "四年级";
        } else if (itemg.equals("15")) {
            retn_str = "五年级";
        } else if (itemg.equals("16")) {
            retn_str = "六年级";
        } else if (itemg.equals("20")) {
            retn_str = "初中";
        } else if (itemg.equals("21")) {
            retn_str = "初一";
        } else if (itemg.equals("22")) {
            retn_str = "初二";
        } else if (itemg.equals("23")) {
            retn_str = "初三";
        } else if (itemg.equals("30")) {
            retn_str = "高中";
        } else if (itemg.equals("31")) {
            retn_str = "高一";
        } else if (itemg.equals("32")) {
            retn_str = "高二";
        } else if (itemg.equals("33")) {
            retn_str = "高三";
        } else retn_str = "其他";
        return retn_str;
    }

    /**
     * Only "10", "20" and "30" map to subjects; every other string yields "其他", and null throws.
     */
    public static String getChSubjectStr(String itemg) {
        String retn_str = "";
        if (itemg.equals("10")) {
            retn_str = "语文";
        } else if (itemg.equals("20")) {
            retn_str = "英语";
        } else if (itemg.equals("30")) {
            retn_str = "数学";
        } else retn_str = "其他";
        return retn_str;
    }

    //获取sd卡可用
    @SuppressLint("NewApi")
    public static int getSDavbleMb() {
        int retval = 0;
        String sdstatus = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdstatus)) {
            File pathFile = Environment.getExternalStorageDirectory();
            StatFs statfs = new StatFs(pathFile.getPath());

            long nBlocSize = statfs.getBlockSize();
            long nBlocks = statfs.getAvailableBlocks();
            //计算 SDCard 剩余大小 MB
            long nSDFreeSize = (nBlocks * nBlocSize) / (1024 * 1024);

            Log.d("", "sd卡剩余空间:" + nSDFreeSize + "MB");
            retval = (int) nSDFreeSize;

        } else {
            retval = 0;
        }
        return retval;
    }

    //获取内部存储可用空间
    @SuppressLint("NewApi")
    public static int getSysMb() {
        int retval = 0;

        // Reads the partition behind the data directory with no mount check, flooring to whole MB
        // the same way getSDavbleMb does.
        File pathFile = Environment.getDataDirectory();
        StatFs statfs = new StatFs(pathFile.getPath());
        //获取 Block 大小为多少
        long nBlocSize = statfs.getBlockSize();
        //获取可用的 Block 的个数
        long nBlocks = statfs.getAvailableBlocks();
        //计算 Internal Memory 剩余大小 MB
        long nFreeSize = (nBlocks * nBlocSize) / (1024 * 1024);

        Log.d("", "内部flash剩余空间:" + nFreeSize + "MB");
        retval = (int) nFreeSize;


        return retval;
    }


    //文件删除
    public static void DeleteFile(File filepath) {
        LgcLog.i("DeleteFile", "deiete----------------" + filepath.getPath());
        // A missing path is ignored silently, and delete results are never checked, so a partial
        // failure leaves files behind without any signal.
        if (filepath.exists()) {
            if (filepath.isFile()) {
                filepath.delete();
            } else if (filepath.isDirectory()) {
                File files[] = filepath.listFiles();
                // listFiles returns null on an I/O error or an unreadable directory; that case and
                // an empty listing both go straight to deleting the directory itself.
                if (files == null || files.length == 0) {
                    filepath.delete();
                } else {
                    // Children are removed depth-first before the parent, because File.delete
                    // fails on a non-empty directory.
                    for (int i = 0; i < files.length; i++) {
                        DeleteFile(files[i]);
                    }
                    filepath.delete();
                }
            }
        }

    }

    //视图资源拷贝
    public int CopyFile(String srcfilepath, String desfilepath) {


        // Returns 0 after a complete copy, and -1 if the source is missing or any open, read or
        // write throws. This is an instance method, so a UrlUtil object is needed to call it.
        int reval = -1;
        File file = new File(srcfilepath);
        if (!file.exists()) {
            Log.d("CopyFile", "util CopyFile  not exist-" + srcfilepath);

        } else {
            try {
                InputStream fosfrom = new FileInputStream(srcfilepath);
                // Opening the destination creates it, or truncates an existing file, before any
                // byte is read.
                OutputStream fosto = new FileOutputStream(desfilepath);
                byte bt[] = new byte[1024];
                int c;
                while ((c = fosfrom.read(bt)) > 0) {
                    fosto.write(bt, 0, c);
                }
                fosfrom.close();
                fosto.close();
                reval = 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("CopyFile", "util CopyFile -Exception-");
            }
        }
        return reval;
    }

    public static void renameDirectory(
            String dirSource, String dirTarget) {
        try {
            File src = new File(dirSource);
            System.out.println("------------ " + dirSource);
            System.out.println("------------ " + dirTarget);
            // Renames only an existing directory. The outcome goes to standard output and is not
            // returned, so callers cannot learn whether renameTo succeeded; it can fail across
            // file systems or when the target exists.
            if (src.exists() && src.isDirectory()) {
                File dest = new File(dirTarget);
                boolean flag = src.renameTo(dest);
                if (flag)
                    System.out.println("--------------Success!");
                else
                    System.out.println("--------------Error");
            } else {
                System.out.println("--------------Directory does not exist: " + dirSource);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    //android 6.0 以上动态申请存储权限
    public static void verifyStoragePermissions(Activity activity) {

        try {
            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Asks only when write permission is missing and the device runs API 23 or later;
            // below 23, install-time grants apply and nothing is asked.
            if (permission != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE

                };
                // Request code 100 is what the activity's onRequestPermissionsResult receives; the
                // request is asynchronous, so this method returns before the user answers.
                ActivityCompat.requestPermissions(activity, mPermissionList, 100);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

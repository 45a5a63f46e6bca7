/*
 * Central holder for app-wide constants and process-wide state: server request URLs and action
 * names, directory and file-suffix names, preference and bundle key names, and mutable static
 * flags for login, VIP and unzip status. The non-final statics are shared by all code in the
 * process and are read and written directly, without synchronization. The three data paths are
 * built once from PACKAGE_NAME when the class initializes.
 */
package com.lorleno.selvenix.util;

import android.os.Environment;

import java.text.SimpleDateFormat;

public class DataCst {

	/**
	 * As a compile-time constant it is inlined into the code that reads it, so changing it means
	 * rebuilding those readers.
	 */
	public static final boolean IsPayVersion = false; // 是否付费版本

	public static final String marketName = "360";

  public static final String actionUrl = "http://203.0.113.1/do.aspx?";
  public static final String DOWNLOAD_INTERNET_SUB = "/mylanglang";
  public static final String DOWNLOAD_PC_SUB = "";
  /**
   * This is the same ".src" suffix that CheckNewZipHelper checks when deciding which directory
   * entries are archives.
   */
  public static final String DOWNLOAD_SUFFIX = ".src";
  public static final String UNZIP_APK_SUB = "";
  public static final String DOWNLOAD_SUB = "/lldownload";
  public static final String UNZIP_DATA_SUB = "/data";

	/**
	 * oriActionUrl and DT_GSMService hold the same string, so either name yields the same action.
	 */
	public static final String oriActionUrl = "GSMService";

	public static final String DT_GSMService = "GSMService";

	public static final String DT_GetRecord = "GetRecord";

	public static final String DT_GetCustom = "GetCustom";

	public static final String DT_GetRegCode = "GetRegCode";
	public static final String DT_GetMedia = "GetMedia";
	public static final String DT_RegNow = "RegNow";
	public static final String DT_LoginNow = "LoginNow";
	public static final String DT_ReserGetState = "ReserGetState";

	public static final String LLDD_SUB = "/.lldiandu";
	public static final String LLDD_SUB_OLD = "/lldiandu";

	public static final String RE_versioncodeName = "Versioncode";
	public static final String RE_downloadurlName = "DownLoadUrl";
	public static final String RE_mustUpdateName = "mustupdate";

	public static final String SENDCODETIMENAME = "lastsencodetime";
	public static final String SENDCODETIMES = "sendonedaytime";
	public static final String gopayCheckNumName = "gopaychecknum";

	public static final String Weinxin_APP_ID = "";

	public static final String isgopayXmlName = "";

	/**
	 * These are boxed Boolean rather than boolean. They start non-null, but if null were assigned,
	 * auto-unboxing in a condition would throw NullPointerException.
	 */
	public static Boolean UserOnline = false; // 用户是否在线
	public static Boolean Isunzip    = false;
	public static boolean isFriststart = false;
	public static String xmlUtilName = "util";
	public static boolean IsLoging = false;
	public static boolean IsVip = false;
	/**
	 * Once assigned, the account name and password stay in memory in these statics for the
	 * lifetime of the process.
	 */
	public static String LogAcccount = "";
	public static String Logpaswd = "";
	public static int pxwith = 0;
	/**
	 * The endpoint URLs are non-final statics, so they can be reassigned at runtime, and every
	 * later reader sees the new value.
	 */
	public static String ConfigUrl = "http://api.example/DownLoadForm.aspx";
	public static String RegUrl = "http://api.example/RegForm.aspx";
	public static String EditUserInfoUrl = "http://api.example/EditUserDetaile.aspx";
	public static String LogInUrl = "http://api.example/LoginForm.aspx";
	public static String getekvnUrl = "http://api.example/GetEbookList.aspx";
	public static String addAcountUrl = "http://api.example/AddUserCount.aspx";
	public static String reduceAcountUrl = "http://api.example/ReduceUserCount.aspx";
	public static String changMaxitemUrl= "http://api.example/GetCusVersion.aspx";
	public static String getApplistUrl= "http://api.example/GetAppList.aspx";
	public static String DownloadUrl = "";

	public static String CSVR_ERROR_SERVER = "";
	public static String CSVR_ERROR_DATA = "";
	public static String CSVR_ERROR_SLLOW = "";
	public static String CSVR_NO_DATA = "";

	// xml key names used to save basic info
	public static String xmlAcountName = "Acount";
	public static String isAutoLginXmlName = "isAutolgin";
	public static String isRemPaswdXmlName = "isRemPaswd";
	public static String NotFirFlagXmlName = "NotfirstFlag";
	public static String AcountXmlName = "AcountName";
	public static String PaswdXmlName = "passwdName";
	public static String ProvinceXmlName = "provinceName";
	public static String CityXmlName = "cityName";
	public static String SchoolXmlName = "schoolName";
	public static String RealnameXmlName = "RealnameName";
	public static String CountXmlName = "countName";;
	public static String IsShowAdXmlName = "isshowad";
	public static String IsMustPayXmlName = "isshowad";
	public static String IsHaveLongItem = "islongitem";

	public static String AccountID = "";
	public static String Phone = ""; // 账号手机
	public static String UserName = "user01";

	public static String IsPayXmlSUbName = "ispay";
	public static String UseTimesXmlSUbName = "times";
	public static String ALLUseTimesXmlName = "alltimes";
	public static String MaxitemXmlName1 = "Maxuseone";
	public static String MaxitemXmlName2 = "Maxusetwo";
	public static String MaxitemTimesXmlName ="Maxtimes";

	public static String budleAreaTypeName = "areaType";
	public static String budleProviceName = "provice";
	public static String budleCityName = "city";
	public static String budleProviceIDName = "provinceId";
	public static String budleCityIDName = "cityId";
	public static String areaDbName = "area_db";
	public static String areaDbNameBak = "";
	/**
	 * A plain static flag with neither volatile nor synchronization, so a change made on one
	 * thread may not become visible to another promptly.
	 */
	public static boolean isUpdatingAreaDb = false;;

	/**
	 * PACKAGE_NAME is non-final, but the three paths below copy its value during class
	 * initialization, so assigning it later does not change DB_PATH, XML_PATH or databaseDir.
	 */
	public static String PACKAGE_NAME = "";

	/**
	 * Built by prefixing "/data" to the absolute path of Environment.getDataDirectory() and
	 * appending the package name; XML_PATH and databaseDir then add "/shared_prefs/" and
	 * "/databases/".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String XML_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME + "/shared_prefs/";
	/**
	 * Unlike DB_PATH and XML_PATH, databaseDir is not final, so it can be reassigned after
	 * initialization.
	 */
	public static String databaseDir = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME + "/databases/";

	/**
	 * SimpleDateFormat.format(Object) accepts the long, autoboxed to a Long, and treats it as
	 * milliseconds since the epoch in the default time zone. A new formatter is made per call, so
	 * no SimpleDateFormat instance is shared between threads.
	 */
	public static String getTimeStr(long m_seconds) {

		SimpleDateFormat formatter = new SimpleDateFormat("");

		String str = formatter.format(m_seconds);

		return str;

	}

}

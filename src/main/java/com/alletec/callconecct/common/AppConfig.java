package com.alletec.callconecct.common;

import com.lorleno.selvenix.util.DataCst;

/**
 * The older program's settings: the names it keeps its data under (as DataCst holds them) and
 * the state of the signed-in account while it runs.
 */
public class AppConfig {

	// prefs files: profile, login, recharge records
	public static String storageDir = DataCst.XML_PATH;
	public static String dataFileName = DataCst.xmlUtilName;
	public static String loginPrefsName = DataCst.xmlAcountName;
	public static String recordsPrefsName = "records";

	// login prefs
	public static String KEY_REMEMBER_PASSWORD = DataCst.isRemPaswdXmlName;
	public static String KEY_FIRST_RUN = DataCst.NotFirFlagXmlName;
	public static String KEY_AUTO_LOGIN = DataCst.isAutoLginXmlName;
	public static String KEY_ACCOUNT = DataCst.AcountXmlName;
	public static String KEY_PASSWORD = DataCst.PaswdXmlName;

	// profile prefs
	public static String KEY_PHONE = "phone";
	public static String KEY_USER_CITY = DataCst.CityXmlName;
	public static String KEY_SCHOOL = DataCst.SchoolXmlName;
	public static String KEY_NAME = DataCst.RealnameXmlName;
	public static String KEY_BALANCE = DataCst.CountXmlName;

	// recharge records: a JSON array of these fields
	public static String KEY_RECORDS = "records";
	public static String KEY_TIME = "time";
	public static String KEY_RECHARGE_ACCOUNT = "rechargeAccount";
	public static String KEY_RECHARGE_POINTS = "rechargePoints";
	public static String KEY_MY_ACCOUNT = "myAccount";
	public static String KEY_REMAINING_POINTS = "remainingPoints";

	// extras of the area pick
	public static String KEY_TYPE = DataCst.budleAreaTypeName;
	public static String KEY_PROVINCE = DataCst.budleProviceName;
	public static String KEY_PROVINCE_ID = DataCst.budleProviceIDName;
	public static String KEY_CITY = DataCst.budleCityName;
	public static String KEY_CITY_ID = DataCst.budleCityIDName;

	// the signed-in account
	public static String currentAccount = "";
	public static String currentPassword = "";
	public static String accountId = "";
	public static String accountPhone = "";
	public static boolean isLoggedIn = false;
	public static boolean isVipUser = false;
	public static boolean isOnline = false;
}

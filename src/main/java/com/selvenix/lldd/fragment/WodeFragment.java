/*
 * Shows the user's profile page and lets a signed-in user change the avatar and nickname. Each
 * resume checks the stored accesskey and userid, then either shows a login prompt or fetches the
 * profile from user/info into shared preferences and renders from there. An avatar tap runs a
 * permission check, a camera-or-gallery dialog and ImageChooserManager. SubPhotoAsyncTask uploads
 * the chosen thumbnail, and the host and key it returns become the face_url that editUserInfo
 * posts. Shared preferences hold the server host, credentials and profile fields, and saved
 * instance state keeps the chooser path across recreation.
 */
package com.selvenix.lldd.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvenix.lldd.base.BaseFragment;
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
import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.activity.MoneyActivity;
import com.lorleno.selvenix.activity.MoreActivity;
import com.lorleno.selvenix.activity.TwjluActivity;
import com.lorleno.selvenix.bean.LoginBean;
import com.lorleno.selvenix.bean.UpPhotoBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.lorleno.selvenix.util.UrlUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sizhiyuan.mobileshop.ui.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 个人
 *
 */
public class WodeFragment extends BaseFragment implements View.OnClickListener, ImageChooserListener {

	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
	 * other code there is ignored.
	 */
	private static final int STORAGE_AND_CAMERA_PERMISSIONS = 0x02;
	private View view;
	private CircleImageView iv_txiang;
	private ImageView iv_more;
	private TextView tv_ncheng;
	private TextView tv_wealth;
	private LinearLayout lt_ljdlu;// 未登录的时候显示
	private LinearLayout lt_wdtwen;// 提问记录
	private LinearLayout lt_wdhda;// 回答记录
	private LinearLayout lt_zqcfu;// 账户财富
	private LinearLayout lt_xtxxi;// 系统消息

	/*
	 * 拍照以及读取本地图片
	 */
	private ImageChooserManager imageChooserManager;
	/**
	 * Records which chooser (pick or capture) was started last so it can be saved and restored
	 * with the instance state.
	 */
	private int chooserType;
	private boolean isActivityResultOver = false;
	private String originalFilePath = "";
	private String thumbnailFilePath = "";
	/**
	 * Path returned by ImageChooserManager.choose(). It is saved in onSaveInstanceState so
	 * onActivityResult can rebuild the manager with reinitialize(filePath) if the fragment was
	 * recreated while the camera or gallery was open.
	 */
	private String filePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view field is looked up here and most get this fragment as click listener, so
		// onClick must switch over each of these ids.
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_person, container, false);

		iv_txiang = (CircleImageView) view.findViewById(R.id.iv_txiang);
		iv_txiang.setOnClickListener(this);
		lt_ljdlu = (LinearLayout) view.findViewById(R.id.lt_ljdlu);
		lt_ljdlu.setOnClickListener(this);
		lt_wdtwen = (LinearLayout) view.findViewById(R.id.lt_wdtwen);
		lt_wdtwen.setOnClickListener(this);
		lt_wdhda = (LinearLayout) view.findViewById(R.id.lt_wdhda);
		lt_wdhda.setOnClickListener(this);
		lt_xtxxi = (LinearLayout) view.findViewById(R.id.lt_xtxxi);
		lt_xtxxi.setOnClickListener(this);
		lt_zqcfu = (LinearLayout) view.findViewById(R.id.lt_zqcfu);
		lt_zqcfu.setOnClickListener(this);

		tv_ncheng = (TextView) view.findViewById(R.id.tv_ncheng);
		tv_ncheng.setOnClickListener(this);
		tv_wealth = (TextView) view.findViewById(R.id.tv_wealth);
		iv_more = (ImageView) view.findViewById(R.id.tv_more);
		iv_more.setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The login state is re-read on every resume, so returning from LoginActivity refreshes
		// the page without extra wiring.
		String accesskey = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey");
		String userid = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid");

		// Both values must be present. A missing or empty accesskey or userid resets the header,
		// name and level text to the logged-out placeholders.
		if (accesskey == null || "".equals(accesskey) || userid == null || "".equals(userid)) {
			// 没有登录过
			lt_ljdlu.setVisibility(View.VISIBLE);
			iv_txiang.setImageResource(R.drawable.header);
			tv_ncheng.setText("请登录");
			tv_wealth.setText("Lv" + 0 + " | 积分  " + 0);
		} else {
			// 已经登陆过
			lt_ljdlu.setVisibility(View.GONE);
			// The header is filled asynchronously when the request returns; until then the views
			// keep whatever they showed before.
			getuserInfo(userid, accesskey);
		}
		// Paired with onPageEnd in onPause so each visible period of this page is counted once.
		MobclickAgent.onPageStart("wodefragment"); // 统计页面开始
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("wodefragment"); // 统计页面结束
	}

	/**
	 * 个人信息
	 */
	public void getuserInfo(String userid, String accesskey) {
		// The stored credentials go in the POST body, and the server's reply replaces the locally
		// cached profile.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userid);
		params.addBodyParameter("accesskey", accesskey);

		String api_host = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "api_host");
		// Falls back to a built-in default host when no api_host has been stored.
		if (api_host == null || "".equals(api_host)) {
			api_host = "http://203.0.113.10:100/";
		}

		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.send(HttpRequest.HttpMethod.POST, api_host + "user/info?", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.e("getuserInfo", msg);
				// The callback can run after the fragment is detached, so the toast is shown only
				// while an activity is still attached.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LoginBean bean = new Gson().fromJson(responseInfo.result, LoginBean.class);
					// On a success code, every profile field is written to preferences first. The
					// views are then filled from those stored values, so the screen and the cache
					// stay in step.
					if (UrlUtil.checkerrorCode(bean.getCode())) {
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "identity", bean.getResult()
								.getIdentity());
						SharePreferenceUtil
								.setSharedStringData(getActivity().getApplicationContext(), "userid", bean.getResult().getUser_id());
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "password", bean.getResult()
								.getPassword());
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "accesskey", bean
								.getResult().getAccesskey());
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "faceurl", bean.getResult()
								.getFace_url());
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "nickname", bean.getResult()
								.getNick_name());
						SharePreferenceUtil.setSharedIntData(getActivity().getApplicationContext(), "wealth", bean.getResult()
								.getWealth());
						SharePreferenceUtil
								.setSharedIntData(getActivity().getApplicationContext(), "level", bean.getResult().getLevel());

						ImageLoader.getInstance().displayImage(
								SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "faceurl"), iv_txiang,
								UrlUtil.getImageOption());

						// A literal "null" text is treated the same as an empty nickname, and the
						// placeholder label is shown instead.
						if ("null".equals(SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "nickname"))
								|| "".equals(SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "nickname"))) {
							tv_ncheng.setText("昵称");
						} else {
							tv_ncheng.setText(SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "nickname"));
						}
						tv_wealth.setText(SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "identity")
								+ "  |  积分 " + SharePreferenceUtil.getSharedIntData(getActivity().getApplicationContext(), "wealth"));
					} else {
						Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void checkForOpenOrGet() {
		if (getActivity() != null) {
			// All three permissions must already be granted to open the dialog directly. If any
			// one is missing, all three are requested together.
			if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				selectImage();
			} else {
				requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_AND_CAMERA_PERMISSIONS);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case STORAGE_AND_CAMERA_PERMISSIONS:
			// Starts false for an empty result array, which happens when the request is
			// interrupted. Otherwise every entry must be granted before selectImage runs; a single
			// denial silently stops the flow.
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				granted = granted && result == PackageManager.PERMISSION_GRANTED;
			}
			if (granted)
				selectImage();
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void selectImage() {
		final CharSequence[] items = { "拍照", "从相册里选择", "取消" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("添加照片");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The tapped entry is matched by its label text, so renaming an item in the array
				// also requires changing the matching string here.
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

	private void chooseImage() {
		// 从相册选择
		chooserType = ChooserType.REQUEST_PICK_PICTURE;
		// A new manager is built for each pick, and this fragment is its listener. onImageChosen
		// and onError are the callbacks.
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, true);
		imageChooserManager.setImageChooserListener(this);
		try {
			// choose() launches the picker and returns a path that is kept for later recovery.
			// Exceptions are only printed, so a failed launch leaves the user with no dialog and
			// no message.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void takePicture() {
		// 拍照
		chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
		imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, true);
		imageChooserManager.setImageChooserListener(this);
		try {
			// For capture, the returned path matters most: if the fragment is rebuilt while the
			// camera is open, onActivityResult can only recover the photo through this saved
			// value.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Login is judged by accesskey alone here, read fresh on each click. Protected entries
		// send a logged-out user to LoginActivity instead.
		String accesskey = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey");
		switch (v.getId()) {
		case R.id.tv_more:
			// 更多
			startActivity(new Intent(getActivity(), MoreActivity.class));
			break;
		case R.id.iv_txiang:
			// 头像修改
			if (accesskey == null || "".equals(accesskey)) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				checkForOpenOrGet();
			}
			break;
		case R.id.tv_ncheng:
			// 昵称修改
			if (accesskey == null || "".equals(accesskey)) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				final EditText naicheng = new EditText(getActivity());
				naicheng.setFocusable(true);
				AlertDialog.Builder ncd = new AlertDialog.Builder(getActivity());
				ncd.setTitle("输入昵称").setView(naicheng).setNegativeButton("取消", null);
				ncd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The nickname is sent with null picture and signature, so only nick_name
						// is added to the request. An empty input adds no nick_name at all.
						String inputName = naicheng.getText().toString();
						editUserInfo(null, inputName, null);
						// The label updates right away, before the server answers. A failed
						// request leaves the new text on screen until the next onResume reloads
						// the profile.
						tv_ncheng.setText(inputName);
					}
				});
				ncd.show();
			}
			break;
		case R.id.lt_ljdlu:
			// 立即登录
			startActivity(new Intent(getActivity(), LoginActivity.class));
			break;
		case R.id.lt_wdtwen:
			// 我的提问
			if (accesskey == null || "".equals(accesskey)) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), TwjluActivity.class);
				// The same activity serves both lists; this flag selects questions (true) or
				// answers (false).
				intent.putExtra("istiwenjilu", true);
				startActivity(intent);
			}
			break;
		case R.id.lt_wdhda:
			// 我的回答
			if (accesskey == null || "".equals(accesskey)) {
				getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				intent = new Intent(getActivity(), TwjluActivity.class);
				intent.putExtra("istiwenjilu", false);
				startActivity(intent);
			}
			break;
		case R.id.lt_zqcfu:
			// 账户财富
			startActivity(new Intent(getActivity(), MoneyActivity.class));
			break;
		case R.id.lt_xtxxi:
			// 系统消息
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(String reason) {

	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		// The view update and the AsyncTask start are posted to the UI thread, which both need.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (image != null) {
					// Only the thumbnail is shown and uploaded, never the full-size original.
					iv_txiang.setImageURI(Uri.parse(new File(image.getFileThumbnail()).toString()));
					new SubPhotoAsyncTask(image.getFileThumbnail().toString().trim()).execute(0);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("On Activity Result", "" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than a successful pick or capture are ignored, so a cancelled camera or
		// gallery does nothing further.
		if (resultCode == Activity.RESULT_OK && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
			// A null manager means the fragment was recreated since choose(). A new manager is
			// rebuilt from the request code and the restored filePath before the result is
			// submitted.
			if (imageChooserManager == null) {
				imageChooserManager = new ImageChooserManager(this, requestCode, true);
				imageChooserManager.setImageChooserListener(this);
				imageChooserManager.reinitialize(filePath);
			}
			imageChooserManager.submit(requestCode, data);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match those read in onActivityCreated; renaming one on only one side
		// breaks recovery after recreation.
		outState.putBoolean("activity_result_over", isActivityResultOver);
		outState.putInt("chooser_type", chooserType);
		outState.putString("media_path", filePath);
		outState.putString("origpath1", originalFilePath);
		outState.putString("thumbpath1", thumbnailFilePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Each value is restored only if its key exists, so a fresh start keeps the field
			// defaults.
			if (savedInstanceState.containsKey("chooser_type")) {
				chooserType = savedInstanceState.getInt("chooser_type");
			}
			if (savedInstanceState.containsKey("media_path")) {
				filePath = savedInstanceState.getString("media_path");
			}
			if (savedInstanceState.containsKey("activity_result_over")) {
				isActivityResultOver = savedInstanceState.getBoolean("activity_result_over");
				originalFilePath = savedInstanceState.getString("origpath1");
				thumbnailFilePath = savedInstanceState.getString("thumbpath1");
			}
		}
	}

	/*
	 * userid 会员id accesskey 登陆秘钥 face_url 会员头像 nick_name 会员昵称
	 */
	public void editUserInfo(String picurl, String name, String qiamming) {
		RequestParams params = new RequestParams();
		// Identity always comes from preferences. Optional fields are added only when non-null and
		// non-empty, so a call with just a picture URL changes only face_url.
		params.addBodyParameter("user_id", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid"));
		params.addBodyParameter("accesskey", SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "accesskey"));

		if (picurl != null && !"".equals(picurl)) {
			params.addBodyParameter("face_url", picurl);
		}
		if (name != null && !"".equals(name)) {
			params.addBodyParameter("nick_name", name);
		}
		if (qiamming != null && !"".equals(qiamming)) {
			params.addBodyParameter("nick_name", qiamming);
		}

		// The progress indicator shown here is dismissed in both callbacks. After a photo upload
		// this is a second indicator, shown after SubPhotoAsyncTask dismissed its own.
		if (getBaseActivity() != null) {
			getBaseActivity().showProgress();
		}

		String api_host = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "api_host");
		if (api_host == null || "".equals(api_host)) {
			api_host = "http://203.0.113.10:100/";
		}

		HttpUtils mHttpUtils = new HttpUtils();
		mHttpUtils.send(HttpRequest.HttpMethod.POST, api_host + "user/improve?", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				if (getBaseActivity() != null) {
					getBaseActivity().dismissProgress();
				}
				Log.e("CreatAnser", msg);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Log.v("CreatAnser", responseInfo.result);
					if (getBaseActivity() != null) {
						getBaseActivity().dismissProgress();
					}
					LoginBean entity = new Gson().fromJson(responseInfo.result, LoginBean.class);
					// Only face_url and nick_name from the reply are stored. The header views are
					// not redrawn here; the avatar was already set from the local file, and the
					// nickname was set in the dialog.
					if (UrlUtil.checkerrorCode(entity.getCode())) {
						Toast.makeText(getActivity(), getString(R.string.code_sucess), Toast.LENGTH_SHORT).show();
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "faceurl", entity.getResult()
								.getFace_url());
						SharePreferenceUtil.setSharedStringData(getActivity().getApplicationContext(), "nickname", entity.getResult()
								.getNick_name());
					} else {
						Toast.makeText(getActivity(), entity.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Uploads one image file off the UI thread. The constructor shows progress, and onPostExecute
	 * dismisses it and, on success, passes the stored location to editUserInfo.
	 */
	public class SubPhotoAsyncTask extends AsyncTask<Integer, Integer, String> {
		private String path;

		public SubPhotoAsyncTask(String photopath) {
			path = photopath;
			if (getBaseActivity() != null) {
				getBaseActivity().showProgress();
			}
		}

		@Override
		protected String doInBackground(Integer... params) {
			String userId = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "userid");
			// 取出文件名
			String[] names = path.split(File.separator);
			String file_name = "test.jpg";
			if (names.length > 0) {
				file_name = names[names.length - 1];
			}

			String file_upload_url = SharePreferenceUtil.getSharedStringData(getActivity().getApplicationContext(), "file_upload");
			// An unset file_upload preference falls back to a built-in template with the same
			// placeholders.
			if(file_upload_url == null || "".equals(file_upload_url)){
				file_upload_url = "http://203.0.113.10:81/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&";
			}
			
			// Fills the template placeholders. With userid "42" and file "b.jpg", the query
			// becomes user_id=42&file_type=face&file_name=b.jpg&.
			file_upload_url = file_upload_url.replace("[user_id]", userId).replace("[file_type]", "face").replace("[file_name]",
					file_name);
			String result = UrlUtil.uploadFile(path, file_upload_url);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Progress is dismissed before the detach check, so the indicator is cleared even if
			// the result is then dropped.
			if (getBaseActivity() != null) {
				getBaseActivity().dismissProgress();
			}
			if (getActivity() == null) {
				return;
			}

			// Gson returns null for a null upload result, and that case is reported as a network
			// error. Success combines host and key into the face_url sent to the profile endpoint.
			UpPhotoBean bean = new Gson().fromJson(result, UpPhotoBean.class);
			if (bean == null) {
				Toast.makeText(getActivity(), getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
			} else if (UrlUtil.checkerrorCode(bean.getCode())) {
				editUserInfo(bean.getResult().getHost() + bean.getResult().getKey(), null, null);
			} else {
				Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}

/*
 * Shows a dismissible result dialog without a title bar. It reads two launch extras: the int
 * "type" picks the success, dial or failure images, and the string "info" fills the text. Tapping
 * the background, the close image or a visible OK image each finishes the activity. The OK image
 * is hidden at first. It is shown for the success type, and also for any type whose info text
 * contains 充值, in which case it gets the pay image.
 */
package com.lorleno.selvenix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/***
 * 成功失败弹出框
 *
 */
public class AlertAct extends Activity {

	//弹出框类型
	public static int TYPE_SUCCESS =0;
	public static int TYPE_DIAL =1;
	/**
	 * Any type value other than TYPE_SUCCESS or TYPE_DIAL, TYPE_FAIL included, takes the failure
	 * branch in onCreate.
	 */
	public static int TYPE_FAIL =3;
	
	
	public ImageView okButton;
	public FrameLayout backLayout ;
	public ImageView closeButton;
	public ImageView infoBack;
	public ImageView infoType; //信息类型
	public TextView infoText; //信息文本
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE );
		this.setContentView(R.layout.alert_act);

		// Tapping the backdrop closes the dialog, the same as the close image.
		backLayout = (FrameLayout) this.findViewById(R.id.back);
		backLayout.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){
							finish();
						}
					});

		infoBack = (ImageView) this.findViewById(R.id.info_back);
		infoType = (ImageView) this.findViewById(R.id.info_type);
		closeButton = (ImageView) this.findViewById(R.id.delect);
		okButton = (ImageView) this.findViewById(R.id.btn_ok);
		infoText = (TextView) this.findViewById(R.id.textView1);

		// The button is hidden first so that the dial and fail types keep it hidden unless the 充值
		// check below shows it again.
		okButton.setVisibility(View.INVISIBLE );
		
		final Bundle extras = this.getIntent().getExtras();
		// A missing "type" extra defaults to 0, so the success images are shown.
		int showType =  extras.getInt("type", 0);

		if(showType ==  TYPE_SUCCESS){
			infoBack.setImageResource(R.drawable.sucess);
			infoType.setImageResource(R.drawable.sucessactive);
			closeButton.setImageResource(R.drawable.sucessclose);

			okButton.setVisibility(View.VISIBLE );
			okButton.setImageResource(R.drawable.buttonactive);
			okButton.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){

							finish();
						}
					});
		}else if(showType ==  TYPE_DIAL){
			infoBack.setImageResource(R.drawable.sucess);
			infoType.setImageResource(R.drawable.sucessdail);
			closeButton.setImageResource(R.drawable.sucessclose);
		}
		else{
			infoBack.setImageResource(R.drawable.fail);
			infoType.setImageResource(R.drawable.faildial);
			closeButton.setImageResource(R.drawable.failclose);
		}

		closeButton.setOnClickListener(
				new OnClickListener() {
					public void onClick(View v){

						finish();
					}
				});

		final  String info = extras.getString("info");
		infoText.setText(info);

		// This check runs after the type branch. For the success type it replaces the buttonactive
		// image with buttonpay; both listeners only call finish().
		if(info.contains("充值")){
			okButton.setVisibility(View.VISIBLE );
			okButton.setImageResource(R.drawable.buttonpay);
			okButton.setOnClickListener(
					new OnClickListener() {
						public void onClick(View v){
							finish();
						}
					});
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

}

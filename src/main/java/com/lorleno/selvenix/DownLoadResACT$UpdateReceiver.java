package com.lorleno.selvenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alletec.callconecct.common.LogUtil;

public class DownLoadResACT$UpdateReceiver extends BroadcastReceiver {
	public DownLoadResACT$UpdateReceiver(DownLoadResACT activity0) {
		activity=activity0;
	}
	
	final DownLoadResACT activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			if(intent.hasExtra("updatedownAct")) {
				activity.downloadError = intent.getBooleanExtra("Isdownerror", false);	
				activity.downloading = intent.getBooleanExtra("Isdowloading", false);
				activity.downloadPercent = intent.getIntExtra("Downpersent", 0);
				activity.downloadStatusText = intent.getStringExtra("DownShowString");
				activity.uiHandler.postDelayed(activity.updateViewRunnable, 100);
			}
			
			if(intent.hasExtra("unzipSize")) 	{
				activity.downloading = false;
				activity.downloadPercent = 100;						
				activity.uiHandler.postDelayed(activity.updateViewRunnable, 100);
				
				activity.unzipSize = intent.getIntExtra("unzipSize", 0);
				LogUtil.log("DownLoadResACT", "UpdateReceiver --unzipSize---"+activity.unzipSize);
				if(activity.unzipSize > 0) {
					activity.progressTitle = "安装数据包";
					activity.progressMessage = "正在安装数据包，请等待...";
					activity.messageHandler.sendEmptyMessage(0);
					activity.uiHandler.postDelayed(activity.timeoutRunnable, 60000);	
					Intent intentCpa = new Intent("GoalCall_Service");				
					intentCpa.putExtra("unZipFIleDown","unzipnow");
					intentCpa.putExtra("isinstalllApk",activity.installAfterUnzip);
					activity.sendBroadcast(intentCpa);	
					activity.unzipSize = 0;						
				}
			}
			
			if (intent.hasExtra("IsshowProgress")) {
				LogUtil.log("DownLoadResACT", "UpdateReceiver ---Receiver ---IsshowProgress--");
				if (intent.getBooleanExtra("IsshowProgress", false)) {// 分析数据包				
					
					activity.progressTitle = "分析数据包";
					activity.progressMessage = "正在分析数据包，请等待";
					activity.messageHandler.sendEmptyMessage(0);
					
					activity.uiHandler.postDelayed(activity.timeoutRunnable, 30000);
				} else {// 分析数据包结束
					activity.unzipDir = intent.getStringExtra("CpaSubStr");
					activity.messageHandler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			LogUtil.log("DownLoadResACT", "updatedownActUpdateReceiver Exception");
			e.printStackTrace();
		}
	}
	
}

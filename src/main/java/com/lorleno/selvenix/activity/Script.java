package com.lorleno.selvenix.activity;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorleno.selvenix.WebSettingManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Script {
	static HashMap<String, Msg> map;

	public Script(Context context) {
		download(context);
	}

	public Msg getScipt(String url) {
		Msg msg=null;
		if (TextUtils.isEmpty(url)||map==null||map.size()==0) {
			return msg;
		}
		
		Iterator<String> it = map.keySet().iterator();
		while(it.hasNext()){
			String key=it.next();
				Pattern p = Pattern.compile(key,Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(url);
				if(m.matches()){
					msg=map.get(key);
					break;
				}
					
		}
		return msg;
	}

	private void parse(String script) {
		JsonParser parser = new JsonParser();
		JsonObject json = parser.parse(script).getAsJsonObject();
		JsonArray array = json.get("scipts").getAsJsonArray();
		for (int i = 0; i < array.size(); i++) {
			JsonObject entry = array.get(i).getAsJsonObject();
			String title = entry.get("title").getAsString();
			String reg = entry.get("reg").getAsString();
			boolean topbar = entry.get("topbar").getAsBoolean();
			String js = entry.get("script").getAsString();
			map.put(reg, new Msg(title, topbar, reg, js));
		}
	}
	private void download(Context context){
		if(map==null){
			map=new HashMap<String, Script.Msg>();
			HttpUtils_2 http = new HttpUtils_2();
			http.send(HttpRequest.HttpMethod.POST, WebSettingManager.getItfServ_javascipt(context), null,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								parse(responseInfo.result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	public class Msg {
		public String title;
		public boolean topbar;
		public String reg;
		public String script;

		public Msg(String title, boolean topbar, String reg, String script) {
			this.title = title;
			this.topbar = topbar;
			this.reg = reg;
			this.script = script;
		}

	}
}

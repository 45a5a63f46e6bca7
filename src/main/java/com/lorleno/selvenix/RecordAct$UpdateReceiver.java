package com.lorleno.selvenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alletec.callconecct.common.LogUtil;
import com.alletec.callconecct.clas.RecordItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles "UpDateData" events whose "Data" extra is JSON with ConsCount, XCost, YCost and a "Cons"
 * array of Phone/Cost/Addtime entries.
 */
public class RecordAct$UpdateReceiver extends BroadcastReceiver
{
    final RecordAct activity;

    public RecordAct$UpdateReceiver(RecordAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            if (intent.hasExtra("Event"))
            {
                String str1 = intent.getStringExtra("Event");
                if (str1.equals("UpDateData"))
                {
                    // A missing DataTypeId reads as 0 and still passes the check; only negative
                    // values are skipped.
                    int i = intent.getIntExtra("DataTypeId", 0);
                    if (i >= 0)
                    {
                        String str2 = intent.getStringExtra("Data");
                        JSONObject localJSONObject = new JSONObject(str2);
                        this.activity.totalCountText.setText("合计：" + localJSONObject.getString("ConsCount") + "条");
                        this.activity.totalCostText.setText("总消费：" + localJSONObject.getString("XCost") + "点");
                        this.activity.remainCostText.setText("剩余" + localJSONObject.getString("YCost") + "点");
                        JSONArray localJSONArray = localJSONObject.getJSONArray("Cons");
                        // Each broadcast replaces the list rather than appending to it. If an
                        // entry fails to parse, the list is left partly filled and the adapter is
                        // not notified.
                        this.activity.records.clear();
                        for (int j = 0; j < localJSONArray.length(); j++)
                        {
                            RecordItem localRecordItem = new RecordItem();
                            localRecordItem.setFields(localJSONArray.getJSONObject(j).getString("Phone"), localJSONArray.getJSONObject(j).getString("Cost"), localJSONArray.getJSONObject(j).getString("Addtime"));
                            this.activity.records.add(localRecordItem);
                        }
                        this.activity.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        catch (Exception localException)
        {
            // Any parse error lands here. Labels already set above keep their new text.
            LogUtil.log("RecordAct", "UpdateReceiver Exception");
            localException.printStackTrace();
        }
    }
}

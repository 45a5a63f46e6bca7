package com.lorleno.selvenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alletec.callconecct.common.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles "UpDateList" events; any other Event value is ignored.
 */
public class VoiceContAct$UpdateReceiver extends BroadcastReceiver
{
    final VoiceContAct activity;

    public VoiceContAct$UpdateReceiver(VoiceContAct paramVoiceContAct)
    {
        this.activity = paramVoiceContAct;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
        try
        {
            if (paramIntent.hasExtra("Event"))
            {
                String str = paramIntent.getStringExtra("Event");
                if (str.equals("UpDateList"))
                {
                    // A missing DataTypeId reads as 0 and passes the check below; only negative
                    // values skip parsing.
                    int i = paramIntent.getIntExtra("DataTypeId", 0);
                    LogUtil.log("VoiceContAct", "ddddddddddddddddddddddddddddddddd---" + i);
                    if (i >= 0)
                    {
                        str = paramIntent.getStringExtra("Data");
                        JSONObject localJSONObject = new JSONObject(str);
                        // Both lookups throw JSONException when the key is missing or has the
                        // wrong type, which sends the broadcast to the catch block.
                        localJSONObject.getInt("MediaCount");
                        JSONArray localJSONArray = localJSONObject.getJSONArray("Media");
                        // The media entries are walked but not used.
                        for (int k = 0; k < localJSONArray.length(); k++)
                        {
                        }
                    }
                }
            }
        }
        catch (Exception localException)
        {
            // Errors are only logged, and nothing on screen changes.
            LogUtil.log("VoiceContAct", "UpdateReceiver Exception");
            localException.printStackTrace();
        }
    }
}

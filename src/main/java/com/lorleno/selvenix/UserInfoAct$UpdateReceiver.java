package com.lorleno.selvenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives every broadcast and does nothing with it.
 */
public class UserInfoAct$UpdateReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
    }
}

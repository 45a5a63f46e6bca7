/*
 * Builds the settings dialog from its layout and writes each change to PrefUtil as soon as it is
 * made. It also pushes each change into the activity: the auto-play flag goes into
 * activity.autoPlayEnabled, and a speed change calls activity.applyPlaySpeed() when a player is
 * bound. Each control's listener is attached only after its start value is set, so filling the
 * controls doesn't write the settings back.
 */
package com.lorleno.selvenix.nmh.widget;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.nmh.activity.NmhMainActivity;
import com.lorleno.selvenix.nmh.config.NmhPrefKeys;
import com.lorleno.selvenix.util.PrefUtil;

/**
 * The picture-book reader's settings: auto play on turning a page (NmhPrefKeys.AUTO_PLAY) and the
 * reading speed (PrefKeys.PLAY_SPEED, -4 to 5 steps), both kept at once and used from the next
 * page or track on.
 */
public class SettingDialog extends Dialog {
    /**
     * The seek bar starts at 0 while stored speeds start at -4, so progress = speed - SLOWEST: a
     * stored 0 shows as progress 4.
     */
    private static final int SLOWEST = -4;

    public SettingDialog(final NmhMainActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_nmh_setting);
        setTitle(R.string.nmh_setting);
        CheckBox autoPlay = (CheckBox) findViewById(R.id.cb_auto_play);
        // The stored value defaults to true, so auto play is on until the user turns it off.
        autoPlay.setChecked(PrefUtil.getBoolean(activity.getApplicationContext(), NmhPrefKeys.AUTO_PLAY, true));
        autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefUtil.putBoolean(activity.getApplicationContext(), NmhPrefKeys.AUTO_PLAY, isChecked);
                activity.autoPlayEnabled = isChecked;
            }
        });
        SeekBar speed = (SeekBar) findViewById(R.id.sb_speed);
        // Reads PLAY_SPEED with PrefUtil's default, and shifts it onto the bar's 0-based scale.
        speed.setProgress(PrefUtil.getInt(activity.getApplicationContext(), PrefKeys.PLAY_SPEED) - SLOWEST);
        speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shift is reversed on save, so progress 9 stores 5 and progress 0 stores -4.
                // The listener fires on every step of a drag, so each step is saved.
                PrefUtil.putInt(activity.getApplicationContext(), PrefKeys.PLAY_SPEED, progress + SLOWEST);
                // With no player bound the new speed is only stored.
                if (activity.playback != null) {
                    activity.applyPlaySpeed();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Whether the book is shown with its Chinese; the book file holds no Chinese text to set here. */
    public SettingDialog setShowChinese(boolean showChinese) {
        return this;
    }
}

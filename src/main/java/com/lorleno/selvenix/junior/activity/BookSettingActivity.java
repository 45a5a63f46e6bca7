/*
 * Edits six stored playback and display settings: font type, font size, repeat count, speed, play
 * style and time limit. Each init method reads the stored int through PrefUtil and writes a
 * default back when the value is below its range. It then shows the value in its control and
 * installs a listener that updates only the field. Nothing else is persisted until save is tapped:
 * onsaveClick writes each field that is within its range, posts AdapterRefreshEvent, broadcasts
 * "SETTINGREFESH" and closes. Leaving in any other way discards the edits.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.rxbus.EventBus;
import com.lorleno.selvenix.rxbus.event.AdapterRefreshEvent;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.PrefUtil;
import com.xw.repo.BubbleSeekBar;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BookSettingActivity extends BaseActivity{

    /**
     * These starting values are overwritten in onCreate by the stored or default values.
     */
    private int fontType=0;
    private int fontSize=0;
    private int repeatCount=1;
    private int speed=0;
    private int playStyle=0;
    private int timeLimit=0;

    @ViewInject(R.id.playdialog_rg_font)
    public RadioGroup fontTypeGroup;
    @ViewInject(R.id.playdialog_rg_size)
    public RadioGroup fontSizeGroup;
    @ViewInject(R.id.fufunum)
    public TextView repeatCountView;
    @ViewInject(R.id.speed_bar)
    public BubbleSeekBar speedBar;
    @ViewInject(R.id.playdialog_rg_play_style)
    public RadioGroup playStyleGroup;
    @ViewInject(R.id.playdialog_rg_time)
    public RadioGroup timeGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_playset_book);
        setTitle("偏好设置");
        initFontSetting();
        initFontSizeSetting();
        initRepeatSetting();
        initSpeedSetting();
        initPlayStyleSetting();
        initTimeSetting();
    }

    protected void initFontSetting(){
        fontType= PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.FONT_TYPE);
        // A stored value of zero or less becomes 1 and is written back at once, before the user
        // saves.
        if(fontType<=0){
            fontType=1;
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.FONT_TYPE,fontType);
        }
        int[] ids=new int[]{
                R.id.playdialog_font01,
                R.id.playdialog_font02,
                R.id.playdialog_font03
                };
        // Stored values 1 to 3 select ids[value-1]; for example, 2 checks playdialog_font02. A
        // stored value above 3 would throw ArrayIndexOutOfBoundsException here.
        fontTypeGroup.check(ids[fontType-1]);
        fontTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.playdialog_font01){
                    fontType=1;
                }else if(checkedId==R.id.playdialog_font02){
                    fontType=2;
                }else if(checkedId==R.id.playdialog_font03){
                    fontType=3;
                }
            }
        });
    }

    protected void initFontSizeSetting(){
        fontSize= PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.FONT_SIZE);
        if(fontSize<=0){
            // The default size is 2, not 1. Valid sizes 1 to 4 index the four radio ids.
            fontSize=2;
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.FONT_SIZE,fontSize);
        }
        int[] ids=new int[]{
                R.id.playdialog_size01,
                R.id.playdialog_size02,
                R.id.playdialog_size03,
                R.id.playdialog_size04
        };
        fontSizeGroup.check(ids[fontSize-1]);
        fontSizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.playdialog_size01){
                    fontSize=1;
                }else if(checkedId==R.id.playdialog_size02){
                    fontSize=2;
                }else if(checkedId==R.id.playdialog_size03){
                    fontSize=3;
                }else if(checkedId==R.id.playdialog_size04){
                    fontSize=4;
                }
            }
        });
    }

    protected void initRepeatSetting(){
        repeatCount= PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.REPEAT_COUNT);
        if(repeatCount<=0){
            repeatCount=1;
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.REPEAT_COUNT,repeatCount);
        }
        // setText with an int would be taken as a string resource id, so the count is turned into
        // a String first.
        repeatCountView.setText(repeatCount+"");
    }

    @Event(type = View.OnClickListener.class, value = R.id.minus)
    private void onminusClick(View v) {
        if(repeatCount>1){
            repeatCount--;
            repeatCountView.setText(repeatCount+"");
        }else{
            ToastUtil.show(currentActivity,"复读次数最小为1哦");
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.plus)
    private void onplusClick(View v) {
        repeatCount++;
        repeatCountView.setText(repeatCount+"");
    }


    protected void initSpeedSetting(){
        speed= PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.SPEED);
        // Only values of -5 or below are reset, to 0. Stored values from -4 upward, zero included,
        // are kept.
        if(speed<=-5){
            speed=0;
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.SPEED,speed);
        }
        speedBar.setProgress(speed);
        speedBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                LogUtil.log("progress---="+progress+"==="+progressFloat);
                // The field follows every change of the bar; it is written only on save.
                speed=progress;
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });
    }

    protected void initPlayStyleSetting(){
        playStyle= PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.PLAY_STYLE);
        // Same pattern as font type: default 1, and stored values 1 to 3 index the three radio
        // ids.
        if(playStyle<=0){
            playStyle=1;
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.PLAY_STYLE,playStyle);
        }
        int[] ids=new int[]{
                R.id.playdialog_playstyle01,
                R.id.playdialog_playstyle02,
                R.id.playdialog_playstyle03
        };
        playStyleGroup.check(ids[playStyle-1]);
        playStyleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.playdialog_playstyle01){
                    playStyle=1;
                }else if(checkedId==R.id.playdialog_playstyle02){
                    playStyle=2;
                }else if(checkedId==R.id.playdialog_playstyle03){
                    playStyle=3;
                }
            }
        });
    }


    protected void initTimeSetting(){
        timeLimit= PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.TIME_LIMIT);
        // Zero or less is normalised to -1 and written back, so the next check always sees -1 in
        // that case.
        if(timeLimit<=0){
            timeLimit=-1;
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.TIME_LIMIT,timeLimit);
        }
        // -1 selects playdialog_time01, and 15, 30 and 45 select the other three. Any other
        // positive value leaves no button checked.
        if(timeLimit<=0){
            timeGroup.check(R.id.playdialog_time01);
        }else if(timeLimit==15){
            timeGroup.check(R.id.playdialog_time02);
        }else if(timeLimit==30){
            timeGroup.check(R.id.playdialog_time03);
        }else if(timeLimit==45){
            timeGroup.check(R.id.playdialog_time04);
        }
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.playdialog_time01){
                   timeLimit=-1;
                }else if(checkedId==R.id.playdialog_time02){
                    timeLimit=15;
                }else if(checkedId==R.id.playdialog_time03){
                    timeLimit=30;
                }else if(checkedId==R.id.playdialog_time04){
                    timeLimit=45;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Event(type = View.OnClickListener.class, value = R.id.save)
    private void onsaveClick(View v) {
        if(fontType>0 && fontType<=3){
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.FONT_TYPE,fontType);
        }
        if(fontSize>0 && fontSize<=4){
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.FONT_SIZE,fontSize);
        }
        if(repeatCount>=1){
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.REPEAT_COUNT,repeatCount);
        }
        if(speed>=-5){
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.SPEED,speed);
        }
        if(playStyle>0 && playStyle<=3){
            PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.PLAY_STYLE,playStyle);
        }
        PrefUtil.putInt(currentActivity.getApplicationContext(),PrefKeys.TIME_LIMIT,timeLimit);
        LogUtil.log("==================="+timeLimit);
        ToastUtil.show(currentActivity,"保存成功");
        EventBus.getDefault().post(new AdapterRefreshEvent());
        Intent intent = new Intent();
        intent.setAction("SETTINGREFESH");
        sendBroadcast(intent);
        finish();
    }
}

/*
 * Shows the word, meaning, usage and example of one WordInfo received as the "worddata" intent
 * extra. Tapping the close button or the content area finishes the screen.
 */
package com.lorleno.selvenix.junior.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.WordInfo;

import me.codeboy.android.aligntextview.CBAlignTextView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class BookWordDiaActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    public TextView titleView;
    @ViewInject(R.id.tv_shiyi)
    public CBAlignTextView meaningView;
    @ViewInject(R.id.tv_yongfa)
    public CBAlignTextView usageView;
    @ViewInject(R.id.tv_liju)
    public CBAlignTextView sentenceView;

    private WordInfo wordInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_word_info);
        // Null when the extra is absent; showWordInfo then leaves the layout's own text.
        wordInfo= (WordInfo) getIntent().getSerializableExtra("worddata");
        showWordInfo();
    }

    /**
     * Fills the four views from english, chinese, use_method and example; initial, remember, form
     * and phrase are not shown.
     */
    protected void showWordInfo(){
        if(wordInfo!=null){
            titleView.setText(wordInfo.getEnglish());
            meaningView.setText(wordInfo.getChinese());
            usageView.setText(wordInfo.getUse_method());
            sentenceView.setText(wordInfo.getExample());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * One handler serves both ids, so a tap on either closes the screen.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_close, R.id.lt_content})
    private void ontv_closeClick(View v) {
        finish();
    }

    /**
     * Tapping the settings icon has no effect.
     */
    @Event(type = View.OnClickListener.class, value = R.id.iv_setting)
    private void oniv_settingClick(View v) {
    }

}

/*
 * Shows one daily sentence taken from the Intent that started the screen. The four TextViews are
 * bound through xUtils ViewInject annotations, and each is filled once from the bean's strings in
 * onCreate.
 */
package com.lorleno.selvenix.junior.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.EveryDayenBean;
import com.selvenix.lldd.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * One day's sentence from the daily list (extra "itermdata"): the day, the English, its Chinese
 * and the editor's note.
 */
public class EverydayEnDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_date)
    public TextView dateView;
    @ViewInject(R.id.tv_en)
    public TextView enView;
    @ViewInject(R.id.tv_ch)
    public TextView chView;
    @ViewInject(R.id.tv_content)
    public TextView noteView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_detail);
        setTitle("每日一句");
        // Requires the extra: with none, bean is null and the setText calls below throw
        // NullPointerException.
        EveryDayenBean bean = (EveryDayenBean) getIntent().getSerializableExtra("itermdata");
        dateView.setText(bean.getDateline());
        enView.setText(bean.getContent());
        chView.setText(bean.getNote());
        noteView.setText(bean.getTranslation());
    }
}

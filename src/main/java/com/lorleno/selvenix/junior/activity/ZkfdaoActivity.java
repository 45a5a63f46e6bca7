/*
 * Lists exam tutoring units from a bundled JSON asset and shows a unit's text in a dialog when it
 * is tapped. onCreate parses the whole file once with the shared Gson into tutoring, passes its
 * items to a TutorItemAdapter and registers this screen as the click listener. onTutorItemClick
 * then looks up the tapped position in that same list.
 */
package com.lorleno.selvenix.junior.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.TabwebviewJsonBean;
import com.lorleno.selvenix.junior.adapter.TutorItemAdapter;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.selvenix.lldd.base.BaseActivity;

import java.io.InputStreamReader;
import java.io.Reader;

import org.xutils.view.annotation.ViewInject;

/**
 * 中考辅导: the exam tutoring texts shipped with the app (assets/zkfdao.json), one a unit; a unit
 * tapped shows its text.
 */
public class ZkfdaoActivity extends BaseActivity implements TutorItemAdapter.OnTutorListClick {
    @ViewInject(R.id.rv_final)
    public RecyclerView recyclerView;
    private TabwebviewJsonBean tutoring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);
        setTitle("中考辅导");
        // try-with-resources closes the reader, and the asset stream under it, whether parsing
        // succeeds or throws; the bytes are decoded as UTF-8.
        try (Reader in = new InputStreamReader(getAssets().open("zkfdao.json"), "UTF-8")) {
            tutoring = GsonHolder.getInstance().getGson().fromJson(in, TabwebviewJsonBean.class);
        } catch (Exception e) {
            ToastUtil.show(context, "初始化数据失败，请反馈给我们！");
            // Returns before the adapter is set, so the list stays empty and onTutorItemClick
            // cannot run while tutoring is null.
            return;
        }
        TutorItemAdapter adapter = new TutorItemAdapter(context, tutoring.getItems());
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTutorItemClick(int position) {
        // position indexes the same list the adapter was given, so it points to the tapped row's
        // unit.
        TabwebviewJsonBean.Item item = tutoring.getItems().get(position);
        TipDialog dialog = new TipDialog(context, item.getContent());
        dialog.setTitle(item.getUnitname());
        dialog.show();
    }
}

/*
 * Lists the units of a book, either its text units or its vocabulary units depending on the pos
 * argument, and flags each unit that still lacks local files. The book JSON arrives as a string
 * argument and is parsed once. prepareUnits then checks every lesson's encoded text and audio file
 * names under subDir and rewrites each audio URL so it contains the encoded name. Tapping a unit
 * that needs data offers to download the book's text package and that unit's audio, unpacks the
 * force-update downloads into subDir and clears the flag. Tapping a ready unit opens ReadActivity
 * with the same book JSON string, the directory and the unit index.
 */
package com.lorleno.selvenix.junior.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.selvenix.lldd.base.BaseFragment;
import com.selvenix.lldd.base.BaseFragmentActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BookJsonBean;
import com.lorleno.selvenix.junior.activity.ReadActivity;
import com.lorleno.selvenix.junior.adapter.UnitItemAdapter;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.SrcSDownload;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.zeroturnaround.zip.ZipUtil;

@ContentView(R.layout.fragment_unit)
public class FragmentUnit extends BaseFragment implements UnitItemAdapter.OnUnitListClick {

    @ViewInject(R.id.rv_final)
    public RecyclerView recyclerView;

    private View rootView;
    private LayoutInflater inflater;

    private UnitItemAdapter adapter;

    /**
     * Holds the same Bookitem objects that bookJson's lists returned, so flags and URLs changed in
     * prepareUnits are seen through bookJson too.
     */
    private List<BookJsonBean.Bookitem> units = new ArrayList<>();
    private String bookId;
    private String subDir;
    private BookJsonBean bookJson = null;
    private int position = 0; //0课本，1是词汇
    private boolean showChinese = false;
    private boolean twoWays = false;


    public static FragmentUnit newInstance(Bundle bundle) {
        FragmentUnit mainFragment = new FragmentUnit();
        mainFragment.setArguments(bundle);
        return mainFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        // onInit runs before the arguments are read, so an override cannot see bookJson, subDir or
        // the flags.
        onInit();
        // The same string is passed unchanged to ReadActivity when a ready unit is tapped.
        bookJson = GsonHolder.getInstance().getGson().fromJson(getArguments().getString("bookJsonStr"), BookJsonBean.class);

        position = getArguments().getInt("pos");
        bookId = getArguments().getString("bookId");
        subDir = getArguments().getString("subDataName");
        showChinese = getArguments().getBoolean("isShowChinese", true);
        twoWays = getArguments().getBoolean("isTwoways", false);

        initAdapter();
    }

    private void initAdapter() {
        prepareUnits();
        adapter = new UnitItemAdapter(activity, units);
        adapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void prepareUnits() {
        // Any pos other than 0 selects the word units.
        if (position == 0) {
            units.clear();
            units.addAll(bookJson.getBookitem());
        } else {
            units.clear();
            units.addAll(bookJson.getWorditem());
        }

        // A unit is flagged as not downloaded as soon as one lesson that has an audio name lacks
        // its text or audio file, and isloop stops later complete lessons from clearing that flag.
        // Example: lessons ready, missing, ready give true; a unit with no lessons keeps whatever
        // flag it already had.
        for (int i = 0; i < units.size(); i++) {
            boolean isloop = false;
            for (int j = 0; j < units.get(i).getData().size(); j++) {

                // The text file name is encoded with the key and looked up directly under subDir.
                String filename = SignUtil.encodeName(units.get(i).getData().get(j).getTextfile(), SignUtil.getKey());
                boolean isTextExist = (new File(subDir + "/" + filename).exists());

                // When the audio URL does not yet contain the encoded audio name, that name is
                // inserted before the URL's last character, which is kept as a trailing flag.
                // Example: a URL of length n becomes its first n-1 characters, then the encoded
                // name, then its last character. The contains check stops a second pass from
                // inserting the name twice.
                if (!units.get(i).getData().get(j).getMp3url1().contains(
                        SignUtil.encodeName(units.get(i).getData().get(j).getMp3name(), SignUtil.getKey()))) {
                    String baseurl = units.get(i).getData().get(j).getMp3url1().substring(0, units.get(i).getData().get(j).getMp3url1().length() - 1);
                    String urlFlag = units.get(i).getData().get(j).getMp3url1().substring(units.get(i).getData().get(j).getMp3url1().length() - 1);
                    units.get(i).getData().get(j).setMp3url1(baseurl + SignUtil.encodeName(units.get(i).getData().get(j).getMp3name(), SignUtil.getKey()) + urlFlag);
                }
                String mp3filename = SignUtil.encodeName(units.get(i).getData().get(j).getMp3name(), SignUtil.getKey());
                boolean isAudioExist = (new File(subDir + "/" + mp3filename).exists());

                // A lesson with an empty audio name counts as ready whether or not its text file
                // exists.
                if ((isTextExist && isAudioExist) || !StringUtil.isNotEmpty(units.get(i).getData().get(j).getMp3name())) {
                    if (isloop == false) {
                        units.get(i).setIsnotDownload(false);
                    }
                    continue;
                }

                units.get(i).setIsnotDownload(true);
                isloop = true;
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    protected void onInit() {

    }

    @Override
    public void onUnitItemClick(final int pos) {
        if (units.get(pos).isnotDownload()) { //没有数据的先下载
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("提示");
            dialog.setMessage("本单元数据还未下载，是否现在下载？");
            dialog.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { //下载
                    // The list starts with the text package for the whole book, saved under the
                    // encoded bookId, separator and version. It is followed by one entry per
                    // lesson audio of this unit, saved at the same encoded paths that prepareUnits
                    // checks.
                    ArrayList<SrcSDownload.DownloadItem> items = new ArrayList<>();

                    SrcSDownload.DownloadItem textItem = new SrcSDownload.DownloadItem();
                    textItem.parseUrlFlag(bookJson.getBookinfo().getTxtdownloadurl());
                    textItem.setSavePath(subDir + "/" + SignUtil.encodeName(bookId + PrefKeys.BOOK_VERSION_SEPARATOR + bookJson.getBookinfo().getVersion(), SignUtil.getKey()));
                    items.add(textItem);
                    for (int i = 0; i < units.get(pos).getData().size(); i++) {
                        SrcSDownload.DownloadItem audioItem = new SrcSDownload.DownloadItem();
                        audioItem.parseUrlFlag(units.get(pos).getData().get(i).getMp3url1());
                        audioItem.setSavePath(subDir + "/" + SignUtil.encodeName(units.get(pos).getData().get(i).getMp3name(), SignUtil.getKey()));
                        items.add(audioItem);
                    }

                    SrcSDownload srcS = new SrcSDownload(FragmentUnit.this.getActivity(), items);
                    srcS.setDownloadListener(new SrcSDownload.OnDownloadState() {
                        @Override
                        public void onCancelled() {
                            ToastUtil.show(activity, "下载已取消");
                        }

                        @Override
                        public void onSuccess(ArrayList<SrcSDownload.DownloadItem> items) {
                            try {
                                ((BaseFragmentActivity) getActivity()).showProgress("正在解压...");
                                // Only force-update items are unpacked into subDir. A failure on
                                // one item is printed and reported as a failed download, and the
                                // unit stays not downloaded.
                                for (int j = 0; j < items.size(); j++) {
                                    if (items.get(j).isForceUpdate()) {
                                        try {
                                            ZipUtil.unpack(items.get(j).getFile(), new File(subDir));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ((BaseFragmentActivity) getActivity()).dismissProgress();
                                            ToastUtil.show(activity, "下载失败，请检查网络或反馈给我们");
                                            return;
                                        }
                                    }
                                }
                                // Only the tapped unit is flagged as ready; the other units keep
                                // their flags until prepareUnits runs again on a new view.
                                units.get(pos).setIsnotDownload(false);
                                ((BaseFragmentActivity) getActivity()).dismissProgress();
                                ToastUtil.show(activity, "下载成功，开始学习吧！");

                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError() {
                            ToastUtil.show(activity, "下载失败，请检查网络或反馈给我们");
                        }
                    });
                    srcS.start();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.create().show();

        } else
        {
            // readType carries this fragment's pos, so ReadActivity learns whether these are text
            // or word units; unitPos is the index within that filtered list.
            Intent intent = new Intent(activity, ReadActivity.class);
            intent.putExtra("isShowChinese", showChinese);
            intent.putExtra("isTwoways", twoWays);
            intent.putExtra("bookJsonStr", getArguments().getString("bookJsonStr"));
            intent.putExtra("title", units.get(pos).getUnitname());

            intent.putExtra("subStr", subDir);
            intent.putExtra("unitPos", pos);
            intent.putExtra("readType", position);

            ActivityCompat.startActivity(activity, intent, null);
        }
    }


}

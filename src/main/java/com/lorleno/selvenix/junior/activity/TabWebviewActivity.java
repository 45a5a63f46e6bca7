/*
 * Shows one or more HTML pages as swipeable tabs and lets the reader pick a web text size.
 * onCreate reads the intent extras; initData then splits either inline content or a decoded asset
 * file into title/content pairs in tabDataList. initPager hands that list to WebPagerAdapter,
 * which builds one FragmentWebview per tab from it. initFontSizePopup builds a popup once, the
 * tv_set click shows it, and its OK button saves the chosen size to preferences and posts it on
 * the default EventBus. The popup, the window attributes and fontSize are fields shared by the
 * builder, the click handler and the popup's listeners.
 */
package com.lorleno.selvenix.junior.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.selvenix.lldd.base.BaseFragmentActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.StoreWebTextsizeMsg;
import com.lorleno.selvenix.junior.EventMsg.TabwebviewJsonBean;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.fragment.FragmentWebview;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.PrefUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TabWebviewActivity extends BaseFragmentActivity {

    /**
     * Filled only by initData and read by WebPagerAdapter for the page count, titles and content,
     * so it must be complete before initPager installs the adapter.
     */
    private ArrayList<TabwebviewJsonBean.TabwebviewData> tabDataList = new ArrayList<TabwebviewJsonBean.TabwebviewData>();
    private WebPagerAdapter adapter;
    @ViewInject(R.id.view_pager)
    public ViewPager viewPager;
    @ViewInject(R.id.tablayout)
    public SlidingTabLayout tabLayout;
    @ViewInject(R.id.lt_backtop)
    public LinearLayout ltBackTop;
    @ViewInject(R.id.lt_toptitle)
    public LinearLayout ltTopTitle;

    private String title = "";
    /**
     * Underscore-separated tab titles, taken from the intent or from the head of the asset text
     * when that text has a '<' after position 0.
     */
    private String titlesStr = "";
    /**
     * Holds either the page content itself or an asset file name, depending on isContentStr.
     */
    private String contentFileStr = "";
    private String contentStr = "";
    private boolean isContentStr = false;
    private PopupWindow popupWindow;
    private WindowManager.LayoutParams windowParams;
    private View popupView;
    /**
     * Size picked in the popup, one of 100, 120, 140 or 160 once a button is chosen; it is
     * persisted only when OK is pressed.
     */
    private int fontSize;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabwebview);
        title = getIntent().getStringExtra("title");
        titlesStr = getIntent().getStringExtra("mtitlesstr");
        contentFileStr = getIntent().getStringExtra("mcontenfilestr");
        isContentStr = getIntent().getBooleanExtra("isContentStr", false);
        setTitle(title);
        // initData runs before initFontSizePopup, and it catches its own errors, so a failure
        // while building tabs shows its toast but the popup is still prepared.
        initData();


        initFontSizePopup();
    }

    
    /**
     * Both branches turn titlesStr and contentStr into tabDataList. Titles are split on '_', and
     * with more than one title the title string is removed from the content and the rest is split
     * on '*', one segment per title. Example: titles "A_B" with content "A_B<p>x*<p>y" give tab A
     * = "<p>x" and tab B = "<p>y". A single title keeps the whole content as one page. With fewer
     * '*' segments than titles, contentArr[i] throws and the catch shows the failure toast.
     */
    private void initData(){
        try {
            tabDataList.clear();
            if (isContentStr) {
                contentStr = contentFileStr;
                String[] titlesArr = titlesStr.split("\\_");
                if (titlesArr.length > 1) {
                    // Pattern.quote makes the titles match literally in replaceFirst, and only the
                    // first occurrence is removed; the asset branch below uses replace, which
                    // removes every occurrence.
                    contentStr = contentStr.replaceFirst(Pattern.quote(titlesStr.trim()), "");
                }
                String[] contentArr = null;
                if (titlesArr.length > 1) {
                    LogUtil.log("===========" + titlesArr.length);
                    contentArr = contentStr.split("\\*");
                } else {
                    LogUtil.log("===222222222222========" + titlesArr.length);
                    contentArr = new String[] { contentStr };
                }

                for (int i = 0; i < titlesArr.length; i++) {
                    TabwebviewJsonBean.TabwebviewData tabPagData = new TabwebviewJsonBean.TabwebviewData();
                    tabPagData.setTitle(titlesArr[i]);
                    tabPagData.setContnt(contentArr[i]);
                    tabDataList.add(tabPagData);
                }
                initPager();
            } else {
                // The file named by contentFileStr is read and passed through SignUtil.decode, and
                // the result may carry its own titles before the first '<'.
                contentStr = SignUtil.decode(readAssetFile());
                int indexVal = contentStr.indexOf("<");
                // indexVal - 1 drops the character just before '<', such as the newline that
                // readAssetFile appends. Example: "A_B\n<p>x" has '<' at index 4, so the titles
                // become "A_B" and the content "<p>x". A '<' at index 0, or none at all, keeps the
                // titles from the intent.
                if (indexVal > 0) {
                    titlesStr = contentStr.substring(0, indexVal - 1);
                    contentStr = contentStr.substring(indexVal);
                }
                String[] titlesArr = titlesStr.split("\\_");
                if (titlesArr.length > 1) {
                    contentStr = contentStr.replace(titlesStr.trim(), "");
                }
                String[] contentArr = null;
                if (titlesArr.length > 1) {
                    LogUtil.log("===========" + titlesArr.length);
                    contentArr = contentStr.split("\\*");
                } else {
                    LogUtil.log("===222222222222========" + titlesArr.length);
                    contentArr = new String[] { contentStr };
                }

                for (int i = 0; i < titlesArr.length; i++) {
                    // A leading "<br />" (6 characters) left by the split is cut off; the segment
                    // is trimmed only in that case.
                    if (contentArr[i].trim().startsWith("<br />")) {
                        contentArr[i] = contentArr[i].trim().substring(6);
                    }
                    TabwebviewJsonBean.TabwebviewData tabPagData = new TabwebviewJsonBean.TabwebviewData();
                    tabPagData.setTitle(titlesArr[i]);
                    tabPagData.setContnt(contentArr[i]);
                    tabDataList.add(tabPagData);
                }
                initPager();
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.show(currentActivity,"初始化数据失败，请反馈给我们！");
        }
    }

    /**
     * With one tab the tab strip is hidden and ltBackTop is shown instead. setViewPager must
     * follow setAdapter so the strip can read its titles from the adapter.
     */
    protected void initPager() {
        if(tabDataList.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            ltBackTop.setVisibility(View.VISIBLE);
        }else{
            ltBackTop.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
        adapter = new WebPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so nearby swipes do not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        tabLayout.notifyDataSetChanged();
        // The listener only logs the selected position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.log("===onPageSelected===onPageSelected===" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * This only builds the text size popup. It must run before onFontSizeClick, which uses
     * popupWindow and windowParams.
     */
    protected void initFontSizePopup() {
        popupView = LayoutInflater.from(currentActivity).inflate(R.layout.dialog_fontset, null);

        final RadioGroup sizeGroup = (RadioGroup) popupView.findViewById(R.id.playdialog_rg_size);
        // A stored size of zero or less is replaced by 120 and written back, so later reads find a
        // valid value.
        fontSize = PrefUtil.getInt(currentActivity.getApplicationContext(), PrefKeys.WEB_TEXT_SIZE);
        if (fontSize <= 0) {
            fontSize = 120;
            PrefUtil.putInt(currentActivity.getApplicationContext(), PrefKeys.WEB_TEXT_SIZE, fontSize);
        }
        // Only the four listed sizes check a radio button; any other stored value leaves none
        // checked until the user picks one.
        if (fontSize == 100) {
            sizeGroup.check(R.id.playdialog_size01);
        } else if (fontSize == 120) {
            sizeGroup.check(R.id.playdialog_size02);
        } else if (fontSize == 140) {
            sizeGroup.check(R.id.playdialog_size03);
        } else if (fontSize == 160) {
            sizeGroup.check(R.id.playdialog_size04);
        }
        // Choosing a button only changes fontSize; nothing is saved or broadcast until OK is
        // pressed.
        sizeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.playdialog_size01){
                    fontSize  = 100;
                } else if(checkedId == R.id.playdialog_size02){
                    fontSize  = 120;
                }else if(checkedId == R.id.playdialog_size03){
                    fontSize  = 140;
                }else if(checkedId == R.id.playdialog_size04){
                    fontSize  = 160;
                }
            }
        });
        popupView.findViewById(R.id.dia_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Persists the size first, then posts a StoreWebTextsizeMsg with the same size on
                // the default EventBus for any subscriber.
                PrefUtil.putInt(currentActivity.getApplicationContext(), PrefKeys.WEB_TEXT_SIZE, fontSize);
                popupWindow.dismiss();
                StoreWebTextsizeMsg msg = new StoreWebTextsizeMsg();
                msg.setSize(fontSize);
                org.greenrobot.eventbus.EventBus.getDefault().post(msg);
            }
        });

        // Full screen width, with the height wrapping the dialog layout.
        popupWindow = new PopupWindow(popupView, DensityUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
         // The window's own attribute object is kept so that showing and dismissing can change its
         // alpha and reapply it.
         windowParams = getWindow().getAttributes();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                                // Restores full opacity however the popup closes, undoing the 0.5
                                // dim set in onFontSizeClick.
                                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

    }

    @Event(type = View.OnClickListener.class, value = R.id.tv_set)
    private void onFontSizeClick(View view) {

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

                // Dims the activity window while the popup is open.
                windowParams.alpha = 0.5f;
                getWindow().setAttributes(windowParams);


                // Focusable plus outside-touchable lets a tap outside close the popup, which fires
                // the dismiss listener without saving the size.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.anim_popup_centerbar);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void onResume(){
        super.onResume();
    }


    /**
     * Lines are rejoined with "\n", so non-empty text always ends in a newline; any error while
     * opening or reading returns an empty string.
     */
    private String readAssetFile() {
        String str = "";
        try {
            InputStream is = getAssets().open(contentFileStr);
            InputStreamReader in = new InputStreamReader(is);
            BufferedReader reader = new BufferedReader(in);
            StringBuffer texts = new StringBuffer("");
            String readString = null;
            while ((readString = reader.readLine()) != null) {
                texts.append(readString).append("\n");
            }
            str = texts.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Pages come straight from tabDataList; each position gets a FragmentWebview whose arguments
     * carry the position as "pos" and the HTML as "mcontenstr".
     */
    private class WebPagerAdapter extends FragmentPagerAdapter {
        public WebPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabDataList.get(position).getTitle();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            FragmentWebview fragmentWebview = null;
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("mcontenstr", tabDataList.get(position).getContnt());
                // If the fragment cannot be created, the exception is printed and null is
                // returned.
                fragmentWebview = FragmentWebview.newInstance(bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragmentWebview;
        }


    }


}

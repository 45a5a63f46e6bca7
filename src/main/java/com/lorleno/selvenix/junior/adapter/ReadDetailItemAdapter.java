/*
 * Renders a reading article as rows of sentence content plus share, feedback and footer rows. The
 * constructor maps item types to layouts and loads two asset typefaces along with the saved font
 * choice and size level. convert styles each content row from those settings, the display mode and
 * the item's play state. parseWords splits a sentence into word and punctuation pieces, which
 * convert joins back into one string, turning each word into a clickable link. Clicks on the
 * toggle hint, words, share and feedback are forwarded to the registered OnRdetailAdapterClick,
 * with the row's layout position where one applies.
 */
package com.lorleno.selvenix.junior.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.EndetailItenBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * The type constants are the values items return as their item type; those registered in the
 * constructor select a layout.
 */
public class ReadDetailItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_PLACEHOLDER = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_FOOTER = 3;
    public ImageOptions imageOptions;
    /**
     * Supplies the Resources for every colour set on content rows, so setActivity must be called
     * before the first content row is bound.
     */
    private Activity activity;
    /**
     * 1 or any value of 0 or below selects englishTypeface, 2 selects chineseTypeface, each only
     * when loaded; other values leave the typeface the view already had.
     */
    private int fontType = 1;
    private int textSizeLevel = 2;
    private int displayMode = 0;
    private boolean showChinese = true;
    /**
     * May be null; every forwarding click handler checks for null and then does nothing.
     */
    private OnRdetailAdapterClick clickListener = null;//添加了一个监听器
    private Typeface chineseTypeface;
    private Typeface englishTypeface;

    public ReadDetailItemAdapter(Context context, List<MultiItemEntity> datas) {
        super(datas);
        //CONTENT 布局
        addItemType(TYPE_CONTENT, R.layout.item_readdetail_list);
        addItemType(TYPE_FOOTER, R.layout.item_read_item_foot);
        //分享 布局
        addItemType(TYPE_SHARE, R.layout.item_sharearticle);

        // 100 by 80 dp, centre-cropped for both placeholder and image, with 4 dp rounded corners,
        // fade-in and auto-rotation.
        this.imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(100), DensityUtil.dip2px(80))
                .setAutoRotate(true)
                .setFadeIn(true)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(4))
                .build();

        // A missing or unreadable font asset is only logged; the field stays null and convert
        // skips that typeface.
        try {
            this.englishTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/genar.TTF");//设置字体
            this.chineseTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui.ttf");//设置字体
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // These preference reads replace the field defaults of 1 and 2.
        this.fontType = PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_TYPE);
        this.textSizeLevel = PrefUtil.getInt(context.getApplicationContext(), PrefKeys.FONT_SIZE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDisplayMode(int displayMode) {
        //0=（显示原文+译文），1=（显示原文）2=（显示译文）
        this.displayMode = displayMode;
    }

    public void setShowChinese(boolean showChinese) {
        this.showChinese = showChinese;
    }

    public void setClickListener(OnRdetailAdapterClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Repeats the constructor's font and preference loading using the base adapter's context. It
     * refreshes no rows, so the caller must notify the adapter afterwards for bound rows to pick
     * up the new settings.
     */
    public void reloadFontSettings() {
        try {
            this.englishTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/genar.TTF");//设置字体
            this.chineseTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/segoeui.ttf");//设置字体
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        this.fontType = PrefUtil.getInt(mContext.getApplicationContext(), PrefKeys.FONT_TYPE);
        this.textSizeLevel = PrefUtil.getInt(mContext.getApplicationContext(), PrefKeys.FONT_SIZE);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Rows of any type other than content and share get no binding here.
        switch (helper.getItemViewType()) {//根据多布局类型返回类型
            case TYPE_CONTENT://显示句子布局
                // Typeface and size are set on every bind because holders are recycled. Sizes are
                // in sp, English then Chinese: level 1 gives 16 and 14, level 2 gives 18 and 14,
                // level 3 gives 20 and 16, and level 4 gives 24 and 20. Any other level keeps the
                // sizes the view already had.
                final ReadItemBean itemBean = (ReadItemBean) item;
                //设置中英文字体
                if ((this.fontType <= 0 || this.fontType == 1) && this.englishTypeface != null) {
                    //加载字库
                    ((TextView) helper.getView(R.id.tv_en)).setTypeface(this.englishTypeface);
                    ((TextView) helper.getView(R.id.tv_ch)).setTypeface(this.englishTypeface);
                } else if (this.fontType == 2 && this.chineseTypeface != null) {
                    //加载字库
                    ((TextView) helper.getView(R.id.tv_en)).setTypeface(this.chineseTypeface);
                    ((TextView) helper.getView(R.id.tv_ch)).setTypeface(this.chineseTypeface);
                }
                //设置字体大小
                if (this.textSizeLevel == 1) {
                    ((TextView) helper.getView(R.id.tv_en)).setTextSize(16f);
                    ((TextView) helper.getView(R.id.tv_ch)).setTextSize(14f);
                } else if (this.textSizeLevel == 2) {
                    ((TextView) helper.getView(R.id.tv_en)).setTextSize(18f);
                    ((TextView) helper.getView(R.id.tv_ch)).setTextSize(14f);
                } else if (this.textSizeLevel == 3) {
                    ((TextView) helper.getView(R.id.tv_en)).setTextSize(20f);
                    ((TextView) helper.getView(R.id.tv_ch)).setTextSize(16f);
                } else if (this.textSizeLevel == 4) {
                    ((TextView) helper.getView(R.id.tv_en)).setTextSize(24f);
                    ((TextView) helper.getView(R.id.tv_ch)).setTextSize(20f);
                }
                //中文
                helper.setText(R.id.tv_ch, itemBean.getChinesename().trim());
                //是否点击切换原译文
                if (this.displayMode == 0 || itemBean.isClickToShow()) {//显示原译文
                    ((TextView) helper.getView(R.id.tv_en)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_ch)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_chakan)).setVisibility(View.GONE);
                } else if (this.displayMode == 1) {
                    // In mode 0, or when the item's clickToShow flag is set, both texts show and
                    // the hint is hidden. Mode 1 shows the English text with the hint and hides
                    // the Chinese, and mode 2 below does the reverse.
                    helper.setText(R.id.tv_chakan, "(点击显示译文)");
                    if (itemBean.isPlay()) {
                        helper.setTextColor(R.id.tv_chakan, activity.getResources().getColor(R.color.readch));
                    } else {
                        helper.setTextColor(R.id.tv_chakan, activity.getResources().getColor(R.color.readch));
                    }
                    ((TextView) helper.getView(R.id.tv_chakan)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_en)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_ch)).setVisibility(View.GONE);
                } else if (this.displayMode == 2) {
                    // In mode 2 the hint takes enpress while the item plays and readen otherwise.
                    // The showChinese check after these branches runs last, so when it is false
                    // tv_ch and the hint are hidden whatever the mode chose.
                    helper.setText(R.id.tv_chakan, "(点击显示原文)");
                    if (itemBean.isPlay()) {
                        helper.setTextColor(R.id.tv_chakan, activity.getResources().getColor(R.color.enpress));
                    } else {
                        helper.setTextColor(R.id.tv_chakan, activity.getResources().getColor(R.color.readen));
                    }
                    ((TextView) helper.getView(R.id.tv_chakan)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_en)).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_ch)).setVisibility(View.VISIBLE);
                }
                //是否显示中文
                if (!this.showChinese) {
                    ((TextView) helper.getView(R.id.tv_ch)).setVisibility(View.GONE);
                    ((TextView) helper.getView(R.id.tv_chakan)).setVisibility(View.GONE);
                }
                //原文译文切换
                ((TextView) helper.getView(R.id.tv_chakan)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // The layout position is read when the hint is tapped, not when the
                            // row is bound, so the callback gets the row's position at click time.
                            clickListener.onToggleClick(helper.getLayoutPosition());//触发某个position点击回调
                        }
                    }
                });
                //处理句子
                List<EndetailItenBean> linkViewBeen = this.parseWords(itemBean.getEnglishname().trim());
                //拼接字符串

                String sentence = "";
                // Rebuilds the sentence from the parsed pieces and records where each one lies in
                // it. A space goes before a piece only when it is flagged addSpace and is not the
                // first, so punctuation split from a word rejoins it without a gap.
                for (int i = 0; i < linkViewBeen.size(); i++) {
                    int startpos = sentence.length();
                    int wordLength = linkViewBeen.get(i).getEnglish().length();
                    if (linkViewBeen.get(i).isAddSpace() && i != 0) {
                        sentence += " ";
                        startpos += 1;
                    }
                    //重新拼接
                    sentence += linkViewBeen.get(i).getEnglish();
                    //设置起始位置
                    linkViewBeen.get(i).setStartPos(startpos);
                    // The end is exclusive. Example: pieces "well" (addSpace), "-", "known", then
                    // "ok" (addSpace) give "well-known ok". "well" spans 0 to 4, "-" 4 to 5 and
                    // "known" 5 to 10, while "ok" spans 11 to 13, its start moved past the
                    // inserted space.
                    linkViewBeen.get(i).setEndPos(startpos + wordLength);
                }
                // Only active pieces, the words, become links; punctuation pieces stay plain text.
                // Each link is built from the word text alone, and its colour follows the item's
                // play state with the same enpress or readen pair used for the whole line.
                List<Link> links = new ArrayList<>();
                links.clear();
                for (int i = 0; i < linkViewBeen.size(); i++) {
                    if (linkViewBeen.get(i).isActive()) {
                        links.add(new Link("" + linkViewBeen.get(i).getEnglish())
                                .setUnderlined(false)
                                .setTextColor(itemBean.isPlay() ? activity.getResources().getColor(R.color.enpress) : activity.getResources().getColor(R.color.readen))
                                .setOnClickListener(new Link.OnClickListener() {
                                    @Override
                                    public void onClick(String clickedText) {
                                        if (clickListener != null) {
                                            // A tap forwards only the layout position read at tap
                                            // time.
                                            clickListener.onWordClick(helper.getLayoutPosition());//触发某个position点击回调
                                        }
                                    }
                                })
                                .setOnLongClickListener(new Link.OnLongClickListener() {
                                    @Override
                                    public void onLongClick(String clickedText) {
                                        if (clickListener != null) {
                                            // A long press forwards the position together with the
                                            // pressed word's text.
                                            clickListener.onWordLongClick(helper.getLayoutPosition(), clickedText);//触发某个position长按回调
                                        }
                                    }
                                }));
                    }
                }
                //设置文本view
                ((TextView) helper.getView(R.id.tv_en)).setText(sentence);
                //有可点击的link时才添加
                if (links != null && links.size() > 0) {
                    // LinkBuilder runs after setText so the links are applied to the sentence just
                    // set, and is skipped when there are no words. The colours set after it tint
                    // the whole English line, including plain punctuation, enpress while playing
                    // and readen otherwise; the Chinese line is always readch.
                    LinkBuilder.on(((TextView) helper.getView(R.id.tv_en))).addLinks(links).build();
                }
                //根据播放状态改变颜色
                if (itemBean.isPlay()) {
                    //原文
                    helper.setTextColor(R.id.tv_en, activity.getResources().getColor(R.color.enpress));
                    //译文
                    helper.setTextColor(R.id.tv_ch, activity.getResources().getColor(R.color.readch));
                } else {
                    //原文
                    helper.setTextColor(R.id.tv_en, activity.getResources().getColor(R.color.readen));
                    //译文
                    helper.setTextColor(R.id.tv_ch, activity.getResources().getColor(R.color.readch));
                }
                break;
            case TYPE_SHARE://分享
                // Share and feedback only forward the click, with no position.
                helper.setOnClickListener(R.id.lt_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onShareClick();
                        }
                    }
                });
                //反馈
                helper.setOnClickListener(R.id.lt_fankui, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onFeedbackClick();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Splits the text on runs of whitespace and keeps only tokens that StringUtil.isWord accepts
     * whole; other tokens add nothing. Each kept token becomes active word pieces and inactive
     * one-character punctuation pieces, in order. Only the first piece of a token carries
     * addSpace, which convert uses to restore the gaps between tokens.
     */
    protected List<EndetailItenBean> parseWords(String wordStr) {//需要重组
        //首先通过空格分割字符串
        List<EndetailItenBean> parseList = new ArrayList<EndetailItenBean>();
        try {
            String strwords[] = wordStr.split("\\s+");
            //创建里用来存储
            parseList.clear();
            //遍历单个字符串
            for (String strword : strwords) {
                // Straight and curly apostrophes are swapped for a marker so they survive the
                // punctuation pass. Both come back as a straight ', so "don’t" yields "don't". The
                // marker is one character that is neither a letter nor punctuation, so it cannot
                // run into the letters around it.
                if (StringUtil.isWord(strword.trim())) {//如果是单词
                    //去除'转义字符处理
                    String tempword = strword.trim().replace("’", "\uE000").replace("'", "\uE000");
                    //将所有标点转义
                    String marked = tempword.replaceAll("[\\p{P}‘’“”]", "!").replace("\uE000", "'");
                    //还原撇号，用于取出原标点
                    String restored = tempword.replace("\uE000", "'");
                    //创建新next字符串
                    String nextstr = "";
                    // marked and restored have the same length, so where marked has "!" at index i,
                    // restored holds the original mark. For example, "it's," gives marked "it's!" and
                    // restored "it's,", which yields the word "it's" (flagged addSpace, if isWord
                    // accepts it) and then an inactive ",".
                    boolean isSpace = true;
                    // Walks marked one character at a time, gathering non-marker characters in
                    // nextstr. A marker flushes the gathered text as a word if isWord accepts it,
                    // and drops it otherwise. It then adds the original character from restored as
                    // punctuation, and the last character flushes what remains. Example:
                    // "well-known" gives marked "well!known" and, if isWord accepts both parts,
                    // "well" with addSpace, an inactive "-", then "known" without it.
                    for (int i = 0; i < marked.length(); i++) {
                        try {
                            //循环遍历每个字符串
                            String nextchar = marked.substring(i, i + 1);
                            if (nextchar.equals("!")) {
                                //如果next是有效单词
                                if (StringUtil.isWord(nextstr)) {//如果是word
                                    //将单词加到列表上
                                    EndetailItenBean bean = new EndetailItenBean();
                                    // Whichever piece comes first in the token, word or
                                    // punctuation, takes the pending space flag and clears it.
                                    bean.setAddSpace(isSpace);
                                    if (isSpace) {
                                        isSpace = false;
                                    }
                                    bean.setEnglish(nextstr);
                                    bean.setActive(true);
                                    parseList.add(bean);
                                }
                                //将标点加到parseList
                                String punc = restored.substring(i, i + 1);
                                //将单词加到列表上
                                EndetailItenBean puncBean = new EndetailItenBean();
                                //只有首个片段带空格标记
                                puncBean.setAddSpace(isSpace);
                                //加入之后就置空
                                if (isSpace) {
                                    isSpace = false;
                                }
                                puncBean.setEnglish(punc);
                                puncBean.setActive(false);
                                parseList.add(puncBean);
                                //置空next
                                nextstr = "";
                            } else {
                                //如果不是单词标点直接加入到next随后一起处理
                                nextstr += nextchar;
                            }
                            //如果是最后一个字符，把剩余的单词加入列表
                            if (i == marked.length() - 1) {
                                //如果是word
                                if (StringUtil.isWord(nextstr)) {
                                    //将单词加到列表上
                                    EndetailItenBean bean = new EndetailItenBean();
                                    bean.setAddSpace(isSpace);
                                    if (isSpace) {
                                        isSpace = false;
                                    }
                                    bean.setEnglish(nextstr);
                                    bean.setActive(true);
                                    parseList.add(bean);
                                    //置空next
                                    nextstr = "";
                                }
                            }
                        } catch (Exception e) {
                            // An exception on one character drops the partly gathered text, and
                            // the loop goes on with the next character.
                            e.printStackTrace();
                            nextstr = "";
                        }
                    }
                }
            }
        } catch (Exception e2) {
            // An exception outside the character loop ends parsing, and the pieces gathered so far
            // are returned.
            e2.printStackTrace();
        }
        // Never null; empty when no token passes isWord.
        return parseList;
    }

    /**
     * Callbacks registered through setClickListener; positions are layout positions read when the
     * click happens.
     */
    public interface OnRdetailAdapterClick {
        //当点击了某个item
        void onToggleClick(int position);

        void onWordClick(int position);

        void onWordLongClick(int position, String word);

        void onShareClick();

        void onFeedbackClick();
    }
}

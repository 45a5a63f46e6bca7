/*
 * Shows the detail of one word: its spelling, UK and US pronunciations, meanings, up to two
 * related words, example sentences and a dictionary entry. onCreate fills the views from intent
 * extras, then loadWordMeans sends a signed request to the app server. From the reply it fills
 * what the extras lacked and adds the examples and an HTML dictionary section. Tapping a related
 * word queries the Youdao dictionary service and opens another instance of this same activity with
 * extras built from that reply, so the lookups can chain. The extra fields decide which server
 * values are used.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.WordMineBean;
import com.lorleno.selvenix.junior.EventMsg.YdBaseTranseBean;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TranseDetailActivity extends BaseActivity {

    /**
     * These fields come from the intent; an empty one lets the server reply supply that value
     * later.
     */
    private String word = "";
    private String means = "";
    private String enPro = "";
    private String usPro = "";
    private String about1 = "";
    private String about2 = "";

    private LayoutInflater inflater;


    @ViewInject(R.id.word)
    public TextView wordView;
    @ViewInject(R.id.wordSpell)
    public TextView wordSpellView;
    @ViewInject(R.id.wordUsSpell)
    public TextView wordUsSpellView;
    @ViewInject(R.id.wordMeans)
    public TextView wordMeansView;

    @ViewInject(R.id.lt_about)
    public LinearLayout ltAbout;
    @ViewInject(R.id.tv_about1)
    public TextView tvAbout1;
    @ViewInject(R.id.tv_about2)
    public TextView tvAbout2;

    @ViewInject(R.id.demoPanel)
    public LinearLayout demoPanel;
    @ViewInject(R.id.lt_samplelist)
    public LinearLayout ltSampleList;
    @ViewInject(R.id.demoSep)
    public View demoSep;
    @ViewInject(R.id.followSep)
    public View followSep;

    @ViewInject(R.id.lt_dict)
    public LinearLayout ltDict;
    @ViewInject(R.id.tv_dict_contect)
    public HtmlTextView tvDictContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtranslate_wordbook_detail);
        setTitle("单词释义");
        word = getIntent().getStringExtra("transe_word");
        means = getIntent().getStringExtra("transe_means");
        enPro = getIntent().getStringExtra("transe_enpro");
        usPro = getIntent().getStringExtra("transe_uspro");
        about1 = getIntent().getStringExtra("transe_about1");
        about2 = getIntent().getStringExtra("transe_about2");
        // Without a word, the heading shows a network error text and fillWordViews is skipped;
        // loadWordMeans then returns at once because it also requires a word.
        if (!StringUtil.isNotEmpty(word)) {
            wordView.setText("网络好像出错了...");
        } else {
            wordView.setText(word);
            fillWordViews();
        }
        // initViews sets inflater, which the server callback uses to inflate the example rows, so
        // it must run before loadWordMeans.
        initViews();
        loadWordMeans(word);
    }

    private void initViews() {
        // Underlines the related-word labels, whose click handlers below start lookups.
        tvAbout1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAbout2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        inflater = LayoutInflater.from(this);

    }

    @Event(type = View.OnClickListener.class, value = R.id.wordSpell)
    private void onwordSpellClick(View view) {
        // The two pronunciation handlers differ only in the second argument to playWordSound:
        // false for the wordSpell view, true for wordUsSpell.
        if (StringUtil.isNotEmpty(word)) {
            StringUtil.playWordSound(word, false, false);
            ToastUtil.show(currentActivity, "正在发音...");
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.wordUsSpell)
    private void onwordUsSpellClick(View view) {
        if (StringUtil.isNotEmpty(word)) {
            StringUtil.playWordSound(word, true, false);
            ToastUtil.show(currentActivity, "正在发音...");
        }
    }

    /**
     * Each view is set only when its extra is non-empty; otherwise the layout's text stays. about2
     * is shown only together with about1. An empty about2 turns INVISIBLE and keeps its space,
     * while an empty about1 hides the whole related row.
     */
    private void fillWordViews() {
        if (StringUtil.isNotEmpty(means)) {
            wordMeansView.setText(means);
        }
        if (StringUtil.isNotEmpty(enPro)) {
            wordSpellView.setText(enPro);
        }

        if (StringUtil.isNotEmpty(usPro)) {
            wordUsSpellView.setText(usPro);
        }

        if (StringUtil.isNotEmpty(about1)) {
            ltAbout.setVisibility(View.VISIBLE);
            tvAbout1.setVisibility(View.VISIBLE);
            tvAbout1.setText(about1);
            if (StringUtil.isNotEmpty(about2)) {
                tvAbout2.setVisibility(View.VISIBLE);
                tvAbout2.setText(about2);
            } else {
                tvAbout2.setVisibility(View.INVISIBLE);
            }
        } else {
            ltAbout.setVisibility(View.GONE);
        }
    }


    /**
     * The sign is built in three steps: hash the word, hash the first 10 characters of that result
     * joined with SignUtil.getSignKey(), then keep the first 20 characters. For the word "cat",
     * sign = first 20 of hash(first 10 of hash("cat") + key). Both hash results must be long
     * enough for these substrings, or the substring call throws before the request is sent.
     */
    public void loadWordMeans(String word) {
        if (StringUtil.isNotEmpty(word)) {
            showProgress();
            Map<String, Object> params = new HashMap<>();
            String signStr = SignUtil.hash(word);
            signStr = SignUtil.hash(signStr.substring(0, 10) + SignUtil.getSignKey());
            signStr = signStr.substring(0, 20);
            params.put("word", word);
            params.put("sign", signStr);
            String url = StringUtil.baseUrl + "niujin/niujinword/wordmeans" + "?";
            ApiRequest apiRequest = new ApiRequest(url, currentActivity, params);
            // The callback runs later and works on the views and on means, enPro and usPro as set
            // in onCreate.
            RequestManager.getInstance().execute(apiRequest, new RequestCallback() {
                @Override
                public void successEnd(String result) {
                    try {
                        // Progress is dismissed before parsing, so it is gone even when parsing or
                        // a view update throws into the catch below.
                        dismissProgress();
                        LogUtil.log("======resultresultresultresultresult=====:" + result);
                        WordMineBean wordMineBean = GsonHolder.getInstance().getGson().fromJson(result, WordMineBean.class);
                        if (wordMineBean.isSuccess() && wordMineBean.getData() != null) {
                            // Server meanings are used only when the intent gave none. Each entry
                            // becomes "type value" on its own line, with no newline after the
                            // last; for example, entries (n., x) and (v., y) give "n. x\nv. y".
                            if (!StringUtil.isNotEmpty(means)) {
                                if (StringUtil.isNotEmpty(wordMineBean.getData().getChineses())) {
                                    String myMeansStr = "";
                                    for (int i = 0; i < wordMineBean.getData().getChineses().size(); i++) {
                                        myMeansStr = myMeansStr + wordMineBean.getData().getChineses().get(i).getType() + " " + wordMineBean.getData().getChineses().get(i).getValue() + (i == wordMineBean.getData().getChineses().size() - 1 ? "" : "\n");
                                    }

                                    wordMeansView.setText(myMeansStr);
                                }
                            }
                            // Pronunciations are wrapped as 英[...] and 美[...] only when the intent
                            // had none and the reply has them.
                            if (!StringUtil.isNotEmpty(enPro) && wordMineBean.getData().getPronunciations() != null) {
                                wordSpellView.setText("英[" + wordMineBean.getData().getPronunciations().getUk() + "]");
                            }
                            if (!StringUtil.isNotEmpty(usPro) && wordMineBean.getData().getPronunciations() != null) {
                                wordUsSpellView.setText("美[" + wordMineBean.getData().getPronunciations().getUs() + "]");
                            }

                            if (StringUtil.isNotEmpty(wordMineBean.getData().getExample())) {
                                demoPanel.setVisibility(View.VISIBLE);
                                demoSep.setVisibility(View.VISIBLE);
                                // Old rows are removed first so a repeated fill does not stack
                                // duplicates. Only the first row shows its title view.
                                ltSampleList.removeAllViews();
                                for (int i = 0; i < wordMineBean.getData().getExample().size(); i++) {
                                    View example = inflater.inflate(
                                            R.layout.item_transexample, null);
                                    TextView englishView = (TextView) example
                                            .findViewById(R.id.tv_english);
                                    TextView titleView = (TextView) example
                                            .findViewById(R.id.tv_title);
                                    TextView chineseView = (TextView) example
                                            .findViewById(R.id.tv_chinese);

                                    if (i == 0) {
                                        titleView.setVisibility(View.VISIBLE);
                                    } else {
                                        titleView.setVisibility(View.GONE);
                                    }

                                    englishView.setText(wordMineBean.getData().getExample().get(i).getEn_example());
                                    chineseView.setText(wordMineBean.getData().getExample().get(i).getCh_example());

                                    ltSampleList.addView(example);
                                }
                            } else {
                                demoPanel.setVisibility(View.GONE);
                                demoSep.setVisibility(View.GONE);
                            }
                            if (StringUtil.isNotEmpty(wordMineBean.getData().getMeans())) {
                                followSep.setVisibility(View.VISIBLE);
                                ltDict.setVisibility(View.VISIBLE);
                                // Only the first newline is dropped, and the rest become <br> tags
                                // for HTML rendering; for example, "\nA\nB" becomes "A<br>B".
                                tvDictContent.setHtml(wordMineBean.getData().getMeans().replaceFirst("\n", "").replace("\n", "<br>"));
                            } else {
                                followSep.setVisibility(View.GONE);
                                ltDict.setVisibility(View.GONE);
                            }
                        } else {
                            // An unsuccessful response, or one without data, hides every server
                            // section but keeps the fields from the intent.
                            demoPanel.setVisibility(View.GONE);
                            demoSep.setVisibility(View.GONE);
                            followSep.setVisibility(View.GONE);
                            ltDict.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    super.onError(throwable, isOnCallback);
                    // A failed request hides every server section and shows a network error toast;
                    // the fields from the intent stay.
                    dismissProgress();
                    demoPanel.setVisibility(View.GONE);
                    demoSep.setVisibility(View.GONE);
                    followSep.setVisibility(View.GONE);
                    ltDict.setVisibility(View.GONE);

                    ToastUtil.show(currentActivity, "网络出错，请稍后再试~");
                }
            });
        }
    }

    @Event(type = View.OnClickListener.class, value = R.id.tv_about1)
    private void ontv_about1Click(View view) {
        // Looks up the related word exactly as it is displayed.
        queryYoudao(tvAbout1.getText().toString());
    }

    @Event(type = View.OnClickListener.class, value = R.id.tv_about2)
    private void ontv_about2Click(View view) {
        queryYoudao(tvAbout2.getText().toString());

    }

    /**
     * Sends the word as q with fixed pos and type values. On success it builds the extras for a
     * new TranseDetailActivity; any exception in parsing, or a network error, shows a retry toast
     * instead.
     */
    private void queryYoudao(String wordStr){
        if (StringUtil.isNotEmpty(wordStr)) {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("q", wordStr);
            params.put("pos", "yidu");
            params.put("type", "1");
            showProgress();

            String url = "http://dict.youdao.com/jsonresult?";
            ApiRequest apiRequest = new ApiRequest(url, currentActivity, params);
            RequestManager.getInstance().execute(apiRequest, new RequestCallback() {
                @Override
                public void successEnd(String result) {
                    try {
                        dismissProgress();
                        YdBaseTranseBean baseTranseBean = GsonHolder.getInstance().getGson().fromJson(result, YdBaseTranseBean.class);
                        // Brackets are added only to a pronunciation that came, so a missing one
                        // stays empty and the new screen fills it from its own lookup. A missing
                        // ltype makes equals throw, which ends in the failure toast.
                        if (StringUtil.isNotEmpty(baseTranseBean.getUksm()))
                            baseTranseBean.setUksm("英[" + baseTranseBean.getUksm() + "]");
                        if (StringUtil.isNotEmpty(baseTranseBean.getUssm()))
                            baseTranseBean.setUssm("美[" + baseTranseBean.getUssm() + "]");
                        // For ltype "ec", all basic entries are joined with newlines and no
                        // trailing one. For any other type only the first entry is used, and an
                        // empty or absent list leaves the result unset.
                        if (baseTranseBean.getLtype().equals("ec")) {
                            String meanings = "";
                            if (baseTranseBean.getBasic() != null)
                                for (int i = 0; i < baseTranseBean.getBasic().size(); i++) {
                                    meanings = meanings + baseTranseBean.getBasic().get(i)
                                            + (i == baseTranseBean.getBasic().size() - 1 ? "" : "\n");
                                }
                            baseTranseBean.setMyFormitResult(meanings);
                        } else {
                            if (baseTranseBean.getBasic() != null && baseTranseBean.getBasic().size() > 0) {
                                baseTranseBean.setMyFormitResult(baseTranseBean.getBasic().get(0));
                            }
                        }

                        // The reply's rq becomes the new screen's word, so that screen then runs
                        // loadWordMeans on it.
                        Intent intent = new Intent(currentActivity,
                                TranseDetailActivity.class);
                        intent.putExtra("transe_word",
                                baseTranseBean.getRq());
                        intent.putExtra("transe_means",
                                baseTranseBean.getMyFormitResult());
                        intent.putExtra("transe_enpro", baseTranseBean.getUksm());
                        intent.putExtra("transe_uspro", baseTranseBean.getUssm());
                        // The first two rec entries become the new screen's related words; an
                        // extra is left out when rec has no entry for it.
                        if (baseTranseBean.getRec() != null
                                && baseTranseBean.getRec().size() > 0) {
                            intent.putExtra("transe_about1",
                                    baseTranseBean.getRec().get(0));
                        }
                        if (baseTranseBean.getRec() != null
                                && baseTranseBean.getRec().size() > 1) {
                            intent.putExtra("transe_about2",
                                    baseTranseBean.getRec().get(1));
                        }
                        // Starts another TranseDetailActivity for the looked-up word; this screen
                        // is not finished.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show(currentActivity.getApplicationContext(), "网络出错了，请重试...");
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    LogUtil.log("==22222222222222=======");
                    super.onError(throwable, isOnCallback);
                    dismissProgress();
                    ToastUtil.show(currentActivity.getApplicationContext(),
                            "网络出错了，请重试...");
                }
            });

        }
    }
}

/*
 * Shows one English line with its Chinese text, splits the English into tokens and lets each word
 * be tapped for speech, a popup and a dictionary card. onCreate reads either the single-line
 * extras or a list entry from the intent. renderWords then fills sentenceItems, and renderSentence
 * lays those tokens out in enTextView with their character ranges; the prev and next handlers
 * repeat that pair after moving wordIndex. A tapped word goes to lookupWord, which fills the
 * shared translation card. translateSentence fills the same card and then calls queryBingDict,
 * which repaints the whole card or only its examples depending on translationOk.
 */
package com.lorleno.selvenix.junior.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvenix.lldd.base.BaseActivity;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.BingyingfanyiBean;
import com.lorleno.selvenix.junior.EventMsg.EndetailItenBean;
import com.lorleno.selvenix.junior.EventMsg.ReadItemBean;
import com.lorleno.selvenix.junior.EventMsg.TransEnBean;
import com.lorleno.selvenix.junior.EventMsg.WordMineBean;
import com.lorleno.selvenix.junior.net.ApiRequest;
import com.lorleno.selvenix.junior.net.RequestCallback;
import com.lorleno.selvenix.junior.net.RequestManager;
import com.lorleno.selvenix.junior.common.GsonHolder;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.junior.widget.TipDialog;
import com.lorleno.selvenix.junior.widget.ToastUtil;
import com.lorleno.selvenix.junior.widget.WordDialog;
import com.lorleno.selvenix.junior.widget.textdecorator.TextDecorator;
import com.lorleno.selvenix.junior.widget.textdecorator.callback.OnTextClickListener;
import com.lorleno.selvenix.player.AudioPlayer;
import com.lorleno.selvenix.player.IPlayback;
import com.lorleno.selvenix.player.PlayService;
import com.lorleno.selvenix.util.NetworkUtil;
import com.lorleno.selvenix.util.SpellCorrector;
import com.lorleno.selvenix.util.PrefUtil;
import com.lorleno.selvenix.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Shows one English line with its Chinese text and splits the English into tappable word tokens.
 * Tapping a word plays it, opens a WordDialog and looks it up in the translation card. When a
 * "datalist" extra is present, the prev and next buttons walk through its entries.
 */
public class EnglishDetailActivity extends BaseActivity {
	@ViewInject(R.id.common_title)
	public TextView titleView;
	@ViewInject(R.id.img_share)
	public ImageView shareImage;
	@ViewInject(R.id.tv_en)
	public TextView enTextView;
	@ViewInject(R.id.tv_ch)
	public TextView chTextView;
	@ViewInject(R.id.bn_before)
	public Button prevButton;
	@ViewInject(R.id.bn_next)
	public Button nextButton;

	@ViewInject(R.id.tv_src)
	public TextView srcTextView;
	@ViewInject(R.id.tv_yinbiao1)
	public TextView ukPhonetic;
	@ViewInject(R.id.tv_yinbiao2)
	public TextView usPhonetic;
	@ViewInject(R.id.tv_exchange)
	public TextView exchangeView;
	
	/**
	 * Rows of part-of-speech and meaning views. lookupWord and translateSentence clear it before
	 * adding rows, and queryBingDict does so only when its response has definitions, so the last
	 * response to arrive decides what it shows.
	 */
	@ViewInject(R.id.lt_chlist)
	public LinearLayout chineseList;
	
	@ViewInject(R.id.lt_samplelist)
	public LinearLayout exampleList;
	
	/**
	 * Card that all three result handlers fill. They slide it in only when it is GONE; hideCard
	 * and the prev and next handlers set it GONE again.
	 */
	@ViewInject(R.id.cv_fanyidia)
	public CardView translationCard;
	
	@ViewInject(R.id.scoll_trans)
	public NestedScrollView scrollView;
	
	@ViewInject(R.id.imgall_en)
	public ImageView enAllImage;
	
	@ViewInject(R.id.imgall_uk)
	public ImageView ukAllImage;
	
	@ViewInject(R.id.imgall_zh)
	public ImageView zhAllImage;
	
	@ViewInject(R.id.iv_word_enspeak)
	public ImageView enSpeakImage;
	
	@ViewInject(R.id.iv_word_enfudu)
	public ImageView enFuduImage;
	
	@ViewInject(R.id.iv_word_ukspeak)
	public ImageView ukSpeakImage;
	
	@ViewInject(R.id.iv_word_ukfudu)
	public ImageView ukFuduImage;
	
	@ViewInject(R.id.lt_zhspeak)
	public LinearLayout zhSpeakLayout;
	
	@ViewInject(R.id.lt_dict)
	public LinearLayout dictLayout;
	@ViewInject(R.id.tv_dict_contect)
	public HtmlTextView dictContent;
	
	private LayoutInflater inflater;
	private TextDecorator textDecorator;
	public ImageOptions imageOptions;
	
	/**
	 * English text as laid out by renderSentence: three spaces before the first token of each
	 * whitespace-separated chunk, and the other tokens joined with nothing between them. Token
	 * start and end positions index into this string.
	 */
	private String displayText;
	
	private ImageView[] speakImages={enAllImage,ukAllImage,zhAllImage,enSpeakImage,ukSpeakImage};
	/**
	 * Set by the speech handlers to 0, 1, 2, 3 or 5 for the button last pressed; it stays -1 until
	 * one is pressed.
	 */
	private int speakMode=-1;
	
	/**
	 * Entries passed as the "datalist" extra. When present, wordIndex selects which entry's
	 * English and Chinese are shown.
	 */
	private ArrayList<ReadItemBean> wordItems=new ArrayList<>();
	private int wordIndex=0;
	
	/**
	 * Tokens that renderWords builds from englishText. renderSentence then stores each token's
	 * range in displayText, so renderWords must run first whenever englishText changes.
	 */
	private List<EndetailItenBean> sentenceItems=new ArrayList<>();
	
	private String englishText="";
	private String chineseText="";
	/**
	 * Cleared when translateSentence gets no dictionary result, fails to parse or errors.
	 * queryBingDict reads it to choose between repainting the whole card and only swapping its
	 * examples.
	 */
	private boolean translationOk=true;
	/**
	 * Last tapped word, trimmed and possibly lowercased. When translationOk is true, queryBingDict
	 * updates examples only for a text equal to it.
	 */
	private String lastWord="";
	private boolean showChinese=false;
	/**
	 * Counts retries in playSpeech after an exception. Nothing in this class resets it, so the
	 * limit of 50 counts retries across all playSpeech calls.
	 */
	private int retryCount=0;
	/**
	 * Word whose failed lookup last triggered a corrected retry. lookupWord clears it on any
	 * success and will not start a second corrected retry for the same word while it is set.
	 */
	private String lastCorrected="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_englishdetail);
		
		titleView.setText("详细解读");
		
		// The single-line extras are read first and are replaced below when a list entry is
		// selected. isShowChinese defaults to true.
		englishText=getIntent().getStringExtra("text_en");
		chineseText=getIntent().getStringExtra("text_ch");
		showChinese=getIntent().getBooleanExtra("isShowChinese", true);
		wordItems=(ArrayList<ReadItemBean>) getIntent().getSerializableExtra("datalist");
		wordIndex=getIntent().getIntExtra("nowInetntpos",0);

		// With a non-empty list, the entry at nowInetntpos overrides text_en and text_ch.
		if(StringUtil.isNotEmpty(wordItems)){
			 englishText=wordItems.get(wordIndex).getEnglishname();
			 chineseText=wordItems.get(wordIndex).getChinesename();
		}
		// initViews sets the Chinese visibility. renderWords must come before renderSentence
		// because renderSentence reads the tokens that renderWords builds.
		initViews();
		renderWords();
		renderSentence();
		// PlayService is bound here and unbound in onDestroy; serviceConnection stores its
		// playback in player.
		bindService(new Intent(context, PlayService.class), serviceConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tip shows only once, because the flag is written before the dialog opens and later
		// resumes then skip this block.
		if(!PrefUtil.getBoolean(context.getApplicationContext(), PrefKeys.ENGLISH_DETAIL_TIP)){
			PrefUtil.putBoolean(context.getApplicationContext(), PrefKeys.ENGLISH_DETAIL_TIP, true);
			TipDialog tipDialog=new TipDialog(context, "【点击任意一个英文单词，可实时翻译及播放语音哦~】");
			tipDialog.show();
		}
	}
	
	/**
	 * Moves to the previous list entry. When that entry's English is blank after trimming, the
	 * method calls itself to skip it, going no lower than index 0. An open translation card is
	 * hidden because it belongs to the old line.
	 */
	@Event(value=R.id.bn_before,type=Button.OnClickListener.class)
	private void onbn_beforeClick(View view){
		if(StringUtil.isNotEmpty(wordItems)){
			if(wordIndex>0){
				 wordIndex--;
				 englishText=wordItems.get(wordIndex).getEnglishname();
				 chineseText=wordItems.get(wordIndex).getChinesename();
				 if(!StringUtil.isNotEmpty(englishText.trim())){
					 LogUtil.log("=====onbn_beforeClick==");
					 onbn_beforeClick(null);
				 }else{
					 if(translationCard.getVisibility()==View.VISIBLE){
						 translationCard.setVisibility(View.GONE);
					 }
					 renderWords();
					 renderSentence();
				 }
			}
		}
	}

	/**
	 * Moves to the next entry and skips blank ones the same way. The size()-1 bound keeps the new
	 * index inside the list: with 3 entries, index 1 moves to 2 and index 2 does nothing.
	 */
	@Event(value=R.id.bn_next,type=Button.OnClickListener.class)
	private void onbn_nextClick(View view){
		if(StringUtil.isNotEmpty(wordItems)){
			if(wordIndex>=0&&wordIndex<wordItems.size()-1){
				wordIndex++;
				englishText=wordItems.get(wordIndex).getEnglishname();
				chineseText=wordItems.get(wordIndex).getChinesename();
				 if(!StringUtil.isNotEmpty(englishText.trim())){
					 onbn_nextClick(null);
				 }else{
					 if(translationCard.getVisibility()==View.VISIBLE){
						 translationCard.setVisibility(View.GONE);
					 }
					 renderWords();
					 renderSentence();
				 }
			}
		}
	}
	
	/**
	 * Returns true when the string holds at least one character from the listed ASCII and
	 * full-width punctuation set. The pattern is compiled on every call.
	 */
	private boolean hasPunctuation(String string){
		String regEx="[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]"; 
		Pattern pattern = Pattern.compile(regEx);    
        Matcher matcher=pattern.matcher(string);
        return matcher.find();
	}

	/**
	 * Builds the inflater used for result rows and the image options. It shows or hides the
	 * Chinese line and its speak button together, according to showChinese.
	 */
	protected void initViews() {
		inflater = LayoutInflater.from(this);
		imageOptions = new ImageOptions.Builder()
		.setAutoRotate(true).setIgnoreGif(false)
		.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
		.build();
		
		if(showChinese){
			chTextView.setVisibility(View.VISIBLE);
			zhSpeakLayout.setVisibility(View.VISIBLE);
		}else{
			chTextView.setVisibility(View.GONE);
			zhSpeakLayout.setVisibility(View.GONE);
		}
	}

	protected void renderSentence() {
		// Rebuilds displayText from scratch and records each token's start and end as it appends.
		// For "Hi, you" the tokens "Hi", "," and "you" have addSpace true, false and true, which
		// gives "   Hi,   you" with ranges 3–5, 5–6 and 9–12.
		displayText="";
		for(int i=0;i<sentenceItems.size();i++){
			int startPos=displayText.length();
			String newenglishStr=sentenceItems.get(i).getEnglish();
			int englishlen=newenglishStr.length();
			// The three spaces come before the token, so its start moves past them.
			if(sentenceItems.get(i).isAddSpace()){
				displayText+="   ";
				startPos=startPos+3;
			}
			int endPos=startPos+englishlen;
			displayText+=newenglishStr;
			sentenceItems.get(i).setStartPos(startPos);
			sentenceItems.get(i).setEndPos(endPos);
		}
		LogUtil.log("========"+displayText);
		textDecorator = TextDecorator.decorate(enTextView, displayText);
		// Only active word tokens get colour and a click handler; punctuation tokens stay plain.
		for(int i=0;i<sentenceItems.size();i++){
			if(sentenceItems.get(i).isActive()){
				// The index is captured so the click handler can look up this token's range later.
				final int index=i;
				textDecorator.setTextColor(R.color.colorAccent, sentenceItems.get(i).getStartPos(), sentenceItems.get(i).getEndPos())
					.makeTextClickable(new OnTextClickListener() {
				@Override
				public void onClick(View view, String string) {
					
					// The clicked text is trimmed, lowercased only when StringUtil.needsLowerCase
					// returns true for it, and then kept in lastWord.
					String en_str=string.trim();
					if(StringUtil.needsLowerCase(context, en_str)){
						en_str=en_str.toLowerCase();
					}
					lastWord=en_str;
					// Clearing the background across the whole text first leaves only the tapped
					// token highlighted.
					textDecorator.setBackgroundColor(R.color.transparent, 0, displayText.length());
					textDecorator.setBackgroundColor(R.color.detaien_bg, sentenceItems.get(index).getStartPos(), sentenceItems.get(index).getEndPos());
					textDecorator.build();
					if(StringUtil.isNotEmpty(en_str)){
						// Plays the word at speed 3, shows a WordDialog, and looks the word up
						// with speak false so it is not played a second time.
						playSpeech(en_str, false,false,3);
						WordDialog wordDialog=new WordDialog(context, en_str);
						wordDialog.show();
						lookupWord(en_str, false);
					}
					
				}
			}, sentenceItems.get(i).getStartPos(), sentenceItems.get(i).getEndPos(),false).setTextColor(R.color.text_blue, sentenceItems.get(i).getStartPos(), sentenceItems.get(i).getEndPos());
			}
		}
		
		// build applies the collected colours and click spans to enTextView.
		textDecorator.build();
		
	}
	
	/**
	 * Splits englishText into tokens for renderSentence and updates the navigation buttons. An
	 * exception is caught and printed, and sentenceItems keeps whatever tokens were added before
	 * it.
	 */
	protected void renderWords() {
		try {
			// Prev is hidden at index 0. Next is hidden at the last list entry and stays visible
			// when there is no list.
			if(wordIndex<=0){
				prevButton.setVisibility(View.INVISIBLE);
			}else{
				prevButton.setVisibility(View.VISIBLE);
			}
			if(StringUtil.isNotEmpty(wordItems)){
				if(wordIndex>=wordItems.size()-1){
					nextButton.setVisibility(View.INVISIBLE);
				}else{
					nextButton.setVisibility(View.VISIBLE);
				}
			}else{
				nextButton.setVisibility(View.VISIBLE);
			}
			chTextView.setText(chineseText);
			
			// Runs of whitespace separate chunks. A leading space yields an empty first chunk,
			// which the isNotEmpty check skips.
			String[] englishList=englishText.split("\\s+");
			
			sentenceItems.clear();
			for(String str:englishList){
				String chunk=str.trim();
				if(StringUtil.isNotEmpty(chunk)){
					// Apostrophes are masked so contractions are not split as punctuation. The mask
					// is one character that is neither a letter nor punctuation, so it cannot run
					// into the letters around it.
					String curlyMasked=chunk.replace("\u2019", "\uE000");
					String masked=curlyMasked.replace("'", "\uE000");
							// marked marks every punctuation character as "!" and restored keeps
							// the original characters. Both come from masked with one character
							// swapped for one, so index i points at the same place in each. For
							// "don't," marked is "don't!" and the tokens are "don't" (active) and
							// "," (inactive).
							String marked=masked.replaceAll("[\\p{P}‘’“”]", "!").replace("\uE000", "'");
							String restored=masked.replace("\uE000", "'");
							String pendingWord="";
							// isfirst marks the first token of the chunk, the only one that gets
							// addSpace, so tokens inside one chunk, such as "Hi" and ",", are
							// drawn touching.
							boolean isfirst=true;
							// Each character either ends the pending word (a "!" in marked) or is
							// appended to it.
							for(int i=0;i<marked.length();i++){
								try {
									String item_str=marked.substring(i,i+1);
									if(item_str.equals("!")){
										// A word pending before the punctuation is stored first,
										// as an active token, so the order stays right.
										if(StringUtil.isNotEmpty(pendingWord)){
											EndetailItenBean sbean=new EndetailItenBean();
											sbean.setAddSpace(isfirst);
											if(isfirst){
												isfirst=false;
											}
											sbean.setEnglish(pendingWord);
											sbean.setActive(true);
											sentenceItems.add(sbean);
										}
										// The original mark is read from restored, because marked
										// only holds "!" at this index.
										item_str=restored.substring(i,i+1);
										EndetailItenBean sbean=new EndetailItenBean();
										sbean.setAddSpace(isfirst);
										if(isfirst){
											isfirst=false;
										}
										sbean.setEnglish(item_str);
										sbean.setActive(false);
										sentenceItems.add(sbean);
										pendingWord="";
									}else{
										pendingWord+=item_str;
									}
									// At the last character any pending word is flushed, because
									// no punctuation follows to flush it. For "don't" no "!"
									// occurs, so the whole chunk becomes one active token here.
									if(i==marked.length()-1){
										if(StringUtil.isNotEmpty(pendingWord)){
											EndetailItenBean sbean=new EndetailItenBean();
											sbean.setAddSpace(isfirst);
											if(isfirst){
												isfirst=false;
											}
											sbean.setEnglish(pendingWord);
											sbean.setActive(true);
											sentenceItems.add(sbean);
											pendingWord="";
										}
									}
								} catch (Exception e) {
									// A failing character drops the pending word, and the loop
									// goes on with the next character.
									e.printStackTrace();
									pendingWord="";
								}
								
							}
				}
			}
			
			// Logs every token and its active flag when debugMode is false.
			if(!StringUtil.debugMode){
				for(int i=0;i<sentenceItems.size();i++){
					LogUtil.log("======word item======"+sentenceItems.get(i).getEnglish()+"===active====="+sentenceItems.get(i).isActive());
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Plays text as speech by URL-encoding it into a text-to-speech request. isChinese selects the
	 * Chinese voice; otherwise isuk chooses the UK or the default English voice. spd is passed as
	 * the speed: 2 for the speak buttons and 3 for taps and results. Without a network it only
	 * shows a toast.
	 */
	private void playSpeech(String word_en,boolean isChinese ,boolean isuk,int spd){
		if(!NetworkUtil.isConnected(context)){
    		ToastUtil.show(context, "请连接网络后播放！");
    		return;
    	}
		try {
			String encodedText=GsonHolder.urlEncode(word_en);
			// An empty encoding plays nothing.
			if(StringUtil.isNotEmpty(encodedText)){
				String url;
				if(isChinese){
					url ="https://fanyi.baidu.com/gettts?lan=zh&text="+encodedText+"&spd="+spd+"&source=web";
				}else{
					if(isuk){
						url ="https://fanyi.baidu.com/gettts?lan=uk&text="+encodedText+"&spd="+spd+"&source=web";
					}else{
						url ="https://fanyi.baidu.com/gettts?lan=en&text="+encodedText+"&spd="+spd+"&source=web";
					}
					
				}
				AudioPlayer.getInstance().play(url);
			}
		} catch (Exception e) {
			// On an exception the method calls itself with the same arguments while retryCount
			// stays under 50.
			e.printStackTrace();
			retryCount++;
			if(retryCount<50){
				playSpeech(word_en, isChinese, isuk, spd);
			}
			
		}
	}
	
	/**
	 * Looks a single word up on the app's server. On success it fills the translation card with
	 * phonetics, meanings, examples and an HTML definition; on a failed result it tries again with
	 * a spelling-corrected word. When speak is true the word plays once the response arrives. A
	 * blank word returns before the progress indicator shows.
	 */
	public void lookupWord(final String word,final boolean speak){
		if(!StringUtil.isNotEmpty(word)){
    		return;
    	}
    	showProgress();
    
    	Map<String, Object> params = new HashMap<String, Object>();
    	// The sign is the first 10 characters of the word's hash followed by the sign key, hashed
    	// again and cut to 20 characters. It is sent alongside the word.
    	String sign=SignUtil.hash(word).substring(0,10)+SignUtil.getSignKey();
    	sign=SignUtil.hash(sign).substring(0,20);
    	params.put("word",word);
    	params.put("sign",sign);
    
    	ApiRequest mRequest = new ApiRequest(StringUtil.baseUrl+"niujin/niujinword/wordmeans?", context, params);
    	
    	 RequestManager.getInstance().execute(mRequest, new RequestCallback() {
    		
		@Override
		public void successEnd(String response) {
			try {
				dismissProgress();
				LogUtil.log("======resultresultresultresultresult=====:"+response);
				if(speak){
					playSpeech(word, false,false,3);
				}
				// A response that fails to parse throws into the catch below and leaves the card
				// as it was.
				WordMineBean bean=GsonHolder.getInstance().getGson().fromJson(response, WordMineBean.class);
				if(bean.isSuccess()){
					// A success clears lastCorrected, so a later failure of any word may again try
					// a corrected spelling.
					lastCorrected="";
					scrollView.scrollTo(0, 0);
					if(translationCard.getVisibility()==View.GONE){
						translationCard.setVisibility(View.VISIBLE);
						Animation animation=AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
						translationCard.startAnimation(animation);
					}
					srcTextView.setText(word);
					// Without pronunciations both phonetic fields are blanked, so values from the
					// previous word do not remain.
					if(bean.getData().getPronunciations()!=null){
						ukPhonetic.setText("["+bean.getData().getPronunciations().getUk()+"]");
						usPhonetic.setText("["+bean.getData().getPronunciations().getUs()+"]");
					}else{
						ukPhonetic.setText("");
						usPhonetic.setText("");
					}
					
					// This response carries no word forms, so the exchange line is hidden.
					exchangeView.setVisibility(View.GONE);
					
					chineseList.removeAllViews();
					if(StringUtil.isNotEmpty(bean.getData().getChineses())){
						for(int i=0;i<bean.getData().getChineses().size();i++){
							View indexView = inflater.inflate(R.layout.item_fenyi, null);
							TextView shuxingView=(TextView) indexView.findViewById(R.id.tv_shuxing);
							TextView contentView=(TextView) indexView.findViewById(R.id.tv_content);
							shuxingView.setText(bean.getData().getChineses().get(i).getType());
							contentView.setText(bean.getData().getChineses().get(i).getValue());
							chineseList.addView(indexView);
						}
					}
					
					exampleList.removeAllViews();
					if(StringUtil.isNotEmpty(bean.getData().getExample())){
						for(int i=0;i<bean.getData().getExample().size();i++){
							View indexView = inflater.inflate(R.layout.item_transexample, null);
							TextView englishView=(TextView) indexView.findViewById(R.id.tv_english);
							TextView titleView=(TextView) indexView.findViewById(R.id.tv_title);
							TextView chineseView=(TextView) indexView.findViewById(R.id.tv_chinese);
							// Only the first example row shows its title view, which acts as one
							// header for the list.
							if(i==0){
								titleView.setVisibility(View.VISIBLE);
							}else{
								titleView.setVisibility(View.GONE);
							}
							englishView.setText(bean.getData().getExample().get(i).getEn_example());
							chineseView.setText(bean.getData().getExample().get(i).getCh_example());
							exampleList.addView(indexView);
						}
					}
					if(StringUtil.isNotEmpty(bean.getData().getMeans())){
						dictLayout.setVisibility(View.VISIBLE);
						// The first newline is dropped and the others become <br>, so "\nA\nB"
						// renders as "A<br>B".
						String text=bean.getData().getMeans().replaceFirst("\n", "").replace("\n", "<br>");
						dictContent.setHtml(text);
					}else{
						dictLayout.setVisibility(View.GONE);
					}
				}else{
					translationCard.setVisibility(View.GONE);
					// Retry once with a spelling-corrected word
					String correctWord=SpellCorrector.getInstance().correct(word);
					LogUtil.log("================="+correctWord);
					if(StringUtil.isNotEmpty(correctWord)){
						if(!correctWord.equals(word)){
							// After "teh" fails and "the" is tried, another failure of "teh"
							// before any success does not retry again.
							if(!lastCorrected.equals(word)){
								lastCorrected=word;
								lookupWord(correctWord, false);
							}
							
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
    	
		// A network error only dismisses progress and shows a toast; the card keeps its previous
		// content.
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			super.onError(ex, isOnCallback);
			dismissProgress();
			ToastUtil.show(context,"翻译出错，请检查网络或稍后再试");
		}
	});
	}
	
	/**
	 * Requests an English-to-Chinese translation of text. When the response has a dictionary part,
	 * it fills the card's phonetics, word forms and meanings from the first symbol entry. Whether
	 * it succeeds, finds no dictionary part or fails, it ends by calling queryBingDict with the
	 * same text.
	 */
	public void translateSentence(String text){
		showProgress();
		// Reset for each new translation, so an earlier failure does not make queryBingDict
		// repaint the card.
		translationOk=true;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("from", "en");
		params.put("to", "zh");
		params.put("query", text);
		ApiRequest mRequest = new ApiRequest("https://fanyi.baidu.com/v2transapi?", context, params);
    	RequestManager.getInstance().execute(mRequest, new RequestCallback() {
    		
			@Override
			public void successEnd(String response) {
				try {
					dismissProgress();
					// The whole text is spoken at speed 3 as soon as the response arrives, before
					// parsing.
					playSpeech(text, false,false,3);
					scrollView.scrollTo(0, 0);
					// Empty exchange fields are sent as "" and must become null for parsing
					String jsonString=response.replace("\"word_third\":\"\"", "\"word_third\":null").replace("\"word_done\":\"\"", "\"word_done\":null").replace("\"word_pl\":\"\"", "\"word_pl\":null")
					.replace("\"word_est\":\"\"", "\"word_est\":null").replace("\"word_ing\":\"\"", "\"word_ing\":null").replace("\"word_er\":\"\"", "\"word_er\":null").replace("\"word_past\":\"\"", "\"word_past\":null");
					TransEnBean bean=GsonHolder.getInstance().getGson().fromJson(jsonString, TransEnBean.class);
					if(translationCard.getVisibility()==View.GONE){
						translationCard.setVisibility(View.VISIBLE);
						Animation animation=AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
						translationCard.startAnimation(animation);
					}
					// The source line comes from the first translated segment. An empty list
					// throws into the catch, which sets translationOk to false.
					srcTextView.setText(bean.getTrans_result().getData().get(0).getSrc());
					if(bean.getDict_result()!=null){
						ukPhonetic.setText("["+bean.getDict_result().getSimple_means().getSymbols().get(0).getPh_en()+"]");
						usPhonetic.setText("["+bean.getDict_result().getSimple_means().getSymbols().get(0).getPh_am()+"]");
						// Phonetics are set first and blanked afterwards when null, because the
						// concatenation would otherwise show "[null]".
						if(bean.getDict_result().getSimple_means().getSymbols().get(0).getPh_en()==null){
							ukPhonetic.setText("");
						}
						
						if(bean.getDict_result().getSimple_means().getSymbols().get(0).getPh_am()==null){
							usPhonetic.setText("");
						}
						
						// Each word form is joined with commas, coloured blue and labelled. For
						// ["goes"] this gives "&nbsp;&nbsp;第三人称单数:<font color='#0000FF'
						// >goes</font>".
						String exchangeStr="";
						// The exchange view is shown here and hidden again below when no form
						// produced text. Several forms are joined with commas, so ["a","b"] gives
						// "a,b".
						if(bean.getDict_result().getSimple_means().getExchange()!=null){
							exchangeView.setVisibility(View.VISIBLE);
							if(bean.getDict_result().getSimple_means().getExchange().getWord_third()!=null){
								String string="";
								for(int i=0;i<bean.getDict_result().getSimple_means().getExchange().getWord_third().size();i++){
									if(i==0){
										string+=bean.getDict_result().getSimple_means().getExchange().getWord_third().get(i);
									}else{
										string+=","+bean.getDict_result().getSimple_means().getExchange().getWord_third().get(i);
									}
								}
								if(StringUtil.isNotEmpty(string)){
									string="<font color='#0000FF' >"+string+"</font>";
								}
								exchangeStr+="&nbsp;&nbsp;第三人称单数:"+string;
							}
							if(bean.getDict_result().getSimple_means().getExchange().getWord_done()!=null){
								String string="";
								for(int i=0;i<bean.getDict_result().getSimple_means().getExchange().getWord_done().size();i++){
									if(i==0){
										string+=bean.getDict_result().getSimple_means().getExchange().getWord_done().get(i);
									}else{
										string+=","+bean.getDict_result().getSimple_means().getExchange().getWord_done().get(i);
									}
								}
								if(StringUtil.isNotEmpty(string)){
									string="<font color='#0000FF' >"+string+"</font>";
								}
								exchangeStr+="&nbsp;&nbsp;&nbsp;过去分词:"+string;
							}
							if(bean.getDict_result().getSimple_means().getExchange().getWord_pl()!=null){
								String string="";
								for(int i=0;i<bean.getDict_result().getSimple_means().getExchange().getWord_pl().size();i++){
									if(i==0){
										string+=bean.getDict_result().getSimple_means().getExchange().getWord_pl().get(i);
									}else{
										string+=","+bean.getDict_result().getSimple_means().getExchange().getWord_pl().get(i);
									}
								}
								if(StringUtil.isNotEmpty(string)){
									string="<font color='#0000FF' >"+string+"</font>";
								}
								exchangeStr+="&nbsp;&nbsp;&nbsp;复数:"+string;
							}
							if(bean.getDict_result().getSimple_means().getExchange().getWord_ing()!=null){
								String string="";
								for(int i=0;i<bean.getDict_result().getSimple_means().getExchange().getWord_ing().size();i++){
									if(i==0){
										string+=bean.getDict_result().getSimple_means().getExchange().getWord_ing().get(i);
									}else{
										string+=","+bean.getDict_result().getSimple_means().getExchange().getWord_ing().get(i);
									}
								}
								if(StringUtil.isNotEmpty(string)){
									string="<font color='#0000FF' >"+string+"</font>";
								}
								exchangeStr+="&nbsp;&nbsp;&nbsp;现在分词:"+string;
							}
							if(bean.getDict_result().getSimple_means().getExchange().getWord_past()!=null){
								String string="";
								for(int i=0;i<bean.getDict_result().getSimple_means().getExchange().getWord_past().size();i++){
									if(i==0){
										string+=bean.getDict_result().getSimple_means().getExchange().getWord_past().get(i);
									}else{
										string+=","+bean.getDict_result().getSimple_means().getExchange().getWord_past().get(i);
									}
								}

								if(StringUtil.isNotEmpty(string)){
									string="<font color='#0000FF' >"+string+"</font>";
								}
								exchangeStr+="&nbsp;&nbsp;&nbsp;过去式:"+string;
							}
							
							exchangeView.setText(Html.fromHtml(exchangeStr));
							
						}else{
							// With no exchange data exchangeStr stays empty, and the check below
							// hides the view.
							exchangeStr="";
						}
						
						if(!StringUtil.isNotEmpty(exchangeStr)){
							exchangeView.setVisibility(View.GONE);
						}
						
						chineseList.removeAllViews();
						// Each part's meanings are joined with a trailing semicolon, so ["x","y"]
						// becomes "x;y;".
						for(int i=0;i<bean.getDict_result().getSimple_means().getSymbols().get(0).getParts().size();i++){
							View indexView = inflater.inflate(R.layout.item_fenyi, null);
							TextView shuxingView=(TextView) indexView.findViewById(R.id.tv_shuxing);
							TextView contentView=(TextView) indexView.findViewById(R.id.tv_content);
							shuxingView.setText(bean.getDict_result().getSimple_means().getSymbols().get(0).getParts().get(i).getPart());
							
							String contentStr="";
							for(int j=0;j<bean.getDict_result().getSimple_means().getSymbols().get(0).getParts().get(i).getMeans().size();j++){
								contentStr+=bean.getDict_result().getSimple_means().getSymbols().get(0).getParts().get(i).getMeans().get(j)+";";
							}
							contentView.setText(contentStr);
							chineseList.addView(indexView);
						}
						LogUtil.log("========="+bean.getTrans_result().getData().get(0).getDst());
					}else{
						// translationOk is set back to true at the start of each translation, so
						// only this translation's queryBingDict call repaints the whole card.
						translationOk=false;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					translationOk=false;
				}
				
				// This runs after the try/catch, so the second lookup follows both a good parse
				// and a failed one.
				queryBingDict(text);
			}
	    	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgress();
				ToastUtil.show(context,"翻译出错，请检查网络或稍后再试");
				// An error marks the translation as failed, so queryBingDict repaints the whole
				// card.
				translationOk=false;
				queryBingDict(text);
			}
		});
	}
	
	@Event(value=R.id.iv_close,type=ImageView.OnClickListener.class)
	private void oniv_closeClick(View view){
		hideCard();
	}
	
	@Event(value=R.id.common_back,type=LinearLayout.OnClickListener.class)
	private void oncommon_backClick(View view){
		finish();
	}
	
	/**
	 * Slides the card out and sets it GONE only when the animation ends. Until then the lookup
	 * handlers still see it VISIBLE and skip their slide-in animation.
	 */
	private void hideCard(){
		Animation animation=AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom);
		translationCard.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				translationCard.setVisibility(View.GONE);
			}
		});
	}
	
	@Event(value=R.id.lt_enspeak,type=LinearLayout.OnClickListener.class)
	private void onlt_enspeakClick(View view){
		// speakMode 0 plays the whole line in the default English voice at speed 2 from
		// englishText. The normalized displayText, with enumeration commas turned into commas and
		// runs of spaces collapsed, is only written to the log.
		speakMode=0;
		String speak_en_str=displayText.trim();
		try {
			speak_en_str=speak_en_str.replaceAll("、", ",");
			speak_en_str=speak_en_str.replaceAll("\\s{2,}", " ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.log("===========speak_en_str=========="+speak_en_str);
		playSpeech(englishText, false,false,2);
	}
	
	@Event(value=R.id.lt_ukspeak,type=LinearLayout.OnClickListener.class)
	private void onlt_ukspeakClick(View view){
		// Works like the English button but uses the UK voice, with speakMode 1.
		speakMode=1;
		String speak_un_str=displayText.trim();
		try {
			speak_un_str=speak_un_str.replaceAll("、", ",");
			speak_un_str=speak_un_str.replaceAll("\\s{2,}", " ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.log("===========speak_un_str=========="+speak_un_str);
		playSpeech(englishText, false,true,2);
	}
	
	/**
	 * Tapping the Chinese line also speaks it.
	 */
	@Event(value={R.id.lt_zhspeak,R.id.tv_ch},type=LinearLayout.OnClickListener.class)
	private void onlt_zhspeakClick(View view){
		// Speaks chineseText in the Chinese voice at speed 3.
		speakMode=2;
		playSpeech(chineseText, true,false,3);
	}
	
	@Event(value={R.id.iv_word_enspeak},type=ImageView.OnClickListener.class)
	private void oniv_word_enspeakClick(View view){
		// Speaks the word the card currently shows, in the default English voice at speed 2.
		speakMode=3;
		playSpeech(srcTextView.getText().toString(), false,false,2);
	}
	
	@Event(value={R.id.iv_word_enfudu},type=ImageView.OnClickListener.class)
	private void oniv_word_enfuduClick(View view){
	}
	
	@Event(value={R.id.iv_word_ukspeak},type=ImageView.OnClickListener.class)
	private void oniv_word_ukspeakClick(View view){
		// UK-voice counterpart of the word speak button, with speakMode 5.
		speakMode=5;
		playSpeech(srcTextView.getText().toString(), false,true,2);
	}
	
	@Event(value={R.id.iv_word_ukfudu},type=ImageView.OnClickListener.class)
	private void oniv_word_ukfuduClick(View view){
	}
	
	@Event(value={R.id.img_share},type=ImageView.OnClickListener.class)
	private void onimg_shareClick(View view){
		// Shares the current line as a music item whose audio is the speech URL for englishText at
		// speed 2 and whose description is the English and Chinese lines. The chooser offers four
		// targets, and each callback reports its outcome with a toast. Without a network it stops
		// with a toast.
		if(!NetworkUtil.isConnected(context)){
    		ToastUtil.show(context, "网络未连接");
    		return;
    	}
		try {
			String encodedText=GsonHolder.urlEncode(englishText);
			
			String speechUrl="https://fanyi.baidu.com/gettts?lan=en&text="+encodedText+"&spd=2&source=web";
			UMusic music = new UMusic(speechUrl);
			music.setTitle("学习的小助手，成长的小伙伴！");
			music.setmTargetUrl("http://www.learning-app.example/");
			music.setThumb(new UMImage(context, R.drawable.icon));
			music.setDescription(englishText+"\n"+chineseText);
			new ShareAction(this).withMedia(music)
					.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ,
							SHARE_MEDIA.QZONE)
					.setCallback(new UMShareListener() {

						@Override
						public void onStart(SHARE_MEDIA arg0) {
							ToastUtil.show(context,"正在分享...");
						}

						@Override
						public void onResult(SHARE_MEDIA arg0) {
							ToastUtil.show(context,"分享成功");
						}

						@Override
						public void onError(SHARE_MEDIA arg0, Throwable arg1) {
							ToastUtil.show(context,"分享失败");
						}

						@Override
						public void onCancel(SHARE_MEDIA arg0) {
							ToastUtil.show(context,"分享已取消");
						}
					}).open();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the playback from PlayService once the service is connected and clears it on
	 * disconnect.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				player = ((PlayService.PlayBinder) service).getPlayback();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			player = null;
		}

	};

	/**
	 * Playback from the bound service; it is null until onServiceConnected runs and again after a
	 * disconnect.
	 */
	public IPlayback player = null;
	
	@Override
	protected void onDestroy() {
		// Unbinding here pairs with the bind in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}
	
	/**
	 * Queries a second dictionary service for text. When translationOk is false it repaints the
	 * card from this response: phonetics, definitions with "Web" entries relabelled and shaded
	 * darker, and examples. When translationOk is true it only replaces the examples, and only if
	 * text equals lastWord, marking text in red inside each one.
	 */
	public void queryBingDict(final String text){
		// Progress shows only when this result will repaint the card.
		if(!translationOk) showProgress();
		String encodedText=GsonHolder.urlEncode(text);
		Map<String, Object> params = new HashMap<String, Object>();
		ApiRequest mRequest = new ApiRequest("http://bing-dict.example/BingDictService.aspx?Word="+encodedText, context, params);
    	RequestManager.getInstance().execute(mRequest, new RequestCallback() {
    		
			@Override
			public void successEnd(String response) {
				try {
					dismissProgress();
					if(!translationOk){
						playSpeech(text, false,false,3);
						scrollView.scrollTo(0, 0);
						BingyingfanyiBean bean=GsonHolder.getInstance().getGson().fromJson(response, BingyingfanyiBean.class);
						if(translationCard.getVisibility()==View.GONE){
							translationCard.setVisibility(View.VISIBLE);
							Animation animation=AnimationUtils.loadAnimation(context, R.anim.slide_from_bottom);
							translationCard.startAnimation(animation);
						}
						srcTextView.setText(bean.getWord());
						ukPhonetic.setText("["+bean.getPronunciation().getBrE()+"]");
						usPhonetic.setText("["+bean.getPronunciation().getAmE()+"]");
						exchangeView.setVisibility(View.GONE);
						// Definitions and examples are each replaced only when present, so an
						// empty list keeps the rows from the previous result.
						if(StringUtil.isNotEmpty(bean.getDefs())){
							chineseList.removeAllViews();
							for(int i=0;i<bean.getDefs().size();i++){
								View indexView = inflater.inflate(R.layout.item_fenyi, null);
								TextView shuxingView=(TextView) indexView.findViewById(R.id.tv_shuxing);
								TextView contentView=(TextView) indexView.findViewById(R.id.tv_content);
								if(bean.getDefs().get(i).getPos().equalsIgnoreCase("Web")){
									shuxingView.setText("网络");
									shuxingView.setBackgroundColor(Color.parseColor("#58616d"));
								}else{
									shuxingView.setText(bean.getDefs().get(i).getPos());
									shuxingView.setBackgroundColor(Color.parseColor("#b2b2b2"));
								}
								
								contentView.setText(bean.getDefs().get(i).getDef());
								chineseList.addView(indexView);
							}
						}
						try {
							if(StringUtil.isNotEmpty(bean.getSams())){
								exampleList.removeAllViews();
								for(int i=0;i<bean.getSams().size();i++){
									View indexView = inflater.inflate(R.layout.item_transexample, null);
									TextView englishView=(TextView) indexView.findViewById(R.id.tv_english);
									TextView titleView=(TextView) indexView.findViewById(R.id.tv_title);
									TextView chineseView=(TextView) indexView.findViewById(R.id.tv_chinese);
									if(i==0){
										titleView.setVisibility(View.VISIBLE);
									}else{
										titleView.setVisibility(View.GONE);
									}
									englishView.setText(bean.getSams().get(i).getEng());
									chineseView.setText(bean.getSams().get(i).getChn());
									exampleList.addView(indexView);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else{
						// With translationOk true the earlier translation has already filled the
						// card, so only the examples change.
						if(text.equals(lastWord)){
							BingyingfanyiBean bean=GsonHolder.getInstance().getGson().fromJson(response, BingyingfanyiBean.class);
							try {
								if(StringUtil.isNotEmpty(bean.getSams())){
									exampleList.removeAllViews();
									for(int i=0;i<bean.getSams().size();i++){
										View indexView = inflater.inflate(R.layout.item_transexample, null);
										TextView englishView=(TextView) indexView.findViewById(R.id.tv_english);
										TextView titleView=(TextView) indexView.findViewById(R.id.tv_title);
										TextView chineseView=(TextView) indexView.findViewById(R.id.tv_chinese);
										if(i==0){
											titleView.setVisibility(View.VISIBLE);
										}else{
											titleView.setVisibility(View.GONE);
										}
										// Highlight the looked-up word inside the example sentence
										String colorStr="<font color='#ff0000' >"+text+"</font>";
										// replace marks every exact, case-sensitive occurrence, so
										// "Run" in an example is not marked when text is "run".
										bean.getSams().get(i).setEng(bean.getSams().get(i).getEng().replace(text, colorStr));
										englishView.setText(Html.fromHtml(bean.getSams().get(i).getEng()));
										chineseView.setText(bean.getSams().get(i).getChn());
										exampleList.addView(indexView);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	    	
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissProgress();
				ToastUtil.show(context,"翻译出错，请检查网络或稍后再试");
			}
		});
	}

}

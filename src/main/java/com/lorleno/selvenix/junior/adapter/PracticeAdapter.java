/*
 * Shows a list of four-option practice questions and records each answer in the PracticeInfo
 * objects of the list passed in. onCreateViewHolder inflates a row and the holder caches its
 * views. onBindViewHolder draws a row in one of two ways. Unanswered, it shows plain options with
 * nothing checked; answered, it shows the correct option marked and tinted, a wrong pick marked, a
 * result line and the explanation. Checking a radio button writes the choice into the item and
 * calls notifyDataSetChanged, so the next bind of that row takes the answered path.
 */
package com.lorleno.selvenix.junior.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.EventMsg.PracticeInfo;
import com.lorleno.selvenix.junior.common.LogUtil;
import com.lorleno.selvenix.util.StringUtil;

import java.util.List;

public class PracticeAdapter extends RecyclerView.Adapter<PracticeAdapter.PracticeViewHolder> {
    private Context context;
    /**
     * The caller's list object itself is kept, not a copy, so the selections written by the check
     * listener are visible to whoever owns the list.
     */
    private List<PracticeInfo> practiceList;
    /**
     * Built once from the constructor's context and reused by every onCreateViewHolder call.
     */
    private LayoutInflater inflater;
    private OnPracticeListClick clickListener = null;

    public PracticeAdapter(Context context, List<PracticeInfo> practiceList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.practiceList = practiceList;
    }

    public OnPracticeListClick getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnPracticeListClick clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public PracticeAdapter.PracticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can add the row itself; the parent is still passed
        // so the layout parameters of the row's root are applied.
        View itemView = inflater.inflate(R.layout.item_practice, parent, false);
        return new PracticeAdapter.PracticeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PracticeAdapter.PracticeViewHolder holder, final int position) {
        // check() and clearCheck() below fire whatever listener is attached, and on a recycled
        // holder that listener belongs to the row it last showed; detaching it first keeps this
        // bind from marking that other item as answered.
        holder.optionGroup.setOnCheckedChangeListener(null);
        //设置题目
        holder.questionText.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getQuestion())));
        // An item counts as answered only when the flag is set and selectPos is not negative;
        // either alone gives the unanswered layout. In this path selectPos and the answer must
        // both lie in 0..3, since each indexes a four-entry array below.
        if ((this.practiceList.get(position).isSelect()) && (this.practiceList.get(position).getSelectPos() >= 0)) {
            holder.answerResultText.setVisibility(View.VISIBLE);
            holder.explainText.setVisibility(View.VISIBLE);

            //设置选项1
            if (this.practiceList.get(position).getAnswer() == 0) {
                // Each of the four options follows the same rule. The option whose index equals
                // the answer gets a trailing check mark in green; otherwise, if it is the chosen
                // one, it gets a cross in red; otherwise plain text in the default colour.
                // Example: answer 2 with selectPos 0 gives button 1 a red cross and button 3 a
                // green check, and buttons 2 and 4 stay plain.
                holder.optionButton1.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption1()))+"  √ ");
                holder.optionButton1.setTextColor(context.getResources().getColor(R.color.textgreen));
            } else if (this.practiceList.get(position).getSelectPos() == 0 && this.practiceList.get(position).getAnswer() != 0) {
                holder.optionButton1.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption1()))+"  × ");
                holder.optionButton1.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {
                holder.optionButton1.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption1())));
                holder.optionButton1.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            }

            //设置选项2
            if (this.practiceList.get(position).getAnswer() == 1) {
                holder.optionButton2.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption2()))+"  √ ");
                holder.optionButton2.setTextColor(context.getResources().getColor(R.color.textgreen));
            } else if (this.practiceList.get(position).getSelectPos() == 1 && this.practiceList.get(position).getAnswer() != 1) {
                holder.optionButton2.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption2()))+"  × ");
                holder.optionButton2.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {
                holder.optionButton2.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption2())));
                holder.optionButton2.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            }

            //设置选项3
            if (this.practiceList.get(position).getAnswer() == 2) {
                holder.optionButton3.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption3()))+"  √ ");
                holder.optionButton3.setTextColor(context.getResources().getColor(R.color.textgreen));
            } else if (this.practiceList.get(position).getSelectPos() == 2 && this.practiceList.get(position).getAnswer() != 2) {
                holder.optionButton3.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption3()))+"  × ");
                holder.optionButton3.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {
                holder.optionButton3.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption3())));
                holder.optionButton3.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            }

            //设置选项4
            if (this.practiceList.get(position).getAnswer() == 3) {
                holder.optionButton4.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption4()))+"  √ ");
                holder.optionButton4.setTextColor(context.getResources().getColor(R.color.textgreen));
            } else if (this.practiceList.get(position).getSelectPos() == 3 && this.practiceList.get(position).getAnswer() != 3) {
                holder.optionButton4.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption4()))+"  × ");
                holder.optionButton4.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {
                holder.optionButton4.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption4())));
                holder.optionButton4.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            }

            //回答结果
            if (this.practiceList.get(position).getAnswer() == this.practiceList.get(position).getSelectPos()) {
                // Correct when the chosen index equals the answer index; both are zero-based over
                // the four options.
                holder.answerResultText.setText("回答正确");
                holder.answerResultText.setTextColor(context.getResources().getColor(R.color.textgreen));
            } else {
                String[] options = new String[]{"A", "B", "C", "D"};
                // The answer index maps to a letter, 0 to A through 3 to D, so answer 2 ends the
                // text with C.
                holder.answerResultText.setText("回答错误，正确答案是：" + options[this.practiceList.get(position).getAnswer()]);
                holder.answerResultText.setTextColor(context.getResources().getColor(R.color.color_red));
            }
            //知识点讲解
            holder.explainText.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getExplain())));

            //设置选中
            int[] rb_ids = new int[]{R.id.item_practice_rb01, R.id.item_practice_rb02, R.id.item_practice_rb03, R.id.item_practice_rb04};
            // Re-checks the stored choice so the recycled RadioGroup shows it; the listener is
            // still detached here, so this does not trigger another save and refresh.
            holder.optionGroup.check(rb_ids[this.practiceList.get(position).getSelectPos()]);
        } else {
            // Hides the result and explanation that a recycled holder may still show from an
            // answered item.
            holder.answerResultText.setVisibility(View.GONE);
            holder.explainText.setVisibility(View.GONE);

            //选项
            holder.optionButton1.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption1())));
            holder.optionButton2.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption2())));
            holder.optionButton3.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption3())));
            holder.optionButton4.setText(StringUtil.clean(StringUtil.normalize(this.practiceList.get(position).getOption4())));

            // Colours are reset too, because a recycled button may keep the green or red tint from
            // an earlier answered row.
            holder.optionButton1.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            holder.optionButton2.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            holder.optionButton3.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            holder.optionButton4.setTextColor(context.getResources().getColor(R.color.common_txt_color));

            //去除选中
            holder.optionGroup.clearCheck();
        }

        // Attached only after the view state is set. The listener uses the position given to this
        // bind, not one read at click time.
        holder.optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //标记为已作答
                practiceList.get(position).setSelect(true);
                //被选中
                int[] rb_ids = new int[]{R.id.item_practice_rb01, R.id.item_practice_rb02, R.id.item_practice_rb03, R.id.item_practice_rb04};

                // Finds which of the four button ids was checked. Only a choice different from the
                // stored one saves and refreshes, so re-checking the same option causes no
                // refresh. The answered flag above is set even when checkedId matches none of the
                // ids.
                for (int i = 0; i < rb_ids.length; i++) {
                    if (rb_ids[i] == checkedId && i != practiceList.get(position).getSelectPos()) {
                        //将状态保存到列表
                        practiceList.get(position).setSelectPos(i);
                        //刷新整个
                        notifyDataSetChanged();
                    }
                }
                LogUtil.log("----------pos----" + position + "====setSelectPos============" + practiceList.get(position).getSelectPos());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list as it is now; changes its owner makes still need a notify call
        // before rows are redrawn.
        return this.practiceList.size();
    }

    public interface OnPracticeListClick {
        void onItemClick(int position);//当点击了条目
    }

    /**
     * Holds the row's views, looked up once per inflated row so each bind can set them directly.
     * The radio button ids are the same ones the bind code maps to option indexes 0..3.
     */
    static class PracticeViewHolder extends RecyclerView.ViewHolder {
        public TextView fromText, questionText, answerResultText, explainText;
        public RadioGroup optionGroup;
        public RadioButton optionButton1, optionButton2, optionButton3, optionButton4;

        public PracticeViewHolder(View itemView) {
            super(itemView);
            this.fromText = itemView.findViewById(R.id.item_practice_from);
            this.questionText = itemView.findViewById(R.id.item_practice_question);
            this.answerResultText = itemView.findViewById(R.id.item_practice_answer_result_tv);
            this.explainText = itemView.findViewById(R.id.item_practice_explain_tv);
            this.optionGroup = itemView.findViewById(R.id.item_practice_radiogroup);
            this.optionButton1 = itemView.findViewById(R.id.item_practice_rb01);
            this.optionButton2 = itemView.findViewById(R.id.item_practice_rb02);
            this.optionButton3 = itemView.findViewById(R.id.item_practice_rb03);
            this.optionButton4 = itemView.findViewById(R.id.item_practice_rb04);
        }
    }
}

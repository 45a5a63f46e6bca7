/*
 * Shows a bottom-anchored payment-choice popup inflated from zhifuwindow_item. The six payment
 * buttons all share the caller's click listener, so that listener must tell them apart by view id.
 * The popup does not dismiss itself after those clicks; here only the cancel button and a touch
 * above pop_layout close it. The window spans the full width, takes focus, animates with
 * AnimBottom and sits on a translucent black background.
 */
package com.lorleno.selvenix.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lorleno.selvenix.R;

public class zhifuPopupWindow extends PopupWindow {

    private View mMenuView;

    private Button btn_zhifubao;
    private Button btn_weixin;
    private Button btn_yinlian;
    private Button btn_dianziquan;
    private Button btn_wuka;
    private Button btn_gaoxiao;
    private Button btn_cancel;


    public zhifuPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so root layout params in the XML are ignored and the width and
        // height set below decide the size.
        mMenuView = inflater.inflate(R.layout.zhifuwindow_item, null);
        btn_zhifubao = (Button) mMenuView.findViewById(R.id.btn_zhifubao);
        btn_yinlian = (Button) mMenuView.findViewById(R.id.btn_yinlian);
        btn_weixin = (Button) mMenuView.findViewById(R.id.btn_weixin);
        btn_dianziquan = (Button) mMenuView.findViewById(R.id.btn_dianziquan);
        btn_wuka = (Button) mMenuView.findViewById(R.id.btn_wuka);
        btn_gaoxiao = (Button) mMenuView.findViewById(R.id.btn_gaoxiao);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);

        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });



        //设置按钮监听
        btn_zhifubao.setOnClickListener(itemsOnClick);
        btn_yinlian.setOnClickListener(itemsOnClick);
        btn_weixin.setOnClickListener(itemsOnClick);
        btn_dianziquan.setOnClickListener(itemsOnClick);
        btn_wuka.setOnClickListener(itemsOnClick);
        btn_gaoxiao.setOnClickListener(itemsOnClick);


        //设置弹出窗体的View
        this.setContentView(mMenuView);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Compares the touch's y within mMenuView with the top edge of pop_layout; a
                // finger lifted above that edge, on the translucent area, dismisses the popup.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch reaching the root view, including ones
                // inside the panel that no child handled.
                return true;
            }
        });

    }

}

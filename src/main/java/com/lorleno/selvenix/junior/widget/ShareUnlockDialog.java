/*
 * A share dialog takes 80% of screen width over a dimmed backdrop, and each of its two text
 * options calls shareTo with its own type code. onCreateView inflates the layout and keeps the
 * option views in fields. setUiBeforShow then attaches click handlers to those fields, so it
 * depends on onCreateView having run first.
 */
package com.lorleno.selvenix.junior.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lorleno.selvenix.R;

public class ShareUnlockDialog extends BaseDialog<ShareUnlockDialog> {
    Activity activity = null;
    String text = "";
    String shareText;
    LinearLayout contentLayout;
    TextView friendView;
    TextView qzoneView;
    LinearLayout footerLayout;
    shreClick listener = null;

    public interface shreClick {
        void onShare(int type);
    }

    public ShareUnlockDialog(Activity context, String text,shreClick listener) {
        super(context);
        getWindow().setDimAmount(0.4f);
        // A touch outside the dialog closes it, unlike the download progress dialog.
        this.setCanceledOnTouchOutside(true);
        activity = context;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.8f);
        View view = View.inflate(activity, R.layout.dialog_shareunlock, null);
        contentLayout = (LinearLayout) view.findViewById(R.id.dialog_content_layout);
        friendView = (TextView) view.findViewById(R.id.tv_pyou);
        qzoneView = (TextView) view.findViewById(R.id.tv_qqzone);

        // Gives the content layout a white background with a 5dp corner radius, converted to
        // pixels.
        contentLayout.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
        return view;
    }

    @Override
    public void setUiBeforShow() {
        friendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // friendView maps to type 0, and qzoneView below maps to type 1.
                shareTo(0);

            }
        });

        qzoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTo(1);
            }
        });
    }

    private void shareTo(int type) {

    }
}

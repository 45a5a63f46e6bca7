/*
 * Stand-in for BoomMenu (com.nightonke.boommenu), which no registry here serves: a round button
 * with an image, made from its Builder.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;

public class SimpleCircleButton extends BoomButton {

    public SimpleCircleButton(Context context) {
        super(context);
    }

    public static class Builder {
        private int normalImageRes;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public SimpleCircleButton build(Context context) {
            SimpleCircleButton button = new SimpleCircleButton(context);
            button.setImageResource(normalImageRes);
            return button;
        }
    }
}

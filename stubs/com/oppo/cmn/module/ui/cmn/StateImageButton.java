// Stand-in for part of the ad SDK that the project does not hold: a button drawn with one asset image normally and another while pressed.
package com.oppo.cmn.module.ui.cmn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import com.oppo.cmn.base.res.asset.AssetUtils;

public class StateImageButton extends Button {

    public StateImageButton(Context context, String normalImageName, String pressedImageName) {
        super(context);
        StateListDrawable background = new StateListDrawable();
        Drawable pressed = AssetUtils.getDrawable(context, pressedImageName);
        Drawable normal = AssetUtils.getDrawable(context, normalImageName);
        if (pressed != null) {
            background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            background.addState(new int[]{}, normal);
        }
        setBackground(background);
        setTextColor(Color.WHITE);
        setText("查看详情");
    }
}

// Part of the ad SDK stand-in (the SDK is an ad service that no registry serves): the placeholder
// art of its ads, a solid colour with a word on it, and the dialog that holds one.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class Placeholder {

    private Placeholder() {
    }

    static TextView view(Context context, String word, int colour, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setTextSize(32);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        view.setOnClickListener(onClick);
        return view;
    }

    static Dialog dialog(Activity activity, View content, DialogInterface.OnDismissListener onDismiss) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }
}

/*
 * Shows a loading message in a modal Android dialog that the back key cannot dismiss. A spinning
 * ring sits inside the inflated layout. The constructor only builds the dialog. show() displays it
 * and then starts the ring, and dismiss() stops the ring before closing, so the animation runs
 * only while the dialog is up.
 */
package com.bellelio.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.konggame.monkey.banana.crazy2.R;

public final class LoadingDialog {
    /**
     * The ring lives in the inflated view; this reference lets show() and dismiss() start and stop
     * its animation.
     */
    private LVCircularRing spinner;
    private Dialog dialog;

    public LoadingDialog(Context context, String message) {
        View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_dialog_view, null);// 得到加载view
        LinearLayout layout = (LinearLayout) loadingView.findViewById(R.id.dialog_view);// 加载布局
        spinner = (LVCircularRing) loadingView.findViewById(R.id.lv_circularring);
        TextView tipTextView = (TextView) loadingView.findViewById(R.id.loading_text);// 提示文字

        tipTextView.setText(message);// 设置加载信息
        // The dialog gets its look from the loading_dialog style; the text is set before the view
        // is attached, so it is already shown on the first show().
        dialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        dialog.setCancelable(false);// 不可以用“返回键”取消
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
    }

    public final void show() {
        dialog.show();
        spinner.startAnim();
    }

    /**
     * Stops the animation before the dialog goes away, so the ring does not keep animating once it
     * is hidden.
     */
    public final void dismiss() {
        if (dialog != null) {
            spinner.stopAnim();
            dialog.dismiss();
        }
    }
}

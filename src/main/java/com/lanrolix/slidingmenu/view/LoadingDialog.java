/*
 * Builds a loading Dialog: it inflates loading_dialog, starts loading_dialog_animation on the
 * image, and sets the FrameLayout found in that layout as the content, stretched to fill a dialog
 * styled with loading_dialog_style.
 */
package com.lanrolix.slidingmenu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanrolix.slidingmenu.R;

public class LoadingDialog {
    /**
     * Each call returns a new dialog that the caller must show and dismiss; the animation is
     * started before the dialog is shown.
     */
    public static Dialog CreateLoadingDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //得到加载view
        View v = inflater.inflate(R.layout.loading_dialog, null);
        // main布局
        FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);
        //加载动画
        ImageView iv_img = (ImageView) v.findViewById(R.id.iv_dialog_img);
        //加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_animation);

        //添加动画
        iv_img.startAnimation(hyperspaceJumpAnimation);

        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog_style);
        loadingDialog.setCancelable(true);// 设置返回是否可取消
        //设置内容视图
        loadingDialog.setContentView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;//返回dialog

    }
}

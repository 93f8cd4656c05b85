/*
 * Shows a dialog with three choices for a head image. The album and camera entries pass the
 * Activity set through setActivity and a code from Constant.RequestCode to Tools, then close the
 * dialog, and cancel only closes it. The camera entry keeps the path string that Tools.OpenCamera
 * returns so that the caller can read it back through getImagePath.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseDialog;

public class HeadDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private String imagePath;

    public HeadDialog(Context context, int Widthratio, int HeightRatio) {
        super(context, Widthratio, HeightRatio, R.layout.head_choose_dialog);
        // The field view comes from BaseDialog once it has the layout; all three entries share
        // this one listener and onClick tells them apart by id.
        view.findViewById(R.id.head_choose_images).setOnClickListener(this);
        view.findViewById(R.id.head_choose_tackphoto).setOnClickListener(this);
        view.findViewById(R.id.head_choose_cancle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.head_choose_images:
                // activity stays null until setActivity is called, so it must be set before any
                // click.
                Tools.OpenAlbum(activity, Constant.RequestCode.OPEN_ABLE);
                dismiss();
                break;
            case R.id.head_choose_tackphoto:
                // Each camera tap overwrites the stored path, but the album entry leaves it
                // unchanged, so it stays null if the camera was never chosen.
                imagePath = Tools.OpenCamera(activity, Constant.RequestCode.OPEN_CAMERA, "cjssw", "head");
                dismiss();

                break;
            case R.id.head_choose_cancle:
                dismiss();
                break;

        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getImagePath() {
        return imagePath;
    }
}

/*
 * Shows one image full-screen at the screen's width and can save it into the device gallery.
 * startAct packs the image path and three sizes into the Intent, and init reads them back with the
 * same keys. init shows a progress dialog, then, one second later on the shared handler, resizes
 * the ImageView and loads the image with Glide. The save button loads the same path again as a
 * Bitmap, writes it as a JPEG under an "ssw" folder on external storage, registers it with the
 * media store and shows a toast with the result. onDestroy clears the handler so the delayed load
 * cannot run after the activity is gone.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 显示大图并保存
 */
@ContentView(R.layout.activity_show_bigimg)
public class ShowBigImgAvtivity extends BaseActivity {
    @ViewInject(R.id.big_img)
    ImageView big_img;
    @ViewInject(R.id.save_btn)
    TextView save_btn;
    /**
     * Progress dialog for the first image load, created lazily the first time init runs and reused
     * if init runs again.
     */
    private Dialog loding_dialog = null;

    /**
     * Created during construction on the main thread, so its posts run there; it holds the delayed
     * resize-and-load task that onDestroy removes.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 启动当前的activtiy
     *
     * @param context
     * @param iv_path
     * @param imageWidth
     */
    public static void startAct(Context context, String iv_path, int screenWidth, int imageWidth, int imageHeight) {
        // The extra keys must match those read in init; an int extra that is left out reads back
        // as 0 there.
        Intent intent = new Intent(context, ShowBigImgAvtivity.class);
        intent.putExtra("iconpath", iv_path);
        intent.putExtra("screenWidth", screenWidth);
        intent.putExtra("imageWidth", imageWidth);
        intent.putExtra("imageHeight", imageHeight);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        final String iv_path = intent.getStringExtra("iconpath");
        final int screenWidth = intent.getIntExtra("screenWidth", 0);
        final int imageWidth = intent.getIntExtra("imageWidth", 0);
        final int imageHeight = intent.getIntExtra("imageHeight", 0);

        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(this);
            // If the activity is already finishing, init returns early, so neither the delayed
            // load nor the save button listener is set up.
            if (Tools.isActivityFinishing(this)) {
                return;
            }
            loding_dialog.show();

        } else {
            loding_dialog.show();
        }

        // The resize and load run one second after init, while the progress dialog is showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = big_img.getLayoutParams();
                layoutParams.width = screenWidth;
                // Height keeps the image's aspect ratio in integer arithmetic, e.g. screenWidth
                // 1080 with an 800x600 image gives 1080*600/800 = 810; imageWidth must be
                // non-zero, because integer division by zero throws.
                layoutParams.height = screenWidth * imageHeight / imageWidth;
                big_img.setLayoutParams(layoutParams);
                Glide.with(ShowBigImgAvtivity.this).load(iv_path).into(big_img);

                // Glide loads asynchronously, so the dialog closes once the request is issued, not
                // when the image appears.
                loding_dialog.dismiss();

            }
        }, 1000);

        //保存图片
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap makes its own dialog, separate from loding_dialog.
                final Dialog savingDialog = Tools.showProgress(ShowBigImgAvtivity.this);
                savingDialog.show();

                // Loads the path as a full Bitmap so it can be compressed; Glide delivers
                // onResourceReady and onLoadFailed on the main thread.
                Glide.with(ShowBigImgAvtivity.this).load(iv_path).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The save path may already have dismissed the dialog on an error;
                        // dismissing a dialog again has no effect.
                        boolean saved = saveImageToGallery(ShowBigImgAvtivity.this, resource, savingDialog);
                        if (savingDialog != null) {
                            savingDialog.dismiss();
                        }
                        Tools.showToast(ShowBigImgAvtivity.this, saved ? "图片保存成功" : "图片保存失败");
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        savingDialog.dismiss();
                        Tools.showToast(ShowBigImgAvtivity.this, "图片保存失败");
                    }
                });
            }
        });
    }

    /**
     * Returns false only when writing the JPEG fails; if the media store insert fails, it is
     * logged and the method still returns true.
     */
    private boolean saveImageToGallery(Context context, Bitmap bmp, Dialog savingDialog) { // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "ssw");
        if (!appDir.exists()) {
            // mkdir creates only the last folder and its result is not checked; if the folder is
            // missing, opening the stream throws FileNotFoundException and the method returns
            // false.
            appDir.mkdir();
        }
        // Named after the current time in milliseconds, so each save normally gets its own file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream whether the write succeeds or throws; quality 100
        // is the highest JPEG quality.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            e.printStackTrace();
            return false;
        }

        // 其次把文件插入到系统图库
        try {
            // insertImage adds a copy of the file to the media store, using fileName as the title.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            if (savingDialog != null) {
                savingDialog.dismiss();
            }
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        BaiKeDetailsActivity.clearCache(Environment.getExternalStorageDirectory() + "/ssw");
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed task so it never touches views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}

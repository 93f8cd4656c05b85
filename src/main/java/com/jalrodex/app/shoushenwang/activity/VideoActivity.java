/*
 * Shows the usage instructions for one product. The product id arrives as an Intent extra; init
 * reads it and then fetches the instruction record. The success callback fills the icon, cover,
 * title, time and text views and stores the video URL. Playback is handed to an outside player
 * through an ACTION_VIEW intent when the play button is tapped. The cover image is hidden at that
 * point and shown again when the activity restarts or the embedded view reports completion.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.VideoBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.CustomVideoView;

import java.text.ParseException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity {
    private static final String TAG = "VideoActivity";

    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;

    @ViewInject(R.id.videoview)
    CustomVideoView videoview;

    @ViewInject(R.id.video_title)
    TextView video_title;

    @ViewInject(R.id.video_content)
    TextView video_content;

    @ViewInject(R.id.video_time)
    TextView video_time;

    @ViewInject(R.id.video_image)
    RoundImageView video_image;

    @ViewInject(R.id.start_video)
    ImageView start_video;

    @ViewInject(R.id.videoview_bg)
    ImageView videoview_bg;

    private MediaController mediaController;
    private String videourl;

    private int productId;

    /**
     * Builds the entry path shown here. The extra key must match the one initview reads, or
     * productId stays 0.
     */
    public static void startAct(Context context, int productId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initview must run before setContnet, because the request is built from productId, which
        // initview copies from the Intent.
        initview();
        setContnet();
    }


    /**
     * Called from setData once videourl holds the fetched address. The play button gets its click
     * listener only here, after the data has arrived, so a tap before that does nothing in this
     * class.
     */
    private void startvideo() {
        mediaController = new MediaController(this);
        videoview.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoview);
        videoview.requestFocus();
        start_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is hidden before the outside player is launched; onRestart shows it
                // again when the user comes back.
                videoview_bg.setVisibility(View.GONE);
                Uri uri = Uri.parse(videourl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Declaring the MIME type lets the system offer apps that handle MP4 video for
                // this URI.
                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        });
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restores the cover whenever the embedded view finishes a clip.
                videoview_bg.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setContnet() {
        XHttpUrlUtils.getProductInstruction(String.valueOf(productId), VideoBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                // The response can arrive after the user has left, so binding the views of a
                // finishing activity is skipped.
                if (Tools.isActivityFinishing(VideoActivity.this)) {
                    return;
                }
                VideoBean bean = (VideoBean) o;
                setData(bean);
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    private void setData(VideoBean bean) {

        // Two different icon fields are used: the list-style icon goes to the round image and the
        // cover field goes to the poster over the video. Both fall back to the same placeholder
        // drawable when loading fails.
        Glide.with(this).load(bean.getData().getInsIcons()).error(R.mipmap.weixianshitu).into(video_image);

        Glide.with(this).load(bean.getData().getInsIcon()).error(R.mipmap.weixianshitu).into(videoview_bg);


        String title = bean.getData().getInsTitle();
        video_title.setText(Tools.isEmpty(title) ? "-" : title);

        Long time = bean.getData().getUpdateTime();
        String time_str = null;
        try {
            // If formatting throws ParseException, the time view keeps whatever the layout set and
            // only the stack trace is printed.
            time_str = StringUtils.longToString(time, "yyyy-MM-dd: HH:mm:ss");
            video_time.setText(Tools.isEmpty(time_str) ? "-" : time_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String content = bean.getData().getInsContent();
        // Non-empty text is prefixed with two full-width spaces to indent its first line. Empty or
        // missing text becomes a dash.
        video_content.setText(Tools.isEmpty(content) ? "-" : "　　" + content);

        videourl = bean.getData().getInsVideo();
        startvideo();


    }

    private void initview() {
        Intent intent = getIntent();
        // The default is the field's current value, which is 0 on first creation.
        productId = intent.getIntExtra("productId", productId);

        textView.setText("使用方法");
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoview.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        videoview.resume();
        // Back from the external player: videoview never played, so the cover comes back.
        videoview_bg.setVisibility(View.VISIBLE);
    }
}

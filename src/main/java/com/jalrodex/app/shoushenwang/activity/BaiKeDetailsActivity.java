/*
 * Shows one information article: title, update time, an HTML body in a WebView, and its images
 * downloaded to external storage and stacked below. startAct passes the article id; init picks the
 * user id, configures the WebView and calls setContent, which requests the detail and hands
 * non-null data to setDatas. setDatas shows the progress dialog, fills the text parts and
 * schedules one handler message per comma-separated image URL; the handler downloads each URL to a
 * file and adds a sized image view that opens ShowBigImgAvtivity when tapped. onDestroy drops
 * pending messages and deletes the download directory.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.InformationDetailBean;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bai_ke_details)
public class BaiKeDetailsActivity extends BaseActivity {
    /**
     * Marks a handler message as an image download; msg.obj carries the URL and arg1 its index.
     */
    private static final int LOADIMG = 0x123;
    private static final String TAG = "BaiKeDetailsActivity";
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    private int informationId;
    @ViewInject(R.id.detail_title)
    TextView detail_title;
    @ViewInject(R.id.detail_time)
    TextView detail_time;
    @ViewInject(R.id.detail_content)
    WebView detail_content;
    @ViewInject(R.id.linear_baikepic)
    private LinearLayout linear_baikepic;
    private InformationDetailBean bean;
    private String uid;
    private String userid;
    private String type;
    private Dialog loding_dialog = null;
    /**
     * Download directory for article images, shared by the handler's file callbacks and the
     * cleanup in onDestroy.
     */
    private  static  final String imgPath = Environment.getExternalStorageDirectory()+ "/cjssw" ;

    public static void startAct(Context context, int informationId) {
        Intent intent = new Intent(context, BaiKeDetailsActivity.class);
        intent.putExtra("informationId", informationId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        // Falls back to the field's current value, 0 on a fresh instance, when no id extra is
        // present.
        informationId = intent.getIntExtra("informationId", informationId);
        userid=intent.getStringExtra("userId");
        type=intent.getStringExtra("type");
        // A non-empty type extra means the caller supplied the user id in the intent; startAct
        // passes neither extra, so that path uses the stored id.
        if (!Tools.isEmpty(type)){
            uid=userid;
        }else{
            uid = UserSaveUtils.getUserId(BaiKeDetailsActivity.this);
        }
        textView.setText("详情");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       initWebview();

        setContent();
    }


    private void initWebview() {
        // Wide viewport with overview mode fits the page to the view width, while zoom stays
        // available through the built-in controls.
        WebSettings settings = detail_content.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setTextSize(WebSettings.TextSize.NORMAL);//设置字体大小
        settings.setBuiltInZoomControls(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
    }

    private void setContent() {
        // No progress dialog is shown during this request; setDatas shows it only after data
        // arrives. Failure shows a toast and leaves the views empty.
        XHttpUrlUtils.getInformationDetail(uid, informationId, InformationDetailBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object response) {
                bean = (InformationDetailBean) response;
                if (bean.getData()!=null){
                    setDatas(bean);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                e.getMessage();
                showToast("数据加载失败，请检查网络状态");
            }
        });
    }

    private void setDatas(InformationDetailBean bean) {
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(this);
            if (Tools.isActivityFinishing(this)) {
                return;
            }
            loding_dialog.show();
        }else{
            loding_dialog.show();
        }
        // Example: "u1,u2" gives two URLs posted with indexes 0 and 1 after the same 1500 ms
        // delay, so both downloads start together and their images are added in the order they
        // finish.
        final String []icons=bean.getData().getIcons().split(",");
        for (int i = 0; i < icons.length; i++) {
            final int finalI = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    msg.what = LOADIMG;
                    msg.obj = icons[finalI];
                    msg.arg1 = finalI;
                    handler.sendMessage(msg);
                }
            }, 1500);
        }
        // A missing title or time shows a dash; the time string must hold a whole number for
        // Long.parseLong.
        if (Tools.isEmpty(bean.getData().getInfoTitle())) {
            detail_title.setText("-");
        } else {
            detail_title.setText(bean.getData().getInfoTitle());
        }
        if (Tools.isEmpty(bean.getData().getUpdateTime())){
            detail_time.setText("-");
        }else{
            detail_time.setText(Tools.getTime(Long.parseLong(bean.getData().getUpdateTime())));
        }
        String headContent="";
        if (Tools.isEmpty(bean.getData().getInfoContent())) {
            // With no body the WebView gets an empty string, since headContent is still empty at
            // this point.
            detail_content.loadDataWithBaseURL(null, Tools.isEmpty(headContent) ? "" : headContent, "text/html", "utf-8", null);
        } else {
            // The viewport meta and the rule giving every element full width with word wrapping
            // make the HTML scale to the device width and wrap long words.
            String start="<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\"><style>*{width: 100%;word-wrap:break-word;}</style>";
            headContent = bean.getData().getInfoContent();
            detail_content.loadDataWithBaseURL(null, Tools.isEmpty(headContent) ? "" : (start+headContent), "text/html", "utf-8", null);
        }
    }
    /**
     * Built without a looper argument while the activity is constructed, so its messages are
     * handled on the main thread's looper.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOADIMG) {
                final String url = (String) msg.obj;
                OkHttpUtils
                        .get()
                        .url(url)
                        .build().connTimeOut(300000).execute(new FileCallBack(imgPath, System.currentTimeMillis() + "_" + msg.arg1 + ".jpg") {
                    // The progress dialog is dismissed by whichever download callback arrives
                    // first, not after all images are done.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (loding_dialog!=null){
                            loding_dialog.dismiss();
                        }
                        Log.e(TAG, "图片下载失败");
                    }
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onResponse(File response, int id) {
                        if (Tools.isActivityFinishing(BaiKeDetailsActivity.this)) {
                            return;
                        }
                        if (loding_dialog!=null){
                            loding_dialog.dismiss();
                        }
                        String path = response.getAbsolutePath();
                        // A file that cannot be decoded gives a null bitmap, and no view is added
                        // for that image.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        if (bitmap != null){
                           View view = LayoutInflater.from(BaiKeDetailsActivity.this).inflate(R.layout.list_detail_item,null);
                           ImageView detailImage=(ImageView)view.findViewById(R.id.detail_baike);
                            int []size=Tools.getScreenSize(BaiKeDetailsActivity.this);
                            int screenWidth = size[0];
                            int screenHeight = size[1];
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            ViewGroup.LayoutParams layoutParams = detailImage.getLayoutParams();
                            layoutParams.width = screenWidth;
                            // Sizes the view to the screen width while keeping the image's aspect
                            // ratio in integer math: a 1080-pixel screen and an 800×600 image give
                            // 1080 * 600 / 800 = 810.
                            layoutParams.height = screenWidth * imageHeight / imageWidth;
                            detailImage.setLayoutParams(layoutParams);
                            Glide.with(BaiKeDetailsActivity.this).load(path)
                                    .error(R.mipmap.weixianshitu)
                                    .into(detailImage);
                            linear_baikepic.addView(view);
                            // The listener carries the file path and sizes so the large-image
                            // screen can lay out the same file.
                            detailImage.setOnClickListener(new myClick(path,screenWidth,imageWidth,imageHeight));
                        }
                    }
                });
            }
        }
    };
    public static void clearCache(String pPath){
        deleteDirWihtFile(new File(pPath));
    }
    /**
     * Returns at once for null, missing or non-directory input; files are deleted and
     * subdirectories recursed into first, so the directory is empty when its own delete runs.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops downloads not yet started before the directory
        // they would write into is cleared.
        handler.removeCallbacksAndMessages(null);
        clearCache(imgPath);
    }

    /**
     * Holds one downloaded image's path, the screen width and the bitmap's size, and passes them
     * on unchanged to ShowBigImgAvtivity.startAct.
     */
    public class myClick implements View.OnClickListener{
        private String imagePath;
        private int screenWidth;
        private  int imageWidth;
        private int imageHeight;

        public myClick(String path,int screenWidth,int width,int height){
            this.imagePath=path;
            this.screenWidth=screenWidth;
            this.imageWidth=width;
            this.imageHeight=height;
        }

        @Override
        public void onClick(View view) {
            ShowBigImgAvtivity.startAct(BaiKeDetailsActivity.this,imagePath,screenWidth,imageWidth,imageHeight);
        }
    }
}

/*
 * Lets a logged-in user publish a post with a title, content and at least one photo. Photos arrive
 * from the PhotoPicker and PhotoPreview screens through onActivityResult, which refreshes the grid
 * and sets up the submit button. Submitting uploads photos one at a time: UploadImageBase64
 * encodes the photo at index number and calls UploadFile, whose onFinished appends the returned
 * data to sb, advances number and calls UploadImageBase64 again. When number reaches the photo
 * count, the joined string is posted with the title and content by publishInformation. number, sb,
 * status and data are fields shared across these callbacks, which is why submit resets number and
 * sb first.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.PhotoAdapter;
import com.jalrodex.app.shoushenwang.adapter.RecyclerItemClickListener;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.utils.PictureUtil;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发布
 */
@ContentView(R.layout.activity_release)
public class ReleaseActivity extends BaseActivity {
    private static final String TAG = "ReleaseActivity";
    /**
     * Both endpoints are built from the api.url system property, falling back to a fixed base when
     * it is unset.
     */
    private final String URL = System.getProperty("api.url", "https://203.0.113.10:8080/api/") + "information/publicInformation";
    private final String URLIMAGE = System.getProperty("api.url", "https://203.0.113.10:8080/api/") + "information/uploadImage";

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.tiezi_rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.release_title)
    private TextView release_title;
    @ViewInject(R.id.release_content)
    private TextView release_content;
    @ViewInject(R.id.release_submit)
    private TextView release_submit;
    /**
     * Paths from the last picker or preview result; null until one arrives, and reset to null when
     * a matching result carries no Intent.
     */
    private List<String> photos;
    /**
     * Backing list handed to PhotoAdapter; onActivityResult refills it in place and notifies the
     * adapter.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private Drawable blueDrawable;
    private Drawable grayDrawable;
    private PhotoAdapter photoAdapter;
    private String title;
    private String content;
    private String icons;
    /**
     * Index of the next photo to upload, reset to 0 on submit and advanced in UploadFile's
     * onFinished.
     */
    private int number = 0 ;
    /**
     * Collects the data value returned for each uploaded image; with more than one photo each is
     * prefixed by a comma, e.g. ",a,b".
     */
    private StringBuffer sb = new StringBuffer();
    private ProgressDialog progressdialog;
    /**
     * data and status hold the latest upload reply: written in onSuccess, read in onFinished.
     */
    private String data;
    private String status;
    private String msg;

    @Override
    public void init() {
        super.init();
        blueDrawable = ContextCompat.getDrawable(this, R.drawable.shape_bg_blue);
        grayDrawable = ContextCompat.getDrawable(this, R.drawable.shape_bg_gray);

        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("正在上传，请稍后...");

        textView.setText("发布");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Three columns in a vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // view type 1 opens the picker, other items open the preview
                if (photoAdapter.getItemViewType(position) == 1) {
                    // Up to 9 photos with the current selection pre-checked; the result replaces
                    // the whole list in onActivityResult.
                    PhotoPicker.builder()
                            .setPhotoCount(9)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(ReleaseActivity.this);
                } else {
                    // Opens the preview at the tapped position; its result is handled like the
                    // picker's.
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(ReleaseActivity.this);
                }
            }
        }));
    }
//图片转成base64格式上传服务器
    private void UploadImageBase64() {
        // All photos are uploaded: with more than one, the leading comma is dropped (",a,b"
        // becomes "a,b") before the post is published.
        if(number >= photos.size()){
            if (photos.size() > 1)
                icons = String.valueOf(sb).substring(1, sb.length());
            else
                icons = String.valueOf(sb);
            publishInformation(URL, UserSaveUtils.getUserId(this), title, content, icons);
        }else{
            // Compresses the current photo through PictureUtil, Base64-encodes the resulting file
            // and uploads it with type "2"; the next step is triggered from UploadFile's
            // onFinished.
            UploadFile(URLIMAGE,UserSaveUtils.getUserId(this),encode(PictureUtil.compressImage(photos.get(number),photos.get(number),50)),"2");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another result code skip this block but still reach the refresh below,
        // which reuses the earlier photos.
        if (resultCode == Activity.RESULT_OK) {
            // 233: photo picker, 666: photo preview
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                // Cleared first so that a matching result without an Intent empties the selection.
                photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The submit listener is only set here, so this class gives submit no action
                    // until a picker or preview result carries data.
                    release_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order: login, title, content, then at least one photo;
                            // a user who is not logged in is sent to LoginActivity and this screen
                            // closes.
                            if (Tools.isLogin(ReleaseActivity.this)){
                                title = release_title.getText().toString().trim();
                                content = release_content.getText().toString().trim();
                                if (Tools.isEmpty(title)) {
                                    showToash("标题不能为空");
                                } else if (Tools.isEmpty(content)) {
                                    showToash("内容不能为空");
                                } else if (photos == null || photos.isEmpty()) {
                                    showToast("至少上传一张图片");
                                } else {
                                    // Resetting the index and buffer makes a retry after a failed
                                    // upload start from the first photo with no leftover ids.
                                    number = 0;
                                    sb.setLength(0);
                                    progressdialog.show();
                                    UploadImageBase64();
                                }

                            }else {
                                startActivity(new Intent(ReleaseActivity.this,LoginActivity.class));
                                finish();
                            }

                        }
                    });

                }
            }
        }
        // Runs on every result, whatever its request or result code, so the grid always mirrors
        // photos.
        selectedPhotos.clear();

        if (photos != null) {
            selectedPhotos.addAll(photos);
        }
        photoAdapter.notifyDataSetChanged();

    }
//上传数据
    private void publishInformation(String url,String userId,String title,String content,String icon) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        params.addBodyParameter("icons", icon);
        x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.optString("status");
                    msg = jsonObject.optString("msg");
                    progressdialog.dismiss();
                    // Only status "200" shows msg and closes the screen; any other status just
                    // closes the progress dialog and logs msg.
                    if(status.equals("200")){
                        showToast(msg);
                        finish();
                    }
                    Log.e(TAG, "onSuccess: "+msg);
                } catch (JSONException e) {
                    progressdialog.dismiss();
                    showToast("服务器发生错误");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressdialog.dismiss();
                showToast("服务器发生错误");
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                progressdialog.dismiss();
                showToast("服务器发生错误");
                Log.e(TAG, "onCancelled: ");
            }

            @Override
            public void onFinished() {
                Log.e(TAG, "onFinished: "+msg);
            }

            @Override
            public boolean onCache(String result) {
                progressdialog.dismiss();
                showToast("服务器发生错误");
                Log.e(TAG, "onCache: ");
                return false;
            }
        });
    }


    /**
     * Decodes the file, re-encodes it as PNG and returns Base64 without line breaks, so the whole
     * image travels as one form field.
     */
    private String encode(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] encode = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
        return new String(encode);
    }


    private void UploadFile(String url,String userId,String icon,String type){
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("icon",icon);
        params.addBodyParameter("type",type);
        // Cleared before each request so that onFinished cannot see an earlier upload's "200" when
        // this one fails.
        status = null;
        x.http().post(params, new org.xutils.common.Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only records the reply; whether to continue is decided in onFinished, which
                    // xUtils calls after onSuccess or onError.
                    status = jsonObject.optString("status");
                    data = jsonObject.optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressdialog.dismiss();
                showToast("图片上传失败，换小点的图片试试");
                Log.e(TAG, "onError: 图片上传失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                Log.e(TAG, "onCancelled: ");
            }

            @Override
            public void onFinished() {
                // A "200" appends the returned data and moves to the next photo; otherwise the
                // isShowing check keeps a second toast from appearing after onError has already
                // dismissed the dialog.
                if("200".equals(status)){
                    if (photos.size() > 1)
                    sb.append("," + data);
                else
                    sb.append(data);
                    number ++;
                    UploadImageBase64();
                } else if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                    showToast("图片上传失败，换小点的图片试试");
                }
                Log.e(TAG, "onFinished: "+photos.size()+"\n"+String.valueOf(sb) );

            }

            @Override
            public boolean onCache(String result) {
                Log.e(TAG, "onCache: ");
                return false;
            }
        });

    }


}

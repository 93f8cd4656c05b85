/*
 * Holds UI and data helpers: text checks and masking, dialogs and toasts, package lookups, intents
 * for the browser, gallery, camera and crop, and a QR code dialog. The methods keep no state of
 * their own. The gallery, camera and crop methods start activities whose results come back to the
 * calling activity with the request code. shouErweiMa sizes its dialog from the screen width and
 * draws the code with createQRCode.
 */
package com.jalrodex.app.shoushenwang.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalrodex.app.shoushenwang.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Tools {

    /**
     * null, blank text and the text "null" (what ""+null gives) count as empty.
     */
    public static boolean isEmpty(String str) {
        // Trimming applies only to the blank test, so " null " with spaces around it does not
        // count as empty.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /**
     * 加载中的小转圈对话框，调用者自己show和dismiss
     */
    public static Dialog showProgress(Activity activity) {
        // The content is just a ProgressBar and a touch outside does not dismiss it; back still
        // cancels it, because setCancelable keeps its default.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 11位手机号，以1开头
     */
    public static boolean phoneNumberIsLegal(String phone) {
        // The whole string must match: 13800000000 passes, while +8613800000000 fails.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean EmailIsLegal(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 13800000001 -> 138****0001
     */
    public static String hidePhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        // From 8 characters up, the first 3 and last 4 are kept and exactly four stars go between
        // them whatever the length, so 12345678 gives 123****5678.
        if (phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 保留前4位和后4位，中间每位换成*，长度不变
     */
    public static String hideIdCardNum(String idCard) {
        if (idCard == null) {
            return "";
        }
        // Eight characters or fewer leave nothing between the two kept ends; 123456789 becomes
        // 1234*6789.
        if (idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder sb = new StringBuilder(idCard.substring(0, 4));
        for (int i = 4; i < idCard.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * 毫秒时间戳 -> yyyy-MM-dd HH:mm
     */
    public static String getTime(long time) {
        // Formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    /**
     * @return {宽, 高}，单位像素
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean hasApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLogin(Context context) {
        // The stored id is judged by isEmpty, so a saved text "null" counts as logged out.
        return !isEmpty(UserSaveUtils.getUserId(context));
    }

    /**
     * 空或不是数字时返回0
     */
    public static double String2Double(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // "abc" and other text that is not a number fall into the catch and give 0, while "
            // 3.5 " gives 3.5.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none, so the empty string covers that
            // case as well.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openBrowser(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no app can handle the url.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 通知订单列表刷新
     */
    public static void sendBrocast(Context context) {
        // Only receivers registered for the action "update_data" get this broadcast.
        context.sendBroadcast(new Intent("update_data"));
    }

    /**
     * 显示我的二维码，二维码内容就是userId
     */
    public static void shouErweiMa(Activity activity, String userId, String icon, String name) {
        // The QR side is three fifths of the screen width: 1080px gives 648, the padding is a
        // tenth of that (64) and the avatar a quarter (162).
        int size = getScreenSize(activity)[0] * 3 / 5;
        View layout = View.inflate(activity, R.layout.erweima_dialog, null);
        layout.setPadding(size / 10, size / 10, size / 10, size / 10);

        ImageView iconView = (ImageView) layout.findViewById(R.id.erweima_icon);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(size / 4, size / 4));
        // Glide shows the wode_icon_pic resource when the icon fails to load.
        Glide.with(activity).load(icon).error(R.mipmap.wode_icon_pic).into(iconView);

        TextView nameView = (TextView) layout.findViewById(R.id.erweima_name);
        nameView.setText(isEmpty(name) ? "" : name);

        ImageView codeView = (ImageView) layout.findViewById(R.id.erweima_code);
        // createQRCode returns null when encoding fails, which leaves the image view empty.
        codeView.setImageBitmap(createQRCode(userId, size));
        codeView.setLayoutParams(new LinearLayout.LayoutParams(size, size));

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static Bitmap createQRCode(String text, int size) {
        try {
            // Width and height are read back from the matrix; each set cell becomes a black pixel
            // and each clear cell a white one, stored row by row at index y * width + x.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开相册选图
     */
    public static void OpenAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相机拍照，照片存到 外部存储/dirName/fileName.jpg
     *
     * @return 照片的路径
     */
    public static String OpenCamera(Activity activity, int requestCode, String dirName, String fileName) {
        // Missing folders are created so the file path handed to the camera app has an existing
        // parent.
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
        // The path is returned right away; the file only exists once the camera app has saved the
        // photo.
        return file.getAbsolutePath();
    }

    /**
     * 相册返回的图片的文件路径，取不到时返回null
     */
    public static String getPathFromAlbum(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path; any other uri is looked up through the DATA column of
        // the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // A cursor with no rows leaves path null.
            cursor.close();
        }
        return path;
    }

    /**
     * content:// 转成文件的 file:// ，给裁剪用；找不到文件时原样返回
     */
    public static Uri converUri(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        String path = getPathFromAlbum(activity, new Intent().setData(uri));
        // An empty or missing path keeps the original uri instead of returning null.
        return isEmpty(path) ? uri : Uri.fromFile(new File(path));
    }

    /**
     * 裁剪图片，结果在 data 的 "data" 里（Bitmap），requestCode 为 2
     */
    public static void startImageZoom(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 with a 300x300 output asks for a square crop; return-data asks for the bitmap
        // inside the result intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, Constant.RequestCode.CROP_SMALL_PICTURE);
    }

    /**
     * 选择日期，默认今天
     */
    public static DatePickerDialog getDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, as DatePickerDialog expects, so the month is passed on
        // unchanged.
        return new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}

/*
 * Shows and edits the signed-in user's profile, including an optional new avatar. The screen loads
 * the profile from the server and fills the fields, masking phone and ID-card numbers. Save has
 * two paths. With no new picture it submits the form directly. With a picked or taken photo it
 * first uploads the image as Base64, then submits with the icon value the upload returned. The
 * picture is chosen through HeadDialog, cropped, and comes back through onActivityResult. A stored
 * "isModify" flag locks the name and ID-card fields once either has been changed on the server.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.UserDetailBean;
import com.jalrodex.app.shoushenwang.utils.Constant;
import com.jalrodex.app.shoushenwang.utils.HeadDialog;
import com.jalrodex.app.shoushenwang.utils.IDcardUtils;
import com.jalrodex.app.shoushenwang.utils.ImageTools;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.SexSelectDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fields annotated with ViewInject are bound from this layout before init runs, so init and the
 * later methods can use them directly.
 */
@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity implements View.OnClickListener  {
    @ViewInject(R.id.user_center_name)
    EditText name;
    @ViewInject(R.id.user_center_addressname)
    EditText addressname;
    @ViewInject(R.id.user_center_addressphone)
    EditText addressphone;
    @ViewInject(R.id.user_center_address)
    EditText addressAddress;
    @ViewInject(R.id.user_center_idcard)
    EditText idcard;
    @ViewInject(R.id.user_center_sex)
    TextView sex;
    @ViewInject(R.id.user_center_birthday)
    TextView birthday;
    @ViewInject(R.id.user_center_vipgrade)
    TextView vipGrade;
    @ViewInject(R.id.user_center_email)
    EditText email;
    @ViewInject(R.id.user_center_height)
    EditText height;
    @ViewInject(R.id.user_center_image)
    ImageView image;
    @ViewInject(R.id.user_center_nowweight)
    EditText nowWeight;
    @ViewInject(R.id.user_center_phone)
    TextView phone;
    @ViewInject(R.id.user_center_qq)
    EditText qq;
    @ViewInject(R.id.user_center_guhua)
    EditText guhua;
    @ViewInject(R.id.user_center_startweight)
    TextView startWeight;

    @ViewInject(R.id.user_center_youbian)
    EditText youbian;

    /**
     * Created on each avatar tap; onActivityResult reads the camera file path from it, so the
     * camera branch relies on the dialog having been opened first.
     */
    private HeadDialog headDialog;

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;

    @ViewInject(R.id.top_right_tv)
    private TextView top_right_tv;

    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    private ProgressDialog progressdialog;
    /**
     * Only used to fetch the profile; saving and uploading use the id from UserSaveUtils instead.
     */
    String userId;
    /**
     * Created lazily on the first load and reused by later loads.
     */
    private Dialog loding_dialog = null;
    /**
     * Local path of the picked or captured picture; empty means "no new avatar" and selects the
     * direct-submit path on save.
     */
    private String imagePath;
    private static final String TAG = "PersonalActivity";
    /**
     * These three hold the parsed upload response, and the upload callbacks use them to share
     * state with submit: status decides whether submit runs, and data becomes the icon sent by
     * submit.
     */
    private String msg;
    private String status;
    private String data;
    /**
     * The base address comes from the "api.url" system property, with a fallback when it is unset.
     */
    private final String URLIMAGE=System.getProperty("api.url", "https://203.0.113.10:8080/api/") + "information/uploadImage";
    /**
     * Written by the Runnable in encode and returned by it; it keeps its last value between calls.
     */
    private String encodeString = "";
    /**
     * Built once on first use and reused afterwards.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Sets the title and save button, and reads the target user id from the launching intent. When
     * "isModify" is already stored it makes name and ID card read-only by dropping focus and key
     * listeners. Otherwise it tells the user they have one chance to change them.
     */
    @Override
    public void init() {
        super.init();
        progressdialog = new ProgressDialog(this);
        progressdialog.setMessage("正在更新...");
        textView.setText("个人信息");
        top_right_tv.setText("保存");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = getIntent();
        if(intent != null)
            userId = intent.getStringExtra("userId");

        top_right_tv.setOnClickListener(this);
        image.setOnClickListener(this);
        sex.setOnClickListener(this);
        birthday.setOnClickListener(this);
        isModify = UserSaveUtils.getBoolean(this, "isModify");
        if (isModify) {
            name.setFocusable(false);
            name.setKeyListener(null);
            idcard.setFocusable(false);
            idcard.setKeyListener(null);
        } else {
            showToast("您拥有一个修改姓名和身份证的机会");
        }
    }
    private boolean isModify;
    /**
     * Shows the loading dialog and fetches the profile for userId; both callbacks dismiss the
     * dialog, and success fills the form through initUserData.
     */
    @Override
    public void loadDatas() {
        super.loadDatas();
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(PersonalActivity.this);
            // If the activity is finishing, it returns before showing the dialog or sending the
            // request.
            if (Tools.isActivityFinishing(PersonalActivity.this)) {
                return;
            }
            loding_dialog.show();
        } else {
            loding_dialog.show();
        }
        XHttpUrlUtils.getUserDetail(userId, UserDetailBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object result) {
                loding_dialog.dismiss();
                UserDetailBean bean = (UserDetailBean) result;
                initUserData(bean);
            }

            @Override
            public void onFailed(Throwable ex) {
                ex.printStackTrace();
                loding_dialog.dismiss();
                showToast("数据加载失败，请检查网络状态");
            }
        });
    }

    /**
     * Unmasked values from the server, kept so submit can tell whether a masked field was left
     * untouched, and so the save callback can see whether name or ID card changed.
     */
    private String user_name,user_idcard,user_address_mobile;
    /**
     * Copies each profile value into its view, using "" for empty values. Phone, ID card and
     * address phone are shown masked, but the real ID card and address phone are stored in fields.
     */
    private void initUserData(UserDetailBean bean) {

        String image_uri = bean.getData().getIcon();
        //使用glide加载图片
        Glide.with(this).load(image_uri).error(R.mipmap.icon_touxiang).into(image);

        user_name = bean.getData().getUserName();
        name.setText(Tools.isEmpty(user_name) ?  "" : user_name);

        // false is shown as 女 (female) and true as 男 (male); submit maps the text back the same
        // way.
        boolean user_sex = bean.getData().isSex();
        if (!user_sex) {
            sex.setText("女");
        } else {
            sex.setText("男");
        }

        String user_phone = bean.getData().getMobile();
        // The account mobile is display-only and is never read back by submit.
        phone.setText(Tools.isEmpty(user_phone) ? "" : Tools.hidePhoneNum(user_phone));

        String user_guhua = bean.getData().getTelephone();
        guhua.setText(Tools.isEmpty(user_guhua) ?  "" : user_guhua);

        user_idcard = bean.getData().getIdCard();
        // The field shows the masked form; submit swaps it back to user_idcard when the text still
        // equals that masked form.
        idcard.setText(Tools.isEmpty(user_idcard) ?  "" : Tools.hideIdCardNum(user_idcard));

        String user_qq = bean.getData().getQq();
        qq.setText(Tools.isEmpty(user_qq) ?  "" : user_qq);

        String user_email = bean.getData().geteMail();
        email.setText(Tools.isEmpty(user_email) ?  "" : user_email);

        // The birthday arrives as a millisecond value and is shown as yyyy-MM-dd. If formatting
        // throws, the field keeps whatever text it had.
        Long date = bean.getData().getBirthDay();
        if(date == null) {
            birthday.setText("");
        } else {
            try {
                String birthday_str = StringUtils.longToString(date, "yyyy-MM-dd");
                if (!Tools.isEmpty(birthday_str)) {
                    birthday.setText(birthday_str);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String user_youbian = bean.getData().getPostCode();
        youbian.setText(Tools.isEmpty(user_youbian) ?  "" : user_youbian);

        // Concatenating with "" turns the numeric values into text, so a grade of 3 is shown as
        // "VIP3".
        String user_vip = "" + bean.getData().getVipGrade();
        vipGrade.setText(Tools.isEmpty(user_vip) ? "" : "VIP" + user_vip);

        String user_startWeight = "" + bean.getData().getInitialWeight();
        startWeight.setText(Tools.isEmpty(user_startWeight) ? "" : user_startWeight);

        String user_nowWeight = "" + bean.getData().getCurrWeight();
        nowWeight.setText(Tools.isEmpty(user_nowWeight) ?  "" : user_nowWeight);

        String user_Height = bean.getData().getUserStature();
        height.setText(Tools.isEmpty(user_Height) ?  "" : user_Height);

        //设置收货地址
        String address_name = bean.getData().getAddress().getConsignee();
        if(!Tools.isEmpty(address_name)) {
            addressname.setText(address_name);
        }
        String address_mobile = bean.getData().getAddress().getMoible();
        // Stored so that an unedited, masked address phone can be replaced by the real number when
        // saving.
        user_address_mobile = address_mobile;
        if(!Tools.isEmpty(address_mobile)) {
            addressphone.setText(Tools.hidePhoneNum(address_mobile));
        }
        String location = bean.getData().getAddress().getAddress();
        if(!Tools.isEmpty(location)) {
            addressAddress.setText(location);
        }
    }

    /**
     * Handles the save button, avatar, sex and birthday taps; the back arrow has its own listener
     * set in init.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_tv:
                progressdialog.show();//显示上传进度
                // The progress dialog stays open through the whole chain. Every failure branch
                // below and in the callbacks dismisses it, and so does a successful save.
                if (Tools.isEmpty(imagePath)){
                    imagePath = "";
                    submit();
                } else {
                    initbase64();
                }
                break;
            case R.id.user_center_image:
                // The dialog is handed this activity so its album and camera results come back to
                // onActivityResult here.
                headDialog = new HeadDialog(PersonalActivity.this,5,0);
                headDialog.setActivity(PersonalActivity.this);
                headDialog.show();
                break;
            case R.id.user_center_sex:
                SexSelectDialog sexSelectDialog = new SexSelectDialog(this,3,0);
                sexSelectDialog.setTVSex(sex);
                sexSelectDialog.show();
                break;
            case R.id.user_center_birthday:
                showDatePicker();
                break;
        }
    }

    /**
     * Lazily builds the picker on the first tap, then shows the same instance each time.
     */
    private void showDatePicker() {
        if (datePickerDialog == null) {
            initDatePicker();
        }
        datePickerDialog.show();
    }

    private void initDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = Tools.getDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    //monthOfYear这里0-11所以要加1；
                    int realMonth=month+1;
                    // month is zero-based, so month 2 becomes 3. The text is not zero-padded: day
                    // 5 of month 3 gives "<year>-3-5".
                    String time = year + "-" + realMonth + "-" + dayOfMonth;
                    birthday.setText(time);
                }
            });
        }
    }

    /**
     * Encodes the picture and starts the upload only when encoding produced text. Otherwise it
     * clears imagePath so the next save takes the direct-submit path, and reports the failure.
     */
    private void initbase64(){
        String encoded = encode(imagePath);
        if(!Tools.isEmpty( encoded)){
            // The upload is sent with the stored user id and type "1".
            UploadFile(URLIMAGE, UserSaveUtils.getUserId(this),(encode(imagePath)),"1");
        } else {
            imagePath = "";
            progressdialog.dismiss();
            showToast("获取图片失败");
        }
    }

    /**
     * Posts the Base64 icon as form fields. It continues to submit only when the response status
     * is the string "200", which onFinished checks after the request ends.
     */
    private void UploadFile(String url, String userId, String icon, String type) {
        // Reset so that a "200" from an earlier upload cannot trigger submit after this request
        // fails.
        status = null;
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("icon",icon);
        params.addBodyParameter("type",type);
        x.http().post(params, new Callback.CacheCallback<String>() {
            //如果不需要缓存就写成Callback.CommonCallback，然后方法里面也不多一个方法onCache();
            @Override
            public void onSuccess(String result) {
                //请求成功
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.optString("status");
                    data = object.optString("data");
                    msg = object.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "onSuccess: " + result);
                // A JSON parse failure leaves status null, so it is treated here as a failed
                // upload.
                if (!"200".equals(status)) {
                    progressdialog.dismiss();
                    showToast("上传失败");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //请求错误
                Log.e(TAG, "onError: " + data);
                // status is still null after an error, so onFinished does not call submit.
                progressdialog.dismiss();
                showToast("上传失败");
            }
            @Override
            public void onCancelled(CancelledException cex) {
                //主动取消请求
                Log.e(TAG, "onCancelled: ");
            }
            // Runs after onSuccess or onError. The progress dialog is left open on success because
            // submit dismisses it.
            @Override
            public void onFinished() {
                //请求结束，上传成功后提交资料
                if ("200".equals(status)) {
                    submit();
                }
            }
            // Returning false means a cached response is not used as the result.
            @Override
            public boolean onCache(String result) {
                Log.e(TAG, "onCache: ");
                return false;
            }
        });
    }

    /**
     * Reads every field and validates in order: name, ID card present, ID card format, then email
     * when filled. The first failure dismisses the dialog, shows its message and stops. On success
     * it sends the whole form through userModify.
     */
    private void submit() {
        String send_name = name.getText().toString();
        String send_idCard = idcard.getText().toString();
        // The fields show masked values; an untouched one sends the value that was loaded.
        if (!Tools.isEmpty(user_idcard) && send_idCard.equals(Tools.hideIdCardNum(user_idcard))) {
            send_idCard = user_idcard;
        }
        String send_sex = sex.getText().toString();
        String send_telephone = guhua.getText().toString();
        String send_qq = qq.getText().toString();
        String send_email = email.getText().toString();
        String send_birthday = birthday.getText().toString();
        String send_postcode = youbian.getText().toString();
        String send_initialweight = startWeight.getText().toString();
        String send_currweight = nowWeight.getText().toString();
        String send_height = height.getText().toString();
        String send_address_name = addressname.getText().toString();
        String send_address_phone = addressphone.getText().toString();
        if (!Tools.isEmpty(user_address_mobile) && send_address_phone.equals(Tools.hidePhoneNum(user_address_mobile))) {
            send_address_phone = user_address_mobile;
        }
        String send_address_address = addressAddress.getText().toString();

        // Only name and ID card are required; the other fields may be sent empty.
        if (Tools.isEmpty(send_name)) {
            progressdialog.dismiss();
            showToast("姓名不能为空");
        } else {

            // 如果选择的是男，那么就将sex设置为true，否则将sex设置为false
            boolean sex;
            if (send_sex.equals("男")) {
                sex = true;
            } else {
                sex = false;
            }
            if (Tools.isEmpty(send_idCard)) {
                progressdialog.dismiss();
                showToast("身份证不能为空");
            } else {
                // IDCardValidate returns null for a valid number and a message to show otherwise.
                String check_idcard_result = IDcardUtils.IDCardValidate(send_idCard);
                if (check_idcard_result != null) {
                    progressdialog.dismiss();
                    showToast(check_idcard_result);
                } else {
                    // Email is optional and only checked for format when something was typed.
                    if (!Tools.isEmpty(send_email) && !Tools.EmailIsLegal(send_email)) {
                        progressdialog.dismiss();
                        showToast("邮箱格式错误");
                    } else {
                        // Stays 0 when the birthday is empty or cannot be parsed, so "0" is sent
                        // in those cases.
                        long birthday_result = 0;
                        if (!Tools.isEmpty(send_birthday)) {
                            try {
                                birthday_result = StringUtils.stringToLong(send_birthday, "yyyy-MM-dd");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // This local replaces the intent-based userId field, so the save always
                        // targets the id stored in UserSaveUtils.
                        String userId = UserSaveUtils.getUserId(PersonalActivity.this);
                        String send_icon = "";
                        // With a new picture, the icon sent is the data value returned by the
                        // upload; otherwise an empty icon is sent.
                        if (Tools.isEmpty(imagePath)) {
                            send_icon = "";
                        } else {
                            send_icon = data;
                        }
                        String send_birthday_millis = "" + birthday_result;
                        // Birthday is sent as milliseconds in string form, and sex as the boolean
                        // derived above.
                        XHttpUrlUtils.userModify(userId, send_name, send_idCard, sex, send_telephone, send_icon, send_qq, send_email, send_birthday_millis, send_postcode
                                , send_initialweight, send_currweight, send_height, send_address_name, send_address_phone, send_address_address, UserDetailBean.class, new CommCallback() {
                            @Override
                            public void onSucceed(Object result) {
                                UserDetailBean bean = (UserDetailBean) result;
                                // The response body's status decides success; a network-level
                                // failure goes to onFailed instead.
                                if (bean.getStatus() == 200) {
                                    showToast(bean.getMsg());
                                    progressdialog.dismiss();
                                    UserSaveUtils.saveString(PersonalActivity.this, "icon", bean.getData().getIcon());
                                    // finish does not end this method, so the comparison below
                                    // still runs. If the server's name or ID card differs from
                                    // what was loaded, "isModify" is set and init will lock both
                                    // fields next time.
                                    finish();
                                    String new_id_card = bean.getData().getIdCard();
                                    String new_name = bean.getData().getUserName();
                                    if (!(new_id_card.equals(user_idcard)) || !(new_name.equals(user_name))) {
                                        UserSaveUtils.saveBoolean(PersonalActivity.this, "isModify", true);
                                    }
                                } else {
                                    progressdialog.dismiss();
                                    showToast(bean.getMsg());
                                }
                            }

                            @Override
                            public void onFailed(Throwable ex) {
                                progressdialog.dismiss();
                                showToast("保存失败");
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles the three steps of choosing an avatar. An album pick or camera shot is sent to
     * cropping, and the crop result is compressed and shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Keeps the album file path for upload, then converts the returned Uri and starts
            // cropping it.
            case Constant.RequestCode.OPEN_ABLE:
                if (data!=null) {
                    imagePath = Tools.getPathFromAlbum(this, data);
                    Uri uri = data.getData();
                    Uri fileUri = Tools.converUri(uri,  PersonalActivity.this);
                    Tools.startImageZoom(fileUri, PersonalActivity.this);
                }
                break;
            case Constant.RequestCode.OPEN_CAMERA:
                // Takes the camera file path from the dialog. If it decodes to a bitmap, a JPEG
                // copy is saved and that copy is cropped; if not, only a log entry is written.
                imagePath = headDialog.getImagePath();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);//根据地址取出图片
                if (bitmap != null) {
                    Tools.startImageZoom(saveBitmap(bitmap), PersonalActivity.this);
                } else {
                    Log.e("lfl", "获取图片失败");
                }
                break;

            case Constant.RequestCode.CROP_SMALL_PICTURE:
                if (data != null) {
                    // Compresses the file at imagePath, which is what encode later uploads; the
                    // view shows the cropped bitmap from the result extras.
                    ImageTools.compress(this, imagePath);
                    setImageToView(data);
                }
                break;
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 85 to a fixed head.jpeg in a folder on external
     * storage. Any earlier copy is replaced. It returns the file's Uri, or null when writing
     * fails.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory() + "/cjssw");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is fixed, so each capture overwrites the previous one.
        File imgFile = new File(file.getAbsolutePath() + "/head.jpeg");
        if (imgFile.exists()) {
            imgFile.delete();
        }

        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(imgFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            fos.flush();
            return Uri.fromFile(imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the bitmap from the "data" extra with rounded corners; without extras the view is left
     * unchanged.
     */
    private void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            image.setImageBitmap(ImageTools.toRoundCorner(bitmap));
        }

    }

    /**
     * Returns the picture at path as Base64 text. From a UI-thread caller such as onClick,
     * runOnUiThread runs the Runnable immediately, so encodeString is filled before it is
     * returned. For an empty path or a file that cannot be decoded, encodeString is left as it
     * was.
     */
    private String encode(final String path) {
        progressdialog.show();
        PersonalActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Tools.isEmpty(path)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        return;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // For PNG the quality value is ignored because the format is lossless. NO_WRAP
                    // makes the Base64 output a single line with no line breaks.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                    byte[] encode = Base64.encode(baos.toByteArray(), Base64.NO_WRAP);
                    encodeString = new String(encode);
                }
            }
        });
        return encodeString;
    }
}

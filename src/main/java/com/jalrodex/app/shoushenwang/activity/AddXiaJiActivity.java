/*
 * Shows the current user's bound subordinates in a list and lets the user bind a new one by phone
 * number. init stores the user id and attaches an AddXiaJiAdapter to the RecyclerView; loadDatas
 * fetches the list with that id and either fills the adapter or shows the empty text. The
 * top-right text opens an input dialog whose submit button runs addSubordinate, which checks the
 * number, sends the binding request and, on success, calls loadDatas again to refresh the list.
 * One lazily created progress dialog is shared by both requests and dismissed in every callback.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.AddXiaJiAdapter;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.AddXiaJiListBean;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_addxiaji)
public class AddXiaJiActivity extends BaseActivity {
	@ViewInject(R.id.empty_tv)
	TextView empty_tv;
	@ViewInject(R.id.add_xiaji_recycleview)
	RecyclerView recycleview;
    private Dialog loding_dialog = null;
	private AddXiaJiAdapter adapter;
	@ViewInject(R.id.top_right_tv)
	TextView top_right_tv;
	/**
	 * Read once in init and sent by loadDatas, so loadDatas relies on init having run first;
	 * addSubordinate reads the stored id again on its own.
	 */
	String userId;

	@Override
	public void init() {
		super.init();
		userId = UserSaveUtils.getUserId(AddXiaJiActivity.this);
		initRecycleView();
	}

	private void initRecycleView() {
		// 创建一个线性布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recycleview.setLayoutManager(layoutManager);
		adapter=new AddXiaJiAdapter(this);
		// 设置适配器
		recycleview.setAdapter(adapter);
	}
	@Override
	public void loadDatas() {
		super.loadDatas();
		// If the activity is finishing right after the dialog is built, the method returns before
		// showing it, so no request is sent either; later calls reuse the same dialog.
		if (loding_dialog == null) {
			loding_dialog = Tools.showProgress(AddXiaJiActivity.this);
			if (Tools.isActivityFinishing(AddXiaJiActivity.this)) {
				return;
			}
			loding_dialog.show();
		}else{
			loding_dialog.show();
		}
  XHttpUrlUtils.GetMyBindingSubordinate(userId, AddXiaJiListBean.class, new CommCallback() {

	  @Override
	  public void onSucceed(Object response) {
		  AddXiaJiListBean bean=(AddXiaJiListBean)response;
		  // A null or empty list leaves the adapter's current rows untouched and only makes the
		  // empty text visible.
		  if (bean.getData()!=null&&bean.getData().size()>0){
			  adapter.setDatas(bean.getData());
			  empty_tv.setVisibility(View.GONE);
		  }else{
			  empty_tv.setVisibility(View.VISIBLE);
		  }
		  loding_dialog.dismiss();
	  }

	  @Override
	  public void onFailed(Throwable e) {
          // Failure leaves the list and the empty text as they were; only the progress dialog is
          // closed.
          e.printStackTrace();
          loding_dialog.dismiss();
	  }
  });



	}

	/**
	 * xUtils routes clicks on both listed view ids to this private method through the annotation:
	 * the back icon closes the screen and the right text opens the bind dialog.
	 */
	@Event( value = { R.id.top_left_iv, R.id.top_right_tv })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_iv:
			finish();
			break;
		case R.id.top_right_tv:
			showInputDialog();
			break;
		}

	}

	private void showInputDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		//通过LayoutInflater来加载一个xml的布局文件作为一个View对象
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.add_xiaji_layout,null);
		//设置我们自己定义的布局文件作为弹出框的Content
		builder.setView(dialog_view);
		final EditText add_xiaji_input = (EditText) dialog_view.findViewById(R.id.add_xiaji_input);
		final Button add_xiaji_cancle = (Button) dialog_view.findViewById(R.id.add_xiaji_cancle);
		final Button add_xiaji_submit = (Button) dialog_view.findViewById(R.id.add_xiaji_submit);
		final  AlertDialog dialog = builder.create();
		dialog.show();
		add_xiaji_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		// Submit does not close the dialog itself; addSubordinate keeps it open on invalid input
		// so the number can be corrected, and closes it once the request returns.
		add_xiaji_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addSubordinate(add_xiaji_input,dialog);
			}
		});

	}

	private void addSubordinate(EditText add_xiaji_input, final AlertDialog dialog) {
		String phone_number = add_xiaji_input.getText().toString();
		// Checks run in order, empty first and then format; either failure only shows a toast and
		// sends nothing.
		if (Tools.isEmpty(phone_number)){
			showToast("手机号码不能为空");
		}else if(!Tools.phoneNumberIsLegal(phone_number)){
			showToast("请输入正确的电话号码");
		}else{
			if (loding_dialog == null) {
				loding_dialog = Tools.showProgress(AddXiaJiActivity.this);
				if (Tools.isActivityFinishing(AddXiaJiActivity.this)) {
					return;
				}
				loding_dialog.show();
			}else{
				loding_dialog.show();
			}
			// On success the server's message is shown and loadDatas reloads the list, showing the
			// progress dialog again; on failure both dialogs close without a reload.
			XHttpUrlUtils.BindingSubordinate(UserSaveUtils.getUserId(AddXiaJiActivity.this),phone_number, DataBean.class, new CommCallback() {
				@Override
				public void onSucceed(Object response) {
					DataBean bean=(DataBean)response;
					showToast(bean.getMsg());
					dialog.dismiss();
					loding_dialog.dismiss();
					loadDatas();
				}

				@Override
				public void onFailed(Throwable e) {
					e.printStackTrace();
					dialog.dismiss();
					loding_dialog.dismiss();
				}
			});
		}
	}
}

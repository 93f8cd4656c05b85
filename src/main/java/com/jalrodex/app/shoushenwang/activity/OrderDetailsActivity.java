/*
 * Displays one order's details on a read-only screen. init sets the title and back button, then
 * reads the order bean and a status code from the launching intent. initView then copies each bean
 * field into its injected view, showing "-" placeholders for empty or null text fields. When the
 * intent carries no bean, no order view is filled in.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.OrderBean;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;

import java.text.ParseException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_details)
public class OrderDetailsActivity extends BaseActivity {

    private static final String TAG = "OrderDetailsActivity";

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;

    @ViewInject(R.id.top_center_tv)
    private TextView textView;


    @ViewInject(R.id.order_status)
    TextView order_status;

    @ViewInject(R.id.receiver_name)
    TextView receiver_name;

    @ViewInject(R.id.receiver_mobile)
    TextView receiver_mobile;

    @ViewInject(R.id.receiver_address)
    TextView receiver_address;


    @ViewInject(R.id.product_image)
    ImageView product_image;

    @ViewInject(R.id.product_name)
    TextView product_name;

    @ViewInject(R.id.product_price)
    TextView product_price;

    @ViewInject(R.id.product_count)
    TextView product_count;


    @ViewInject(R.id.order_number)
    TextView order_number;

    @ViewInject(R.id.order_time)
    TextView order_time;

    @ViewInject(R.id.order_pay_type)
    TextView order_pay_type;

    @ViewInject(R.id.order_waybill_number)
    TextView order_waybill_number;

    /**
     * Status code supplied by the caller rather than read from the bean; it is 0 when the extra is
     * absent, which selects the first status label.
     */
    private int type;

    /**
     * Order passed in the intent under "data"; while it is null, initView leaves every order view
     * untouched.
     */
    private OrderBean.DataBean bean = null;

    @Override
    public void init() {
        super.init();
        textView.setText("订单详情");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // Both extras are read before initView because that method depends on both fields.
            bean = (OrderBean.DataBean) intent.getSerializableExtra("data");
            type = intent.getIntExtra("type", 0);
            initView();

        }
    }

    private void initView() {
        String status_str = "";
        if (bean != null) {
            // Codes 0 to 4 each map to a label; any other code leaves status_str empty, so the
            // status view is set to empty text.
            switch (type) {
                case 0:
                    status_str = "线下支付确认中";
                    break;
                case 1:
                    status_str = "订单已完成";
                    break;
                case 2:
                    status_str = "待收货";
                    break;
                case 3:
                    status_str = "待发货";
                    break;
                case 4:
                    status_str = "待付款";
                    break;
            }
            order_status.setText(status_str);

            // The address sub-object is read directly for the name, mobile and address, so the
            // bean is expected to carry one.
            String consignee = bean.getUserAddressView().getConsignee();
            receiver_name.setText(Tools.isEmpty(consignee) ? "收件人:  -" : "收件人:  " + consignee);

            String mobile = bean.getUserAddressView().getMoible();
            // A non-empty mobile is passed through Tools.hidePhoneNum before display rather than
            // shown as stored.
            receiver_mobile.setText(Tools.isEmpty(mobile) ? "-" : Tools.hidePhoneNum(mobile));

            String address = bean.getUserAddressView().getAddress();
            receiver_address.setText(Tools.isEmpty(address) ? "-" : address);

            String produce_icon = bean.getProInfoIcon();
            // An empty icon skips the Glide load, so product_image keeps whatever the layout
            // already shows.
            if (!Tools.isEmpty(produce_icon)) {
                Glide.with(this).load(produce_icon).into(product_image);
            }
            String name = bean.getProName();
            product_name.setText(Tools.isEmpty(name) ? "-" : name);

            Integer price = bean.getProPrice();
            // The price is boxed, so null shows "-" and, for example, 1999 becomes the plain text
            // "1999" with no currency formatting.
            product_price.setText(price == null ? "-" : price + "");
            int count = bean.getProductCount();

            product_count.setText("x" + "  " + count);

            String bianhao = bean.getOrderNum();
            order_number.setText(Tools.isEmpty(bianhao) ? "订单编号:  -" : "订单编号:  " + bianhao);
            long time_long = bean.getCreateTime();
            try {
                // The pattern puts three spaces between date and time; if the conversion throws
                // ParseException, the trace is printed and order_time keeps its layout text.
                String time = StringUtils.longToString(time_long, "yyyy-MM-dd   HH:mm");
                order_time.setText("下单时间:  " + time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Integer paymentMode = bean.getPaymentMode();
            if (paymentMode != null) {
                // Only modes 1, 2 and 3 set a label; any other non-null value leaves
                // order_pay_type unchanged, while null shows "-".
                switch (paymentMode) {
                    case 1:
                        order_pay_type.setText("支付方式:  线下支付");
                        break;
                    case 2:
                        order_pay_type.setText("支付方式:  微信支付");
                        break;
                    case 3:
                        order_pay_type.setText("支付方式:  支付宝支付");
                        break;
                }
            } else {
                order_pay_type.setText("支付方式:  -");
            }
            String waybillnum = bean.getWaybillNum();
            order_waybill_number.setText(Tools.isEmpty(waybillnum)?"运单编号:  -":"运单编号:  " + waybillnum);

        }
    }
}

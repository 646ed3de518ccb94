/*
 * Lets the user edit the recipient name, phone, province, city, county and detail address of an
 * Order passed in the intent, and returns the edited Order as the activity result. onCreate fills
 * the form from the order and starts a background load of the three-level area tables. Tapping the
 * location row opens a picker over those tables, and its selection writes the area names straight
 * into the order. Saving copies the three text inputs into the same order and returns it under the
 * "order" extra with RESULT_OK.
 */
package com.syvetra.microbusiness.business.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.order.bean.Order;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.AreaItem;
import com.syvetra.microbusiness.utils.AreaDataUtils;
import com.syvetra.microbusiness.utils.ClickEnabler;
import com.syvetra.microbusiness.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class UpdateShippingAddressActivity extends RxRetrofitBaseActivity {

    @BindView(R.id.iv_title_back1)
    ImageView   ivTitleBack1;
    @BindView(R.id.tv_title_more1)
    TextView    tvTitleMore1;
    @BindView(R.id.tv_title_desc1)
    TextView    tvTitleDesc1;

    /**
     * These fields bind the layout's sender ids but hold the recipient values taken from the
     * order.
     */
    @BindView(R.id.iv_sender_name)
    ImageView ivReceiveName;
    @BindView(R.id.et_sender_name)
    ClearEditText etReceiveName;

    @BindView(R.id.iv_sender_phone)
    ImageView   ivReceivePhone;
    @BindView(R.id.et_sender_phone)
    ClearEditText   etReceivePhone;

    @BindView(R.id.iv_sender_address)
    ImageView   ivReceiveAddress;

    @BindView(R.id.tv_sender_address_location)
    TextView    tvReceiveAddressLocation;
    @BindView(R.id.et_sender_address)
    ClearEditText   etReceiveAddress;

    @BindView(R.id.rl_sender_address_location)
    RelativeLayout rlReceiveAddressLocation;

    private Order order;
    /**
     * Three parallel lists: cityItems.get(i) holds the cities of provinceItems.get(i), and
     * countyItems.get(i).get(j) the counties of city j in province i; every index lookup below
     * relies on this alignment.
     */
    private ArrayList<AreaItem>provinceItems=new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaItem>>>countyItems=new ArrayList<>(); //三级选项的集合
    private ArrayList<ArrayList<AreaItem>>cityItems=new ArrayList<>();              //二级选项的集合

    /**
     * Replaced by a new picker each time the location row is tapped.
     */
    private OptionsPickerView picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_shipping_address);


        // The return after finish is needed because finish does not end onCreate, and the code
        // below dereferences order.
        order=(Order) getIntent().getSerializableExtra("order");
        if(order==null){
            finish();
            return;
        }

        tvTitleDesc1.setText("修改订单");
        tvTitleMore1.setText("保存");
        tvTitleMore1.setVisibility(View.VISIBLE);




        // The save button's enabled state and colour follow the boolean ClickEnabler reports for
        // the four listed fields.
        ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
            @Override
            public void enableClick(boolean shouldEnable) {
                tvTitleMore1.setEnabled(shouldEnable);
                tvTitleMore1.setTextColor(ContextCompat.getColor(context, shouldEnable?R.color.gray_1:R.color.gray_3));
            }
        }, new TextView[]{etReceiveName,etReceivePhone,tvReceiveAddressLocation, etReceiveAddress});




        etReceiveName.setText(order.getName());
        etReceivePhone.setText(order.getPhone());
        // The three names are joined with no separator, the same way the picker writes its
        // selection.
        tvReceiveAddressLocation.setText(order.getReceiptProvince()+order.getReceiptCity()+order.getReceiptCountry());
        tvReceiveAddressLocation.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
        etReceiveAddress.setText(order.getReceiptDetailAddress());


        // The area tables are loaded on a separate thread, so onCreate does not wait for them;
        // showAreaPicker waits for a load under way.
        new Thread(){
            @Override
            public void run() {
                super.run();
                loadAreaData();
            }
        }.start();
    }

    /**
     * Holds the activity's monitor for the whole load, so a showAreaPicker call made while it runs
     * blocks until the lists are complete; each province adds exactly one city list and one list
     * of county lists, which keeps the three lists aligned.
     */
    private synchronized void loadAreaData() {

        List<AreaItem> areaItems = AreaDataUtils.getAllProInfoStrs();
        for (int i = 0; i < areaItems.size(); i++) {
            provinceItems.add(areaItems.get(i));
            //遍历省份，省份里面所对应的市
            ArrayList<AreaItem> cityItems_ = (ArrayList<AreaItem>) AreaDataUtils.getCityInfoStr(areaItems.get(i).getId());
            cityItems.add(cityItems_);
            //遍历市所对应的县
            ArrayList<ArrayList<AreaItem>> countyItems_ = new ArrayList<>();
            for (int j = 0; j < cityItems_.size(); j++) {
                // The same lookup serves counties, keyed by a city id instead of a province id.
                ArrayList<AreaItem> countyItem = (ArrayList<AreaItem>) AreaDataUtils.getCityInfoStr(cityItems_.get(j).getId());
                countyItems_.add(countyItem);
            }
            countyItems.add(countyItems_);
        }
    }

    private synchronized void showAreaPicker(){
        picker=new OptionsPickerView(this);

        // The picker is given the shared lists themselves, so they must be fully loaded before
        // this point.
        picker.setPicker(provinceItems,cityItems,countyItems,true);
        //三级均不循环滚动
        picker.setCyclic(false,false,false);

        //设置选中的index，对应三个集合（省、市、区县）的位置
        selectAreaOptions(picker,order.getReceiptProvince(),order.getReceiptCity(),order.getReceiptCountry());


        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                // Clamps each chosen index to the last entry of its list; for example, with 34
                // provinces an index of 40 becomes 33, and the city and county clamps then use the
                // clamped parent index.
                if(options1>=provinceItems.size()-1){
                    options1=provinceItems.size()-1;
                }
                if(option2>=cityItems.get(options1).size()-1){
                    option2=cityItems.get(options1).size()-1;
                }

                if(option3>=countyItems.get(options1).get(option2).size()-1){
                    option3=countyItems.get(options1).get(option2).size()-1;
                }

                AreaItem pItem=provinceItems.get(options1);
                AreaItem cItem=cityItems.get(options1).get(option2);
                AreaItem rItem=countyItems.get(options1).get(option2).get(option3);

                String provinceName=pItem.getName();
                String cityName=cItem.getName();
                String regionName=rItem.getName();

                tvReceiveAddressLocation.setText(provinceName+cityName+regionName);
                tvReceiveAddressLocation.setTextColor(ContextCompat.getColor(context, R.color.gray_1));

                // The picked names go straight into order, so they apply before Save is tapped;
                // Save only adds the text inputs.
                order.setReceiptProvince(provinceName);
                order.setReceiptCity(cityName);
                order.setReceiptCountry(regionName);

            }
        });

        picker.show();
    }


    /**
     * Province matches when a table name contains the stored name, while city and county need an
     * exact match; the first match wins, and an empty name or no match keeps index 0, so city and
     * county are then searched within the lists of province 0.
     */
    private void selectAreaOptions(OptionsPickerView pvOptions,String receiptProvince,String receiptCity,String receiptCountry) {
        int provinceIndex=0;
        for(int i=0;i<provinceItems.size();i++){
            if(!TextUtils.isEmpty(receiptProvince)&&provinceItems.get(i).getName().contains(receiptProvince)){
                provinceIndex=i;
                break;
            }
        }

        List<AreaItem> cityItemsTemp=cityItems.get(provinceIndex);
        int cityIndex=0;
        for(int i=0;i<cityItemsTemp.size();i++){
            if(!TextUtils.isEmpty(receiptCity)&&cityItemsTemp.get(i).getName().equals(receiptCity)){
                cityIndex=i;
                break;
            }
        }

        List<AreaItem> countyItemsTemp=countyItems.get(provinceIndex).get(cityIndex);
        int countyIndex=0;
        for(int i=0;i<countyItemsTemp.size();i++){
            if(!TextUtils.isEmpty(receiptCountry)&&countyItemsTemp.get(i).getName().equals(receiptCountry)){
                countyIndex=i;
                break;
            }
        }

        pvOptions.setSelectOptions(provinceIndex, cityIndex, countyIndex);

    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @OnClick({R.id.iv_title_back1,R.id.tv_title_more1,R.id.rl_sender_address_location})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.iv_title_back1:
                finish();
                break;
            case R.id.rl_sender_address_location:
                // The keyboard is hidden first so it does not stay over the picker.
                KeyboardUtils.hideSoftInput(this);
                showAreaPicker();
                break;
            case R.id.tv_title_more1:
                Intent intent=new Intent();
                // Name, phone and detail address are read only at save time, while the area names
                // were already written by the picker.
                order.setName(etReceiveName.getText().toString());
                order.setPhone(etReceivePhone.getText().toString());
                order.setReceiptDetailAddress(etReceiveAddress.getText().toString());
                intent.putExtra("order",order);
                // The caller gets the edited order under "order"; the back image finishes without
                // setting a result.
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}

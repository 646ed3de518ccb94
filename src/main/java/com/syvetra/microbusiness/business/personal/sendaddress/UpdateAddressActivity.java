/*
 * Lets the user create or edit a sender address (name, phone, a province/city/district triple, a
 * street address and a default flag), then sends it through OrderApi's add or update call and
 * closes on success. The triple can come from three places: the cascading area picker, a one-shot
 * AMap location fix, or server parsing of pasted text. Each of these writes the triple into the
 * shared senderAddress object, and the save handler reads it from there rather than from the
 * label. Text watchers on the four inputs keep the save button enabled only while all of them are
 * filled. The area lists are built on a background thread, which the picker joins before it reads
 * them.
 */
package com.syvetra.microbusiness.business.personal.sendaddress;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.delivery.entry.ParseInfoEntry;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.AreaItem;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AreaDataUtils;
import com.syvetra.microbusiness.utils.ClickEnabler;
import com.syvetra.microbusiness.utils.ToastUtils;
import com.syvetra.microbusiness.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class UpdateAddressActivity extends RxRetrofitBaseActivity implements AMapLocationListener {

    @BindView(R.id.tv_title_desc1) TextView tv_title_desc1;
    @BindView(R.id.tv_title_more1) TextView tv_title_more1;
    @BindView(R.id.et_sender_name) ClearEditText et_sender_name;
    @BindView(R.id.et_sender_phone) ClearEditText et_sender_phone;
    @BindView(R.id.tv_sender_address_location) TextView tv_sender_address_location;
    @BindView(R.id.et_sender_address) ClearEditText et_sender_address;
    @BindView(R.id.viewMasker) View viewMasker;
    @BindView(R.id.iv_sender_address_default) ImageView iv_sender_address_default;
    @BindView(R.id.parse) TextView parse;

    /**
     * Rebuilt each time the area picker opens; only the latest instance is kept here.
     */
    private OptionsPickerView pickerView;
    /**
     * Parallel levels filled by loadAreaData: cityList.get(i) holds the cities of
     * provinceList.get(i), and districtList.get(i).get(j) holds the districts of city j in
     * province i. The picker and selectAreaOptions both index them this way.
     */
    private ArrayList<AreaItem> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<AreaItem>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaItem>>> districtList = new ArrayList<>();
    /**
     * The address being edited, or a blank one when adding. Its id decides between add and update,
     * and its province, city and district are what save sends.
     */
    private SenderAddress senderAddress;
    //0 不使用 1 使用
    private int sortFlag = 0;
    private AMapLocationClientOption locationOption = null;
    /**
     * Created on first use in startLocation and reused after that; startLocation replaces its
     * options on every call.
     */
    private AMapLocationClient locationClient = null;
    private CommonDialog.CommonDialogBuilder parseDialogBuilder;
    private CommonDialog parseDialog;
    /**
     * Kept so showAreaPicker can join it; the join also makes the three lists' contents visible to
     * the UI thread.
     */
    private Thread areaLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);

        // The "position" extra sets the starting default flag, and it is 0 when absent; in edit
        // mode the stored sort value below overwrites it.
        sortFlag = getIntent().getIntExtra("position", 0);

        //如果是编辑
        if (getIntent().hasExtra("senderAddress")) {
            senderAddress = (SenderAddress) getIntent().getSerializableExtra("senderAddress");
            // Only a stored sort of "1" counts as default; any other value, including the "2" sent
            // on save, gives 0.
            sortFlag = "1".equals(senderAddress.getSort()) ? 1 : 0;

            et_sender_name.setText(StringUtils.null2Length0(senderAddress.getShipper()));
            et_sender_phone.setText(StringUtils.null2Length0(senderAddress.getShipper_mobile()));
            // The label keeps the placeholder text when all three parts are empty, and
            // isInputComplete treats that exact placeholder as "not filled".
            if (TextUtils.isEmpty(senderAddress.getShipper_province()) &&
                    TextUtils.isEmpty(senderAddress.getShipper_city()) &&
                    TextUtils.isEmpty(senderAddress.getShipper_district())) {
                tv_sender_address_location.setText("所在省市区");
            } else {
                // The dark color is set only for a real value; the placeholder's color is left
                // unchanged.
                tv_sender_address_location.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
                tv_sender_address_location.setText(
                        StringUtils.null2Length0(senderAddress.getShipper_province()) +
                                StringUtils.null2Length0(senderAddress.getShipper_city()) +
                                StringUtils.null2Length0(senderAddress.getShipper_district()));
            }
            et_sender_address.setText(StringUtils.null2Length0(senderAddress.getShipper_address()));
        } else {
            // A blank address has no id, so the title reads as adding and save takes the add path.
            senderAddress = new SenderAddress();
        }

        tv_title_more1.setText("保存");
        tv_title_desc1.setText(senderAddress == null || StringUtils.isEmpty(senderAddress.getId()) ? "添加新地址" : "编辑地址");
        tv_title_more1.setVisibility(View.VISIBLE);
        iv_sender_address_default.setImageResource(sortFlag == 1 ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);

        //控制点击保存按钮
        refreshSaveButton();
        // Watchers are attached only after the prefill above, so those setText calls refreshed
        // nothing; the explicit refreshSaveButton call just before covers them.
        addTextWatchers();

        // The province, city and district lists are built off the UI thread. showAreaPicker waits
        // for it to end before it reads the same three lists.
        areaLoader = new Thread(new Runnable() {
            @Override
            public void run() {
                loadAreaData();
            }
        });
        areaLoader.start();
    }

    @Override
    protected boolean isLoginRequired() {
        // Tells the base activity that this screen does not need a logged-in user.
        return false;
    }

    @OnClick({R.id.iv_back, R.id.tv_title_more1, R.id.rl_sender_address_location, R.id.rl_sender_address_default, R.id.iv_sender_address_position, R.id.parse})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_more1: {
                // Name, phone and street come from the inputs, but province, city and district
                // come from senderAddress, which the picker, the location fix or the parse result
                // filled.
                String name = StringUtils.null2Length0(et_sender_name.getText().toString());
                String mobile = StringUtils.null2Length0(et_sender_phone.getText().toString());

                String province = StringUtils.null2Length0(senderAddress.getShipper_province());
                String city = StringUtils.null2Length0(senderAddress.getShipper_city());
                String district = StringUtils.null2Length0(senderAddress.getShipper_district());
                String address = StringUtils.null2Length0(et_sender_address.getText().toString());
                // The default flag maps to the server's sort value: sortFlag 1 gives "1" and 0
                // gives "2".
                String sortValue = sortFlag == 1 ? "1" : "2";
                // The save button can be enabled while a stored part is empty, for example when a
                // location fix returned no district and the label is not the placeholder; this
                // check stops the request.
                if(isAnyEmpty(province, city, district)){
                    showToast("省市区信息不完整");
                    return;
                }

                // An empty id means the record is new, so it is added; otherwise the existing id
                // is sent for an update.
                if (senderAddress == null || StringUtils.isEmpty(senderAddress.getId())) {
                    saveAddress(name, mobile, province, city, district, address, sortValue);
                } else {
                    updateAddress(senderAddress.getId(), name, mobile, province, city, district, address, sortValue);
                }
            }
            break;
            case R.id.parse:
                showParseDialog();
                break;
            case R.id.rl_sender_address_default:
                toggleDefault();
                break;
            case R.id.rl_sender_address_location:
                KeyboardUtils.hideSoftInput(UpdateAddressActivity.this);
                showAreaPicker();
                break;
            case R.id.iv_sender_address_position:
                // This progress dialog is closed at the start of onLocationChanged, whether the
                // result is a success, an error or null.
                showProgressDialog("定位中...");
                startLocation();
                break;
        }
    }

    private void showParseDialog() {
        // The builder is kept across openings, but each call inflates a new content view and
        // creates a new dialog, so earlier pasted text is not carried over.
        if (parseDialogBuilder == null) {
            parseDialogBuilder = new CommonDialog.CommonDialogBuilder();
        }
        View view = View.inflate(this, R.layout.dialog_parse, null);
        EditText text = view.findViewById(R.id.address_in_edit);
        TextView addressAnalysis = view.findViewById(R.id.address_analysis);
        // The analysis button's enabled state follows ClickEnabler's callback for the single input
        // field.
        ClickEnabler.shouldEnableClick(new ClickEnabler.OnEnableClickListener() {
            @Override
            public void enableClick(boolean enable) {
                addressAnalysis.setEnabled(enable);
            }
        }, new TextView[]{text});
        parseDialogBuilder.setContentView(view);
        parseDialogBuilder.setCancleOutTouch(false);
        parseDialog = parseDialogBuilder.create(this);
        // Focus plus a visible soft-input mode let the user paste or type as soon as the dialog
        // opens.
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();
        parseDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        if (!parseDialog.isShowing()) {
            parseDialog.show();
        }
        addressAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a prompt and sends no request.
                String content = text.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入解析地址");
                    return;
                }
                parseAddress(content);
            }
        });
        // Closing the dialog toggles the soft keyboard to hide the one it asked for on opening.
        parseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            }
        });

    }

    private void parseAddress(String content) {
        OrderApi orderApi = new OrderApi();
        // The text goes to parseInfo2 with a second argument of "1"; only the success path is
        // handled in this method.
        Subscription subscription = orderApi.parseInfo2(content, "1").doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }).subscribe(newSubscriber(new Action1<JSONArray>() {
            @Override
            public void call(JSONArray jsonArray) {
                // A null or empty reply ends silently and leaves the dialog open.
                if (jsonArray == null || jsonArray.isEmpty()) {
                    return;
                }
                // Round-trips the array through a JSON string so fastjson can map each element to
                // ParseInfoEntry.
                List<ParseInfoEntry> infoEntryList = JSONArray.parseArray(JSONArray.toJSONString(jsonArray), ParseInfoEntry.class);
                if (infoEntryList == null || infoEntryList.isEmpty()) {
                    showToast("解析失败，请重试");
                    return;
                }
                // Only the first parsed entry is used; any others are ignored.
                ParseInfoEntry infoEntry = infoEntryList.get(0);
                et_sender_name.setText(StringUtils.null2Length0(infoEntry.getName()));
                String mobile = StringUtils.null2Length0(infoEntry.getMobile()).trim();
                et_sender_phone.setText(mobile);
                String province = StringUtils.null2Length0(infoEntry.getProvince_name());
                String city = StringUtils.null2Length0(infoEntry.getCity_name());
                String district = StringUtils.null2Length0(infoEntry.getCounty_name());
                // With no province the label falls back to the placeholder, so isInputComplete
                // keeps save off; both branches set the same dark color.
                if (!TextUtils.isEmpty(province)) {
                    tv_sender_address_location.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
                    tv_sender_address_location.setText(province + city + district);
                } else {
                    tv_sender_address_location.setTextColor(ContextCompat.getColor(context, R.color.gray_1));
                    tv_sender_address_location.setText("所在省市区");
                }
                et_sender_address.setText(StringUtils.null2Length0(infoEntry.getDetail()));
                senderAddress.setShipper_province(province);
                // When the parser gives no city, the province name is stored as the city so that
                // part is not empty at save; the label above still shows the raw, empty city.
                senderAddress.setShipper_city(TextUtils.isEmpty(city) ? province : city);
                senderAddress.setShipper_district(district);
                refreshSaveButton();
                // The dialog closes only after a successful fill; on an empty reply or a failed
                // parse it stays open for another try.
                parseDialog.dismiss();
            }
        }));
        compositeSubscription.add(subscription);
    }

    /**
     * Returns true at the first null or empty argument; with no arguments it returns false.
     */
    private boolean isAnyEmpty(String... strings){
        for (String item : strings) {
            if (TextUtils.isEmpty(item)) {
                return true;
            }
        }
        return false;
     }

    //启动定位
    private void startLocation() {
        //初始化定位
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
        }
        //初始化高德地图参数
        locationOption = new AMapLocationClientOption();
        //设置高德地图需要返回地址
        locationOption.setNeedAddress(true);
        //设置定位监听
        locationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 每次获取到最新位置
        locationOption.setOnceLocation(true);
        // Together with setOnceLocation, this asks for a single fix rather than continuous
        // updates.
        locationOption.setOnceLocationLatest(true);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The progress dialog from the position button closes first, so it goes away on success,
        // on error or for a null location.
        dismissProgressDialog();
        if (aMapLocation != null) {
            // Error code 0 is success; any other code shows the code and message joined in one
            // toast and leaves the fields unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                //定位成功
                String province = aMapLocation.getProvince();
                String city = aMapLocation.getCity();
                String district = aMapLocation.getDistrict();
                String address = aMapLocation.getAddress();
                senderAddress.setShipper_province(province);
                // Same city fallback as the parse path: an empty city stores the province name.
                senderAddress.setShipper_city(TextUtils.isEmpty(city) ? province : city);
                senderAddress.setShipper_district(district);

                tv_sender_address_location.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
                // When the city is empty the label repeats the province to match the stored
                // fallback; for example, province P with no city and district D shows "PPD".
                tv_sender_address_location.setText(province + (!TextUtils.isEmpty(city) ? city : province) + district);
                // The formatted address from the fix replaces any street text already typed.
                et_sender_address.setText(address);
            } else {
                //定位失败
                ToastUtils.show(aMapLocation.getErrorCode() + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Each of these views calls refreshSaveButton after every change.
     */
    private void addTextWatchers() {
        watchText(et_sender_name);
        watchText(et_sender_phone);
        watchText(tv_sender_address_location);
        watchText(et_sender_address);
    }

    private void saveAddress(String name, String mobile, String province, String city,
                             String district, String address, String sortValue) {
        // On success a toast is shown and the activity finishes; only that path is handled here.
        showProgressDialog("保存中...");
        OrderApi orderApi = new OrderApi();
        Subscription subscription = orderApi.addAddress(name, mobile, province, city, district, address, sortValue).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                ToastUtils.show("保存成功！");

                finish();
            }
        }));
        compositeSubscription.add(subscription);
    }

    private void updateAddress(String id, String name, String mobile, String province, String city,
                               String district, String address, String sortValue) {
        // Same flow as saveAddress, but the existing id is sent so that record is changed.
        showProgressDialog("保存中...");
        OrderApi orderApi = new OrderApi();
        Subscription subscription = orderApi.updateAddress(id, name, mobile, province, city, district, address, sortValue).subscribe(newSubscriber(new Action1<JSONObject>() {
            @Override
            public void call(JSONObject jsonObject) {
                ToastUtils.show("修改成功！");

                finish();
            }
        }));
        compositeSubscription.add(subscription);
    }

    //加载省市区地址数据
    private void loadAreaData() {
        List<AreaItem> cities;
        List<ArrayList<AreaItem>> districtsByCity;
        // Runs on areaLoader and writes the three field lists without a lock; only showAreaPicker
        // reads them, and only after the join.
        List<AreaItem> allProInfoStrs = AreaDataUtils.getAllProInfoStrs();
        AreaItem areaItem;

        for (int i = 0; i < allProInfoStrs.size(); i++) {
            areaItem = allProInfoStrs.get(i);
            provinceList.add(areaItem);
            // getCityInfoStr is called with a province id here and again below with a city id, so
            // one lookup serves both the city and district levels.
            cities = AreaDataUtils.getCityInfoStr(areaItem.getId());
            // These casts assume AreaDataUtils returns ArrayList instances; any other List type
            // would throw ClassCastException on the loader thread.
            cityList.add((ArrayList<AreaItem>) cities);

            // One list per province, holding one district list per city in the same order as
            // cities, so districtList.get(i).get(j) lines up with cityList.get(i).get(j).
            districtsByCity = new ArrayList<>();
            for (int j = 0; j < cities.size(); j++) {
                districtsByCity.add((ArrayList<AreaItem>) AreaDataUtils.getCityInfoStr(cities.get(j).getId()));
            }
            districtList.add((ArrayList<ArrayList<AreaItem>>) districtsByCity);
        }
    }

    private void showAreaPicker() {
        try {
            // If the wait is interrupted the picker is not shown at all.
            areaLoader.join();
        } catch (InterruptedException e) {
            return;
        }
        pickerView = new OptionsPickerView(UpdateAddressActivity.this);
        // The final true links the wheels so that the city and district wheels follow the chosen
        // province and city.
        pickerView.setPicker(provinceList, cityList, districtList, true);
        pickerView.setCyclic(false, false, false);
        // Preselects the wheels from the stored parts; a part that is not found falls back to
        // index 0.
        if (senderAddress != null) {
            selectAreaOptions(pickerView, senderAddress.getShipper_province(), senderAddress.getShipper_city(), senderAddress.getShipper_district());
        }

        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //防止索引越界数组
                if (options1 >= provinceList.size() - 1) {
                    // An index at or past the last entry is pulled to the last one; for example,
                    // with 34 provinces an index of 40 becomes 33. An index inside the range is
                    // unchanged.
                    options1 = provinceList.size() - 1;
                }
                if (option2 >= cityList.get(options1).size() - 1) {
                    option2 = cityList.get(options1).size() - 1;
                }
                if (options3 >= districtList.get(options1).get(option2).size() - 1) {
                    options3 = districtList.get(options1).get(option2).size() - 1;
                }

                // The choice is written both to the label, whose watcher refreshes the save
                // button, and to senderAddress, which save reads.
                AreaItem province = provinceList.get(options1);
                AreaItem city = (cityList.get(options1)).get(option2);
                AreaItem district = ((districtList.get(options1)).get(option2)).get(options3);
                String province_name = province.getName();
                String city_name = city.getName();
                String district_name = district.getName();

                tv_sender_address_location.setText(province_name + city_name + district_name);
                tv_sender_address_location.setTextColor(ContextCompat.getColor(UpdateAddressActivity.this, R.color.gray_1));

                senderAddress.setShipper_province(province_name);
                senderAddress.setShipper_city(city_name);
                senderAddress.setShipper_district(district_name);
                viewMasker.setVisibility(View.GONE);
            }
        });
        pickerView.show();
    }

    //设置省市区选中位置（防止索引越界）
    private void selectAreaOptions(OptionsPickerView pickerView, String province, String city, String district) {
        // Province matches by containment, so a stored name that is part of a list name, such as
        // "X" against "X Province", still selects it; city and district need an exact match.
        int provinceOption = 0;
        for (int i = 0; i < provinceList.size(); i++) {
            if (!TextUtils.isEmpty(province) && provinceList.get(i).getName().contains(province)) {
                provinceOption = i;
                break;
            }
        }

        // Cities are searched only within the resolved province, so a city not found there falls
        // back to index 0 even if it exists under another province.
        int cityOption = 0;
        List<AreaItem> areaItems = cityList.get(provinceOption);
        for (int i = 0; i < areaItems.size(); i++) {
            if (!TextUtils.isEmpty(city) && areaItems.get(i).getName().equals(city)) {
                cityOption = i;
                break;
            }
        }

        int disOption = 0;
        // The district search uses the resolved province and city indexes; if either fell back to
        // 0, districts are matched against that first entry's list.
        List<ArrayList<AreaItem>> districtsByCity = districtList.get(provinceOption);
        List<AreaItem> districts = districtsByCity.get(cityOption);
        for (int i = 0; i < districts.size(); i++) {
            if (!TextUtils.isEmpty(district) && districts.get(i).getName().equals(district)) {
                disOption = i;
                break;
            }
        }
        pickerView.setSelectOptions(provinceOption, cityOption, disOption);
    }

    private void watchText(final TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The switch reacts only to the four ids registered in addTextWatchers; a watcher
                // on any other view would do nothing.
                switch (textView.getId()) {
                    case R.id.et_sender_name:
                    case R.id.et_sender_phone:
                    case R.id.tv_sender_address_location:
                    case R.id.et_sender_address:
                        refreshSaveButton();
                        break;
                }
            }
        });
    }

    //设置默认
    private void toggleDefault() {
        // Flips between 0 and 1: (0+1)%2 = 1 and (1+1)%2 = 0. The value is only sent when saving.
        sortFlag = ((sortFlag + 1) % 2);
        iv_sender_address_default.setImageResource(sortFlag == 1 ? R.drawable.icon_switch_open : R.drawable.icon_switch_close);
    }

    private void refreshSaveButton() {
        // Runs on every watched text change, so the button's enabled state and color track the
        // inputs.
        if (isInputComplete()) {
            tv_title_more1.setEnabled(true);
            tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
        } else {
            tv_title_more1.setEnabled(false);
            tv_title_more1.setTextColor(ContextCompat.getColor(this, R.color.gray_3));
        }
    }

    //判断是否所有项都输入完成
    private boolean isInputComplete() {

        // Checks only for non-empty text; the stored province, city and district are checked
        // separately by isAnyEmpty on save.
        if (StringUtils.isEmpty(et_sender_name.getText().toString())) {
            return false;
        }

        if (StringUtils.isEmpty(et_sender_phone.getText().toString())) {
            return false;
        }

        // The location counts as missing only while the label holds the exact placeholder; any
        // other text passes, even if senderAddress lacks a part.
        if ("所在省市区".equals(tv_sender_address_location.getText().toString())) {
            return false;
        }

        return !StringUtils.isEmpty(et_sender_address.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (locationClient != null) {
            // The client is stopped and destroyed only if one was created; both references are
            // cleared afterward in either case.
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        locationOption = null;
    }
}

/*
 * A tracking screen: the user types a waybill number and picks a company from
 * ExpressCompanyListActivity, and query checks both before opening FindWaybillResultActivity with
 * them. The company lives only in the field set by onActivityResult, so it must be chosen before
 * query can succeed.
 */
package com.syvetra.microbusiness.business.follow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.query.ExpressCompanyListActivity;
import com.syvetra.microbusiness.business.query.FindWaybillResultActivity;
import com.syvetra.microbusiness.business.query.bean.ExpressCompany;

/**
 * 包裹跟踪: a waybill number and its express company open the tracking.
 */
public class PackageFollowActivity extends RxRetrofitBaseActivity {

    /**
     * onActivityResult matches this request code to know that the result is a company pick.
     */
    private static final int REQUEST_COMPANY = 1201;

    private EditText numberEt;
    private TextView companyTv;
    private ExpressCompany company;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_follow);
        ((TextView) findViewById(R.id.tv_title_desc)).setText("包裹跟踪");
        findViewById(R.id.iv_title_back).setOnClickListener(v -> finish());
        numberEt = findViewById(R.id.et_follow_number);
        companyTv = findViewById(R.id.tv_follow_company);
        findViewById(R.id.rl_follow_company).setOnClickListener(v -> jumpTo(ExpressCompanyListActivity.class, REQUEST_COMPANY));
        findViewById(R.id.tv_follow_query).setOnClickListener(v -> query());
    }

    private void query() {
        // The number is trimmed first, so one made only of spaces counts as empty.
        String number = numberEt.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            showToast("请输入运单号");
            return;
        }
        if (company == null) {
            showToast("请选择快递公司");
            return;
        }
        // The result screen receives the company as a Serializable under "company" and the number
        // under "delivery_number".
        Bundle extras = new Bundle();
        extras.putSerializable("company", company);
        extras.putString("delivery_number", number);
        jumpTo(FindWaybillResultActivity.class, extras);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is taken, not RESULT_OK (-1); other codes leave the previous choice
        // in place.
        if (requestCode == REQUEST_COMPANY && resultCode == 100 && data != null) {
            company = (ExpressCompany) data.getSerializableExtra("company");
            companyTv.setText(company.getName());
            // The company text turns gray_1 once a company has been picked.
            companyTv.setTextColor(ContextCompat.getColor(this, R.color.gray_1));
        }
    }
}

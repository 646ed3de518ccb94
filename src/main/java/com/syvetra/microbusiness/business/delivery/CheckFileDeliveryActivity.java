/*
 * Reads the spreadsheet named by the "path" extra through SheetReader into a JSON array of rows,
 * then shows a count and lists each row as text. The confirm button is enabled only when there is
 * at least one row after the first. The first row is treated as a header: the count leaves it out,
 * but it is still listed and still sent. confirm packs the file name and all rows into one JSON
 * string and either starts UploadFileDeliveryActivity2 with it or returns it as the result,
 * finishing this page in both cases.
 */
package com.syvetra.microbusiness.business.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看表格内容: shows the rows of the spreadsheet at "path". 确认导入 hands them on as "params"
 * ({file, list}, what excelUpload takes): back to the caller with RESULT_OK, or, opened from the
 * main screen ("main"), on to the file order.
 */
public class CheckFileDeliveryActivity extends RxRetrofitBaseActivity {

    private String path;
    /**
     * Null when path is empty or reading threw; otherwise every row as read, header included.
     */
    private JSONArray rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_file_delivery);
        path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.tv_title_desc)).setText("查看表格内容");
        TextView fileName = findViewById(R.id.tv_check_file_name);
        TextView count = findViewById(R.id.tv_check_file_count);
        TextView ok = findViewById(R.id.tv_check_file_ok);

        List<JSONArray> shown = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            fileName.setText(file.getName());
            try {
                rows = SheetReader.read(file);
            } catch (IOException | RuntimeException e) {
                // Any IO or runtime failure from the reader is treated the same as an unreadable
                // file.
                rows = null;
            }
        }
        // Fewer than two rows means a header only or nothing at all. For example, a file with just
        // its header row gives size 1 and "表格中没有收件人信息". In either case the button is disabled, so
        // confirm never runs with null rows or an empty path.
        if (rows == null || rows.size() < 2) {
            count.setText(rows == null ? "无法读取该文件，请选择xlsx或csv格式的表格" : "表格中没有收件人信息");
            ok.setEnabled(false);
            ok.setBackgroundResource(R.color.gray_3);
        } else {
            // Row 0 is taken as the header, so a sheet of 11 rows reports 10 receivers, while the
            // loop still adds all 11 rows to the list, header first.
            count.setText("共" + (rows.size() - 1) + "条收件人信息");
            for (int i = 0; i < rows.size(); i++) {
                shown.add(rows.getJSONArray(i));
            }
        }

        RecyclerView rv = findViewById(R.id.rv_check_file);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new BaseQuickAdapter<JSONArray>(R.layout.item_check_file_row, shown) {
            @Override
            protected void convert(BaseViewHolder helper, JSONArray item) {
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < item.size(); i++) {
                    // Cells are joined with " | ", so three cells a, b and c show as "a | b | c".
                    text.append(i == 0 ? "" : " | ").append(item.getString(i));
                }
                helper.setText(R.id.tv_check_file_row, text.toString());
            }
        });

        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        JSONObject params = new JSONObject();
        params.put("file", new File(path).getName());
        params.put("list", rows);
        // Only a caller that passes "main" as the "main" extra sends the rows forward to the
        // upload page, together with the path; any other caller gets them back as the result.
        if ("main".equals(getIntent().getStringExtra("main"))) {
            Intent intent = new Intent(context, UploadFileDeliveryActivity2.class);
            intent.putExtra("path", path);
            intent.putExtra("params", params.toJSONString());
            startActivity(intent);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("params", params.toJSONString()));
        }
        // This page finishes in both branches, so pressing back on the upload page skips it.
        finish();
    }
}

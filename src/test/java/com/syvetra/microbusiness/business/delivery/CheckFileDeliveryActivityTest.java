/*
 * Checks the screen that previews a recipient sheet before a file delivery, opened with a file
 * path and an optional main marker. xlsx writes a minimal workbook zip holding only shared strings
 * and one sheet, so the reader meets shared-string, rich-text, numeric, inline and missing cells.
 * Without main the rows return to the caller as a JSON params string; with main they go on to
 * UploadFileDeliveryActivity2; a PDF is refused.
 */
package com.syvetra.microbusiness.business.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.syvetra.microbusiness.business.order.OrderScreens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CheckFileDeliveryActivityTest extends AppTest {

    /** A one-sheet .xlsx as a spreadsheet program saves it: shared strings, a number cell, a gap. */
    private static String xlsx() throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), "收件人.xlsx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("xl/sharedStrings.xml"));
            // Shared string 3 is split into two rich-text runs, 李 and 雷, which the reader must
            // join into 李雷.
            zip.write(("<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><si><t>收件人</t></si>"
                    + "<si><t>电话</t></si><si><t>地址</t></si><si><r><t>李</t></r><r><t>雷</t></r></si>"
                    + "<si><t>浙江省杭州市西湖区文三路8号</t></si></sst>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("xl/worksheets/sheet1.xml"));
            // Trace: row 1 is strings 0, 1, 2, the header; row 2 is 李雷, the bare number
            // 13912340000 and string 4; row 3 has inline 韩梅梅, no B3 cell and string 4 again, so
            // the gap must become an empty cell.
            zip.write(("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>"
                    + "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\" t=\"s\"><v>1</v></c><c r=\"C1\" t=\"s\"><v>2</v></c></row>"
                    + "<row r=\"2\"><c r=\"A2\" t=\"s\"><v>3</v></c><c r=\"B2\"><v>13912340000</v></c><c r=\"C2\" t=\"s\"><v>4</v></c></row>"
                    + "<row r=\"3\"><c r=\"A3\" t=\"inlineStr\"><is><t>韩梅梅</t></is></c><c r=\"C3\" t=\"s\"><v>4</v></c></row>"
                    + "</sheetData></worksheet>").getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }

    private static CheckFileDeliveryActivity open(String path, String main) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckFileDeliveryActivity.class).putExtra("path", path).putExtra("main", main);
        return Robolectric.buildActivity(CheckFileDeliveryActivity.class, intent).setup().get();
    }

    @Test
    public void theSheetIsShownAndHandedBackAsParams() throws IOException {
        loggedIn();
        CheckFileDeliveryActivity activity = open(xlsx(), null);
        // The count leaves out the header: three rows give 共2条, while the adapter shows all 3.
        assertEquals("共2条收件人信息", text(activity, R.id.tv_check_file_count));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_check_file)).getAdapter().getItemCount());
        click(activity.findViewById(R.id.tv_check_file_ok));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject params = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("params"));
        // Only the file name, without its directory, is sent along.
        assertEquals("收件人.xlsx", params.getString("file"));
        // Every row comes back as strings with the header first, the phone number as its plain
        // digits and the missing B3 as an empty string.
        assertEquals("[[\"收件人\",\"电话\",\"地址\"],[\"李雷\",\"13912340000\",\"浙江省杭州市西湖区文三路8号\"],[\"韩梅梅\",\"\",\"浙江省杭州市西湖区文三路8号\"]]",
                params.getJSONArray("list").toJSONString());
    }

    @Test
    public void fromTheMainScreenItOpensTheFileOrder() throws IOException {
        loggedIn();
        File csv = new File(Environment.getExternalStorageDirectory(), "list.csv");
        // The CSV has CRLF line ends and a quoted field holding a comma, which must stay one cell.
        Files.write(csv.toPath(), "姓名,手机,地址\r\n\"李,雷\",13912340000,浙江省杭州市西湖区文三路8号\r\n".getBytes(StandardCharsets.UTF_8));
        CheckFileDeliveryActivity activity = open(csv.getAbsolutePath(), "main");
        click(activity.findViewById(R.id.tv_check_file_ok));

        // With main set the confirm tap starts the upload screen instead of returning a result,
        // passing on the path and the same params.
        Intent next = started(activity, UploadFileDeliveryActivity2.class);
        assertEquals(csv.getAbsolutePath(), next.getStringExtra("path"));
        assertEquals("李,雷", JSON.parseObject(next.getStringExtra("params")).getJSONArray("list").getJSONArray(1).getString(0));
    }

    @Test
    public void aFileThatIsNoSheetCannotBeImported() throws IOException {
        loggedIn();
        File pdf = new File(Environment.getExternalStorageDirectory(), "list.pdf");
        // Only the four bytes %PDF are written.
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        CheckFileDeliveryActivity activity = open(pdf.getAbsolutePath(), null);
        // The error replaces the count text and the confirm button is disabled, so nothing can be
        // imported.
        assertEquals("无法读取该文件，请选择xlsx或csv格式的表格", text(activity, R.id.tv_check_file_count));
        assertFalse(activity.findViewById(R.id.tv_check_file_ok).isEnabled());
    }
}

/*
 * read picks a parser by extension: readXlsx opens the file as a zip, loads the shared-string
 * table, then walks the worksheet XML event by event, placing cells by reference through column;
 * readCsv splits the decoded text with a quote-aware loop. Both return nested lists that read
 * wraps in JSONArrays after filtering. parser and next turn XmlPullParserException into
 * IOException for the caller.
 */
package com.syvetra.microbusiness.business.delivery;

import android.util.Xml;

import com.alibaba.fastjson.JSONArray;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The rows of a spreadsheet file as lists of cell texts: the first sheet of an .xlsx, or a .csv
 * (UTF-8). Rows with no text are left out.
 */
class SheetReader {

    static JSONArray read(File file) throws IOException {
        String name = file.getName().toLowerCase();
        List<List<String>> rows;
        if (name.endsWith(".xlsx")) {
            rows = readXlsx(file);
        } else if (name.endsWith(".csv")) {
            rows = readCsv(file);
        } else {
            throw new IOException("unsupported file: " + name);
        }
        JSONArray table = new JSONArray();
        for (List<String> row : rows) {
            for (String cell : row) {
                // The break adds a row only once, on its first non-whitespace cell, so ["", " "]
                // is dropped and ["", "x"] is kept with its blank.
                if (!cell.trim().isEmpty()) {
                    table.add(new JSONArray(new ArrayList<Object>(row)));
                    break;
                }
            }
        }
        return table;
    }

    private static List<List<String>> readXlsx(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            List<String> shared = new ArrayList<>();
            // This part is optional; without it shared stays empty and every "s" cell becomes "".
            ZipEntry strings = zip.getEntry("xl/sharedStrings.xml");
            if (strings != null) {
                XmlPullParser parser = parser(zip.getInputStream(strings));
                StringBuilder text = null;
                boolean inText = false;
                // Each si becomes one entry with its t runs joined, so runs "Ab" and "cd" give
                // "Abcd"; the list index matches the number an "s" cell holds.
                for (int event = next(parser); event != XmlPullParser.END_DOCUMENT; event = next(parser)) {
                    if (event == XmlPullParser.START_TAG && "si".equals(parser.getName())) {
                        text = new StringBuilder();
                    } else if (event == XmlPullParser.START_TAG && "t".equals(parser.getName())) {
                        inText = true;
                    } else if (event == XmlPullParser.END_TAG && "t".equals(parser.getName())) {
                        inText = false;
                    } else if (event == XmlPullParser.TEXT && inText && text != null) {
                        text.append(parser.getText());
                    } else if (event == XmlPullParser.END_TAG && "si".equals(parser.getName()) && text != null) {
                        shared.add(text.toString());
                    }
                }
            }
            // Only this fixed entry is read; a workbook without it fails with IOException.
            ZipEntry sheet = zip.getEntry("xl/worksheets/sheet1.xml");
            if (sheet == null) {
                throw new IOException("no sheet in " + file.getName());
            }
            List<List<String>> rows = new ArrayList<>();
            XmlPullParser parser = parser(zip.getInputStream(sheet));
            List<String> row = null;
            String type = null;
            int column = 0;
            boolean inValue = false;
            StringBuilder value = null;
            for (int event = next(parser); event != XmlPullParser.END_DOCUMENT; event = next(parser)) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG && "row".equals(tag)) {
                    row = new ArrayList<>();
                } else if (event == XmlPullParser.START_TAG && "c".equals(tag)) {
                    type = parser.getAttributeValue(null, "t");
                    // Without an r attribute the cell goes right after the last one placed in the
                    // row.
                    column = column(parser.getAttributeValue(null, "r"), row == null ? 0 : row.size());
                    value = new StringBuilder();
                } else if ((event == XmlPullParser.START_TAG || event == XmlPullParser.END_TAG) && ("v".equals(tag) || "t".equals(tag))) {
                    inValue = event == XmlPullParser.START_TAG;
                } else if (event == XmlPullParser.TEXT && inValue && value != null) {
                    value.append(parser.getText());
                } else if (event == XmlPullParser.END_TAG && "c".equals(tag) && row != null && value != null) {
                    String cell = value.toString().trim();
                    // An index past the end of the table gives ""; other types keep their raw
                    // text.
                    if ("s".equals(type) && !cell.isEmpty()) {
                        int index = Integer.parseInt(cell);
                        cell = index < shared.size() ? shared.get(index) : "";
                    }
                    // Pads skipped columns: A1="a" then C1="c" adds one "", giving ["a", "", "c"];
                    // a column already passed just appends.
                    while (row.size() < column) {
                        row.add("");
                    }
                    row.add(cell);
                    value = null;
                } else if (event == XmlPullParser.END_TAG && "row".equals(tag) && row != null) {
                    // Rows are stored only at their end tag; cells outside a row fail the row !=
                    // null test and are dropped.
                    rows.add(row);
                    row = null;
                }
            }
            return rows;
        }
    }

    /** The 0-based column of a cell reference such as "C7"; the next one when there is none. */
    private static int column(String reference, int next) {
        if (reference == null) {
            return next;
        }
        int column = 0;
        for (char c : reference.toCharArray()) {
            // Capitals accumulate in base 26 up to the first other character: "C7" gives 3 and
            // returns 2, "AA3" gives 27 and returns 26; a leading non-capital gives 0 and falls
            // back to next.
            if (c < 'A' || c > 'Z') {
                break;
            }
            column = column * 26 + (c - 'A' + 1);
        }
        return column == 0 ? next : column - 1;
    }

    private static List<List<String>> readCsv(File file) throws IOException {
        String text;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
        // Drops a leading byte-order mark so it does not join the first cell.
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                // A doubled quote inside quotes is one literal quote, so "a""b" gives a"b; commas
                // and line breaks inside quotes stay in the cell.
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    cell.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                row.add(cell.toString());
                cell.setLength(0);
            } else if (c == '\n' || c == '\r') {
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    i++;
                }
                row.add(cell.toString());
                cell.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else {
                cell.append(c);
            }
        }
        // Flushes a last line that has no trailing break; after a final break both are empty, so
        // no extra row is added. An unclosed quote puts the rest of the file in one cell.
        if (cell.length() > 0 || !row.isEmpty()) {
            row.add(cell.toString());
            rows.add(row);
        }
        return rows;
    }

    private static XmlPullParser parser(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            return parser;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    private static int next(XmlPullParser parser) throws IOException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }
}

/*
 * Drives the gallery picker against a fake media store and checks the selection it hands back. The
 * Photos provider is registered under the MediaStore authority before the activity is built, so
 * the picker's image query returns twelve fixed paths. Setup then waits until all twelve grid
 * cells exist, because tap finds cells by their child position. Each test taps cells, presses ok
 * and reads the result intent's "img" list through picked, which also requires every returned
 * image to be marked as picked.
 */
package com.syvetra.microbusiness.business.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.syvetra.microbusiness.AppTest;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GalleryPickActivityTest extends AppTest {

    /** The phone's media store with twelve photos, newest first. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The assertion fails the test if the picker queries any URI other than the external
            // images table.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uri);
            // Each row below holds a single value, so the picker's projection must name exactly
            // one column; MatrixCursor rejects a row whose length differs from its column count.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 12; i++) {
                cursor.addRow(new Object[]{path(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String path(int i) {
        return "/sdcard/DCIM/Camera/IMG_" + i + ".jpg";
    }

    private GalleryPickActivity activity;
    private RecyclerView grid;

    @Before
    public void openThePicker() {
        // Registration has to come before the activity is built, because the picker runs its query
        // during setup.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(GalleryPickActivity.class).setup().get();
        grid = activity.findViewById(R.id.rv);
        // tap uses getChildAt, so all twelve cells must be laid out before a test can tap by
        // position.
        waitFor(() -> grid.getChildCount() == 12);
    }

    private void tap(int... positions) {
        for (int position : positions) {
            grid.getChildAt(position).performClick();
        }
    }

    private List<String> picked() {
        ArrayList<ImageFolder> images = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("img");
        List<String> paths = new ArrayList<>();
        for (ImageFolder image : images) {
            // Every image in the result must be flagged as picked, not just be present in the
            // list.
            assertTrue(image.isPick());
            paths.add(image.getName());
        }
        return paths;
    }

    @Test
    public void picksPhotosAndReturnsThemInGridOrder() {
        assertFalse(activity.findViewById(R.id.ok).isEnabled());
        // Tapping the same cell twice picks it and then unpicks it, so ok stays disabled with
        // nothing chosen.
        tap(2, 2);
        assertFalse(activity.findViewById(R.id.ok).isEnabled());
        tap(3, 1);
        assertTrue(activity.findViewById(R.id.ok).isEnabled());
        click(activity.findViewById(R.id.ok));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cells were tapped as 3 and then 1, yet path(1) comes back before path(3): the result
        // follows grid order, not tap order.
        assertEquals(Arrays.asList(path(1), path(3)), picked());
    }

    @Test
    public void atMostNineArePickedAndUnpickingFreesAPlace() {
        // These nine taps reach the limit, so the tenth, on cell 9, is refused with a toast.
        tap(0, 1, 2, 3, 4, 5, 6, 7, 8);
        tap(9);
        assertEquals("最多支持选中9张", ShadowToast.getTextOfLatestToast());
        // Unpicking cell 0 frees a place, so cell 9 is accepted. Tapping 5 twice unpicks and
        // repicks it, which leaves cells 1 through 9.
        tap(0, 9);
        tap(5, 5);
        click(activity.findViewById(R.id.ok));

        assertEquals(Arrays.asList(path(1), path(2), path(3), path(4), path(5), path(6), path(7), path(8), path(9)), picked());
    }
}

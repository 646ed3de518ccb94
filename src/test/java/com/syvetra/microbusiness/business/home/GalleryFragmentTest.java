/*
 * Robolectric tests for the album tab (tab 1) of the main screen. The album helper seeds photos on
 * the server, and openGallery starts the main screen, switches tabs and taps iv_guide. list forces
 * a tall layout so every group row gets bound, and groups reads each row as "title:photo count".
 * Further helpers tap one photo, pick a menu item by its label and write a small JPEG to the cache
 * folder. The tests cover paging and refresh, opening a photo large, uploading from the picker and
 * the camera, the login prompt when logged out, deleting, and sharing up to nine photos.
 */
package com.syvetra.microbusiness.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.business.gallery.GalleryBigActivity;
import com.syvetra.microbusiness.business.gallery.GalleryPickActivity;
import com.syvetra.microbusiness.business.gallery.SettingShareImageActivity;
import com.syvetra.microbusiness.business.login.LoginActivity;
import com.syvetra.microbusiness.business.personal.goodsmanager.bean.Goods;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.SenderAddress;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.view.RefreshLayout;
import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The class runs under Robolectric's native graphics mode, so the images it writes and loads are
 * real pixel data.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFragmentTest extends MainScreenTest {

    /** Adds count photos of the type taken on day to the user's album (each newer than the last). */
    private void album(String type, String day, int count) {
        for (int i = 0; i < count; i++) {
            JSONObject photo = new JSONObject();
            // Each photo takes a fresh server id. Photos added later get newer ids, with the same
            // time of day on the given date.
            photo.put("id", server.newId());
            photo.put("uid", "13800001111");
            photo.put("type", type);
            photo.put("create_time", day + " 09:00:00");
            server.list("photos").add(photo);
        }
    }

    private com.syvetra.microbusiness.MainActivity openGallery() {
        start();
        tab(1);
        ((View) main.findViewById(R.id.iv_guide)).performClick();
        return main;
    }

    private RecyclerView list() {
        RecyclerView rv = view(1, R.id.rv);
        // Measuring and laying out exactly 1080 by 30000 pixels lets every row be laid out.
        // Without that, findViewHolderForAdapterPosition returns null for rows off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 30000);
        return rv;
    }

    /** Each group on screen as "title:photos". */
    private List<String> groups() {
        RecyclerView rv = list();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            // Each group row's title is joined with the item count of its inner photo list, for
            // example "收藏:50".
            groups.add(((TextView) row.findViewById(R.id.tv_gallery_group)).getText() + ":"
                    + ((RecyclerView) row.findViewById(R.id.rv_gallery_photos)).getAdapter().getItemCount());
        }
        return groups;
    }

    private void tapPhoto(int group, int index) {
        // group is the adapter position in the outer list and index is the position within that
        // group's photo list.
        RecyclerView photos = list().findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rv_gallery_photos);
        photos.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    private void menu(String item) {
        click(view(1, R.id.tv_title_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content holds the menu labels as TextViews inside its first child. A label
        // that is not found throws an AssertionError naming it.
        ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(item);
    }

    private static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        file.getParentFile().mkdirs();
        // ImageIO writes a black 40×30 RGB JPEG, giving the picker and the camera step a readable
        // image file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private long photos() {
        return server.list("photos").size();
    }

    @Test
    public void loadsFavouritesThenDaysAndLoadMoreAppendsInOrder() {
        loggedIn();
        server.list("photos").clear();
        // 55 favourites plus 60 photos over two days, 115 in all. The first load shows only 50 of
        // the favourites.
        album("collect", "2024-05-20", 55);
        album("common", "2024-06-01", 30);
        album("common", "2024-06-02", 30);
        openGallery();
        // A full page of favourites first; the next page goes on with them, then the days, newest first.
        waitFor(() -> groups().equals(Arrays.asList("收藏:50")));
        RefreshLayout swipe = view(1, R.id.swipe);
        swipe.startLoadMore();
        waitFor(() -> groups().equals(Arrays.asList("收藏:55", "2024-06-02:30", "2024-06-01:20")));
        swipe.startLoadMore();
        waitFor(() -> groups().equals(Arrays.asList("收藏:55", "2024-06-02:30", "2024-06-01:30")));

        // A refresh drops the pages loaded so far and shows only the first one again.
        swipe.startRefresh();
        waitFor(() -> groups().equals(Arrays.asList("收藏:50")));
    }

    @Test
    public void aPhotoOpensLargeAndAChangeThereReloads() {
        loggedIn();
        openGallery();
        waitFor(() -> groups().equals(Arrays.asList("收藏:1", "2024-05-01:1", "2024-04-30:1")));
        tapPhoto(1, 0);
        ShadowActivity.IntentForResult big = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GalleryBigActivity.class.getName(), big.intent.getComponent().getClassName());
        // Tapping the first photo of the first day group opens it large with id 302, its type, and
        // an image URL built from the server URL and that id.
        assertEquals("302", big.intent.getStringExtra("id"));
        assertEquals("common", big.intent.getStringExtra("type"));
        assertEquals(server.url() + "v5/album/Photo/img?id=302", big.intent.getStringExtra("img"));

        // The photo at index 1 is removed before the large view answers RESULT_OK. The reload that
        // follows drops its day group.
        server.list("photos").remove(1);
        shadowOf(main).receiveResult(big.intent, Activity.RESULT_OK, null);
        waitFor(() -> groups().equals(Arrays.asList("收藏:1", "2024-04-30:1")));
    }

    @Test
    public void addsPhotosFromThePhoneAndTheCamera() throws Exception {
        loggedIn();
        openGallery();
        waitFor(() -> groups().size() == 3);
        menu("添加图片");
        // The third option of the add dialog opens the photo picker. The two picked files are
        // returned as ImageFolder entries under "img".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_third).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GalleryPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<ImageFolder> picked = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ImageFolder folder = new ImageFolder(picture(name).getAbsolutePath());
            folder.setPick(true);
            picked.add(folder);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("img", picked));
        waitFor(() -> "上传完成,成功2张,失败：0张".equals(ShadowToast.getTextOfLatestToast()));
        // Both uploads are stored, taking the three seeded photos to 5, and the first day group
        // now shows 2.
        assertEquals(5, photos());
        waitFor(() -> groups().get(1).endsWith(":2"));

        // Camera permission is granted first, so the second option starts the capture intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu("添加图片");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_second).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes the photo where the album asked for it.
        Files.copy(picture("shot.jpg").toPath(), Paths.get(AppConfig.ROOT_PATH, "microbusiness/base/upload_gallery.jpg"),
                StandardCopyOption.REPLACE_EXISTING);
        // Returning RESULT_OK with no data makes the album upload the file at that fixed path,
        // taking the total to 6.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        waitFor(() -> "上传完成,成功1张,失败：0张".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, photos());
    }

    @Test
    public void loggedOutTheAlbumAsksForALogin() {
        openGallery();
        // While logged out, the album list is never requested and the empty view's add button is
        // shown.
        assertFalse(server.calls.contains("v5/album/Photo/phoneList"));
        View empty = ((View) view(1, R.id.rv).getParent()).findViewById(R.id.add);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertEquals("请登录后操作！", ShadowToast.getTextOfLatestToast());
        // Both the empty view's button and the title's more action lead to the login screen, the
        // first one after a toast.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(view(1, R.id.tv_title_more));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deletesThePickedPhotos() {
        loggedIn();
        openGallery();
        waitFor(() -> groups().size() == 3);
        menu("删除图片");
        assertEquals(View.VISIBLE, view(1, R.id.edit_title).getVisibility());
        TextView commit = view(1, R.id.commit_edit);
        assertEquals("删除", commit.getText().toString());
        click(commit);
        // Committing with nothing picked only shows a toast and deletes nothing.
        assertEquals("请选择要删除的图片", ShadowToast.getTextOfLatestToast());

        // Picking the first photo of group 0 and of group 2 deletes two of the three. Photo 302
        // and its day group are left, and the title_layout returns when check mode ends.
        tapPhoto(0, 0);
        tapPhoto(2, 0);
        click(commit);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, photos());
        assertEquals("302", server.list("photos").getJSONObject(0).getString("id"));
        waitFor(() -> groups().equals(Arrays.asList("2024-05-01:1")));
        assertEquals(View.VISIBLE, view(1, R.id.title_layout).getVisibility());
    }

    @Test
    public void sharesAtMostNinePhotosAndCancelDropsThePicks() throws Exception {
        loggedIn();
        server.list("photos").clear();
        album("common", "2024-06-01", 10);
        openGallery();
        waitFor(() -> groups().equals(Arrays.asList("2024-06-01:10")));
        menu("一键分享");
        for (int i = 0; i < 10; i++) {
            tapPhoto(0, i);
        }
        // Of ten taps only nine photos can be picked. The tenth tap brings the nine-photo limit
        // toast.
        assertEquals("最多支持选中9张", ShadowToast.getTextOfLatestToast());
        TextView commit = view(1, R.id.commit_edit);
        assertEquals("分享", commit.getText().toString());

        // Cancel leaves check mode and forgets the picks.
        click(view(1, R.id.cancel_edit));
        assertEquals(View.GONE, view(1, R.id.edit_title).getVisibility());
        menu("一键分享");
        // After cancel and re-entering check mode, the earlier picks are gone, so the commit asks
        // for a selection.
        click(commit);
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        tapPhoto(0, 0);
        tapPhoto(0, 1);
        click(commit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_share_positive).performClick();
        // The share dialog refuses to go on until sender information has been chosen through the
        // settings screen.
        assertEquals("请选择要分享发件信息", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.ll_share_setting).performClick();
        ShadowActivity.IntentForResult setting = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingShareImageActivity.class.getName(), setting.intent.getComponent().getClassName());
        // The settings result supplies the QR code URL, a sender address and the first stored
        // goods converted to a Goods object.
        shadowOf(main).receiveResult(setting.intent, Activity.RESULT_OK, new Intent()
                .putExtra("url", server.url() + "vhome/order/qrcode?text=order").putExtra("senderAddress", new SenderAddress())
                .putExtra("choosedGoods", server.list("goods").getJSONObject(0).toJavaObject(Goods.class)));
        dialog.findViewById(R.id.tv_share_positive).performClick();
        // Choosing item 0 of the alert starts an intent that wraps the send intent under
        // EXTRA_INTENT. That send intent carries both picked photos as streams, and check mode
        // ends.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> view(1, R.id.edit_title).getVisibility() == View.GONE);
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}

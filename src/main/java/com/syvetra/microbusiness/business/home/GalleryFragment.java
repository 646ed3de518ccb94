/*
 * Shows the user's photo album as groups in a RecyclerView with pull-to-refresh and load-more, and
 * lets the user add photos by camera or gallery pick, delete picked photos, or share up to nine.
 * loadPhotoList pages through "collect" items first, then "common" ones, and groups each batch
 * into parentEntries, the same list the adapter draws from. A more-menu choice turns on one check
 * mode for both delete and share, and isDeleteMode decides what the commit button does. Uploads
 * are counted through the base request callbacks, and the list is refreshed once every upload of a
 * batch has answered.
 */
package com.syvetra.microbusiness.business.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.syvetra.microbusiness.MainActivity;
import com.syvetra.microbusiness.R;
import com.syvetra.microbusiness.base.OpenShareListener;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.base.RxRetrofitBaseTakePhotoFragment;
import com.syvetra.microbusiness.business.gallery.GalleryBigActivity;
import com.syvetra.microbusiness.business.gallery.GalleryPickActivity;
import com.syvetra.microbusiness.business.gallery.ShareDialog;
import com.syvetra.microbusiness.business.gallery.adapter.GalleryAdapter;
import com.syvetra.microbusiness.entry.GalleryEntry;
import com.syvetra.microbusiness.entry.GalleryParentEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.http.entity.ImgDataBundle;
import com.syvetra.microbusiness.common.AppConfig;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.LoginChecker;
import com.syvetra.microbusiness.utils.share.CheckCodeCanvas;
import com.syvetra.microbusiness.utils.share.ShareFinishCallback;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewAttacher;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewHolder;
import com.syvetra.microbusiness.utils.emptyview.EmptyViewTipsCallback;
import com.syvetra.microbusiness.view.ChoosePhotoDialog;
import com.syvetra.microbusiness.view.MorePopupWindow;
import com.syvetra.microbusiness.view.RefreshLayout;
import com.syvetra.microbusiness.view.pickphoto.model.ImageFolder;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 相册页面
 */

public class GalleryFragment extends RxRetrofitBaseTakePhotoFragment {
    @BindView(R.id.tv_title_more)
    ImageView tvTitleMore;
    @BindView(R.id.cancel_edit)
    TextView cancelEdit;
    @BindView(R.id.commit_edit)
    TextView commitEdit;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.edit_title)
    RelativeLayout editTitle;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipe)
    RefreshLayout swipe;
    @BindView(R.id.view_statusbar)
    View statusBarView;
    @BindView(R.id.tv_title_desc)
    TextView tvTitleDesc;
    /**
     * Limit on picked photos in share mode only; delete mode lets any number be picked.
     */
    private static final int MAX_PICK_COUNT = 9;
    private GalleryAdapter galleryAdapter;
    /**
     * Folder for camera shots; showPickDialog writes every capture to the same upload_gallery.jpg
     * inside it, replacing the previous one.
     */
    private String saveDir = AppConfig.ROOT_PATH + "/microbusiness/base";
    /**
     * List type being paged: "collect" after a refresh, switched to "common" once a collect page
     * holds fewer than 50 items. It is written inside the Rx flatMap callback as well as on
     * refresh.
     */
    private volatile String listType = "collect";
    /**
     * Paging cursor passed to phoneList. It is reset to the largest long value on refresh and on
     * the collect-to-common switch, and after each page it becomes the id of that page's last
     * item.
     */
    private volatile String lastId = "9223372036854775807";//分页使用
    /**
     * Scratch list holding only the latest batch; it is cleared at the start of every result
     * before being grouped into parentEntries.
     */
    private List<GalleryEntry> entries = new ArrayList<>();
    /**
     * Check state handed to the adapter constructor only; later changes go through
     * galleryAdapter.setCheckStatus.
     */
    private boolean checkable = false;
    private ShareDialog shareDialog;
    public static final int REQUEST_PICK_PHOTO = 1100;
    private MorePopupWindow moreMenu;
    //是否是删除状态，否则是分享状态
    private boolean isDeleteMode = false;
    /**
     * Groups shown by the adapter, which holds this same list instance. A refresh clears it and
     * load-more appends to it.
     */
    private List<GalleryParentEntry> parentEntries = new ArrayList<>();
    /**
     * Number of upload answers the current batch waits for: 1 for a camera shot, or the size of
     * the returned pick list. checkUploadFinished compares the two counters against it.
     */
    private int pendingUploadCount = 0;
    /**
     * Raised by onSuccessRequest and onErrorRequest, and reset to zero once a batch is counted as
     * finished.
     */
    private AtomicInteger successCount = new AtomicInteger(0);
    private AtomicInteger failCount = new AtomicInteger(0);
    /**
     * Image URLs of the picked entries, rebuilt on every share commit and read later by the share
     * callback.
     */
    private List<String> shareImages = new ArrayList<>();
    private static final int REQUEST_VIEW_IMAGE = 1011;
    private ChoosePhotoDialog photoDialog;

    /**
     * A user who is not logged in gets no request here, so the list stays empty and the empty view
     * shows.
     */
    @Override
    protected void initData() {
        if (AccountUtils.getloginStatus()) {
            loadPhotoList(true);
        }
    }

    /**
     * A refresh restarts paging at the first "collect" page. Load-more goes on from the current
     * lastId and listType, which the previous call left behind.
     */
    private void loadPhotoList(boolean isRefresh) {
        OrderApi api = new OrderApi();
        if (isRefresh) {
            lastId = "9223372036854775807";
            listType = "collect";
        }
        // flatMap turns one page into a list of one or two pages. The subscriber then treats every
        // page the same way, whatever its type.
        api.phoneList(lastId, listType).flatMap(new Func1<JSONArray, Observable<List<JSONArray>>>() {
            @Override
            public Observable<List<JSONArray>> call(JSONArray jsonArray) {
                final List<JSONArray> list = new ArrayList<>();
                // Example: a refresh returns 20 collect items, fewer than 50. The switch to
                // "common" happens right away, and the first common page is fetched in the same
                // call. A page of 50 or more keeps listType as "collect", so the next load-more
                // asks for more collect items.
                if ("collect".equals(listType) && jsonArray != null && jsonArray.size() < 50) {
                    listType = "common";
                    lastId = "9223372036854775807";
                    // zip waits for the second request and emits both pages together, collect
                    // first, so the subscriber sees them in that order.
                    return Observable.zip(Observable.just(jsonArray), api.phoneList(lastId, listType), new Func2<JSONArray, JSONArray, List<JSONArray>>() {
                        @Override
                        public List<JSONArray> call(JSONArray collectPage, JSONArray commonPage) {
                            list.add(collectPage);
                            list.add(commonPage);
                            if (null != commonPage && commonPage.size() >= 1) {
                                // The cursor now follows the common page. The collect page's last
                                // id is dropped because collect paging is over.
                                lastId = commonPage.getJSONObject(commonPage.size() - 1).getString("id");
                            }
                            return list;
                        }
                    });
                } else {
                    // Covers every case except the switch above, including every later common
                    // page.
                    list.add(jsonArray);
                    if (null != jsonArray && jsonArray.size() >= 1) {
                        // An empty page leaves lastId unchanged, so the next load-more asks with
                        // the same cursor again.
                        lastId = jsonArray.getJSONObject(jsonArray.size() - 1).getString("id");
                    }
                    return Observable.just(list);
                }
            }
        }).subscribe(newSubscriber(new Action1<List<JSONArray>>() {
            @Override
            public void call(List<JSONArray> pages) {
                // entries holds only this batch. parentEntries keeps earlier groups unless this is
                // a refresh.
                entries.clear();
                if (isRefresh) {
                    parentEntries.clear();
                }
                for (JSONArray array : pages) {
                    List<GalleryEntry> galleryEntryList = JSONArray.parseArray(array.toJSONString(), GalleryEntry.class);
                    entries.addAll(galleryEntryList);
                }
                // Load-more goes on from the last group shown: more "collect" items join it, and
                // "common" items of its date too.
                int index = parentEntries.size() - 1;
                // The date is carried over only when the last group is "common". Otherwise it is
                // "", so the first common item always opens a new group.
                String indexDate = index >= 0 && "common".equals(parentEntries.get(index).getType()) ? parentEntries.get(index).getTime() : "";
                for (int i = 0; i < entries.size(); i++) {
                    if (entries.get(i).getType().equals("collect")) {
                        // A collect item opens a group only while parentEntries is empty. After a
                        // refresh, then, all collect items share the first group, whose time is
                        // the full create_time of the first one. Later collect items are added to
                        // the group at index.
                        if (index < parentEntries.size() && parentEntries.isEmpty()) {
                            GalleryParentEntry entry = new GalleryParentEntry();
                            entry.setType(entries.get(i).getType());
                            entry.setTime(entries.get(i).getCreate_time());
                            index++;
                            parentEntries.add(index, entry);
                        }
                        parentEntries.get(index).getList().add(entries.get(i));
                    } else if (entries.get(i).getType().equals("common")) {
                        String time = "";

                        // The group key is the text before the first space. Example: "D 12:30"
                        // gives "D". An array with no parts falls back to the whole create_time.
                        String[] split = entries.get(i).getCreate_time().split(" ");
                        if (split != null && split.length >= 1) {
                            time = split[0];
                        } else {
                            time = entries.get(i).getCreate_time();
                        }
                        // A run of items with the same date fills one group. Each change of date
                        // inserts a new group right after index and makes it current.
                        if (index < parentEntries.size() && !indexDate.equals(time)) {
                            GalleryParentEntry entry = new GalleryParentEntry();
                            entry.setType(entries.get(i).getType());
                            entry.setTime(time);
                            index++;
                            parentEntries.add(index, entry);
                            indexDate = time;
                        }
                        parentEntries.get(index).getList().add(entries.get(i));
                    }
                }
                // Only the indicator matching the request kind is stopped.
                if (isRefresh) {
                    swipe.finishRefreshing();
                } else {
                    swipe.finishLoadmore();
                }
                // A full redraw, because groups may have been added, cleared or extended.
                galleryAdapter.notifyDataSetChanged();
            }
        }));

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_gallery;
    }

    @Override
    public void initViews() {
        adjustStatusBarHeight();
        // The adapter gets parentEntries itself, so changes made by loadPhotoList show after
        // notifyDataSetChanged without handing the list over again.
        galleryAdapter = new GalleryAdapter(R.layout.item_gallery, parentEntries, checkable);
        galleryAdapter.setListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, int parentPos, int pos, GalleryEntry galleryEntry, BaseQuickAdapter adapter) {
                // In check mode a tap toggles the pick flag of the tapped photo instead of opening
                // it. pos is the position inside group parentPos, so the inner adapter passed with
                // the click is the one notified.
                if (galleryAdapter.isCheckStatus()) {
                    if (isDeleteMode) {
                        parentEntries.get(parentPos).getList().get(pos).setPick(!parentEntries.get(parentPos).getList().get(pos).isPick());
                        adapter.notifyItemChanged(pos);
                    } else {
                        // Example with nine already picked: tapping a picked photo unpicks it, and
                        // tapping an unpicked one only shows the toast.
                        if (getPickedCount() < MAX_PICK_COUNT) {
                            parentEntries.get(parentPos).getList().get(pos).setPick(!parentEntries.get(parentPos).getList().get(pos).isPick());
                            adapter.notifyItemChanged(pos);
                        } else {
                            if (parentEntries.get(parentPos).getList().get(pos).isPick()) {
                                parentEntries.get(parentPos).getList().get(pos).setPick(false);
                                adapter.notifyItemChanged(pos);
                            } else {
                                showToast("最多支持选中9张");
                                return;
                            }
                        }
                    }
                } else {
                    // Outside check mode the photo opens full size. A RESULT_OK from that screen
                    // reloads the list in onActivityResult.
                    Bundle bundle = new Bundle();
                    GalleryEntry entry = parentEntries.get(parentPos).getList().get(pos);
                    bundle.putString("id", entry.getId());
                    bundle.putString("img", entry.getImg());
                    bundle.putString("type", entry.getType());
                    jumpTo(GalleryBigActivity.class, bundle, REQUEST_VIEW_IMAGE);
                }
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        rv.setAdapter(galleryAdapter);
        // The empty layout's add button asks for login first, then opens the same chooser as the
        // more menu.
        new EmptyViewAttacher().attachRecyclerView(rv, R.layout.empty_gallery, new EmptyViewTipsCallback() {
            @Override
            public void tips(EmptyViewHolder holder) {
                holder.setOnClickListener(R.id.add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginChecker.afterLogin(mContext, new LoginChecker.AfterLoginCallback() {
                            @Override
                            public void afterLogin() {
                                showPickDialog();
                            }
                        });
                    }
                });
            }
        });
        // Pull-down restarts paging and pull-up continues it. Each one is ended by the matching
        // finish call in loadPhotoList.
        swipe.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                loadPhotoList(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadPhotoList(false);
            }
        });

        setupMoreMenu();
    }

    /**
     * Called on every share commit, so each share gets a fresh dialog with its click handler.
     * onActivityResult forwards results to whichever one is current.
     */
    private void setupShareDialog() {
        shareDialog = new ShareDialog(mContext, this);
        shareDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open until the user makes a choice it accepts.
                if (!shareDialog.shouldToShare()) {
                    showToast("请选择要分享发件信息");
                    return;
                }
                shareDialog.dismiss();
                ((RxRetrofitBaseActivity) mContext).openShare((Activity) mContext, "", null, "", 0, new OpenShareListener() {
                    @Override
                    public void share(String shareName) {
                        showProgressDialog("分享中...");
                        // The platform name picks the share type: "WEIXIN" gives 0,
                        // "WEIXIN_CIRCLE" gives 1, and any other name, such as QQ from the list
                        // below, gives 2.
                        int shareType = shareName.equals("WEIXIN") ? 0
                                : shareName.equals("WEIXIN_CIRCLE") ? 1 : 2;
                        CheckCodeCanvas.shareImage((Activity) mContext, shareType, shareImages, shareDialog.getShareUrl(), new ShareFinishCallback() {
                            @Override
                            public void finish() {
                                // After sharing, the normal title comes back, check mode ends and
                                // all picks are cleared.
                                titleLayout.setVisibility(View.VISIBLE);
                                editTitle.setVisibility(View.GONE);
                                galleryAdapter.setCheckStatus(false);
                                clearPickState();
                                dismissProgressDialog();
                            }
                        });
                    }
                }, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);

            }
        });
    }

    /**
     * Walks every group on each share-mode tap, so its cost grows with the number of loaded
     * photos.
     */
    private int getPickedCount() {
        int pickedCount = 0;
        for (GalleryParentEntry entry : parentEntries) {
            List<GalleryEntry> list = entry.getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isPick()) {
                    pickedCount++;
                }
            }
        }
        return pickedCount;
    }

    /**
     * Camera result: TakePhoto has compressed the image with the settings from enableCompress. It
     * is sent as a batch of one so checkUploadFinished knows when to report.
     */
    @Override
    public void takeSuccess(TResult result) {
        //压缩
        String compressPath = result.getImage().getCompressPath();
        pendingUploadCount = 1;
        uploadPhoto(compressPath);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showToast(msg);
    }

    @Override
    public void takeCancel() {

    }

    /**
     * The dialog is built once and reused, with the first button hidden. The click listeners are
     * set again on each show.
     */
    private void showPickDialog() {
        if (photoDialog == null) {
            photoDialog = new ChoosePhotoDialog(mContext);
            photoDialog.setFirstButtonVisibility(false);
            photoDialog.setSecondButtonTitle("拍照");
            photoDialog.setThirdButtonTitle("从手机相册选择");
        }
        photoDialog.setSecondButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                // Fixed target file, so each capture overwrites the last before takeSuccess
                // uploads it.
                File file = new File(saveDir + "/upload_gallery.jpg");
                Uri uri = Uri.fromFile(file);
                enableCompress(getTakePhoto());
                getTakePhoto().onPickFromCapture(uri);
            }
        });
        photoDialog.setThirdButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
                jumpTo(GalleryPickActivity.class, REQUEST_PICK_PHOTO);
            }
        });
        photoDialog.show();
    }

    /**
     * Each successful request reported by the base class counts as one finished upload toward
     * pendingUploadCount.
     */
    @Override
    public void onSuccessRequest(JSONObject response, Call call, okhttp3.Response netResponse, boolean isCache) {
        super.onSuccessRequest(response, call, netResponse, isCache);
        successCount.set(successCount.get() + 1);
        checkUploadFinished();
    }

    /**
     * Reports only when successes plus failures equal the batch size. Example: with three pending,
     * two successes and one failure give "成功2张,失败：1张", then everything resets and the list
     * refreshes. Counts that never reach the size leave the toast unshown.
     */
    private void checkUploadFinished() {
        if (successCount.get() + failCount.get() == pendingUploadCount) {
            showToast("上传完成,成功" + successCount.get() + "张,失败：" + failCount.get() + "张");
            successCount.set(0);
            failCount.set(0);
            pendingUploadCount = 0;
            loadPhotoList(true);
        }
    }

    /**
     * A failed request shows its message and counts toward the same total, so a batch can still
     * finish.
     */
    @Override
    public void onErrorRequest(Call call, okhttp3.Response netResponse, Exception e, boolean isCache) {
        super.onErrorRequest(call, netResponse, e, isCache);
        showToast(e.getMessage());
        failCount.set(failCount.get() + 1);
        checkUploadFinished();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the fragment's own handling, so the share dialog sees every result.
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ArrayList<ImageFolder> pickPhoto = data.getParcelableArrayListExtra("img");
                if (pickPhoto == null || pickPhoto.isEmpty()) {
                    showToast("选择数据有误，请重新选择");
                    return;
                }
                // The batch size is set before any upload starts, so early answers are compared
                // against the full count.
                pendingUploadCount = pickPhoto.size();
                for (int i = 0; i < pickPhoto.size(); i++) {
                    ImageFolder folder = pickPhoto.get(i);
                    String path = folder.getName();
                    // Only entries flagged as picked are uploaded. Their getName() value is used
                    // as the file path.
                    if (folder.isPick()) {
                        uploadPhoto(path);
                    }
                }
            }
        } else if (requestCode == REQUEST_VIEW_IMAGE && resultCode == Activity.RESULT_OK) {
            loadPhotoList(true);
        }
    }

    /**
     * Compresses the file with Luban, then posts it to the album add endpoint with an empty JSON
     * body. The response comes back through onSuccessRequest or onErrorRequest.
     */
    private void uploadPhoto(final String path) {
        // With ignoreBy(400), Luban leaves files below that size uncompressed.
        Luban.with(mContext).load(new File(path)).ignoreBy(400).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                List<ImgDataBundle> files = new ArrayList<>();
                ImgDataBundle imgData = new ImgDataBundle();
                imgData.setCompressFile(file);
                files.add(imgData);
                okGoPost("v5/album/Photo/add", new JSONObject(), files, "上传中...", true, false);
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails, the original file is uploaded instead, so the batch still
                // gets one answer per photo.
                List<ImgDataBundle> files = new ArrayList<>();
                ImgDataBundle imgData = new ImgDataBundle();
                imgData.setCompressFile(new File(path));
                files.add(imgData);
                okGoPost("v5/album/Photo/add", new JSONObject(), files, "上传中...", true, false);
            }
        }).launch();
    }

    /**
     * Limits camera images to 800 pixels through TakePhoto's compression before takeSuccess
     * receives them.
     */
    private void enableCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxPixel(800).create();
        takePhoto.onEnableCompress(config, true);
    }

    /**
     * Menu positions match the switch in itemOnClick: 0 adds, 1 deletes, 2 shares. A click outside
     * the popup closes it through the dismiss listener.
     */
    private void setupMoreMenu() {
        List<String> menus = new ArrayList<>();
        menus.add("添加图片");
        menus.add("删除图片");
        menus.add("一键分享");
        moreMenu = new MorePopupWindow(mContext, menus, 0.4f, true);
        moreMenu.setPopDismissClickListener(new MorePopupWindow.DismissListener() {
            @Override
            public void onDismiss() {
                moreMenu.dismissPop();
            }
        });

        moreMenu.setItemOnclickListener(new MorePopupWindow.ItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                // Delete and share use the same check mode and edit title. They differ only in
                // isDeleteMode and the commit button text.
                switch (position) {
                    case 0://添加
                        showPickDialog();
                        break;
                    case 1://删除
                        isDeleteMode = true;
                        galleryAdapter.setCheckStatus(true);
                        commitEdit.setText("删除");
                        titleLayout.setVisibility(View.GONE);
                        editTitle.setVisibility(View.VISIBLE);
                        break;
                    case 2://分享
                        isDeleteMode = false;
                        galleryAdapter.setCheckStatus(true);
                        commitEdit.setText("分享");
                        titleLayout.setVisibility(View.GONE);
                        editTitle.setVisibility(View.VISIBLE);
                        break;
                }
                moreMenu.dismissPop();
            }
        });
    }

    // 清楚选中的状态
    private void clearPickState() {
        // Resets the pick flag on every loaded photo. It does not notify the adapter, so callers
        // redraw through setCheckStatus or a reload.
        for (GalleryParentEntry parentEntry : parentEntries) {
            for (GalleryEntry entry : parentEntry.getList()) {
                entry.setPick(false);
            }
        }

    }

    /**
     * Handles the title bar and edit title buttons. The more menu needs login, while cancel and
     * commit act on the current check mode.
     */
    @OnClick({R.id.cancel_edit, R.id.commit_edit, R.id.tv_title_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_more://弹出PopWindow
                LoginChecker.afterLogin(mContext, new LoginChecker.AfterLoginCallback() {
                    @Override
                    public void afterLogin() {
                        // Skips showing if the menu is already open, so repeated taps open only
                        // one popup.
                        if (null != moreMenu && !moreMenu.isShowing()) {
                            moreMenu.showAsDropDown(tvTitleMore);
                        }
                    }
                });
                break;
            case R.id.cancel_edit://取消当前的操作状态
                // Cancel clears the picks before leaving check mode, so the next edit starts with
                // nothing picked.
                clearPickState();
                titleLayout.setVisibility(View.VISIBLE);
                editTitle.setVisibility(View.GONE);
                galleryAdapter.setCheckStatus(false);
                break;
            case R.id.commit_edit://提交当前的操作状态
                if (isDeleteMode) {
                    //删除选中的图片
                    OrderApi api = new OrderApi();
                    // Gathers ids of the picked photos from all groups and sends them as one JSON
                    // array string.
                    JSONArray array = new JSONArray();
                    for (GalleryParentEntry parentEntry : parentEntries) {
                        for (GalleryEntry entry : parentEntry.getList()) {
                            if (entry.isPick()) {
                                array.add(entry.getId());
                            }
                        }
                    }
                    if (array.isEmpty()) {
                        showToast("请选择要删除的图片");
                        return;
                    }
                    showProgressDialog("删除中...");
                    // The subscription is added to the base class's composite so it can be
                    // released with the fragment.
                    mCompositeSubscription.add(api.delPhoto(array.toJSONString()).subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            showToast("删除成功");
                            // A refresh rebuilds parentEntries from the server, so the deleted
                            // photos and their pick flags are gone.
                            loadPhotoList(true);
                            titleLayout.setVisibility(View.VISIBLE);
                            editTitle.setVisibility(View.GONE);
                            galleryAdapter.setCheckStatus(false);
                        }
                    })));
                } else {
                    shareImages.clear();
                    for (GalleryParentEntry parentEntry : parentEntries) {
                        for (GalleryEntry entry : parentEntry.getList()) {
                            if (entry.isPick()) {
                                // Share works on image URLs rather than ids.
                                shareImages.add(entry.getImg());
                            }
                        }
                    }
                    if (shareImages.isEmpty()) {
                        showToast("请选择图片");
                        return;
                    }
                    setupShareDialog();
                    // The first picked image becomes the dialog's picture; every picked URL is
                    // still shared through shareImages.
                    shareDialog.setPicUrl(shareImages.get(0));
                    shareDialog.show();
                }
                break;

        }
    }

    /**
     * Sizes the spacer view to the status bar height saved in MainActivity, so the title sits
     * below the bar.
     */
    private void adjustStatusBarHeight() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = MainActivity.statusBarHeight;
        statusBarView.setLayoutParams(layoutParams);
    }
}

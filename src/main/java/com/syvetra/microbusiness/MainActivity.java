package com.syvetra.microbusiness;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.common.nativepackage.views.CommonDialog;
import com.syvetra.microbusiness.base.RxRetrofitBaseActivity;
import com.syvetra.microbusiness.business.delivery.CheckFileDeliveryActivity;
import com.syvetra.microbusiness.business.delivery.UploadFileDeliveryActivity2;
import com.syvetra.microbusiness.business.group.GroupListDetailActivity;
import com.syvetra.microbusiness.business.home.GalleryFragment;
import com.syvetra.microbusiness.business.home.HomeFragment;
import com.syvetra.microbusiness.business.home.MeFragment;
import com.syvetra.microbusiness.business.personal.setting.bean.MessageEvent;
import com.syvetra.microbusiness.business.service.OnlineService;
import com.syvetra.microbusiness.common.MicroBsApplication;
import com.syvetra.microbusiness.entry.GroupListEntry;
import com.syvetra.microbusiness.http.api.OrderApi;
import com.syvetra.microbusiness.utils.AccountUtils;
import com.syvetra.microbusiness.utils.AppInitializer;
import com.syvetra.microbusiness.utils.PermissionManager2;
import com.syvetra.microbusiness.utils.StatusBarUtils;
import com.syvetra.microbusiness.utils.TextFormatUtils;
import com.syvetra.microbusiness.utils.update.UpdateManager;
import com.syvetra.microbusiness.view.FileConfirmDialog;
import com.syvetra.microbusiness.view.bottom.BottomNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class MainActivity extends RxRetrofitBaseActivity {


    public static int statusBarHeight;
    private UpdateManager updateManager;
    private FileConfirmDialog tipDialog;
    private FileConfirmDialog fileDialog;
    private CommonDialog.CommonDialogBuilder inviteDialogBuilder;
    private CommonDialog inviteDialog;
    @BindView(R.id.iv_guide)
    ImageView mGuideView;
    @BindView(R.id.navigator)
    BottomNavigator navigator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusTextColor(this, "#ffffff");
        StatusBarUtils.immersive(this);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        setContentView(R.layout.activity_main);

        MicroBsApplication.getInstance().initReactInstance();
        //底部导航栏要准备好才能执行操作
        navigator.post(new Runnable() {
            @Override
            public void run() {
                onNavigatorReady();
            }
        });

        startOnlineService();
        EventBus.getDefault().register(this);
        // getItem reads navigator.getFragments(), so the three addItem calls below must run before
        // the pager first asks for a page.
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        navigator.addItem("首页",
                R.color.gray_2,
                R.color.app_main_color,
                R.drawable.home_page_unselected,
                R.drawable.home_page_selected,
                new HomeFragment());
        navigator.addItem("相册",
                R.color.gray_2,
                R.color.app_main_color,
                R.drawable.home_albums_unselected,
                R.drawable.home_albums_selected,
                new GalleryFragment());
        navigator.addItem("我的",
                R.color.gray_2,
                R.color.app_main_color,
                R.drawable.home_mine_unselected,
                R.drawable.home_mine_selected,
                new MeFragment());
        navigator.setUpWithViewPager(viewPager);
        navigator.setDefaultItem(0);
        // Intents are handled after the navigator has its items, because both dialogs post to it.
        handleInviteIntent(getIntent());
        handleFileIntent(getIntent());
        navigator.setOnItemClickListener(new BottomNavigator.OnItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // Position 2 is the third tab added ("我的"), and its badge is refreshed on each
                // tap.
                if (pos == 2) {
                    loadUnreadCount();
                }
            }
        });
        AppInitializer.initData(this);

        showHomeGuide();
        setupPageListener();

        requestPermission();

    }

    private void showHomeGuide() {
        showGuideMask("mask_home", R.drawable.mask_home);
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuideView.setVisibility(View.GONE);
            }
        });
    }

    private void showGuideMask(String maskName, @DrawableRes int maskDrawable) {
        if (!AccountUtils.getGuideStatus(maskName)) {
            mGuideView.setImageResource(maskDrawable);
            mGuideView.setVisibility(View.VISIBLE);
            // The flag is saved as soon as the mask is shown, so each mask appears at most once,
            // even if it is never tapped away.
            AccountUtils.saveGuideStatus(maskName, true);
        }
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 处理以 VIEW 方式打开的文件
     */
    private void handleFileIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            // getData() is used without a null check, so a VIEW intent must carry a data URI.
            String path = intent.getData().getPath();
            // One dialog is created lazily and reused, and each call sets its type and listener
            // again.
            if (fileDialog == null) {
                fileDialog = new FileConfirmDialog(context);
            }
            FileConfirmDialog confirmDialog = fileDialog.setTypeWithExcel(path).setOnButtonClickListener(new FileConfirmDialog.OnButtonClickListener() {
                @Override
                public void firstClick(FileConfirmDialog dialog) {
                    // Reuses the incoming intent, so its VIEW action and data URI reach the upload
                    // screen.
                    intent.setClass(context, UploadFileDeliveryActivity2.class);
                    startActivity(intent);
                    dialog.dismiss();
                }

                @Override
                public void secondClick(FileConfirmDialog dialog) {
                    Uri uri = intent.getData();
                    String realPath = TextFormatUtils.getPath(context, uri);
                    if (realPath == null) {
                        // 无法解析时，按微信下载目录拼接为绝对路径
                        String wechatPath = uri.getPath();

                        // Only a path under WeChat's download folder is placed there; any other
                        // unresolved path leaves realPath null.
                        if (null != wechatPath && wechatPath.contains("tencent/MicroMsg/Download/")) {
                            String[] split = wechatPath.split("tencent/MicroMsg/Download/");
                            if (split != null && split.length > 0) {
                                // The part after the WeChat segment is joined to the fixed prefix.
                                // Example: ".../tencent/MicroMsg/Download/a.xlsx" becomes
                                // "/storage/emulated/0/tencent/MicroMsg/Download/a.xlsx".
                                realPath = "/storage/emulated/0/tencent/MicroMsg/Download/" + split[split.length - 1];
                            }
                        }
                    }

                    Intent checkIntent = new Intent(context, CheckFileDeliveryActivity.class);
                    checkIntent.putExtra("main", "main");
                    // realPath stays null when the URI has no path or one outside WeChat's
                    // download folder, and the extra is then null.
                    checkIntent.putExtra("path", realPath);
                    startActivity(checkIntent);
                    dialog.dismiss();
                }

                @Override
                public void cancelClick(FileConfirmDialog dialog) {
                    dialog.dismiss();
                }
            });
            //底部导航栏要准备好才能执行操作
            navigator.post(new Runnable() {
                @Override
                public void run() {
                    // Posting delays showAtLocation until the navigator is attached and laid out,
                    // because the popup anchors to it.
                    confirmDialog.showAtLocation(navigator, Gravity.CENTER, 0, 0);
                }
            });

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles invites and opened files that arrive at an existing instance, the same way
        // onCreate does.
        handleInviteIntent(intent);
        handleFileIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the badge whenever the activity becomes visible again, but only for a
        // logged-in account.
        loadUnreadCount();
    }

    private void loadUnreadCount() {
        if (AccountUtils.getloginStatus()) {
            compositeSubscription.add(new OrderApi()
                    .getUnReadCount()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Badge index 2 is the "我的" tab, and a failed request resets it to 0.
                            navigator.attachBadgeView(2, 0);
                        }
                    })
                    .subscribe(newSubscriber(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            if (jsonObject == null) {
                                navigator.attachBadgeView(2, 0);
                            } else {
                                Integer num = jsonObject.getInteger("num");
                                // Negative counts are shown as 0.
                                if (num.intValue() < 0) {
                                    navigator.attachBadgeView(2, 0);
                                } else {
                                    navigator.attachBadgeView(2, num);
                                }
                            }
                        }
                    })));
        }
    }

    private void handleInviteIntent(Intent intent) {
        if (intent.hasExtra("groupName")) {
            showInviteDialog(intent.getStringExtra("groupName"),
                    intent.getStringExtra("uid"),
                    intent.getStringExtra("adminName"),
                    intent.getStringExtra("gid"),
                    intent.getStringExtra("msg_id"));
        }
    }

    private void showInviteDialog(String groupName, String uid, String adminName, final String gid, final String msgId) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("用户").append(adminName).append("创建了团队").
                append("\"" + groupName + "\"").append("并邀请您加入!");
        // Offsets follow the appended text. "用户" is 2 chars, so the admin name spans 2 to
        // length+2. adminName and groupName must be non-null because length() is called on both.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)),
                2,
                adminName.length() + 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // "用户" plus "创建了团队" is 7 chars, so the quoted group name starts at length+7, and the +2
        // covers both quotes. Example: admin name length 3 and group name length 4 give spans 2..5
        // and 10..16.
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_main_color)),
                adminName.length() + 7,
                adminName.length() + 7 + groupName.length() + 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The builder is kept across calls. Its content view, buttons and listeners are set again
        // each time, and a new dialog is created from it.
        if (inviteDialogBuilder == null) {
            inviteDialogBuilder = new CommonDialog.CommonDialogBuilder();
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_group, null);
        ImageView close = contentView.findViewById(R.id.close);
        TextView content = contentView.findViewById(R.id.msg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog this icon belongs to (tagged below), not a later invite's.
                CommonDialog dialog = (CommonDialog) v.getTag();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        content.setText(sb);

        inviteDialogBuilder.setContentView(contentView);
        // Outside touches don't close the dialog. The close icon or a successful join or refuse
        // does.
        inviteDialogBuilder.setCancleOutTouch(false);
        inviteDialogBuilder.setPositiveButton("同意并查看团队", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface di, int id) {
                new OrderApi()
                        .joinGroup(gid, msgId)
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                Bundle bundle = new Bundle();
                                GroupListEntry entry = new GroupListEntry();
                                entry.setGid(gid);
                                bundle.putParcelable(GroupListDetailActivity.GROUP_BEAN_KEY, entry);
                                // On success the group page opens before the dialog closes. The
                                // page receives the team (the gid from the invite) as its list
                                // sends it.
                                jumpTo(GroupListDetailActivity.class, bundle);
                                showToast("已加入团队");
                                di.dismiss();
                            }
                        }));

            }
        });
        inviteDialogBuilder.setPositiveButtonBackgroundColor(R.color.app_main_color);
        inviteDialogBuilder.setPositiveButtonColor(ContextCompat.getColor(context, R.color.white));
        inviteDialogBuilder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface di, int id) {
                new OrderApi()
                        .refuse(msgId)
                        .subscribe(newSubscriber(new Action1<JSONObject>() {
                            @Override
                            public void call(JSONObject jsonObject) {
                                showToast("已拒绝加入该团队");
                                di.dismiss();
                            }
                        }));

            }
        });
        inviteDialog = inviteDialogBuilder.create(this);
        close.setTag(inviteDialog);
        if (!inviteDialog.isShowing()) {
            //底部导航栏要准备好才能执行操作
            navigator.post(new Runnable() {
                @Override
                public void run() {
                    inviteDialog.show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this activity and
        // its state stay alive.
        moveTaskToBack(true);
    }


    private void onNavigatorReady() {
    }

    private void startOnlineService() {
        // The service is matched by this string, which must stay equal to OnlineService's fully
        // qualified class name.
        boolean isRunning = ServiceUtils.isServiceRunning("com.syvetra.microbusiness.business.service.OnlineService");
        if (!isRunning) {
            startService(new Intent(this, OnlineService.class));
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        switch (event.type) {
            // Type 1 closes this activity, and other types are ignored.
            case 1:// 退出 APP
                finish();
                break;
            default:
                break;
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return navigator.getFragments().get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3. It must match the number of navigator.addItem calls in onCreate, or
            // getItem indexes past the list.
            return 3;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus keeps a reference to this
        // activity.
        EventBus.getDefault().unregister(this);

    }


    //滑动到相册页时显示引导图
    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("ViewPager", "onPageScrolled: " + position);
                // onPageScrolled fires many times during a drag. The saved flag in showGuideMask
                // keeps the gallery mask on page 1 to a single showing.
                if (position == 1) {
                    showGuideMask("mask_gallery", R.drawable.mask_gallery);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    //动态的申请权限
    public void requestPermission() {
        PermissionManager2.getInstance().checkPermission(this, 11104,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Each denied permission is recorded whatever the request code, and only code
                // 11104 is passed on below.
                AccountUtils.saveRefuseIn48Hour(this, permissions[i]);
            }
        }

        if (requestCode == 11104) {
            // 11104 must match the code used in requestPermission.
            PermissionManager2.getInstance().handlerResout(this, permissions, grantResults, requestCode);
        }
    }
}

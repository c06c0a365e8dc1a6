/*
 * Hosts the app's web pages in a bridged DWebView and connects native platform modules, the title
 * bar, the media player and local components to them. initData takes the launch action and user
 * from the intent or saved state, wires components and modules, loads the home URL, schedules an
 * update check and registers for EventBus events, local messages and locale broadcasts;
 * releaseData undoes this. Local messages from the page start pickers, recorders and update
 * checks, and their results come back through the activity-result callbacks and are re-sent as
 * result messages. Web file inputs go through system or media choosers and are answered through
 * stored ValueCallbacks. A weakly referenced Handler delays the background-config fetch and the
 * update check, and presenter callbacks then cache the welcome image URL, set FLAG_SECURE or show
 * the upgrade dialog.
 */
package com.alvono.kxy.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.Valvito.platform.PlatformManager;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.MessageModel;
import com.Valvito.platform.modules.BaseModule;
import com.Valvito.platform.modules.audio.AudioModule;
import com.Valvito.platform.modules.audio.BackgroundAudioModule;
import com.Valvito.platform.modules.device.DeviceModule;
import com.Valvito.platform.modules.fs.FsModule;
import com.Valvito.platform.modules.image.ImageModule;
import com.Valvito.platform.modules.local.AppLocalModule;
import com.Valvito.platform.modules.navigation.NavigationBar;
import com.Valvito.platform.modules.navigation.NavigationModule;
import com.Valvito.platform.modules.network.NetworkModule;
import com.Valvito.platform.modules.recorder.RecorderModule;
import com.Valvito.platform.modules.util.PermissionManager;
import com.Valvito.platform.modules.util.PermissionStateListener;
import com.Valvito.platform.modules.util.UtilModule;
import com.Valvito.platform.modules.video.MediaPlayModule;
import com.Valvito.platform.modules.video.VideoModule;
import com.Valvito.platform.notch.NotchUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvono.kxy.R;
import com.alvono.kxy.application.MyApplication;
import com.alvono.kxy.base.BaseActivity;
import com.alvono.kxy.bean.AppSettingSwitchBean;
import com.alvono.kxy.bean.AppSettingsBean;
import com.alvono.kxy.bean.MediaItemBean;
import com.alvono.kxy.bean.PushMessageBean;
import com.alvono.kxy.bean.TempFileBean;
import com.alvono.kxy.bean.UpdateBean;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.component.AppLocalComponent;
import com.alvono.kxy.component.MediaComponent;
import com.alvono.kxy.component.TitleBarComponent;
import com.alvono.kxy.global.JsProvider;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.model.UpLogModel;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.network.callback.StringResultCallback;
import com.alvono.kxy.network.gson.GsonConfig;
import com.alvono.kxy.presenter.contract.IAppConfigPresenter;
import com.alvono.kxy.presenter.iml.AppConfigPresenterImpl;
import com.alvono.kxy.selector.MediaSelector;
import com.alvono.kxy.utils.ChannelNameUtils;
import com.alvono.kxy.utils.EnvHomeUrlProvider;
import com.alvono.kxy.utils.GlideUtils;
import com.alvono.kxy.utils.LocalUtils;
import com.alvono.kxy.utils.MemCacheUtils;
import com.alvono.kxy.utils.PrivacyUtils;
import com.alvono.kxy.utils.ReadFile;
import com.alvono.kxy.utils.SpUtils;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.utils.Workaround;
import com.alvono.kxy.view.viewcallback.IAppConfigView;
import com.alvono.kxy.widget.MediaPlayerLayout;
import com.alvono.kxy.widget.dialog.AppUpdateDialog;
import com.alvono.kxy.widget.dialog.AudioRecordDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Main web container screen; it is also the IAppConfigView that receives the presenter's
 * welcome-background, screen-capture and update results.
 */
public class MainActivity extends BaseActivity<IAppConfigPresenter> implements IAppConfigView {

    /**
     * 登录回调后请求背景配置的延时(ms)
     */
    private static final int DELAY_TIME = 500;
    /**
     * Request codes used when the media selector answers a web file input; their results go to
     * inputCallback in onActivityForResult.
     */
    private static final int CODE_SINGLE_PIC = 1;
    private static final int CODE_MULTI_PIC = 2;
    private static final int CODE_VIDEO = 3;
    private static final int CODE_AUDIO = 4;
    /**
     * Handler message "what" values. They travel only through myHandler, so sharing a number with
     * a request code has no effect.
     */
    private static final int MSG_GET_BG = 5;
    private static final int MSG_CHECK_UPDATE = 6;
    /**
     * Request code for the system chooser opened by onShowFileChooser, handled in
     * onActivityResult.
     */
    private static final int CODE_SELECT_FILE = 9;

    /**
     * Request codes for picker and recorder requests that arrive as local messages; their results
     * are re-sent as local result messages.
     */
    private static final int CODE_PICK_IMG = 5;
    private static final int CODE_PICK_VIDEO = 6;
    private static final int CODE_VIDEO_RECORD = 7;
    private static final int CODE_FILE_CHOOSE_RESULT = 10;


    @BindView(R.id.webView)
    DWebView webView;
    @BindView(R.id.titleBar)
    public NavigationBar titleBar;
    @BindView(R.id.ml_player)
    MediaPlayerLayout mlPlayer;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @BindView(R.id.iv_load)
    ImageView ivLoad;

    private AppUpdateDialog updateDialog;
    /**
     * Intent action of the latest launch; cleanHistory compares it with "change_enterprise".
     */
    private String action;
    private MyHandler myHandler;
    private MyReceiver myReceiver;
    private AppLocalComponent localComponent;
    private MediaComponent mediaComponent;
    /**
     * Logged-in user that is serialized to JSON and passed to the page by notifyJsAfterLogin; kept
     * across recreation through onSavedData.
     */
    private UserBean user;
    private TitleBarComponent titleBarComponent;
    private ReadFile readFile;
    /**
     * Single-Uri callback for the legacy openFileChooser path; cleared once it is answered in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Multi-Uri callback from onShowFileChooser; answered by either the system chooser result or a
     * media selector result.
     */
    private ValueCallback<Uri[]> inputCallback;
    /**
     * Created on first use and reused for later recordings.
     */
    private AudioRecordDialog audioDialog;


    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The back arrow starts hidden and is shown only once the page reports
        // MESSAGE_TYPE_SHOW_LEFT_VIEW and the WebView can go back.
        titleBar.getLeftView().setVisibility(View.INVISIBLE);
        titleBar.setNotchInfo(NotchUtils.getNotchInfo(this));
        GlideUtils.displayImage(R.mipmap.ic_web_loading, ivLoad, -1);
        //初始化handler
        myHandler = new MyHandler(this);
        BarUtils.setStatusBarLightMode(this, true);
        //判断通知权限
        if (!"0".equals(SpUtils.getString("notification")) && !isPermissionOpen()) {
            //可以弹窗跳转
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.notice_content_dialog));
            builder.setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putAny("notification", "0");
                    openPermissionSetting();
                }
            });
            builder.setNeutralButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putAny("notification", "0");
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        //log 上传
        readFile = new ReadFile();
        // "".equals(null) is false, so a null log passes the first test and is then rejected by
        // the second; only a non-empty pending log prompts for upload.
        if (!"".equals(readFile.readLog()) && readFile.readLog() != null) {
            showAlertDialog();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On a fresh start the values come from the launch intent; after recreation they come from
        // the keys written in onSavedData.
        if (null == savedInstanceState) {
            Intent intent = getIntent();
            action = intent.getAction();
            user = intent.getParcelableExtra("user");
        } else {
            action = savedInstanceState.getString("action");
            user = savedInstanceState.getParcelable("user");
        }
        // Components are built first because initModules hands titleBarComponent, mediaComponent
        // and localComponent to modules as listeners.
        initComponent();
        initModules();
        webLoad();
        // When the channel name differs from the literal compared here, an automatic update check
        // is scheduled for five seconds later.
        if (!"google".equals(ChannelNameUtils.getChannel(this))){
            sendCheckUpdateMsg();
        }
        registerReceiver();
        Workaround.assistActivity(this);
        PrivacyUtils.getInstance().init(this);
    }

    /**
     * Silent check: isUserCheck is false, so checkUpdateSuccess shows no "latest version" toast.
     * The version text here carries a localized prefix, unlike handleCheckUpdate.
     */
    private void checkUpdate() {
        presenter.checkUpdate(false, getString(R.string.version_en_text) + "6.2.1",
                56, "com.alvono.kxy", "alvono");
    }

    private void sendCheckUpdateMsg() {
        // The hasMessages guard collapses repeated calls into one pending check.
        if (!myHandler.hasMessages(MSG_CHECK_UPDATE)) {
            myHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE, 5000L);
        }
    }

    /**
     * Every action registered here must also be unregistered in unregisterReceiver, so the two
     * lists must change together.
     */
    private void registerReceiver() {
        //注册EventBus
        EventBus.getDefault().register(this);
        //注册本地广播
        //图片选择回调
        GlobalMsgHelper.get().register("com.alvono.notification.action.PICK_IMG", this);
        //视频选择回调
        GlobalMsgHelper.get().register("com.alvono.notification.action.PICK_VIDEO", this);
        //视频录制回调
        GlobalMsgHelper.get().register("com.alvono.notification.action.VIDEO_RECORD", this);
        //音频录制
        GlobalMsgHelper.get().register("com.alvono.notification.action.AUDIO_RECORD", this);
        //检测版本
        GlobalMsgHelper.get().register("com.alvono.notification.action.CHECK_APP_UPDATE", this);
        //关闭视频播放器
        GlobalMsgHelper.get().register("close_media_play_big", this);
        //点击推送消息
        GlobalMsgHelper.get().register("com.alvono.notification.action.PUSH_MESSAGE_CLICK", this);
        //重置密码
        GlobalMsgHelper.get().register("com.alvono.notification.action.WEB_RESET_PASSWORD", this);


        //注册动态广播
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.content.Intent.ACTION_LOCALE_CHANGED);
        // The locale-change broadcast makes MyReceiver resend the user to the page with the new
        // system language.
        registerReceiver(myReceiver, filter);

    }


    @Override
    protected void onSavedData(Bundle outState) {
        // Keys must match the ones initData reads back when savedInstanceState is non-null.
        outState.putString("action", action);
        outState.putParcelable("user", user);
    }

    @Override
    protected IAppConfigPresenter createP() {
        return new AppConfigPresenterImpl(this);
    }

    private void sendGetBgMsg() {
        // Debounces login notifications: several calls within 500 ms lead to a single
        // initAppConfig run.
        if (!myHandler.hasMessages(MSG_GET_BG)) {
            myHandler.sendEmptyMessageDelayed(MSG_GET_BG, DELAY_TIME);
        }
    }

    private void initAppConfig() {
        // Starts the presenter chain: a successful welcome-background result triggers the
        // screen-capture config request in getAppWelcomeBgSuccess.
        presenter.getAppWelcomeBg(MemCacheUtils.get().getCorpId());
    }

    private void initComponent() {
        //初始化titlebar(webview模式)
        titleBarComponent = new TitleBarComponent(this);
        titleBarComponent.setTitleBar(titleBar);
        mediaComponent = new MediaComponent(this);
        // The media component shares the WebView and title bar with the player layout so it can
        // toggle them while playing.
        mediaComponent.setUpView(webView, titleBar, mlPlayer);
        localComponent = new AppLocalComponent(this);
        localComponent.setUpView(webView);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current. Only action and user are refreshed and the home URL
        // reloaded; components and modules are not rebuilt.
        setIntent(intent);
        action = intent.getAction();
        user = intent.getParcelableExtra("user");
        webLoad();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the upgrade dialog's content each time the activity returns to the foreground
        // while the dialog is up.
        if (null != updateDialog && updateDialog.isShowing()) {
            updateDialog.resetContent();
        }
    }

    private void webLoad() {
        // Called on first load and on every new intent, so each delivery navigates back to the
        // environment's home URL.
        String url = EnvHomeUrlProvider.getHomeUrl();
        webView.loadUrl(url);
    }

    /**
     * The modules are process-wide singletons; only navigation, media play and app-local modules
     * get this activity's views or listeners. PlatformManager binds the list to the WebView, and
     * releaseData releases it.
     */
    private void initModules() {
        List<BaseModule> modules = new ArrayList<>();
        DeviceModule deviceModule = DeviceModule.getInstance();
        UtilModule utilModule = UtilModule.getInstance();
        NetworkModule networkModule = NetworkModule.getInstance();
        FsModule fsModule = FsModule.getInstance();
        ImageModule imageModule = ImageModule.getInstance();
        NavigationModule navigationModule = NavigationModule.getInstance();
        navigationModule.setWebView(webView);
        navigationModule.setActivity(this);
        navigationModule.setNavigationBar(titleBar);
        navigationModule.setListener(titleBarComponent);
        AudioModule audioModule = AudioModule.getInstance();
        BackgroundAudioModule backgroundAudioModule = BackgroundAudioModule.getInstance();
        RecorderModule recorderModule = RecorderModule.getInstance();
        VideoModule videoModule = VideoModule.getInstance();
        MediaPlayModule mediaPlayModule = MediaPlayModule.getInstance();
        mediaPlayModule.setListener(mediaComponent);

        AppLocalModule appLocalModule = AppLocalModule.getInstance();
        appLocalModule.setListener(localComponent);

        modules.add(deviceModule);
        modules.add(utilModule);
        modules.add(networkModule);
        modules.add(fsModule);
        modules.add(imageModule);
        modules.add(navigationModule);
        modules.add(audioModule);
        modules.add(backgroundAudioModule);
        modules.add(recorderModule);
        modules.add(videoModule);
        modules.add(mediaPlayModule);
        modules.add(appLocalModule);
        PlatformManager.getInstance().from(this).init(webView, modules);
    }

    @Override
    protected void initListener() {
        // The left view reuses the back-key logic, so a tap behaves like a hardware back press.
        titleBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        });
        webView.setOnLoadFinishListener(new DWebView.OnLoadFinishListener() {
            @Override
            public void onLoadFinished(int progress, String url) {
                // Once the login-transition route reaches 100% progress, the user is sent without
                // a language override and, after an enterprise switch, the history is cleared.
                String reg = "#/pages/login/login-account/login-transition/index?eid=";
                if (url.contains(reg) && progress == 100) {
                    notifyJsAfterLogin(false);
                    cleanHistory();
                }
            }
        });
        webView.setWebFileChooserListener(new DWebView.WebFileChooserListener() {
            @Override
            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
                startFileChooser(uploadFile);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                startFileChooser(uploadFile);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A still-pending request is resolved as cancelled before being replaced, so the
                // earlier file input is not left waiting.
                if (inputCallback != null) {
                    inputCallback.onReceiveValue(null);
                    inputCallback = null;
                }
                inputCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, CODE_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // Returning false tells the WebView no chooser was shown; the callback is
                    // dropped so onActivityResult cannot answer it later.
                    inputCallback = null;
                    ToastUtil.showToast(getString(R.string.can_not_open_file_chooser_text));
                    return false;
                }
                return true;
            }

        });
        webView.setOnLoadProcessListener(new DWebView.OnLoadProcessListener() {
            @Override
            public void onProcessChanged(int progress) {
                // Only 100 hides the loading overlay; any lower value, including intermediate
                // updates, shows it.
                if (progress == 100) {
                    isShowLoading(false);
                } else {
                    isShowLoading(true);
                }
            }

        });
        mediaComponent.initListener();
    }

    /**
     * Legacy path: the chooser always asks for images regardless of acceptType, and the chosen Uri
     * is delivered in onActivityResult under CODE_FILE_CHOOSE_RESULT.
     */
    private void startFileChooser(ValueCallback<Uri> uploadFile) {
        uploadCallback = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Browser"), CODE_FILE_CHOOSE_RESULT);
    }

    private void dispatchInputAction(int capture, String[] acceptTypes, boolean isVideo) {
        if (acceptTypes.length > 0) {
            switch (acceptTypes[0]) {
                case "audio/*":
                    dispatchAudio(isVideo);
                    break;
                case "video/*":
                    dispatchVideo(isVideo);
                    break;
                case "image/*":
                    dispatchImg(capture, isVideo);
                    break;
                default:
                    break;
            }
        }
    }

    private void dispatchAudio(boolean isVideo) {
    }

    /**
     * Video input is always single-select; the Uri returns to inputCallback under CODE_VIDEO.
     */
    private void dispatchVideo(boolean isVideo) {
        int maxCount = 1;
        requestMediaPickerPermission(maxCount, "type_video", CODE_VIDEO);
    }

    private void dispatchImg(int capture, boolean isVideo) {
        // Video mode or capture 0 gives a single image (CODE_SINGLE_PIC); capture 1 allows up to 9
        // (CODE_MULTI_PIC); any other capture value starts nothing.
        if (isVideo){
            //视频模式为单选
            requestMediaPickerPermission(1, "type_img", CODE_SINGLE_PIC);
        }else if (capture == 0) {
            //照相
            requestMediaPickerPermission(1, "type_img", CODE_SINGLE_PIC);
        }else if (1 == capture) {
            //图库
            requestMediaPickerPermission(9, "type_img", CODE_MULTI_PIC);
        }

    }

    /**
     * The selector opens only after both storage permissions are granted; on denial a toast is
     * shown and no result is delivered.
     */
    private void requestMediaPickerPermission(int count, String type, int code) {
        PermissionManager.checkPermissions(this, new PermissionStateListener() {
            @Override
            public void onGranted() {
                startMediaSelector(count, type, code);
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(getString(R.string.permission_denied_file_text));
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The camera entry is hidden for multi-select; with count 9 hideCamera(true) applies, with
     * count 1 the camera stays available.
     */
    private void startMediaSelector(int count, String type, int code) {
        MediaSelector.from(this)
                .withType(type)
                .maxSelectCount(count)
                .hideCamera(count > 1)
                .forResult(code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseResult turns the chooser result into a Uri array, or null when cancelled, and the
        // callback is cleared so the next file input starts clean.
        if (requestCode == CODE_SELECT_FILE) {
            //选择文件
            if (inputCallback != null) {
                inputCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                inputCallback = null;
            }else {
                ToastUtil.showToast(getString(R.string.failed_to_upload_file_text));
            }
        }else if (requestCode == CODE_FILE_CHOOSE_RESULT) {
            //选择文件
            if (uploadCallback != null) {
                // A cancelled result or missing data sends null, which the page treats as no file
                // chosen.
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                uploadCallback.onReceiveValue(result);
                uploadCallback = null;
            } else {
                ToastUtil.showToast(getString(R.string.failed_to_upload_file_text));
            }
        }
    }

    @Override
    protected void onActivityForResult(int requestCode, Intent data) {
        // The Uri array is read up front but used only by the four web-input codes; the pick codes
        // read MediaItemBean lists from the same data.
        Uri[] result = MediaSelector.obtainUriResult(data);
        switch (requestCode) {
            case CODE_AUDIO:
            case CODE_VIDEO:
            case CODE_MULTI_PIC:
            case CODE_SINGLE_PIC:
                inputCallback.onReceiveValue(result);
                break;
            case CODE_PICK_IMG:
                ArrayList<MediaItemBean> imgBeanList = MediaSelector.obtainResult(data);
                notifyPickImg(imgBeanList);
                break;
            case CODE_PICK_VIDEO:
                ArrayList<MediaItemBean> videoBeanList = MediaSelector.obtainResult(data);
                notifyPickVideo(videoBeanList);
                break;
            case CODE_VIDEO_RECORD:
                // The record screen returns its file as the "video_path" parcelable; if it is
                // absent nothing is sent.
                TempFileBean videoBean = data.getParcelableExtra("video_path");
                if (null != videoBean) {
                    notifyVideoRecord(videoBean);
                }
                break;
            default:
        }
    }

    private void notifyVideoRecord(TempFileBean videoBean) {
        // Result action names pair with the request actions registered in registerReceiver, and
        // the bean travels under "file_path".
        LocalMsg msg = new LocalMsg("com.alvono.notification.action.VIDEO_RECORD_RESULT");
        msg.put("file_path", videoBean);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    private void notifyAudioRecord(TempFileBean audioBean) {
        // Same "file_path" key as video results, but under the audio result action, so listeners
        // tell them apart by action.
        LocalMsg msg = new LocalMsg("com.alvono.notification.action.AUDIO_RECORD_RESULT");
        msg.put("file_path", audioBean);
        GlobalMsgHelper.get().sendLocalMsg(msg);

    }

    private void notifyPickVideo(ArrayList<MediaItemBean> videoBeanList) {
        // The list is sent under "video_path_list"; listeners of the result action must read that
        // key.
        LocalMsg msg = new LocalMsg("com.alvono.notification.action.PICK_VIDEO_RESULT");
        msg.put("video_path_list", videoBeanList);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    private void notifyPickImg(ArrayList<MediaItemBean> imgBeanList) {
        // The list is sent under "img_path_list" for listeners of the image result action.
        LocalMsg msg = new LocalMsg("com.alvono.notification.action.PICK_IMG_RESULT");
        msg.put("img_path_list", imgBeanList);
        GlobalMsgHelper.get().sendLocalMsg(msg);
    }

    /**
     * 发送登录的user
     */
    public void notifyJsAfterLogin(boolean isCheckLang) {
        //判断当前设备语言，发送user json
        if (isCheckLang && null != user) {
            user.lang = LocalUtils.getSystemLanguage();
        }
        String js = JsProvider.getLoginCallJs(GsonUtils.toJson(user));
        webView.evaluateJavascript(js);
        sendGetBgMsg();
    }

    /**
     * 切换企业时清除历史记录，防止返回上一页
     */
    private void cleanHistory() {
        // Only launches with the enterprise-switch action clear history, so back cannot return to
        // the previous enterprise's pages.
        if ("change_enterprise".equals(action)) {
            webView.clearHistory();
        }
    }

    /**
     * 重置webview
     */
    public void resetWebView() {
        webView.clearHistory();
    }

    /**
     * Content and loading layers are mutually exclusive: exactly one of them is visible after each
     * call.
     */
    private void isShowLoading(boolean isShow) {
        if (isShow) {
            rlContent.setVisibility(View.GONE);
            rlLoading.setVisibility(View.VISIBLE);
        } else {
            rlContent.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
        }

    }

    @Override
    protected void updateTitle() {
        // Hides the base class title and status bar; the page-driven titleBar is managed
        // separately in onGetStickyEvent.
        isShowTitleAndStatusBar(false);
    }


    @Subscribe
    public void onGetStickyEvent(MessageModel msg) {
        // Titles containing the release host are blanked, so a raw host URL is never shown as a
        // page title.
        if (msg.messageType.equals("MESSAGE_TYPE_UPDATE_TITLE")) {
            //设置标题
            if (msg.obj.toString().contains(UrlPath.APP_RELEASE_HOST)){
                titleBar.setTitle("");
            }else {
                titleBar.setTitle(msg.obj.toString());
            }
        } else if (msg.messageType.equals(DeviceModule.MESSAGE_TYPE_STATUS_BAR_VISIBILITY)) {
            //设置statusBar的显隐
            boolean isShow = Boolean.parseBoolean(msg.obj.toString());
            BarUtils.setStatusBarVisibility(this, isShow);
            titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else if (msg.messageType.equals("MESSAGE_TYPE_SHOW_LEFT_VIEW")) {
            //设置返回键的显隐
            titleBar.getLeftView().setVisibility(webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets the media component react to the activity leaving the foreground.
        mediaComponent.whenActOnStop();
    }

    @Override
    protected void releaseData() {
        //释放webview
        releaseWebView();
        titleBarComponent.detach();
        mediaComponent.detach();
        localComponent.detach();
        titleBarComponent = null;
        mediaComponent = null;
        localComponent = null;
        inputCallback = null;
        if (null != audioDialog) audioDialog = null;
        if (null != updateDialog) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        // Drops pending MSG_GET_BG or MSG_CHECK_UPDATE messages so neither runs after teardown.
        myHandler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        PlatformManager.getInstance().release();
    }

    /**
     * 解绑
     */
    private void unregisterReceiver() {
        //反注册eventbus
        EventBus.getDefault().unregister(this);
        //这里也要反注册
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.PICK_IMG", this);
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.PICK_VIDEO", this);
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.VIDEO_RECORD", this);
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.AUDIO_RECORD", this);
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.CHECK_APP_UPDATE", this);
        GlobalMsgHelper.get().unRegister("close_media_play_big", this);
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.PUSH_MESSAGE_CLICK", this);
        GlobalMsgHelper.get().unRegister("com.alvono.notification.action.WEB_RESET_PASSWORD", this);
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    /**
     * 释放webview
     */
    private void releaseWebView() {
        // Listeners are removed first so no load or chooser callback reaches the activity during
        // teardown; the view is detached from its parent before destroy, and webView is nulled so
        // a second call does nothing.
        if (null != webView) {
            webView.removeLoadFinishListener();
            webView.removeOnLoadProcessListener();
            webView.removeWebFileChooserListener();

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Closing the player does not consume the press; the same press still navigates back or
        // goes home.
        if (mlPlayer.getVisibility() == View.VISIBLE) {
            mediaComponent.closePlayer();
        }
        // With history, fullscreen is left first, then the local component may intercept with a
        // confirmation dialog; at the root, the launcher is opened instead of finishing, so the
        // activity stays alive.
        if (webView.canGoBack()) {
            if (ScreenUtils.isFullScreen(this)) {
                exitFullScreen();
            }
            if (localComponent.needConfirmDialog()) {
                localComponent.showConfirmDialog();
            } else {
                webView.goBack(this, false);
            }
        } else {
            go2PhoneHome();
        }

    }

    /**
     * Undoes fullscreen: restores the title bar and status bar and forces portrait.
     */
    private void exitFullScreen() {
        titleBar.setVisibility(View.VISIBLE);
        ScreenUtils.setNonFullScreen(this);
        ScreenUtils.setPortrait(this);
        BarUtils.setStatusBarVisibility(this, true);
    }


    private void go2PhoneHome() {
        // Opens the launcher with the custom zoom animation instead of closing this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    public void onReceive(LocalMsg msg) {
        // Dispatches on the actions registered in registerReceiver; a password reset from the page
        // finishes this activity.
        String action = msg.getAction();
        switch (action) {
            case "close_media_play_big":
                webView.goBack(this, false);
                break;
            case "com.alvono.notification.action.AUDIO_RECORD":
                handleAudioRecord(msg);
                break;
            case "com.alvono.notification.action.VIDEO_RECORD":
                handleVideoRecord(msg);
                break;
            case "com.alvono.notification.action.PICK_IMG":
                handlePickImgMsg(msg);
                break;
            case "com.alvono.notification.action.PICK_VIDEO":
                handlePickVideoMsg(msg);
                break;
            case "com.alvono.notification.action.PUSH_MESSAGE_CLICK":
                handlePushMsg(msg);
                break;
            case "com.alvono.notification.action.CHECK_APP_UPDATE":
                // A user-triggered check is ignored on the same channel that skips the automatic
                // check.
                if (!"google".equals(ChannelNameUtils.getChannel(this))){
                    handleCheckUpdate();
                }
                break;
            case "com.alvono.notification.action.WEB_RESET_PASSWORD":
                finish();
                break;
            default:
                break;
        }
    }

    private void handleCheckUpdate() {
        // User-triggered: isUserCheck is true, so checkUpdateSuccess toasts when there is no newer
        // version.
        ToastUtil.showToast(getString(R.string.checking_update_text));
        presenter.checkUpdate(true, "6.2.1",
                56, "com.alvono.kxy", "alvono");
    }

    private void handleAudioRecord(LocalMsg msg) {
        // "duration" must be present as an Integer; the cast unboxes it before the permission
        // request so the callback can use it.
        int duration = (int) msg.get("duration");
        PermissionManager.checkPermissions(this, new PermissionStateListener() {
            @Override
            public void onGranted() {
                startAudioRecord(duration);
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(getString(R.string.permission_audio_record_text));
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    private void startAudioRecord(int duration) {
        if (null == audioDialog) {
            audioDialog = new AudioRecordDialog(this);
        }
        audioDialog.setMaxDuration(duration);
        audioDialog.show();
        audioDialog.setOnRecordCompleteListener(new AudioRecordDialog.OnRecordCompleteListener() {
            @Override
            public void onComplete(TempFileBean audioBean) {
                notifyAudioRecord(audioBean);
            }
        });
    }

    private void handleVideoRecord(LocalMsg msg) {
        // The camera permission is required before VideoRecordActivity is started; on denial only
        // a toast is shown.
        PermissionManager.checkPermissions(this, new PermissionStateListener() {
            @Override
            public void onGranted() {
                startVideoRecord(msg);
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(getString(R.string.permission_denied_by_camera_text));
            }
        }, Manifest.permission.CAMERA);
    }

    private void startVideoRecord(LocalMsg msg) {
        // The duration is passed to the record screen, which returns its file under
        // CODE_VIDEO_RECORD.
        int duration = (int) msg.get("duration");
        Intent recordIntent = new Intent(this, VideoRecordActivity.class);
        recordIntent.putExtra("duration", duration);
        startActivityForResult(recordIntent, CODE_VIDEO_RECORD);
    }

    private void handlePickVideoMsg(LocalMsg msg) {
        // Only a duration limit is applied; results return under CODE_PICK_VIDEO as MediaItemBean
        // lists.
        int duration = (int) msg.get("duration");
        MediaSelector.from(this)
                .withType("type_video")
                .maxDuration(duration)
                .forResult(CODE_PICK_VIDEO);
    }

    private void handlePickImgMsg(LocalMsg msg) {
        // All four keys must be present with matching types; the casts unbox or convert the values
        // directly.
        int percent = (int) msg.get("percent");
        int maxCount = (int) msg.get("max_count");
        boolean isCompressed = (boolean) msg.get("compressed");
        ArrayList<String> source_types = (ArrayList<String>) msg.get("source_type");
        MediaSelector.from(this)
                .withType("type_img")
                .maxSelectCount(maxCount)
                .compressed(isCompressed)
                .percent(percent)
                .sourceType(source_types)
                .forResult(CODE_PICK_IMG);
    }

    private void handlePushMsg(LocalMsg msg) {
        String content = (String) msg.get("message_url");
        String messageId = (String) msg.get("message_id");
        // A push click missing either the URL or the id is ignored, and the page is not called.
        if (content == null || messageId == null) {
            return;
        }

        PushMessageBean messageBean = new PushMessageBean(content, messageId);
        String jsonStr = GsonConfig.get().getGson().toJson(messageBean);

        //调用js
        webView.loadUrl(JsProvider.getPushMsgJs(jsonStr));
    }

    @Override
    public void getAppWelcomeBgSuccess(String url) {
        // Chains the screen-capture config request as soon as the background URL arrives,
        // independent of the image download.
        presenter.getScreenScrapConfig(MemCacheUtils.get().getEnterpriseId(),
                MemCacheUtils.get().getToken());
        GlideUtils.justGetBitmapFromPic(url, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The URL is cached under the corp id only after the bitmap has loaded; the write
                // is skipped when the cached value already matches.
                String corpId = MemCacheUtils.get().getCorpId();
                String urlCache = SpUtils.getString(corpId);
                if (null != urlCache) {
                    if (!url.equals(urlCache)) {
                        SpUtils.putAny(corpId, url);
                    }
                } else {
                    SpUtils.putAny(corpId, url);
                }

            }
        });
    }

    @Override
    public void getScreenScrapConfigSuccess(AppSettingsBean bean) {
        // Stops at the first capture switch set to "OPEN" and adds FLAG_SECURE; nothing here
        // removes the flag again.
        for (AppSettingSwitchBean settingbean : bean.list) {
            if (settingbean.type != null && settingbean.type.equals("prevent_capture_switch")) {
                if (settingbean.switch_status != null && settingbean.switch_status.equals("OPEN")) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    break;
                }
            }
        }
    }

    @Override
    public void getScreenScrapConfigFail() {

    }

    @Override
    public void checkUpdateFail() {

    }

    /**
     * 远程升级配置检测
     */
    @Override
    public void checkUpdateSuccess(boolean isUserCheck, UpdateBean updateBean) {
        // An empty newVersion means no update; the toast appears only for user-triggered checks.
        if (TextUtils.isEmpty(updateBean.newVersion)) {
            if (isUserCheck) {
                ToastUtil.showToast(getString(R.string.is_latest_version_text));
            }
        } else {
            // A cached "upgrade_version" suppresses the dialog unless the offer is newer: cached
            // "55" with versionCode 56 shows it, cached "56" with 56 does not; no cached value
            // always shows it.
            String versionCode = MyApplication.get().getACache().getAsString("upgrade_version");
            if (!TextUtils.isEmpty(versionCode)) {
                int upgradeCodeVersion = Integer.parseInt(versionCode);
                if (updateBean.versionCode > upgradeCodeVersion) {
                    showUpgradeDialog(updateBean);
                }
            } else {
                showUpgradeDialog(updateBean);
            }

        }
    }

    /**
     * Each call dismisses the stored dialog and replaces it with a new one. onResume refreshes
     * whichever one is showing.
     */
    private void showUpgradeDialog(UpdateBean updateBean) {
        if (null != updateDialog) {
            updateDialog.dismiss();
        }
        updateDialog = new AppUpdateDialog(this);
        updateDialog.setUpdateInfo(updateBean);
        updateDialog.show();
    }

    /**
     * Holds the activity weakly so queued delayed messages do not keep it alive.
     */
    static class MyHandler extends Handler {
        WeakReference<MainActivity> reference;

        MyHandler(MainActivity act) {
            reference = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = reference.get();
            switch (msg.what) {
                case MSG_GET_BG:
                    activity.initAppConfig();
                    break;
                case MSG_CHECK_UPDATE:
                    activity.checkUpdate();
                    break;
                default:
                    break;
            }
            // Removing any remaining messages with the same what turns several queued triggers
            // into one run.
            removeMessages(msg.what);
        }
    }

    /**
     * Registered only for ACTION_LOCALE_CHANGED in registerReceiver.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            notifyJsAfterLogin(true);
        }
    }

    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.log_tips_dialog));
        builder.setMessage(getString(R.string.log_content_dialog));
        // Confirm uploads the log, which is deleted on success; cancel deletes it at once. A
        // failed upload leaves the file, so the prompt returns on the next initView.
        builder.setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                upLog();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                readFile.deleteSingleFile();
            }
        });
        builder.show();
    }

    private void upLog() {
        UpLogModel upLogModel = new UpLogModel();
        // The log is read again at upload time; onError does nothing, so the file stays in place.
        upLogModel.getUpLog(readFile.readLog(), new StringResultCallback() {
            @Override
            public void onSuccess(String tag) {
                readFile.deleteSingleFile();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    public boolean isPermissionOpen() {
        // From Android O the package-level importance is checked, where IMPORTANCE_NONE means
        // notifications are blocked; older versions use areNotificationsEnabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManagerCompat.from(this).getImportance();
            return importance != NotificationManager.IMPORTANCE_NONE;
        } else {
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
    }

    public void openPermissionSetting() {
        try {
            // NEW_TASK lets the settings screen open as its own task; each version branch starts
            // its activity and returns.
            Intent intent = new Intent();
            // 下面这种方案是直接跳转到当前应用的设置界面。
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Android O and later use the public notification-settings action keyed by package
            // name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
                return;
            }

            // Lollipop through Nougat use the same action string with the package and uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
                startActivity(intent);
                return;
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                return;
            }

            // These versions fall back to the app-details screen addressed by a package Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
                return;

            }
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" dev   pushPermission 有问题");
        }
    }
}

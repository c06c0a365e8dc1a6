/*
 * Builds and launches a picker intent for images or videos, and later turns the activity result
 * into local files wrapped in MediaItemBean entries. The builder methods set options on one
 * instance; forResult stores that instance in the static pending field so the static obtainResult
 * and obtainUriResult can read its settings and camera output file when the result comes back.
 * Each chosen item is copied, or for compressed images re-encoded as JPEG, into cache/media, and
 * videos have their duration read and are dropped when over maxDuration. forResult must run before
 * obtainResult, or default settings are used.
 */
package com.alvono.kxy.selector;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.Valvito.platform.modules.util.PermissionManager;
import com.Valvito.platform.modules.util.PermissionStateListener;
import com.alvono.kxy.R;
import com.alvono.kxy.bean.MediaItemBean;
import com.alvono.kxy.utils.ToastUtil;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片/视频选择: 系统相册(ACTION_GET_CONTENT)和相机(先申请相机权限), 两者都可用时相机作为选择框的附加项。
 * 结果由 obtainResult / obtainUriResult 从 onActivityResult 的 data 读取。
 */
public class MediaSelector {
    /**
     * 最近一次请求的设置和相机输出文件(系统选择器的结果里没有)
     */
    private static MediaSelector pending;

    /**
     * Held only until forResult, which clears it, so pending holds no Activity afterwards.
     */
    private Activity activity;
    private boolean video;
    /**
     * Caps the items kept by obtainResult; above 1 the album intent also allows multiple
     * selection.
     */
    private int maxCount = 1;
    private boolean compressed;
    /**
     * JPEG quality passed to Bitmap.compress; read only when compressed is set and the type is
     * image.
     */
    private int percent = 100;
    private ArrayList<String> sourceType;
    private int maxDuration;
    private boolean hideCamera;
    /**
     * Camera output file, created in forResult when the camera is offered; obtainUriResult falls
     * back to it when the intent carries no Uri.
     */
    private File captureFile;

    private MediaSelector(Activity activity) {
        this.activity = activity;
    }

    public static MediaSelector from(Activity activity) {
        return new MediaSelector(activity);
    }

    /**
     * "type_img" 或 "type_video"
     */
    public MediaSelector withType(String type) {
        video = "type_video".equals(type);
        return this;
    }

    public MediaSelector maxSelectCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 图片按 percent(JPEG质量)重新压缩
     */
    public MediaSelector compressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    public MediaSelector percent(int percent) {
        this.percent = percent;
        return this;
    }

    /**
     * "album"、"camera", null 时两者都可
     */
    public MediaSelector sourceType(ArrayList<String> sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * 视频最长秒数(0为不限): 相机的录制时限, 从相册选的超长视频被剔除
     */
    public MediaSelector maxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public MediaSelector hideCamera(boolean hideCamera) {
        this.hideCamera = hideCamera;
        return this;
    }

    public void forResult(int requestCode) {
        // The activity is moved into a local and the field cleared before the instance is
        // published as pending.
        Activity act = activity;
        activity = null;
        pending = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(video ? "video/*" : "image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        // The plain picker is used when the camera is hidden or sourceType is given without
        // camera, and no camera permission is asked then. Example: sourceType [album] opens the
        // picker directly.
        if (hideCamera || null != sourceType && !sourceType.contains("camera")) {
            act.startActivityForResult(intent, requestCode);
            return;
        }
        // The output file is created before the permission check, so pending holds it even if
        // permission is later denied.
        captureFile = newFile(act, video ? ".mp4" : ".jpg");
        // The camera writes to a content Uri from the app's FileProvider authority, with write
        // access granted to the capturing app.
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(act, "com.alvono.kxy.fileprovider", captureFile))
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // When the album is allowed too (sourceType null or containing album), a chooser shows the
        // picker with the camera as an extra entry; otherwise capture is launched alone. Example:
        // sourceType [camera] starts capture directly.
        Intent start = null == sourceType || sourceType.contains("album")
                ? Intent.createChooser(intent, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture}) : capture;
        // Whichever intent was chosen starts only after camera permission is granted; denial shows
        // a toast and nothing is launched.
        PermissionManager.checkPermissions(act, new PermissionStateListener() {
            @Override
            public void onGranted() {
                act.startActivityForResult(start, requestCode);
            }

            @Override
            public void onDenied() {
                ToastUtil.showToast(act.getString(R.string.permission_denied_by_camera_text));
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 选中的文件(复制或压缩到缓存目录), 最多 maxSelectCount 个
     */
    public static ArrayList<MediaItemBean> obtainResult(Intent data) {
        ArrayList<MediaItemBean> list = new ArrayList<>();
        Uri[] uris = obtainUriResult(data);
        // Without a pending request a default selector is used: images, one item, no compression.
        MediaSelector selector = null == pending ? new MediaSelector(null) : pending;
        // Stops once maxCount items are kept, so extra Uris are ignored; items for which toItem
        // returns null do not count. Example: maxCount 2 and three Uris with the first too long
        // keeps the second and third.
        for (int i = 0; null != uris && i < uris.length && list.size() < selector.maxCount; i++) {
            try {
                MediaItemBean item = selector.toItem(Utils.getApp(), uris[i]);
                if (null != item) {
                    list.add(item);
                }
            } catch (Exception e) {
                ToastUtil.showToast(Utils.getApp().getString(R.string.media_read_failed_text));
            }
        }
        return list;
    }

    /**
     * 选择器返回的Uri(多选的ClipData或单个data), 相机拍摄时为输出文件; 没有时为null
     */
    public static Uri[] obtainUriResult(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        // Multi-select results arrive in ClipData; when it is present, getData is not read.
        ClipData clip = null == data ? null : data.getClipData();
        for (int i = 0; null != clip && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (null == clip && null != data && null != data.getData()) {
            uris.add(data.getData());
        }
        File file = null == pending ? null : pending.captureFile;
        // The capture is used only when the intent gave no Uri and the camera file has content; an
        // empty file is treated as no capture.
        if (uris.isEmpty() && null != file && file.length() > 0) {
            uris.add(Uri.fromFile(file));
        }
        // Returns null rather than an empty array when nothing was found.
        return uris.isEmpty() ? null : uris.toArray(new Uri[0]);
    }

    /**
     * 缓存目录 media/ 下的新文件(FileProvider 的 cache-path)
     */
    public static File newFile(Context context, String suffix) {
        File dir = new File(context.getCacheDir(), "media");
        dir.mkdirs();
        // Named by System.nanoTime plus the suffix, e.g. 123456789.jpg.
        return new File(dir, System.nanoTime() + suffix);
    }

    private MediaItemBean toItem(Context context, Uri uri) throws Exception {
        // file: Uris, such as the camera capture, are used in place; other Uris are copied below.
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        // Compression applies to images only and writes a new JPEG even for file: Uris.
        if (!video && compressed) {
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            file = newFile(context, ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, percent, out);
            }
        } else if (null == file) {
            // The extension comes from the Uri's MIME type, e.g. video/mp4 gives .mp4; an unknown
            // type gives a name with no extension.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            file = newFile(context, null == ext ? "" : "." + ext);
            FileIOUtils.writeFileFromIS(file, context.getContentResolver().openInputStream(uri));
        }
        MediaItemBean item = new MediaItemBean(file.getAbsolutePath());
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // Duration metadata is in milliseconds and is cut to whole seconds, e.g. 15900 gives
            // 15; missing metadata counts as 0.
            item.duration = null == ms ? 0 : (int) (Long.parseLong(ms) / 1000);
            // Over-length videos return null so obtainResult skips them.
            if (maxDuration > 0 && item.duration > maxDuration) {
                ToastUtil.showToast(context.getString(R.string.media_video_too_long_text, maxDuration));
                return null;
            }
        }
        return item;
    }
}

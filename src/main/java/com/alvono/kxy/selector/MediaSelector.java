package com.alvono.kxy.selector;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片/视频选择: 打开系统相册(ACTION_GET_CONTENT)或相机(ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE),
 * 结果经 Activity.onActivityResult 回来后由 obtainResult / obtainUriResult 读取。
 * source_type 取值 "album"(相册)、"camera"(相机), 为null时两者都可。
 */
public class MediaSelector {
    public static final String TYPE_IMG = "type_img";
    public static final String TYPE_VIDEO = "type_video";
    public static final String AUTHORITY = "com.alvono.kxy.fileprovider";

    /**
     * 最近一次请求: 系统选择器的结果里没有压缩、数量、时长等设置, 也没有相机的输出文件
     */
    private static MediaSelector pending;

    private Activity activity;
    private String type = TYPE_IMG;
    private int maxCount = 1;
    private boolean compressed;
    private int percent = 100;
    private ArrayList<String> sourceType;
    private int maxDuration;
    private boolean hideCamera;
    private File captureFile;

    private MediaSelector(Activity activity) {
        this.activity = activity;
    }

    public static MediaSelector from(Activity activity) {
        return new MediaSelector(activity);
    }

    public MediaSelector withType(String type) {
        this.type = type;
        return this;
    }

    public MediaSelector maxSelectCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 图片按 percent(JPEG质量 0-100)重新压缩
     */
    public MediaSelector compressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }

    public MediaSelector percent(int percent) {
        this.percent = percent;
        return this;
    }

    public MediaSelector sourceType(ArrayList<String> sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * 视频最长秒数, 0为不限: 相机录制时限, 从相册选的超长视频被剔除
     */
    public MediaSelector maxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
        return this;
    }

    public MediaSelector hideCamera(boolean hideCamera) {
        this.hideCamera = hideCamera;
        return this;
    }

    /**
     * 相册和相机都可用时弹出系统选择框(相机作为附加项); 用到相机时先申请相机权限
     */
    public void forResult(int requestCode) {
        boolean isImg = !TYPE_VIDEO.equals(type);
        boolean album = null == sourceType || sourceType.contains("album");
        boolean camera = !hideCamera && (null == sourceType || sourceType.contains("camera"));
        Activity act = activity;
        // 结果回来前只留设置, 不持有Activity
        activity = null;
        pending = this;
        Intent capture = null;
        if (camera) {
            try {
                captureFile = newFile(act, isImg ? ".jpg" : ".mp4");
            } catch (IOException e) {
                ToastUtil.showToast(act.getString(R.string.media_read_failed_text));
                return;
            }
            capture = new Intent(isImg ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(act, AUTHORITY, captureFile));
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (maxDuration > 0) {
                capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
            }
        }
        Intent intent = capture;
        if (album || null == capture) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType(isImg ? "image/*" : "video/*");
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
            intent = pick;
            if (null != capture) {
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
            }
        }
        if (null == capture) {
            act.startActivityForResult(intent, requestCode);
            return;
        }
        final Intent start = intent;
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
     * 选中的文件(复制或压缩到缓存目录), 最多 maxSelectCount 个; 没有结果时为空列表
     */
    public static ArrayList<MediaItemBean> obtainResult(Intent data) {
        ArrayList<MediaItemBean> list = new ArrayList<>();
        Uri[] uris = obtainUriResult(data);
        if (null == uris) {
            return list;
        }
        MediaSelector selector = null == pending ? new MediaSelector(null) : pending;
        Context context = Utils.getApp();
        for (Uri uri : uris) {
            if (list.size() >= Math.max(1, selector.maxCount)) {
                break;
            }
            try {
                MediaItemBean item = selector.toItem(context, uri);
                if (null != item) {
                    list.add(item);
                }
            } catch (Exception e) {
                ToastUtil.showToast(context.getString(R.string.media_read_failed_text));
            }
        }
        return list;
    }

    /**
     * 选择器返回的Uri(多选的ClipData或单个data); 相机拍摄时为输出文件; 没有时为null
     */
    public static Uri[] obtainUriResult(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (null != data) {
            ClipData clip = data.getClipData();
            if (null != clip) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (null != clip.getItemAt(i).getUri()) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (null != data.getData()) {
                uris.add(data.getData());
            }
        }
        File file = null == pending ? null : pending.captureFile;
        if (uris.isEmpty() && null != file && file.length() > 0) {
            uris.add(Uri.fromFile(file));
        }
        return uris.isEmpty() ? null : uris.toArray(new Uri[0]);
    }

    /**
     * 缓存目录 media/ 下的新文件(FileProvider 的 cache-path 也指向这里)
     */
    public static File newFile(Context context, String suffix) throws IOException {
        File dir = new File(context.getCacheDir(), "media");
        dir.mkdirs();
        return File.createTempFile("media", suffix, dir);
    }

    private MediaItemBean toItem(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mime = resolver.getType(uri);
        if (null == mime) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (null == mime) {
            mime = TYPE_VIDEO.equals(type) ? "video/mp4" : "image/jpeg";
        }
        boolean isVideo = mime.startsWith("video");
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
        if (!isVideo && compressed) {
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (null == bitmap) {
                throw new IOException("not an image: " + uri);
            }
            file = newFile(context, ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, Math.min(100, Math.max(0, percent)), out);
            }
            bitmap.recycle();
            mime = "image/jpeg";
        } else if (null == file) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            file = newFile(context, null == ext ? "" : "." + ext);
            if (!FileIOUtils.writeFileFromIS(file, resolver.openInputStream(uri))) {
                throw new IOException("copy failed: " + uri);
            }
        }
        MediaItemBean item = new MediaItemBean(file.getAbsolutePath(), mime, file.length());
        if (isVideo) {
            long ms = videoDuration(file);
            if (maxDuration > 0 && ms > maxDuration * 1000L) {
                ToastUtil.showToast(context.getString(R.string.media_video_too_long_text, maxDuration));
                return null;
            }
            item.duration = (int) (ms / 1000);
        }
        return item;
    }

    private static long videoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return null == ms ? 0 : Long.parseLong(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

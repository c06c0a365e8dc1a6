package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer: no proxy, just a cache folder. A url
 * already cached is served from its file; any other url is returned as is and downloaded into the
 * folder in the background, for the next time.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File file = new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        if (downloading.add(file.getName())) {
            new Thread(() -> download(url, file)).start();
        }
        return url;
    }

    /**
     * No proxy server runs here, so there is nothing to stop; downloads under way finish on their own.
     */
    public void shutdown() {
    }

    /**
     * Writes to a temporary file first, so a broken download never counts as cached.
     */
    private void download(String url, File file) {
        File temp = new File(cacheDir, file.getName() + ".download");
        cacheDir.mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            temp.delete();
        }
        if (temp.exists()) {
            temp.renameTo(file);
        }
        downloading.remove(file.getName());
    }
}

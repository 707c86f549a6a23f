// Stand-in for okhttputils (not served): saves a download into the given folder and file name.
package com.zhy.http.okhttp.callback;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.ResponseBody;

public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * progress runs from 0 to 1; total is the length in bytes, -1 when the server gives none.
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);

    /**
     * Writes the body to the file (on the calling thread) and posts progress on main: each new
     * percent below 100 while writing, then 1 once the file is closed.
     */
    public File saveFile(ResponseBody body, Handler main) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                if (percent != lastPercent && percent < 100) {
                    lastPercent = percent;
                    postProgress(main, percent / 100f, total);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        postProgress(main, 1f, total);
        return file;
    }

    private void postProgress(Handler main, final float progress, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, 0);
            }
        });
    }
}

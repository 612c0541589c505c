/*
 * Background task that downloads the registration verification image from the activity's verifyUrl
 * and stores it as the activity's drawable. It saves a bitmap copy under the data directory with
 * codePicFileName, then posts message 3 to the activity's handler so the image is shown on the
 * main thread.
 */
package com.renvenix.x431pro.openmatics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.renvenix.framework.utils.ToastUtils;
import com.renvenix.x431pro.utils.PathUtils;
import com.renvenix.x431pro.utils.file.FileUtils;
import com.zf.zfsmartservice.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

final class RegisterImageLoader implements Runnable {
    final RegisterHandler parent;

    RegisterImageLoader(RegisterHandler parent) {
        this.parent = parent;
    }

    /**
     * Runs off the main thread. Every failure is printed and shown as a toast; message 3 is not
     * sent and the old image stays.
     */
    @Override
    public void run() {
        try {
            try {
                InputStream is = new URL(parent.activity.verifyUrl).openStream();
                parent.activity.drawable = Drawable.createFromStream(is, null);
                is.close();
                // The bitmap takes the drawable's intrinsic size, so a 120x40 image gives a 120x40
                // bitmap. A drawable with no intrinsic size reports -1, which createBitmap
                // rejects, and the outer catch handles that.
                int w = parent.activity.drawable.getIntrinsicWidth();
                int h = parent.activity.drawable.getIntrinsicHeight();
                // Non-opaque images keep an alpha channel with ARGB_8888; opaque ones use the
                // smaller RGB_565 format.
                Bitmap bitmap = Bitmap.createBitmap(w, h,
                        parent.activity.drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // Bounds must be set before draw; otherwise the drawable draws into an empty
                // rectangle.
                parent.activity.drawable.setBounds(0, 0, w, h);
                parent.activity.drawable.draw(canvas);
                FileUtils.saveBitmap(bitmap, PathUtils.getDataDir() + parent.activity.codePicFileName);
                // This is sent only after rendering and saving succeed, so a failed download never
                // triggers message 3.
                parent.activity.handler.sendEmptyMessage(3);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                ToastUtils.showToast(parent.activity.mContext, R.string.get_identify_code_fail_prompt);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showToast(parent.activity.mContext, R.string.get_identify_code_fail_prompt);
            }
        } catch (Exception e) {
            // The outer catch takes anything else, such as a null drawable when the stream holds
            // no decodable image.
            e.printStackTrace();
            ToastUtils.showToast(parent.activity.mContext, R.string.get_identify_code_fail_prompt);
        }
    }
}

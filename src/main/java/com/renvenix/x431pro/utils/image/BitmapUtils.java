package com.renvenix.x431pro.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BitmapUtils
{
  /**
   * Scales to 220 px wide and keeps the aspect ratio. For example, 440x300 gives a 150 px target
   * height and a 0.5 scale on both axes.
   */
  public static Bitmap scaleBitmap(Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    float scaleX = 220.0F / width;
    // the target height is rounded down to whole pixels before the ratio is taken
    float scaleY = (float) (220 * height / width) / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleX, scaleY);
    Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    // The input bitmap is recycled, so callers must not use it after this returns; at 220 px
    // wide an immutable input comes back itself and is kept.
    if (scaled != bitmap) {
      bitmap.recycle();
    }
    return scaled;
  }

  /**
   * Returns null for an empty path, a missing file, or data that BitmapFactory cannot decode.
   */
  public static Bitmap loadBitmapFromPath(String path)
  {
    if (TextUtils.isEmpty(path))
    {
      return null;
    }
    if (!new File(path).exists())
    {
      return null;
    }
    FileInputStream stream = null;
    try
    {
      stream = new FileInputStream(path);
      return BitmapFactory.decodeStream(stream);
    }
    catch (FileNotFoundException notFound)
    {
      notFound.printStackTrace();
      return null;
    }
    finally
    {
      if (stream != null)
      {
        try
        {
          stream.close();
        }
        catch (IOException closeError)
        {
          closeError.printStackTrace();
        }
      }
    }
  }
}

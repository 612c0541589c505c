/*
 * Orders CarVersion records newest first by asking StringUtils.isNewerVersion in both directions.
 */
package com.renvenix.x431pro.utils.caricon;

import com.renvenix.x431pro.utils.StringUtils;
import com.renvenix.x431pro.utils.db.CarVersion;

import java.util.Comparator;

final class VersionDescendingComparator
  implements Comparator
{
  final CarIconManager manager;

  VersionDescendingComparator(CarIconManager manager)
  {
    this.manager = manager;
  }

  /**
   * Sorts CarVersion items by version, descending. The dotted numbers are compared, so "10" comes
   * before "9".
   */
  @Override
  public final int compare(Object first, Object second)
  {
    String firstVersion = ((CarVersion)first).versionNo;
    String secondVersion = ((CarVersion)second).versionNo;
    // Returns 1 when second is newer, so second sorts earlier. With "9" and "10" the result is 1
    // and "10" leads; when neither is newer, 0 keeps them tied. Each argument must be a CarVersion
    // or the cast throws.
    return StringUtils.isNewerVersion(secondVersion, firstVersion) ? 1 : StringUtils.isNewerVersion(firstVersion, secondVersion) ? -1 : 0;
  }
}

package com.renvenix.x431pro.utils.caricon;

import com.renvenix.x431pro.utils.db.CarVersion;

import java.util.Comparator;

final class ReverseIdComparator
  implements Comparator
{
  final CarIconManager manager;

  ReverseIdComparator(CarIconManager manager)
  {
    this.manager = manager;
  }

  /**
   * Sorts CarVersion items by version, descending. The comparison is lexicographic, so "9" comes
   * before "10".
   */
  @Override
  public final int compare(Object first, Object second)
  {
    String firstVersion = ((CarVersion)first).versionNo;
    return ((CarVersion)second).versionNo.compareTo(firstVersion);
  }
}

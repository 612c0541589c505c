/*
 * Compares two CarIcon objects by String.compareTo on their sname values, giving case-sensitive
 * lexicographic order; it throws on non-CarIcon arguments or a null first sname.
 */
package com.renvenix.x431pro.utils.caricon;

import com.renvenix.x431pro.utils.db.CarIcon;

import java.util.Comparator;

final class SnameOrderComparator
  implements Comparator
{
  final CarIconManager manager;

  SnameOrderComparator(CarIconManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final int compare(Object first, Object second)
  {
    String firstSname = ((CarIcon)first).getSname();
    String secondSname = ((CarIcon)second).getSname();
    return firstSname.compareTo(secondSname);
  }
}

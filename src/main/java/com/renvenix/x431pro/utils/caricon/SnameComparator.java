/*
 * Orders CarIcon objects by sname through String.compareTo, which is case-sensitive; a non-CarIcon
 * argument or a null first sname throws, and the stored manager is not consulted.
 */
package com.renvenix.x431pro.utils.caricon;

import com.renvenix.x431pro.utils.db.CarIcon;

import java.util.Comparator;

final class SnameComparator
  implements Comparator
{
  final CarIconManager manager;

  SnameComparator(CarIconManager manager)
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

/*
 * Public comparator that sorts CarIcon objects ascending by sname with String.compareTo, so "09"
 * comes before "10" and "10" before "A06"; it throws on other types or a null first sname.
 */
package com.renvenix.x431pro.utils.caricon;

import com.renvenix.x431pro.utils.db.CarIcon;

import java.util.Comparator;

public final class SnameSorter
  implements Comparator
{
  final CarIconManager manager;

  public SnameSorter(CarIconManager manager)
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

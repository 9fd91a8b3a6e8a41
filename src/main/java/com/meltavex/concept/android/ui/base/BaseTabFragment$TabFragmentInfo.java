package com.meltavex.concept.android.ui.base;

import android.os.Bundle;

import java.util.HashMap;

/**
 * One entry per tab added through addTab. The constructor keeps no reference to the
 * fragment passed in.
 */
public class BaseTabFragment$TabFragmentInfo
{
  Class fragmentClass;
  Bundle args;
  HashMap analyticsMap;

  public BaseTabFragment$TabFragmentInfo(BaseTabFragment fragment)
  {
  }
}

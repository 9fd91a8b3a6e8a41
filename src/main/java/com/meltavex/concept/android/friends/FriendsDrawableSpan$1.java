/*
 * Click handler for the view wrapped by FriendsDrawableSpan; a click only writes a trace line
 * through Methods.trace.
 */
package com.meltavex.concept.android.friends;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;

class FriendsDrawableSpan$1
  implements View.OnClickListener
{
  FriendsDrawableSpan$1(FriendsDrawableSpan paramFriendsDrawableSpan)
  {
  }

  public void onClick(View view)
  {
    Methods.trace("", "--onclick ");
  }
}

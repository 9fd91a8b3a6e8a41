/*
 * AsyncTask with no background work. Its only effect is to set the owner's pagerAdapter on the
 * view pager in onPostExecute, which runs on the UI thread after the current work there finishes.
 */
package com.meltavex.concept.android.ui.base;

import android.os.AsyncTask;

class BaseTabsFragment$setAdapterTask extends AsyncTask<Void, Void, Void>
{
  private BaseTabsFragment owner;

  BaseTabsFragment$setAdapterTask(BaseTabsFragment fragment)
  {
	  this.owner = fragment;
  }

  @Override
  protected Void doInBackground(Void[] params)
  {
    return null;
  }

  @Override
  protected void onPostExecute(Void result)
  {
    this.owner.viewPager.setAdapter(this.owner.pagerAdapter);
  }

}

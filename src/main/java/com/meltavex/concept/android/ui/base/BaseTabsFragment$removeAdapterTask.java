/*
 * AsyncTask started by buildState. It pops the activity's fragment stack in doInBackground, then
 * on the UI thread calls buildState on each tab fragment and drops the owner's fragments array.
 */
package com.meltavex.concept.android.ui.base;

import android.os.AsyncTask;

class BaseTabsFragment$removeAdapterTask extends AsyncTask<Void, Void, Void>
{
  private BaseTabsFragment owner;

  BaseTabsFragment$removeAdapterTask(BaseTabsFragment fragment)
  {
	  this.owner = fragment;
  }
	 
  @Override
  protected Void doInBackground(Void[] params)
  {
	  try {
		  // Any exception from the pop is printed and swallowed, so onPostExecute still runs.
		  this.owner.getActivity().popFragmentStack();
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	  return null;
  }

  @Override
  protected void onPostExecute(Void result)
  {
	  if (this.owner.fragments != null && this.owner.fragments.length > 0) {
			for (int i = 0; i < this.owner.fragments.length; i++) {
				this.owner.fragments[i].buildState();
				// Each entry is nulled after its buildState and then the array itself is dropped.
				// Code that indexes fragments afterwards needs it rebuilt by tab building.
				this.owner.fragments[i] = null;
			}
		}
	  this.owner.fragments = null;
  }
}

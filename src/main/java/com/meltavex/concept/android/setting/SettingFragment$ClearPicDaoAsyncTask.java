/*
 * Clears the app's cached data off the UI thread, in this order: the picture store, stored audio
 * files, then the internal and external cache directories. Afterwards, on the UI thread, it
 * dismisses the progress dialog handed over by the confirm listener, restarts the size count so
 * the label shows the new total, and shows a toast.
 */
package com.meltavex.concept.android.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.PicDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.utils.Methods;

class SettingFragment$ClearPicDaoAsyncTask extends AsyncTask {
	private SettingFragment fragment;
	private ProgressDialog progressDialog;

	public SettingFragment$ClearPicDaoAsyncTask(SettingFragment fragment, ProgressDialog progressDialog) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
	}

	private Void clearCache() {
		// A NotFoundDAOException from the picture DAO lookup also skips the audio and directory
		// deletes, because they share this try block.
		try {
			((PicDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PIC))
					.clearPicStore(this.fragment.activity);
			Methods.clearAudioFiles(this.fragment.activity
					.getApplicationContext());

			SettingFragment.deleteRecursively(this.fragment.cacheDir);

			SettingFragment.deleteRecursively(this.fragment.externalCacheDir);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void finishClearing() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		this.fragment.startCacheSizeThread();
		Methods.showToast("缓存已清除", false);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return clearCache();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}

		this.fragment.startCacheSizeThread();
		Methods.showToast("缓存已清除", false);
	}
}

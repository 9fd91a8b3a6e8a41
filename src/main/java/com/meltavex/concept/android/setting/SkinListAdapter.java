/*
 * Backs the skin list with one row per theme: a built-in default row first, then one row for each
 * installed theme package other than this app. Which row is selected comes from the "ThemeName"
 * entry in the "CorrectThemeSetting" preferences. The constructor loads the list and installs a
 * static listener on PackageChangedReceiver; that listener rebuilds the list and sends message 0
 * to the owner's handler so the list view refreshes. getView draws each row from its theme
 * package's resources. A click on a row either starts an uninstall (edit mode) or applies the
 * theme through ThemeManager and broadcasts a flag that opens a progress dialog.
 */
package com.meltavex.concept.android.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.PackageChangedReceiver;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SkinListAdapter extends BaseAdapter {
	Context context;
	List<Theme> themes;
	Handler handler;
	private LayoutInflater inflater;
	private int selectedPos;
	SharedPreferences prefs;
	/**
	 * Copied into every Theme's checked flag by loadThemes, so rows built after enterEditMode also
	 * show as checked.
	 */
	boolean editMode = false;
	/**
	 * Context of the theme package for the row being drawn; getView sets it and then calls
	 * getResourceId, which reads it.
	 */
	private Context themeContext;
    private LinkedList installedPackages;
    private PackageInfo packageInfo;

	public SkinListAdapter(Context context, Handler handler) {

		this.context = context;
        this.handler = handler;
		inflater = LayoutInflater.from(context);
		installedPackages = ThemeManager.getInstance().getInstalledThemes(context);
		prefs = this.context.getSharedPreferences("CorrectThemeSetting", Context.MODE_PRIVATE);

		themes = loadThemes();
		// Static hook: each new adapter replaces the listener of any earlier one. Message what 0
		// is the code the owning fragment's handler reacts to.
		PackageChangedReceiver.skinListListener = new EmotionDownloadApkListener() {
            @Override
            public void onDownloadComplete() {
                themes = loadThemes();
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }

        };
	}
    public static interface EmotionDownloadApkListener {
        /**
         * download complete
         */
        void onDownloadComplete();
    }

    /**
     * Gets the entry name of this app's R.drawable.ic_launcher and looks up a resource with that
     * same name in the theme package via themeContext. Returns 0 when the name is empty or
     * themeContext is still null.
     */
    private int getResourceId(String resourceTypeName, int id, String defType) {
        String name = "";
        int resourceId = 0;

        name = getResourceName(R.drawable.ic_launcher);

        if (!TextUtils.isEmpty(name)) {
            if (themeContext != null) {
                resourceId = themeContext.getResources().getIdentifier(name, defType, resourceTypeName);
            }
        }

        return resourceId;
    }

	private String getResourceName(int id) {
		String name = null;
		if (context != null) {
			name = context.getResources().getResourceEntryName(id);
		}
		return name;
	}
	/**
	 * Opens the system uninstall screen for the package and returns true as soon as the activity
	 * is started, whatever the user chooses.
	 */
	private boolean uninstallPackage(String packageName) {
		Uri packageURI = Uri.parse("package:" + packageName);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
		return true;
	}
	
	
    /**
     * Rebuilds the theme list and also stores it in the themes field. The stored name defaults to
     * "default" when no preference exists, and then the built-in row is selected. Example: if
     * "ThemeName" holds the package of the second installed theme, only that row has selected set
     * to true.
     */
    final List loadThemes() {

        if(themes != null && themes.size()>0){
        	themes.clear();
        }
        themes = new ArrayList<Theme>();
		// Re-queried on every rebuild, so packages installed or removed since the last load are
		// reflected.
		installedPackages = ThemeManager.getInstance().getInstalledThemes(context);
		
    	Theme defaultTheme = new Theme();
		String selectedPkaageName=prefs.getString("ThemeName", "default");
    	defaultTheme.setPackageName(context.getPackageName());
    	defaultTheme.setVersionName("海蓝主题");
    	// Version code 0 keeps the built-in row out of the negative-version "re-download" state.
    	defaultTheme.setVersionCode(0);
    	defaultTheme.setChecked(editMode);
    	if(selectedPkaageName.equals(context.getPackageName()) || "default".equals(selectedPkaageName)){
    		defaultTheme.setSelected(true);
    	}else{
    		defaultTheme.setSelected(false);
    	}
    	themes.add(defaultTheme);
		
        for (PackageInfo info : (LinkedList<PackageInfo>) installedPackages) {
            // Skips this app's own package, so the built-in theme is never listed twice.
            if (!info.packageName.equals(context.getPackageName())) {
            	Theme theme = new Theme();
            	if(selectedPkaageName.equals(info.packageName)){
            		theme.setSelected(true);
            	}else{
            		theme.setSelected(false);
            	}
            	theme.setPackageName(info.packageName);
            	theme.setVersionName(info.versionName);
            	theme.setVersionCode(info.versionCode);
            	theme.setChecked(editMode);
            	themes.add(theme);
            }
        }

        return (List) themes;
    }
    
    /**
     * Marks every row checked so getView draws the checked frame. Clicks in this mode start
     * uninstalls instead of applying themes.
     */
    public final void enterEditMode(){
    	editMode = true;
    	for(Theme theme : themes){
    		theme.setChecked(true);
    	}
    	this.notifyDataSetChanged();
    }
    
    public final void exitEditMode(){
    	editMode = false;
    	for(Theme theme : themes) {
    		theme.setChecked(false);
    	}
    	this.notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		if(themes == null || themes.size()==0) return 0;
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The preference read here is unused in this method; the click handler reads it again at
		// click time.
		String selectedPkaageName=prefs.getString("ThemeName", "default");
		ViewHolder viewHolder;
		// Inflates the row once and caches its child views in a ViewHolder tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.theme_manage_list_item, null);
			viewHolder.frame = (FrameLayout)convertView.findViewById(R.id.theme_list_item_FrameLayout);
			viewHolder.background = (RelativeLayout)convertView.findViewById(R.id.theme_list_item_relativeLayout);
			viewHolder.label = (TextView)convertView.findViewById(R.id.theme_list_item_TextView);
			viewHolder.icon = (ImageView)convertView.findViewById(R.id.theme_list_item_ImageView);
			viewHolder.overlay = (RelativeLayout)convertView.findViewById(R.id.theme_list_item_relativeLayout_overlay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Theme theme = themes.get(position);
        // Rows whose package differs from this literal app package draw from that package's own
        // resources; the matching row uses the local launcher icon.
        if(!theme.getPackageName().equals("com.meltavex.concept.android")){
	        try {
	            themeContext = context.createPackageContext(theme.getPackageName(),Context.CONTEXT_IGNORE_SECURITY);
	        } catch (PackageManager.NameNotFoundException e) {
	            String message = "构造远程上下文出错 " + e;
	            Log.e("SkinListAdapter", message);
	            // When the theme package cannot be opened, the view is returned without binding
	            // this row or setting a click listener.
	            return convertView;
	        }
	        int resId;
			// Must run after themeContext is assigned above, since getResourceId resolves the name
			// against that context.
			resId = getResourceId(theme.getPackageName(), 0, "drawable");
	        viewHolder.background.setBackgroundDrawable(themeContext.getResources().getDrawable(resId));
	        // A negative version code darkens the row with a semi-transparent black overlay and
	        // shows a re-download label. Zero or positive codes get a fully transparent overlay.
	        if(theme.getVersionCode()<0){
	        	viewHolder.overlay.setBackgroundColor(Color.parseColor("#99000000"));
	        	viewHolder.label.setText("重新下载可用");
	        }else{
	        	viewHolder.overlay.setBackgroundColor(Color.parseColor("#00000000"));
	        	viewHolder.label.setText("");
	        }
	        // Checked (edit mode) wins over selected, so in edit mode every remote row shows the
	        // checked frame.
	        if(theme.isChecked()){
	        	viewHolder.frame.setBackgroundResource(R.drawable.theme_frame_chooser_checked);
	        	viewHolder.icon.setBackgroundResource(R.drawable.theme_icon_chooser_checked);
	        }else if(theme.isSelected()){
	        	viewHolder.frame.setBackgroundResource(R.drawable.theme_frame_chooser_normal);
	        	viewHolder.icon.setBackgroundResource(R.drawable.theme_icon_chooser_normal);
	        }else{
	        	viewHolder.frame.setBackgroundResource(R.drawable.theme_frame_chooser_normal_unselect);
	        	viewHolder.icon.setBackgroundResource(R.drawable.theme_icon_chooser_normal_unselect);
	        }
        }else{
        	viewHolder.background.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.ic_launcher));
        	if(theme.isSelected()){
        		viewHolder.frame.setBackgroundResource(R.drawable.theme_frame_chooser_normal);
	        	viewHolder.icon.setBackgroundResource(R.drawable.theme_icon_chooser_normal);
	        }else{
	        	viewHolder.frame.setBackgroundResource(R.drawable.theme_frame_chooser_normal_unselect);
	        	viewHolder.icon.setBackgroundResource(R.drawable.theme_icon_chooser_normal_unselect);
	        }
        	viewHolder.overlay.setBackgroundColor(Color.parseColor("#00000000"));
        	viewHolder.label.setText("");
        }
		convertView.setClickable(true);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(editMode){
					// Row 0, the built-in theme, is never uninstalled.
					if(position!=0){
						String packageName = theme.getPackageName();
						String selectedPkaageName=prefs.getString("ThemeName", "default");
						// The currently applied theme is also protected from uninstall. The
						// preference is read fresh at click time.
						if(!selectedPkaageName.equals(packageName)){
							uninstallPackage(packageName);
							// This only redraws; the list itself is rebuilt when
							// skinListListener's onDownloadComplete runs.
							notifyDataSetChanged();
						}
					}
				}else{
					if(theme.getVersionCode()<0){
						Toast.makeText(context, "此版本不支持该套皮肤，请下载新的", Toast.LENGTH_SHORT).show();
					}else{
						// The broadcast with the flag set to true is what ThemeSelectionFragment's
						// receiver uses to show its blocking progress dialog.
						Intent intent = new Intent("action_theme_change_finish");
						intent.putExtra("theme_changing_dlg_flag", true);
						//开启更换主题的进度条dialog
						context.sendBroadcast(intent);
						theme.setSelected(true);
						// Keeps exactly one row selected by clearing every row with a different
						// package name.
						for(Theme item : themes){
							if(!item.getPackageName().equals(theme.getPackageName())){
								item.setSelected(false);
							}
						}
						ThemeManager.getInstance().setTheme(theme.getPackageName());
						notifyDataSetChanged();
					}
				}
			}
		});
		
		return convertView;
	}

   /**
    * Per-row model. checked mirrors edit mode, and selected marks the applied theme.
    */
   private class Theme {
       private String packageName;
       private String versionName;
       private int versionCode;
       private boolean checked;
       private boolean selected;

        private String getVersionName() {
            return versionName;
        }

        public final void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }
        public final void setPackageName(String packageName) {
            this.packageName = packageName;
        }
        public final void setChecked(boolean checked) {
            this.checked = checked;
        }
        public final boolean isChecked() {
            return checked;
        }
        public final void setVersionName(String versionName) {
            this.versionName = versionName;
        }
        public final void setSelected(boolean selected) {
            this.selected = selected;
        }
        public final boolean isSelected() {
        	return selected;
        }
        public final String getPackageName() {
            return packageName;
        }
        public final int getVersionCode() {
            return versionCode;
        }
   }
   
	/**
	 * Row view cache stored as the convertView tag.
	 */
	public final class ViewHolder {
		public RelativeLayout background;
		public TextView label;
		public ImageView icon;
    	public RelativeLayout overlay;
		public FrameLayout frame;
	}
}

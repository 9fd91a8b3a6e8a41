/*
 * Supplies the pages of the new-features pager. instantiateItem inflates one view per position,
 * loads its image from the drawable id stored in pages and adds the view to the container, and
 * destroyItem removes it again. Only the last page gets an enter button. When the pager came from
 * the version intro, that button just closes the screen. Otherwise it rebuilds the login state
 * from the saved accounts and routes to the desktop or the welcome screen.
 */
package com.meltavex.concept.android.newfeatures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NewFeatureAdapter extends PagerAdapter {
	boolean fromVersionIntro = false;
	Context context;
	
	@SuppressWarnings("unused")
	private NewFeatureAdapter(Context context) {
		this.context = context;
		throw new RuntimeException("此类暂时不能使用");
	}
	
	public NewFeatureAdapter(Context context, boolean fromVersionIntro) {
		this(context);
		this.fromVersionIntro = fromVersionIntro;
	}
	
	private static void disabled() {
		throw new RuntimeException("此类暂时不能使用");
	}
	
	/**
	 * @return 判断当前时间是否在"适用于那几轮特殊文案"的时间段里面。
	 */
	private static boolean isInFirstPubPeriod() {
		final Calendar begin = new GregorianCalendar(2013, 4, 4, 0, 0);
		final Calendar end = new GregorianCalendar(2013, 4, 5, 23, 60);
		final Calendar now = new GregorianCalendar();
		final boolean inFirstPubPeriod = begin.before(now) && end.after(now);
		String.format("%s, begin=%tF, end=%tF, now=%tF, inFirstPubPeriod=%B",
				NewFeatureAdapter.class.toString(), begin, end, now,
				inFirstPubPeriod);
		return inFirstPubPeriod;
	}

	/**
	 * Drawable resource ids, one per page. The array length is the page count, and its last index
	 * gets the enter button.
	 */
	private Integer[] pages = null;

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		Methods.traceDetailed(NewFeatureAdapter.this, "tag",
				"NewFeatureActivity getView position = " + position);
		final LayoutInflater i = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View convertView = i.inflate(R.layout.new_feature_item, null);
		final AutoAttachRecyclingImageView iv = (AutoAttachRecyclingImageView) convertView
				.findViewById(R.id.new_feature_item_iv_image);
		final LoadOptions lo = new LoadOptions();
		lo.synchronous = true;
		// The resource id is turned into text and wrapped in the drawable scheme, so the recycling
		// image view can load it like a URL.
		iv.setUrlAndOptions(
				RecyclingUtils$Scheme.DRAWABLE.wrap(String
						.valueOf(pages[position])), lo, null);
		// 如果是最后一页，显示进入按钮
		if (position == pages.length - 1) {
			final Button enter = (Button) convertView
					.findViewById(R.id.new_feature_item_bt_enter);
			enter.setVisibility(View.VISIBLE);
			Methods.traceDetailed(NewFeatureAdapter.this, "tag",
					"NewFeatureActivity getView position = 3，显示一个新的布局");
			enter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Disables the button first so extra taps cannot start a second navigation
					// while this one runs.
					enter.setClickable(false);
					
					// 表示用于注销后新功能页面锁定点击事件
					if (!fromVersionIntro) {
						// Cleared before the scan. It is set again only if a non-default account
						// has last_login equal to 1.
						Variables.deviceInfo="";
						try {
							// If the DAO lookup fails, the exception is only printed and
							// Variables.userInfo keeps its previous value, which the loop below
							// then reads.
							Variables.userInfo = ((AccountDAO) DAOFactory
									.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT))
									.getUserInfo(context.getApplicationContext());
						} catch (NotFoundDAOException e) {
							e.printStackTrace();
						}
						long isDefault = 0;
						int isDefaultLogin = 0;
						// Walks the saved account entries under each key of userInfo. The first
						// entry whose isdefault string is "1" fills the globals and ends the
						// method.
						String[] uids = Variables.userInfo.keys();
						for (int i = 0; i < uids.length; i++) {
							JsonObject jobject = Variables.userInfo
									.getJsonObject(uids[i]);
							isDefault = jobject.getString("isdefault").equals("1") ? 1
									: 0;
							if (isDefault == 1) {
								Variables.userId = jobject.getNum("uid");
								Variables.account = jobject
										.getString("account");
								Variables.password = jobject
										.getString("pwd");
								Variables.ticket = jobject
										.getString("ticket");
								Variables.webTicket = jobject
										.getString("web_ticket");
								Variables.userName = jobject.getString("name");
								// The session and secret keys go into static fields on
								// ServiceProvider, and a missing session key becomes an empty
								// string so later code sees a non-null value.
								ServiceProvider.sessionKey = jobject
										.getString("sessionkey");
								ServiceProvider.secretKey = jobject
										.getString("srt_key");
								if (ServiceProvider.sessionKey == null)
									ServiceProvider.sessionKey = "";
								String name = null;
								try {
									name = ((AccountDAO) DAOFactory
											.getInstance().getDAO(
													DAOFactory.DAOTYPE.ACCOUNT))
											.getName(context.getApplicationContext());
								} catch (NotFoundDAOException e1) {
									e1.printStackTrace();
								}
								// The extras mark this as an automatic login from the welcome
								// flow, and name is added only when the DAO returned one.
								Intent intent = new Intent(context,
										NewDesktopActivity.class);
								intent.putExtra("autoLogin", true);
								intent.putExtra("from_login", true);
								intent.putExtra("from",
										"from_welcome_screen");
								if (name != null) {
									intent.putExtra("name", name);
								}
								// Starting the desktop and finishing the screen both need context
								// to be an Activity. The return skips the welcome-screen fallback
								// below.
								context.startActivity(intent);
								((Activity) context).finish();
								return;
							}
							// Reached only for non-default entries. For example, with A (isdefault
							// 0, last_login 1) followed by B (isdefault 0, last_login 0),
							// deviceInfo ends as A's account and the welcome screen opens.
							isDefaultLogin = (int) jobject.getNum("last_login");
							if (isDefaultLogin == 1) {
								Variables.deviceInfo=jobject
										.getString("account");
							}

						}
						Intent intent = new Intent(context,
								WelcomeActivity.class);
						context.startActivity(intent);
						((Activity) context).finish();
					}
					else {
						((Activity) context).finish();
					}
				}
			});
		}
		container.addView(convertView);
		return convertView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison is enough to
		// match a page to its view.
		return view == object;
	}

	@Override
	public final int getCount() {
		return pages.length;
	}

}

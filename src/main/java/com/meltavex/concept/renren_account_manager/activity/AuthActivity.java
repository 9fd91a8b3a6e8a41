package com.meltavex.concept.renren_account_manager.activity;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.renren_account_manager.Config;
import com.meltavex.concept.renren_account_manager.R;
import com.meltavex.concept.renren_account_manager.util.AuthUtil;

/**
 * 第三方应用授权页面 (opened by RenrenAccountAuthenticator.addAccount with key_for_fix_4_0_bug):
 * shows the consent page for the client app and hands the token it grants back to the system
 * AccountManager; the grant is kept in sso_oauth_database until the app is removed.
 * The page comes from the API server (ServiceProvider.apiBaseUrl + "/oauth/authorize") and ends
 * by opening REDIRECT_URI with the token in the fragment:
 * {@code #access_token=..&expires=..&mac_key=..&mac_algorithm=..}, or {@code #error=..}.
 */
public class AuthActivity extends AccountAuthenticatorActivity {
	static final String REDIRECT_URI = "ram://oauth/callback";

	private WebView webView;
	private View preparePage;
	private View bottomBar;
	private Account account;
	private String clientId;
	private String packageName;
	private String scope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ram_auth_activity);
		Config.initialize();
		webView = (WebView) findViewById(R.id.web_view);
		preparePage = findViewById(R.id.prepare_page);
		bottomBar = findViewById(R.id.bottom_bar);

		account = (Account) getIntent().getParcelableExtra("key_account");
		clientId = getIntent().getStringExtra("key_client_id");
		packageName = getIntent().getStringExtra("key_package_name");
		scope = getIntent().getStringExtra("key_scope");

		preparePage.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(REDIRECT_URI)) {
					onRedirect(Uri.parse(url));
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				preparePage.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				showError();
			}
		});
		webView.loadUrl(buildAuthorizeUrl());
	}

	private String buildAuthorizeUrl() {
		return Uri.parse(ServiceProvider.apiBaseUrl + "/oauth/authorize").buildUpon()
				.appendQueryParameter("client_id", clientId)
				.appendQueryParameter("package_name", packageName)
				.appendQueryParameter("scope", scope == null ? "" : scope)
				.appendQueryParameter("client_info", nonNull(getIntent().getStringExtra("key_client_info")))
				.appendQueryParameter("token_type", nonNull(getIntent().getStringExtra("key_token_type")))
				.appendQueryParameter("api_version", nonNull(getIntent().getStringExtra("key_api_version")))
				.appendQueryParameter("session_key", nonNull(ServiceProvider.sessionKey))
				.appendQueryParameter("redirect_uri", REDIRECT_URI).build().toString();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Reads the fragment of the redirect: a token is saved and returned to the asking app, an
	 * error (or no token) shows the error dialog.
	 */
	final void onRedirect(Uri uri) {
		Uri fields = Uri.parse("ram://x?" + nonNull(uri.getEncodedFragment()));
		String token = fields.getQueryParameter("access_token");
		if (token == null || token.length() == 0) {
			showError();
			return;
		}
		long expires = 0;
		try {
			expires = Long.parseLong(nonNull(fields.getQueryParameter("expires")));
		} catch (NumberFormatException e) {
			// no expiry given: kept as 0
		}
		String accountName = account == null ? "" : account.name;
		AuthUtil.saveToken(this, accountName, clientId, packageName, token, scope,
				expires > 0 ? System.currentTimeMillis() + expires * 1000L : 0L);

		Bundle result = new Bundle();
		result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);
		result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.meltavex.concept.renren_account_manager");
		result.putString(AccountManager.KEY_AUTHTOKEN, token);
		result.putString("access_token", token);
		result.putLong("expires", expires);
		result.putString("mac_key", fields.getQueryParameter("mac_key"));
		result.putString("mac_algorithm", fields.getQueryParameter("mac_algorithm"));
		setAccountAuthenticatorResult(result);
		finish();
	}

	/**
	 * The page failed or refused: the dialog closes the screen, which answers the asking app with
	 * "canceled" (no result was set).
	 */
	private void showError() {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.ram_auth_error_dialog_title)
				.setMessage(R.string.ram_auth_error_dialog_message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}
}

/*
 * Answers AccountManager requests for this app's account type. addAccount does the real work and
 * picks one of three paths from options: return an account's password encrypted by EncryptUtil,
 * return an Intent that opens AuthActivity with OAuth parameters parsed from authTokenType as
 * JSON, or return an Intent that either rejects a second account or starts login.
 * updateCredentials broadcasts a verify request and returns null, so the answer arrives later
 * through response. confirmCredentials, editProperties, getAuthToken and hasFeatures each report
 * ERROR_CODE_UNSUPPORTED_OPERATION. getAccountRemovalAllowed decides from account userData.
 */
package com.meltavex.concept.renren_account_manager.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.meltavex.concept.renren_account_manager.Config;
import com.meltavex.concept.renren_account_manager.R;
import com.meltavex.concept.renren_account_manager.activity.AddMoreAccountRejectActivity;
import com.meltavex.concept.renren_account_manager.activity.AuthActivity;
import com.meltavex.concept.renren_account_manager.util.EncryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类实现了对账号的处理
 */
public class RenrenAccountAuthenticator extends AbstractAccountAuthenticator {

	private Context context = null;
	/**
	 * Fetched once in the constructor from the given context. Every password, userData and account
	 * lookup below goes through it.
	 */
	private AccountManager accountManager = null;
	private static final String logTag = "[RenrenAccountManager]RenrenAccountAuthenticator";

	public RenrenAccountAuthenticator(Context context) {
		super(context);
		this.context = context;
		this.accountManager = AccountManager.get(this.context);
	}

	@Override
	public Bundle addAccount(AccountAuthenticatorResponse response,
			String accountType, String authTokenType, String[] requiredFeatures,
			Bundle options) {
		// One Bundle serves every branch: it carries an error, the account result, or an Intent
		// under KEY_INTENT.
		Bundle bundle = new Bundle();
		// The branches are tested in order: a passed account wins over the authorize flag, and
		// everything else falls through to the add-or-reject path. Null options always land in
		// that last path.
		if (options != null
				&& options.containsKey("key_for_renren_service_get_passed_account")) {
			// Bundle中包含账号时，取出该账号的密码，加密后随账号信息一起返回
			Config.initialize();
			Account account = (Account) options
					.getParcelable("key_for_renren_service_get_passed_account");
			String accountPassword = this.accountManager.getPassword(account);
			// The null case is reported twice, through response.onError and in the returned
			// Bundle, so the caller sees the error by either route.
			if (accountPassword == null) {
				String errorMessage = "the password for account:" + account.name + " cannot be got";
				Config.initialize();
				bundle.putInt(AccountManager.KEY_ERROR_CODE,
						AccountManager.ERROR_CODE_INVALID_RESPONSE);
				bundle.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
				response.onError(
						AccountManager.ERROR_CODE_INVALID_RESPONSE,
						errorMessage);
			} else {
				// 对密码加密，密钥为占位值，需替换为实际的32字节密钥
				byte[] key = new byte[32];
				// The encrypted text replaces the plain password before anything is put in the
				// Bundle.
				accountPassword = EncryptUtil.encrypt(accountPassword, key);
				// 把Account和密码添加到return的Bundle里
				bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
				bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
				bundle.putString("key_for_renren_service_get_passed_password", accountPassword);
				// The same Bundle is both sent through onResult and returned at the end of the
				// method.
				response.onResult(bundle);
			}
		} else if (options != null && options.getBoolean("key_for_fix_4_0_bug", false)) {
			// 带有修正4.0 bug的标志时，启动授权Activity
			Config.initialize();
			JSONObject obj = null;
			String clientId = "";
			String packageName = "";
			try {
				// authTokenType must be a JSON object string. For example,
				// {"client_id":"a","package_name":"b"} parses fine. Text that is not JSON, or that
				// lacks either required field, throws JSONException and ends in the catch.
				obj = new JSONObject(authTokenType);
				clientId = obj.getString("client_id");
				packageName = obj.getString("package_name");
			} catch (JSONException e) {
				String errorMessage = "the authTokenType(" + authTokenType
						+ ") for method getAuthToken with wrong format";
				Config.initialize();
				bundle.putInt(
						AccountManager.KEY_ERROR_CODE,
						AccountManager.ERROR_CODE_BAD_ARGUMENTS);
				bundle.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
				response.onError(
						AccountManager.ERROR_CODE_BAD_ARGUMENTS,
						errorMessage);
				// Returns early so that the optional fields below are read only from an object
				// that holds both required fields.
				return bundle;
			}
			// With {"client_id":"a","package_name":"b"}, scope, client_info and token_type all
			// become empty strings.
			String scope = obj.optString("scope", "");
			String clientInfo = obj.optString("client_info", "");
			String tokenType = obj.optString("token_type", "");

			Intent accountIntent = new Intent(context, AuthActivity.class);
			// The API version and the account come from options, not from the JSON. A missing
			// entry leaves that extra null.
			accountIntent.putExtra("key_api_version",
					options.getString("API_VERSION"));
			accountIntent.putExtra("key_account",
					(Parcelable) options.getParcelable("key_for_fix_4_0_bug_account"));

			accountIntent.putExtra("key_client_id", clientId);
			accountIntent.putExtra("key_client_info", clientInfo);
			accountIntent.putExtra("key_scope", scope);
			accountIntent.putExtra("key_token_type", tokenType);
			accountIntent.putExtra("key_package_name", packageName);
			// The response goes with the Intent so that AuthActivity can deliver the final result,
			// because this branch returns only the Intent.
			accountIntent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
			bundle.putParcelable(AccountManager.KEY_INTENT, accountIntent);
		} else {
			// 已有账号时拒绝添加新账号，否则启动登录
			if (this.accountManager
					.getAccountsByType("com.meltavex.concept.renren_account_manager").length != 0) {
				Config.initialize();
				Intent accountIntent = new Intent(context,
						AddMoreAccountRejectActivity.class);
				accountIntent
						.putExtra(
								AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
								response);
				bundle.putParcelable(AccountManager.KEY_INTENT, accountIntent);
			} else {
				Intent accountIntent = new Intent(
						"com.meltavex.concept.renren_account_manager.RENREN_MOBILE_LOGIN_FOR_AM_ACTION");
				// setPackage keeps the implicit login action within this app's own components.
				accountIntent.setPackage(context.getPackageName());
				accountIntent.putExtra("key_from_am_boolean", true);
				// Mode 1 asks for login, while updateCredentials sends 2 for verify.
				accountIntent.putExtra("key_am_mode_int", 1);
				accountIntent
						.putExtra(
								AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
								response);
				bundle.putParcelable(AccountManager.KEY_INTENT, accountIntent);
				Config.initialize();
			}
		}
		return bundle;
	}

	@Override
	public Bundle confirmCredentials(AccountAuthenticatorResponse response,
			Account account, Bundle options) {
		Bundle bundle = new Bundle();
		bundle.putInt(
				AccountManager.KEY_ERROR_CODE,
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		bundle.putString(
				AccountManager.KEY_ERROR_MESSAGE,
				"the confirmCredentials() of RenrenAccountAuthenticator is unsupported");
		response.onError(
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,
				"the confirmCredentials() of RenrenAccountAuthenticator is unsupported");
		return bundle;
	}

	@Override
	public Bundle editProperties(AccountAuthenticatorResponse response,
			String accountType) {
		Bundle bundle = new Bundle();
		bundle.putInt(
				AccountManager.KEY_ERROR_CODE,
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		bundle.putString(
				AccountManager.KEY_ERROR_MESSAGE,
				"the editProperties() of RenrenAccountAuthenticator is unsupported");
		response.onError(
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,
				"the editProperties() of RenrenAccountAuthenticator is unsupported");
		return bundle;
	}

	@Override
	public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response,
			Account account) {
		Bundle result = new Bundle();
		// The mere presence of the account_can_be_removed userData key, whatever its value, allows
		// removal. A missing key gives false.
		boolean canBeRemoved = ((this.accountManager.getUserData(account,
				"account_can_be_removed") != null) ? true : false);
		result.putBoolean(
				AccountManager.KEY_BOOLEAN_RESULT,
				canBeRemoved);
		String canBeRemovedInfo = "account(" + account + ") "
				+ (canBeRemoved ? "can" : "can not") + " be removed";
		Config.initialize();
		return result;
	}

	@Override
	public Bundle getAuthToken(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		Bundle bundle = new Bundle();
		bundle.putInt(
				AccountManager.KEY_ERROR_CODE,
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		bundle.putString(
				AccountManager.KEY_ERROR_MESSAGE,
				"the getAuthToken() of RenrenAccountAuthenticator is unsupported, use addAccount() to get auth token");
		// onError is called and an error Bundle is also returned, the same pattern used by the
		// other unsupported operations.
		response.onError(
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,
				"the getAuthToken() of RenrenAccountAuthenticator is unsupported, use addAccount() to get auth token");
		return bundle;
	}

	@Override
	public String getAuthTokenLabel(String authTokenType) {
		// Returns the same label whatever authTokenType is passed.
		return this.context.getString(R.string.ram_auth_token_label);
	}

	@Override
	public Bundle hasFeatures(AccountAuthenticatorResponse response,
			Account account, String[] features) {
		Bundle bundle = new Bundle();
		bundle.putInt(
				AccountManager.KEY_ERROR_CODE,
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION);
		bundle.putString(
				AccountManager.KEY_ERROR_MESSAGE,
				"the hasFeatures() of RenrenAccountAuthenticator is unsupported");
		response.onError(
				AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,
				"the hasFeatures() of RenrenAccountAuthenticator is unsupported");
		return bundle;
	}

	// 通过广播请求客户端重新验证该账号，结果经由response返回
	@Override
	public Bundle updateCredentials(AccountAuthenticatorResponse response,
			Account account, String authTokenType, Bundle options) {
		Config.initialize();
		Intent accountIntent = new Intent("com.meltavex.concept.renren_account_manager.RENREN_MOBILE_VERIFY_FOR_AM_ACTION");
		accountIntent.setPackage(this.context.getPackageName());
		accountIntent.putExtra("key_from_am_boolean", true);
		accountIntent.putExtra("key_am_mode_int", 2);
		// The receiver learns which account to verify only from its name, not its type.
		accountIntent.putExtra("key_am_account_name_string", account.name);
		accountIntent.putExtra(
				AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
		// The request goes out as a package-limited broadcast, not as a returned KEY_INTENT.
		// Nothing happens unless a receiver in this app handles it and answers through the
		// attached response.
		this.context.sendBroadcast(accountIntent);
		return null;
	}
}

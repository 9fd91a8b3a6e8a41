/*
 * Collects the string keys and mode values that the authenticator passes through Bundles and
 * Intents, the OAuth parameter names read from the authTokenType JSON, broadcast and intent action
 * names, and keys for account userData. RenrenAccountAuthenticator writes the same texts as string
 * literals instead of reading these fields. A change to a value here therefore has to be repeated
 * by hand at each literal use.
 */
package com.meltavex.concept.renren_account_manager;

/**
 * 该类包含常量.
 */
public class Constants {

	// ---------------------------------------------------Bundle key及常量-----------------------------------------------------------
	/**
	 * AccountAuthenticator的Bundle中传入账号时所使用的key
	 */
	private static String keyPassedAccount = "key_for_renren_service_get_passed_account";
	/**
	 * AccountAuthenticator返回加密后的密码时所使用的key
	 */
	private static String keyPassedPassword = "key_for_renren_service_get_passed_password";
	/**
	 * 人人账号的类型
	 */
	private static String appPackage = "com.meltavex.concept.renren_account_manager";
	/**
	 * OAuth2.0的参数常量
	 */
	private static String clientId = "client_id";
	/**
	 * addAccount treats scope, client_info and token_type as optional in the authTokenType JSON
	 * and uses an empty string when one is absent, while client_id and package_name are required.
	 */
	private static String scope = "scope";
	private static String macKey = "mac_key";
	private static String macAlgorithm = "mac_algorithm";
	private static String accessToken = "access_token";
	private static String expires = "expires";
	/**
	 * A missing package_name field makes addAccount report ERROR_CODE_BAD_ARGUMENTS and return
	 * early.
	 */
	private static String packageNameKey = "package_name";
	private static String apiKey = "api_key";
	private static String secretKey = "secret_key";
	private static String clientInfo = "client_info";
	private static String tokenType = "token_type";
	private static String tokenForRenrenService = "token_for_renren_service";
	/**
	 * 标识是否由Account Manager发出请求.
	 */
	private static String keyFromAmBoolean = "key_from_am_boolean";
	/**
	 * Account Manager请求的类型，取值为modeLogin/modeVerify.
	 */
	private static String keyAmModeInt = "key_am_mode_int";
	/**
	 * {@link Constants#keyAmModeInt}的两种模式.
	 */
	private static int modeLogin = 0x01;
	/**
	 * updateCredentials sends 2 (this value) with the verify action, while addAccount's login path
	 * sends 1, which matches modeLogin.
	 */
	private static int modeVerify = 0x02;
	/**
	 * Account Manager请求的登录账号名的key.
	 */
	private static String keyAmAccountName = "key_am_account_name_string";
	/**
	 * 登录广播的Action
	 */
	private static String loginBroadcastAction = "com.meltavex.concept.renren_account_manager.RENREN_MOBILE_LOGIN_BROADCAST";
	/**
	 * 退出登录广播的Action
	 */
	private static String logoutBroadcastAction = "com.meltavex.concept.renren_account_manager.RENREN_MOBILE_LOGOUT_BROADCAST";
	/**
	 * 登录时的Action常量
	 */
	private static String loginForAmAction = "com.meltavex.concept.renren_account_manager.RENREN_MOBILE_LOGIN_FOR_AM_ACTION";
	/**
	 * 重新验证身份时的Action常量
	 */
	private static String verifyForAmAction = "com.meltavex.concept.renren_account_manager.RENREN_MOBILE_VERIFY_FOR_AM_ACTION";
	/**
	 * account的userData里标识当前账号是否可以被删除
	 */
	private static String accountCanBeRemoved = "account_can_be_removed";
	/**
	 * account的userData里的cookie标识
	 */
	private static String accountCanBeCookie = "account_can_be_cookie";
	/**
	 * 账号验证信息的头部标识
	 */
	private static String accountVerifyHead = "[ACCOUNT_VERIFY_HEAD]";
	/**
	 * 此 key 值作为 AccountAuthenticator 中 bundle 中表明启动授权 Activity 的 flag
	 */
	private static String keyFixBug = "key_for_fix_4_0_bug";
	/**
	 * 启动授权界面时所用token的key
	 */
	private static String keyFixBugToken = "key_for_fix_4_0_bug_token";
	/**
	 * 启动授权界面时所传账号的key
	 */
	private static String keyFixBugAccount = "key_for_fix_4_0_bug_account";
}

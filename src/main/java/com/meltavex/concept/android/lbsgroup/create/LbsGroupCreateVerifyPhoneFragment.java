package com.meltavex.concept.android.lbsgroup.create;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.loginfree.register.InputNameFragment;
import com.meltavex.concept.android.loginfree.register.LoginStatusHelper;
import com.meltavex.concept.android.loginfree.register.RegisterFragmentManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.SharedPrefHelper;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.Md5;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

/**
 * Fragment for verifying the phone number during LBS group creation.
 * An incoming SMS from the service number is read to auto-fill and submit
 * the verification code.
 */
public class LbsGroupCreateVerifyPhoneFragment extends BaseFragment {

	private View rootView;
	private Button submitButton;     // Next button

	private EditText codeInput;      // Verification code input
	private TextView phoneText;      // Phone number display (masked)
	private Button resendButton;     // Resend button
	private static final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
	private static int sequence = 1;
	private static final int countdownSeconds = 60;
	private static String smsSenderNumber = "100000000000";

	String phoneNumber;
	Activity activity;
	String verifyCode;
	/**
	 * new Handler() binds to the Looper of the thread that constructs the fragment. Countdown
	 * ticks run on that thread.
	 */
	final Handler handler;
	int countdown;

	public LbsGroupCreateVerifyPhoneFragment() {
		this.handler = new Handler();
	}

	@Override
	public String getTitleText() {
		// Title: "Verify Phone Number"
		return "验证手机号";
	}

	/**
	 * Countdown runnable for the resend button.
	 * Ticks every second, updates the button text with remaining seconds,
	 * and re-enables the button when countdown reaches 0.
	 */
	private final Runnable countdownTask = new Runnable() {
		@Override
		public final void run() {
			LbsGroupCreateVerifyPhoneFragment.this.tickCountdown();
			// The task reposts itself every second indefinitely. After the countdown reaches 0 it
			// keeps ticking, but tickCountdown changes nothing while the button is enabled.
			LbsGroupCreateVerifyPhoneFragment.this.handler.postDelayed((Runnable)this, 1000L);
		}
	};

	/**
	 * BroadcastReceiver for incoming SMS messages.
	 * Listens for the system SMS_RECEIVED broadcast and forwards to onSmsReceived.
	 */
	private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		public void onReceive(final Context context, final Intent intent) {
			LbsGroupCreateVerifyPhoneFragment.this.onSmsReceived(intent);
		}
	};

	/**
	 * Callback for login status changes.
	 * After successful login, saves the phone number and may open InputNameFragment.
	 */
	final LoginStatusListener loginListener = new LoginStatusListener() {
		@Override
		public final void onLoginSucceeded() {
			LbsGroupCreateVerifyPhoneFragment.this.onRegisterSuccess();
		}

		@Override
		public final void onLoginResponse() {
		}

		@Override
		public final void onLoginFailed(final long n, final String text, final String s) {
			Methods.traceDetailed(this, "onLoginFailed", " Login failed after register, uid: " + Variables.userId + ", username: " + Variables.userName);
			Methods.showToast(text, false);
		}
	};

	/**
	 * Registers the SMS broadcast receiver so we can auto-fill the verification code
	 * when an incoming SMS with our verification code arrives.
	 */
	private void registerSmsReceiver() {
		final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		final Activity hostActivity = this.getActivity();
		// Requiring BROADCAST_SMS means only a sender holding that permission can deliver to this
		// receiver.
		hostActivity.registerReceiver(this.smsReceiver, intentFilter, "android.permission.BROADCAST_SMS", null);
	}

	/**
	 * Unregisters the SMS broadcast receiver. Called after auto-fill or on page leave.
	 */
	final void unregisterSmsReceiver() {
		final Activity hostActivity = this.getActivity();
		try {
			// This is reached twice in the auto-fill path, after the SMS and again in
			// onDestroyView. The second call throws IllegalArgumentException, which is swallowed.
			hostActivity.unregisterReceiver(this.smsReceiver);
		} catch (IllegalArgumentException e) {
			// Already unregistered after auto-fill
		}
	}

	/**
	 * Called after successful login. Saves the phone number and,
	 * if Variables.selectedIndex is 1, opens InputNameFragment.
	 */
	private void onRegisterSuccess() {
		Variables.phoneNumber = this.phoneNumber;
		// Persisted under "register_phone" so it survives beyond Variables.
		SharedPrefHelper.writeString("register_phone", this.phoneNumber);
		Methods.traceDetailed(this, "onLoginSuccess", " Login success after register, uid: " + Variables.userId + ", username: " + Variables.userName);
		// Only selectedIndex 1 opens InputNameFragment and broadcasts; the phone is saved in every
		// case.
		if (1 == Variables.selectedIndex) {
			this.runOnUiThread2(new Runnable() {
				@Override
				public void run() {
					TerminalIndependenceActivity.start(LbsGroupCreateVerifyPhoneFragment.this.getActivity(), InputNameFragment.class, true, false, -1);
				}
			});
			RegisterFragmentManager.INSTANCE.broadcastActions(true);
		}
	}

	/**
	 * Masks the four characters before the last one for display.
	 */
	private static String maskPhone(final String s) {
		// Masks the four characters before the last one. For example "+8613812345678" (14 chars,
		// n=13) masks indices 9..12, giving "+86138123****8". Strings of length 2 or less are
		// returned unchanged. The start is clamped to 0, so "abcd" becomes "***d".
		final int n = s.length() - 1;
		if (n > 1) {
			final char[] charArray = s.toCharArray();
			int maskIndex;
			if ((maskIndex = n - 4) < 0) {
				maskIndex = 0;
			}
			while (maskIndex < n) {
				charArray[maskIndex] = '*';
				++maskIndex;
			}
			return String.valueOf(charArray);
		}
		return s;
	}

	private void onVerifyCodeResponse(final INetRequest netRequest, final JsonValue jsonValue) {
		if (jsonValue instanceof JsonObject) {
			final JsonObject jsonObject = (JsonObject)jsonValue;
			// The response carries the password, so its body is not logged
			Methods.traceDetailed(this, "onGetVerifyCodeReturn", "web service return received");
			if (Methods.checkResponse(netRequest, jsonObject)) {
				this.runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						// Status 0 is the only success value. The password it returns is used at
						// once to log in.
						if (jsonObject.getNum("status") == 0L) {
							Methods.traceDetailed(this, "onPostRegisterReturn", " \u6ce8\u518c\u6210\u529f, \u63a5\u4e0b\u6765\u8fdb\u884c\u767b\u5f55");
							final String b = jsonObject.getString("password");
							LbsGroupCreateVerifyPhoneFragment.this.loginWithPassword(b);
						} else {
							Methods.traceDetailed(this, "onPostRegisterReturn", " \u6ce8\u518c\u5931\u8d25, \u670d\u52a1\u5668\u8fd4\u56de\uff1a" + jsonObject.toString());
							final String any = jsonObject.getString("msg");
							// When the server gives no message, a fixed resource text is shown
							// instead.
							if (TextUtils.isEmpty((CharSequence)any)) {
								Methods.showResToast(R.string.Methods_java_58);
							} else {
								Methods.showToast(any, false);
							}
						}
					}
				});
			} else if (Methods.isSessionExpired(jsonObject)) {
				Methods.showDefaultNetError();
			}
		}
	}

	/**
	 * Updates the resend button text, optionally with the remaining countdown in parentheses.
	 */
	private void updateResendText(final int... array) {
		final Activity hostActivity = this.getActivity();
		if (hostActivity != null) {
			String string = hostActivity.getString(R.string.v5_0_1_guide_register_retrieve_verifycode);
			// With no argument, or a value of 0 or less, the button shows the plain label without
			// a count.
			if (array.length > 0) {
				final int n = array[0];
				if (n > 0) {
					string = string + "(" + n + ")";
				}
			}
			this.resendButton.setText((CharSequence)string);
		}
	}

	/**
	 * Handles incoming SMS messages. Extracts the verification code from messages
	 * of the service sender number by collecting their digits,
	 * then auto-fills the code and submits it.
	 */
	private void onSmsReceived(final Intent intent) {
		if (intent.getAction().equals(smsReceivedAction)) {
			final StringBuilder bodyBuilder = new StringBuilder();
			final StringBuilder senderBuilder = new StringBuilder();
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				// Each PDU is one part of a possibly multi-part message. Bodies are joined in
				// order.
				final Object[] pdus = (Object[])extras.get("pdus");
				final SmsMessage[] messages = new SmsMessage[pdus.length];
				for (int i = 0; i < pdus.length; ++i) {
					messages[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
				}
				for (int length = messages.length, j = 0; j < length; ++j) {
					final SmsMessage smsMessage = messages[j];
					bodyBuilder.append(smsMessage.getDisplayMessageBody());
					if (j == 0) {
						senderBuilder.append(smsMessage.getDisplayOriginatingAddress());
					}
				}
				final String messageBody = bodyBuilder.toString();
				final String originatingAddress = senderBuilder.toString();
				String sender = originatingAddress;
				// If "+86" occurs anywhere, the first three characters are dropped, wherever it
				// occurs. For example "+86100000000000" becomes "100000000000".
				if ((sender = originatingAddress).contains("+86")) {
					sender = originatingAddress.substring(3);
				}
				// The message body holds the verification code, so only the sender is logged
				Methods.traceDetailed(this, "onSmsReceived", sender);
				final String senderNumber = sender;
				// This literal must stay equal to smsSenderNumber. The sender messageBody must match it
				// exactly after the "+86" strip; only the address of the first part is used, as
				// all parts of one message share the same sender.
				if ("100000000000".equals(senderNumber)) {
					final char[] charArray = messageBody.toCharArray();
					final StringBuilder verifyCode = new StringBuilder();
					// The first run of exactly 5 digits in the body is taken as the code. For
					// example "code 12345, valid 10 min" yields "12345".
					for (int l = 0; l < charArray.length; ++l) {
						if (Character.isDigit(charArray[l])) {
							verifyCode.append(charArray[l]);
						} else if (verifyCode.length() == 5) {
							break;
						} else {
							verifyCode.setLength(0);
						}
					}
					// setText and submit touch views, so they run on the UI thread, while the
					// receiver callback may not.
					this.runOnUiThread2(new Runnable() {
						@Override
						public void run() {
							LbsGroupCreateVerifyPhoneFragment.this.codeInput.setText((CharSequence)verifyCode.toString());
							// The receiver is removed before submitting, so a later SMS cannot
							// overwrite the field. The second unregister in onDestroyView then
							// throws and is caught.
							LbsGroupCreateVerifyPhoneFragment.this.unregisterSmsReceiver();
							LbsGroupCreateVerifyPhoneFragment.this.submitVerifyCode();
						}
					});
					// This toast shows the full SMS body, not just the extracted digits.
					Methods.showToast(messageBody, false);
				}
			}
		}
	}

	private void onResendCodeResponse(final INetRequest netRequest, final JsonValue jsonValue) {
		if (jsonValue instanceof JsonObject) {
			final JsonObject jsonObject = (JsonObject)jsonValue;
			Methods.traceDetailed(this, "onResendVerifyCodeReturn", "web service return: " + jsonObject.toJsonString());
			if (Methods.checkResponse(netRequest, jsonObject)) {
				this.runOnUiThread2(new Runnable() {
					@Override
					public void run() {
						// Only result 1 restarts the countdown. Any other value leaves the resend
						// button as it is.
						if (jsonObject.getNum("result") == 1L) {
							resetCountdown();
						}
					}
				});
			} else if (Methods.isSessionExpired(jsonObject)) {
				Methods.showDefaultNetError();
			}
		}
	}

	/**
	 * After successful registration, logs in using the returned password.
	 */
	private void loginWithPassword(final String s) {
		Variables.account = this.phoneNumber;
		// Only the MD5 of the password is kept in accountToken. saveLoginFlag receives the plain
		// value.
		Variables.password = Md5.toMd5(s);
		LoginStatusHelper.saveLoginFlag(s);
		// Login is attempted only when both phone and token are non-empty. A missing phone
		// argument skips it silently.
		if (Variables.account != null && Variables.account.length() > 0 && Variables.password != null && Variables.password.length() > 0) {
			ServiceProvider.loginUser(Variables.account, Variables.password, 1, this.verifyCode, this.getActivity(), this.loginListener);
		}
	}

	/**
	 * Repeats the setup in createContentView, including posting a countdown tick and registering
	 * the SMS receiver.
	 */
	private void buildStateProfile() {
		this.submitButton = (Button)this.rootView.findViewById(R.id.register_input_verfiycode_btn_next);
		this.resendButton = (Button)this.rootView.findViewById(R.id.register_input_verfiycode_btn_resend);
		this.codeInput = (EditText)this.rootView.findViewById(R.id.register_input_verfiycode_code);
		this.phoneText = (TextView)this.rootView.findViewById(R.id.register_input_verfiycode_txt_phone);
		this.phoneNumber = (String)this.arguments.get("input_phone_phone_number_arg_name");
		this.phoneText.setText((CharSequence)maskPhone("+86" + this.phoneNumber));
		this.resetCountdown();
		this.resendButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LbsGroupCreateVerifyPhoneFragment.this.requestVerifyCode();
			}
		});
		this.submitButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LbsGroupCreateVerifyPhoneFragment.this.submitVerifyCode();
			}
		});
		this.handler.postDelayed(this.countdownTask, 1000L);
		this.registerSmsReceiver();
	}

	private void buildStateHead() {
		this.resendButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LbsGroupCreateVerifyPhoneFragment.this.requestVerifyCode();
			}
		});
		this.submitButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LbsGroupCreateVerifyPhoneFragment.this.submitVerifyCode();
			}
		});
	}

	/**
	 * Refreshes the phone text and restarts the countdown without posting a new tick or rebinding
	 * clicks.
	 */
	private void refreshPhoneAndCountdown() {
		this.phoneNumber = (String)this.arguments.get("input_phone_phone_number_arg_name");
		final String maskPhone = maskPhone("+86" + this.phoneNumber);
		this.phoneText.setText((CharSequence)maskPhone);
		this.resetCountdown();
	}

	/**
	 * Resets the countdown timer: disables the resend button, resets countdown to 60 seconds,
	 * and updates the button text.
	 */
	final void resetCountdown() {
		this.updateResendText(new int[0]);
		this.resendButton.setEnabled(false);
		// Button text is set before countdown is reset, so it shows no number until the first
		// tick.
		this.countdown = countdownSeconds;
	}

	private void enableResend() {
		this.updateResendText(new int[0]);
		this.resendButton.setEnabled(true);
	}

	private void scheduleCountdown() {
		this.handler.postDelayed(this.countdownTask, 1000L);
	}

	/**
	 * Called every second by countdownTask. Decrements countdown, updates button text,
	 * and re-enables the button when countdown reaches 0.
	 */
	private void tickCountdown() {
		// The decrement happens before the check, so a countdown of 60 shows 59 down to 1 and
		// re-enables on the 60th tick, about 60 seconds after resetCountdown.
		--this.countdown;
		if (this.countdown > 0) {
			this.updateResendText(this.countdown);
		} else if (!this.resendButton.isEnabled()) {
			this.updateResendText(new int[0]);
			this.resendButton.setEnabled(true);
		}
	}

	/**
	 * Validates the verification code input, then sends a bind-mobile request
	 * and opens LbsGroupCreateQualifyFragment.
	 */
	private void submitVerifyCode() {
		this.verifyCode = this.codeInput.getText().toString().trim();
		boolean codeValid;
		final boolean b = codeValid = false;
		if (this.verifyCode != null) {
			codeValid = b;
			// A code is accepted only when it is exactly 5 digits after trimming.
			// validateCodeInput applies the same rule, so keep the two in step.
			if (this.verifyCode.length() == 5) {
				codeValid = b;
				if (Methods.isDigitsOnly(this.verifyCode)) {
					codeValid = true;
				}
			}
		}
		if (!codeValid) {
			Methods.showResToast(R.string.v5_7_register_input_verfiycode_errmsg_5digit);
		}
		if (codeValid) {
			// Bind mobile and open the qualify page
			final INetResponse netResponse = new INetResponse() {
				@Override
				public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
					if (jsonValue instanceof JsonObject && Methods.checkResponse(netRequest, (JsonObject)jsonValue)) {
						RenrenApplication.getHandler().post(new Runnable() {
							@Override
							public void run() {
								TerminalIndependenceActivity.start(LbsGroupCreateVerifyPhoneFragment.this.activity, LbsGroupCreateQualifyFragment.class, true, false, -1);
							}
						});
					} else if (jsonValue instanceof JsonObject && Methods.isSessionExpired((JsonObject)jsonValue)) {
						Methods.showDefaultNetError();
					}
				}
			};
			ServiceProvider.bindMobile(netResponse, this.verifyCode, false);
			// The qualify page opens only after the bind request succeeds.
		}
	}

	/**
	 * Sends a bind-mobile request with the entered verification code.
	 */
	private void checkVerifyCode() {
		final INetResponse netResponse = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
				if (jsonValue instanceof JsonObject && Methods.checkResponse(netRequest, (JsonObject)jsonValue)) {
					RenrenApplication.getHandler().post(new Runnable() {
						@Override
						public void run() {
						}
					});
				}
			}
        };
		ServiceProvider.bindMobile(netResponse, this.verifyCode, false);
	}

	/**
	 * Opens LbsGroupCreateQualifyFragment.
	 */
	private void openQualifyPage() {
		TerminalIndependenceActivity.start(this.activity, LbsGroupCreateQualifyFragment.class, true, false, -1);
	}

	/**
	 * Validates the code input: must be exactly 5 digits.
	 * @return true if the code input is valid
	 */
	private boolean validateCodeInput() {
		this.verifyCode = this.codeInput.getText().toString().trim();
		boolean b;
		if (this.verifyCode != null && this.verifyCode.length() == 5 && Methods.isDigitsOnly(this.verifyCode)) {
			b = true;
		} else {
			b = false;
			Methods.showResToast(R.string.v5_7_register_input_verfiycode_errmsg_5digit);
		}
		return b;
	}

	/**
	 * Sends a no-password-register request with the phone number and code.
	 */
	private void resendVerifyCode() {
		final INetResponse netResponse = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
				LbsGroupCreateVerifyPhoneFragment.this.onVerifyCodeResponse(netRequest, jsonValue);
			}
		};
		ServiceProvider.noPasswordRegister(this.phoneNumber, this.verifyCode, netResponse);
	}

	/**
	 * Sends a request to get a new verification code via SMS.
	 * On success, resets the countdown.
	 */
	private void requestVerifyCode() {
		final INetResponse netResponse = new INetResponse() {
			@Override
			public final void onResponse(final INetRequest netRequest, final JsonValue jsonValue) {
				LbsGroupCreateVerifyPhoneFragment.this.onResendCodeResponse(netRequest, jsonValue);
			}
		};
		ServiceProvider.getVerifyCode(this.phoneNumber, netResponse, false);
	}

	/**
	 * Inflates the layout, initializes views, sets phone number,
	 * registers SMS receiver, and starts the 60-second countdown.
	 */
	@Override
	public final View createContentView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
		this.activity = this.getActivity();
		this.rootView = layoutInflater.inflate(R.layout.v5_7_register_input_verifycode, viewGroup, false);
		this.submitButton = (Button)this.rootView.findViewById(R.id.register_input_verfiycode_btn_next);
		this.resendButton = (Button)this.rootView.findViewById(R.id.register_input_verfiycode_btn_resend);
		this.codeInput = (EditText)this.rootView.findViewById(R.id.register_input_verfiycode_code);
		this.phoneText = (TextView)this.rootView.findViewById(R.id.register_input_verfiycode_txt_phone);
		this.phoneNumber = (String)this.arguments.get("input_phone_phone_number_arg_name");
		this.phoneText.setText((CharSequence)maskPhone("+86" + this.phoneNumber));
		this.resetCountdown();
		this.resendButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LbsGroupCreateVerifyPhoneFragment.this.requestVerifyCode();
			}
		});
		this.submitButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				LbsGroupCreateVerifyPhoneFragment.this.submitVerifyCode();
			}
		});
		// The first tick comes after one second, so the label first reads "(59)".
		this.handler.postDelayed(this.countdownTask, 1000L);
		final IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		final Activity hostActivity = this.getActivity();
		// This is the same registration as registerSmsReceiver, and it is undone in onDestroyView.
		hostActivity.registerReceiver(this.smsReceiver, intentFilter, "android.permission.BROADCAST_SMS", null);
		return this.rootView;
	}

	@Override
	public final void buildState() {
		return;
	}

	/**
	 * Clean up: unregister the SMS receiver.
	 */
	@Override
	public final void onDestroyView() {
		// Unregistering here also covers the case where no SMS arrived before leaving.
		this.unregisterSmsReceiver();
		this.handler.removeCallbacks(this.countdownTask);
		super.onDestroyView();
	}
}

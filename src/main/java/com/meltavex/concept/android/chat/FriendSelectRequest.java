/*
 * Toggles one friend's selection in the picker. dbOperation works out the new check state and
 * updates selectedIds and selectedContacts. onDbOperationFinishInUI then stores the state in
 * friendCheckStates and redraws the strip and the list. A null result means the selection limit
 * stopped the tap, and nothing is redrawn.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.friends.FriendItem;
import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.utils.Methods;

import java.util.Map;

class FriendSelectRequest extends DBInUiRequest {
	private ChatContactContentFragment fragment;
	private FriendItem item;
	private Map map;

	FriendSelectRequest(ChatContactContentFragment fragment2, Object obj,
			FriendItem friendItem, Map map2) {
		super(null);
		this.fragment = fragment2;
		this.item = friendItem;
		this.map = map2;
	}

	private Boolean select() {
		boolean newCheckState = false;
		// A friend missing from the check-state map gets false, so the tap is handled as a
		// deselection.
		if (map.containsKey(item.getUserId())) {
			newCheckState = !(Boolean) map.get(item.getUserId());
		}
		if (newCheckState) {
			if (!fragment.selectedIds.contains(item.getUserId())) {
				Methods.traceDetailed(
						null,
						"chatcontact",
						"idList size "
								+ fragment.selectedIds.size());
				// mMaxSelect depends on the mode, e.g. 99 in normal mode or 100 minus the member
				// count in room mode. Reaching it shows a toast and returns null.
				if (fragment.selectedIds.size() >= fragment.mMaxSelect) {
					Methods.showToastRes(
							R.string.chatcontact_max_selected, true);
					return null;
				} else {
					// The Contact comes from contactCache when present; otherwise it is built from
					// the friend's id and titles.
					fragment.selectedIds.add(Long.valueOf(this.item.getUserId()));
					Contact contact = (Contact) fragment.contactCache
							.get(this.item.getUserId());
					if (contact == null) {
						contact = Contact.getContact(
								String.valueOf(this.item.getUserId()),
								this.item.getTitle2(), this.item.getTitle());
					}
					// For public-account (7) and group-card (6) sharing, ten contacts already
					// picked trigger the warning dialog. The eleventh is still added here and is
					// removed again in onSelectResult.
					if ((fragment.mActionType == 7 || fragment.mActionType == 6) &&
							fragment.selectedContacts.size() == 10) {
						String text = RenrenApplication.getApplication()
								.getResources()
								.getString(R.string.wechat_promote_select_too_many_dialog_text, Integer.valueOf(10));
						RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
								fragment.activity);
						builder.setMessage(text);
						builder.setNegativeButton(fragment.getResources2()
								.getString(
										R.string.wechat_promote_select_too_many_dialog_cancel),
								new FriendSelectCancelListener(this));
						RenrenConceptDialog dialog = builder.create();
						dialog.setOutsideCancelable(false);
						dialog.setBackCancelable(false);
						dialog.show();
					}
					fragment.selectedContacts.add(contact);
				}
			}
		} else {
			fragment.selectedIds.remove(Long.valueOf(item.getUserId()));
			ChatContactContentFragment.removeContactById(fragment.selectedContacts,
					String.valueOf(item.getUserId()));
		}
		return newCheckState;
	}

	private void onSelectResult(Boolean checked) {
		if (checked != null) {
			// Eleven contacts in those two modes mean the tap went past ten, so it is rolled back
			// and its check mark is never stored. Example: with 10 picked, an 11th tap is added,
			// then removed here.
			if ((fragment.mActionType == 7 || fragment.mActionType == 6) && fragment.selectedContacts.size() == 11) {
				fragment.selectedIds.remove(Long.valueOf(item.getUserId()));
				ChatContactContentFragment.removeContactById(fragment.selectedContacts,
						String.valueOf(item.getUserId()));
			} else {
				fragment.dataHolder.friendCheckStates.put(
						this.item.getUserId(), checked);
			}
			fragment.refreshSelectedView();
			this.fragment.friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Object dbOperation(Object arg1) {
		return select();
	}

	@Override
	public void onDbOperationFinishInUI(Object arg1, Object result) {
		onSelectResult((Boolean) result);
	}
}

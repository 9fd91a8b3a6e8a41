/*
 * Offers actions on a phone number found in chat text. Both dialogs are built eagerly in the
 * constructor, share a title formatted from the number, and use this object as their item
 * listener. A tap on the span (the View callback) shows the call dialog, whose second item opens
 * the contact dialog. The DialogInterface callback tells the two dialogs apart by reference and
 * acts on the tapped item index, so the case numbers must follow the entry order of the two string
 * arrays.
 */
package com.meltavex.concept.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.meltavex.concept.android.R;

public class LinkAndEmotionParserUtil$TelephoneClickListener
    implements DialogInterface.OnClickListener, View.OnClickListener
{

    private Context context;
    private String phoneNumber;
    private String title;
    private AlertDialog callDialog;
    private AlertDialog contactDialog;

    public LinkAndEmotionParserUtil$TelephoneClickListener(Context context, String phoneNumber)
    {
        this.context = context;
        this.phoneNumber = phoneNumber;
        title = this.context.getString(R.string.chat_telephone_dialog_title, this.phoneNumber);
        callDialog = new AlertDialog.Builder(this.context).setTitle(title).setItems(R.array.chat_telephone_operations, this).create();
        contactDialog = new AlertDialog.Builder(this.context).setTitle(title).setItems(R.array.chat_telephone_save2contact_operations, this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (dialog == callDialog) {
            switch (which) {
                case 0: {
                    // DIAL only opens the dialer with the number filled in. Hyphens are stripped
                    // first, so 12-34 becomes tel:1234, but the space or comma separators that the
                    // phone regex accepts are kept.
                    Intent callIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber.replaceAll("-", "")));
                    context.startActivity(callIntent);
                    break;
                }
                case 1:
                    contactDialog.show();
                    break;
                case 2:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        } else if (dialog == contactDialog) {
            switch (which) {
                case 0: {
                    // Inserts a new contact with the number preset through the phone extra. Item 1
                    // below instead uses INSERT_OR_EDIT, so the user can add the number to an
                    // existing contact.
                    Intent addToContactsIntent = new Intent("android.intent.action.INSERT");
                    addToContactsIntent.setType("vnd.android.cursor.dir/contact");
                    addToContactsIntent.putExtra("phone", phoneNumber);
                    context.startActivity(addToContactsIntent);
                    break;
                }
                case 1: {
                    Intent addToContactsIntent = new Intent("android.intent.action.INSERT_OR_EDIT");
                    addToContactsIntent.setType("vnd.android.cursor.item/contact");
                    addToContactsIntent.putExtra("phone", phoneNumber);
                    context.startActivity(addToContactsIntent);
                    break;
                }
                case 2:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        callDialog.show();
    }
}

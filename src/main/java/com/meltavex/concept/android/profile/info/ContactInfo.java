/*
 * Carries seven optional contact strings that map one-to-one onto keys of a JSON object. toString
 * writes each field under its own key through JsonObject. The two private fill methods read the
 * same keys back, either from a JsonObject or from a JSON string, and isEmpty reports whether
 * every field is blank.
 */
package com.meltavex.concept.android.profile.info;

import android.text.TextUtils;

import com.meltavex.concept.utils.json.JsonObject;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 3314177632859565068L;
    public String address;
    public String email;
    public String extra;
    public String homepage;
    public String mobile;
    public String msn;
    public String qq;

    public ContactInfo() {
    }

    private ContactInfo(String msn, String address, String email, String extra, String homepage, String qq, String mobile) {
        this.msn = msn;
        this.address = address;
        this.email = email;
        this.extra = extra;
        this.homepage = homepage;
        this.qq = qq;
        this.mobile = mobile;
    }

    private void fillFromJsonObject(JsonObject jsonObject) {
        // A null object leaves every field unchanged.
        if (jsonObject != null) {
            this.msn = jsonObject.getString("msn");
            this.address = jsonObject.getString("address");
            this.email = jsonObject.getString("email");
            this.extra = jsonObject.getString("extra");
            this.homepage = jsonObject.getString("homepage");
            this.qq = jsonObject.getString("qq");
            this.mobile = jsonObject.getString("mobile");
        }
    }

    private void fillFromJsonString(String str) {
        // A null or empty string, or one for which JsonObject.parse returns null, leaves every
        // field unchanged.
        if (!TextUtils.isEmpty(str)) {
            JsonObject parsed = JsonObject.parse(str);
            if (parsed != null) {
                this.msn = parsed.getString("msn");
                this.address = parsed.getString("address");
                this.email = parsed.getString("email");
                this.extra = parsed.getString("extra");
                this.homepage = parsed.getString("homepage");
                this.qq = parsed.getString("qq");
                this.mobile = parsed.getString("mobile");
            }
        }
    }

    /**
     * Gives true only when all seven fields are null or empty, so a single non-empty field makes
     * it false.
     */
    private boolean isEmpty() {
        return TextUtils.isEmpty(this.msn) && TextUtils.isEmpty(this.address) && TextUtils.isEmpty(this.email) && TextUtils.isEmpty(this.extra) && TextUtils.isEmpty(this.homepage) && TextUtils.isEmpty(this.qq) && TextUtils.isEmpty(this.mobile);
    }

    @Override
    public String toString() {
        // Produces the JSON text form rather than a debug description, using the same keys the
        // fill methods read.
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("msn", this.msn);
        jsonObject.put("address", this.address);
        jsonObject.put("email", this.email);
        jsonObject.put("extra", this.extra);
        jsonObject.put("homepage", this.homepage);
        jsonObject.put("qq", this.qq);
        jsonObject.put("mobile", this.mobile);
        return jsonObject.toJsonString();
    }
}

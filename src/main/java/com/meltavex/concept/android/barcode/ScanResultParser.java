/*
 * Turns a decoded barcode into a confirmation dialog, and separately pulls a numeric id out of a
 * link. buildDialog runs ZXing's ResultParser on the Result and picks a branch by ParsedResultType
 * and, for URIs, by lower-cased scheme. It then fills the caller's builder with the raw text as
 * message, an open, send or copy button, and a cancel button from the numbered listener classes.
 * getUid splits a link on '/', matches host and path words, and records the matched kind in the
 * static resultType, the only shared state here.
 */
package com.meltavex.concept.android.barcode;

import android.net.Uri;

import java.util.Locale;

import com.google.zxing.Result;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.R;

public class ScanResultParser
{
    /**
     * getUid sets this when a pattern matches and never resets it, so after a -1 return it may
     * still hold an earlier kind.
     */
    public static String resultType = "normal";

    public static long getUid(String text)
    {
        StringBuilder resultLog = new StringBuilder(" .ScanResultParser.getUid result = ").append(text);
        // segments: scheme, empty, host, "qr", kind, id...
        String[] segments = text.split("/");
        if (segments != null)
        {
            String[] segmentsToLog = segments;
            int count = segmentsToLog.length;
            for (int i = 0; i < count; i++)
            {
                String segment = segmentsToLog[i];
                StringBuilder segmentLog = new StringBuilder(" result s = ").append(segment);
            }
            // A failed parse only prints the stack trace and falls through; the later checks need
            // other words at segments[4], so none can then match and -1 results.
            if ((segments.length >= 6) && (segments[2].equals("m.social.example")) && (segments[3].equals("qr")) && (segments[4].equals("profile")))
                try
                {
                    long id = Long.valueOf(segments[5]).longValue();
                    resultType = "profile";
                    return id;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            if ((segments.length >= 6) && (segments[2].equals("m.social.example")) && (segments[3].equals("qr")) && (segments[4].equals("group")))
                try
                {
                    long id = Long.valueOf(segments[5]).longValue();
                    resultType = "group";
                    return id;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            // Here the id is the last segment: ".../qr/wall/x/activity/42" has eight segments and
            // returns 42, while with exactly seven the last is "activity", which fails to parse
            // and yields -1.
            if ((segments.length >= 7) && ("m.social.example".equals(segments[2])) && ("qr".equals(segments[3])) && ("wall".equals(segments[4])) && ("activity".equals(segments[6])))
                try
                {
                    long id = Long.parseLong(segments[(-1 + segments.length)]);
                    resultType = "publicaccount";
                    return id;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            // resultType is set before parsing, so a non-numeric id still leaves it as
            // "publicaccount2" while -1 is returned.
            if ((segments.length >= 6) && ("m.social.example".equals(segments[2])) && ("qr".equals(segments[3])) && ("account".equals(segments[4])))
                try
                {
                    resultType = "publicaccount2";
                    return Long.parseLong(segments[5]);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
        }
        return -1L;
    }

    private static ParsedResult parseResult(Result result)
    {
        return ResultParser.parseResult(result);
    }

    /**
     * Mutates builder and returns the created dialog, or null when parsing yields null or a URI
     * has no scheme or one other than http, https, ftp, market or mailto.
     */
    public static RenrenConceptDialog buildDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, Result result)
    {
        ParsedResult parsedResult = ResultParser.parseResult(result);
        if (parsedResult != null)
        {
            ParsedResultType type = parsedResult.getType();
            // The raw scanned text, not the parsed fields, is both shown and handed to the
            // buttons; only a mail code without a mailto scheme becomes a mailto link to its
            // first address, and a URI's scheme is lower-cased.
            String str = result.getText();
            if (ParsedResultType.URI != type)
            {
                if (ParsedResultType.SMS == type)
                {
                    builder.setMessage(str);
                    builder.setPositiveButton(R.string.result_open, new ScanResultParser$5(str, activity));
                    builder.setNegativeButton(R.string.cancel, new ScanResultParser$6(activity));
                    return builder.create();
                }
                if (ParsedResultType.TEL == type)
                {
                    builder.setMessage(str);
                    builder.setPositiveButton(R.string.result_open, new ScanResultParser$7(str, activity));
                    builder.setNegativeButton(R.string.cancel, new ScanResultParser$8(activity));
                    return builder.create();
                }
                if (ParsedResultType.GEO == type)
                {
                    builder.setMessage(str);
                    builder.setPositiveButton(R.string.result_open, new ScanResultParser$13(str, activity));
                    builder.setNegativeButton(R.string.cancel, new ScanResultParser$14(activity));
                    return builder.create();
                }
                if (ParsedResultType.EMAIL_ADDRESS == type)
                {
                    // ignoreCase is true, so "MAILTO:" text passes unchanged and its scheme is
                    // lowered later by the e-mail handler.
                    if (!str.regionMatches(true, 0, "mailto:", 0, 7))
                        str = "mailto:" + ((EmailAddressParsedResult) parsedResult).getTos()[0];
                    return buildEmailDialog(activity, builder, str);
                }
                // any other content is offered for copying as plain text
                builder.setMessage(str);
                builder.setPositiveButton(R.string.result_copy, new ScanResultParser$11(activity, str));
                builder.setNegativeButton(R.string.cancel, new ScanResultParser$12(activity));
                return builder.create();
            }
            String scheme = Uri.parse(str).getScheme();
            if (scheme != null)
            {
                scheme = scheme.toLowerCase(Locale.US);
                str = scheme + str.substring(scheme.length());
            }
            // Any other URI scheme falls past these checks to the null return.
            if ("http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme))
            {
                builder.setMessage(str);
                builder.setPositiveButton(R.string.result_open, new ScanResultParser$1(str, activity));
                builder.setNegativeButton(R.string.cancel, new ScanResultParser$2(activity));
                return builder.create();
            }
            if ("market".equals(scheme))
            {
                builder.setMessage(str);
                builder.setPositiveButton(R.string.result_open, new ScanResultParser$3(str, activity));
                builder.setNegativeButton(R.string.cancel, new ScanResultParser$4(activity));
                return builder.create();
            }
            // Both mail paths share buildEmailDialog, so they send through ACTION_SENDTO.
            if ("mailto".equals(scheme))
            {
                return buildEmailDialog(activity, builder, str);
            }
        }
        return null;
    }

    /**
     * Same buttons as buildDialog's http, https and ftp branch: open with ACTION_VIEW, or cancel.
     */
    private static RenrenConceptDialog buildWebDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_open, new ScanResultParser$1(text, activity));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$2(activity));
        return builder.create();
    }

    /**
     * Same as the market branch: the text is viewed unchanged.
     */
    private static RenrenConceptDialog buildMarketDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_open, new ScanResultParser$3(text, activity));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$4(activity));
        return builder.create();
    }

    /**
     * Its handler lower-cases only the scheme before viewing.
     */
    private static RenrenConceptDialog buildSmsDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_open, new ScanResultParser$5(text, activity));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$6(activity));
        return builder.create();
    }

    /**
     * Its handler lower-cases the whole text before viewing.
     */
    private static RenrenConceptDialog buildTelDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_open, new ScanResultParser$7(text, activity));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$8(activity));
        return builder.create();
    }

    private static RenrenConceptDialog buildEmailDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_open, new ScanResultParser$9(text, activity));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$10(activity));
        return builder.create();
    }

    /**
     * Copy instead of open: the positive button puts the text on the clipboard.
     */
    private static RenrenConceptDialog buildTextDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_copy, new ScanResultParser$11(activity, text));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$12(activity));
        return builder.create();
    }

    /**
     * Its handler lower-cases only the scheme before viewing.
     */
    private static RenrenConceptDialog buildGeoDialog(CaptureActivity activity, RenrenConceptDialog.Builder builder, String text)
    {
        builder.setMessage(text);
        builder.setPositiveButton(R.string.result_open, new ScanResultParser$13(text, activity));
        builder.setNegativeButton(R.string.cancel, new ScanResultParser$14(activity));
        return builder.create();
    }
}

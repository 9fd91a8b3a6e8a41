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

/**
 * Turns a decoded barcode into a confirmation dialog whose buttons act on the content. It also
 * pulls numeric ids out of in-app QR links.
 */
public class ScanResultParser
{
    /**
     * getUid sets this to the kind of link it matched. It keeps its previous value when getUid
     * returns -1, except as noted for the account form.
     */
    public static String resultType = "normal";

    public static long getUid(String paramString)
    {
        StringBuilder localStringBuilder1 = new StringBuilder(" .ScanResultParser.getUid result = ").append(paramString);
        // segments: scheme, empty, host, "qr", kind, id...
        String[] arrayOfString1 = paramString.split("/");
        if (arrayOfString1 != null)
        {
            String[] arrayOfString3 = arrayOfString1;
            int j = arrayOfString3.length;
            for (int k = 0; k < j; k++)
            {
                String str4 = arrayOfString3[k];
                StringBuilder localStringBuilder5 = new StringBuilder(" result s = ").append(str4);
            }
            // The forms are tried in order, and a failed parse falls through to the next check.
            // split drops trailing empty strings, so ".../qr/profile/" has only five segments and
            // is rejected.
            if ((arrayOfString1.length >= 6) && (arrayOfString1[2].equals("m.social.example")) && (arrayOfString1[3].equals("qr")) && (arrayOfString1[4].equals("profile")))
                try
                {
                    long l2 = Long.valueOf(arrayOfString1[5]).longValue();
                    resultType = "profile";
                    return l2;
                }
                catch (NumberFormatException localNumberFormatException3)
                {
                    localNumberFormatException3.printStackTrace();
                }
            if ((arrayOfString1.length >= 6) && (arrayOfString1[2].equals("m.social.example")) && (arrayOfString1[3].equals("qr")) && (arrayOfString1[4].equals("group")))
                try
                {
                    long l1 = Long.valueOf(arrayOfString1[5]).longValue();
                    resultType = "group";
                    return l1;
                }
                catch (NumberFormatException localNumberFormatException2)
                {
                    localNumberFormatException2.printStackTrace();
                }
            // The wall form needs "activity" at index 6 and reads the id from the last segment.
            // For example, ".../qr/wall/7/activity/42" yields 42, while a seven-segment link
            // ending in "activity" fails to parse.
            if ((arrayOfString1.length >= 7) && ("m.social.example".equals(arrayOfString1[2])) && ("qr".equals(arrayOfString1[3])) && ("wall".equals(arrayOfString1[4])) && ("activity".equals(arrayOfString1[6])))
                try
                {
                    long l3 = Long.parseLong(arrayOfString1[(-1 + arrayOfString1.length)]);
                    resultType = "publicaccount";
                    return l3;
                }
                catch (NumberFormatException localNumberFormatException1)
                {
                    localNumberFormatException1.printStackTrace();
                }
            // resultType is assigned before parsing here, so it stays "publicaccount2" even when
            // the id is not a number.
            if ((arrayOfString1.length >= 6) && ("m.social.example".equals(arrayOfString1[2])) && ("qr".equals(arrayOfString1[3])) && ("account".equals(arrayOfString1[4])))
                try
                {
                    resultType = "publicaccount2";
                    long l5 = Long.parseLong(arrayOfString1[5]);
                    return l5;
                }
                catch (NumberFormatException localNumberFormatException4)
                {
                    localNumberFormatException4.printStackTrace();
                }
        }
        long l4 = -1L;
        return l4;
    }

    private static ParsedResult parseResult(Result paramResult)
    {
        return ResultParser.parseResult(paramResult);
    }

    /**
     * Returns null when ZXing cannot parse the result, or when a URI's scheme is not http, https,
     * ftp, market or mailto. Every non-URI type gets a dialog, with plain text as the fallback.
     */
    public static RenrenConceptDialog buildDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, Result paramResult)
    {
        ParsedResult localParsedResult = ResultParser.parseResult(paramResult);
        if (localParsedResult != null)
        {
            ParsedResultType localParsedResultType = localParsedResult.getType();
            // The raw scanned text, not the parsed fields, is both shown and handed to the
            // buttons; only a mail code without a mailto scheme becomes a mailto link to its
            // first address, and a URI's scheme is lower-cased.
            String str = paramResult.getText();
            if (ParsedResultType.URI != localParsedResultType)
            {
                if (ParsedResultType.SMS == localParsedResultType)
                {
                    paramBuilder.setMessage(str);
                    paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$5(str, paramCaptureActivity));
                    paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$6(paramCaptureActivity));
                    return paramBuilder.create();
                }
                if (ParsedResultType.TEL == localParsedResultType)
                {
                    paramBuilder.setMessage(str);
                    paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$7(str, paramCaptureActivity));
                    paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$8(paramCaptureActivity));
                    return paramBuilder.create();
                }
                if (ParsedResultType.GEO == localParsedResultType)
                {
                    paramBuilder.setMessage(str);
                    paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$13(str, paramCaptureActivity));
                    paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$14(paramCaptureActivity));
                    return paramBuilder.create();
                }
                if (ParsedResultType.EMAIL_ADDRESS == localParsedResultType)
                {
                    if (!str.regionMatches(true, 0, "mailto:", 0, 7))
                        str = "mailto:" + ((EmailAddressParsedResult) localParsedResult).getTos()[0];
                    return buildEmailDialog(paramCaptureActivity, paramBuilder, str);
                }
                // any other content is offered for copying as plain text
                paramBuilder.setMessage(str);
                // Only this case uses a different positive label, because its action copies
                // instead of opening.
                paramBuilder.setPositiveButton(R.string.result_copy, new ScanResultParser$11(paramCaptureActivity, str));
                paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$12(paramCaptureActivity));
                return paramBuilder.create();
            }
            String scheme = Uri.parse(str).getScheme();
            if (scheme != null)
            {
                scheme = scheme.toLowerCase(Locale.US);
                str = scheme + str.substring(scheme.length());
            }
            if ("http".equals(scheme) || "https".equals(scheme) || "ftp".equals(scheme))
            {
                paramBuilder.setMessage(str);
                paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$1(str, paramCaptureActivity));
                paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$2(paramCaptureActivity));
                return paramBuilder.create();
            }
            if ("market".equals(scheme))
            {
                paramBuilder.setMessage(str);
                paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$3(str, paramCaptureActivity));
                paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$4(paramCaptureActivity));
                return paramBuilder.create();
            }
            if ("mailto".equals(scheme))
            {
                // mailto URIs share the email dialog with EMAIL_ADDRESS results.
                return buildEmailDialog(paramCaptureActivity, paramBuilder, str);
            }
        }
        return null;
    }

    /**
     * Same button wiring as the http, https and ftp branch of buildDialog.
     */
    private static RenrenConceptDialog buildWebDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$1(paramString, paramCaptureActivity));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$2(paramCaptureActivity));
        return paramBuilder.create();
    }

    /**
     * Same wiring as the market branch of buildDialog.
     */
    private static RenrenConceptDialog buildMarketDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$3(paramString, paramCaptureActivity));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$4(paramCaptureActivity));
        return paramBuilder.create();
    }

    /**
     * Same wiring as the SMS branch of buildDialog.
     */
    private static RenrenConceptDialog buildSmsDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$5(paramString, paramCaptureActivity));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$6(paramCaptureActivity));
        return paramBuilder.create();
    }

    /**
     * Same wiring as the TEL branch of buildDialog.
     */
    private static RenrenConceptDialog buildTelDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$7(paramString, paramCaptureActivity));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$8(paramCaptureActivity));
        return paramBuilder.create();
    }

    private static RenrenConceptDialog buildEmailDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$9(paramString, paramCaptureActivity));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$10(paramCaptureActivity));
        return paramBuilder.create();
    }

    /**
     * Same wiring as the plain-text fallback in buildDialog.
     */
    private static RenrenConceptDialog buildTextDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_copy, new ScanResultParser$11(paramCaptureActivity, paramString));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$12(paramCaptureActivity));
        return paramBuilder.create();
    }

    /**
     * Same wiring as the GEO branch of buildDialog.
     */
    private static RenrenConceptDialog buildGeoDialog(CaptureActivity paramCaptureActivity, RenrenConceptDialog.Builder paramBuilder, String paramString)
    {
        paramBuilder.setMessage(paramString);
        paramBuilder.setPositiveButton(R.string.result_open, new ScanResultParser$13(paramString, paramCaptureActivity));
        paramBuilder.setNegativeButton(R.string.cancel, new ScanResultParser$14(paramCaptureActivity));
        return paramBuilder.create();
    }
}

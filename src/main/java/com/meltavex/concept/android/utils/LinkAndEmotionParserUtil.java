/*
 * Turns chat and feed text into styled, clickable spans. Emotion keys become image spans; URLs,
 * phone numbers, @name(uid) mentions and HTML anchors become clickable spans. Each public parse
 * method builds a SpannableStringBuilder and runs a chain of private passes over it. Every pass
 * matches a regex against the current toString() and sets spans at the match offsets; only
 * linkifyMetion rewrites text, so it runs last. Click listeners are separate classes that call
 * back through the static access methods to stop sound, show the resend dialog or send a resend
 * request.
 */
package com.meltavex.concept.android.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer;
import com.meltavex.concept.android.music.ugc.audio.SoundPlayer$State;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.emotion.EmotionTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.meltavex.concept.android.R;

public class LinkAndEmotionParserUtil {
    private static final String               mentionRegex = "@([^@()]+?)\\(\\d+?\\)";
    /**
     * Candidate emotion key: letters, digits or CJK characters inside parentheses, with no spaces.
     * A match counts only if EmotionTools.emotionByKey contains it, so the "(42)" of a mention is
     * also a candidate.
     */
    private static final String emotionRegex = "\\([a-zA-Z0-9一-龥]+?\\)";
    
    private static final String urlRegex = "(http://|https://|ftp://|www\\.)[a-zA-Z_0-9\\-]+" +
            "(\\.[a-zA-Z_0-9\\-]+)+(/[#&\\n\\-=?\\+%/\\.\\w]+)?[//]?" +
            "(\\?([\\w]+=[\\w&]+)*)?";
    
    /**
     * An <a> tag whose href is double-quoted, single-quoted or bare, followed by lazily matched
     * body text up to </a>. It is only used with find() to decide whether a string is treated as
     * HTML.
     */
    private static final String anchorRegex = "<a[^>]*" + "href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>"
        + "(.*?)</a>";
    
    /**
     * An optional +prefix of two or three digits, then one of: three hyphenated digit groups; two
     * groups split by a hyphen, comma or space; a parenthesised group of 2 to 4 digits followed by
     * digits; or a bare run of 5 to 20 digits.
     */
    private static final String phoneRegex  = "(\\+\\d{2,3})?((\\d{3,4}-\\d{3}-\\d{1,4})|\\d{3,7}[\\-,\\\u0020]" +"\\d{4,10}|" +"\\(\\d{2,4}\\)\\d{4,11}|" +"(\\d{5,20}))";
    
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static LinkAndEmotionParserUtil   instance     = null;
    
    private static Pattern                    urlPattern = Pattern.compile(urlRegex,
                                                             Pattern.CASE_INSENSITIVE);
    
    private static Pattern                    mentionPattern = Pattern.compile(mentionRegex);
    private static Pattern                    phonePattern = Pattern.compile(phoneRegex);
    /**
     * Same regex and flags as htmlAnchorPattern. parseHtmlText uses this one and parseHtmlMessage
     * uses the other.
     */
    private static Pattern                    anchorPattern = Pattern.compile(anchorRegex,
        Pattern.CASE_INSENSITIVE);
    private static Pattern                    emotionPattern = Pattern.compile(emotionRegex);
    private static Pattern                    htmlAnchorPattern = Pattern.compile(anchorRegex,
        Pattern.CASE_INSENSITIVE);
    private String label;

    private static int resolveColor(int resid) {
        return VarComponent.getResources().getColor(resid);
    }
    
    /**
     * Received messages use chat_received_link_text and sent ones use chat_sent_link_text, so
     * phone and URL spans in the two directions are coloured differently.
     */
    private static int getMessageColor(ChatMessageModel data) {
        int resid = data.isReceived() ? R.color.chat_received_link_text
                                      : R.color.chat_sent_link_text;
        return resolveColor(resid);
    }
    
    /**
     * Counts emotion-pattern matches that are known keys. Null or empty input gives 0; two
     * parenthesised tokens of which only one is in emotionByKey give 1.
     */
    public static int countEmotions(String src) {
        int count = 0;
        if (!TextUtils.isEmpty(src)) {
            Matcher emotionMatcher = emotionPattern.matcher(src);
            while (emotionMatcher.find()) {
                String emotionKey = emotionMatcher.group();
                if (EmotionTools.emotionByKey.containsKey(emotionKey)) {
                    ++count;
                }
            }
        }
        return count;
    }
    

    /**
     * Sets a TelephoneClickListener span, coloured by message direction, on each phone match in
     * the unchanged text, and returns the same builder.
     */
    private static SpannableStringBuilder linkifyPhoneNumbers(Context context,SpannableStringBuilder spannable, ChatMessageModel data) {
        String src = spannable.toString();
        int messageColor = getMessageColor(data);
        if (!TextUtils.isEmpty(src)) {
            Matcher phoneMatcher = phonePattern.matcher(src);
            // lastStartIndex holds the end offset of the previous match. A match that begins
            // exactly there (say one match ends at 11 and the next starts at 11) gets no span.
            int lastStartIndex = -1;
            while (phoneMatcher.find()) {
                String phone = phoneMatcher.group();
                if (!TextUtils.isEmpty(phone)) {
                    TextViewClickableSpan span = new TextViewClickableSpan(messageColor,new LinkAndEmotionParserUtil$TelephoneClickListener(context, phone));
                    // 紧接在上一个号码之后的匹配不再设置span
                    if (lastStartIndex != phoneMatcher.start()) {
                        spannable.setSpan(span, phoneMatcher.start(), phoneMatcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Updated for every non-empty match, including skipped ones. In a chain of
                    // three touching matches, only the first gets a span.
                    lastStartIndex = phoneMatcher.end();
                }
            }
        }
        return spannable;
    }
    
    /**
     * Covers each known emotion key with the ImageSpan that EmotionTools returns for it. Unknown
     * parenthesised words stay as plain text.
     */
    private static SpannableStringBuilder applyEmotionSpans(SpannableStringBuilder spannable) {
        String src = spannable.toString();
        if (!TextUtils.isEmpty(src)) {
            Matcher emotionMatcher = emotionPattern.matcher(src);
            while (emotionMatcher.find()) {
                String emotionKey = emotionMatcher.group();
                if (EmotionTools.emotionByKey.containsKey(emotionKey)) {
                    spannable.setSpan(EmotionTools.getImageSpan(emotionKey), emotionMatcher.start(),emotionMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized LinkAndEmotionParserUtil getInstance() {
        if (null == instance) {
            instance = new LinkAndEmotionParserUtil();
        }
        return instance;
    }

    /**
     * Links one URL range with two spans over the same characters: a white TextViewClickableSpan
     * that opens the URL, and an ImageSpan of the web-link icon, which is drawn in place of the
     * URL text.
     */
    private void applyLinkSpan(Context context, final String strs,SpannableStringBuilder spannable, int srcStart, int srcEnd) {
        TextViewClickableSpan urlSpan = new TextViewClickableSpan(
                Color.WHITE, 
                new LinkAndEmotionParserUtil$7(this, strs, context));
        ImageSpan imageSpan = new ImageSpan(RenrenApplication.getApplication(),R.drawable.feed_icon_weblink,ImageSpan.ALIGN_BOTTOM);
        spannable.setSpan(urlSpan, srcStart, srcEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(imageSpan, srcStart, srcEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
    }
    /**
     * 提示用户是否重发消息
     * @param msg 消息
     */
    private void showResendDialog(Context context, final short type, final String ext2, final ChatMessageModel msg) {
        // Builds the report confirmation dialog. The positive button resends with the given type
        // and ext2; the negative button has no listener and only closes the dialog.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(context.getResources().getString(R.string.groupchat_setting_report_confirm_text));
        alertBuilder.setTitle(context.getResources().getString(R.string.groupchat_setting_report_confirm_title));
        alertBuilder.setPositiveButton(context.getResources().getString(R.string.groupchat_setting_report_yes),
            new LinkAndEmotionParserUtil$2(this, type, ext2, msg));
        alertBuilder.setNegativeButton(context.getResources().getString(R.string.groupchat_setting_report_cancel),
            null);
        AlertDialog alertDialog = alertBuilder.create();
        // Touches outside the dialog do not cancel it, so it closes only through its buttons or
        // the back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Shared by all link and mention listeners. Sound is stopped only in the PLAYING or SUSPENDED
     * state; other states leave the player alone.
     */
    static void accessStopPlayback(LinkAndEmotionParserUtil util) {
        // 如果播放器正在播放，停止播放
        SoundPlayer$State state = SoundPlayer.getInstance().getState();
        if (state == SoundPlayer$State.PLAYING || state == SoundPlayer$State.SUSPENDED) {
            Methods.stopSoundIfPlaying();
        }
    }

    /**
     * Called by LinkAndEmotionParserUtil$1. The positive button always resends with type 5 and a
     * null ext2, whatever type and ext2 are passed in.
     */
    static void accessShowResendDialog(LinkAndEmotionParserUtil util, Context context, short type, String ext2, ChatMessageModel msg) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(context.getResources().getString(R.string.groupchat_setting_report_confirm_text));
        alertBuilder.setTitle(context.getResources().getString(R.string.groupchat_setting_report_confirm_title));
        alertBuilder.setPositiveButton(context.getResources().getString(R.string.groupchat_setting_report_yes),
            new LinkAndEmotionParserUtil$2(util, (short) 5, null, msg));
        alertBuilder.setNegativeButton(context.getResources().getString(R.string.groupchat_setting_report_cancel),
            null);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Sends the resend request for the message's history record, converting sessionId to a long
     * and data2 to an int, passing msgKey and false as the last argument. The reply goes to
     * LinkAndEmotionParserUtil$3.
     */
    static void accessResendMessage(LinkAndEmotionParserUtil util, short type, String ext2, ChatMessageModel chatModel) {
        ServiceProvider.resendMessageRequest(new LinkAndEmotionParserUtil$3(util), Long.valueOf(chatModel.getHistory().sessionId).longValue(), type, ext2,Integer.valueOf(chatModel.getHistory().data2).intValue(),
        chatModel.getHistory().msgKey, false);
    }
    
    /**
     * 重发消息
     * @param chatModel 消息
     */
    private void resendMessage(final short type, final String ext2, final ChatMessageModel chatModel) {
        // Same request as accessResendMessage, sent through this instance.
        ServiceProvider.resendMessageRequest(new LinkAndEmotionParserUtil$3(this), Long.valueOf(chatModel.getHistory().sessionId).longValue(), type, ext2,Integer.valueOf(chatModel.getHistory().data2).intValue(),
        chatModel.getHistory().msgKey, false);
    }

    //@转化为连接span
    private SpannableStringBuilder linkifyMetion(SpannableStringBuilder spannable) {
        // Replaces each @name(uid) with just @name and puts a mention span on it. The span's
        // listener receives the uid and the name without the @.
        String src = spannable.toString();
        if (!TextUtils.isEmpty(src)) {
            Matcher matcher = mentionPattern.matcher(src);
            // 一个字串中可能有多个@，每次替换后需按已缩短的长度修正位置
            int addLength = src.length();
            while (matcher.find()) {
                String m = matcher.group();
                int mLength = m.length();
                int srcStart = matcher.start();
                int srcEnd = matcher.end();
                // Trace for "@Tom(42)": mLength is 8, '(' is at 4 and ')' at 7, so uidLength = 7 -
                // 4 - 1 = 2.
                int uidLength = m.indexOf(")") - m.indexOf("(") - 1;
                int atCount = m.indexOf("@");
                // label = m.substring(0, 8 - 2 - 2) = "@Tom", and uid below = m.substring(5, 7) =
                // "42".
                String label = m.substring(atCount, mLength - uidLength - 2);
                String uid = m.substring(mLength - uidLength - 1, mLength - 1).trim();
                TextViewClickableSpan atSpan = new TextViewClickableSpan(label,
                        VarComponent.getResources().getColor(R.color.link_text),
                        new LinkAndEmotionParserUtil$MetionClickListenerImpl(this, uid, label.substring(1, label.length())));
                // If an earlier "@Tom(42)" was shortened to "@Tom", four characters were removed,
                // so a later match found at 20 to 28 in src is placed at 16 to 24 in the builder.
                int dstStart = srcStart - (src.length() - addLength);
                int dstEnd = srcEnd - (src.length() - addLength);
                // The span is set on the full match range first; replace then rewrites that range
                // to the label text.
                spannable.setSpan(atSpan, dstStart, dstEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.replace(dstStart, dstEnd, label);
                // Shrinks the length by the characters just dropped, 8 - 4 = 4 in the trace.
                addLength = addLength - (m.length() - label.length());
            }
        }
        return spannable;
    }

    /**
     * Same state check as accessStopPlayback, without the instance parameter.
     */
    private static void stopPlaybackIfActive() {
        // 如果播放器正在播放，停止播放   
        SoundPlayer$State t = SoundPlayer.getInstance().getState();
        if (t == SoundPlayer$State.PLAYING || t == SoundPlayer$State.SUSPENDED) {
            Methods.stopSoundIfPlaying();
        }
    }

    /**
     * Like applyLinkSpan, but coloured feed_clickable_text and without the icon, so the URL text
     * stays visible.
     */
    private void applyColoredLinkSpan(Context context, final String strs, SpannableStringBuilder spannable, int srcStart,
            int srcEnd) {
        TextViewClickableSpan urlSpan = new TextViewClickableSpan(
                VarComponent.getResources().getColor(R.color.feed_clickable_text),
                new LinkAndEmotionParserUtil$8(this, strs, context));
        spannable.setSpan(urlSpan, srcStart, srcEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    
    private SpannableStringBuilder linkifyUrls(Context context, SpannableStringBuilder spannable) {
        String src = spannable.toString();
        if (!TextUtils.isEmpty(src)) {
            Matcher urlMatcher = urlPattern.matcher(src);
            while (urlMatcher.find()) {
                final String strs = urlMatcher.group();
                if (!TextUtils.isEmpty(strs)) {
                    String url = strs.startsWith("www") ? "http://" + strs : strs;
                    applyLinkSpan(context, url, spannable, urlMatcher.start(), urlMatcher.end());
                }
            }
        }
        return spannable;
    }

    /**
     * Same matching as linkifyUrls, but uses applyColoredLinkSpan for the spans.
     */
    private SpannableStringBuilder linkifyUrlsColored(Context context, SpannableStringBuilder spannable) {
        String src = spannable.toString();
        if (!TextUtils.isEmpty(src)) {
            Matcher urlMatcher = urlPattern.matcher(src);
            while (urlMatcher.find()) {
                final String strs = urlMatcher.group();
                if (!TextUtils.isEmpty(strs)) {
                	String url = strs.startsWith("www") ? "http://" + strs : strs;
                    applyColoredLinkSpan(context, url, spannable, urlMatcher.start(), urlMatcher.end());
                }
            }
        }
        return spannable;
    }
    
    /**
     * 进行表情、链接和@转换
     *
     * @param ssb 文本类型消息
     * @return 接受返回处理好的SpannableString
     */
    public final SpannableStringBuilder parseSpannable(Context context,SpannableStringBuilder ssb) {
        // Null input is treated as empty and gives an empty result.
        if (ssb == null) {
            ssb = new SpannableStringBuilder("");
        }
        // Works on a copy, so the caller's builder is not modified.
        SpannableStringBuilder spannable = new SpannableStringBuilder(ssb);
        
        // Order matters: the emotion and URL passes read offsets from unedited text, and
        // linkifyMetion runs last because its replace shortens the text, which shifts the spans
        // already set.
        applyEmotionSpans(spannable);
        linkifyUrls(context, spannable);
        linkifyMetion(spannable);
        
        return spannable;
    }

    /**
     * 解析html格式的消息，成为成spannable
     */
    public final SpannableStringBuilder parseHtmlMessage(Context context,ChatMessageModel data) {
        // Null or empty content gives an empty builder. Content without an anchor tag is returned
        // as plain text with no spans.
        String content = data.content;
        SpannableStringBuilder spannable = null;
        if (TextUtils.isEmpty(content)) {
            spannable = new SpannableStringBuilder();
        }else {
            spannable = new SpannableStringBuilder(content);
            Matcher anchorMatcher = htmlAnchorPattern.matcher(content);
            if(anchorMatcher.find()){
                // Only when an anchor is present is the content parsed as HTML, which turns tags
                // into styling spans and each href into a URLSpan.
                Spannable htmlSpanned = (Spannable) Html.fromHtml(content);
                spannable = new SpannableStringBuilder(htmlSpanned);
                final URLSpan[] urlSpans = htmlSpanned.getSpans(0, htmlSpanned.length(),URLSpan.class);
                if (urlSpans != null && urlSpans.length != 0) {
                    // Once any link exists, all spans are dropped, styling included. Each link
                    // range instead gets a LinkAndEmotionParserUtil$1 span that opens the resend
                    // dialog for this message. Offsets still come from htmlSpanned, whose text is
                    // the same.
                    spannable.clearSpans();
                    for (URLSpan span : urlSpans) {
                        // 点击链接时提示重发
                        ClickableSpan clickableSpan = new LinkAndEmotionParserUtil$1(this, context, data);
                        spannable.setSpan(clickableSpan, 
                                htmlSpanned.getSpanStart(span),
                                htmlSpanned.getSpanEnd(span),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return spannable;
    }

    /**
     * 聊天信息 对URL添加图标
     *
     * @param data 聊天消息
     */
    public final SpannableStringBuilder parseChatMessage(Context context, ChatMessageModel data,boolean small) {
        // Null or empty content gives an empty builder. Otherwise the passes run in this order:
        // URL icons, emotions, phone numbers, then a second URL pass.
        String content = data.content;
        SpannableStringBuilder spannable = null;
        if (!TextUtils.isEmpty(content)) {
            spannable = new SpannableStringBuilder(content);
            linkifyUrls(context, spannable);
            applyEmotionSpans(spannable);
            // Phone matching runs over the whole text, URL characters included, with colours from
            // getMessageColor.
            linkifyPhoneNumbers(context,spannable, data);
            String src = spannable.toString();
            if (!TextUtils.isEmpty(src)) {
                // The second URL pass puts a span coloured by message direction, with
                // LinkAndEmotionParserUtil$4 as its listener, over the same ranges that already
                // carry the white span and icon.
                Matcher urlMatcher = urlPattern.matcher(src);
                while (urlMatcher.find()) {
                    final String strs = urlMatcher.group();
                    if (!TextUtils.isEmpty(strs)) {
                    	String url = strs.startsWith("www") ? "http://" + strs : strs;
                        int txtColor = getMessageColor(data);
                        LinkAndEmotionParserUtil$4 listener = new LinkAndEmotionParserUtil$4(this, url, context);
                        TextViewClickableSpan urlSpan = new TextViewClickableSpan(txtColor, listener);
                        spannable.setSpan(urlSpan, urlMatcher.start(), urlMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } else {
            spannable = new SpannableStringBuilder();
        }
        return spannable;
    }
    
    /**
     * Null or empty content gives an empty builder. Otherwise HTML anchors, emotions, URLs and
     * mentions are applied, in that order.
     */
    public final SpannableStringBuilder parseText(Context context, String content) {
        SpannableStringBuilder spannable = null;
        if (!TextUtils.isEmpty(content)) {
            // parseHtmlText returns the builder that the later passes modify in place.
            spannable = parseHtmlText(context,content);
            applyEmotionSpans(spannable);
            linkifyUrls(context, spannable);
            linkifyMetion(spannable);
        } else {
            spannable = new SpannableStringBuilder();
        }
        return spannable;
    }

    /**
     * 进行表情和链接转换，不处理@
     *
     * @param ssb 文本类型消息
     * @return 接受返回处理好的SpannableString
     */
    public final SpannableStringBuilder parseSpannableNoMention(Context context,SpannableStringBuilder ssb) {
        // Null input is treated as empty. Works like parseSpannable, but mentions stay as raw
        // @name(uid) text.
        if (ssb == null) {
            ssb = new SpannableStringBuilder("");
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(ssb);
        applyEmotionSpans(spannable);
        linkifyUrls(context, spannable);
        return spannable;
    }

    /**
     * An empty string still goes through parseHtmlText, which returns an empty builder, so the
     * result matches parseText for null or empty input.
     */
    public final SpannableStringBuilder parseTextWithMentions(Context context, String content) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (content != null) {
            spannable = parseHtmlText(context,content);
            applyEmotionSpans(spannable);
            linkifyUrls(context, spannable);
            linkifyMetion(spannable);
        }
        return spannable;
    }
    
    public final SpannableStringBuilder parseTextWithoutMentions(Context context, String content) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (content != null) {
            spannable = parseHtmlText(context,content);
            applyEmotionSpans(spannable);
            linkifyUrls(context, spannable);
        }
        return spannable;
    }
    
    
    /**
     * Works like parseChatMessage without phone numbers, starting from parseHtmlText. Its second
     * URL pass uses the fixed chat_link_text colour with LinkAndEmotionParserUtil$5.
     */
    public final SpannableStringBuilder parseChatText(Context context, String content) {
        SpannableStringBuilder spannable = null;
        if (!TextUtils.isEmpty(content)) {
            spannable = parseHtmlText(context, content);
            applyEmotionSpans(spannable);
            linkifyUrls(context, spannable);
            String src = spannable.toString();
            if (!TextUtils.isEmpty(src)) {
                Matcher urlMatcher = urlPattern.matcher(src);
                while (urlMatcher.find()) {
                    final String strs = urlMatcher.group();
                    if (!TextUtils.isEmpty(strs)) {
                    	String url = strs.startsWith("www") ? "http://" + strs : strs;
                        int txtColor = resolveColor(R.color.chat_link_text);
                        LinkAndEmotionParserUtil$5 listener = new LinkAndEmotionParserUtil$5(this, url, context);
                        TextViewClickableSpan urlSpan = new TextViewClickableSpan(txtColor, listener);
                        spannable.setSpan(urlSpan, urlMatcher.start(), urlMatcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } else {
            spannable = new SpannableStringBuilder();
        }
        return spannable;
    }
    
    /**
     * Null gives an empty builder. Text without an <a href> tag is kept raw, so any other markup
     * such as <b> stays visible as written.
     */
    public final SpannableStringBuilder parseHtmlText(Context context, String htmlStr){
        SpannableStringBuilder spannable = null;
        if(htmlStr == null){
            spannable = new SpannableStringBuilder();
        }else{
            spannable = new SpannableStringBuilder(htmlStr);
            if(anchorPattern.matcher(htmlStr).find()){
                // From here on, offsets refer to the text rendered by Html.fromHtml, not to
                // htmlStr.
                spannable = (SpannableStringBuilder) Html.fromHtml(htmlStr);
                URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
                if(urlSpans != null && urlSpans.length != 0){
                    for(URLSpan span:urlSpans){
                        // Each URLSpan is swapped for a feed-coloured TextViewClickableSpan on the
                        // same range. The listener holds the URLSpan, so the URL is still
                        // available after the span is removed.
                        LinkAndEmotionParserUtil$6 listener = new LinkAndEmotionParserUtil$6(this, span, context);
                        TextViewClickableSpan clickableSpan = new TextViewClickableSpan(
                            VarComponent.getResources().getColor(R.color.feed_clickable_text),
                            listener);
                        spannable.setSpan(clickableSpan,
                            spannable.getSpanStart(span), spannable.getSpanEnd(span),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannable.removeSpan(span);
                    }
                }
            }
        }
        return spannable;
    }
}

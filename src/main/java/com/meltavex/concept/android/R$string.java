package com.meltavex.concept.android;

public final class R$string {
	  /**
	   * Because names sort as text, _9 comes after _13, but the values follow the numeric suffix:
	   * _9 = 2131166211 and _10 = 2131166212. Worked entry index for _9: 2131166211 - 2131165184 =
	   * 1027 = 0x403, giving id 0x7F070403.
	   */
	  public static final int ActionDealer_java_10 = 2131166212;  
	  public static final int ActionDealer_java_11 = 2131166213;  
	  public static final int ActionDealer_java_12 = 2131166214;  
	  public static final int ActionDealer_java_13 = 2131166215;  
	  public static final int ActionDealer_java_9 = 2131166211;  
	  public static final int AlbumCommentFragment_java_1 = 2131166339;  
	  public static final int AlbumCommentFragment_java_2 = 2131166340;  
	  public static final int AlbumCommentFragment_java_3 = 2131166341;  
	  public static final int AlbumCreateFragment_java_1 = 2131166451;  
	  public static final int AlbumCreateFragment_java_2 = 2131166452;  
	  public static final int AlbumCreateFragment_java_3 = 2131166453;  
	  public static final int AlbumCreateFragment_java_4 = 2131166454;  
	  public static final int AlbumCreateFragment_java_5 = 2131166455;  
	  public static final int AlbumCreateFragment_java_6 = 2131166456;  
	  public static final int AlbumCreateFragment_java_7 = 2131166457;  
	  public static final int AppWebViewFragment_java_1 = 2131166498;  
	  public static final int AppWebViewFragment_java_2 = 2131166499;  
	  public static final int AppWebViewFragment_java_3 = 2131166500;  
	  /**
	   * url_error (2131166501) sits between AppWebViewFragment_java_3 (2131166500) and
	   * BaseWebViewFragment_java_1 (2131166502), so the named entry lies inside the numbered run
	   * rather than after it.
	   */
	  public static final int AppWebViewFragment_url_error = 2131166501;  
	  public static final int AtFriendsFragment_java_1 = 2131166292;  
	  public static final int AtFriendsFragment_java_2 = 2131166293;  
	  public static final int AtFriendsFragment_java_3 = 2131166294;  
	  public static final int AudioChatMic_java_1 = 2131166251;  
	  public static final int AudioChatMic_java_2 = 2131166252;  
	  public static final int AudioChatMic_java_3 = 2131166253;  
	  public static final int AudioChatMic_java_4 = 2131166254;  
	  public static final int BaseWebViewFragment_java_1 = 2131166502;  
	  public static final int BlogCommentFragment_java_1 = 2131166232;  
	  public static final int BlogCommentFragment_java_2 = 2131166233;  
	  public static final int BlogCommentFragment_java_3 = 2131166234;  
	  public static final int BlogCommentFragment_java_4 = 2131166235;  
	  public static final int BlogCommentFragment_java_5 = 2131166236;  
	  public static final int BlogContentFragment_java_1 = 2131166237;  
	  public static final int BlogContentFragment_java_2 = 2131166238;  
	  public static final int BlogContentFragment_java_3 = 2131166239;  
	  public static final int BlogContentFragment_java_4 = 2131166240;  
	  public static final int BlogContentFragment_java_5 = 2131166241;  
	  public static final int BlogContentFragment_java_6 = 2131166242;  
	  public static final int BlogContentFragment_java_7 = 2131166243;  
	  public static final int BlogContentFragment_java_8 = 2131166244;  
	  /**
	   * load_failed (2131166246) is listed before source (2131166245) only because of name order;
	   * source holds the lower id.
	   */
	  public static final int BlogContentFragment_load_failed = 2131166246;  
	  public static final int BlogContentFragment_source = 2131166245;  
	  /**
	   * The suffixes are 1, 6, 7 and 8, but the values are consecutive, 2131166247 to 2131166250,
	   * so the suffix does not give the offset. No _2 to _5 fields exist, and code naming them
	   * does not compile.
	   */
	  public static final int BlogEditorFragment_java_1 = 2131166247;  
	  public static final int BlogEditorFragment_java_6 = 2131166248;  
	  public static final int BlogEditorFragment_java_7 = 2131166249;  
	  public static final int BlogEditorFragment_java_8 = 2131166250;  
	  /**
	   * For ChatContentFragment_java_n, n = 1..13, the value is 2131166254 + n. For example, _10 =
	   * 2131166264 and _13 = 2131166267. The publisher_* and stranger_dialog_* entries continue
	   * from 2131166268.
	   */
	  public static final int ChatContentFragment_java_1 = 2131166255;  
	  public static final int ChatContentFragment_java_10 = 2131166264;  
	  public static final int ChatContentFragment_java_11 = 2131166265;  
	  public static final int ChatContentFragment_java_12 = 2131166266;  
	  public static final int ChatContentFragment_java_13 = 2131166267;  
	  public static final int ChatContentFragment_java_2 = 2131166256;  
	  public static final int ChatContentFragment_java_3 = 2131166257;  
	  public static final int ChatContentFragment_java_4 = 2131166258;  
	  public static final int ChatContentFragment_java_5 = 2131166259;  
	  public static final int ChatContentFragment_java_6 = 2131166260;  
	  public static final int ChatContentFragment_java_7 = 2131166261;  
	  public static final int ChatContentFragment_java_8 = 2131166262;  
	  public static final int ChatContentFragment_java_9 = 2131166263;  
	  /**
	   * The businesscard (2131167363), groupfeed (2131167364) and poi (2131167362) items lie far
	   * above the other publisher items (2131166268 to 2131166274), so the publisher entries do
	   * not form one contiguous range.
	   */
	  public static final int ChatContentFragment_publisher_businesscard_item = 2131167363;  
	  public static final int ChatContentFragment_publisher_camera_item = 2131166270;  
	  public static final int ChatContentFragment_publisher_emotion_item = 2131166268;  
	  public static final int ChatContentFragment_publisher_groupfeed_item = 2131167364;  
	  public static final int ChatContentFragment_publisher_lbsgroup_activity_item = 2131166273;  
	  public static final int ChatContentFragment_publisher_lbsgroup_album_item = 2131166272;  
	  public static final int ChatContentFragment_publisher_other_item = 2131166274;  
	  public static final int ChatContentFragment_publisher_pic_item = 2131166269;  
	  public static final int ChatContentFragment_publisher_poi_item = 2131167362;  
	  public static final int ChatContentFragment_publisher_secretpic_item = 2131166271;  
	  /**
	   * The values run in the reverse of name order: title 2131166275, ok 2131166276, no
	   * 2131166277, message 2131166278.
	   */
	  public static final int ChatContentFragment_stranger_dialog_message = 2131166278;  
	  public static final int ChatContentFragment_stranger_dialog_no = 2131166277;  
	  public static final int ChatContentFragment_stranger_dialog_ok = 2131166276;  
	  public static final int ChatContentFragment_stranger_dialog_title = 2131166275;  
	  public static final int ChatFragment_java_1 = 2131166279;  
	  public static final int ChatItemFacade_Voice_java_1 = 2131166285;  
	  public static final int ChatItemFacade_Voice_java_2 = 2131166286;  
	  public static final int ChatItemFacade_Voice_java_3 = 2131166287;  
	  public static final int ChatListAdapter_java_1 = 2131166280;  
	  public static final int ChatListAdapter_java_2 = 2131166281;  
	  public static final int ChatListAdapter_java_3 = 2131166282;  
	  public static final int ChatListAdapter_java_4 = 2131166283;  
	  public static final int ChatListAdapter_java_5 = 2131166284;  
	  public static final int ChatNotificationCancel_java_1 = 2131166467;  
	  public static final int ChatVoiceDownLoadImpl_java_1 = 2131166288;  
	  public static final int CheckInCommentFragment_java_1 = 2131166357;  
	  public static final int CheckInCommentFragment_java_2 = 2131166358;  
	  public static final int CheckInCommentFragment_java_3 = 2131166359;  
	  public static final int CheckInCommentFragment_java_4 = 2131166360;  
	  public static final int CreatePoiFragment_java_1 = 2131166361;  
	  public static final int CreatePoiFragment_java_10 = 2131166370;  
	  public static final int CreatePoiFragment_java_11 = 2131166371;  
	  public static final int CreatePoiFragment_java_12 = 2131166372;  
	  public static final int CreatePoiFragment_java_13 = 2131166373;  
	  public static final int CreatePoiFragment_java_2 = 2131166362;  
	  public static final int CreatePoiFragment_java_3 = 2131166363;  
	  public static final int CreatePoiFragment_java_4 = 2131166364;  
	  public static final int CreatePoiFragment_java_5 = 2131166365;  
	  public static final int CreatePoiFragment_java_6 = 2131166366;  
	  public static final int CreatePoiFragment_java_7 = 2131166367;  
	  public static final int CreatePoiFragment_java_8 = 2131166368;  
	  public static final int CreatePoiFragment_java_9 = 2131166369;  
	  /**
	   * DateFormat_java_n = 2131166566 + n for n = 1..36. For example, _1 = 2131166567 =
	   * 0x7F070567 (entry 1383 = 0x567). Month_java_1 continues at 2131166603 (DateFormat_java_36
	   * + 1), and Day_java_1 at 2131166615 (Month_java_12 + 1). Together the three groups fill one
	   * run, 2131166567 to 2131166645, which is 36 + 12 + 31 = 79 ids.
	   */
	  public static final int DateFormat_java_1 = 2131166567;  
	  public static final int DateFormat_java_10 = 2131166576;  
	  public static final int DateFormat_java_11 = 2131166577;  
	  public static final int DateFormat_java_12 = 2131166578;  
	  public static final int DateFormat_java_13 = 2131166579;  
	  public static final int DateFormat_java_14 = 2131166580;  
	  public static final int DateFormat_java_15 = 2131166581;  
	  public static final int DateFormat_java_16 = 2131166582;  
	  public static final int DateFormat_java_17 = 2131166583;  
	  public static final int DateFormat_java_18 = 2131166584;  
	  public static final int DateFormat_java_19 = 2131166585;  
	  public static final int DateFormat_java_2 = 2131166568;  
	  public static final int DateFormat_java_20 = 2131166586;  
	  public static final int DateFormat_java_21 = 2131166587;  
	  public static final int DateFormat_java_22 = 2131166588;  
	  public static final int DateFormat_java_23 = 2131166589;  
	  public static final int DateFormat_java_24 = 2131166590;  
	  public static final int DateFormat_java_25 = 2131166591;  
	  public static final int DateFormat_java_26 = 2131166592;  
	  public static final int DateFormat_java_27 = 2131166593;  
	  public static final int DateFormat_java_28 = 2131166594;  
	  public static final int DateFormat_java_29 = 2131166595;  
	  public static final int DateFormat_java_3 = 2131166569;  
	  public static final int DateFormat_java_30 = 2131166596;  
	  public static final int DateFormat_java_31 = 2131166597;  
	  public static final int DateFormat_java_32 = 2131166598;  
	  public static final int DateFormat_java_33 = 2131166599;  
	  public static final int DateFormat_java_34 = 2131166600;  
	  public static final int DateFormat_java_35 = 2131166601;  
	  public static final int DateFormat_java_36 = 2131166602;  
	  public static final int DateFormat_java_4 = 2131166570;  
	  public static final int DateFormat_java_5 = 2131166571;  
	  public static final int DateFormat_java_6 = 2131166572;  
	  public static final int DateFormat_java_7 = 2131166573;  
	  public static final int DateFormat_java_8 = 2131166574;  
	  public static final int DateFormat_java_9 = 2131166575;  
	  /**
	   * Day_java_n = 2131166614 + n for n = 1..31, so _31 = 2131166645, the last id of the
	   * DateFormat, Month and Day run.
	   */
	  public static final int Day_java_1 = 2131166615;  
	  public static final int Day_java_10 = 2131166624;  
	  public static final int Day_java_11 = 2131166625;  
	  public static final int Day_java_12 = 2131166626;  
	  public static final int Day_java_13 = 2131166627;  
	  public static final int Day_java_14 = 2131166628;  
	  public static final int Day_java_15 = 2131166629;  
	  public static final int Day_java_16 = 2131166630;  
	  public static final int Day_java_17 = 2131166631;  
	  public static final int Day_java_18 = 2131166632;  
	  public static final int Day_java_19 = 2131166633;  
	  public static final int Day_java_2 = 2131166616;  
	  public static final int Day_java_20 = 2131166634;  
	  public static final int Day_java_21 = 2131166635;  
	  public static final int Day_java_22 = 2131166636;  
	  public static final int Day_java_23 = 2131166637;  
	  public static final int Day_java_24 = 2131166638;  
	  public static final int Day_java_25 = 2131166639;  
	  public static final int Day_java_26 = 2131166640;  
	  public static final int Day_java_27 = 2131166641;  
	  public static final int Day_java_28 = 2131166642;  
	  public static final int Day_java_29 = 2131166643;  
	  public static final int Day_java_3 = 2131166617;  
	  public static final int Day_java_30 = 2131166644;  
	  public static final int Day_java_31 = 2131166645;  
	  public static final int Day_java_4 = 2131166618;  
	  public static final int Day_java_5 = 2131166619;  
	  public static final int Day_java_6 = 2131166620;  
	  public static final int Day_java_7 = 2131166621;  
	  public static final int Day_java_8 = 2131166622;  
	  public static final int Day_java_9 = 2131166623;  
	  /**
	   * This is the only DesktopActivity field, and it carries suffix 2.
	   */
	  public static final int DesktopActivity_java_2 = 2131166291;  
	  /**
	   * FOOTER_NOW_LOADING (2131165357) is one above FOOTER_TO_VIEW_MORE (2131165356), and
	   * HotShareFragment_java_1 (2131165355) is directly below both.
	   */
	  public static final int FOOTER_NOW_LOADING = 2131165357;  
	  public static final int FOOTER_TO_VIEW_MORE = 2131165356;  
	  public static final int FragmentFieldsHelper_java_1 = 2131166219;  
	  public static final int FriendFactory_java_1 = 2131166295;  
	  public static final int HotShareFragment_java_1 = 2131165355;  
	  public static final int HttpProviderWrapper_java_1 = 2131166563;  
	  public static final int HttpProviderWrapper_java_2 = 2131166564;  
	  public static final int HttpProviderWrapper_java_3 = 2131166565;  
	  public static final int INetResponse_java_1 = 2131166566;  
	  public static final int ImagePool_java_1 = 2131166503;  
	  public static final int ImagePool_java_2 = 2131166504;  
	  public static final int LoadMoreViewItem_java_1 = 2131166496;  
	  public static final int LoadMoreViewItem_java_2 = 2131166497;  
	  public static final int LocationService_java_1 = 2131166374;  
	  public static final int LocationService_java_10 = 2131166383;  
	  public static final int LocationService_java_2 = 2131166375;  
	  public static final int LocationService_java_3 = 2131166376;  
	  public static final int LocationService_java_4 = 2131166377;  
	  public static final int LocationService_java_5 = 2131166378;  
	  public static final int LocationService_java_6 = 2131166379;  
	  public static final int LocationService_java_7 = 2131166380;  
	  public static final int LocationService_java_8 = 2131166381;  
	  public static final int LocationService_java_9 = 2131166382;  
	  public static final int Login_java_1 = 2131166468;  
	  public static final int Login_java_2 = 2131166469;  
	  public static final int Login_java_3 = 2131166470;  
	  /**
	   * No Login_java_4 field exists: _3 = 2131166470 and _5 = 2131166471 are adjacent ids.
	   */
	  public static final int Login_java_5 = 2131166471;  
	  public static final int Login_java_6 = 2131166472;  
	  public static final int Login_java_7 = 2131166473;  
	  /**
	   * This field holds only a resource id; any text it names is read from the resource table at
	   * runtime. It sits between formal_server_address (2131166652) and talk1_server_address
	   * (2131166654).
	   */
	  public static final int MC1_server_address = 2131166653;  
	  public static final int Methods_java_1 = 2131166505;  
	  public static final int Methods_java_10 = 2131166514;  
	  public static final int Methods_java_11 = 2131166515;  
	  public static final int Methods_java_12 = 2131166516;  
	  public static final int Methods_java_13 = 2131166517;  
	  public static final int Methods_java_14 = 2131166518;  
	  public static final int Methods_java_15 = 2131166519;  
	  public static final int Methods_java_16 = 2131166520;  
	  public static final int Methods_java_17 = 2131166521;  
	  public static final int Methods_java_18 = 2131166522;  
	  public static final int Methods_java_2 = 2131166506;  
	  /**
	   * No Methods_java_19 field exists, so the offset shifts at that point. For n <= 18 the value
	   * is 2131166504 + n (_18 = 2131166522). For n >= 20 it is 2131166503 + n (_20 = 2131166523,
	   * _58 = 2131166561). methods_noerror_null_response (2131166562) follows _58 directly.
	   */
	  public static final int Methods_java_20 = 2131166523;  
	  public static final int Methods_java_21 = 2131166524;  
	  public static final int Methods_java_22 = 2131166525;  
	  public static final int Methods_java_23 = 2131166526;  
	  public static final int Methods_java_24 = 2131166527;  
	  public static final int Methods_java_25 = 2131166528;  
	  public static final int Methods_java_26 = 2131166529;  
	  public static final int Methods_java_27 = 2131166530;  
	  public static final int Methods_java_28 = 2131166531;  
	  public static final int Methods_java_29 = 2131166532;  
	  public static final int Methods_java_3 = 2131166507;  
	  public static final int Methods_java_30 = 2131166533;  
	  public static final int Methods_java_31 = 2131166534;  
	  public static final int Methods_java_32 = 2131166535;  
	  public static final int Methods_java_33 = 2131166536;  
	  public static final int Methods_java_34 = 2131166537;  
	  public static final int Methods_java_35 = 2131166538;  
	  public static final int Methods_java_36 = 2131166539;  
	  public static final int Methods_java_37 = 2131166540;  
	  public static final int Methods_java_38 = 2131166541;  
	  public static final int Methods_java_39 = 2131166542;  
	  public static final int Methods_java_4 = 2131166508;  
	  public static final int Methods_java_40 = 2131166543;  
	  public static final int Methods_java_41 = 2131166544;  
	  public static final int Methods_java_42 = 2131166545;  
	  public static final int Methods_java_43 = 2131166546;  
	  public static final int Methods_java_44 = 2131166547;  
	  public static final int Methods_java_45 = 2131166548;  
	  public static final int Methods_java_46 = 2131166549;  
	  public static final int Methods_java_47 = 2131166550;  
	  public static final int Methods_java_48 = 2131166551;  
	  public static final int Methods_java_49 = 2131166552;  
	  public static final int Methods_java_5 = 2131166509;  
	  public static final int Methods_java_50 = 2131166553;  
	  public static final int Methods_java_51 = 2131166554;  
	  public static final int Methods_java_52 = 2131166555;  
	  public static final int Methods_java_53 = 2131166556;  
	  public static final int Methods_java_54 = 2131166557;  
	  public static final int Methods_java_55 = 2131166558;  
	  public static final int Methods_java_56 = 2131166559;  
	  public static final int Methods_java_57 = 2131166560;  
	  public static final int Methods_java_58 = 2131166561;  
	  public static final int Methods_java_6 = 2131166510;  
	  public static final int Methods_java_7 = 2131166511;  
	  public static final int Methods_java_8 = 2131166512;  
	  public static final int Methods_java_9 = 2131166513;  
	  /**
	   * Month_java_n = 2131166602 + n for n = 1..12, so _1 = 2131166603 and _12 = 2131166614.
	   */
	  public static final int Month_java_1 = 2131166603;  
	  public static final int Month_java_10 = 2131166612;  
	  public static final int Month_java_11 = 2131166613;  
	  public static final int Month_java_12 = 2131166614;  
	  public static final int Month_java_2 = 2131166604;  
	  public static final int Month_java_3 = 2131166605;  
	  public static final int Month_java_4 = 2131166606;  
	  public static final int Month_java_5 = 2131166607;  
	  public static final int Month_java_6 = 2131166608;  
	  public static final int Month_java_7 = 2131166609;  
	  public static final int Month_java_8 = 2131166610;  
	  public static final int Month_java_9 = 2131166611;  
	  public static final int NearbyActivityListFragment_java_1 = 2131166384;  
	  public static final int NearbyActivityListFragment_java_2 = 2131166385;  
	  public static final int NearbyActivityListFragment_java_3 = 2131166386;  
	  public static final int NearbyActivityListFragment_java_4 = 2131166387;  
	  public static final int NearbyActivityListFragment_java_5 = 2131166388;  
	  public static final int NearbyFriendsListFragment_java_1 = 2131166389;  
	  public static final int NetworkMonitor_java_1 = 2131166487;  
	  public static final int NewsListAdapter_java_1 = 2131166316;  
	  public static final int NewsListAdapter_java_2 = 2131166317;  
	  /**
	   * NewsfeedAdapter numbering starts at _3 (2131166330); no _1 or _2 fields exist.
	   */
	  public static final int NewsfeedAdapter_java_3 = 2131166330;  
	  public static final int NewsfeedAdapter_java_4 = 2131166331;  
	  public static final int NewsfeedAdapter_java_5 = 2131166332;  
	  public static final int NewsfeedAttentionPage_java_1 = 2131166318;  
	  public static final int NewsfeedAttentionPage_java_2 = 2131166319;  
	  public static final int NewsfeedChewenNews_java_1 = 2131166320;  
	  public static final int NewsfeedChewenNews_java_2 = 2131166321;  
	  public static final int NewsfeedContentFragment_java_1 = 2131166333;  
	  public static final int NewsfeedEvent_java_1 = 2131166334;  
	  public static final int NewsfeedEvent_java_2 = 2131166335;  
	  public static final int NewsfeedEvent_java_3 = 2131166336;  
	  public static final int NewsfeedHolder_java_1 = 2131166337;  
	  public static final int NewsfeedHolder_java_2 = 2131166338;  
	  public static final int NewsfeedPageBlogPublish_java_1 = 2131166322;  
	  public static final int NewsfeedPageBlogPublish_java_2 = 2131166323;  
	  public static final int NewsfeedPagePhotoPublish_java_1 = 2131166324;  
	  public static final int NewsfeedPagePhotoPublish_java_2 = 2131166325;  
	  public static final int NewsfeedPagePhotoPublish_java_3 = 2131166326;  
	  public static final int NewsfeedPagePhotoPublish_java_4 = 2131166327;  
	  public static final int NewsfeedPageShareVideo_java_1 = 2131166328;  
	  public static final int NewsfeedPageShareVideo_java_2 = 2131166329;  
	  public static final int PageAdapter_java_1 = 2131166309;  
	  public static final int PageFragment_java_1 = 2131166310;  
	  public static final int PhotoCommentFragment_java_1 = 2131166342;  
	  public static final int PhotoCommentFragment_java_2 = 2131166343;  
	  /**
	   * PhotoNew ids are split. java_1 to java_8 run 2131166344 to 2131166351, and there is no
	   * java_9. java_10 = 2131166352, url_wrong = 2131166353 and get_data_failed = 2131166354
	   * follow. java_11 (2131167291) and url_wrong_save_failed (2131167289) lie in the upper
	   * range.
	   */
	  public static final int PhotoNew_get_data_failed = 2131166354;  
	  public static final int PhotoNew_java_1 = 2131166344;  
	  public static final int PhotoNew_java_10 = 2131166352;  
	  public static final int PhotoNew_java_11 = 2131167291;  
	  public static final int PhotoNew_java_2 = 2131166345;  
	  public static final int PhotoNew_java_3 = 2131166346;  
	  public static final int PhotoNew_java_4 = 2131166347;  
	  public static final int PhotoNew_java_5 = 2131166348;  
	  public static final int PhotoNew_java_6 = 2131166349;  
	  public static final int PhotoNew_java_7 = 2131166350;  
	  public static final int PhotoNew_java_8 = 2131166351;  
	  public static final int PhotoNew_url_wrong = 2131166353;  
	  public static final int PhotoNew_url_wrong_save_failed = 2131167289;  
	  public static final int PhotoUploadLogic_java_1 = 2131166220;  
	  public static final int PhotoUploadLogic_java_2 = 2131166221;  
	  public static final int PhotoUploadLogic_java_3 = 2131166222;  
	  public static final int PhotoUploadLogic_java_4 = 2131166223;  
	  public static final int PhotoUploadLogic_java_5 = 2131166224;  
	  public static final int PhotoUploadLogic_java_6 = 2131166225;  
	  public static final int PhotoUploadLogic_java_7 = 2131166226;  
	  public static final int PhotoUploadLogic_java_8 = 2131166227;  
	  public static final int PhotoUploadLogic_upload_photo = 2131166228;  
	  public static final int PhotosNew_java_1 = 2131166355;  
	  public static final int PhotosNew_java_2 = 2131166356;  
	  public static final int PlacesFragment_java_1 = 2131166390;  
	  public static final int PlacesFragment_java_2 = 2131166391;  
	  public static final int PlacesFragment_java_3 = 2131166392;  
	  public static final int PlacesFragment_java_4 = 2131166393;  
	  public static final int PlacesFragment_java_5 = 2131166394;  
	  public static final int PlacesFragment_java_6 = 2131166395;  
	  public static final int PlacesUtils_java_1 = 2131166396;  
	  public static final int PlacesUtils_java_2 = 2131166397;  
	  public static final int PoiFragment_java_1 = 2131166398;  
	  public static final int PoiFragment_java_10 = 2131166406;  
	  public static final int PoiFragment_java_11 = 2131166407;  
	  public static final int PoiFragment_java_12 = 2131166408;  
	  public static final int PoiFragment_java_2 = 2131166399;  
	  public static final int PoiFragment_java_3 = 2131166400;  
	  public static final int PoiFragment_java_4 = 2131166401;  
	  public static final int PoiFragment_java_5 = 2131166402;  
	  public static final int PoiFragment_java_6 = 2131166403;  
	  public static final int PoiFragment_java_7 = 2131166404;  
	  /**
	   * No PoiFragment_java_8 field exists: _7 = 2131166404 and _9 = 2131166405 are adjacent.
	   */
	  public static final int PoiFragment_java_9 = 2131166405;  
	  public static final int PoiListFragment_java_1 = 2131166409;  
	  public static final int PoiListFragment_java_2 = 2131166410;  
	  public static final int PoiListFragment_java_3 = 2131166411;  
	  public static final int PoiListFragment_java_4 = 2131166412;  
	  public static final int PoiListFragment_java_5 = 2131166413;  
	  public static final int PoiListFragment_java_6 = 2131166414;  
	  public static final int PoiListFragment_java_7 = 2131166415;  
	  public static final int PoiListFragment_java_8 = 2131166416;  
	  public static final int PoiListFragment_java_9 = 2131166417;  
	  public static final int ProfileAlbum_java_1 = 2131166419;  
	  public static final int ProfileAlbum_java_2 = 2131166420;  
	  public static final int ProfileAlbum_java_3 = 2131166421;  
	  public static final int ProfileAlbum_java_4 = 2131166422;  
	  public static final int ProfileBlog_delete_confirm = 2131166429;  
	  public static final int ProfileBlog_java_1 = 2131166423;  
	  public static final int ProfileBlog_java_2 = 2131166424;  
	  public static final int ProfileBlog_java_3 = 2131166425;  
	  public static final int ProfileBlog_java_4 = 2131166426;  
	  public static final int ProfileBlog_java_5 = 2131166427;  
	  public static final int ProfileBlog_java_6 = 2131166428;  
	  /**
	   * The 13 suffixes 9, 10, 11, 17 to 24, 26 and 29 map to 13 consecutive ids, 2131166437 to
	   * 2131166449, so the suffix cannot be turned into an offset.
	   */
	  public static final int ProfileContentFragment_java_10 = 2131166438;  
	  public static final int ProfileContentFragment_java_11 = 2131166439;  
	  public static final int ProfileContentFragment_java_17 = 2131166440;  
	  public static final int ProfileContentFragment_java_18 = 2131166441;  
	  public static final int ProfileContentFragment_java_19 = 2131166442;  
	  public static final int ProfileContentFragment_java_20 = 2131166443;  
	  public static final int ProfileContentFragment_java_21 = 2131166444;  
	  public static final int ProfileContentFragment_java_22 = 2131166445;  
	  public static final int ProfileContentFragment_java_23 = 2131166446;  
	  public static final int ProfileContentFragment_java_24 = 2131166447;  
	  public static final int ProfileContentFragment_java_26 = 2131166448;  
	  public static final int ProfileContentFragment_java_29 = 2131166449;  
	  public static final int ProfileContentFragment_java_9 = 2131166437;  
	  public static final int ProfileGossip_java_1 = 2131166430;  
	  public static final int ProfileGossip_java_2 = 2131166431;  
	  public static final int ProfileStatus_java_1 = 2131166432;  
	  public static final int ProfileStatus_java_2 = 2131166433;  
	  public static final int ProfileStatus_java_3 = 2131166434;  
	  public static final int ProfileStatus_java_4 = 2131166435;  
	  public static final int ProfileVisitor_java_1 = 2131166436;  
	  public static final int RMediaPlayer_java_1 = 2131166488;  
	  public static final int RMediaPlayer_java_2 = 2131166489;  
	  public static final int RMediaPlayer_java_3 = 2131166490;  
	  public static final int RMediaPlayer_java_4 = 2131166491;  
	  public static final int RMediaPlayer_java_5 = 2131166492;  
	  public static final int RMediaPlayer_java_6 = 2131166493;  
	  public static final int RMediaPlayer_java_7 = 2131166494;  
	  public static final int RMediaPlayer_java_8 = 2131166495;  
	  public static final int RecommendFriendsFragmentWithAccount_java_1 = 2131166312;  
	  public static final int RecommendFriendsFragmentWithAccount_java_2 = 2131166313;  
	  public static final int RecommendFriendsFragmentWithAccount_java_3 = 2131166314;  
	  public static final int RecommendFriendsFragment_java_3 = 2131166311;  
	  public static final int RefreshHeader_java_1 = 2131166474;  
	  public static final int RefreshHeader_java_2 = 2131166475;  
	  public static final int RefreshHeader_java_3 = 2131166476;  
	  public static final int RefreshHeader_java_4 = 2131166477;  
	  public static final int RenrenProvider_java_1 = 2131166216;  
	  public static final int RenrenService_java_1 = 2131166217;  
	  public static final int SSO_Login_java_1 = 2131166206;  
	  public static final int SSO_Login_java_2 = 2131166207;  
	  public static final int SSO_Login_java_3 = 2131166208;  
	  public static final int SSO_Login_java_4 = 2131166209;  
	  public static final int SSO_Login_java_5 = 2131166210;  
	  public static final int SearchOnLineFriendAdapter_java_1 = 2131166296;  
	  public static final int SearchOnLineFriendAdapter_java_10 = 2131166304;  
	  public static final int SearchOnLineFriendAdapter_java_2 = 2131166297;  
	  public static final int SearchOnLineFriendAdapter_java_3 = 2131166298;  
	  public static final int SearchOnLineFriendAdapter_java_4 = 2131166299;  
	  public static final int SearchOnLineFriendAdapter_java_5 = 2131166300;  
	  /**
	   * No _6 field exists: _5 = 2131166300 and _7 = 2131166301. _10 (2131166304) follows _9
	   * (2131166303), although it is listed second by name.
	   */
	  public static final int SearchOnLineFriendAdapter_java_7 = 2131166301;  
	  public static final int SearchOnLineFriendAdapter_java_8 = 2131166302;  
	  public static final int SearchOnLineFriendAdapter_java_9 = 2131166303;  
	  public static final int SearchOnlineFriendFragment_java_1 = 2131166305;  
	  public static final int SearchPageFragment_java_1 = 2131166306;  
	  public static final int SectionListAdapter_java_1 = 2131166418;  
	  public static final int SelectAlbumFragment_java_1 = 2131166458;  
	  public static final int SelectAlbumFragment_java_2 = 2131166459;  
	  public static final int ServiceProvider_java_1 = 2131166204;  
	  public static final int SettingView_java_3 = 2131166480;  
	  public static final int SettingView_java_4 = 2131166481;  
	  public static final int SettingView_java_5 = 2131166482;  
	  /**
	   * _6 = 2131166484 skips 2131166483, which is the prompt field, so ids inside a name group
	   * need not be contiguous.
	   */
	  public static final int SettingView_java_6 = 2131166484;  
	  public static final int SettingView_java_7 = 2131166485;  
	  public static final int ShareBlogContentFragment_java_1 = 2131166465;  
	  public static final int ShareBlogContentFragment_java_2 = 2131166466;  
	  public static final int SharedFragment_java_1 = 2131166307;  
	  public static final int SharedFragment_java_2 = 2131166308;  
	  /**
	   * The suffixes 1, 3, 5, 6 and 7 map to the consecutive ids 2131166460 to 2131166464.
	   */
	  public static final int UploadPhotoEdit_java_1 = 2131166460;  
	  public static final int UploadPhotoEdit_java_3 = 2131166461;  
	  public static final int UploadPhotoEdit_java_5 = 2131166462;  
	  public static final int UploadPhotoEdit_java_6 = 2131166463;  
	  public static final int UploadPhotoEdit_java_7 = 2131166464;  
	  public static final int UploadPortraitFragment_java_3 = 2131166315;  
	  public static final int ViewDispatcher_java_1 = 2131166218;  
	  public static final int XmlParseUtil_java_1 = 2131166289;  
	  public static final int XmlParseUtil_java_2 = 2131166290;  
	  public static final int about_text_view_layout_1 = 2131166092;  
	  public static final int about_text_view_layout_2 = 2131166093;  
	  public static final int about_text_view_layout_3 = 2131166094;  
	  public static final int about_text_view_layout_4 = 2131166095;  
	  public static final int action_log_in = 2131165521;  
	  public static final int action_log_out = 2131165520;  
	  public static final int activity_radio_left_btn = 2131165447;  
	  public static final int activity_radio_right_btn = 2131165448;  
	  public static final int activity_title = 2131165446;  
	  public static final int add_friend_dialog_cancel = 2131166692;  
	  public static final int add_friend_dialog_ok = 2131166691;  
	  public static final int add_friend_dialog_prompt = 2131166690;  
	  public static final int add_friend_message = 2131166689;  
	  public static final int all_firend = 2131165677;  
	  public static final int all_group_no_content = 2131165670;  
	  public static final int all_group_title = 2131165654;  
	  public static final int all_lbsgroup_no_content = 2131167128;  
	  public static final int already_in_group_toast = 2131167134;  
      
      /**
       * apikey (2131165508), secretkey (2131165509), appid (2131165510) and subproperty
       * (2131165511) are four adjacent ids. As with every field here, the class holds only the id,
       * and the text behind it lives in the resource table.
       */
      public static final int apikey = 2131165508;  
      
      public static final int app_name = 2131165194;  
      
      public static final int appid = 2131165510;  
      
      public static final int appwebview_check_sdcard_failed = 2131166088;  
      
      public static final int appwebview_download_file_failed = 2131166086;  
      
      public static final int appwebview_download_url_error = 2131166087;  
      
      public static final int at_friend_not_found = 2131165706;  
      
      public static final int at_friend_selected = 2131165700;  
      
      public static final int at_friend_selected_finish = 2131165699;  
      
      public static final int at_friends_input_hint = 2131165682;  
      
      public static final int at_friends_input_privacy_hint = 2131165683;  
      
      public static final int audio_album = 2131166649;  
      
      public static final int barcode_decoding = 2131166890;  
      
      public static final int big_emj = 2131165198;  
      
      public static final int binded_phone_number = 2131165290;  
      
      public static final int blacklist_btn_text = 2131166928;  
      
      public static final int blacklist_delete_from_blacklist = 2131166929;  
      
      public static final int blacklist_empty_page = 2131166927;  
      
      public static final int blacklist_titlebar_right_btn_text = 2131166930;  
      
      public static final int blactlist_add_count_limit = 2131166931;  
      
      public static final int blogeditor_layout_1 = 2131166096;  
      
      public static final int blogeditor_layout_2 = 2131166097;  
      
      /**
       * The bound_phone_* entries fill the unbroken run 2131167295 (verifica_hint) to 2131167322
       * (error_unknow_verify): 28 names, 28 ids.
       */
      public static final int bound_phone_cannot_null = 2131167303;  
      
      public static final int bound_phone_error_bounded = 2131167309;  
      
      public static final int bound_phone_error_bounded_other = 2131167310;  
      
      public static final int bound_phone_error_format = 2131167308;  
      
      public static final int bound_phone_error_much_frequency = 2131167314;  
      
      public static final int bound_phone_error_much_quantity = 2131167315;  
      
      public static final int bound_phone_error_no_account = 2131167307;  
      
      public static final int bound_phone_error_no_send_verify = 2131167319;  
      
      public static final int bound_phone_error_num_bounded = 2131167312;  
      
      public static final int bound_phone_error_num_or_id = 2131167313;  
      
      public static final int bound_phone_error_num_registra = 2131167311;  
      
      public static final int bound_phone_error_params = 2131167318;  
      
      public static final int bound_phone_error_password = 2131167306;  
      
      public static final int bound_phone_error_sms = 2131167316;  
      
      public static final int bound_phone_error_unknow = 2131167317;  
      
      public static final int bound_phone_error_unknow_verify = 2131167322;  
      
      public static final int bound_phone_error_verify = 2131167320;  
      
      public static final int bound_phone_error_verify_too_much = 2131167321;  
      
      public static final int bound_phone_input = 2131167302;  
      
      public static final int bound_phone_input_password = 2131167304;  
      
      public static final int bound_phone_input_password_hint = 2131167305;  
      
      public static final int bound_phone_next = 2131167300;  
      
      public static final int bound_phone_num = 2131167301;  
      
      public static final int bound_phone_resite_get = 2131167296;  
      
      public static final int bound_phone_show_send_sms = 2131167297;  
      
      public static final int bound_phone_success = 2131167299;  
      
      public static final int bound_phone_verifica_hint = 2131167295;  
      
      public static final int bound_phone_your_num = 2131167298;  
      
      public static final int bt_notify = 2131165277;  
      
      /**
       * Start hour 2131165284, start minute 2131165285, end hour 2131165286, end minute
       * 2131165287, so start comes before end and hour before minute.
       */
      public static final int bt_notify_dont_disturb_hour_of_end_time = 2131165286;  
      
      public static final int bt_notify_dont_disturb_hour_of_start_time = 2131165284;  
      
      public static final int bt_notify_dont_disturb_min_of_end_time = 2131165287;  
      
      public static final int bt_notify_dont_disturb_min_of_start_time = 2131165285;  
      
      public static final int bt_notify_led = 2131165281;  
      
      public static final int bt_notify_receive = 2131165278;  
      
      public static final int bt_notify_sleep_mode = 2131165279;  
      
      public static final int bt_notify_sound = 2131165282;  
      
      public static final int bt_notify_sound_uri = 2131165283;  
      
      public static final int bt_notify_special_attention = 2131165292;  
      
      public static final int bt_notify_vibrate = 2131165280;  
      
      public static final int business_card_recv = 2131165211;  
      
      public static final int business_card_send = 2131165210;  
 	  public static final int button_cancel_download = 2131165237;  
	  public static final int button_queue_for_wifi = 2131165236;  
	  public static final int button_start_now = 2131165238;  
	  public static final int c_chat_activity_layout_1 = 2131166104;  
	  public static final int c_chat_activity_layout_2 = 2131166105;  
	  public static final int camera_cancel = 2131166647;  
	  public static final int camera_error = 2131166648;  
	  public static final int camera_no_sd = 2131166646;  
	  /**
	   * cancel (2131167433) is one above confirm (2131167432). Each other cancel-like name, such
	   * as dialog_cancel or camera_cancel, has its own separate id, so the two are not
	   * interchangeable.
	   */
	  public static final int cancel = 2131167433;  
	  public static final int cancel_activity = 2131165204;  
	  public static final int cancel_running_download = 2131165267;  
	  public static final int capture_head_title = 2131166884;  
	  public static final int chat_add_friend = 2131165725;  
	  public static final int chat_audio_pop_layout_1 = 2131166098;  
	  public static final int chat_audio_pop_layout_2 = 2131166099;  
	  public static final int chat_businesscard_gonggongzhuye = 2131167370;  
	  public static final int chat_businesscard_mingpian = 2131167368;  
	  public static final int chat_businesscard_publicaccount = 2131167371;  
	  public static final int chat_businesscard_qunmingpian = 2131167369;  
	  public static final int chat_choose_friend_to_chat = 2131165724;  
	  public static final int chat_connection_failure = 2131165730;  
	  public static final int chat_connection_in_progress = 2131165728;  
	  public static final int chat_connection_success = 2131165729;  
	  public static final int chat_doodle_paint = 2131167027;  
	  public static final int chat_friend_not_found = 2131165707;  
	  public static final int chat_gethistory_failure = 2131165731;  
	  public static final int chat_image_page_menu_forward = 2131165739;  
	  public static final int chat_image_page_menu_save = 2131165740;  
	  public static final int chat_internet = 2131165694;  
	  public static final int chat_lbs_check_invite_info = 2131167097;  
	  public static final int chat_lbs_invite_info = 2131167096;  
	  public static final int chat_lbs_upload_info = 2131167098;  
	  public static final int chat_menu_change_mode = 2131165726;  
	  public static final int chat_menu_clear_record = 2131165727;  
	  public static final int chat_mobile = 2131165696;  
	  public static final int chat_news_group_operation_member = 2131165737;  
	  public static final int chat_news_group_operation_share = 2131165738;  
	  public static final int chat_news_group_operation_uploadheadphoto = 2131165736;  
	  public static final int chat_news_overload_notice_txt = 2131165735;  
	  public static final int chat_no_net_error = 2131166650;  
	  public static final int chat_notification_audio_notice = 2131165734;  
	  public static final int chat_notification_image_notice = 2131165733;  
	  public static final int chat_notification_text = 2131165732;  
	  public static final int chat_poi_activity_check_title = 2131167366;  
	  public static final int chat_poi_activity_send_title = 2131167365;  
	  public static final int chat_poi_activity_send_txt = 2131167367;  
	  public static final int chat_renren_desktop = 2131165695;  
	  public static final int chat_secret_doodle_ok = 2131165372;  
	  public static final int chat_secret_doodle_settime = 2131165371;  
	  public static final int chat_secret_doodle_text = 2131167026;  
	  public static final int chat_secret_hassend = 2131165370;  
	  public static final int chat_secret_rec = 2131165366;  
	  public static final int chat_secret_rec_destory = 2131165367;  
	  public static final int chat_secret_rec_screenshot = 2131165368;  
	  public static final int chat_secret_sending = 2131165369;  
	  public static final int chat_select_done = 2131165711;  
	  public static final int chat_telephone_dialog_title = 2131167360;  
	  public static final int chatcontact_businesscard_message_dialog_info = 2131167361;  
	  public static final int chatcontact_forward_message_dialog_info = 2131165673;  
	  public static final int chatcontact_forward_message_dialog_no = 2131165675;  
	  public static final int chatcontact_forward_message_dialog_ok = 2131165674;  
	  public static final int choose_your_group = 2131167404;  
	  public static final int clearing_cache = 2131166478;  
	  public static final int comment_btn = 2131165988;  
	  public static final int comment_liked_info_me_more = 2131166230;  
	  public static final int comment_liked_info_only_me = 2131166229;  
	  public static final int comment_liked_info_others = 2131166231;  
	  public static final int common_news_count = 2131165309;  
	  public static final int common_news_start_nid = 2131165306;  
	  public static final int common_no_blog = 2131165722;  
	  public static final int common_no_collection = 2131165718;  
	  public static final int common_no_page = 2131165721;  
	  public static final int common_no_pics = 2131165717;  
	  public static final int common_no_share = 2131165720;  
	  public static final int common_no_status = 2131165719;  
	  public static final int common_publisher_layout_layout_1 = 2131166100;  
	  public static final int common_share_dialog_app_source = 2131165794;  
	  public static final int common_share_dialog_default_app_source = 2131165796;  
	  public static final int common_share_dialog_default_description = 2131165795;  
	  public static final int common_share_dialog_default_title = 2131165792;  
	  public static final int common_share_dialog_default_title_1 = 2131165793;  
	  public static final int common_tips_dialog_text_save_success = 2131166962;  
	  public static final int config_button_title = 2131166673;  
	  public static final int config_cancel = 2131166675;  
	  public static final int config_save = 2131166674;  
	  public static final int config_setting_lable_appinfo = 2131166669;  
	  public static final int config_setting_lable_fromid = 2131166672;  
	  public static final int config_setting_lable_mcs = 2131166670;  
	  public static final int config_setting_lable_talk = 2131166671;  
	  public static final int confirm = 2131167432;  
	  public static final int confirm_logout = 2131166479;  
	  public static final int contact_access_contacts = 2131165570;  
	  public static final int contact_action_head = 2131165545;  
	  public static final int contact_add_all_friends = 2131165590;  
	  public static final int contact_bind_mobile_input_phone_number = 2131167062;  
	  public static final int contact_bind_mobile_title = 2131167060;  
	  public static final int contact_bind_mobile_verify = 2131167061;  
	  public static final int contact_bind_mobile_verify_edit_hint = 2131167064;  
	  public static final int contact_bind_mobile_verify_error_reinput = 2131167068;  
	  public static final int contact_bind_mobile_verify_error_reload = 2131167069;  
	  public static final int contact_bind_mobile_verify_error_tip = 2131167067;  
	  public static final int contact_bind_mobile_verify_next = 2131167066;  
	  public static final int contact_bind_mobile_verify_tip = 2131167063;  
	  public static final int contact_bind_mobile_verify_title = 2131167065;  
	  public static final int contact_contactbook_match_check = 2131167073;  
	  public static final int contact_contactbook_match_not_verify = 2131167075;  
	  public static final int contact_contactbook_match_start = 2131167054;  
	  public static final int contact_contactbook_match_synchronized = 2131167079;  
	  public static final int contact_contactbook_match_tip_1 = 2131167053;  
	  public static final int contact_contactbook_match_tip_2 = 2131167059;  
	  public static final int contact_contactbook_match_title = 2131167052;  
	  public static final int contact_contactbook_match_turn_off = 2131167074;  
	  public static final int contact_contactbook_match_turn_off_dialog_message = 2131167078;  
	  public static final int contact_contactbook_match_turn_off_dialog_title = 2131167077;  
	  public static final int contact_contactbook_match_turn_on = 2131167057;  
	  public static final int contact_contactbook_match_turn_on_success = 2131167058;  
	  public static final int contact_contactbook_match_verify_now = 2131167076;  
	  public static final int contact_contactbook_match_your_number = 2131167072;  
	  public static final int contact_finish = 2131165540;  
	  public static final int contact_getfiends_title = 2131165562;  
	  public static final int contact_getfriends_addall_tip = 2131165585;  
	  public static final int contact_getfriends_addfriend_btn = 2131165580;  
	  public static final int contact_getfriends_addtional = 2131165569;  
	  public static final int contact_getfriends_chat = 2131165583;  
	  public static final int contact_getfriends_empty = 2131165577;  
	  public static final int contact_getfriends_empty_title_invite = 2131165578;  
	  public static final int contact_getfriends_fail_try = 2131165588;  
	  public static final int contact_getfriends_invite_bt = 2131165581;  
	  public static final int contact_getfriends_invite_content = 2131165582;  
	  public static final int contact_getfriends_invite_failed = 2131165589;  
	  public static final int contact_getfriends_invite_successfully = 2131165587;  
	  public static final int contact_getfriends_invited = 2131165586;  
	  public static final int contact_getfriends_mainsite_empty = 2131165579;  
	  public static final int contact_getfriends_rec_empty = 2131165574;  
	  public static final int contact_getfriends_rec_lose = 2131165576;  
	  public static final int contact_getfriends_title = 2131165571;  
	  public static final int contact_getfriends_title_invite = 2131165575;  
	  public static final int contact_getfriends_title_rec = 2131165572;  
	  public static final int contact_may_know = 2131165565;  
	  public static final int contact_next = 2131165539;  
	  public static final int contact_no = 2131165538;  
	  public static final int contact_no_response = 2131165553;  
	  public static final int contact_notification_import_finish = 2131165620;  
	  public static final int contact_read_permission_dialog_content = 2131167071;  
	  public static final int contact_read_permission_dialog_title = 2131167070;  
	  public static final int contact_recommend = 2131165554;  
	  public static final int contact_search_hint = 2131165558;  
	  public static final int contact_sharedfriends_count = 2131165584;  
	  public static final int contact_status_close = 2131167056;  
	  public static final int contact_status_open = 2131167055;  
	  public static final int contact_suretodele = 2131165541;  
	  public static final int contact_syncinfo_canclall = 2131165617;  
	  public static final int contact_syncinfo_empty = 2131165612;  
	  public static final int contact_syncinfo_head = 2131165591;  
	  public static final int contact_syncinfo_import = 2131165619;  
	  public static final int contact_syncinfo_import_empty = 2131165615;  
	  public static final int contact_syncinfo_import_title = 2131165614;  
	  public static final int contact_syncinfo_imported = 2131165622;  
	  public static final int contact_syncinfo_importing = 2131165621;  
	  public static final int contact_syncinfo_importtext = 2131165618;  
	  public static final int contact_syncinfo_nonext = 2131165613;  
	  public static final int contact_syncinfo_selectall = 2131165616;  
	  public static final int contact_syncinfo_title = 2131165592;  
	  public static final int contact_update_message = 2131165543;  
	  public static final int contact_update_title = 2131165542;  
	  public static final int contact_updated_message = 2131165544;  
	  public static final int contact_yes = 2131165537;  
	  public static final int contents_text = 2131166882;  
	  public static final int coupon_title = 2131165450;  
	  public static final int create_activity = 2131165203;  
	  public static final int create_chat_session = 2131165788;  
	  public static final int create_group_name__null = 2131167406;  
	  public static final int current_version = 2131165296;  
	  public static final int custom_alert_dialog_layout_1 = 2131166101;  
	  public static final int custom_alert_dialog_layout_2 = 2131166102;  
	  public static final int custom_alert_dialog_layout_3 = 2131166103;  
	  public static final int day_mode = 2131165475;  
	  public static final int debug_catagory_app_basic_info = 2131166655;  
	  public static final int debug_catagory_item_button_clear_cache = 2131166663;  
	  public static final int debug_catagory_item_title_app = 2131166658;  
	  public static final int debug_catagory_item_title_channer = 2131166662;  
	  public static final int debug_catagory_item_title_mcs = 2131166659;  
	  public static final int debug_catagory_item_title_send = 2131166661;  
	  public static final int debug_catagory_item_title_talk = 2131166660;  
	  public static final int debug_catagory_misc = 2131166657;  
	  public static final int debug_catagory_server_config = 2131166656;  
	  public static final int debug_custom_info_hint = 2131166651;  
	  public static final int debug_custom_server_title = 2131166665;  
	  public static final int debug_custom_talk_address = 2131166666;  
	  public static final int debug_custom_talk_http_port = 2131166667;  
	  public static final int debug_custom_talk_socket_port = 2131166668;  
	  public static final int debug_no_config_file_toast = 2131166664;  
	  public static final int decode_local_image = 2131166883;  
	  public static final int delete_download = 2131165263;  
	  public static final int deselect_all = 2131165269;  
	  public static final int dialog_cancel = 2131166009;  
	  public static final int dialog_cannot_resume = 2131165258;  
	  public static final int dialog_failed_body = 2131165250;  
	  public static final int dialog_file_already_exists = 2131165259;  
	  public static final int dialog_file_missing_body = 2131165255;  
	  public static final int dialog_insufficient_space_on_cache = 2131165257;  
	  public static final int dialog_insufficient_space_on_external = 2131165256;  
	  public static final int dialog_logout_title = 2131167431;  
	  public static final int dialog_media_not_found = 2131165260;  
	  public static final int dialog_message_account_froze = 2131165925;  
	  public static final int dialog_paused_body = 2131165252;  
	  public static final int dialog_positive = 2131166008;  
	  public static final int dialog_queued_body = 2131165254;  
	  public static final int dialog_return_app = 2131166012;  
	  public static final int dialog_running_body = 2131165251;  
	  public static final int dialog_stayin_renren = 2131166011;  
	  public static final int dialog_title_account_froze = 2131165924;  
	  public static final int dialog_title_not_available = 2131165249;  
	  public static final int dialog_title_queued_body = 2131165253;  
	  public static final int download_error = 2131165248;  
	  public static final int download_menu_sort_by_date = 2131165243;  
	  public static final int download_menu_sort_by_size = 2131165242;  
	  public static final int download_no_application_title = 2131165261;  
	  public static final int download_paused = 2131165246;  
	  public static final int download_queued = 2131165244;  
	  public static final int download_running = 2131165245;  
	  public static final int download_success = 2131165247;  
	  public static final int download_title = 2131165239;  
	  public static final int download_unknown_title = 2131165226;  
	  public static final int effect_activity_camera = 2131167422;  
	  public static final int effect_activity_from = 2131167421;  
	  public static final int effect_activity_next = 2131167420;  
	  public static final int effect_activity_title = 2131167419;  
	  public static final int email_telephone_account = 2131165922;  
	  public static final int emotion_count = 2131167381;  
	  public static final int error_open_url_failue = 2131166695;  
	  public static final int error_open_user_not_found = 2131166696;  
	  public static final int eula_accept = 2131165525;  
	  public static final int eula_message = 2131165523;  
	  public static final int eula_refuse = 2131165524;  
	  public static final int eula_title = 2131165522;  
	  public static final int feed2talk_big_emotion = 2131165777;  
	  public static final int feed2talk_big_emotion_1 = 2131165778;  
	  public static final int feed2talk_dialog_hint_1 = 2131165785;  
	  public static final int feed2talk_dialog_hint_2 = 2131165786;  
	  public static final int feed2talk_dialog_title_1 = 2131165767;  
	  public static final int feed2talk_dialog_title_10 = 2131165776;  
	  public static final int feed2talk_dialog_title_2 = 2131165768;  
	  public static final int feed2talk_dialog_title_3 = 2131165769;  
	  public static final int feed2talk_dialog_title_4 = 2131165770;  
	  public static final int feed2talk_dialog_title_5 = 2131165771;  
	  public static final int feed2talk_dialog_title_6 = 2131165772;  
	  public static final int feed2talk_dialog_title_7 = 2131165773;  
	  public static final int feed2talk_dialog_title_8 = 2131165774;  
	  public static final int feed2talk_dialog_title_9 = 2131165775;  
	  public static final int feed_dialog_cancle = 2131165763;  
	  public static final int feed_dialog_comment_hint = 2131165765;  
	  public static final int feed_dialog_ok = 2131165764;  
	  public static final int feed_image_mode = 2131165299;  
	  public static final int feed_share_dialog_comment_hint = 2131165766;  
	  public static final int feed_shared = 2131165206;  
	  public static final int fillinfo_input_name_title = 2131166805;  
	  public static final int fillinfo_input_school_title = 2131166808;  
	  public static final int fillinfo_recommend_friends = 2131166809;  
	  public static final int fillinfo_select_school_title = 2131166806;  
	  public static final int fillinfo_select_year_title = 2131166807;  
	  public static final int filter_category_2 = 2131165456;  
	  public static final int filter_category_3 = 2131165457;  
	  public static final int filter_category_4 = 2131165458;  
	  public static final int filter_category_5 = 2131165459;  
	  public static final int filter_category_6 = 2131165460;  
	  public static final int filter_category_7 = 2131165461;  
	  public static final int filter_category_8 = 2131165462;  
	  public static final int filter_category_9 = 2131165463;  
	  public static final int filter_category_all = 2131165455;  
	  /**
	   * The distance ids rise with the distance: 500 → 2131165451, 1000 → 2131165452, 2000 →
	   * 2131165453, 5000 → 2131165454. filter_category_all (2131165455) precedes filter_category_n
	   * = 2131165454 + n for n = 2..9, and there is no filter_category_1.
	   */
	  public static final int filter_distance_1000 = 2131165452;  
	  public static final int filter_distance_2000 = 2131165453;  
	  public static final int filter_distance_500 = 2131165451;  
	  public static final int filter_distance_5000 = 2131165454;  
	  public static final int find_by_contact_continue = 2131165552;  
	  public static final int find_by_contacts = 2131165546;  
	  public static final int find_by_nearby = 2131165551;  
	  public static final int find_by_website = 2131165547;  
	  public static final int firend_fragment_title = 2131165680;  
	  public static final int flipper_head_chat = 2131166025;  
	  public static final int flipper_head_comments = 2131166026;  
	  public static final int flipper_head_private_message = 2131166027;  
	  public static final int fliter = 2131167024;  
	  public static final int focus_friend_request = 2131165690;  
	  public static final int focus_new_feed_count = 2131165315;  
	  public static final int forbid_voice_switch_toast = 2131166704;  
	  public static final int forget_password = 2131165923;  
	  public static final int formal_server_address = 2131166652;  
	  public static final int friend_add_but = 2131165688;  
	  public static final int friend_add_request_send = 2131165691;  
	  public static final int friend_contact = 2131166024;  
	  public static final int friend_list_dis_group_tag = 2131167030;  
	  public static final int friend_list_friend_group_tag = 2131167032;  
	  public static final int friend_list_friends_of = 2131167036;  
	  public static final int friend_list_lbs_group_tag = 2131167031;  
	  public static final int friend_list_me = 2131167035;  
	  public static final int friend_list_public_account_group_tag = 2131167033;  
	  public static final int friend_list_search_hint = 2131167038;  
	  public static final int friend_list_shared_count = 2131167037;  
	  public static final int friend_list_tag_count = 2131167034;  
	  public static final int friend_new_friends_clear_dialog_message = 2131167039; 
	  public static final int friend_not_found = 2131165705;  
	  public static final int friend_pop_window_call = 2131165687;  
	  public static final int friend_pop_window_chat = 2131165685;  
	  public static final int friend_pop_window_sms = 2131165686;  
	  public static final int friend_request_sent = 2131165689;  
	  public static final int friend_search_from_renren = 2131165697;  
	  public static final int friend_search_no_result = 2131165698;  
	  public static final int friend_visited_title = 2131165445;  
	  public static final int friends_news_count = 2131165311;  
	  public static final int friends_news_start_nid = 2131165307;  
	  public static final int from = 2131165358;  
	  public static final int gallery_action_text = 2131166707;  
	  public static final int gallery_album_action_text = 2131166718;  
	  public static final int gallery_album_error = 2131166723;  
	  public static final int gallery_album_last_cancel_dialog_message = 2131166725;  
	  public static final int gallery_album_last_cancel_dialog_positive = 2131166726;  
	  public static final int gallery_album_title = 2131166717;  
	  public static final int gallery_btn = 2131166705;  
	  public static final int gallery_dialog_cancel_message = 2131166714;  
	  public static final int gallery_dialog_cancel_negative = 2131166716;  
	  public static final int gallery_dialog_cancel_positive = 2131166715;  
	  public static final int gallery_image_error = 2131166722;  
	  public static final int gallery_image_not_exist_error = 2131166724;  
	  public static final int gallery_lbsgroup_album_menu_default = 2131166728;  
	  public static final int gallery_lbsgroup_album_menu_select = 2131166729;  
	  public static final int gallery_no_date_taken = 2131166720;  
	  public static final int gallery_no_pic_tip1 = 2131166711;  
	  public static final int gallery_no_pic_tip2 = 2131166712;  
	  public static final int gallery_no_pic_tip3 = 2131166713;  
	  public static final int gallery_no_sd = 2131166710;  
	  public static final int gallery_no_sdcard = 2131166709;  
	  public static final int gallery_sd_moved = 2131166719;  
	  public static final int gallery_space_error = 2131166721;  
	  public static final int gallery_title = 2131166706;  
	  public static final int gallery_toast_reach_max_num = 2131166708;  
	  public static final int gallery_uncaught_error = 2131166727;  
	  public static final int group_barcode_description = 2131166892;  
	  public static final int group_feed_comment_delete = 2131167418;  
	  public static final int group_feed_delete_dialog_message = 2131167402;  
	  public static final int group_feed_publish_photo = 2131165208;  
	  public static final int group_feed_publish_pushtxt = 2131165209;  
	  public static final int group_feed_publish_status = 2131165207;  
	  public static final int group_header_choose_toast = 2131167405;  
	  public static final int group_member_limit_toast = 2131167135;  
	  public static final int group_setting_title = 2131167397;  
	  public static final int group_system_message = 2131165202;  
	  public static final int group_title = 2131165449;  
	  public static final int groupactivity_no_content = 2131167400;  
	  public static final int groupalbum_no_content = 2131167399;  
	  public static final int groupchat_all_group_count_format = 2131165668;  
	  public static final int groupchat_friendslist_itemtitle = 2131165659;  
	  public static final int groupchat_info_title = 2131165653;  
	  public static final int groupchat_iqerror_toast = 2131165660;  
	  public static final int groupchat_nameEdit_finish = 2131165656;  
	  public static final int groupchat_nameEdit_hint = 2131165658;  
	  public static final int groupchat_nameEdit_lengthFailed = 2131165657;  
	  public static final int groupchat_nameEdit_title = 2131165655;  
	  public static final int groupchat_select_friendslist_itemtitle = 2131165661;  
	  public static final int groupchat_select_friendslist_num_notice = 2131165662;  
	  public static final int groupchat_session_no_name_content = 2131165664;  
	  public static final int groupchat_session_no_name_group = 2131165663;  
	  public static final int groupchat_session_start_chat = 2131165665;  
	  public static final int groupchat_setting_additem_text = 2131165650;  
	  public static final int groupchat_setting_clearhistory_dialog_message = 2131165648;  
	  public static final int groupchat_setting_clearhistory_txt = 2131165643;  
	  public static final int groupchat_setting_delitem_text = 2131165651;  
	  public static final int groupchat_setting_enterchat_txt = 2131165645;  
	  public static final int groupchat_setting_exitgroup_dialog_message = 2131165649;  
	  public static final int groupchat_setting_exitgroup_txt = 2131165644;  
	  public static final int groupchat_setting_name_txt = 2131165625;  
	  public static final int groupchat_setting_nameshow_close_txt = 2131165641;  
	  public static final int groupchat_setting_nameshow_open_txt = 2131165642;  
	  public static final int groupchat_setting_nameshow_txt = 2131165640;  
	  public static final int groupchat_setting_newspush_txt = 2131165628;  
	  public static final int groupchat_setting_public_txt = 2131165629;  
	  public static final int groupchat_setting_report_cancel = 2131165639;  
	  public static final int groupchat_setting_report_cheat = 2131165632;  
	  public static final int groupchat_setting_report_confirm_text = 2131165637;  
	  public static final int groupchat_setting_report_confirm_title = 2131165635;  
	  public static final int groupchat_setting_report_fail = 2131165638;  
	  public static final int groupchat_setting_report_illegal = 2131165634;  
	  public static final int groupchat_setting_report_pornographic = 2131165633;  
	  public static final int groupchat_setting_report_sensitive = 2131165631;  
	  public static final int groupchat_setting_report_txt = 2131165630;  
	  public static final int groupchat_setting_report_yes = 2131165636;  
	  public static final int groupchat_setting_save2Contact_tip_txt = 2131165627;  
	  public static final int groupchat_setting_save2Contact_txt = 2131165626;  
	  public static final int groupchat_setting_save2contact_dialog_message = 2131165646;  
	  public static final int groupchat_setting_save2contact_notice_info = 2131165647;  
	  public static final int groupchat_setting_title = 2131165623;  
	  public static final int groupchat_setting_title_single = 2131165624;  
	  public static final int groupchat_show_big_image_download_toast1 = 2131165652;  
	  public static final int groupfeed2talk_photo_title = 2131165780;  
	  public static final int groupfeed2talk_share_photo_default_title = 2131165784;  
	  public static final int groupfeed2talk_share_photo_title = 2131165782;  
	  public static final int groupfeed2talk_share_status_default_title = 2131165783;  
	  public static final int groupfeed2talk_share_status_title = 2131165781;  
	  public static final int groupfeed2talk_status_title = 2131165779;  
	  public static final int groupfeed_no_content = 2131167398;  
	  public static final int groupfeed_visitor_notice = 2131167401;  
	  public static final int guide_tips_click_returntop = 2131167372;  
	  public static final int guide_tips_newsfeed_filter = 2131167374;  
	  public static final int guide_tips_publisher_picture_edit = 2131167373;  
	  public static final int guideshow_emotion_manager = 2131165329;  
	  public static final int guideshow_emotion_store = 2131165322;  
	  public static final int guideshow_lbsgroup_create = 2131165325;  
	  public static final int guideshow_lbsgroup_plugin = 2131165324;  
	  public static final int guideshow_lbsgroup_search = 2131165321;  
	  public static final int guideshow_newsfeed_filter = 2131165331;  
	  public static final int guideshow_newsfeed_returntop = 2131165326;  
	  public static final int guideshow_pagebar_click = 2131165332;  
	  public static final int guideshow_profile_returntop = 2131165327;  
	  public static final int guideshow_publisher_picture_edit = 2131165328;  
	  public static final int guideshow_skin_manager_flag = 2131165330;  
	  public static final int guideshow_skin_setting = 2131165323;  
	  public static final int has_created_too_many_group_alert_info = 2131167407;  
	  public static final int has_joined_too_many_group_alert_info = 2131167408;  
	  public static final int head_menu_favorites = 2131167010;  
	  public static final int hello_world = 2131165215;  
	  public static final int help = 2131165517;  
	  public static final int help_text_view_layout_1 = 2131166106;  
	  public static final int hot_share = 2131165339;  
	  public static final int hot_share_back = 2131165353;  
	  public static final int hot_share_blogs = 2131165342;  
	  public static final int hot_share_from = 2131165343;  
	  public static final int hot_share_menu_fav = 2131165346;  
	  public static final int hot_share_menu_fav_album = 2131165351;  
	  public static final int hot_share_menu_fav_blog = 2131165350;  
	  public static final int hot_share_menu_fav_video = 2131165352;  
	  public static final int hot_share_menu_share = 2131165345;  
	  public static final int hot_share_menu_share_album = 2131165348;  
	  public static final int hot_share_menu_share_blog = 2131165347;  
	  public static final int hot_share_menu_share_video = 2131165349;  
	  public static final int hot_share_num = 2131165344;  
	  public static final int hotshare_network_exception = 2131165354;  
	  public static final int image = 2131165196;  
	  /**
	   * secret_image is placed out of name order, next to image. Its id, 2131165197, is image + 1
	   * and lies between voice (2131165195) and big_emj (2131165198). Lookups go by field, so
	   * position in the list has no effect.
	   */
	  public static final int secret_image = 2131165197;
	  public static final int imageloader_error_other = 2131166205;  
	  public static final int import_friend_info = 2131165681;  
	  public static final int innerweb_loading_title = 2131167391;  
	  public static final int innerweb_menu_copylink = 2131167394;  
	  public static final int innerweb_menu_openwithbroswer = 2131167395;  
	  public static final int innerweb_menu_shardlink = 2131167393;  
	  public static final int innerweb_share_link = 2131167392;  
	  public static final int into_group_home_button_info = 2131167414;  
	  public static final int invate_friend_button_info = 2131167413;  
	  public static final int invitation = 2131165200;  
	  public static final int is_app_background = 2131165295;  
	  public static final int is_contact_match_turn_on = 2131165291;  
	  public static final int is_contact_upload = 2131165288;  
	  public static final int is_first_launch = 2131165316;  
	  public static final int is_has_upload_contact = 2131165289;  
	  public static final int is_load_news_alarm_exist = 2131165319;  
	  public static final int is_save_account = 2131165320;  
	  public static final int is_show_notification = 2131165317;  
	  public static final int is_show_notify_bubble = 2131165318;  
	  public static final int is_show_user_guide = 2131165297;  
	  public static final int keep_queued_download = 2131165266;  
	  public static final int large_image_need_memory = 2131166811;  
	  public static final int last_show_recent_photo_time_in_seconds = 2131165334;  
	  public static final int last_user_id = 2131165300;  
	  public static final int latest_at_friend = 2131165684;  
	  public static final int lbs_album_upload_refresh = 2131167335;  
	  public static final int lbs_cancel_activity = 2131167383;  
	  public static final int lbs_common_btn_list = 2131165375;  
	  public static final int lbs_common_btn_map = 2131165376;  
	  public static final int lbs_common_checkin = 2131165374;  
	  public static final int lbs_common_title = 2131165373;  
	  public static final int lbs_create_group = 2131167386;  
	  public static final int lbs_delete_member_note = 2131167327;  
	  public static final int lbs_dismiss_group_note = 2131167328;  
	  public static final int lbs_group_activity_have_no_activity = 2131167334;  
	  public static final int lbs_group_album_classic_item_header_create = 2131167084;  
	  public static final int lbs_group_album_classic_item_header_info = 2131167080;  
	  public static final int lbs_group_album_default_name = 2131165429;  
	  public static final int lbs_group_album_delete_album = 2131167081;  
	  public static final int lbs_group_album_delete_album_alert = 2131167082;  
	  public static final int lbs_group_album_delete_album_success = 2131167083;  
	  public static final int lbs_group_album_have_no_pic = 2131167333;  
	  public static final int lbs_group_album_list_title_middle = 2131165427;  
	  public static final int lbs_group_album_list_title_right = 2131165428;  
	  public static final int lbs_group_album_name_and_count = 2131165426;  
	  public static final int lbs_group_album_new_content_hint = 2131165414;  
	  public static final int lbs_group_album_new_content_validate_empty = 2131165415;  
	  public static final int lbs_group_album_new_content_validate_overide = 2131165416;  
	  public static final int lbs_group_album_new_create_failed = 2131165418;  
	  public static final int lbs_group_album_new_create_success = 2131165417;  
	  public static final int lbs_group_album_new_name_null = 2131165419;  
	  public static final int lbs_group_album_new_title_middle = 2131165412;  
	  public static final int lbs_group_album_new_title_right = 2131165413;  
	  public static final int lbs_group_album_page = 2131167085;  
	  public static final int lbs_group_album_photo_index = 2131167087;  
	  public static final int lbs_group_album_response_error = 2131167086;  
	  public static final int lbs_group_album_upload_failed = 2131165424;  
	  public static final int lbs_group_album_upload_success = 2131165423;  
	  public static final int lbs_group_album_upload_success_tip = 2131165425;  
	  public static final int lbs_group_copy_to_clipboard = 2131167325;  
	  public static final int lbs_group_dismiss_group = 2131167336;  
	  public static final int lbs_group_exit_success = 2131167324;  
	  public static final int lbs_group_get_location_failed = 2131167326;  
	  public static final int lbs_group_news_count = 2131165312;  
	  public static final int lbs_group_news_start_nid = 2131165308;  
	  public static final int lbs_group_notification_cancel_activity = 2131165421;  
	  public static final int lbs_group_notification_create_activity = 2131165420;  
	  public static final int lbs_group_notification_upload_photos = 2131165422;  
	  public static final int lbs_group_un_exist = 2131167323;  
	  /**
	   * For n = 1..15, title_n = 2131165380 + 2n and introduce_n = title_n + 1. Worked: n = 1
	   * gives 2131165382 and 2131165383; n = 15 gives 2131165410 and 2131165411. The titlebar
	   * title (2131165380) and checkin (2131165381) fill the two ids just below.
	   */
	  public static final int lbs_home_list_10_introduce = 2131165401;  
	  public static final int lbs_home_list_10_title = 2131165400;  
	  public static final int lbs_home_list_11_introduce = 2131165403;  
	  public static final int lbs_home_list_11_title = 2131165402;  
	  public static final int lbs_home_list_12_introduce = 2131165405;  
	  public static final int lbs_home_list_12_title = 2131165404;  
	  public static final int lbs_home_list_13_introduce = 2131165407;  
	  public static final int lbs_home_list_13_title = 2131165406;  
	  public static final int lbs_home_list_14_introduce = 2131165409;  
	  public static final int lbs_home_list_14_title = 2131165408;  
	  public static final int lbs_home_list_15_introduce = 2131165411;  
	  public static final int lbs_home_list_15_title = 2131165410;  
	  public static final int lbs_home_list_1_introduce = 2131165383;  
	  public static final int lbs_home_list_1_title = 2131165382;  
	  public static final int lbs_home_list_2_introduce = 2131165385;  
	  public static final int lbs_home_list_2_title = 2131165384;  
	  public static final int lbs_home_list_3_introduce = 2131165387;  
	  public static final int lbs_home_list_3_title = 2131165386;  
	  public static final int lbs_home_list_4_introduce = 2131165389;  
	  public static final int lbs_home_list_4_title = 2131165388;  
	  public static final int lbs_home_list_5_introduce = 2131165391;  
	  public static final int lbs_home_list_5_title = 2131165390;  
	  public static final int lbs_home_list_6_introduce = 2131165393;  
	  public static final int lbs_home_list_6_title = 2131165392;  
	  public static final int lbs_home_list_7_introduce = 2131165395;  
	  public static final int lbs_home_list_7_title = 2131165394;  
	  public static final int lbs_home_list_8_introduce = 2131165397;  
	  public static final int lbs_home_list_8_title = 2131165396;  
	  public static final int lbs_home_list_9_introduce = 2131165399;  
	  public static final int lbs_home_list_9_title = 2131165398;  
	  public static final int lbs_home_titilebar_checkin = 2131165381;  
	  public static final int lbs_home_titilebar_title = 2131165380;  
	  public static final int lbs_message_note_setting = 2131167332;  
	  public static final int lbs_new_activity = 2131167384;  
	  public static final int lbs_profile_activity_count = 2131167330;  
	  public static final int lbs_profile_albume_count = 2131167329;  
	  public static final int lbs_profile_upload_cover = 2131167331;  
	  public static final int lbsgroup_chat_create_group = 2131167101;  
	  public static final int lbsgroup_chat_discover_group = 2131167102;  
	  public static final int lbsgroup_chat_group = 2131167100;  
	  public static final int lbsgroup_chat_select_friendslist_itemtitle = 2131166945;  
	  public static final int lbsgroup_create_activity_datetime = 2131167094;  
	  public static final int lbsgroup_create_activity_location = 2131167092;  
	  public static final int lbsgroup_create_activity_location_hint = 2131167093;  
	  public static final int lbsgroup_create_activity_remind = 2131167095;  
	  public static final int lbsgroup_create_activity_subject = 2131167088;  
	  public static final int lbsgroup_create_activity_subject_hint = 2131167089;  
	  public static final int lbsgroup_create_activity_summary = 2131167090;  
	  public static final int lbsgroup_create_activity_summary_hint = 2131167091;  
	  public static final int lbsgroup_friend_already_add = 2131167293;  
	  public static final int lbsgroup_friendlist_title = 2131167099;  
	  public static final int lbsgroup_group_profile_barcode_text = 2131167127;  
	  public static final int lbsgroup_group_profile_female = 2131167125;  
	  public static final int lbsgroup_group_profile_location_text = 2131167126;  
	  public static final int lbsgroup_group_profile_male = 2131167124;  
	  public static final int lbsgroup_groupprofile_assigngroup = 2131167107;  
	  public static final int lbsgroup_groupprofile_assigngroup_groupowner = 2131167157;  
	  public static final int lbsgroup_groupprofile_assigngroup_headbar_bt = 2131167155;  
	  public static final int lbsgroup_groupprofile_assigngroup_nullselecttips = 2131167156;  
	  public static final int lbsgroup_groupprofile_assigngroup_title = 2131167154;  
	  public static final int lbsgroup_groupprofile_confirm_del_managers_msg = 2131167112;  
	  public static final int lbsgroup_groupprofile_confirm_remove_member_msg = 2131167110;  
	  public static final int lbsgroup_groupprofile_confirm_set_managers_msg = 2131167111;  
	  public static final int lbsgroup_groupprofile_dc_share_comfirm = 2131167294;  
	  public static final int lbsgroup_groupprofile_groupintro = 2131167104;  
	  public static final int lbsgroup_groupprofile_groupmember = 2131167106;  
	  public static final int lbsgroup_groupprofile_groupowner = 2131167103;  
	  public static final int lbsgroup_groupprofile_invitefriends = 2131167116;  
	  public static final int lbsgroup_groupprofile_invitefriends_dialogbt_cancel = 2131167122;  
	  public static final int lbsgroup_groupprofile_invitefriends_dialogbt_comfirm = 2131167121;  
	  public static final int lbsgroup_groupprofile_invitefriends_dialogtips = 2131167118;  
	  public static final int lbsgroup_groupprofile_invitefriends_dialogtips_assignfail = 2131167120;  
	  public static final int lbsgroup_groupprofile_invitefriends_dialogtips_assignsuccess = 2131167119;  
	  public static final int lbsgroup_groupprofile_invitefriends_member = 2131167117;  
	  public static final int lbsgroup_groupprofile_invitefrients_invitelimite = 2131167152;  
	  public static final int lbsgroup_groupprofile_invitefrients_invitetoast = 2131167151;  
	  public static final int lbsgroup_groupprofile_invitefrients_selectdone = 2131167153;  
	  public static final int lbsgroup_groupprofile_invitefrients_title = 2131167150;  
	  public static final int lbsgroup_groupprofile_members_count = 2131167140;  
	  public static final int lbsgroup_groupprofile_name = 2131167105;  
	  public static final int lbsgroup_groupprofile_new_activity = 2131167137;  
	  public static final int lbsgroup_groupprofile_new_album = 2131167138;  
	  public static final int lbsgroup_groupprofile_new_feed = 2131167136;  
	  public static final int lbsgroup_groupprofile_recommend = 2131167108;  
	  public static final int lbsgroup_groupprofile_recommend_group_card_info = 2131167109;  
	  public static final int lbsgroup_groupprofile_remove_mamagers_msg = 2131167114;  
	  public static final int lbsgroup_groupprofile_remove_member_msg = 2131167113;  
	  public static final int lbsgroup_groupprofile_set_mamagers_msg = 2131167115;  
	  public static final int lbsgroup_groupprofile_share_barcode_msg = 2131167123;  
	  public static final int lbsgroup_groupprofile_upload_photos = 2131167139;  
	  public static final int lbsgroup_list_item_count = 2131167029;  
	  public static final int lbsgroup_list_item_state_finished = 2131165379;  
	  public static final int lbsgroup_list_item_state_join = 2131165378;  
	  public static final int lbsgroup_list_item_state_joined = 2131165377;  
	  public static final int lbsgroup_profile_checkmore_txt = 2131167396;  
	  public static final int lbsgroup_sys_msg_confirm_clear_all_sys_msg = 2131167149;  
	  public static final int lbsgroup_sys_msg_item_btn_agree = 2131167142;  
	  public static final int lbsgroup_sys_msg_item_btn_entergroup = 2131167144;  
	  public static final int lbsgroup_sys_msg_item_btn_goto_chat = 2131167145;  
	  public static final int lbsgroup_sys_msg_item_btn_has_agreed = 2131167146;  
	  public static final int lbsgroup_sys_msg_item_btn_has_rejected = 2131167147;  
	  public static final int lbsgroup_sys_msg_item_btn_reject = 2131167143;  
	  public static final int lbsgroup_sys_msg_no_msg = 2131167148;  
	  public static final int lbsgroup_sys_msg_title = 2131167141;  
	  public static final int load_more_item_layout_1 = 2131166107;  
	  public static final int loading = 2131165528;  
	  public static final int login = 2131165920;  
	  public static final int login_state = 2131165298;  
	  public static final int logininfo_gettime = 2131165333;  
	  public static final int market_code = 2131167382;
	  
	  public static final int media_player_layout_3 = 2131166108;  
	  public static final int menu_exit = 2131166015;  
	  public static final int menu_refresh = 2131166013;  
	  public static final int menu_return_top = 2131166014;  
	  public static final int menu_settings = 2131165214;  
	  public static final int message_friend_request = 2131165931;  
	  public static final int message_no_at_friends = 2131165930;  
	  public static final int methods_noerror_null_response = 2131166562;  
	  public static final int mini_demo_chat = 2131165274;  
	  public static final int mini_demo_comment = 2131165271;  
	  public static final int mini_demo_friends = 2131165275;  
	  public static final int mini_demo_like = 2131165270;  
	  public static final int mini_demo_newsfeed = 2131165273;  
	  public static final int mini_demo_profile = 2131165276;  
	  public static final int mini_demo_share = 2131165272;  
	  public static final int mini_publisher_add_comment = 2131166703;  
	  public static final int mini_publisher_check_comment = 2131166702;  
	  public static final int mini_publisher_comment = 2131166701;  
	  public static final int mini_publisher_empty_text = 2131166698;  
	  public static final int mini_publisher_like = 2131166700;  
	  public static final int mini_publisher_words_exceded = 2131166699;  
	  public static final int missing_title = 2131165241;  
	  public static final int more_friend = 2131165692;  
	  public static final int more_hot_feed = 2131165693;  
	  public static final int msg_barcode_cannot_save = 2131166895;  
	  public static final int msg_default_status = 2131166876;  
	  public static final int msg_encode_barcode_failed = 2131166878;  
	  public static final int msg_encode_contents_failed = 2131166877;  
	  public static final int multiupload_loading = 2131166812;  
	  public static final int multiupload_not_enough_memory = 2131166814;  
	  public static final int multiupload_processing = 2131166813;  
	  public static final int my_apps = 2131166089;  
	  public static final int my_bar_code = 2131166885;  
	  public static final int my_barcode_description = 2131166891;  
	  public static final int my_barcode_image_url = 2131165335;  
	  public static final int nearby_info_topbar_default = 2131165437;  
	  public static final int nearby_person_popup_item_1 = 2131165433;  
	  public static final int nearby_person_popup_item_2 = 2131165434;  
	  public static final int nearby_person_popup_item_3 = 2131165435;  
	  public static final int nearby_person_popup_item_4 = 2131165436;  
	  public static final int nearby_person_title_1 = 2131165430;  
	  public static final int nearby_person_title_2 = 2131165431;  
	  public static final int nearby_person_title_3 = 2131165432;  
	  public static final int net_connect_fails = 2131165529;  
	  public static final int network_exception = 2131165712;  
	  public static final int network_handle_frame_work_back = 2131167415;  
	  public static final int new_feed_count = 2131165313;  
	  public static final int new_page_feed_count = 2131165314;  
	  public static final int new_pull_update_header_layout_1 = 2131166109;  
	  public static final int news_accept = 2131165864;  
	  public static final int news_acceptAll = 2131165876;  
	  public static final int news_add = 2131165865;  
	  public static final int news_btn_text_delete_all_message = 2131166860;  
	  public static final int news_btn_text_ingnore_all_message = 2131166859;  
	  public static final int news_constant_album = 2131165891;  
	  public static final int news_constant_at = 2131165895;  
	  public static final int news_constant_blog = 2131165887;  
	  public static final int news_constant_checkin = 2131165889;  
	  public static final int news_constant_cnComment = 2131165896;  
	  public static final int news_constant_cnIn = 2131165897;  
	  public static final int news_constant_cnPhoto = 2131165899;  
	  public static final int news_constant_cnReply = 2131165898;  
	  public static final int news_constant_comment = 2131165903;  
	  public static final int news_constant_connector_colon = 2131165918;  
	  public static final int news_constant_del_tip = 2131165907;  
	  public static final int news_constant_evaluatin = 2131165892;  
	  public static final int news_constant_friends = 2131165900;  
	  public static final int news_constant_gossip = 2131165890;  
	  public static final int news_constant_like = 2131165910;  
	  public static final int news_constant_like_album = 2131165911;  
	  public static final int news_constant_like_blog = 2131165914;  
	  public static final int news_constant_like_comment = 2131165917;  
	  public static final int news_constant_like_photo = 2131165913;  
	  public static final int news_constant_like_share = 2131165912;  
	  public static final int news_constant_like_status = 2131165915;  
	  public static final int news_constant_like_video = 2131165916;  
	  public static final int news_constant_link = 2131165893;  
	  public static final int news_constant_photo = 2131165888;  
	  public static final int news_constant_sendphoto = 2131165902;  
	  public static final int news_constant_sendstatus = 2131165901;  
	  public static final int news_constant_status = 2131165886;  
	  public static final int news_constant_video = 2131165894;  
	  public static final int news_constant_voice = 2131165885;  
	  public static final int news_constant_voice_reply = 2131165919;  
	  public static final int news_constant_voice_status = 2131165905;  
	  public static final int news_constant_you = 2131165904;  
	  public static final int news_del = 2131165867;  
	  public static final int news_deny = 2131165866;  
	  public static final int news_denyAll = 2131165877;  
	  public static final int news_friends_accept = 2131165869;  
	  public static final int news_friends_accept_error = 2131165873;  
	  public static final int news_friends_accept_to_chat = 2131165870;  
	  public static final int news_friends_add_error = 2131165875;  
	  public static final int news_friends_add_send = 2131165872;  
	  public static final int news_friends_deny = 2131165871;  
	  public static final int news_friends_deny_error = 2131165874;  
	  public static final int news_listview_footer_text = 2131166857;  
	  public static final int news_no_new_friend = 2131165909;  
	  public static final int news_notification_new_friends = 2131165908;  
	  public static final int news_null_showToast = 2131165884;  
	  public static final int news_read = 2131165868;  
	  public static final int news_tab_friends = 2131165879;  
	  public static final int news_tab_friendsBirthday = 2131165880;  
	  public static final int news_tab_newsAll = 2131165878;  
	  public static final int news_tittle_complete = 2131165883;  
	  public static final int news_tittle_edit = 2131165882;  
	  public static final int news_tittle_news = 2131165881;  
	  public static final int newsfeed_action_attention = 2131165749;  
	  public static final int newsfeed_action_ban = 2131165755;  
	  public static final int newsfeed_action_evaluate = 2131165748;  
	  public static final int newsfeed_action_head_update = 2131165750;  
	  public static final int newsfeed_action_like = 2131165752;  
	  public static final int newsfeed_action_more = 2131165756;  
	  public static final int newsfeed_action_share = 2131165751;  
	  public static final int newsfeed_action_sign_in = 2131165747;  
	  public static final int newsfeed_action_unlike = 2131165753;  
	  public static final int newsfeed_action_voice = 2131165754;  
	  public static final int newsfeed_back = 2131165819;  
	  public static final int newsfeed_ban_friend = 2131165827;  
	  public static final int newsfeed_ban_hint = 2131165833;  
	  public static final int newsfeed_ban_success = 2131165828;  
	  public static final int newsfeed_comment_size = 2131165816;  
	  public static final int newsfeed_comment_success = 2131165815;  
	  public static final int newsfeed_contact_dailog_no = 2131165806;  
	  public static final int newsfeed_contact_dailog_ok = 2131165805;  
	  public static final int newsfeed_contact_dailog_title = 2131165807;  
	  public static final int newsfeed_contact_upload_dialog_msg = 2131165808;  
	  public static final int newsfeed_copy_to_clipboard = 2131165826;  
	  public static final int newsfeed_fail = 2131165818;  
	  public static final int newsfeed_join_group = 2131167403;  
	  public static final int newsfeed_last_image_mode = 2131165293;  
	  public static final int newsfeed_like_text_exclude_me = 2131165830;  
	  public static final int newsfeed_like_text_include_me = 2131165831;  
	  public static final int newsfeed_like_text_only_me = 2131165832;  
	  public static final int newsfeed_menu = 2131165829;  
	  public static final int newsfeed_menu_attention = 2131165759;  
	  public static final int newsfeed_menu_ban = 2131165758;  
	  public static final int newsfeed_menu_collect = 2131165760;  
	  public static final int newsfeed_menu_delete = 2131165757;  
	  public static final int newsfeed_menu_focus = 2131165761;  
	  public static final int newsfeed_menu_share = 2131165762;  
	  public static final int newsfeed_nopermission = 2131165797;  
	  public static final int newsfeed_notify_auto_switch_tip = 2131165294;  
	  public static final int newsfeed_photo_hide = 2131165814;  
	  public static final int newsfeed_rank_ai = 2131165835;  
	  public static final int newsfeed_rank_time = 2131165834;  
	  public static final int newsfeed_successful = 2131165817;  
	  public static final int newsfeed_text_copy = 2131165825;  
	  public static final int newsfeed_type_all = 2131165798;  
	  public static final int newsfeed_type_blog = 2131165813;  
	  public static final int newsfeed_type_change_dialog_title = 2131165723;  
	  public static final int newsfeed_type_friendcontent = 2131165799;  
	  public static final int newsfeed_type_location = 2131165811;  
	  public static final int newsfeed_type_photo = 2131165810;  
	  public static final int newsfeed_type_share = 2131165812;  
	  public static final int newsfeed_type_specialconcern = 2131165800;  
	  public static final int newsfeed_type_specialconcern_dailog_msg = 2131165801;  
	  public static final int newsfeed_type_specialconcern_dailog_no = 2131165804;  
	  public static final int newsfeed_type_specialconcern_dailog_ok = 2131165803;  
	  public static final int newsfeed_type_specialconcern_dailog_title = 2131165802;  
	  public static final int newsfeed_type_status = 2131165809;  
	  public static final int newsfeed_user_playing_app_download = 2131165836;  
	  public static final int newsfeed_user_playing_app_download_times = 2131165837;  
	  public static final int newsfeed_voice_count = 2131165820;  
	  public static final int newsfeed_voice_download_failure = 2131165821;  
	  public static final int newsfeed_voice_io_error = 2131165824;  
	  public static final int newsfeed_voice_play_error = 2131165822;  
	  public static final int newsfeed_voice_record_error = 2131165823;  
	  /**
	   * night_mode_1 = 2131165473, night_mode_2 = 2131165474, day_mode = 2131165475,
	   * night_compare_str = 2131165476: four adjacent ids listed under different initial letters.
	   */
	  public static final int night_compare_str = 2131165476;  
	  public static final int night_mode_1 = 2131165473;  
	  public static final int night_mode_2 = 2131165474;  
	  public static final int no = 2131166816;  
	  public static final int no_content = 2131165713;  
	  public static final int no_content_or_delete = 2131165716;  
	  public static final int no_downloads = 2131165240;  
	  public static final int no_shield_friend = 2131165715;  
	  public static final int no_specialnewsfeed = 2131165714;  
	  public static final int not_support_head_album_share = 2131165980;  
	  public static final int notification_download_complete = 2131165229;  
	  public static final int notification_download_failed = 2131165230;  
	  public static final int notification_filename_extras = 2131165228;  
	  public static final int notification_filename_separator = 2131165227;  
	  public static final int notification_need_wifi_for_size = 2131165231;  
	  public static final int notify_news_count = 2131165310;  
	  public static final int online_firend = 2131165678;  
	  public static final int page_attention = 2131165702;  
	  public static final int page_fragment_title = 2131165709;  
	  public static final int page_list_item_be_fans_success = 2131167022;  
	  public static final int page_list_item_classification = 2131167021;  
	  public static final int page_list_item_fans = 2131167020;  
	  public static final int page_not_found = 2131165708;  
	  public static final int page_search_empty = 2131165710;  
	  public static final int page_type = 2131165701;  
	  public static final int pause_download = 2131165264;  
	  /**
	   * Each permission name has a label and a description one id apart, with permlab_X = k and
	   * permdesc_X = k + 1. For example, downloadManager is 2131165216 and 2131165217;
	   * accessAllDownloads is 2131165224 and 2131165225.
	   */
	  public static final int permdesc_accessAllDownloads = 2131165225;  
	  public static final int permdesc_downloadCacheNonPurgeable = 2131165223;  
	  public static final int permdesc_downloadCompletedIntent = 2131165221;  
	  public static final int permdesc_downloadManager = 2131165217;  
	  public static final int permdesc_downloadManagerAdvanced = 2131165219;  
	  public static final int permission_account_dis = 2131165512;  
	  public static final int permlab_accessAllDownloads = 2131165224;  
	  public static final int permlab_downloadCacheNonPurgeable = 2131165222;  
	  public static final int permlab_downloadCompletedIntent = 2131165220;  
	  public static final int permlab_downloadManager = 2131165216;  
	  public static final int permlab_downloadManagerAdvanced = 2131165218;  
	  public static final int photo_confirm_delete_last = 2131166016;  
	  public static final int photo_delete_pic = 2131167290;  
	  public static final int photo_delete_success = 2131166018;  
	  public static final int photo_edit_title = 2131166023;  
	  public static final int photo_user_action_cancel = 2131166021;  
	  public static final int photo_user_action_comment = 2131166019;  
	  public static final int photo_user_action_favorites = 2131166017;  
	  public static final int photo_user_action_go_to_albume = 2131167292;  
	  public static final int photo_user_action_save = 2131166020;  
	  public static final int photo_user_action_show_album = 2131166022;  
	  public static final int photonew_comment_no_permission = 2131165859;  
	  public static final int photos_you_might_to_add = 2131165863;  
	  public static final int places_listview_head_layout_1 = 2131166110;  
	  public static final int places_listview_head_layout_2 = 2131166111;  
	  public static final int places_listview_head_layout_3 = 2131166112;  
	  public static final int places_listview_head_layout_4 = 2131166113;  
	  public static final int places_listview_head_layout_5 = 2131166114;  
	  public static final int places_listview_head_layout_6 = 2131166115;  
	  public static final int places_listview_head_layout_7 = 2131166116;  
	  public static final int please_input_password = 2131165921;  
	  public static final int please_select_school_first = 2131166817;  
	  public static final int please_select_year = 2131166818;  
	  public static final int plug_page_status = 2131165305;  
	  public static final int plugin_key = 2131167430;  
	  public static final int plugin_name = 2131167429;  
	  public static final int poi_detail_booking_btn = 2131165472;  
	  public static final int poi_detail_call_btn = 2131165470;  
	  public static final int poi_detail_follow_btn = 2131165471;  
	  public static final int poi_detail_map_btn = 2131165469;  
	  public static final int poi_recv = 2131165213;  
	  public static final int poi_send = 2131165212;  
	  
	  public static final int preference_address_book = 2131165530;  
	  
	  public static final int preference_anim_open = 2131166924;  
	  
	  public static final int preference_misc_about = 2131167012;  
	  
	  public static final int preference_misc_about_summary = 2131167013;  
	  
	  public static final int preference_misc_help = 2131167014;  
	  
	  public static final int preference_notification_contactUpload = 2131165534;  
	  
	  public static final int preference_notification_contactUpload_closeNotice = 2131165536;  
	  
	  public static final int preference_notification_contactUpload_openNotice = 2131165535;  
	  
	  public static final int preference_notification_contactUpload_summary = 2131165533;  
	  
	  public static final int preference_notification_syncinfo = 2131165531;  
	  
	  public static final int preference_notification_syncinfo_summary = 2131165532;  
	  
	  public static final int preference_switch_chat = 2131166486;  
	  
	  public static final int preference_system_settings_brightness = 2131167011; 
	  public static final int preference_system_settings_is_auto = 2131167009;  
	  public static final int preference_title = 2131167008;  
	  public static final int private_group_created_info = 2131167412;  
	  public static final int private_group_item_audit_ing = 2131167132;  
	  public static final int private_group_item_title = 2131167133;  
	  public static final int private_group_separator_title = 2131167131;  
	  public static final int profile_add_account_net_status = 2131166687;  
	  public static final int profile_add_blacklist = 2131166680;  
	  public static final int profile_add_focuse_account_success = 2131166685;  
	  public static final int profile_add_focuse_friend = 2131166678;  
	  
	  public static final int profile_add_focuse_friend_success = 2131166682;  
	  
	  public static final int profile_album_count = 2131165857;  
	  
	  public static final int profile_album_display = 2131165302;  
	  
	  public static final int profile_blog_publish = 2131165841;  
	  
	  public static final int profile_cancel_publish = 2131165843;  
	  
	  public static final int profile_del_focuse_friend_success = 2131166683;  
	  
	  public static final int profile_delete_focuse_account_success = 2131166686;  
	  
	  public static final int profile_delete_focuse_friend = 2131166677;  
	  
	  public static final int profile_delete_friend = 2131166676;  
	  
	  public static final int profile_delete_friend_success = 2131166688;  
	  
	  public static final int profile_fragment_ablum_title = 2131165858;  
	  
	  public static final int profile_friend = 2131165846;  
	  
	  public static final int profile_lbs_publish = 2131165840;  
	  
	  public static final int profile_load_already = 2131165856;  
	  
	  public static final int profile_menu_album = 2131167385;  
	  
	  public static final int profile_menu_feed = 2131167389;  
	  
	  public static final int profile_menu_group = 2131167388;  
	  
	  public static final int profile_menu_more = 2131167390;  
	  
	  public static final int profile_menu_person = 2131167387;  
	  
	  public static final int profile_message_publish = 2131165842;  
	  
	  public static final int profile_no_permission = 2131165855;  
	  
	  public static final int profile_page_become_fans = 2131166679;  
	  
	  public static final int profile_person_info_layout_3 = 2131166117;  
	  
	  public static final int profile_photo_publish = 2131165839;  
	  
	  public static final int profile_quite_account_fail = 2131166684;  
	  
	  public static final int profile_quite_page_fail = 2131166681;  
	  
	  public static final int profile_status_publish = 2131165838;  
	  
	  public static final int profile_type_album = 2131165850;  
	  
	  public static final int profile_type_blog = 2131165852;  
	  
	  public static final int profile_type_collection = 2131165854;  
	  
	  public static final int profile_type_gossip = 2131165849;  
	  
	  public static final int profile_type_info = 2131165848;  
	  
	  public static final int profile_type_newsfeed = 2131165847;  
	  
	  public static final int profile_type_share = 2131165853;  
	  
	  public static final int profile_type_status = 2131165851;  
	  
	  public static final int profile_type_visitor = 2131165844;  
	  
	  public static final int profile_visitor_count = 2131165845;  
	  
	  public static final int prompt = 2131166483;  
	  
	  public static final int pubdate = 2131165359;  
	  
	  public static final int public_account_accept_message_fail = 2131167353;  
	  
	  public static final int public_account_add_focus_fail = 2131167344;  
	  
	  public static final int public_account_barcode_description = 2131167355;  
	  
	  public static final int public_account_confirm_recommend = 2131167343;  
	  
	  public static final int public_account_desc = 2131167338;  
	  
	  public static final int public_account_focus_cancel_focus = 2131167350;  
	  
	  public static final int public_account_focus_focus = 2131167349;  
	  
	  public static final int public_account_focus_introduction = 2131167345;  
	  
	  public static final int public_account_focus_query_message = 2131167346;  
	  
	  public static final int public_account_focus_receive_message = 2131167347;  
	  
	  public static final int public_account_focus_recommand_to_friends = 2131167348;  
	  
	  public static final int public_account_list_title = 2131167341;  
	  
	  public static final int public_account_loading_failed = 2131167358;  
	  
	  public static final int public_account_message_close = 2131167357;  
	  
	  public static final int public_account_message_open_with_browser = 2131167356;  
	  
	  public static final int public_account_receive_message_status = 2131167351;  
	  
	  public static final int public_account_refuse_message_status = 2131167352;  
	  
	  public static final int public_account_renren_news_title = 2131167354;  
	  
	  public static final int public_account_renrenwall = 2131167342;  
	  
	  public static final int public_account_see_message = 2131167340;  
	  
	  public static final int public_account_send = 2131167339;  
	  
	  public static final int public_account_title = 2131167337;  
	  
	  public static final int public_group_separator_title = 2131167130;  
	  
	  public static final int publisher_add_comment = 2131165939;  
	  
	  public static final int publisher_add_hint = 2131165938;  
	  
	  public static final int publisher_addto_checkin = 2131165983;  
	  
	  public static final int publisher_appraise = 2131165975;  
	  
	  public static final int publisher_appraise_darling = 2131165976;  
	  
	  public static final int publisher_back_dialog_cancel_btn = 2131165993;  
	  
	  public static final int publisher_back_dialog_message = 2131165991;  
	  
	  public static final int publisher_back_dialog_no_btn = 2131165995;  
	  
	  public static final int publisher_back_dialog_ok_btn = 2131165992;  
	  
	  public static final int publisher_back_dialog_title = 2131165990;  
	  
	  public static final int publisher_back_dialog_yes_btn = 2131165994;  
	  
	  public static final int publisher_big_emotion_confilict_image = 2131165998;  
	  
	  public static final int publisher_big_emotion_will_be_cancel_if_multi_img = 2131166000;  
	  
	  public static final int publisher_blog = 2131165978;  
	  
	  public static final int publisher_cancel_loading_poi = 2131165985;  
	  
	  public static final int publisher_checkin = 2131165977;  
	  
	  public static final int publisher_collect_failed = 2131165974;  
	  
	  public static final int publisher_collect_images = 2131165965;  
	  
	  public static final int publisher_collect_success = 2131165973;  
	  
	  public static final int publisher_collecting = 2131165964;  
	  
	  public static final int publisher_comment = 2131165955;  
	  
	  public static final int publisher_comment_failed = 2131165970;  
	  
	  public static final int publisher_comment_success = 2131165969;  
	  
	  public static final int publisher_comment_to = 2131165958;  
	  
	  public static final int publisher_forward_from = 2131165956;  
	  
	  public static final int publisher_friends_can_see = 2131165987;  
	  
	  public static final int publisher_group_status_hint = 2131165928;  
	  
	  public static final int publisher_image_merge = 2131165997;  
	  
	  public static final int publisher_input_empty = 2131165941;  
	  
	  public static final int publisher_load_poi_failed = 2131165984;  
	  
	  public static final int publisher_loading_poi_info = 2131165982;  
	  
	  public static final int publisher_message = 2131165966;  
	  
	  public static final int publisher_message_at_count_max = 2131165935;  
	  
	  public static final int publisher_message_emotion_over_max = 2131165933;  
	  
	  public static final int publisher_message_no_content_only_big_emotion = 2131165934;  
	  
	  public static final int publisher_message_privacy = 2131165967;  
	  
	  public static final int publisher_message_sending = 2131165968;  
	  
	  public static final int publisher_message_text_length_over_max = 2131165932;  
	  
	  public static final int publisher_mic_will_be_cancel_if_multi_img = 2131165999;  
	  
	  public static final int publisher_newsfeed_publishing = 2131165953;  
	  
	  public static final int publisher_no_address = 2131165926;  
	  
	  public static final int publisher_no_sd = 2131165940;  
	  
	  public static final int publisher_preview_failed_for_interval = 2131165945;  
	  
	  public static final int publisher_privacy_at_disabled = 2131165936;  
	  
	  public static final int publisher_private_album_cannot_at_friend = 2131165981;  
	  
	  public static final int publisher_publish_group = 2131165951;  
	  
	  public static final int publisher_publish_mergedImage = 2131165952;  
	  
	  public static final int publisher_publish_newsfeed = 2131165948;  
	  
	  public static final int publisher_publish_photo = 2131165949;  
	  
	  public static final int publisher_publish_status = 2131165950;  
	  
	  public static final int publisher_read_failed = 2131165946;  
	  
	  public static final int publisher_read_failed_upload = 2131165947;  
	  
	  public static final int publisher_reply = 2131165989;  
	  
	  public static final int publisher_say_some_comments = 2131165979;  
	  
	  public static final int publisher_say_why_collect = 2131165963;  
	  
	  public static final int publisher_say_why_share = 2131165962;  
	  
	  public static final int publisher_sending = 2131165959;  
	  
	  public static final int publisher_share = 2131165954;  
	  
	  public static final int publisher_share_failed = 2131165972;  
	  
	  public static final int publisher_share_images = 2131165961;  
	  
	  public static final int publisher_share_success = 2131165971;  
	  
	  public static final int publisher_sharing = 2131165960;  
	  
	  public static final int publisher_status_hint = 2131165927;  
	  
	  public static final int publisher_status_publishing = 2131165957;  
	  
	  public static final int publisher_status_success = 2131165942;  
	  
	  public static final int publisher_title_publish = 2131165996;  
	  
	  public static final int publisher_upload_headimage_success = 2131165944;  
	  
	  public static final int publisher_visibility_at_disabled = 2131165937;  
	  
	  public static final int publisher_wait_image_loading = 2131165943;  
	  
	  public static final int publisher_what_do_you_do_here = 2131165986;  
	  
	  /**
	   * The pull-to-refresh ids are scattered. pull 2131165439 and refreshing 2131165440 sit low,
	   * while release is 2131166001. The footer labels are 2131165441, 2131165442 and 2131165444,
	   * with reached_bottom (2131165443) between them.
	   */
	  public static final int pull_to_refresh_footer_pull_label = 2131165442;  
	  
	  public static final int pull_to_refresh_footer_refreshing_label = 2131165444;  
	  
	  public static final int pull_to_refresh_footer_release_label = 2131165441;  
	  
	  public static final int pull_to_refresh_format_1 = 2131166004;  
	  
	  public static final int pull_to_refresh_format_2 = 2131166005;  
	  
	  public static final int pull_to_refresh_format_3 = 2131166006;  
	  
	  public static final int pull_to_refresh_format_4 = 2131166007;  
	  
	  public static final int pull_to_refresh_from_bottom_pull_label = 2131165336;  
	  
	  public static final int pull_to_refresh_from_bottom_refreshing_label = 2131165338;  
	  
	  public static final int pull_to_refresh_from_bottom_release_label = 2131165337;  
	  
	  public static final int pull_to_refresh_last_update_time = 2131166003;  
	  
	  public static final int pull_to_refresh_ok_label = 2131166002;  
	  
	  public static final int pull_to_refresh_pull_label = 2131165439;  
	  
	  public static final int pull_to_refresh_refreshing_label = 2131165440;  
	  
	  public static final int pull_to_refresh_release_label = 2131166001;  
	  
	  public static final int pulldown_to_update = 2131166697;  
	  
	  public static final int queue_activity_empty_message = 2131166767;  
	  
	  public static final int queue_button_delete = 2131166770;  
	  
	  public static final int queue_button_resend = 2131166768;  
	  
	  public static final int queue_button_uploading = 2131166769;  
	  
	  public static final int queue_dialog_del_all_message = 2131166739;  
	  
	  public static final int queue_dialog_del_all_negative = 2131166741;  
	  
	  public static final int queue_dialog_del_all_positive = 2131166740;  
	  
	  public static final int queue_dialog_del_one_message = 2131166742;  
	  
	  public static final int queue_dialog_del_one_negative = 2131166744;  
	  
	  public static final int queue_dialog_del_one_positive = 2131166743;  
	  
	  public static final int queue_menu_text = 2131166771;  
	  
	  public static final int queue_message_collection_status_droped = 2131166754;  
	  
	  public static final int queue_message_collection_status_interupt = 2131166755;  
	  
	  public static final int queue_message_collection_status_sending = 2131166753;  
	  
	  public static final int queue_message_collection_status_success = 2131166752;  
	  
	  public static final int queue_message_droped = 2131166736;  
	  
	  public static final int queue_message_failed = 2131166735;  
	  
	  public static final int queue_message_interupt = 2131166738;  
	  
	  public static final int queue_message_lbs_photo_droped = 2131166737;  
	  
	  public static final int queue_message_prefix_collect = 2131166747;  
	  
	  public static final int queue_message_prefix_share = 2131166746;  
	  
	  public static final int queue_message_prefix_status = 2131166745;  
	  
	  public static final int queue_message_sending = 2131166733;  
	  
	  public static final int queue_message_status_droped = 2131166750;  
	  
	  public static final int queue_message_status_interupt = 2131166751;  
	  
	  public static final int queue_message_status_sending = 2131166749;  
	  
	  public static final int queue_message_status_success = 2131166748;  
	  
	  public static final int queue_message_success = 2131166734;  
	  
	  public static final int queue_message_wait = 2131166732;  
	  
	  public static final int queue_share_type_message_alumb = 2131166763;  
	  
	  public static final int queue_share_type_message_blog = 2131166766;  
	  
	  public static final int queue_share_type_message_link = 2131166765;  
	  
	  public static final int queue_share_type_message_photo = 2131166762;  
	  
	  public static final int queue_share_type_message_video = 2131166764;  
	  
	  public static final int queue_sound_status_droped = 2131166759;  
	  
	  public static final int queue_sound_status_failed = 2131166760;  
	  
	  public static final int queue_sound_status_interupt = 2131166758;  
	  
	  public static final int queue_sound_status_sending = 2131166756;  
	  
	  public static final int queue_sound_status_success = 2131166757;  
	  
	  public static final int queue_sound_status_wait = 2131166761;  
	  
	  public static final int queue_title = 2131166730;  
	  
	  public static final int queue_title_action = 2131166731;  
	  
	  /**
	   * ram_app_name holds the lowest id in the class: 2131165184 = 0x7F070000, entry index 0.
	   */
	  public static final int ram_app_name = 2131165184;  
	  
	  public static final int ram_auth_error_dialog_message = 2131165191;  
	  
	  public static final int ram_auth_error_dialog_title = 2131165190;  
	  
	  public static final int ram_auth_token_label = 2131165187;  
	  
	  public static final int ram_error_dialog_message = 2131165192;  
	  
	  public static final int ram_item_label = 2131165185;  
	  
	  public static final int ram_item_label_hd = 2131165186;  
	  
	  public static final int ram_only_one_account_allow_msg = 2131165189;  
	  
	  public static final int ram_only_one_account_allow_title = 2131165188;  
	  
	  public static final int ram_prepare_auth_page = 2131165193;  
	  
	  public static final int rapidpub_update_success = 2131165527;  
	  
	  public static final int reached_bottom = 2131165443;  
	  
	  public static final int recent_session = 2131165790;  
	  
	  public static final int recent_session_no_result_hint = 2131165791;  
	  
	  public static final int recommend_friend = 2131166803;  
	  
	  public static final int recommend_friend_count_confirm = 2131167417;  
	  
	  public static final int recommend_friend_count_notice = 2131167416;  
	  
	  public static final int recommend_hot_pic = 2131166804;  
	  
	  public static final int register_click_toast_text = 2131167359;  
	  
	  public static final int register_select_school_all_not = 2131166786;  
	  
	  public static final int register_select_school_year = 2131166787;  
	  
	  public static final int register_select_year_your_school = 2131166788;  
	  
	  public static final int remove_download = 2131165262;  
	  
	  public static final int remove_friend_dialog_message = 2131166694;  
	  
	  public static final int remove_friend_dialog_notification = 2131166693;  
	  
	  public static final int result_copy = 2131166889;  
	  
	  public static final int result_failed = 2131166880;  
	  
	  public static final int result_failed_why = 2131166881;  
	  
	  public static final int result_open = 2131166888;  
	  
	  public static final int result_succeeded = 2131166879;  
	  
	  public static final int resume_download = 2131165265;  
	  
	  public static final int retry_download = 2131165268;  
	  
	  public static final int rotate = 2131167025;  
	  
	  public static final int save_to_local = 2131166887;  
	  
	  public static final int scan_barcode = 2131166893;  
	  
	  public static final int scan_barcode_simple = 2131166894;  
	  
	  public static final int scanning_barcode_group = 2131166897;  
	  
	  public static final int school_mate_title = 2131165438;  
	  
	  public static final int schoolmates_title_all = 2131167017;  
	  
	  public static final int schoolmates_title_female = 2131167019;  
	  
	  public static final int schoolmates_title_male = 2131167018;  
	  
	  public static final int search_bar_hint = 2131165464;  
	  
	  public static final int search_btn = 2131165556;  
	  
	  public static final int search_btn_detail = 2131165557;  
	  
	  public static final int search_firend = 2131165555;  
	  
	  public static final int search_for_blacklist_input_hint = 2131166932;  
	  
	  public static final int search_friend_add_friend_hint = 2131167049;  
	  
	  public static final int search_friend_count_title = 2131165573;  
	  
	  public static final int search_friend_create_lbs_group = 2131167043;  
	  
	  public static final int search_friend_empty_text_prefix = 2131167041;  
	  
	  public static final int search_friend_empty_text_subfix = 2131167042;  
	  
	  public static final int search_friend_friend_content_hint = 2131167048;  
	  
	  public static final int search_friend_is_searching = 2131167040;  
	  
	  public static final int search_friend_lbs_edit_hint = 2131167046;  
	  
	  public static final int search_friend_no_lbs_group_result_prefix = 2131167044;  
	  
	  public static final int search_friend_no_lbs_group_result_subfix = 2131167045;  
	  
	  public static final int search_friend_no_result = 2131165669;  
	  
	  public static final int search_friend_page_hint = 2131167050;  
	  
	  public static final int search_friend_public_account_hint = 2131167051;  
	  
	  public static final int search_friend_select_friend_hint = 2131167047;  
	  
	  public static final int search_friendbycontact_button = 2131165568;  
	  
	  public static final int search_friendbycontact_text1 = 2131165566;  
	  
	  public static final int search_friendbycontact_text2 = 2131165567;  
	  
	  public static final int search_group_no_result = 2131167214;  
	  
	  public static final int search_group_searching = 2131167215;  
	  
	  public static final int search_hint = 2131165514;  
	  
	  public static final int search_invoke = 2131165515;  
	  
	  public static final int search_key_empty = 2131165560;  
	  
	  public static final int search_keyword_1 = 2131165466;  
	  
	  public static final int search_keyword_2 = 2131165467;  
	  
	  public static final int search_keyword_3 = 2131165468;  
	  
	  public static final int search_label = 2131165513;  
	  
	  public static final int search_my_id = 2131165561;  
	  
	  public static final int search_result = 2131165559;  
	  
	  public static final int search_title = 2131165465;  
	  
	  public static final int searchingfriendsbycontact = 2131165563;  
	  
	  public static final int searchingfriendsbycontact_done = 2131165564;  
	  
	  public static final int secretkey = 2131165509;  
	  
	  public static final int select_chat_session = 2131165787;  
	  
	  public static final int select_chat_session_feed = 2131165789;  
	  
	  public static final int select_firend = 2131165676;  
	  
	  public static final int sepcial_firend = 2131165679;  
	  
	  public static final int session_head_connect_fail = 2131165672;  
	  
	  public static final int session_head_connect_ing = 2131165671;  
	  
	  public static final int session_switcher_item_chat = 2131165666;  
	  
	  public static final int session_switcher_item_friend = 2131165667;  
	  
	  public static final int session_switcher_item_lbsgroup = 2131167212;  
	  
	  public static final int sessiontab_lbsgroup_searchhint = 2131167213;  
	  
	  public static final int set_group_header_info = 2131167410;  
	  
	  public static final int set_group_header_title = 2131167409;  
	  
	  public static final int setting_about_btn_already_laster_version = 2131166979;  
	  
	  public static final int setting_about_btn_new_function = 2131166978;  
	  
	  public static final int setting_about_version = 2131166977;  
	  
	  public static final int setting_about_version_copy_right = 2131166980;  
	  
	  public static final int setting_about_version_name = 2131166976;  
	  
	  public static final int setting_about_version_renren_copyright = 2131166981;  
	  
	  public static final int setting_add_to_blacklist_failed = 2131166949;  
	  
	  public static final int setting_add_to_blacklist_success = 2131166948;  
	  
	  public static final int setting_apply_friends_control_all = 2131166954;  
	  
	  public static final int setting_apply_friends_control_same_area = 2131166955;  
	  
	  public static final int setting_blacklist_btn_add = 2131166947;  
	  
	  public static final int setting_blacklist_title = 2131166946;  
	  
	  public static final int setting_change_password_right_text = 2131166975;  
	  
	  public static final int setting_clear_data = 2131166933;  
	  
	  public static final int setting_dialog_button_text_update = 2131166999;  
	  
	  public static final int setting_dialog_button_text_update_negative = 2131167000;  
	  
	  public static final int setting_dialog_message_clear_cache = 2131166997;  
	  
	  public static final int setting_dialog_message_update_version = 2131166998;  
	  
	  public static final int setting_feed_iamge_mode_no = 2131166944;  
	  
	  public static final int setting_feed_image_mode = 2131166939;  
	  
	  public static final int setting_feed_image_mode_auto = 2131166941;  
	  
	  public static final int setting_feed_image_mode_big = 2131166942;  
	  
	  public static final int setting_feed_image_mode_small = 2131166943;  
	  
	  public static final int setting_feed_upload_image_quality = 2131166940;  
	  
	  public static final int setting_feedback_hint = 2131166982;  
	  
	  public static final int setting_feedback_submit = 2131166958;  
	  
	  public static final int setting_feedback_title = 2131166959;  
	  
	  public static final int setting_fragment_title = 2131166963;  
	  
	  public static final int setting_friends_control_indroduct = 2131166953;  
	  
	  public static final int setting_logout = 2131166935;  
	  
	  public static final int setting_main_clear_data = 2131166972;  
	  
	  public static final int setting_main_image = 2131166966;  
	  
	  public static final int setting_main_logout = 2131166973;  
	  
	  public static final int setting_main_modify_password = 2131166970;  
	  
	  public static final int setting_main_news = 2131166967;  
	  
	  public static final int setting_main_plug_in_board = 2131166969;  
	  
	  public static final int setting_main_privacy = 2131166965;  
	  
	  public static final int setting_main_queue = 2131166964;  
	  
	  public static final int setting_main_skin = 2131166968;  
	  
	  public static final int setting_main_version = 2131166971;  
	  
	  public static final int setting_news_choose_avoid_end_time = 2131166989;  
	  
	  public static final int setting_news_choose_avoid_time = 2131166990;  
	  
	  public static final int setting_news_choose_avoid_time_text_below = 2131166991;  
	  
	  public static final int setting_news_chosse_avoid_start_time = 2131166988;  
	  
	  public static final int setting_notification_sepcial_feed = 2131166995;  
	  
	  public static final int setting_notification_sepcial_feed_indroduct = 2131166996;  
	  
	  public static final int setting_notification_sleep_mode = 2131166987;  
	  
	  public static final int setting_notification_sound = 2131166993;  
	  
	  public static final int setting_notification_vibrate = 2131166992;  
	  
	  public static final int setting_notification_vibrate_sound_introduct = 2131166994;  
	  
	  public static final int setting_plug_center_simi_title = 2131167002;  
	  
	  public static final int setting_plug_center_title = 2131167001;  
	  
	  public static final int setting_plug_in_board_pages = 2131167007;  
	  
	  public static final int setting_plug_in_board_simi = 2131167003;  
	  
	  public static final int setting_plug_in_board_simi_description = 2131167004;  
	  
	  public static final int setting_plug_in_board_simi_description2 = 2131167005;  
	  
	  public static final int setting_plug_in_board_simi_description3 = 2131167006;  
	  
	  public static final int setting_privacy_btn_text_apply_friends = 2131166952;  
	  
	  public static final int setting_privacy_btn_text_blacklist = 2131166951;  
	  
	  public static final int setting_privacy_btn_text_feed_shild = 2131166950;  
	  
	  public static final int setting_privacy_contacts_switch = 2131166974;  
	  
	  public static final int setting_privacy_feed_shild_list = 2131166936;  
	  
	  public static final int setting_receive_news = 2131166985;  
	  
	  public static final int setting_receive_news_background = 2131166986;  
	  
	  public static final int setting_receive_news_background_cell = 2131166984;  
	  
	  public static final int setting_receive_news_cell = 2131166983;  
	  
	  public static final int setting_service_configuration = 2131166934;  
	  
	  public static final int setting_tab_text = 2131166957;  
	  
	  public static final int setting_title_account_setting = 2131166956;  
	  
	  public static final int setting_title_feed_image_mode = 2131166937;  
	  
	  public static final int setting_title_upload_image_quality = 2131166938;  
	  
	  public static final int setting_upload_photo_common = 2131166961;  
	  
	  public static final int setting_upload_photo_high_definition = 2131166960;  
	  
	  public static final int share_blog_view_source = 2131165518;  
	  
	  public static final int share_blog_view_source_owner = 2131165519;  
	  
	  public static final int share_content_delete_confirm = 2131166450;  
	  
	  public static final int share_failed = 2131165550;  
	  
	  public static final int share_success = 2131165549;  
	  
	  public static final int share_via_renren = 2131165526;  
	  
	  public static final int shared_friend = 2131165703;  
	  
	  public static final int shared_friend_not_found = 2131165704;  
	  
	  public static final int show_to_new = 2131166896;  
	  
	  public static final int sms_not_supported = 2131166090;  
	  
	  public static final int softid = 2131165360;  
	  
	  public static final int someone_bar_code = 2131166886;  
	  
	  /**
	   * The sound56_* entries and the two sound57_* entries (2131165496 and 2131165497) share one
	   * run, 2131165477 to 2131165507. apikey (2131165508) follows directly.
	   */
	  public static final int sound56_backdialogcancel = 2131165490;  
	  
	  public static final int sound56_backdialogmessage = 2131165488;  
	  
	  public static final int sound56_backdialogok = 2131165489;  
	  
	  public static final int sound56_backdialogtitle = 2131165487;  
	  
	  public static final int sound56_choosefriendcounttext = 2131165494;  
	  
	  public static final int sound56_choosepagecounttext = 2131165495;  
	  
	  public static final int sound56_choosepic_dialongtitle = 2131165492;  
	  
	  public static final int sound56_deletepic_dialongtitle = 2131165493;  
	  
	  public static final int sound56_friend_showcounttext = 2131165498;  
	  
	  public static final int sound56_playcounttext = 2131165499;  
	  
	  public static final int sound56_press_comment = 2131165478;  
	  
	  public static final int sound56_press_luyin = 2131165482;  
	  
	  public static final int sound56_record_showinfo = 2131165501;  
	  
	  public static final int sound56_record_time = 2131165500;  
	  
	  public static final int sound56_recorder_fail = 2131165505;  
	  
	  public static final int sound56_recorder_overtime = 2131165506;  
	  
	  public static final int sound56_recording = 2131165486;  
	  
	  public static final int sound56_repress_luyin = 2131165485;  
	  
	  public static final int sound56_sdcard_no_exit = 2131165507;  
	  
	  public static final int sound56_senddialogmessage = 2131165491;  
	  
	  public static final int sound56_soundsend = 2131165481;  
	  
	  public static final int sound56_speekrecordshort = 2131165479;  
	  
	  public static final int sound56_titielname = 2131165480;  
	  
	  public static final int sound56_uploadnotify_fail = 2131165504;  
	  
	  public static final int sound56_uploadnotify_ing = 2131165502;  
	  
	  public static final int sound56_uploadnotify_sucess = 2131165503;  
	  
	  public static final int sound56_uppress_dianji_jieshluyin = 2131165484;  
	  
	  public static final int sound56_uppress_send = 2131165477;  
	  
	  public static final int sound56_uppress_songkailuyin = 2131165483;  
	  
	  public static final int sound57_canceltext = 2131165497;  
	  
	  public static final int sound57_locktext = 2131165496;  
	  
	  public static final int sso_login_layout_1 = 2131166118;  
	  
	  public static final int sso_login_layout_2 = 2131166119;  
	  
	  public static final int sso_login_layout_3 = 2131166120;  
	  
	  public static final int sso_login_layout_4 = 2131166121;  
	  
	  public static final int sso_login_layout_5 = 2131166122;  
	  
	  public static final int sso_regedit_page_layout_1 = 2131166123;  
	  
	  public static final int sso_switchover_account_layout_1 = 2131166124;  
	  
	  public static final int sso_switchover_account_layout_2 = 2131166125;  
	  
	  public static final int sso_switchover_account_layout_3 = 2131166126;  
	  
	  public static final int sso_switchover_account_layout_4 = 2131166127;  
	  
	  public static final int sso_switchover_account_layout_5 = 2131166128;  
	  
	  public static final int sso_switchover_account_layout_6 = 2131166129;  
	  
	  public static final int subproperty = 2131165511;  
	  public static final int synccontact_cancel_tip = 2131165597;  
	  public static final int synccontact_delete = 2131165608;  
	  public static final int synccontact_delete_btn = 2131165605;  
	  public static final int synccontact_delete_finish = 2131165610;  
	  public static final int synccontact_delete_info = 2131165607;  
	  public static final int synccontact_delete_rusure = 2131165606;  
	  public static final int synccontact_deleting = 2131165609;  
	  public static final int synccontact_download_photo = 2131165602;  
	  public static final int synccontact_download_photo_success = 2131165603;  
	  public static final int synccontact_highqualityphoto = 2131165593;  
	  public static final int synccontact_hqphoto_tip = 2131165594;  
	  public static final int synccontact_percent_sign = 2131165611;  
	  public static final int synccontact_sync_cancel = 2131165598;  
	  public static final int synccontact_sync_finish = 2131165601;  
	  public static final int synccontact_synchronize = 2131165600;  
	  public static final int synccontact_synchronizing = 2131165599;  
	  public static final int synccontact_term = 2131165596;  
	  public static final int synccontact_term_title = 2131165595;  
	  public static final int synccontact_update_photo = 2131165604;  
	  public static final int synchronize_settting_fail = 2131167016;  
	  public static final int synchronize_settting_state = 2131167015;  
	  
	  public static final int tab_name_chat = 2131165364;  
	  public static final int tab_name_feed = 2131165362;  
	  public static final int tab_name_friends = 2131165363;  
	  public static final int tab_name_setting = 2131165365;  
	  public static final int tabhost_item_N_type = 2131165304;  
	  public static final int tabhost_item_count = 2131165303;  
	  public static final int talk1_server_address = 2131166654;  
	  public static final int theme_download_progress_cancel = 2131167378;  
	  public static final int theme_download_progress_canceled = 2131167377;  
	  public static final int theme_download_progress_done = 2131167380;  
	  public static final int theme_download_progress_error = 2131167379;  
	  public static final int theme_download_progress_wait = 2131167376;  
	  public static final int theme_progress_title = 2131167375;  
	  /**
	   * timescape_from holds the highest id in the class: 2131167435 = 0x7F0708CB, entry index
	   * 2251 (0x8CB).
	   */
	  public static final int timescape_from = 2131167435;  
	  public static final int timescape_languagechange = 2131167427;  
	  public static final int timescape_login = 2131167424;  
	  public static final int timescape_logout = 2131167425;  
	  public static final int timescape_name = 2131167423;  
	  public static final int timescape_refreshing = 2131167428;  
	  public static final int timescape_status = 2131167426;  
	  public static final int title_album_middle_text = 2131165861;  
	  public static final int title_left_back_button = 2131165860;  
	  public static final int toast_phone_number_already_registered = 2131166810;  
	  public static final int totalVisited = 2131166091;  
      
      public static final int two_dimensionalbarcode = 2131165548;  
      
      public static final int unknown_app = 2131166010;  
      
      public static final int unknown_message = 2131165201;  
      
      public static final int unknown_room = 2131165199;  
      
      public static final int update_status_success = 2131167434;  
      
      public static final int upload_group_header = 2131167411;  
      
      public static final int upload_photo_notification_layout_1 = 2131166130;  
      
      public static final int upload_photo_notification_layout_2 = 2131166131;  
      
      public static final int upload_photo_notification_layout_3 = 2131166132;  
      
      public static final int upload_photo_quality = 2131165301;  
      
      public static final int upload_photos = 2131165205;  
      
      public static final int user_action_attention = 2131165746;  
      
      public static final int user_action_comment = 2131165745;  
      
      public static final int user_action_delete = 2131165743;  
      
      public static final int user_action_favorites = 2131165744;  
      
      public static final int user_action_reply = 2131165741;  
      
      public static final int user_action_share = 2131165742;  
      
      public static final int v5_0_1_add_more_item_layout_1 = 2131166134;  
      
      public static final int v5_0_1_album_create_layout_1 = 2131166137;  
      
      public static final int v5_0_1_album_create_layout_2 = 2131166138;  
      
      public static final int v5_0_1_album_create_layout_3 = 2131166139;  
      
      public static final int v5_0_1_album_create_layout_4 = 2131166140;  
      
      public static final int v5_0_1_album_create_layout_5 = 2131166141;  
      
      public static final int v5_0_1_album_create_layout_6 = 2131166142;  
      
      public static final int v5_0_1_blog_content_layout_1 = 2131166143;  
      
      public static final int v5_0_1_create_poi_layout_1 = 2131166144;  
      
      public static final int v5_0_1_create_poi_layout_2 = 2131166145;  
      
      public static final int v5_0_1_create_poi_layout_3 = 2131166146;  
      
      public static final int v5_0_1_dialog_password_layout_1 = 2131166147;  
      
      public static final int v5_0_1_dialog_password_layout_2 = 2131166148;  
      
      public static final int v5_0_1_dialog_password_layout_3 = 2131166149;  
      
      public static final int v5_0_1_friend_add_layout_1 = 2131166150;  
      
      public static final int v5_0_1_friend_item_pop_layout_1 = 2131166151;  
      
      public static final int v5_0_1_friend_item_pop_layout_3 = 2131166152;  
      
      public static final int v5_0_1_friend_item_pop_layout_4 = 2131166153;  
      
      public static final int v5_0_1_group_feed_sync_to_renren = 2131166189;  
      
      public static final int v5_0_1_guide_account_is_exsit = 2131166050;  
      
      public static final int v5_0_1_guide_account_password_not_requirement = 2131166049;  
      
      public static final int v5_0_1_guide_agree_use_contacts = 2131166058;  
      
      public static final int v5_0_1_guide_cancel = 2131166038;  
      
      public static final int v5_0_1_guide_complete_info_Notice = 2131166036;  
      
      public static final int v5_0_1_guide_complete_person_info_birthday_hint = 2131166078;  
      
      public static final int v5_0_1_guide_completeinfo_noright = 2131166068;  
      
      public static final int v5_0_1_guide_confirm = 2131166037;  
      
      public static final int v5_0_1_guide_department = 2131166032;  
      
      public static final int v5_0_1_guide_enroll_year = 2131166030;  
      
      public static final int v5_0_1_guide_gender = 2131166066;  
      
      public static final int v5_0_1_guide_get_your_gender = 2131166069;  
      
      public static final int v5_0_1_guide_graduate_school = 2131166029;  
      
      public static final int v5_0_1_guide_person_type = 2131166033;  
      
      public static final int v5_0_1_guide_positive = 2131166043;  
      
      public static final int v5_0_1_guide_possible_know = 2131166028;  
      
      public static final int v5_0_1_guide_reco_adapter_complete_info = 2131166085;  
      
      public static final int v5_0_1_guide_reco_adapter_login_can_do = 2131166084;  
      
      public static final int v5_0_1_guide_reco_adapter_upload_hint = 2131166083;  
      
      public static final int v5_0_1_guide_reco_add_all_friends = 2131166081;  
      
      public static final int v5_0_1_guide_reco_add_all_friends_txt = 2131166082;  
      
      public static final int v5_0_1_guide_recommend_append_name_info_layout_1 = 2131166154;  
      
      public static final int v5_0_1_guide_recommend_append_name_info_layout_2 = 2131166155;  
      
      public static final int v5_0_1_guide_recommend_append_name_info_layout_3 = 2131166156;  
      
      public static final int v5_0_1_guide_recommend_append_name_info_layout_4 = 2131166157;  
      
      public static final int v5_0_1_guide_recommend_append_name_info_layout_5 = 2131166158;  
      
      public static final int v5_0_1_guide_recommend_append_name_info_layout_6 = 2131166159;  
      
      public static final int v5_0_1_guide_recommend_fast_register_pwd_hint = 2131166061;  
      
      public static final int v5_0_1_guide_recommend_friends_gmail_number = 2131166053;  
      
      public static final int v5_0_1_guide_recommend_friends_no_number_hint = 2131166079;  
      
      public static final int v5_0_1_guide_recommend_friends_no_number_register_hint = 2131166080;  
      
      public static final int v5_0_1_guide_recommend_friends_phone_number = 2131166054;  
      
      public static final int v5_0_1_guide_recommend_item_layout_1 = 2131166160;  
      
      public static final int v5_0_1_guide_recommend_item_layout_2 = 2131166161;  
      
      public static final int v5_0_1_guide_recommend_item_layout_3 = 2131166162;  
      
      public static final int v5_0_1_guide_recommend_search_school_layout_1 = 2131166163;  
      
      public static final int v5_0_1_guide_recommend_search_school_layout_2 = 2131166164;  
      
      public static final int v5_0_1_guide_register = 2131166039;  
      
      public static final int v5_0_1_guide_register_account_hint = 2131166063;  
      
      public static final int v5_0_1_guide_register_account_no_null = 2131166046;  
      
      public static final int v5_0_1_guide_register_account_verify_code = 2131166057;  
      
      public static final int v5_0_1_guide_register_account_verify_code_hint = 2131166064;  
      
      public static final int v5_0_1_guide_register_complete_info_person_info = 2131166076;  
      
      public static final int v5_0_1_guide_register_enter_verifycode = 2131166051;  
      
      public static final int v5_0_1_guide_register_name_no_null = 2131166048;  
      
      public static final int v5_0_1_guide_register_not_have_china = 2131166055;  
      
      public static final int v5_0_1_guide_register_password_no_null = 2131166047;  
      
      public static final int v5_0_1_guide_register_phone_account_hint = 2131166059;  
      
      public static final int v5_0_1_guide_register_phone_password_hint = 2131166060;  
      
      public static final int v5_0_1_guide_register_progress = 2131166044;  
      
      public static final int v5_0_1_guide_register_progress_login = 2131166045;  
      
      public static final int v5_0_1_guide_register_pwd_have_china = 2131166056;  
      
      public static final int v5_0_1_guide_register_rec_complete_info = 2131166065;  
      
      public static final int v5_0_1_guide_register_retrieve_verifycode = 2131166052;  
      
      public static final int v5_0_1_guide_register_success = 2131166073;  
      
      public static final int v5_0_1_guide_register_success_add_friends_tip = 2131166075;  
      
      public static final int v5_0_1_guide_register_success_title = 2131166074;  
      
      public static final int v5_0_1_guide_register_verify_code_error_msg = 2131166077;  
      
      public static final int v5_0_1_guide_register_verify_code_hint = 2131166062;  
      
      public static final int v5_0_1_guide_save = 2131166035;  
      
      public static final int v5_0_1_guide_search_result_item_layout_1 = 2131166165;  
      
      public static final int v5_0_1_guide_set_your_birthday = 2131166070;  
      
      public static final int v5_0_1_guide_set_your_stage = 2131166071;  
      
      public static final int v5_0_1_guide_stage = 2131166067;  
      
      public static final int v5_0_1_guide_university_name = 2131166031;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_1 = 2131166166;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_2 = 2131166167;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_3 = 2131166168;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_4 = 2131166169;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_5 = 2131166170;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_6 = 2131166171;  
      
      public static final int v5_0_1_guide_uploadphoto_layout_7 = 2131166172;  
      
      public static final int v5_0_1_guide_welcome_main_see_who_know = 2131166040;  
      
      public static final int v5_0_1_guide_welcome_main_warning_info = 2131166042;  
      
      public static final int v5_0_1_guide_welcome_main_warning_txt = 2131166041;  
      
      public static final int v5_0_1_guide_workplace = 2131166034;  
      
      public static final int v5_0_1_guide_your_info_complete_hint = 2131166072;  
      
      public static final int v5_0_1_login_layout_layout_1 = 2131166174;  
      
      public static final int v5_0_1_login_layout_layout_2 = 2131166175;  
      
      public static final int v5_0_1_login_layout_layout_3 = 2131166176;  
      
      public static final int v5_0_1_nearby_activity_popupwindow_layout_1 = 2131166177;  
      
      public static final int v5_0_1_nearby_activity_popupwindow_layout_2 = 2131166178;  
      
      public static final int v5_0_1_nearby_activity_popupwindow_layout_3 = 2131166179;  
      
      public static final int v5_0_1_nearby_activity_popupwindow_layout_4 = 2131166180;  
      
      public static final int v5_0_1_photo_new_layout_1 = 2131166181;  
      
      public static final int v5_0_1_poi_empty_view_layout_1 = 2131166182;  
      
      public static final int v5_0_1_poi_title_layout_1 = 2131166183;  
      
      public static final int v5_0_1_poi_title_layout_2 = 2131166184;  
      
      public static final int v5_0_1_poi_title_layout_3 = 2131166185;  
      
      public static final int v5_0_1_status_pack_up = 2131166135;  
      
      public static final int v5_0_1_status_show_more = 2131166136;  
      
      public static final int v5_0_1_the_upload_photo_edited_layout_2 = 2131166186;  
      
      public static final int v5_0_1_the_upload_photo_edited_layout_7 = 2131166187;  
      
      public static final int v5_0_1_the_upload_photo_edited_layout_8 = 2131166188;  
      
      public static final int v5_0_1_video_loading_layout_1 = 2131166190;  
      
      public static final int v5_0_1web_main_layout_4 = 2131166133;  
      
      public static final int v5_10_crop_image_warming = 2131166858;  
      
      public static final int v5_10_day_of_week_default = 2131166870;  
      
      public static final int v5_10_day_of_wenyi_travel_flight_words = 2131166871;  
      
      public static final int v5_10_day_of_wenyi_travel_mail_words = 2131166872;  
      
      public static final int v5_10_day_of_wenyi_travel_mail_words2 = 2131166873;  
      
      public static final int v5_10_mark_simple_at_yellow_chicken_words = 2131166869;  
      
      public static final int v5_10_mark_weather_words = 2131166867;  
      
      public static final int v5_10_mark_wenyi_biye_words = 2131166862;  
      
      public static final int v5_10_mark_wenyi_ilove_words = 2131166861;  
      
      public static final int v5_10_mark_wenyi_kaowanle = 2131166866;  
      
      public static final int v5_10_mark_wenyi_love_forever = 2131166865;  
      
      public static final int v5_10_mark_wenyi_smile = 2131166868;  
      
      public static final int v5_10_mark_wenyi_take_pic = 2131166864;  
      
      public static final int v5_10_mark_wenyi_travel = 2131166863;  
      
      public static final int v5_10_nearby_user_profile_ban = 2131166845;  
      
      public static final int v5_10_nearby_user_profile_college = 2131166848;  
      
      public static final int v5_10_nearby_user_profile_elementary_school = 2131166850;  
      
      public static final int v5_10_nearby_user_profile_high_school = 2131166847;  
      
      public static final int v5_10_nearby_user_profile_junior_high_school = 2131166849;  
      
      public static final int v5_10_nearby_user_profile_photo = 2131166851;  
      
      public static final int v5_10_nearby_user_profile_university = 2131166846;  
      
      public static final int v5_10_nearby_users_add_friend_msg = 2131166856;  
      
      public static final int v5_10_nearby_users_age_text = 2131166838;  
      
      public static final int v5_10_nearby_users_agreement_btn_txt = 2131166837;  
      
      public static final int v5_10_nearby_users_agreement_text = 2131166836;  
      
      public static final int v5_10_nearby_users_clear_and_exit = 2131166843;  
      
      public static final int v5_10_nearby_users_clear_and_exit_msg = 2131166844;  
      
      public static final int v5_10_nearby_users_distance_ex = 2131166842;  
      
      public static final int v5_10_nearby_users_find_all = 2131166839;  
      
      public static final int v5_10_nearby_users_find_female = 2131166841;  
      
      public static final int v5_10_nearby_users_find_male = 2131166840;  
      
      public static final int v5_10_nearby_users_title = 2131166852;  
      
      public static final int v5_10_nearby_users_title_all = 2131166853;  
      
      public static final int v5_10_nearby_users_title_female = 2131166855;  
      
      public static final int v5_10_nearby_users_title_male = 2131166854;  
      
      /**
       * The v5_12_lbsgroup_* entries fill 2131167201 to 2131167211. freshmen_to_register holds the
       * lowest of these ids, although other names sort before it.
       */
      public static final int v5_12_lbsgroup_enter_entrant_group = 2131167202;

      public static final int v5_12_lbsgroup_enter_entrant_group_tip = 2131167203;

      public static final int v5_12_lbsgroup_enter_entrant_group_tip_two = 2131167204;

      public static final int v5_12_lbsgroup_freshmen_to_register = 2131167201;

      public static final int v5_12_lbsgroup_school_name = 2131167205;

      public static final int v5_12_lbsgroup_select_department = 2131167206;

      public static final int v5_12_lbsgroup_select_department_tip_left = 2131167207;

      public static final int v5_12_lbsgroup_select_department_tip_right = 2131167208;

      public static final int v5_12_lbsgroup_select_school_brfore = 2131167209;

      public static final int v5_12_lbsgroup_select_school_brfore_click = 2131167210;

      public static final int v5_12_lbsgroup_update_schools_failer = 2131167211;
      
      /**
       * v5_1_0_guide_perfect_information_layout_layout_n = 2131166190 + n for n = 1..12, so _12 =
       * 2131166202. Name order puts _10 to _12 before _2.
       */
      public static final int v5_1_0_guide_perfect_information_layout_layout_1 = 2131166191;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_10 = 2131166200;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_11 = 2131166201;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_12 = 2131166202;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_2 = 2131166192;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_3 = 2131166193;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_4 = 2131166194;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_5 = 2131166195;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_6 = 2131166196;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_7 = 2131166197;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_8 = 2131166198;  
      
      public static final int v5_1_0_guide_perfect_information_layout_layout_9 = 2131166199;  
      
      public static final int v5_7_register_change_password_confirm_and_exit = 2131166796;  
      
      public static final int v5_7_register_change_password_hint_input_new_pwd = 2131166798;  
      
      public static final int v5_7_register_change_password_hint_input_new_repwd = 2131166799;  
      
      public static final int v5_7_register_change_password_hint_input_old_pwd = 2131166797;  
      
      public static final int v5_7_register_change_password_hint_less_than_8 = 2131166800;  
      
      public static final int v5_7_register_change_password_hint_not_match = 2131166801;  
      
      public static final int v5_7_register_change_password_hint_success_changed = 2131166802;  
      
      public static final int v5_7_register_change_password_new_pwd = 2131166794;  
      
      public static final int v5_7_register_change_password_old_pwd = 2131166793;  
      
      public static final int v5_7_register_change_password_re_new_pwd = 2131166795;  
      
      public static final int v5_7_register_change_password_title = 2131166790;  
      
      public static final int v5_7_register_change_password_title_new = 2131166791;  
      
      public static final int v5_7_register_change_password_txt1 = 2131166792;  
		
      public static final int v5_7_register_input_name_input_here = 2131166784;  
		public static final int v5_7_register_input_name_txt1 = 2131166783;  
		public static final int v5_7_register_input_phone_default_country_code = 2131166776;  
		public static final int v5_7_register_input_phone_errmsg_11digit = 2131166777;  
		public static final int v5_7_register_input_phone_observe = 2131166774;  
		public static final int v5_7_register_input_phone_renren_terms = 2131166775;  
		public static final int v5_7_register_input_phone_title = 2131166778;  
		public static final int v5_7_register_input_phone_use_contacts = 2131166773;  
		public static final int v5_7_register_input_school = 2131166772;  
		public static final int v5_7_register_input_verfiycode_errmsg_5digit = 2131166781;  
		public static final int v5_7_register_input_verfiycode_title = 2131166782;  
		public static final int v5_7_register_input_verfiycode_txt1 = 2131166779;  
		public static final int v5_7_register_input_verfiycode_txt2 = 2131166780;  
		public static final int v5_7_register_select_school_goto_input = 2131166789;  
		public static final int v5_7_register_select_school_title = 2131166785;  
		public static final int v5_7_video_web_player = 2131166173;  
		public static final int v5_9_gif_too_large = 2131166819;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_choose_date = 2131167276;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_day = 2131167271;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_month = 2131167270;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_real_birth = 2131167273;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_real_name = 2131167272;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_real_school = 2131167274;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_real_sex = 2131167275;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_title = 2131167268;  
		public static final int v6_0_3_lbsgroup_complete_userinfo_year = 2131167269;  
		public static final int v6_0_3_lbsgroup_create_complete_nearby_group = 2131167265;  
		public static final int v6_0_3_lbsgroup_create_complete_nearby_group_btn = 2131167264;  
		public static final int v6_0_3_lbsgroup_create_complete_nearby_group_textview = 2131167263;  
		public static final int v6_0_3_lbsgroup_create_complete_title = 2131167260;  
		public static final int v6_0_3_lbsgroup_create_complete_wait_notice_detail = 2131167262;  
		public static final int v6_0_3_lbsgroup_create_complete_wait_notice_title = 2131167261;  
		public static final int v6_0_3_lbsgroup_create_fill_profile_group_audit_group_count_notice = 2131167243;  
		public static final int v6_0_3_lbsgroup_create_fill_profile_group_can_create_count_notice = 2131167241;  
		public static final int v6_0_3_lbsgroup_create_fill_profile_group_group_created_count_notice = 2131167242;  
		public static final int v6_0_3_lbsgroup_create_fill_profile_title = 2131167266;  
		public static final int v6_0_3_lbsgroup_create_qualify_bind_phonenumber = 2131167231;  
		public static final int v6_0_3_lbsgroup_create_qualify_complete_info = 2131167230;  
		public static final int v6_0_3_lbsgroup_create_qualify_cretae_btn = 2131167232;  
		public static final int v6_0_3_lbsgroup_create_qualify_female = 2131167238;  
		public static final int v6_0_3_lbsgroup_create_qualify_male = 2131167237;  
		public static final int v6_0_3_lbsgroup_create_qualify_none = 2131167239;  
		public static final int v6_0_3_lbsgroup_create_qualify_not_complete = 2131167233;  
		public static final int v6_0_3_lbsgroup_create_qualify_permission_notice = 2131167229;  
		public static final int v6_0_3_lbsgroup_create_qualify_phone_text = 2131167236;  
		public static final int v6_0_3_lbsgroup_create_qualify_profile_and_phone_toast = 2131167234;  
		public static final int v6_0_3_lbsgroup_create_qualify_profile_toast = 2131167235;  
		public static final int v6_0_3_lbsgroup_create_qualify_title = 2131167228;  
		public static final int v6_0_3_lbsgroup_join_group_btn = 2131167277;  
		public static final int v6_0_3_lbsgroup_join_group_hint = 2131167279;  
		public static final int v6_0_3_lbsgroup_join_group_reason_less = 2131167280;  
		public static final int v6_0_3_lbsgroup_join_group_reason_more = 2131167281;  
		public static final int v6_0_3_lbsgroup_join_group_title = 2131167278;  
		public static final int v6_0_3_lbsgroup_join_group_wait_agree = 2131167282;  
		public static final int v6_0_3_lbsgroup_neargroup_nullcontent_createbtn = 2131167223;  
		public static final int v6_0_3_lbsgroup_neargroup_nullcontent_near_createbtn = 2131167224;  
		public static final int v6_0_3_lbsgroup_neargroup_nullcontent_near_reconmmendbtn = 2131167225;  
		public static final int v6_0_3_lbsgroup_neargroup_nullcontent_near_tips = 2131167222;  
		public static final int v6_0_3_lbsgroup_neargroup_nullcontent_reconmmendbtn = 2131167226;  
		public static final int v6_0_3_lbsgroup_neargroup_nullcontent_tips = 2131167221;  
		public static final int v6_0_3_lbsgroup_neargroup_recommendgroup_title = 2131167227;  
		public static final int v6_0_3_lbsgroup_neargroup_searchresult_title = 2131167220;  
		/**
		 * The ids rise with the distance named: 1000m 2131167216, 5000m 2131167217, 10000m
		 * 2131167218, out10000m 2131167219. Name order lists them differently.
		 */
		public static final int v6_0_3_lbsgroup_neargroup_title_10000m = 2131167218;  
		public static final int v6_0_3_lbsgroup_neargroup_title_1000m = 2131167216;  
		public static final int v6_0_3_lbsgroup_neargroup_title_5000m = 2131167217;  
		public static final int v6_0_3_lbsgroup_neargroup_title_out10000m = 2131167219;  
		public static final int v6_0_3_lbsgroup_profile_loation_title = 2131167267;  
		public static final int v6_0_3_lbsgroup_recommend_groups_btn = 2131167286;  
		public static final int v6_0_3_lbsgroup_recommend_groups_freshman_title = 2131167284;  
		public static final int v6_0_3_lbsgroup_recommend_groups_friend_title = 2131167285;  
		public static final int v6_0_3_lbsgroup_recommend_groups_join_reason = 2131167287;  
		public static final int v6_0_3_lbsgroup_recommend_groups_title = 2131167283;  
		public static final int v6_0_freshman_group_introduce_edit_failed = 2131167197;  
		public static final int v6_0_freshman_group_introduce_edit_success = 2131167196;  
		public static final int v6_0_freshman_group_introduce_edit_title = 2131167194;  
		public static final int v6_0_freshman_group_introduce_edit_word_less = 2131167198;  
		public static final int v6_0_freshman_group_introduce_edit_word_more = 2131167199;  
		public static final int v6_0_freshman_group_introduce_edit_word_notice = 2131167200;  
		public static final int v6_0_freshman_group_introduce_hint = 2131167195;  
		public static final int v6_0_freshman_group_name_complete_title = 2131167186;  
		public static final int v6_0_freshman_group_name_edit_failed = 2131167189;  
		public static final int v6_0_freshman_group_name_edit_hint = 2131167187;  
		public static final int v6_0_freshman_group_name_edit_only_space = 2131167193;  
		public static final int v6_0_freshman_group_name_edit_requesting = 2131167192;  
		public static final int v6_0_freshman_group_name_edit_success = 2131167188;  
		public static final int v6_0_freshman_group_name_edit_title = 2131167185;  
		public static final int v6_0_freshman_group_name_edit_word_less = 2131167190;  
		public static final int v6_0_freshman_group_name_edit_word_more = 2131167191;  
		public static final int v6_0_freshman_members_cannot_update_group_head = 2131167182;  
		public static final int v6_0_freshman_members_check_all = 2131167172;  
		public static final int v6_0_freshman_members_check_cancel = 2131167175;  
		public static final int v6_0_freshman_members_check_only_female = 2131167174;  
		public static final int v6_0_freshman_members_check_only_male = 2131167173;  
		public static final int v6_0_freshman_members_delete_member_text = 2131167181;  
		public static final int v6_0_freshman_members_not_include_boys = 2131167184;  
		public static final int v6_0_freshman_members_not_include_girls = 2131167183;  
		public static final int v6_0_freshman_members_owner_text = 2131167180;  
		public static final int v6_0_freshman_members_title = 2131167176;  
		public static final int v6_0_freshman_members_title_all = 2131167177;  
		public static final int v6_0_freshman_members_title_female = 2131167179;  
		public static final int v6_0_freshman_members_title_male = 2131167178;  
		public static final int v6_0_freshman_profile_group_barcode = 2131167170;  
		public static final int v6_0_freshman_profile_join_btn_text = 2131167160;  
		public static final int v6_0_freshman_profile_join_group_no_network_error = 2131167166;  
		public static final int v6_0_freshman_profile_join_group_text = 2131167162;  
		public static final int v6_0_freshman_profile_join_group_too_much_joined_group = 2131167165;  
		public static final int v6_0_freshman_profile_join_group_too_much_members = 2131167163;  
		public static final int v6_0_freshman_profile_join_group_too_much_members_confirmbtn = 2131167164;  
		public static final int v6_0_freshman_profile_not_compatibile = 2131167167;  
		public static final int v6_0_freshman_profile_not_compatibile_cancel = 2131167169;  
		public static final int v6_0_freshman_profile_not_compatibile_update = 2131167168;  
		public static final int v6_0_freshman_profile_quit_btn_text = 2131167159;  
		public static final int v6_0_freshman_profile_quit_group_text = 2131167161;  
		public static final int v6_0_freshman_profile_title_text = 2131167158;  
		public static final int v6_0_freshman_profile_update_url = 2131167171;  
		public static final int v6_10_wenyi_love_word = 2131166874;  
		public static final int v6_10_wenyi_love_word2 = 2131166875;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_choose_location = 2131167253;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_commit_btn = 2131167254;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_create_all_group = 2131167256;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_create_default_error = 2131167258;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_create_success = 2131167257;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_group_count_notice = 2131167244;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_introduce_hint = 2131167246;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_lbs_start_dialog_cancel = 2131167251;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_lbs_start_dialog_confirm = 2131167252;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_lbs_start_dialog_notice = 2131167250;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_location_not_located = 2131167249;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_location_not_valid = 2131167259;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_name_hint = 2131167245;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_name_introduce_null = 2131167255;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_privacy_detail = 2131167248;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_privacy_notice = 2131167247;  
		public static final int v6_1_0_lbsgroup_create_fill_profile_title = 2131167240;  
		public static final int vc_0_0_1_add_friend = 2131166824;  
		public static final int vc_0_0_1_add_group = 2131166825;  
		public static final int vc_0_0_1_ban_no_more_tips = 2131166830;  
		public static final int vc_0_0_1_comment = 2131166922;  
		public static final int vc_0_0_1_comment_count_text = 2131166923;  
		public static final int vc_0_0_1_comments_more_liked = 2131166909;  
		public static final int vc_0_0_1_friends_contents_search_hint = 2131166821;  
		public static final int vc_0_0_1_friends_contents_title = 2131166820;  
		public static final int vc_0_0_1_has_ban_tips = 2131166831;  
		public static final int vc_0_0_1_lbsgroup_profile_go_to_chat = 2131167288;  
		public static final int vc_0_0_1_me = 2131166826;  
		public static final int vc_0_0_1_me_friends_list = 2131166828;  
		public static final int vc_0_0_1_me_public_profile = 2131166829;  
		public static final int vc_0_0_1_me_self_profile = 2131166827;  
		public static final int vc_0_0_1_new_friends = 2131166823;  
		public static final int vc_0_0_1_newsfeed_ban = 2131166834;  
		public static final int vc_0_0_1_newsfeed_delete = 2131166832;  
		public static final int vc_0_0_1_newsfeed_error_add_now = 2131166911;  
		public static final int vc_0_0_1_newsfeed_error_no_feed_tip = 2131166914;  
		public static final int vc_0_0_1_newsfeed_error_no_friends_tip = 2131166912;  
		public static final int vc_0_0_1_newsfeed_error_no_network_tip = 2131166913;  
		public static final int vc_0_0_1_newsfeed_error_no_page_feed_button_text = 2131166917;  
		public static final int vc_0_0_1_newsfeed_error_no_page_feed_tip = 2131166916;  
		public static final int vc_0_0_1_newsfeed_error_no_special_feed_tip = 2131166915;  
		public static final int vc_0_0_1_newsfeed_fav = 2131166833;  
		public static final int vc_0_0_1_newsfeed_feed_to_talk = 2131166835;  
		public static final int vc_0_0_1_newsfeed_image_mode_tip = 2131166918;  
		public static final int vc_0_0_1_newsfeed_like_head_text = 2131166908;  
		public static final int vc_0_0_1_newsfeed_network_switch_tip_negative = 2131166920;  
		public static final int vc_0_0_1_newsfeed_network_switch_tip_positive = 2131166919;  
		public static final int vc_0_0_1_newsfeed_popup_friends_content = 2131166905;  
		public static final int vc_0_0_1_newsfeed_popup_hot_share = 2131166904;  
		public static final int vc_0_0_1_newsfeed_popup_newsfeed = 2131166903;  
		public static final int vc_0_0_1_newsfeed_popup_page_content = 2131166906;  
		public static final int vc_0_0_1_newsfeed_popup_special_concern = 2131166907;  
		public static final int vc_0_0_1_newsfeed_share_album = 2131166902;  
		public static final int vc_0_0_1_newsfeed_share_blog = 2131166901;  
		public static final int vc_0_0_1_newsfeed_share_link = 2131166899;  
		public static final int vc_0_0_1_newsfeed_share_photo = 2131166900;  
		public static final int vc_0_0_1_newsfeed_share_video = 2131166898;  
		public static final int vc_0_0_1_newsfeed_upload_photo_more = 2131166910;  
		public static final int vc_0_0_1_newsfeed_xiang_sending = 2131166921;  
		public static final int vc_0_0_1_search_friend_hint = 2131166822;  
		public static final int vc_0_0_1_setting_emotion_market = 2131166926;  
		public static final int vc_0_0_1_setting_theme_market = 2131166925;  
		public static final int version = 2131165361;  
		public static final int video_url_not_found = 2131165862;  
		public static final int view_all_group_title = 2131167129;  
		public static final int voice = 2131165195;  
		public static final int voice_photo_save_fail = 2131165906;  
		public static final int voice_result_item_layout_1 = 2131166203;  
		public static final int watermask = 2131167023;  
		public static final int watermask_from_renren_android = 2131167028;  
		public static final int whisper_text = 2131165929;  
		public static final int widget_name = 2131165516;  
		public static final int wifi_recommended_body = 2131165235;  
		public static final int wifi_recommended_title = 2131165234;  
		public static final int wifi_required_body = 2131165233;  
		public static final int wifi_required_title = 2131165232;  
		/**
		 * yes (2131166815) and no (2131166816) are adjacent ids, even though they are listed far
		 * apart.
		 */
		public static final int yes = 2131166815;  
}

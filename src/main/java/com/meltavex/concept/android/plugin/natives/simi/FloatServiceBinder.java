package com.meltavex.concept.android.plugin.natives.simi;

import android.graphics.Bitmap;
import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;
import com.meltavex.concept.android.plugin.natives.simi.utils.SimiExceptionHandler;
import com.meltavex.concept.android.plugin.view.RecentVisitorsView;
import com.meltavex.concept.android.plugin.view.WeatherView;

import java.util.List;

/**
 * Callbacks arriving through ISimi. Each sets the text to show, then routes list refreshes through
 * adapterHandler.
 */
class FloatServiceBinder extends ISimi.Stub {
	
	private FloatService service;
	
	FloatServiceBinder(FloatService service) {
		this.service = service;
	}
	
	@Override
	public final void onWeatherResult(Bitmap b) {
		// A null bitmap means the weather fetch failed; the error text is spoken instead of adding
		// a card.
		if(b == null) {
			SimiVariables.userQuestion = "获取天气失败，可能是网络问题哦，亲";

			service.messageHandler.sendMessage(HandlerMessageBuilder.build(1, 11, 12));
			// send error
			service.voiceTts.startSpeaking();
		} else {
			// combine chat content
			SimiVariables.userQuestion = "主人,龙王说天气是这样滴";
			service.messageHandler.sendMessage(HandlerMessageBuilder.build(1, 11, 12));
			// send bitmap
			service.soundPlayer.playMedia(R.raw.order_weather);
			WeatherView view = new WeatherView(SimiVariables.appContext, b);
			// Message type 2 is the weather card; 3 and 4 elsewhere are the visitors and
			// seek-beauty cards.
			// the card joins the list on the main thread, with its refresh (ISimi calls come on others)
			Message message = new Message();
			message.what = FloatService.REFRESH_ADAPTER;
			message.arg1 = 2;
			message.obj = view.getView();
			service.adapterHandler.sendMessage(message);
		}
	}
	
	@Override
	public final void onTextResult(String text) {
		if(text != null) {
			// The filtered text is stored as both question and pending text before speaking.
			SimiVariables.userQuestion = SimiVariables.pendingText = SimiExceptionHandler.filterMessage(text);
			service.voiceTts.startSpeaking();
		} else {
			// Null text: the network error text becomes the last answer and nothing is spoken.
			SimiVariables.lastAnswer = SimiVariables.networkErrorText;
			service.messageHandler.sendMessage(HandlerMessageBuilder.build(1, 11, 13));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onVisitorsResult(List list, int visitorCount) {
		// An empty list is handled the same as a failed fetch.
		if(list != null && list.size() > 0) {
			// combine chat content
			SimiVariables.userQuestion = "主人，最近来看你的就是这些家伙";
			service.messageHandler.sendMessage(HandlerMessageBuilder.build(1, 11, 12));
			// send visitor anim
			service.soundPlayer.playMedia(R.raw.order_visits);
			RecentVisitorsView view = new RecentVisitorsView(SimiVariables.appContext, list, visitorCount,
					service.messageHandler);
			// the card joins the list on the main thread, with its refresh (ISimi calls come on others)
			Message message = new Message();
			message.what = FloatService.REFRESH_ADAPTER;
			message.arg1 = 3;
			message.obj = view.getView();
			service.adapterHandler.sendMessage(message);
		} else {
			// send failed message
			SimiVariables.userQuestion = "获取“最近来访”失败啦，请检查网络，或者木有最近来访哦";
			
			service.messageHandler.sendMessage(HandlerMessageBuilder.build(1, 11, 12));
			// send error
			service.voiceTts.startSpeaking();
		}
	}
}

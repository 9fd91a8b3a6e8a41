/*
 * Routes recognized speech either to local voice features or out as an app broadcast. The
 * constructor builds the reply adapter, the speech player and the semantic translator, then
 * registers seven feature nodes that share one handler and one speech player. dispatchUserInput
 * posts a status message and lets the translator try each feature. With no match it forwards the
 * last recognized text on a new thread and returns false.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.os.Handler;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureAppLauncher;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureAutoCamera;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureCommonQuestionDispatch;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureRecentVisit;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureSeekBeauty;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureSelfIntroduce;
import com.meltavex.concept.android.plugin.natives.simi.features.SimiFeatureWeather;
import com.meltavex.concept.android.plugin.natives.simi.utils.HandlerMessageBuilder;

public class CommandManager {
	
	private Handler handler = null;
	private SemanticTranslator translator = null;

	SimsimiAdapter adapter = null;
	private String userInput;
	private VoiceTTS voiceTts = null;
	
	public CommandManager(Handler handler) {
	  
		this.handler = handler;
		
		adapter = new SimsimiAdapter();
		voiceTts = new VoiceTTS(RenrenApplication.getApplication(), handler);
		translator = new SemanticTranslator();		
		this.registerFeatures();
	}

	/**
	 * 注册语音助手功能点
	 */
	private void registerFeatures() {
	  // Registration order is match priority: the translator stops at the first node with a
	  // keyword in the input, so input that matches both this node and the weather node goes here.
	  SimiFeatureCommonQuestionDispatch cqd = new SimiFeatureCommonQuestionDispatch(handler, voiceTts);
	  translator.addNode(cqd);
	  
	  SimiFeatureSelfIntroduce sfi = new SimiFeatureSelfIntroduce(handler, voiceTts);
	  translator.addNode(sfi); //注册自我介绍功能
	  
	  SimiFeatureRecentVisit srv = new SimiFeatureRecentVisit(handler, voiceTts);
	  translator.addNode(srv); //注册“最近谁来访问我”
	  
	  SimiFeatureSeekBeauty ssb = new SimiFeatureSeekBeauty(handler, voiceTts);
	  translator.addNode(ssb);
    
	  SimiFeatureAutoCamera sac = new SimiFeatureAutoCamera(handler, voiceTts);
	  translator.addNode(sac);
	  
	  SimiFeatureAppLauncher sal = new SimiFeatureAppLauncher(handler, voiceTts);
	  translator.addNode(sal);//注册“开启某某App”
	  
	  SimiFeatureWeather sw = new SimiFeatureWeather(handler, voiceTts);
	  translator.addNode(sw); //注册“查看天气”
	}
	
	/**
	 * 开始发起对话请求
	 * @param question 需要问的问题
	 */
    private void speakAnswer(String question) {
    	
    	// The question is only stored in the shared static field; startSpeaking receives no
    	// argument.
    	SimiVariables.userQuestion = question;
    	voiceTts.startSpeaking(); //播放语音合成
    }
	
	public final boolean dispatchUserInput(String input) {
		String tag = "User Say: " + input;
		handler.sendMessage(HandlerMessageBuilder.buildMessage(1, 0, 11));
		
		int executed = translator.dispatch(input);
		
		// Any result other than 1 means no node matched. The thread sends
		// SimiVariables.recognizedText, not input, so callers must set that field first, as both
		// recognizer listeners do; exceptions in the thread are caught and dropped.
		if (executed != 1) {
  		  //未能在语义翻译器的候选列表中找到合适的指令，广播该问题
			if (handler != null) {
				new Thread() {
					public void run() {
						try {
							adapter.broadcastQuestion(SimiVariables.recognizedText);
						} catch (Exception e) {
							String tag = e.getMessage();
						}
					}
				}.start();
			}
			return false;
		} else {
  		  //在语义翻译器的候选列表中找到合适的指令，由本地功能点处理
			return true;
		}	
	}
}

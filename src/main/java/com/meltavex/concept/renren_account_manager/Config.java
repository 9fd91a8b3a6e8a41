package com.meltavex.concept.renren_account_manager;

/**
 * 该类包含日志相关的开关.
 */
public class Config {

	/**
	 * 调试模式开关.
	 */
	private static boolean debugMode = false;

	/**
	 * 详细日志模式开关.
	 */
	private static boolean verboseMode = false;

	/**
	 * 日志输出的调用点，当前为空实现.
	 */
	public static void initialize() {
	}
}

/*
 * Keeps the same version string that TtsEngine.getVersion returns, in a private static field.
 */
package cn.gardario.tts.online;

public class VersionInfo {
	private static String version = "1.0.10";
}

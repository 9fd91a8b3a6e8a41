/*
 * Mutable record of one synthesis job: input text, returned audio bytes, and the type and speed
 * values sent as URL parameters.
 */
package cn.gardario.tts.online;

public class TtsRequest {
	public String text;
	public byte[] audioData;
	public String type;
	public String speed;

	public TtsRequest() {
		text = "";
		type = "0";
		speed = "1";
	}
}

package cn.gardario.tts.online;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TtsServer {

	private String hostName = "voice.example";
	private boolean resolved = false;
	private String hostAddress = "203.0.113.35";
	private short port = 9418;
	private static String lastVoice;
	private static boolean initialized;

	private static boolean busy;

	private static final String DEFAULT_HOST_IP = "203.0.113.35";
	private static final short DEFAULT_PORT = 9418;

	private static String defaultVoice = "general";

	public int status;
	/** Whether requests may go out (set from the network state before each synthesis). */
	public boolean enabled = true;
	/** The synthesis service every new TtsServer uses (a setting: the start and tests point it at their server). */
	public static String defaultServiceUrl = "http://tts.example/tts/tts";
	public String serviceUrl = defaultServiceUrl;
	public String text = "";
	public int chunkSize;
	private int sampleRate;
	private int speed;
	private int volume;
	private String audioFormat;
	private boolean paused;

	private static TtsServer instance;

	public TtsServer() {
		String voice = defaultVoice;
		// Each new TtsServer replaces the shared instance, so the most recently constructed one is
		// returned.
		instance = this;
	}

	private static TtsServer getInstance() {
		return instance;
	}

	private String getHost() {
		// Until a lookup succeeds, the built-in default address is used.
		return resolved ? hostAddress : DEFAULT_HOST_IP;
	}

	private short getPort() {
		// The port passed to setServer takes effect only after its host resolves; a failed lookup
		// keeps the default port.
		return resolved ? port : DEFAULT_PORT;
	}

	/**
	 * 设置服务器域名和端口，并解析域名
	 * 
	 * @param domainName
	 * @param port
	 */
	public final void setServer(String domainName, short port) {

		hostName = domainName;
		this.port = port;
		resolved = false;
		resolveHost();

	}

	private void resolveHost() {
		try {
			// The flag is cleared first so that a failed lookup falls back to the defaults instead
			// of a stale address.
			resolved = false;
			// This may block while the name is looked up.
			hostAddress = InetAddress.getByName(hostName).getHostAddress();
			resolved = true;
		} catch (UnknownHostException e) {
			TtsLog.warn("InetAddress.getByName fail");
		}
	}

}

/*
 * Turns raw recognizer-style token strings into readable Chinese sentences using regular
 * expressions.
 */
package cn.gardario.tts.online;

import java.util.regex.Pattern;

public class TextNormalizer {

	/**
	 * Removes <s>, <unk> and all whitespace, then replaces each run of </s> or each <SIL> with a
	 * full-width comma. Example: "<s>你好</s></s>世界" becomes "你好，世界".
	 */
	private static String cleanTokens(String sentence) {
		String unkRex = "<s>|<unk>|\\s+";
		Pattern unkPattern = Pattern.compile(unkRex);

		String sentenceTmp[] = new String[100];
		String tmpReg0 = "(</s>)+|<SIL>";
		Pattern pattern = Pattern.compile(tmpReg0);
		sentenceTmp[0] = unkPattern.matcher(sentence).replaceAll("");
		sentenceTmp[1] = pattern.matcher(sentenceTmp[0]).replaceAll("，");
		return sentenceTmp[1];
	}

	/**
	 * Applies cleanTokens' steps, then drops one leading and one trailing comma. If nothing
	 * remains it returns "" with no punctuation. Otherwise it appends "？" when the text ends in 吗
	 * or 呢, starts with 请问, or contains 为什么, 为啥 or 怎么 anywhere, and "。" in every other case.
	 * Example: "<s>今天好</s>" becomes "今天好，", then "今天好", then "今天好。".
	 */
	private static String formatSentence(String sentence) {
		String commaTail = "(^，)|(，$)";
		Pattern commaPattern = Pattern.compile(commaTail);

		String qustionTail = "([吗呢]$)|(^(请问)|(为(什么|啥))|(怎么))";
		Pattern questionPattern = Pattern.compile(qustionTail);

		String unkRex = "<s>|<unk>|\\s+";
		Pattern unkPattern = Pattern.compile(unkRex);

		String sentenceTmp[] = new String[100];
		String tmpReg0 = "(</s>)+|<SIL>";
		Pattern pattern = Pattern.compile(tmpReg0);
		sentenceTmp[0] = unkPattern.matcher(sentence).replaceAll("");
		sentenceTmp[1] = pattern.matcher(sentenceTmp[0]).replaceAll("，");

		sentenceTmp[2] = commaPattern.matcher(sentenceTmp[1]).replaceAll("");
		if ("".equals(sentenceTmp[2])) {
			return "";
		}

		if (questionPattern.matcher(sentenceTmp[2]).find()) {
			sentenceTmp[3] = sentenceTmp[2] + "？";
		} else {
			sentenceTmp[3] = sentenceTmp[2] + "。";
		}
		return sentenceTmp[3];

	}
}

/*
 * Extracts text with regular expressions, compiling each rule once and reusing it from a shared
 * cache.
 */
package com.tortatix.easdk_base.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

	private static final ConcurrentHashMap<String, Pattern> PATTERN_CACHE = new ConcurrentHashMap<String, Pattern>();
	
	/**
	 * 是否为空字符串，null 或 "" 将判断为空字符串
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}
	
	/**
	 * 从一个字符串中提取数据
	 * @param rule 正则表达式
	 * @param content 需要解析的内容
	 * @return 提取的数据
	 */
	public static String extractGroup(String rule, String content) {
		return extractGroup(rule, content, false);
	}
	
	/**
	 * 从一个字符串中提取数据
	 * @param rule 正则表达式
	 * @param content 需要解析的内容
	 * @param ignoreCase 是否忽略大小写
	 * @return 提取的数据
	 */
	public static String extractGroup(String rule, String content, boolean ignoreCase) {
		if (isEmpty(content)) {
			return "";
		}

		//如果有一定有括号，那么提取的数据在第一个括号里，我们取第一个括号里的内容
		//如果正则里没有括号，那么结果为整个匹配可得结果
		Pattern pattern;
		// Case-insensitive patterns are cached under the rule followed by the text true, so they
		// are kept apart from the case-sensitive pattern for the same rule.
		String key = ignoreCase ? rule + "true" : rule;
		if(PATTERN_CACHE.containsKey(key)) {
			pattern = PATTERN_CACHE.get(key);
		}else {
			if (ignoreCase) {
				pattern = Pattern.compile(rule, Pattern.CASE_INSENSITIVE);
				PATTERN_CACHE.put(key, pattern);
			} else {
				pattern = Pattern.compile(rule);
				PATTERN_CACHE.put(key, pattern);
			}
		}
		Matcher matcher = pattern.matcher(content);
		// find takes the first match anywhere in content, not a match of the whole string.
		if (matcher.find()) {
			if (matcher.groupCount() > 0) {
				// Group 1 can be null when it is optional and did not take part in the match, for
				// example (a)?b matched against b.
				return matcher.group(1);
			}
			return matcher.group();
		}
		return "";
	}
	
}

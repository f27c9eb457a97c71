package com.galnerel.udt3.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the http and https links in a text, in the order they appear; a trailing full stop,
 * comma or bracket is left out.
 */
public class GetUrlsInContent {
    /**
     * Case-sensitive: only lowercase http or https matches. The last character cannot be . , ; : !
     * ? ' ( or ).
     */
    private static final Pattern URL = Pattern.compile(
            "https?://[A-Za-z0-9\\-._~:/?#@!$&'()*+,;=%]*[A-Za-z0-9\\-_~/#@$&*+=%]");

    /**
     * content must not be null; text without links gives an empty list.
     */
    public static List<String> getUrlsInContent(CharSequence content) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = URL.matcher(content);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}

/*
 * One shared instance maps emoji codes to drawable ids. The map is read from the asset on first
 * use. getExpressionString then lays an ImageSpan over each bracketed code found in the map.
 * Because getExpressionString loads the map itself, callers need not call getFileText first, and
 * later loads return at once.
 */
package com.galnerel.udt3.xiangqing.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji codes such as [微笑] in a text into pictures. The list is the asset "emoji", one
 * "code,drawable name" a line; the text itself keeps its characters.
 */
public class FaceConversionUtil {
    private static final int EMOJI_SIZE_DP = 20;
    private static FaceConversionUtil mFaceConversionUtil;
    private HashMap<String, Integer> emojiMap = new HashMap<>();
    /**
     * Matches a bracket pair with at least one non-bracket character inside. In "[[微笑]" it finds
     * "[微笑]", and "[]" does not match.
     */
    private Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (mFaceConversionUtil == null) {
            mFaceConversionUtil = new FaceConversionUtil();
        }
        return mFaceConversionUtil;
    }

    public synchronized void getFileText(Context context) {
        // A filled map means the asset was already read. If the asset gives no entries, the map
        // stays empty and the next call reads it again.
        if (!emojiMap.isEmpty()) {
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open("emoji"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that do not split into exactly two parts, such as blank lines or lines
                // with extra commas, are skipped.
                String[] parts = line.split(",");
                if (parts.length != 2) {
                    continue;
                }
                int resId = context.getResources().getIdentifier(parts[1].trim(), "drawable",
                        context.getPackageName());
                // getIdentifier returns 0 for a name with no drawable, so such codes stay out of
                // the map and remain plain text.
                if (resId != 0) {
                    emojiMap.put(parts[0].trim(), resId);
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SpannableString getExpressionString(Context context, String str) {
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        getFileText(context);
        // 20 dp in pixels, truncated: 60 px at density 3.
        int size = (int) (EMOJI_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            Integer resId = emojiMap.get(matcher.group());
            // Bracket text that is not a known code is left as written.
            if (resId == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            drawable.setBounds(0, 0, size, size);
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the picture
            // span.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}

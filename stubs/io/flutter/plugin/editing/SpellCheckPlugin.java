/*
 * Stand-in for the engine's spell check plugin (engine code, not served as a package). It holds
 * no dictionary: initiateSpellCheck splits the text into words with the locale's word
 * BreakIterator and answers with each word's span, {"startIndex": start, "endIndex": end}.
 */
package io.flutter.plugin.editing;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import channel.Reply;

public class SpellCheckPlugin {

  public void initiateSpellCheck(String locale, String text, Reply result) {

    BreakIterator words = BreakIterator.getWordInstance(Locale.forLanguageTag(locale));
    words.setText(text);
    List<Map<String, Integer>> spans = new ArrayList<>();
    for (int start = words.first(), end = words.next(); end != BreakIterator.DONE;
        start = end, end = words.next()) {
      // Segments between words (spaces, punctuation) are skipped.
      if (Character.isLetterOrDigit(text.codePointAt(start))) {
        Map<String, Integer> span = new HashMap<>();
        span.put("startIndex", start);
        span.put("endIndex", end);
        spans.add(span);
      }
    }
    result.success(spans);
  }
}

/*
 * Stand-in for the engine's spell check plugin (engine code, not served as a package). It holds
 * no dictionary: initiateSpellCheck splits the text into words (runs of letters, digits and
 * apostrophes) and answers with each word's span, {"startIndex": start, "endIndex": end}.
 */
package io.flutter.plugin.editing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import channel.Reply;

public class SpellCheckPlugin {

  public void initiateSpellCheck(String locale, String text, Reply result) {

    List<Map<String, Integer>> spans = new ArrayList<>();
    Matcher words = Pattern.compile("[\\p{L}\\p{N}']+").matcher(text);
    while (words.find()) {
      spans.add(Map.of("startIndex", words.start(), "endIndex", words.end()));
    }
    result.success(spans);
  }
}

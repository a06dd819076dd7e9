package unnamed;

import unnamed.grammar.CoordinateParser;
import unnamed.grammar.FormulaTokenLexer;

import android.os.AsyncTask;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Lexer;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Finds possible coordinate formulas in a text in the background
 */
public class FormulaSolveTask extends AsyncTask<FormulaSolveTask.SolveParams, Integer, String> {

    /**
     * Callback for solves formulas
     */
    public interface SolveListener {

        void onSolved(String text, List<TreeSet<String>> data);

        void onProgress(Integer... values);

    }

    public static class SolveParams {

        public String text;
        public boolean parseFormulas;
        public Set<String> allowedWords;

    }

    public BailErrorStrategy errorStrategy = new BailErrorStrategy();

    public List<TreeSet<String>> resultSets = new ArrayList<>();

    public List<SolveListener> callbacks = new ArrayList<>();

    /**
     * Longest possible prefix
     */
    public final String parsePrefix(String value, Set<String> allowedWords) {
        return parsePrefix(value, new FormulaTokenLexer(CharStreams.fromString(value), allowedWords));
    }

    /**
     * The text up to the first token the coordinate rule did not take, or null.
     */
    public final String parsePrefix(String value, Lexer lexer) {
        CoordinateParser parser = new CoordinateParser(new CommonTokenStream(lexer));
        parser.setErrorHandler(errorStrategy);
        parser.removeErrorListeners(); // errors are thrown, not printed
        try {
            parser.parse();
            return value.substring(0, Math.min(value.length(), parser.getCurrentToken().getStartIndex())).trim();
        } catch (Exception e) {
            // nothing
        }
        return null;
    }

    /**
     * Only params[0] is read. With parseFormulas each found formula becomes a copy link numbered from
     * 1, and its candidate set goes into resultSets in the same order, so link n matches
     * resultSets[n - 1].
     */
    @Override
    public String doInBackground(SolveParams... params) {
        SolveParams solveParams = params[0];
        final String text = solveParams.text;
        final boolean parseFormulas = solveParams.parseFormulas;
        Set<String> allowedWords = solveParams.allowedWords;

        Whitelist blockTags = new Whitelist();
        blockTags.addTags("br", "dd", "dl", "dt", "li", "ol", "p", "pre", "ul");
        // table-specific
        blockTags.addTags("td", "tr", "th");

        // replace non-breaking spaces
        String finalText = text.replaceAll("&nbsp;", " ")
                .replaceAll("\u00a0", " ");
        // The empty string is what a cancelled run returns.
        String resultText = "";

        // keep only the allowed tags, table cells and rows become divs
        String htmlResult = Jsoup.clean(finalText, blockTags)
                .replaceAll("<(td|th|tr)>", "<div>")
                .replaceAll("</(td|th|tr)>", "</div>");

        // wrap every formula that starts with a direction letter into a copy link

        StringBuilder sb = new StringBuilder();
        if (parseFormulas) {
            int length = htmlResult.length();
            int copiedUpTo = 0;
            int linkNumber = 1;
            for (int i = 0; i < length; i++) {
                if (isCancelled()) {
                    return resultText;
                }

                // Percent of characters scanned, 0 to 99, since i stays below length.
                publishProgress((int) ((float) i / length * 100f));
                char c = htmlResult.charAt(i);
                if (c == 'N' || c == 'E' || c == 'O' || c == 'S' || c == 'W') {
                    // A direction letter starts a candidate only when a degree sign follows less
                    // than 10 characters after it.
                    int degreeIndex = htmlResult.indexOf('°', i);
                    if (degreeIndex > -1 && (degreeIndex - i) < 10) {
                        sb.append(htmlResult.substring(copiedUpTo, i));
                        // At most 100 characters from the letter are examined.
                        String substring = htmlResult.substring(i, Math.min(i + 100, length));

                        // cut off suffix
                        if (substring.indexOf('°', degreeIndex - i + 1) > 0) {
                            substring = substring.substring(0, substring.indexOf('°', degreeIndex - i + 1));
                            int k;
                            for (k = substring.length() - 1; k > 0; k--) {
                                c = substring.charAt(k);
                                if (c == 'N' || c == 'E' || c == 'O' || c == 'S' || c == 'W' || c == '#') {
                                    break;
                                }
                            }
                            substring = substring.substring(0, k);
                        }

                        substring = substring.trim()
                                .replaceAll("</?[a-zA-Z]+>", " #### ");
                        TreeSet<String> set = new TreeSet<>();
                        copiedUpTo = i;

                        boolean found = false;
                        // Tries ever shorter candidates, dropping the last space-separated word
                        // each round, until no space is left. Only the first successful parse
                        // emits a link; later parses only add alternatives to the same set.
                        while (true) {
                            substring = substring.replaceAll("[., \n\r]$", "");

                            String parsed = parsePrefix(substring, allowedWords);

                            // The fallback parser runs on every round, so a result can come from
                            // it even when the strict prefix parse fails.
                            // parse and ignore errors
                            String fallbackParsed = parsePrefix(substring,
                                    new FallbackFormulaLexer(CharStreams.fromString(substring), allowedWords));

                            if (parsed != null) {
                                set.add(parsed);

                                if (!found) {
                                    // add link to valid formula

                                    sb.append("<span class=\"copy\">");
                                    sb.append("<a href=\"javascript:solver.copy(");
                                    sb.append(linkNumber);
                                    sb.append(")\">");
                                    sb.append(parsed);
                                    sb.append("</a>");
                                    sb.append("</span>");
                                    linkNumber++;
                                    copiedUpTo += parsed.length();
                                    // Moving i past the linked text stops a new candidate from
                                    // starting inside it. copiedUpTo marks where copying of the source
                                    // HTML resumes.
                                    i += parsed.length();
                                    found = true;

                                    resultSets.add(set);
                                }
                            }
                            if (fallbackParsed != null) {
                                set.add(fallbackParsed);

                                if (!found) {
                                    // add link to valid formula

                                    sb.append("<span class=\"copy\">");
                                    sb.append("<a href=\"javascript:solver.copy(");
                                    sb.append(linkNumber);
                                    sb.append(")\">");
                                    sb.append(fallbackParsed);
                                    sb.append("</a>");
                                    sb.append("</span>");
                                    linkNumber++;
                                    copiedUpTo += fallbackParsed.length();
                                    i += fallbackParsed.length();
                                    found = true;

                                    resultSets.add(set);
                                }

                                // also try with 'x' read as multiplication sign
                                parsed = parsePrefix(substring.replaceAll("x", "*"), allowedWords);
                                if (parsed != null) {
                                    set.add(parsed);
                                }
                            }

                            int j = substring.lastIndexOf(" ");
                            if (j == -1) {
                                break;
                            }

                            substring = substring.substring(0, j);
                        }
                    }
                }
            }

            // Copies everything after the last link, or the whole text when nothing was linked.
            sb.append(htmlResult.substring(copiedUpTo));
            resultText = sb.toString();
        } else {
            resultText = htmlResult;
        }

        return resultText;
    }

    @Override
    public void onCancelled(String s) {
    }

    @Override
    public void onPostExecute(String result) {
        for (SolveListener listener : callbacks) {
            listener.onSolved(result, resultSets);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        for (SolveListener listener : callbacks) {
            listener.onProgress(values);
        }
    }

}

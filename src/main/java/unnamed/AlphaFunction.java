/*
 * Turns a text argument into letter numbers and returns either their sum or their digits joined as
 * a string. The chosen language's alphabet maps each letter to its position counted forwards and
 * backwards. That table goes to a grammar-based lexer and parser, whose results list holds one
 * code per letter. Evaluate then keeps the codes between two positions and adds an offset to each.
 * createDefaultParams supplies every key evaluate reads; evaluate unboxes them directly, so a
 * missing key fails with a NullPointerException.
 */
package unnamed;

import android.text.InputType;

import unnamed.grammar.AlphaLexer;
import unnamed.grammar.AlphaParser;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class AlphaFunction extends QueryFunction {

    /**
     * The letters of each language in alphabetical order; "" is the Latin alphabet. Letters after
     * a "|" follow the alphabet forward but count 0 backwards (German umlauts and sharp s).
     */
    public static final Map<String, String> ALPHABETS = new HashMap<>();

    static {
        String latin = "a b c d e f g h i j k l m n o p q r s t u v w x y z";
        ALPHABETS.put("", latin);
        ALPHABETS.put("en", latin);
        ALPHABETS.put("de", latin + " | \u00e4 \u00f6 \u00fc \u00df");
        ALPHABETS.put("ru", "\u0430 \u0431 \u0432 \u0433 \u0434 \u0435 \u0451 \u0436 \u0437 \u0438 \u0439 \u043a"
                + " \u043b \u043c \u043d \u043e \u043f \u0440 \u0441 \u0442 \u0443 \u0444 \u0445 \u0446 \u0447"
                + " \u0448 \u0449 \u044a \u044b \u044c \u044d \u044e \u044f");
        ALPHABETS.put("cs", "a \u00e1 b c \u010d d \u010f e \u00e9 \u011b f g h ch i \u00ed j k l m n \u0148 o \u00f3 p q"
                + " r \u0159 s \u0161 t \u0165 u \u00fa \u016f v w x y \u00fd z \u017e");
    }

    /** Letter to (position, position from the end) for a language. */
    public static Map<String, IntPair> alphabet(String lang) {
        // A language with no entry, including any device language not listed, falls back to the
        // Latin alphabet under the empty key.
        String letters = ALPHABETS.containsKey(lang) ? ALPHABETS.get(lang) : ALPHABETS.get("");
        // The bar splits the string into the counted letters and the extras after them; with no
        // bar the array has one part.
        String[] parts = letters.split(" \\| ");
        String[] main = parts[0].split(" ");
        Map<String, IntPair> table = new HashMap<>();
        for (int i = 0; i < main.length; i++) {
            // Each letter gets its 1-based position and its position from the end, so for the
            // Latin alphabet a is (1, 26) and z is (26, 1). Entries are split on spaces, so a
            // multi-letter entry such as ch in the Czech list is one key.
            table.put(main[i], new IntPair(i + 1, main.length - i));
        }
        if (parts.length > 1) {
            String[] extra = parts[1].split(" ");
            for (int i = 0; i < extra.length; i++) {
                // Extras continue the forward count after the main letters but get 0 backwards: in
                // German the first extra is (27, 0) and the last is (30, 0).
                table.put(extra[i], new IntPair(main.length + i + 1, 0));
            }
        }
        return table;
    }

    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) throws EvaluationException {
        final String query;
        if (argument instanceof String) {
            query = (String) argument;
        } else {
            // Any other argument is read through toString; a null argument fails here.
            query = argument.toString();
        }

        if (query.length() == 0) {
            throw new EvaluationException();
        }
        // Lower-casing uses the default locale, so the tables need hold lowercase letters only.
        String lc = query.toLowerCase();
        final boolean reverse = (Boolean) params.get("alpha_direction_reverse");
        String lang = (String) params.get("alpha_language");
        // With no language set, the device language is used when it is among the known ones;
        // otherwise the Latin fallback is used.
        if (lang == null || lang.isEmpty()) {
            lang = Locale.getDefault().getLanguage();
            if (!DbHelpers.getLanguages().containsKey(lang)) {
                lang = "";
            }
        }
        // The alphabet of the language gives each letter its value.
        final AlphaLexer lexer = new AlphaLexer(CharStreams.fromString(lc), alphabet(lang));
        final AlphaParser parser = new AlphaParser(new CommonTokenStream(lexer));
        // The parser reads the same letter table the lexer holds, so both agree on each letter's
        // value.
        parser.table = lexer.table;
        // BailErrorStrategy makes the parse stop with an exception at the first input that does
        // not fit the grammar, instead of recovering and producing partial codes.
        parser.setErrorHandler(new BailErrorStrategy());
        if (reverse) {
            parser.word_reverse();
        } else {
            parser.word();
        }
        final Integer[] codes = parser.results.toArray(new Integer[0]);
        // Input that parses but yields no code is rejected like an empty query.
        if (codes.length == 0) {
            throw new EvaluationException();
        }

        int start = (Integer) params.get("alpha_position");
        // The end may be stored negative; only its size counts.
        int end = Math.abs((Integer) params.get("alpha_position_end"));
        // The lower bound is the smaller of start and end, but not below 0, and the upper bound is
        // the end capped at the last index. With both at the default -9999 the end becomes 9999,
        // so the range covers the whole word. Start 7 and end 9 on five codes give min 7 and max
        // 4, so no code is taken and the result is 0.0 or an empty string.
        final int min = Math.max(0, Math.min(start, end));
        final int max = Math.max(0, Math.min(end, codes.length - 1));

        final int offset = (Integer) params.get("alpha_offset");
        // Sum mode adds each code plus the offset as a double: codes 3, 1, 20 with offset 0 give
        // 24.0.
        if ((Boolean) params.get("alpha_sum")) {
            double sum = 0.0;
            for (int i = min; i <= max; i++) {
                sum += codes[i] + offset;
            }
            return sum;
        } else {
            // Otherwise the shifted codes are joined with no separator, so 3, 1, 20 become 3120.
            StringBuilder sb = new StringBuilder();
            for (int i = min; i <= max; i++) {
                sb.append(codes[i] + offset);
            }
            return sb.toString();
        }
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.ALPHA;
    }

    @Override
    public Map<String, Object> createDefaultParams() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        // -9999 marks a position as unset; evaluate turns that pair into the full range.
        Integer unset = -9999;
        params.put("alpha_position", unset);
        params.put("alpha_position_end", unset);
        params.put("alpha_offset", 0);
        params.put("alpha_direction_reverse", false);
        params.put("alpha_sum", true);
        // The default language follows the same rule evaluate uses when the setting is empty.
        final String lang = Locale.getDefault().getLanguage();
        if (!DbHelpers.getLanguages().containsKey(lang))
            params.put("alpha_language", "");
        else
            params.put("alpha_language", lang);
        return params;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}

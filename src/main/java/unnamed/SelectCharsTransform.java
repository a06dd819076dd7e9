/*
 * Keeps only the characters of the argument's text whose positions are set bits in the
 * select_positions mask, and reports the SELECT type and a text input type.
 */
package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SelectCharsTransform extends QueryFunction {
    @Override
    public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) {
        // prepare
        String src = argument.toString();
        StringBuilder builder = new StringBuilder();
        // Must be a Long. Bit i selects character i; for example, mask 5 (binary 101) on abcd
        // gives ac.
        Long mask = (Long) params.get("select_positions");

        for (int i = 0; i < src.length(); i++) {
            // Java uses only the low six bits of a long shift count, so from index 64 on, bit i
            // mod 64 is tested again.
            boolean selected = ((1L << i) & mask) != 0L;

            if (selected) {
                builder.append(src.charAt(i));
            }
        }

        return builder.toString();
    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.SELECT;
    }

    @Override
    public Map<String, Object> createDefaultParams() {
        TreeMap<String, Object> params = new TreeMap<>();
        // The default mask 0 selects no positions, so the result is an empty string.
        params.put("select_positions", 0L);
        return params;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}

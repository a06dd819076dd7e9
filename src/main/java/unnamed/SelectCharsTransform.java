package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SelectCharsTransform extends QueryFunction {
    @Override
    public Object evaluate(Series entry, Object obj, Set<Series> otherParams, Map<String, Object> instance) {
        // prepare
        String src = obj.toString();
        StringBuilder builder = new StringBuilder();
        Long imask = (Long) instance.get("select_positions");

        for (int i = 0; i < src.length(); i++) {
            // Java masks long shift counts to 0-63, so character 64 reuses bit 0.
            boolean isTrue = ((1L << i) & imask.longValue()) != 0L;

            if (isTrue) {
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
        TreeMap<String, Object> instance = new TreeMap<>();
        // The default mask 0 selects nothing and yields an empty string.
        instance.put("select_positions", 0L);
        return instance;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}

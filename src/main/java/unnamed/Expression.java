package unnamed;

import java.util.Set;

import lombok.SneakyThrows;

public abstract class Expression {
    /**
     * Null, empty or unparsable strings raise EvaluationException, rethrown undeclared through
     * SneakyThrows; Integer and Double convert directly; any other type is an
     * IllegalArgumentException. Example: "2.5" gives 2.5.
     */
    @SneakyThrows
    public static Double toDouble(final Object value) {
        final double result;
        if (value == null) {
            throw new EvaluationException();
        } else if (value instanceof String){
            if ("".equals(value))
                throw new EvaluationException();
            else
                try {
                    result = Double.valueOf(((String) value));
                } catch (Exception ex){
                    throw new EvaluationException();
                }
        }
        else if (value instanceof Integer)
            result = (Integer) value;
        else if (value instanceof Double)
            result = (Double) value;
        else throw new IllegalArgumentException("expr : illegal operand type");
        return result;
    }

    public abstract Object evaluate(Set<Series> variables, int length, int min, int max);

    public abstract Set<String> getVariableNames();
}

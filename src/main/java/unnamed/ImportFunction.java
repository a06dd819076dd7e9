package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ImportFunction extends QueryFunction {

   public ImportFunction() {
   }

   @Override
   public Object evaluate(Series variable, Object argument, Set<Series> variables, Map<String, Object> params) {

        // params must contain "import_name", otherwise equals throws NullPointerException.
        // createDefaultParams supplies "" as the default.
        String importName = (String) params.get("import_name");
        Object result = 0.0;

        // When the name is the variable's own name, its raw value is returned and no steps are
        // run.
        if (importName.equals(variable.spec.name)) {
            return variable.spec.value;
        } else {

            // Only the first variable whose name matches is used. Its value passes through each step
            // in order, and each result feeds the next step.
            for (Series holder : variables) {

                if (!holder.spec.name.equals(importName)) {
                    continue;
                }



                try {

                    Object value = holder.spec.value;

                    for (final CalcModel step : holder.steps) {
                        step.setValue(value);
                        value = step.calculate(variables);
                    }

                    return value;


                } catch (Exception e) {
                    return holder.spec.value;

                }

            }
        }

    // With no matching variable the result is 0.0.
    return result;

    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.IMPORT;
    }

    @Override
    public String renderCall(String arg, boolean isShort, Map<String, Object> params) {
        String functionName = isShort ? VariableFunction.IMPORT.shortName : VariableFunction.IMPORT.displayName;
        String importName = (String) params.get("import_name");
        return functionName + "(" + importName + ")";
    }

    @Override
    public Map<String, Object> createDefaultParams() {
        TreeMap<String,Object> map = new TreeMap<String,Object>();
        map.put("import_name", "");
        return map;

    }


    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}

package unnamed;

import android.text.InputType;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ImportFunction extends QueryFunction {

   public ImportFunction() {
   }

   @Override
   public Object evaluate(Series cacheHolder, Object argument, Set<Series> variables, Map<String, Object> opts) {

        // opts must contain "import_name", otherwise equals throws NullPointerException.
        // createContext supplies "" as the default.
        String importName = (String) opts.get("import_name");
        Object result = 0.0;

        // When the name is the holder's own name, the raw spec value is returned and no steps are
        // run.
        if (importName.equals(cacheHolder.spec.name)) {
            return cacheHolder.spec.value;
        } else {

            // Only the first holder whose name matches is used. Its value passes through each step
            // in order, and each result feeds the next step.
            for (Series holder : variables) {

                if (!holder.spec.name.equals(importName)) {
                    continue;
                }



                try {

                    Object currentResultVal = holder.spec.value;

                    for (final CalcModel vh : holder.steps) {
                        vh.setValue(currentResultVal);
                        currentResultVal = vh.calculate(variables);
                    }

                    return currentResultVal;


                } catch (Exception e) {
                    return holder.spec.value;

                }

            }
        }

    // With no matching holder the result is 0.0.
    return result;

    }

    @Override
    public VariableFunction getType() {
        return VariableFunction.IMPORT;
    }

    @Override
    public String renderCall(String name, boolean shortName, Map<String, Object> opts) {
        String functionName = shortName ? VariableFunction.IMPORT.shortName : VariableFunction.IMPORT.displayName;
        String layerName = (String) opts.get("import_name");
        return functionName + "(" + layerName + ")";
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

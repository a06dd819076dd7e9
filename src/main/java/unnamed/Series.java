package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * 一系列のデータを表す。<br>
 * データ項目の定義と関連する計算。
 */
public class Series extends Observable implements Comparable, Serializable {

    public Descriptor2 spec;
    public List<CalcModel> steps;

    /**
     * 新しいインスタンスを初期化する。
     * @param name     キャッシュコード
     * @param alias    変数名
     * @param unit     値
     * @param comment  備考
     */
    public Series(String name, String alias, String unit, String comment, boolean aggregate) {

        this.spec = new Descriptor2();
        {
            this.spec.cacheCode = name;
            this.spec.name = alias;
            this.spec.value = unit;
            this.spec.predef = aggregate;
            this.spec.note = comment;
        }

        this.steps = new ArrayList<>();
    }

    /**
     * 後続にステップを追加する。
     * @param step     追加するステップ
     * @param renumber true なら末尾の順番を割り当てる
     */
    public void addStep(CalcModel step, boolean renumber) {
        this.steps.add(step);
        if (renumber) {
            step.setFlag(this.steps.size());
        }
        sortSteps();
    }

    public final void sortSteps() {

        Collections.sort(steps, (step1, step2) -> {
            return step1.getFlag() - step2.getFlag();
        });

        renumberSteps();
    }

    @Override
    public int compareTo(Object o) {
        final Series other = (Series)o;
        return this.spec.name.compareTo(other.spec.name);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Series)) {
            return false;
        }

        final Series other = (Series)obj;

        return steps.equals(other.steps) && spec.equals(other.spec);
    }

    @Override
    public int hashCode() {

        int hash = 7;

        hash = 37 * hash + ((spec.name != null) ? spec.name.hashCode() : 0);

        return hash;
    }

    public final void renumberSteps() {

        int i = 0;

        for (CalcModel step : this.steps) {
            step.setFlag(i++);
        }
    }

    /**
     * After steps were removed or replaced: tells the observers. The numbers stay, so a
     * replacement added with the replaced step's number keeps its place.
     */
    public void onStepsChanged() {
        setChanged();
        notifyObservers("steps");
    }

    public void moveStep(int fromPosition, int toPosition) {

        if (fromPosition > toPosition) {
            Collections.rotate(steps.subList(toPosition, fromPosition + 1), 1);
        } else {
            Collections.rotate(steps.subList(fromPosition, toPosition + 1), -1);
        }

        renumberSteps();
        sortSteps();
    }

    public Double evaluate(Set<Series> seriesList) throws EmptyInputException {

        Object value = spec.value;

        for (CalcModel step : this.steps) {
            step.setValue(value);
            value = step.calculate(seriesList);
        }

        return Expression.toDouble(value);
    }

    public Series(Descriptor2 spec) {
        this.spec = spec;
        this.steps = new ArrayList<>();
    }
}

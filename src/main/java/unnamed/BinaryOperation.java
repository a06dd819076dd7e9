package unnamed;

/**
 * 二項演算の構造をもつノードを扱う。
 */
public abstract class BinaryOperation extends Expression {

    public Expression left;
    public Expression right;

    /**
     * インスタンスを生成する。
     * @param left 左辺の式
     * @param right 右辺の式
     */
    public BinaryOperation(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }
}

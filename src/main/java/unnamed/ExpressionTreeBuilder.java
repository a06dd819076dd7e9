package unnamed;

import java.util.Stack;

/**
 * Callbacks arrive children first. A push adds one node; a reduce pops its operands, rightmost on
 * top, and pushes one result.
 */
public class ExpressionTreeBuilder extends NoOpVisitor {

  public CoordinateExpression result = null;
  public Stack<Expression> stack = new Stack<>();

  @Override
  public void pushPlaceholder(ParserImpl.EmptyNode empty) {
    // Empty nodes and placeholders both become the constant -1.
    stack.push(new ConstantExpression(-1));
  }

  @Override
  public void reduceConditional(ParserImpl.ConditionalNode node) {
    // Pops run in reverse of the pushes: key, then latitude, then longitude were pushed.
    Expression longitude = stack.pop();
    Expression latitude = stack.pop();
    Expression key = stack.pop();
    CoordinateExpression imageDefinition = new CoordinateExpression(key, latitude, longitude);
    stack.push(imageDefinition);
  }

  @Override
  public void pushPlaceholder(ParserImpl.PlaceholderNode placeholder) {
    stack.push(new ConstantExpression(-1));
  }

  @Override
  public void pushDecimal(ParserImpl.Decimal decimal) {
    // Joins the parts as "a.bc" and parses that. Example: 12, 34, 5 gives 12.345. Malformed text
    // throws NumberFormatException.
    stack.push(new ConstantExpression(
        Double.valueOf(decimal.getChild(35, 0).getText() + "." +
            decimal.getChild(36, 0).getText() +
            decimal.getChild(35, 1).getText())));
  }

  @Override
  public void pushTrue(ParserImpl.True true1) {
    stack.push(new ConstantExpression(1));
  }

  @Override
  public void pushTrue(ParserImpl.TrueAlias trueAlias) {
    stack.push(new ConstantExpression(1));
  }

  @Override
  public void reduceArgumentList(ParserImpl.ArgumentListNode argumentList) {
    // Popping into a second stack and popping again restores source order. Example: stack a,b,c
    // becomes parts a,b,c. One value is popped per ArgumentNode child.
    Stack<Expression> args = new Stack<>();
    CompositeExpression cx = new CompositeExpression();
    for (ParserImpl.ArgumentNode argument : argumentList.getChildren(ParserImpl.ArgumentNode.class)) {
      args.push(stack.pop());
    }

    for (ParserImpl.ArgumentNode argument : argumentList.getChildren(ParserImpl.ArgumentNode.class)) {
      Expression arg = args.pop();
      cx.parts.add(arg);
    }
    stack.push(cx);
  }

  @Override
  public void pushDecimal(ParserImpl.Fraction decimal) {
    stack.push(new ConstantExpression(
        Double.valueOf(decimal.getChild(35, 0).getText() + "." +
            decimal.getChild(36, 0).getText())));
  }

  @Override
  public void pushString(ParserImpl.StringNode string) {
    stack.push(new ConstantExpression(string.getChild(36, 0).getText()));
  }

  @Override
  public void reduceInfix(ParserImpl.InfixNode first) {
    // The left operand lies under the right one, so it is popped second.
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    DivideExpression range = new DivideExpression(number1, number2);
    stack.push(range);
  }

  @Override
  public void reduceUnary(ParserImpl.UnaryNode unary) {
    Expression number = stack.pop();
    AbsoluteValueNode neg = new AbsoluteValueNode(number);
    stack.push(neg);
  }

  @Override
  public void reduceUnary(ParserImpl.NegateNode negate) {
    Expression number = stack.pop();
    NegateExpression neg = new NegateExpression(number);
    stack.push(neg);
  }

  @Override
  public void reduceBinary(ParserImpl.BinaryNode first) {
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    SubtractExpr range = new SubtractExpr(number1, number2);
    stack.push(range);
  }

  @Override
  public void pushDecimal(ParserImpl.DecimalTail decimal) {
    stack.push(new ConstantExpression(
        Double.valueOf(decimal.getChild(35, 0).getText() + "." +
            decimal.getChild(35, 1).getText())));
  }

  /**
   * Each OpN handler multiplies the popped operand by the constant N.
   */
  @Override
  public void reduceWithOp(ParserImpl.Op0 op0) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(0));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op4 op4) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(4));
    stack.push(op);
  }

  @Override
  public void pushNumber(ParserImpl.Number number) {
    stack.push(new ConstantExpression(Double.valueOf(number.getChild(35, 0).getText())));
  }

  @Override
  public void reduceWithOp(ParserImpl.Op5 op5) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(5));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op6 op6) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(6));
    stack.push(op);
  }

  @Override
  public void reduceCall(ParserImpl.CallNode call) {
    Expression range = stack.pop();
    Expression id = stack.pop();
    CompoundExpression img = new CompoundExpression(id, range);
    // True only when that optional child node is present.
    img.useMaxRange = call.getChild(19, 0) != null;
    stack.push(img);
  }

  @Override
  public void reduceCompare(ParserImpl.CompareNode compare) {
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    ProductExpression range = new ProductExpression(number1, number2);
    stack.push(range);
  }

  @Override
  public void reduceUnaryCall(ParserImpl.UnaryCallNode unaryCall) {
    Expression number = stack.pop();
    // Wraps one popped operand; CallNode pops two.
    CompoundExpression neg = new CompoundExpression(number);
    stack.push(neg);
  }

  @Override
  public void reduceBinary(ParserImpl.MultiplyNode binary) {
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    MultiplyExpression range = new MultiplyExpression(number1, number2);
    stack.push(range);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op1 op1) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(1));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op2 op2) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(2));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op3 op3) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(3));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op7 op7) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(7));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op8 op8) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(8));
    stack.push(op);
  }

  @Override
  public void reduceWithOp(ParserImpl.Op9 op9) {
    Expression number = stack.pop();
    MultiplyExpression op = new MultiplyExpression(number, new ConstantExpression(9));
    stack.push(op);
  }

  @Override
  public void reduceLogical(ParserImpl.LogicalNode logical) {
    Expression number2 = stack.pop();
    Expression number1 = stack.pop();
    PowerExpression range = new PowerExpression(number1, number2);
    stack.push(range);
  }

  @Override
  public void reduceIdentifierList(ParserImpl.IdentifierListNode identifierList) {
    ConcatExpression cx = new ConcatExpression();
    // Pops nothing; it pushes one node holding a variable reference for each token, in token
    // order.
    for (ElementSource id : identifierList.getTokens(37)) {
      VariableReference var = new VariableReference(id.getText());
      cx.parts.add(var);
    }
    stack.push(cx);
  }

  /**
   * No-op nodes leave the stack unchanged.
   */
  @Override
  public void visitNoop(ParserImpl.NoopNode noopNode) {

  }
}

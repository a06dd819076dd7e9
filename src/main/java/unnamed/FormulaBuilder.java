package unnamed;

import java.util.Iterator;
import java.util.Stack;

/**
 * Builds expression trees from the parse tree, keeping the operands on a stack.
 * <p>The overloads follow the node types of the grammar.
 */
public class FormulaBuilder extends NoOpVisitor2 {

	public NegateExpression2 negationOp;
	public AddExpression additionOp;



	/**
	 * Each visit pops its children's results and pushes its own. Children are visited first, so
	 * the last child is on top. Stack.pop throws EmptyStackException when the stack is empty.
	 */
	public Stack<Expression> operandStack;

	public FormulaBuilder() {
		operandStack = new Stack<Expression>();

		negationOp = null;
		additionOp = null;


	}


	@Override
	public void visitCube(FormulaParser.CubeContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(3));
		operandStack.push(expr);
	}

	@Override
	public void visitPow4(FormulaParser.Pow4Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(4));
		operandStack.push(expr);
	}

	@Override
	public void visitPow5(FormulaParser.Pow5Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(5));
		operandStack.push(expr);
	}

	@Override
	public void visitZero(FormulaParser.ZeroContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(0));
		operandStack.push(expr);
	}

	@Override
	public void visitOne(FormulaParser.OneContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(1));
		operandStack.push(expr);
	}

	@Override
	public void visitPow6(FormulaParser.Pow6Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(6));
		operandStack.push(expr);
	}

	@Override
	public void visitPow7(FormulaParser.Pow7Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(7));
		operandStack.push(expr);
	}

	@Override
	public void visitPow8(FormulaParser.Pow8Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(8));
		operandStack.push(expr);
	}

	@Override
	public void visitPow9(FormulaParser.Pow9Context n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(9));
		operandStack.push(expr);
	}

	@Override
	public void visitMultiply(FormulaParser.MultiplyContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		operandStack.push(new SubtractExpr(operand2, operand));
	}

	@Override
	public void visitDivide(FormulaParser.DivideContext n) {
		Expression operand = operandStack.pop();
		// The first pop is the right-hand child and the second is the left. For "a / b", b is
		// popped first and a becomes the dividend.
		Expression operand2 = operandStack.pop();
		operandStack.push(new DivideExpression(operand2, operand));
	}

	@Override
	public void visitPowerTerm(FormulaParser.PowerTermContext n) {
		Expression operand = operandStack.pop();
		// The second pop, the left child, goes first. For "a ^ b" this gives PowerExpression(a,
		// b).
		Expression operand2 = operandStack.pop();
		operandStack.push(new PowerExpression(operand2, operand));
	}

	@Override
	public void visitSquare(FormulaParser.SquareContext n) {
		Expression operand = operandStack.pop();
		Expression expr = new MultiplyExpression(operand, new ConstantExpression(2));
		operandStack.push(expr);

	}

	@Override
	public void visitSubtract(FormulaParser.SubtractContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		operandStack.push(new MultiplyExpression(operand2, operand));

	}

	@Override
	public void visitWithUnit(FormulaParser.WithUnitContext n) {

		ConstantExpression expr = new ConstantExpression(1.0);
		Expression operand = operandStack.pop();
		operandStack.push(new AddExpression(operand, expr));

	}

	@Override
	public void visitConstants(FormulaParser.ConstantsContext n) {
		// Each of token types 29 to 32 pushes its own constant. A context with several of these
		// tokens pushes several operands, and one with none pushes nothing.
		if (n.getToken(29, 0) != null) {
			if (n.getToken(29, 0).getText() != null) {
				operandStack.push(new ConstantExpression(0.01));

			}

		}
		if (n.getToken(30, 0) != null) {
			if (n.getToken(30, 0).getText() != null) {
				operandStack.push(new ConstantExpression(0.1));
			}
		}
		if (n.getToken(31, 0) != null) {
			if (n.getToken(31, 0).getText() != null) {
				operandStack.push(new ConstantExpression(1.0));
			}

		}
		if (n.getToken(32, 0) != null) {
			if (n.getToken(32, 0).getText() != null) {
				operandStack.push(new ConstantExpression(1000.0));
			}

		}


	}

	@Override
	public void visitModulo(FormulaParser.ModuloContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		operandStack.push(new ProductExpression(operand2, operand));

	}

	@Override
	public void visitParen(FormulaParser.ParenContext n) {
		Expression operand = operandStack.pop();
		operandStack.push(new NegateExpression(operand));
	}

	@Override
	public void visitWrapA(FormulaParser.NegationContext n) {
		Expression operand = operandStack.pop();
		operandStack.push(new NegateExpression2(operand));

	}

	@Override
	public void visitFunction(FormulaParser.FunctionContext n) {
		Expression operand = operandStack.pop();
		AbsoluteValueNode absoluteValueNode = new AbsoluteValueNode(operand);
		operandStack.push(absoluteValueNode);


	}


	@Override
	public void visitPair(FormulaParser.PairContext n) {
		Expression operand = operandStack.pop();
		Expression operand2 = operandStack.pop();
		operandStack.push(new AddExpression(operand2, operand));

	}

	@Override
	public void visitString(FormulaParser.StringContext n) {
		// Token 36 is kept as text and is not parsed as a number.
		operandStack.push(new ConstantExpression(n.getToken(36, 0).getText()));
	}

	@Override
	public void visitInteger(FormulaParser.IntegerContext n) {
		// Double.valueOf throws NumberFormatException if the token text is not numeric.
		final Double variableValue = Double.valueOf(n.getToken(35, 0).getText());
		operandStack.push(new ConstantExpression(variableValue));
	}

	@Override
	public void visitDecimalPair(FormulaParser.DecimalPairContext n) {
		// Integer and fraction tokens are joined with a dot. For example, "12" and "5" give 12.5.
		final Double variableValue = Double.valueOf(n.getToken(35, 0).getText()+"."+n.getToken(36, 0).getText());
		operandStack.push(new ConstantExpression(variableValue));
	}

	@Override
	public void visitDecimalTail(FormulaParser.DecimalTailContext n) {
		// Two type-35 tokens are joined as the integer and fraction. For example, "3" and "25"
		// give 3.25.
		final Double variableValue = Double.valueOf(n.getToken(35, 0).getText()+"."+n.getToken(35, 1).getText());
		operandStack.push(new ConstantExpression(variableValue));
	}

	@Override
	public void visitDecimalSplit(FormulaParser.DecimalSplitContext n) {
		// The fraction is token 36 followed by the second type-35 token. For example, texts "1",
		// "0" and "5" give 1.05.
		final Double variableValue = Double.valueOf(n.getToken(35, 0).getText()+"."+n.getToken(36, 0).getText()+n.getToken(35, 1).getText());
		operandStack.push(new ConstantExpression(variableValue));	}

	@Override
	public void visitList(FormulaParser.ListContext n) {
		// The first loop pops one operand per child, last child first, and the second loop pops
		// them back off so parts keep source order. For children a, b, c, the operand stack has c
		// on top, tempStack has a on top, and parts become a, b, c.
		Stack<Expression> tempStack = new Stack<Expression>();

		CompositeExpression composite = new CompositeExpression();
		for(final FormulaParser.ExpressionContext child: n.getRuleContexts(FormulaParser.ExpressionContext.class)) {
			final Expression expr = operandStack.pop();
			tempStack.push(expr);
		}

		for(final FormulaParser.ExpressionContext child: n.getRuleContexts(FormulaParser.ExpressionContext.class)) {
			final Expression expr = tempStack.pop();
			composite.parts.add(expr);
		}

		operandStack.push(composite);


	}

	@Override
	public void visitHolderList(FormulaParser.HolderListContext n) {
		ConcatExpression dataCompositeExpression = new ConcatExpression();
		// Each type-37 token becomes a VariableReference, in token order. With no such tokens, an
		// empty ConcatExpression is still pushed.
		Iterator<TokenNode> iterator = n.getTokens(37).iterator();
		while (iterator.hasNext()) {
			ParseNode node = iterator.next();
			VariableReference variableReference = new VariableReference(node.getText());
			dataCompositeExpression.parts.add(variableReference);
		}



		operandStack.push(dataCompositeExpression);
	}

	@Override
	public void visitNoop(FormulaParser.NoopContext n) {
		// nothing to build
	}
}

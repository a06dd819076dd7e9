/*
 * Every visit method here has an empty body, so a visitor can extend this class and override only
 * the node types it needs. The methods come in two groups, visitFirst and visitSecond. Some node
 * types, such as D, E0, F, I0, K, L, R and LeafNode, appear in both groups.
 */
package unnamed;

public class NoOpVisitor2 implements Visitor2 {
	/**
	 * Calling any of these on a node changes no state and returns nothing. A subclass that
	 * overrides only a few of them skips the other node types without any notice.
	 */
	@Override
	public void visitFirstNode(Node node) {
	}

	@Override
	public void visitFirstKind(ElementSource node) {
	}

	@Override
	public void visitFirstA0(A0 node) {
	}

	@Override
	public void visitFirstA(A node) {
	}

	@Override
	public void visitFirstB0(B0 node) {
	}

	@Override
	public void visitFirstB(B node) {
	}

	@Override
	public void visitFirstC0(C0 node) {
	}

	@Override
	public void visitFirstD(D node) {
	}

	@Override
	public void visitFirstE0(E0 node) {
	}

	@Override
	public void visitFirstF(F node) {
	}

	@Override
	public void visitFirstG(G node) {
	}

	@Override
	public void visitFirstH(H node) {
	}

	@Override
	public void visitFirstI0(I0 node) {
	}

	@Override
	public void visitFirstJ0(J0 node) {
	}

	@Override
	public void visitFirstJ(J node) {
	}

	@Override
	public void visitFirstK(K node) {
	}

	@Override
	public void visitFirstL0(L0 node) {
	}

	@Override
	public void visitFirstL(L node) {
	}

	@Override
	public void visitFirstM0(M0 node) {
	}

	@Override
	public void visitFirstN0(N0 node) {
	}

	@Override
	public void visitFirstO(O node) {
	}

	@Override
	public void visitFirstR(R node) {
	}

	@Override
	public void visitFirstT(T node) {
	}

	@Override
	public void visitFirstLeaf(LeafNode node) {
	}

	@Override
	public void visitFirstU(U node) {
	}

	@Override
	public void visitFirstZ(Z node) {
	}

	/**
	 * The second group starts here. A type that is in both groups has two separate methods, so
	 * overriding its visitFirst method leaves its visitSecond call doing nothing, and the reverse.
	 */
	@Override
	public void visitSecondC(C node) {
	}

	@Override
	public void visitSecondD0(D0 node) {
	}

	@Override
	public void visitSecondD(D node) {
	}

	@Override
	public void visitSecondE0(E0 node) {
	}

	@Override
	public void visitSecondF0(F0 node) {
	}

	@Override
	public void visitSecondF(F node) {
	}

	@Override
	public void visitSecondH0(H0 node) {
	}

	@Override
	public void visitSecondI0(I0 node) {
	}

	@Override
	public void visitSecondK(K node) {
	}

	@Override
	public void visitSecondL(L node) {
	}

	@Override
	public void visitSecondM(M node) {
	}

	@Override
	public void visitSecondN(N node) {
	}

	@Override
	public void visitSecondP(P node) {
	}

	@Override
	public void visitSecondQ(Q node) {
	}

	@Override
	public void visitSecondR(R node) {
	}

	@Override
	public void visitSecondS(S node) {
	}

	@Override
	public void visitSecondLeaf(LeafNode node) {
	}

	@Override
	public void visitSecondV(V node) {
	}

	@Override
	public void visitSecondW(W node) {
	}

	@Override
	public void visitSecondX(X node) {
	}

	@Override
	public void visitSecondY(Y node) {
	}
}

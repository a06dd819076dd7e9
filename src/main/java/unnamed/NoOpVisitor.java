/*
 * Gives every Visitor callback an empty body, so a subclass overrides only the enter and exit
 * callbacks it needs and does nothing for the rest.
 */
package unnamed;

public class NoOpVisitor implements Visitor {

    @Override
    public void enter(Kind kind) {}

    @Override
    public void enter(ParserImpl.a0 node) {}

    @Override
    public void enter(ParserImpl.a node) {}

    @Override
    public void enter(ParserImpl.b node) {}

    @Override
    public void enter(ParserImpl.d0 node) {}

    @Override
    public void enter(ParserImpl.e0 node) {}

    @Override
    public void enter(ParserImpl.f0 node) {}

    @Override
    public void enter(ParserImpl.f node) {}

    @Override
    public void enter(ParserImpl.g node) {}

    @Override
    public void enter(ParserImpl.h0 node) {}

    @Override
    public void enter(ParserImpl.h node) {}

    @Override
    public void enter(ParserImpl.i0 node) {}

    @Override
    public void enter(ParserImpl.k0 node) {}

    @Override
    public void enter(ParserImpl.k node) {}

    @Override
    public void enter(ParserImpl.l0 node) {}

    @Override
    public void enter(ParserImpl.l node) {}

    @Override
    public void enter(ParserImpl.m node) {}

    @Override
    public void enter(ParserImpl.n node) {}

    @Override
    public void enter(ParserImpl.q0 node) {}

    @Override
    public void enter(ParserImpl.q node) {}

    @Override
    public void enter(ParserImpl.r0 node) {}

    @Override
    public void enter(ParserImpl.r node) {}

    @Override
    public void enter(ParserImpl.s node) {}

    @Override
    public void enter(ParserImpl.w node) {}

    @Override
    public void enter(ParserImpl.x node) {}

    @Override
    public void enter(ParserImpl.y node) {}

    @Override
    public void enter(ParserImpl.z node) {}

    /**
     * Leaf nodes have an enter callback here but no matching exit overload.
     */
    @Override
    public void enter(LeafNode node) {}

    /**
     * Java picks an overload at compile time from the argument's declared type, so a node passed
     * as ParseTree arrives here and not in a node-specific overload.
     */
    @Override
    public void enter(ParseTree tree) {}

    /**
     * The exit overloads list a different set of node types from the enter overloads above, so an
     * override must match a signature that Visitor actually declares.
     */
    @Override
    public void exit(ParserImpl.a0 node) {}

    @Override
    public void exit(ParserImpl.a node) {}

    @Override
    public void exit(ParserImpl.b0 node) {}

    @Override
    public void exit(ParserImpl.b node) {}

    @Override
    public void exit(ParserImpl.c node) {}

    @Override
    public void exit(ParserImpl.d node) {}

    @Override
    public void exit(ParserImpl.g node) {}

    @Override
    public void exit(ParserImpl.h node) {}

    @Override
    public void exit(ParserImpl.i0 node) {}

    @Override
    public void exit(ParserImpl.i node) {}

    @Override
    public void exit(ParserImpl.j0 node) {}

    @Override
    public void exit(ParserImpl.j node) {}

    @Override
    public void exit(ParserImpl.m0 node) {}

    @Override
    public void exit(ParserImpl.n0 node) {}

    @Override
    public void exit(ParserImpl.n node) {}

    @Override
    public void exit(ParserImpl.o node) {}

    @Override
    public void exit(ParserImpl.p node) {}

    @Override
    public void exit(ParserImpl.t node) {}

    @Override
    public void exit(ParserImpl.u node) {}

    @Override
    public void exit(ParserImpl.v node) {}

    /**
     * Like enter(ParseTree), this receives any node whose declared type at the call site is
     * ParseTree.
     */
    @Override
    public void exit(ParseTree tree) {}
}

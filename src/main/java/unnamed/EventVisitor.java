/*
 * Declares a visitor that, besides what VisitorBase requires, has an onEvent and an onEventEnd
 * callback for each event host type. An implementer must supply both methods for every type, so
 * adding a host type means adding a pair here and in every implementation.
 */
package unnamed;

public interface EventVisitor extends VisitorBase {

    /**
     * These are overloads, so Java chooses the method at compile time from the argument's declared
     * type, not from the object's runtime class.
     */
    void onEvent(EventA0 host);

    void onEventEnd(EventA0 host);

    void onEvent(EventA host);

    void onEventEnd(EventA host);

    void onEvent(EventB host);

    void onEventEnd(EventB host);

    void onEvent(EventC0 host);

    void onEventEnd(EventC0 host);

    void onEvent(EventC host);

    void onEventEnd(EventC host);

    void onEvent(EventD0 host);

    void onEventEnd(EventD0 host);

    void onEvent(EventE0 host);

    void onEventEnd(EventE0 host);

    void onEvent(EventE host);

    void onEventEnd(EventE host);

    void onEvent(EventF0 host);

    void onEventEnd(EventF0 host);

    void onEvent(EventF host);

    void onEventEnd(EventF host);

    void onEvent(EventG host);

    void onEventEnd(EventG host);

    void onEvent(EventH0 host);

    void onEventEnd(EventH0 host);

    void onEvent(EventH host);

    void onEventEnd(EventH host);

    void onEvent(EventI0 host);

    void onEventEnd(EventI0 host);

    void onEvent(EventI host);

    void onEventEnd(EventI host);

    void onEvent(EventJ host);

    void onEventEnd(EventJ host);

    void onEvent(EventK host);

    void onEventEnd(EventK host);

    void onEvent(EventL host);

    void onEventEnd(EventL host);

    void onEvent(EventM host);

    void onEventEnd(EventM host);

    void onEvent(EventN host);

    void onEventEnd(EventN host);

    void onEvent(EventO host);

    void onEventEnd(EventO host);

    void onEvent(EventP host);

    void onEventEnd(EventP host);

    void onEvent(EventQ host);

    void onEventEnd(EventQ host);

    void onEvent(EventR host);

    void onEventEnd(EventR host);

    void onEvent(EventS host);

    void onEventEnd(EventS host);

    void onEvent(EventT host);

    void onEventEnd(EventT host);

    void onEvent(EventU host);

    void onEventEnd(EventU host);

    void onEvent(EventV host);

    void onEventEnd(EventV host);

    void onEvent(EventW host);

    void onEventEnd(EventW host);

    void onEvent(EventX host);

    void onEventEnd(EventX host);

    void onEvent(EventY host);

    void onEventEnd(EventY host);

    void onEvent(EventZ host);

    void onEventEnd(EventZ host);
}

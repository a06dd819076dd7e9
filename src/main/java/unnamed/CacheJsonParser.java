/*
 * Recognizes a JSON-like cache document built from lexer tokens: either one cache entry object or
 * a bracketed, comma-separated list of entries. Each parse method handles one grammar rule,
 * consumes fixed tokens with match and calls other parse methods for nested parts. Entries hold a
 * name value, an optional listing value, waypoints and variables, and variables in turn hold
 * functions. Free-form values recurse through parseValue, parseRObject and parseRArray. The ATN,
 * the per-decision DFAs and the prediction context cache are static, so every parser instance
 * shares what earlier parses learned. Syntax errors are caught, reported and recovered inside each
 * method, so a context is returned even for bad input.
 */
package unnamed;

@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class CacheJsonParser extends Parser {
	// Holds one DFA per ATN decision, which the prediction simulator fills as it runs. Because the
	// array is static, it must be sized from _ATN before any parser is built, and all instances
	// share it.
	public static final DFA[] _decisionToDfa;
	// Passed to every simulator together with _decisionToDfa, so prediction contexts computed
	// during adaptivePredict are reused across parser instances.
	public static final PredictionContextCache _sharedContextCache =
			ParserRuntime.newContextCache("4.7.2", "4.7.2");
	// Token types the lexer must produce. They also index _LITERAL_NAMES and _SYMBOLIC_NAMES, so
	// slot 0 is unused; STRING, for example, is 16 and has no literal spelling.
	public static final int
			LBPAREN = 1, RBPAREN = 2, LBRACE = 3, RBRACE = 4, COMMA = 5, COLON = 6, QUOTE = 7,
			TRUE = 8, FALSE = 9, NULL = 10, NAME = 11, LISTING = 12, WAYPOINTS = 13, VARIABLES = 14,
			FUNCTIONS = 15, STRING = 16, NUMBER = 17;
	// Rule indices returned by each context's getRuleIndex and used to look up ruleNames, so the
	// two lists must stay in the same order.
	public static final int
			RULE_json = 0, RULE_cache_array = 1, RULE_cache = 2, RULE_waypoints = 3,
			RULE_waypoint = 4, RULE_variables = 5, RULE_variable = 6, RULE_functions = 7,
			RULE_function = 8, RULE_r_object = 9, RULE_pair = 10, RULE_r_array = 11,
			RULE_value = 12;
	public static final String[] ruleNames = {
			"json", "cache_array", "cache", "waypoints", "waypoint", "variables",
			"variable", "functions", "function", "r_object", "pair", "r_array", "value"
	};
	public static final ATN _ATN;

	static {
		// Everything below reads the decision count and the decision states from this network, so
		// it has to be assigned first.
		_ATN = new ATNDeserializer().deserialize("".toCharArray());

		_decisionToDfa = new DFA[_ATN.getNumberOfDecisions()];
		// Decision i gets DFA slot i. The index passed to adaptivePredict selects that slot;
		// decision 10, for example, drives the loop in parseVariable.
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDfa[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	// Literal spellings indexed by token type. The array ends at FUNCTIONS (15), so STRING and
	// NUMBER have no entry here and fall back to their symbolic names.
	public static final String[] _LITERAL_NAMES = {
			null, "'['", "']'", "'{'", "'}'", "','", "':'", "'\"'", "'true'", "'false'",
			"'null'", "'\"cname\"'", "'\"listing\"'", "'\"waypoints\"'", "'\"variables\"'",
			"'\"functions\"'"
	};
	public static final String[] _SYMBOLIC_NAMES = {
			null, "LBPAREN", "RBPAREN", "LBRACE", "RBRACE", "COMMA", "COLON", "QUOTE",
			"TRUE", "FALSE", "NULL", "NAME", "LISTING", "WAYPOINTS", "VARIABLES",
			"FUNCTIONS", "STRING", "NUMBER", ""
	};
	// Built from both name arrays. The static block below reads it, so this declaration must stay
	// above that block in the source.
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES, null);

	static {
		// Each slot takes the literal name first, then the symbolic name, then a placeholder.
		// Tracing it: type 3 gets the quoted brace, type 17 has no literal and gets NUMBER, and
		// type 0 has neither and gets <INVALID>.
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	public CacheJsonParser(TokenStream input) {
		super(input);
		// The simulator belongs to this instance, but it works on the static ATN, DFA array and
		// context cache. Learned predictions are therefore shared, while the token stream and the
		// rule stack stay per instance.
		_interp = new ParserATNSimulator(this, _ATN, _decisionToDfa, _sharedContextCache);
	}

	@Override
	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}

	@Override
	public String[] getRuleNames() {
		return ruleNames;
	}

	@Override
	public ATN getATN() {
		return _ATN;
	}

	// Entry rule. A single token of lookahead picks the form: '[' leads to a list of entries and
	// '{' to a single entry. Any other first token raises NoViableAltException, which the catch
	// below handles.
	public final JsonContext parseEntries() {
		JsonContext _localctx = new JsonContext(_ctx, _stateNumber);
		b(_localctx, 0);
		try {
			_stateNumber = 28;
			_errHandler.sync(this);
			switch (_input.LA(1)) {
				case LBPAREN: {
					enterOuterAlt(_localctx, 1);
					_stateNumber = 26;
					parseCacheEntries();
				}
				break;
				case LBRACE: {
					enterOuterAlt(_localctx, 2);
					_stateNumber = 27;
					parseCacheEntry();
				}
				break;
				default:
					throw new NoViableAltException(this);
			}
		} catch (RecognitionException re) {
			// Reports the error, then lets the error strategy skip tokens to resynchronize. The
			// context returned afterwards may be incomplete.
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			// Runs in finally so the caller's context is restored even after an error, which keeps
			// the rule stack balanced.
			exitRule();
		}
		return _localctx;
	}

	// Matches '[' entry (',' entry)* ']'. At least one entry is required, so '[ ]' fails inside
	// parseCacheEntry, where no alternative starts with ']'.
	public final CacheEntriesContext parseCacheEntries() {
		CacheEntriesContext _localctx = new CacheEntriesContext(_ctx, _stateNumber);
		b(_localctx, 2);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
				_stateNumber = 30;
				match(LBPAREN);
				_stateNumber = 31;
				parseCacheEntry();
				_stateNumber = 36;
				_errHandler.sync(this);
				_la = _input.LA(1);
				// One COMMA token is enough to continue, because nothing else after an entry
				// begins with a comma. The first token that is not a comma must be ']'.
				while (_la == COMMA) {
					{
						{
							_stateNumber = 32;
							match(COMMA);
							_stateNumber = 33;
							parseCacheEntry();
						}
					}
					_stateNumber = 38;
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				_stateNumber = 39;
				match(RBPAREN);
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final CacheEntryContext parseCacheEntry() {
		CacheEntryContext _localctx = new CacheEntryContext(_ctx, _stateNumber);
		b(_localctx, 4);
		int _la;
		try {
			_stateNumber = 87;
			_errHandler.sync(this);
			// Both forms share every token up to and including the comma after the name value, and
			// differ only at LISTING versus WAYPOINTS. Prediction must therefore look past a value
			// of any length; decision 4 does that and yields 1 or 2.
			switch (_interp.adaptivePredict(_input, 4, _ctx)) {
				case 1:
					// The context is swapped for the labeled subclass before enterOuterAlt, so
					// callers can tell the forms apart by type, for example with instanceof
					// ListingCacheEntryContext.
					_localctx = new PlainCacheEntryContext(_localctx);
					enterOuterAlt(_localctx, 1);
				{
					_stateNumber = 41;
					// Shape: '{' STRING ':' '{' NAME ':' value ',' WAYPOINTS ':' waypoints ','
					// VARIABLES ':' variables [','] '}' '}'. The outer object has one string key
					// whose value is the inner object.
					match(LBRACE);
					_stateNumber = 42;
					match(STRING);
					_stateNumber = 43;
					match(COLON);
					_stateNumber = 44;
					match(LBRACE);
					_stateNumber = 45;
					match(NAME);
					_stateNumber = 46;
					match(COLON);
					_stateNumber = 47;
					parseValue();
					_stateNumber = 48;
					match(COMMA);
					_stateNumber = 49;
					match(WAYPOINTS);
					_stateNumber = 50;
					match(COLON);
					_stateNumber = 51;
					parseWaypoints();
					_stateNumber = 52;
					match(COMMA);
					_stateNumber = 53;
					match(VARIABLES);
					_stateNumber = 54;
					match(COLON);
					_stateNumber = 55;
					parseVariables();
					_stateNumber = 57;
					_errHandler.sync(this);
					_la = _input.LA(1);
					// Accepts an optional trailing comma. It cannot be mistaken for a separator,
					// because no field follows variables.
					if (_la == COMMA) {
						_stateNumber = 56;
						match(COMMA);
					}
					_stateNumber = 59;
					// The first brace closes the inner object and the second closes the outer one.
					match(RBRACE);
					_stateNumber = 60;
					match(RBRACE);
				}
				break;
				case 2:
					// Same shape as the plain form, with ',' LISTING ':' value inserted after the
					// name value. Field order is fixed, so a listing placed anywhere else does not
					// match this alternative.
					_localctx = new ListingCacheEntryContext(_localctx);
					enterOuterAlt(_localctx, 2);
				{
					_stateNumber = 62;
					match(LBRACE);
					_stateNumber = 63;
					match(STRING);
					_stateNumber = 64;
					match(COLON);
					_stateNumber = 65;
					match(LBRACE);
					_stateNumber = 66;
					match(NAME);
					_stateNumber = 67;
					match(COLON);
					_stateNumber = 68;
					parseValue();
					_stateNumber = 69;
					match(COMMA);
					_stateNumber = 70;
					match(LISTING);
					_stateNumber = 71;
					match(COLON);
					_stateNumber = 72;
					parseValue();
					_stateNumber = 73;
					match(COMMA);
					_stateNumber = 74;
					match(WAYPOINTS);
					_stateNumber = 75;
					match(COLON);
					_stateNumber = 76;
					parseWaypoints();
					_stateNumber = 77;
					match(COMMA);
					_stateNumber = 78;
					match(VARIABLES);
					_stateNumber = 79;
					match(COLON);
					_stateNumber = 80;
					parseVariables();
					_stateNumber = 82;
					_errHandler.sync(this);
					_la = _input.LA(1);
					if (_la == COMMA) {
						_stateNumber = 81;
						match(COMMA);
					}
					_stateNumber = 84;
					match(RBRACE);
					_stateNumber = 85;
					match(RBRACE);
				}
				break;
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final WaypointsContext parseWaypoints() {
		WaypointsContext _localctx = new WaypointsContext(_ctx, _stateNumber);
		b(_localctx, 6);
		int _la;
		try {
			_stateNumber = 102;
			_errHandler.sync(this);
			// Both alternatives start with '[', so decision 6 decides from what follows: ']'
			// selects the empty form 2 and '{' selects form 1 with one or more waypoints.
			switch (_interp.adaptivePredict(_input, 6, _ctx)) {
				case 1:
					enterOuterAlt(_localctx, 1);
				{
					_stateNumber = 89;
					match(LBPAREN);
					_stateNumber = 90;
					parseWaypoint();
					_stateNumber = 95;
					_errHandler.sync(this);
					_la = _input.LA(1);
					while (_la == COMMA) {
						{
							{
								_stateNumber = 91;
								match(COMMA);
								_stateNumber = 92;
								parseWaypoint();
							}
						}
						_stateNumber = 97;
						_errHandler.sync(this);
						_la = _input.LA(1);
					}
					_stateNumber = 98;
					match(RBPAREN);
				}
				break;
				case 2:
					enterOuterAlt(_localctx, 2);
				{
					_stateNumber = 100;
					match(LBPAREN);
					_stateNumber = 101;
					match(RBPAREN);
				}
				break;
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final WaypointContext parseWaypoint() {
		WaypointContext _localctx = new WaypointContext(_ctx, _stateNumber);
		// A waypoint is an object of one or more pairs. Unlike parseRObject, an empty '{ }' is
		// rejected here because parsePair must match a STRING first.
		b(_localctx, 8);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
				_stateNumber = 104;
				match(LBRACE);
				_stateNumber = 105;
				parsePair();
				_stateNumber = 110;
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la == COMMA) {
					{
						{
							_stateNumber = 106;
							match(COMMA);
							_stateNumber = 107;
							parsePair();
						}
					}
					_stateNumber = 112;
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				_stateNumber = 113;
				match(RBRACE);
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final VariablesContext parseVariables() {
		VariablesContext _localctx = new VariablesContext(_ctx, _stateNumber);
		b(_localctx, 10);
		int _la;
		try {
			_stateNumber = 128;
			_errHandler.sync(this);
			// Same split as in parseWaypoints, made by decision 9: '[ ]' is accepted as an empty
			// variable list.
			switch (_interp.adaptivePredict(_input, 9, _ctx)) {
				case 1:
					enterOuterAlt(_localctx, 1);
				{
					_stateNumber = 115;
					match(LBPAREN);
					_stateNumber = 116;
					parseVariable();
					_stateNumber = 121;
					_errHandler.sync(this);
					_la = _input.LA(1);
					while (_la == COMMA) {
						{
							{
								_stateNumber = 117;
								match(COMMA);
								_stateNumber = 118;
								parseVariable();
							}
						}
						_stateNumber = 123;
						_errHandler.sync(this);
						_la = _input.LA(1);
					}
					_stateNumber = 124;
					match(RBPAREN);
				}
				break;
				case 2:
					enterOuterAlt(_localctx, 2);
				{
					_stateNumber = 126;
					match(LBPAREN);
					_stateNumber = 127;
					match(RBPAREN);
				}
				break;
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	// A variable object holds one or more pairs followed by a mandatory functions field as its
	// last member, with no trailing comma before '}'.
	public final VariableContext parseVariable() {
		VariableContext _localctx = new VariableContext(_ctx, _stateNumber);
		b(_localctx, 12);
		int _alt;
		try {
			enterOuterAlt(_localctx, 1);
			{
				_stateNumber = 130;
				match(LBRACE);
				_stateNumber = 131;
				parsePair();
				_stateNumber = 136;
				_errHandler.sync(this);
				// A COMMA alone cannot show whether another pair or the functions field comes
				// next, so decision 10 looks further ahead: alt 1 means a pair follows, while 2
				// (or 0) ends the loop. For input with two pairs and then functions, the loop body
				// runs once.
				_alt = _interp.adaptivePredict(_input, 10, _ctx);
				while (_alt != 2 && _alt != 0) {
					if (_alt == 1) {
						{
							{
								_stateNumber = 132;
								match(COMMA);
								_stateNumber = 133;
								parsePair();
							}
						}
					}
					_stateNumber = 138;
					_errHandler.sync(this);
					_alt = _interp.adaptivePredict(_input, 10, _ctx);
				}
				_stateNumber = 139;
				// This is the comma that made the prediction above return 2, so it is consumed
				// here, outside the loop.
				match(COMMA);
				_stateNumber = 140;
				match(FUNCTIONS);
				_stateNumber = 141;
				match(COLON);
				_stateNumber = 142;
				parseFunctions();
				_stateNumber = 143;
				match(RBRACE);
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final FunctionsContext parseFunctions() {
		FunctionsContext _localctx = new FunctionsContext(_ctx, _stateNumber);
		b(_localctx, 14);
		int _la;
		try {
			_stateNumber = 158;
			_errHandler.sync(this);
			// Decision 12 chooses between '[ ]' (alt 2) and a list of one or more functions (alt
			// 1), following the same pattern as waypoints and variables.
			switch (_interp.adaptivePredict(_input, 12, _ctx)) {
				case 1:
					enterOuterAlt(_localctx, 1);
				{
					_stateNumber = 145;
					match(LBPAREN);
					_stateNumber = 146;
					parseFunction();
					_stateNumber = 151;
					_errHandler.sync(this);
					_la = _input.LA(1);
					while (_la == COMMA) {
						{
							{
								_stateNumber = 147;
								match(COMMA);
								_stateNumber = 148;
								parseFunction();
							}
						}
						_stateNumber = 153;
						_errHandler.sync(this);
						_la = _input.LA(1);
					}
					_stateNumber = 154;
					match(RBPAREN);
				}
				break;
				case 2:
					enterOuterAlt(_localctx, 2);
				{
					_stateNumber = 156;
					match(LBPAREN);
					_stateNumber = 157;
					match(RBPAREN);
				}
				break;
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final FunctionContext parseFunction() {
		FunctionContext _localctx = new FunctionContext(_ctx, _stateNumber);
		// Same shape as a waypoint: one or more pairs, with no empty object allowed.
		b(_localctx, 16);
		int _la;
		try {
			enterOuterAlt(_localctx, 1);
			{
				_stateNumber = 160;
				match(LBRACE);
				_stateNumber = 161;
				parsePair();
				_stateNumber = 166;
				_errHandler.sync(this);
				_la = _input.LA(1);
				while (_la == COMMA) {
					{
						{
							_stateNumber = 162;
							match(COMMA);
							_stateNumber = 163;
							parsePair();
						}
					}
					_stateNumber = 168;
					_errHandler.sync(this);
					_la = _input.LA(1);
				}
				_stateNumber = 169;
				match(RBRACE);
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final RObjectContext parseRObject() {
		RObjectContext _localctx = new RObjectContext(_ctx, _stateNumber);
		b(_localctx, 18);
		int _la;
		try {
			_stateNumber = 184;
			_errHandler.sync(this);
			// The generic object reached through parseValue. Unlike waypoint and function bodies
			// it accepts '{ }', which decision 15 picks when '}' follows '{'.
			switch (_interp.adaptivePredict(_input, 15, _ctx)) {
				case 1:
					enterOuterAlt(_localctx, 1);
				{
					_stateNumber = 171;
					match(LBRACE);
					_stateNumber = 172;
					parsePair();
					_stateNumber = 177;
					_errHandler.sync(this);
					_la = _input.LA(1);
					while (_la == COMMA) {
						{
							{
								_stateNumber = 173;
								match(COMMA);
								_stateNumber = 174;
								parsePair();
							}
						}
						_stateNumber = 179;
						_errHandler.sync(this);
						_la = _input.LA(1);
					}
					_stateNumber = 180;
					match(RBRACE);
				}
				break;
				case 2:
					enterOuterAlt(_localctx, 2);
				{
					_stateNumber = 182;
					match(LBRACE);
					_stateNumber = 183;
					match(RBRACE);
				}
				break;
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final PairContext parsePair() {
		PairContext _localctx = new PairContext(_ctx, _stateNumber);
		// A single fixed sequence, so no prediction is needed. Recursion into nested objects and
		// arrays happens through parseValue.
		b(_localctx, 20);
		try {
			enterOuterAlt(_localctx, 1);
			_stateNumber = 186;
			match(STRING);
			_stateNumber = 187;
			match(COLON);
			_stateNumber = 188;
			parseValue();
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	public final RArrayContext parseRArray() {
		RArrayContext _localctx = new RArrayContext(_ctx, _stateNumber);
		b(_localctx, 22);
		int _la;
		try {
			_stateNumber = 203;
			_errHandler.sync(this);
			// Decision 17 separates '[ ]' from '[' value (',' value)* ']'. Elements can be any
			// value form, including nested arrays, in any mix.
			switch (_interp.adaptivePredict(_input, 17, _ctx)) {
				case 1:
					enterOuterAlt(_localctx, 1);
				{
					_stateNumber = 190;
					match(LBPAREN);
					_stateNumber = 191;
					parseValue();
					_stateNumber = 196;
					_errHandler.sync(this);
					_la = _input.LA(1);
					while (_la == COMMA) {
						{
							{
								_stateNumber = 192;
								match(COMMA);
								_stateNumber = 193;
								parseValue();
							}
						}
						_stateNumber = 198;
						_errHandler.sync(this);
						_la = _input.LA(1);
					}
					_stateNumber = 199;
					match(RBPAREN);
				}
				break;
				case 2:
					enterOuterAlt(_localctx, 2);
				{
					_stateNumber = 201;
					match(LBPAREN);
					_stateNumber = 202;
					match(RBPAREN);
				}
				break;
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	// One token of lookahead fully decides the value form, so a plain switch replaces
	// adaptivePredict. Each nested object or array adds Java stack frames through parseRObject or
	// parseRArray.
	public final ValueContext parseValue() {
		ValueContext _localctx = new ValueContext(_ctx, _stateNumber);
		b(_localctx, 24);
		try {
			_stateNumber = 212;
			_errHandler.sync(this);
			switch (_input.LA(1)) {
				case LBRACE: {
					_localctx = new ObjectValueContext(_localctx);
					// Alternative numbers follow the rule's declared order (string 1, number 2,
					// object 3, array 4, true 5, false 6, null 7), not the order of these cases,
					// and must keep that numbering.
					enterOuterAlt(_localctx, 3);
					{
						_stateNumber = 207;
						parseRObject();
					}
				}
				break;
				case LBPAREN: {
					_localctx = new CacheJsonParser.ArrayValueContext(_localctx);
					enterOuterAlt(_localctx, 4);
					{
						_stateNumber = 208;
						parseRArray();
					}
				}
				break;
				case STRING: {
					_localctx = new StringValueContext(_localctx);
					enterOuterAlt(_localctx, 1);
					{
						_stateNumber = 205;
						match(STRING);
					}
				}
				break;
				case NUMBER: {
					_localctx = new NumberValueContext(_localctx);
					enterOuterAlt(_localctx, 2);
					{
						_stateNumber = 206;
						match(NUMBER);
					}
				}
				break;
				case TRUE: {
					_localctx = new TrueValueContext(_localctx);
					enterOuterAlt(_localctx, 5);
					{
						_stateNumber = 209;
						match(TRUE);
					}
				}
				break;
				case FALSE: {
					_localctx = new FalseValueContext(_localctx);
					enterOuterAlt(_localctx, 6);
					{
						_stateNumber = 210;
						match(FALSE);
					}
				}
				break;
				case NULL: {
					_localctx = new NullValueContext(_localctx);
					enterOuterAlt(_localctx, 7);
					{
						_stateNumber = 211;
						match(NULL);
					}
				}
				break;
				default:
					// Tokens such as ']', ',' or ':' cannot start a value. They end up in the
					// report-and-recover path below.
					throw new NoViableAltException(this);
			}
		} catch (RecognitionException re) {
			_errHandler.reportError(this, re);
			_errHandler.recover(this, re);
		} finally {
			exitRule();
		}
		return _localctx;
	}

	// Context returned by parseEntries; its rule index ties it to the json rule name.
	public static class JsonContext extends ParserRuleContext {
		public JsonContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_json;
		}
	}

	public static class CacheEntriesContext extends ParserRuleContext {
		public CacheEntriesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_cache_array;
		}
	}

	// Base for the two labeled entry forms. parseCacheEntry creates it and then replaces it, so a
	// plain CacheEntryContext comes back only when prediction chose no alternative or threw.
	public static class CacheEntryContext extends ParserRuleContext {
		public CacheEntryContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		/**
		 * Moves the parent link, invoking state and token bounds onto the labeled subclass. The
		 * subclass constructors rely on this instead of the two-argument constructor.
		 */
		public void copyFrom(CacheEntryContext ctx) {
			super.copyFrom(ctx);
		}

		/**
		 * Lets subclass constructors build an empty instance before copyFrom fills it in.
		 */
		public CacheEntryContext() {
		}

		@Override
		public int getRuleIndex() {
			return RULE_cache;
		}
	}

	/** Cache entry without a listing value. */
	public static class PlainCacheEntryContext extends CacheEntryContext {
		/**
		 * Chosen by parseCacheEntry when prediction returns alternative 1.
		 */
		public PlainCacheEntryContext(CacheEntryContext ctx) {
			copyFrom(ctx);
		}
	}

	/** Cache entry with a listing value. */
	public static class ListingCacheEntryContext extends CacheEntryContext {
		/**
		 * Chosen by parseCacheEntry when prediction returns alternative 2.
		 */
		public ListingCacheEntryContext(CacheEntryContext ctx) {
			copyFrom(ctx);
		}
	}

	// Covers both the empty and the non-empty waypoint list; the context type does not distinguish
	// them.
	public static class WaypointsContext extends ParserRuleContext {
		public WaypointsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_waypoints;
		}
	}

	public static class WaypointContext extends ParserRuleContext {
		public WaypointContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_waypoint;
		}
	}

	public static class VariablesContext extends ParserRuleContext {
		public VariablesContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_variables;
		}
	}

	// Returned for each element inside a variables list, including the nested functions field.
	public static class VariableContext extends ParserRuleContext {
		public VariableContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_variable;
		}
	}

	public static class FunctionsContext extends ParserRuleContext {
		public FunctionsContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_functions;
		}
	}

	public static class FunctionContext extends ParserRuleContext {
		public FunctionContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_function;
		}
	}

	// Context for generic objects, which may be empty, as opposed to waypoint and function bodies.
	public static class RObjectContext extends ParserRuleContext {
		public RObjectContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_r_object;
		}
	}

	public static class PairContext extends ParserRuleContext {
		public PairContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_pair;
		}
	}

	public static class RArrayContext extends ParserRuleContext {
		public RArrayContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		@Override
		public int getRuleIndex() {
			return RULE_r_array;
		}
	}

	// Base for the seven value labels. parseValue swaps it for the subclass that matches the first
	// token, so callers tell values apart by type.
	public static class ValueContext extends ParserRuleContext {
		public ValueContext(ParserRuleContext parent, int invokingState) {
			super(parent, invokingState);
		}

		/**
		 * Used by each value subclass constructor to take over the state of the context parseValue
		 * first created.
		 */
		public void copyFrom(ValueContext ctx) {
			super.copyFrom(ctx);
		}

		public ValueContext() {
		}

		@Override
		public int getRuleIndex() {
			return RULE_value;
		}
	}

	// Chosen when the value is a single STRING token.
	public static class StringValueContext extends ValueContext {
		public StringValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}

	// Chosen when the value is a single NUMBER token.
	public static class NumberValueContext extends ValueContext {
		public NumberValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}

	// Chosen when the value starts with '{' and continues through parseRObject.
	public static class ObjectValueContext extends ValueContext {
		public ObjectValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}

	// Chosen when the value starts with '[' and continues through parseRArray.
	public static class ArrayValueContext extends ValueContext {
		public ArrayValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}

	// Chosen for the TRUE token.
	public static class TrueValueContext extends ValueContext {
		public TrueValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}

	// Chosen for the FALSE token.
	public static class FalseValueContext extends ValueContext {
		public FalseValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}

	// Chosen for the NULL token.
	public static class NullValueContext extends ValueContext {
		public NullValueContext(ValueContext ctx) {
			copyFrom(ctx);
		}
	}
}

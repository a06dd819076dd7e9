/*
 * A coordinate formula: hemisphere letter, degrees, the degree sign and minutes, e.g.
 * "N 50° 1A.B(C*2)". start reads the whole text, parse the longest prefix that is a formula.
 * Parts written side by side are joined as digits.
 */
parser grammar CoordinateParser;

options { tokenVocab = FormulaTokenLexer; }

@members {
    private boolean isSign(String... letters) {
        String text = _input.LT(1).getText();
        for (String letter : letters) {
            if (letter.equals(text)) {
                return true;
            }
        }
        return false;
    }
}

start : coordinate EOF ;

parse : coordinate ;

coordinate : sign value DEGREE minutes ;

sign
    : {isSign("N")}? VAR        # North
    | {isSign("E", "O")}? VAR   # East
    | {isSign("S")}? VAR        # South
    | {isSign("W")}? VAR        # West
    ;

minutes
    : value DOT value QUOTE?    # SplitMinutes
    | value QUOTE?              # WholeMinutes
    ;

value : part+ ;

part
    : NUM DOT ZEROS NUM         # Decimal
    | NUM DOT ZEROS             # Fraction
    | NUM DOT NUM               # DecimalTail
    | NUM                       # Number
    | ZEROS                     # Zeros
    | VAR+                      # Identifiers
    | LPAREN expr RPAREN        # Group
    ;

expr
    : expr SUP0                         # Op0
    | expr SUP1                         # Op1
    | expr SQUARE                       # Op2
    | expr CUBE                         # Op3
    | expr SUP4                         # Op4
    | expr SUP5                         # Op5
    | expr SUP6                         # Op6
    | expr SUP7                         # Op7
    | expr SUP8                         # Op8
    | expr SUP9                         # Op9
    | <assoc=right> expr CARET expr     # Power
    | MINUS expr                        # Negate
    | expr op=(STAR | CROSS | SLASH) expr   # Product
    | expr op=(PLUS | MINUS) expr       # Difference
    | PIPE expr PIPE                    # Absolute
    | value                             # Plain
    ;

/*
 * Letter values: each letter of the alphabet in use gives its position (word) or its position
 * counted from the end (word_reverse), each digit its own value; other characters are skipped.
 */
grammar Alpha;

@lexer::members {
    public java.util.Map<String, unnamed.IntPair> table;

    public AlphaLexer(CharStream input, java.util.Map<String, unnamed.IntPair> table) {
        this(input);
        this.table = table;
    }
}

@parser::members {
    public java.util.Map<String, unnamed.IntPair> table;
    public java.util.List<Integer> results = new java.util.ArrayList<>();
}

word : (letter | digit)* EOF ;

word_reverse : (letter_rev | digit)* EOF ;

letter : LETTER { results.add(table.get($LETTER.text).first); } ;

letter_rev : LETTER { results.add(table.get($LETTER.text).second); } ;

digit : DIGIT { results.add(Integer.valueOf($DIGIT.text)); } ;

DIGIT : [0-9] ;
LETTER : [\p{L}]+ {table.containsKey(getText())}? ;
INVALID : . -> skip ;

/*
 * The caches JSON that JsonContentProvider writes and the import reads: an array of caches, or
 * one, each {"CODE": {"cname": .., ["listing": ..,] "waypoints": [..], "variables": [..]}}.
 * json has no EOF, so text after the caches (e.g. the rest of a listing) is ignored.
 */
grammar CacheJson;

json : cache_array | cache ;

cache_array : '[' cache (',' cache)* ']' ;

cache
    : '{' STRING ':' '{' '"cname"' ':' value ',' '"waypoints"' ':' waypoints ',' '"variables"' ':' variables ','? '}' '}'
    | '{' STRING ':' '{' '"cname"' ':' value ',' '"listing"' ':' value ',' '"waypoints"' ':' waypoints ',' '"variables"' ':' variables ','? '}' '}'
    ;

waypoints : '[' waypoint (',' waypoint)* ']' | '[' ']' ;

waypoint : '{' pair (',' pair)* '}' ;

variables : '[' variable (',' variable)* ']' | '[' ']' ;

variable : '{' pair (',' pair)* ',' '"functions"' ':' functions '}' ;

functions : '[' function (',' function)* ']' | '[' ']' ;

function : '{' pair (',' pair)* '}' ;

r_object : '{' pair (',' pair)* '}' | '{' '}' ;

pair : STRING ':' value ;

r_array : '[' value (',' value)* ']' | '[' ']' ;

value : r_object | r_array | STRING | NUMBER | 'true' | 'false' | 'null' ;

STRING : '"' (ESC | ~["\\\u0000-\u001F])* '"' ;
fragment ESC : '\\' (["\\/bfnrt] | 'u' HEX HEX HEX HEX) ;
fragment HEX : [0-9a-fA-F] ;
NUMBER : '-'? ('0' | [1-9] [0-9]*) ('.' [0-9]+)? ([eE] [+-]? [0-9]+)? ;
WS : [ \t\r\n]+ -> skip ;

/*
 * Declares an empty class in the parser package with no members.
 */
package com.privaria.zuimei.parser;

public class DefaultValueParse {
}

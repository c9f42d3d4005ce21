/*
 * Declares an empty class with no members or behavior.
 */
package priroto;

public class test {}

/*
 * Marker annotation with no members, retained only in source and class files.
 */
package com.calvidor.donotkillyourbestfriend;

public @interface FromXML {}
